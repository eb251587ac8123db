/*
 * Runs a task-assignment screen where the user enters a title, content and up to six images, then
 * sends the task either to party branches picked from a server-supplied checklist (the city
 * channel) or to an organization returned by another screen (the org channel). initView builds the
 * views, picks the starting channel from the role and duty codes kept in SPUtils, and requests the
 * branch list; initEvent then wires the clicks. Each picked image is compressed with Tiny and
 * uploaded on its own. On success its server id goes into imageId and its path into
 * imagesShowSuccessPath, and those two lists drive the horizontal grid and the image ids in the
 * final submit. Every server reply is read by its level: "A" is success, "E" shows the server
 * message, and "D" logs the user out through ExitManager.
 */
package com.velneria.partywork.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.BranchInfoBean;
import com.velneria.partywork.bean.UpFileObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.util.BitmapUtils;
import com.velneria.partywork.util.FinalList;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.util.Utility;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.CheckBoxDialog;
import com.velneria.partywork.view.CheckLocalImage;
import com.velneria.partywork.view.imgselector.ImageSelector;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class TaskAssignedActivity extends IBaseActivity implements
		OnClickListener, CheckBoxDialog.MyDialog {
	/**
	 * Spinner shown before each network call; the success and failure callbacks dismiss it.
	 */
	private BallSpinDialog dialogsub;
	private RelativeLayout back;
	private ArrayList<String> name;
	private RelativeLayout right;
	private TextView rightTv;
	private TextView goal_chose_txt;
	private EditText task_title, taskContent;
	private GridView noScrollgridview;
	private GridAdapter Photoadapter;
	private int width, height;
	private RelativeLayout org_assigen_rel, all_city_asssigen_rel,lookRange;
	private LinearLayout assigen_org_chose;
	private TextView assigen_org_text;
	private TextView titel;
	private TextView taskChannelOrganizationTv, taskChannelCityTv;
	private ImageView taskChannelOrganizationIm, taskChannelCityIm;

	private static final int TASK_CHANNEL_ORG = 101;
	private static final int TASK_CHANNEL_CITY = 102;

	/**
	 * Chooses which target kind the submit sends and which picker the target field opens. initView
	 * sets it to TASK_CHANNEL_CITY before any click can happen.
	 */
	private int taskChannel = TASK_CHANNEL_ORG;

	/**
	 * Created only when the branch list arrives with at least one entry, so it stays null when the
	 * list is empty. The target click checks branchInfoList's size before using it.
	 */
	private CheckBoxDialog dialog;

	private TextView task_ok_btn;

	/**
	 * Holds branches in the order the CheckBoxDialog shows them; okButton reads it by the index of
	 * each checked box.
	 */
	private ArrayList<BranchInfoBean.BranchDataList> branchInfoList = new ArrayList<BranchInfoBean.BranchDataList>();
	/**
	 * Sent as securityDegree for city tasks. Non-AD roles start with "PMA", and the two member
	 * rows switch it between "PMA" and "ALL".
	 */
	private String state;
	private ImageView all_member_image, administrators_image;
	private LinearLayout administrators_linear, all_member_linear;
	/**
	 * Rebuilt on each okButton call. Only branchIdstr is checked on submit, and it changes only
	 * when at least one branch was ticked.
	 */
	private StringBuilder branchId;
	private StringBuilder branchName;
	private String branchIdstr;
	/**
	 * Built once by deleteimage and reused for every long press; it deletes the image at
	 * mPosition.
	 */
	private Dialog deleteImageDialog;
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Paths from the latest pick batch, including ones not yet uploaded; its size marks which
	 * upload is the last of the batch.
	 */
	private ArrayList<UpiamgesObj> imagesShowPath;
	/**
	 * Only images the server accepted, in the order their uploads finished; this list is the
	 * grid's data.
	 */
	private ArrayList<UpiamgesObj> imagesShowSuccessPath;
	/**
	 * Filled from TaskAssigenChoseOrgActivity's result and used only by the org channel.
	 */
	private String idParty;
	private String nameParty;
	/**
	 * Request code for the organization picker; the result counts only when its result code is
	 * CHOSE_OK.
	 */
	private static final int UP_CHOSE = 5;
	private static final int CHOSE_OK = 6;
	/**
	 * Grid position of the last long-pressed image; it is used as the same index into imageId and
	 * imagesShowSuccessPath.
	 */
	private int mPosition;
	/**
	 * Server image ids kept in step with imagesShowSuccessPath: both grow together on an upload
	 * success and lose the same index on a delete, so deleting by grid position stays correct.
	 */
	private ArrayList<String> imageId = new ArrayList<String>();
	/**
	 * Compression settings handed to Tiny for every picked image; initData creates them.
	 */
	private Tiny.FileCompressOptions optionsImage;
	private CheckLocalImage checkLocalImage;
	private String pathRoot = FinalList.PATH + "/Android/data/com.velneria.partywork/party";
	public String getString(String path) {
		if(path ==null){
			return "";
		}
		for(int i = path.length() - 1;i > 0 ;i--){
			path.charAt(i);
		}
		return null;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		// Registers this screen with ExitManager so exitLogin can close it with the others.
		ExitManager.addActivity(this);
		dialogsub =new BallSpinDialog(TaskAssignedActivity.this);
		WindowManager wm = this.getWindowManager();
		imagesShowPath=new ArrayList<>();
		imagesShowSuccessPath=new ArrayList<>();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		goal_chose_txt = (TextView) findViewById(R.id.goal_chose_txt);
		assigen_org_chose = (LinearLayout) findViewById(R.id.assigen_org_chose);
		assigen_org_text = (TextView) findViewById(R.id.assigen_org_text);
		org_assigen_rel = (RelativeLayout) findViewById(R.id.org_assigen_rel);
		all_city_asssigen_rel = (RelativeLayout) findViewById(R.id.all_city_asssigen_rel);
		task_title = (EditText) findViewById(R.id.task_title);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		taskContent = (EditText) findViewById(R.id.task_content);
		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		right = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
		rightTv = (TextView) findViewById(R.id.titel_bar_right_text);
		rightTv.setVisibility(View.VISIBLE);
		titel.setText("任务交办");
		rightTv.setText("交办记录");
		ScrollView sv_task_assign = (ScrollView) findViewById(R.id.sv_task_assign);
		taskChannelOrganizationTv = (TextView) findViewById(R.id.task_channel_organization_tv);
		taskChannelCityTv = (TextView) findViewById(R.id.task_channel_city_tv);
		taskChannelOrganizationIm = (ImageView) findViewById(R.id.task_channel_organization_img);
		taskChannelCityIm = (ImageView) findViewById(R.id.task_channel_city_img);
		task_ok_btn = (TextView) findViewById(R.id.task_ok_btn);
		all_member_image = (ImageView) findViewById(R.id.all_member_image);
		administrators_image = (ImageView) findViewById(R.id.administrators_image);
		administrators_linear = (LinearLayout) findViewById(R.id.administrators_linear);
		all_member_linear = (LinearLayout) findViewById(R.id.all_member_linear);
		lookRange = (RelativeLayout) findViewById(R.id.range_look_rel);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter reads the image lists live, so the lists must exist (set just above) before
		// the grid is bound.
		Photoadapter = new GridAdapter(this);
		Photoadapter.notifyDataSetChanged();
		noScrollgridview.setAdapter(Photoadapter);
		// Builds the delete confirmation dialog now, so a long press on the grid can show it at
		// any time.
		deleteimage();
		checkLocalImage = new CheckLocalImage(this);
		//默认数据
		taskChannel = TASK_CHANNEL_CITY;
		taskChannelOrganizationIm.setVisibility(View.GONE);
		taskChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_grayline);
		taskChannelOrganizationTv.setTextColor(getResources().getColor(R.color.txt_beack));
		taskChannelCityIm.setVisibility(View.VISIBLE);
		taskChannelCityTv.setBackgroundResource(R.drawable.whitebg_redline);
		taskChannelCityTv.setTextColor(getResources().getColor(R.color.theme_red));
		lookRange.setVisibility(View.VISIBLE);
		// The spinner stays up until the branch list request finishes, whether it succeeds or
		// fails.
		dialogsub.show();
		getBreanchList();
		String roleMarker = SPUtils.getString(TaskAssignedActivity.this,
				"roleMarker", "");
		String df = (String) SPUtils.get(TaskAssignedActivity.this, "ORG_DUTIES", "");
		// A non-AD role keeps the city option visible and sees the org tab only when its duty code
		// is in the list. An AD role never sees the city option, and a listed duty code switches
		// it straight to the org channel. For example, AD with duty "SY" opens on the org channel,
		// while AD with an unlisted duty keeps taskChannel as TASK_CHANNEL_CITY.
		if (!roleMarker.equals("AD")) {
			state = "PMA";
			Log.e("权限==" + roleMarker, df);

			// The same duty codes are listed in both branches, so a change to one list should be
			// made to the other as well.
			if ("CYMR".equals(df) || "CYNTMR".equals(df)
					|| "CYSN".equals(df) || "CYNTSN".equals(df)
					|| "CYCK".equals(df) || "CYDR".equals(df)
					|| "CYNDR".equals(df) || "CYITR".equals(df)
					|| "CYNITR".equals(df) || "CYDCK".equals(df)
					|| "CYBDCK".equals(df) || "CYNCMM".equals(df)
					|| "CYNOTM".equals(df)
					|| "CTMR".equals(df) || "CTNTMR".equals(df)
					|| "MR".equals(df) || "SY".equals(df)
					|| "NTSY".equals(df) || "GP".equals(df)
					|| "CTSN".equals(df) || "CTNTSN".equals(df)
					|| "CTDR".equals(df) || "CTNDR".equals(df)
					|| "CTGLR".equals(df) || "CTCK".equals(df)
					 || "CYOEDR".equals(df) || "OEDR".equals(df)) {
				org_assigen_rel.setVisibility(View.VISIBLE);
			} else {
				org_assigen_rel.setVisibility(View.GONE);
			}

			all_city_asssigen_rel.setVisibility(View.VISIBLE);
		} else {
			all_city_asssigen_rel.setVisibility(View.GONE);
			if ("CYMR".equals(df) || "CYNTMR".equals(df)
					|| "CYSN".equals(df) || "CYNTSN".equals(df)
					|| "CYCK".equals(df) || "CYDR".equals(df)
					|| "CYNDR".equals(df) || "CYITR".equals(df)
					|| "CYNITR".equals(df) || "CYDCK".equals(df)
					|| "CYBDCK".equals(df) || "CYNCMM".equals(df)
					|| "CYNOTM".equals(df)
					|| "CTMR".equals(df) || "CTNTMR".equals(df)
					|| "MR".equals(df) || "SY".equals(df)
					|| "NTSY".equals(df) || "GP".equals(df)
					|| "CTSN".equals(df) || "CTNTSN".equals(df)
					|| "CTDR".equals(df) || "CTNDR".equals(df)
					|| "CTGLR".equals(df) || "CTCK".equals(df)
					  || "OEDR".equals(df) || "CYOEDR".equals(df)) {
				taskChannel = TASK_CHANNEL_ORG;
				taskChannelOrganizationIm.setVisibility(View.VISIBLE);
				taskChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_redline);
				taskChannelOrganizationTv.setTextColor(getResources().getColor(R.color.theme_red));
				assigen_org_chose.setVisibility(View.VISIBLE);
				assigen_org_text.setVisibility(View.VISIBLE);
			}
		}
		// Lets the content box scroll its own text inside the page's ScrollView.
		editTextScroll(taskContent,sv_task_assign);
		// Sizes the grid for the current image count, which is zero on first open.
		horizontal_layout();
	}

	/**
	 * The OK button does nothing when no image has been uploaded. Otherwise it asks the server to
	 * delete the id at mPosition, and the local lists change only after the server confirms.
	 */
	private void deleteimage() {
		View v = LayoutInflater.from(TaskAssignedActivity.this).inflate(
				R.layout.dailog_theme, null);
		deleteImageDialog = new Dialog(TaskAssignedActivity.this, R.style.Dialog);
		deleteImageDialog.setContentView(v);
		TextView message = (TextView) v.findViewById(R.id.dailog_neirong);
		TextView ok = (TextView) v.findViewById(R.id.dailog_ok);
		TextView cancel = (TextView) v.findViewById(R.id.dailog_cancel);
		message.setText("确定要删除该照片？");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteImageDialog.dismiss();
				if (imageId.size() > 0) {
					dialogsub.show();
					deleteImage(imageId.get(mPosition), mPosition);
				}

			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteImageDialog.dismiss();
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.activity_task_assigned;
	}

	@Override
	public void initData() {
		// Used when picked images are compressed in onActivityResult.
		optionsImage = new Tiny.FileCompressOptions();
		optionsImage.isKeepSampling = false;

	}

	@Override
	public void initEvent() {
		taskChannelOrganizationTv.setOnClickListener(this);
		taskChannelCityTv.setOnClickListener(this);
		task_ok_btn.setOnClickListener(this);
		right.setOnClickListener(this);
		goal_chose_txt.setOnClickListener(this);
		administrators_linear.setOnClickListener(this);
		all_member_linear.setOnClickListener(this);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tile right after the last uploaded image is the add tile. Tapping it opens
				// the picker, and tapping any other tile opens the full-screen viewer at that
				// image.
				if (position == imagesShowSuccessPath.size()) {
					pickImage();
				} else {
					checkLocalImage.setImagePath(imagesShowSuccessPath);
					checkLocalImage.setPositoin(position);
					checkLocalImage.show();
				}

			}
		});
		noScrollgridview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A long press on the add tile is ignored. Returning true consumes the press, so a
				// normal click does not follow it.
				if (position != imagesShowSuccessPath.size()) {
					mPosition = position;
					deleteImageDialog.show();
				}

				return true;
			}
		});
		back.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.back:
				finish();
				break;
			case R.id.titel_bar_right_rel:
				startActivity(new Intent(TaskAssignedActivity.this,
						AssignedRecordActivity.class));
				break;
			//选择交办对象
			case R.id.task_channel_organization_tv:
				// Switching tabs clears the shown target text, but an earlier branchIdstr or
				// idParty is kept.
				goal_chose_txt.setText("");
				if (taskChannel != TASK_CHANNEL_ORG) {
					taskChannel = TASK_CHANNEL_ORG;
					taskChannelOrganizationIm.setVisibility(View.VISIBLE);
					taskChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_redline);
					taskChannelOrganizationTv.setTextColor(getResources().getColor(R.color.theme_red));
					taskChannelCityIm.setVisibility(View.GONE);
					taskChannelCityTv.setBackgroundResource(R.drawable.whitebg_grayline);
					taskChannelCityTv.setTextColor(getResources().getColor(R.color.txt_beack));
					lookRange.setVisibility(View.GONE);
				}
				break;

			case R.id.task_channel_city_tv:
				goal_chose_txt.setText("");
				if (taskChannel != TASK_CHANNEL_CITY) {
					taskChannel = TASK_CHANNEL_CITY;
					taskChannelOrganizationIm.setVisibility(View.GONE);
					taskChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_grayline);
					taskChannelOrganizationTv.setTextColor(getResources().getColor(R.color.txt_beack));
					taskChannelCityIm.setVisibility(View.VISIBLE);
					taskChannelCityTv.setBackgroundResource(R.drawable.whitebg_redline);
					taskChannelCityTv.setTextColor(getResources().getColor(R.color.theme_red));
					lookRange.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.goal_chose_txt:
				// City targets come from the preloaded branch checklist, which replies through
				// okButton. Org targets come from a separate screen, which replies through
				// onActivityResult with UP_CHOSE.
				if (taskChannel == TASK_CHANNEL_CITY) {

					if (branchInfoList != null && branchInfoList.size() > 0) {
						dialog.show();
						dialog.setMyDialog(TaskAssignedActivity.this);
					} else {
						LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
					}
				} else {
					Intent intent = new Intent(TaskAssignedActivity.this,
							TaskAssigenChoseOrgActivity.class);
					startActivityForResult(intent, UP_CHOSE);

				}

				break;

			// These two rows set only the security degree; it is sent only with city tasks.
			case R.id.administrators_linear:
				all_member_image
						.setImageResource(R.mipmap.party_nor_chose);
				administrators_image.setImageResource(R.mipmap.party_chose);
				state = "PMA";
				break;
			case R.id.all_member_linear:
				all_member_image.setImageResource(R.mipmap.party_chose);
				administrators_image
						.setImageResource(R.mipmap.party_nor_chose);
				state = "ALL";
				break;
			case R.id.task_ok_btn:
				String title = task_title.getText().toString();
				String content = taskContent.getText().toString();
				Utility.hideKeyboard(TaskAssignedActivity.this);
				// Checks run in this order: target first, then title. Content is required only
				// when no image was uploaded.
				if (taskChannel == TASK_CHANNEL_CITY) {
					if (TextUtils.isEmpty(branchIdstr)) {
						LKToastUtil.showToastShort("请选择目标支部");
						break;
					}
				} else {
					if (TextUtils.isEmpty(idParty)) {
						LKToastUtil.showToastShort("请选择组织部");
						break;
					}
				}
				if (TextUtils.isEmpty(title)) {
					LKToastUtil.showToastShort("请选择任务名称");
					break;
				}

				if (imagesShowSuccessPath.size() > 0) {
					if (taskChannel == TASK_CHANNEL_CITY) {
						dialogsub.show();
						// City submit sends the branch names and ids, the security degree, and
						// type "PARTY".
						putData(branchName.toString(), title, state, "", "",
								"PARTY", branchIdstr, content);
					} else if (taskChannel == TASK_CHANNEL_ORG) {
						dialogsub.show();
						// Org submit sends the chosen organization id in the receivePartyMemberIds
						// slot with type "ORG", and leaves the security degree and branch ids
						// empty.
						putData(nameParty, title, "", "", idParty, "ORG", "", content);
					}

				} else {
					String contentS = taskContent.getText().toString();
					if (TextUtils.isEmpty("" + contentS)) {
						Toast.makeText(TaskAssignedActivity.this, "请选择内容",
								Toast.LENGTH_SHORT).show();
					} else {
						if (taskChannel == TASK_CHANNEL_CITY) {
							dialogsub.show();
							putData(branchName.toString(), title, state, "", "",
									"PARTY", branchIdstr, content);
						} else if (taskChannel == TASK_CHANNEL_ORG) {
							dialogsub.show();
							putData(nameParty, title, "", "", idParty, "ORG", "", content);
						}
					}
				}

				break;

		}

	}

	@Override
    protected void onResume() {
        super.onResume();
		horizontal_layout();
    }

    /**
     * Rounds to the nearest pixel: 10 dip at density 1.5 gives 15.0 + 0.5 = 15.5, which truncates
     * to 15.
     */
    public int dip2px(double dipValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Grid adapter over imagesShowSuccessPath with one extra trailing add tile.
	 */
	private class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			noScrollgridview.setVisibility(View.VISIBLE);
		}

		/**
		 * Shows the images plus the add tile until there are six: 2 images give 3 cells, and 6
		 * images give 6 cells with no add tile.
		 */
		public int getCount() {
			if (imagesShowSuccessPath.size() != 6) {
				return (imagesShowSuccessPath.size() + 1);
			} else {
				return 6;
			}

		}

		/**
		 * Returns the add-tile bitmap for the position just past the last image, and the image
		 * object otherwise.
		 */
		public Object getItem(int position) {
			Object object = null;
			if (position == imagesShowSuccessPath.size()) {
				object = BitmapUtils.getBitmap(TaskAssignedActivity.this,
						R.mipmap.updata);
			} else {
				object = imagesShowSuccessPath.get(position);
			}
			return object;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses each cell's ViewHolder through the view tag, so findViewById runs only when a new
		 * cell is inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Uploaded images load from their local file path through Glide; the server copy is
			// not fetched.
			if(position<=imagesShowSuccessPath.size()-1){
				UpiamgesObj upiamgesObj = imagesShowSuccessPath.get(position);
				Glide.with(TaskAssignedActivity.this)
						.load(Uri.fromFile(new File(upiamgesObj.path)))
						.into(holder.image);
			}else if(position ==imagesShowSuccessPath.size()){
				// The add tile shows a bundled bitmap.
				holder.image.setImageBitmap(BitmapUtils.getBitmap(
						TaskAssignedActivity.this, R.mipmap.updata));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * Posts the task with the session id from SPUtils. The parameter order differs from the order
	 * the form fields are filled, so callers pass empty strings in the slots their channel does
	 * not use.
	 */
	public void putData(final String name, final String title, String sec,
						String receiveOrgIds, String receivePartyMemberIds,
						String assignedType, String breachId, final String content) {
		RequestParams params = new RequestParams();
		params.put("SESSIONID",
				SPUtils.getString(TaskAssignedActivity.this, "SESSIONID", ""));
		params.put("taskName", title);
		params.put("names", name);
		params.put("securityDegree", sec);// ALL:全部党员，PMA:支部管理员
		params.put("receivePartyBranchIds", breachId);
		params.put("receiveOrgIds", receiveOrgIds);
		params.put("assignedType", assignedType);// 交办类型
		params.put("receivePartyMemberIds", receivePartyMemberIds);
		params.put("content", content);// 交办内容

		// Sends one imageIdN parameter per uploaded image, in upload order; for example, three ids
		// send imageId1 to imageId3.
		if (imageId.size() > 0) {
			if (imageId.size() < 2) {
				params.put("imageId1", imageId.get(0));
			} else if (imageId.size() < 3) {
				params.put("imageId1", imageId.get(0));
				params.put("imageId2", imageId.get(1));
			} else if (imageId.size() < 4) {
				params.put("imageId1", imageId.get(0));
				params.put("imageId2", imageId.get(1));
				params.put("imageId3", imageId.get(2));
			} else if (imageId.size() < 5) {
				params.put("imageId1", imageId.get(0));
				params.put("imageId2", imageId.get(1));
				params.put("imageId3", imageId.get(2));
				params.put("imageId4", imageId.get(3));
			} else if(imageId.size() < 6){
				params.put("imageId1", imageId.get(0));
				params.put("imageId2", imageId.get(1));
				params.put("imageId3", imageId.get(2));
				params.put("imageId4", imageId.get(3));
				params.put("imageId5", imageId.get(4));
			}else if(imageId.size() < 7){
				params.put("imageId1", imageId.get(0));
				params.put("imageId2", imageId.get(1));
				params.put("imageId3", imageId.get(2));
				params.put("imageId4", imageId.get(3));
				params.put("imageId5", imageId.get(4));
				params.put("imageId6", imageId.get(5));
			}
		}

		LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/submitTaskAssigned", params,
				new LPNetCallBack() {

					@Override
					public void onRequestSuccess(int statusCode, Header[] headers,
												 byte[] responseBody) {
						// On "A" the screen closes, because the task is stored and the form is no
						// longer needed.
						String json = new String(responseBody);
						dialogsub.dismiss();
						BaseBean baseBean = LKJsonUtil.parseJsonToBean(json,
								BaseBean.class);
						String msgContent = baseBean.msgContent;
						String level = baseBean.level;
						if (level.equals("A")) {
							LKToastUtil.showToastShort("提交成功");
							finish();
						} else if (level.equals("E")) {
							LKToastUtil.showToastShort("" + msgContent);
						} else if (level.equals("D")) {
							LKToastUtil.showToastShort(""
									+ getResources().getString(R.string.string_login_overtime));
							ExitManager.getInstance().exitLogin();
						}

					}

					@Override
					public void onRequestFailure(int statusCode, Header[] headers,
												 byte[] responseBody, Throwable error) {
						dialogsub.dismiss();
						LKToastUtil.showToastShort(""+getResources().getString(R.string.string_network_anomaly));

					}
				});
	}

	/**
	 * Loads the branches the user can target. The CheckBoxDialog is created here because it needs
	 * the full list at construction.
	 */
	public void getBreanchList() {
		RequestParams params = new RequestParams();
		params.put("SESSIONID",
				SPUtils.getString(TaskAssignedActivity.this, "SESSIONID", ""));
		LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/findPartyBranchs", params,
				new LPNetCallBack() {

					@Override
					public void onRequestSuccess(int statusCode, Header[] headers,
												 byte[] responseBody) {
						String json = new String(responseBody);
						dialogsub.dismiss();
						BranchInfoBean branchInfoBean = LPJsonUtil.parseJsonToBean(json,
								BranchInfoBean.class);
						if ("A".equals(branchInfoBean.level)) {
							ArrayList<BranchInfoBean.BranchDataList> dataList = branchInfoBean.dataList;
							if (dataList != null && dataList.size() > 0) {
								// The list is added to, not replaced, so calling this twice would
								// list each branch twice.
								branchInfoList.addAll(dataList);
								dialog = new CheckBoxDialog(
										TaskAssignedActivity.this,
										branchInfoList, false);
							}
						} else if ("D".equals(branchInfoBean.level)) {
							LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
							ExitManager.getInstance().exitLogin();
						}
					}

					@Override
					public void onRequestFailure(int statusCode, Header[] headers,
												 byte[] responseBody, Throwable error) {
						dialogsub.dismiss();
						LKToastUtil.showToastShort(""+getResources().getString(R.string.string_network_anomaly));
					}
				});
	}

	/**
	 * Callback from CheckBoxDialog. Checked indexes map to branchInfoList entries, and the
	 * trailing comma is removed. For example, checks [true,false,true] over branches with ids 11,
	 * 12 and 13 give branchIdstr "11,13" and the matching names.
	 */
	@Override
	public void okButton(boolean[] checked) {
		branchId = new StringBuilder();
		branchName = new StringBuilder();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				branchName.append(branchInfoList.get(i).name).append(",");
				branchId.append(branchInfoList.get(i).id).append(",");
			}
		}
		// When nothing is ticked, the earlier selection and text stay as they were.
		if (branchId.length() == 0) {
			LKToastUtil.showToastShort("请选择内容");
		} else {
			branchId.deleteCharAt(branchId.length() - 1);
			branchIdstr = branchId.toString();
			branchName.deleteCharAt(branchName.length() - 1);
			goal_chose_txt.setText(branchName.toString());
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code used by the image selector
		if (requestCode == 4132) {
			// Each pick replaces the batch tracking but adds to the uploaded images already shown,
			// because pickImage caps the count at the free slots.
			if (resultCode == RESULT_OK) {
				ArrayList<String> images = data.getStringArrayListExtra("selected_result");
				if (images != null) {
					imagesShowPath.clear();
					index = 0;
					successImageNum = 0;
					dialogsub.show();
					for (int i = 0; i < images.size(); i++) {
						index = i;
						final UpiamgesObj upiamgesObj = new UpiamgesObj();
						upiamgesObj.path = images.get(index);
						imagesShowPath.add(upiamgesObj);
						final String path = images.get(i);
						// Compression runs asynchronously, one job per image. upiamgesObj and path
						// are final so each callback uploads the image it started with.
						Tiny.getInstance().source(path).asFile()
								.withOptions(optionsImage)
								.compress(new FileWithBitmapCallback() {
									@Override
									public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
										if (isSuccess) {
											File file2 = new File(outfile);
											if (file2.exists()) {
												// Keying the map by the file being sent lets
												// upImage's callback find which picked image it
												// belongs to.
												uploadingImages.put(file2, upiamgesObj);
												upImage(file2);
											} else {
												dialogsub.dismiss();
												LKToastUtil.showToastShort("图片选择失败");
											}
										} else {
											// If compression fails, the original file is uploaded
											// instead, as long as it still exists.
											if (TextUtils.isEmpty(path)) {
												dialogsub.dismiss();
												LKToastUtil.showToastShort("图片选择失败");
											} else {
												File file2 = new File(path);
												if (file2.exists()) {
													uploadingImages.put(file2, upiamgesObj);
													upImage(file2);
												} else {
													dialogsub.dismiss();
													LKToastUtil.showToastShort("图片选择失败");
												}
											}
										}
									}
								});
					}
				}
			}
		} else if (requestCode == UP_CHOSE && resultCode == CHOSE_OK) {
			if (data != null) {
				// The name is shown only when it is non-empty, but the id is stored in either case
				// and is what submit checks.
				nameParty = data.getStringExtra("PARTY_ASSIGEN_NAME");
				idParty = data.getStringExtra("PARTY_ASSIGEN_ID");
				if (!TextUtils.isEmpty(nameParty)) {
					goal_chose_txt.setText(nameParty);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen directly, so it ends the same way as the title bar's back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private int index = 0;
	private int successImageNum;
	/**
	 * Images whose upload is still running, keyed by the file sent. A success removes the entry,
	 * so a second reply for the same file is ignored.
	 */
	private Map<File, UpiamgesObj> uploadingImages = new HashMap<File, UpiamgesObj>();
	/**
	 * Uploads one file with the session id. If the file cannot be attached, the request is still
	 * sent without it, and the server's level decides the outcome.
	 */
	private void upImage(final File file) {
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		try {
			params.put("img",  file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/uploadImage", params,
				new LPNetCallBack() {

					@Override
					public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.e("提交图片", json);
						dialogsub.dismiss();
						UpFileObj baseBean = LKJsonUtil.parseJsonToBean(json, UpFileObj.class);
						if (baseBean != null) {
							String level = baseBean.level;
							String msgContent = baseBean.msgContent;
							if (level.equals("A")) {
								String id = baseBean.getImageId();
								// Without a pending entry the reply is dropped, so neither list
								// gains an element and the two stay aligned.
								UpiamgesObj uploaded = uploadingImages.remove(file);
								if (uploaded == null) {
									return;
								}
								imageId.add(id);
								imagesShowSuccessPath.add(uploaded);
                                // The count is compared before it is incremented. With 3 images in
                                // the batch, the third success sees 2 == 3 - 1.
                                if(successImageNum ==imagesShowPath.size()-1){
                                    dialogsub.dismiss();
                                }
								successImageNum++;
								// Both the adapter and the grid width are refreshed, because the
								// cell count and the column count both depend on the image count.
								Photoadapter.notifyDataSetChanged();
								horizontal_layout();
							} else if (level.equals("E")) {
								LKToastUtil.showToastShort("" + msgContent);
							} else if (level.equals("D")) {
								LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
								ExitManager.getInstance().exitLogin();
							}
						}
					}

					@Override
					public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						dialogsub.dismiss();
						LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
					}
				});
	}

	/**
	 * Deletes on the server first. On "A" the id and the image at the same place are removed,
	 * keeping the two lists index-aligned.
	 */
	private void deleteImage(String id, final int place) {
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		params.put("imageId", id);
		LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/deleteImageById", params,
				new LPNetCallBack() {

					@Override
					public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						dialogsub.dismiss();
						BaseBean baseBean = LKJsonUtil.parseJsonToBean(json, BaseBean.class);
						if (baseBean != null) {
							String level = baseBean.level;
							if (level.equals("A")) {
								imageId.remove(imageId.get(place));
								imagesShowSuccessPath.remove(place);
								Photoadapter.notifyDataSetChanged();
								LKToastUtil.showToastShort("删除成功");
							} else if (level.equals("E")) {
								LKToastUtil.showToastShort("图片删除失败");
							} else if (level.equals("D")) {
								LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
								ExitManager.getInstance().exitLogin();
							}
						}
					}
					@Override
					public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						dialogsub.dismiss();
						LKToastUtil.showToastShort(""
								+ getResources().getString(
								R.string.string_network_anomaly));
					}
				});
	}

	//选择图片
	private void pickImage() {
		// The picker may return only as many images as free slots remain: with 4 uploaded, at most
		// 2 more.
		ImageSelector.getInstance()
				.setSelectModel(1)
				.setMaxCount(6 - imagesShowSuccessPath.size())
				.setGridColumns(3)
				.setShowCamera(true)
				.startSelect(this);
	}

	/**
	 * Lays the grid out as a single horizontal row with one column per cell, 80 dip wide each. It
	 * reserves two extra columns beyond the add tile while under six images. For example, 2 images
	 * at density 2.0 give 5 columns, a width of 5 × 80 × 2 = 800 px and 160 px columns.
	 */
	public void horizontal_layout() {
		int length;
		if (imagesShowSuccessPath.size() == 6) {
			length = imagesShowSuccessPath.size() + 1;
		} else {
			length = imagesShowSuccessPath.size() + 3;
		}
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (length * 80 * density);
		int itemWidth = (int) (80 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		noScrollgridview.setLayoutParams(params);
		noScrollgridview.setColumnWidth(itemWidth);
		noScrollgridview.setHorizontalSpacing(MyUtil.dip2px(this,
				5));
		noScrollgridview.setStretchMode(GridView.NO_STRETCH);
		noScrollgridview.setNumColumns(length);
	}

	/**
	 * While a finger is down on the EditText, the ScrollView is told not to take the gesture, so
	 * the text box can scroll its own lines. Lifting the finger gives the gesture back.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void editTextScroll(EditText editText,final ScrollView scrollView){
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					scrollView.setFocusable(false);
					scrollView.requestDisallowInterceptTouchEvent(true);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					scrollView.setFocusable(true);
					scrollView.requestDisallowInterceptTouchEvent(false);
				}
				// Returning false lets the EditText still handle the touch for focus, the cursor
				// and scrolling.
				return false;
			}
		});
	}
}
