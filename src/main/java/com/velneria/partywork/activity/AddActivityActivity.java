/*
 * Records a branch activity: the user enters a theme, a type, expected and actual head counts, the
 * absent members, a start time and content, attaches up to six photos, and submits everything in
 * one form post. initData starts two requests that fill typesBeanList and memberNameList, which
 * the type popup and the absent-member chooser read later. Each picked photo is compressed with
 * Tiny and uploaded on its own. Each accepted upload appends its server id to imageId and its path
 * to imagesShowSuccessPath, so the two lists stay index-aligned for the photo grid, deletion and
 * submit. Every request sends the stored SESSIONID, treats level "A" as success and "E" as a
 * server message to show, and treats "D" as an expired login that calls exitLogin.
 */
package com.velneria.partywork.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.ActivitisTypeObj;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyMemberBean;
import com.velneria.partywork.bean.PartyMemberListObj;
import com.velneria.partywork.bean.TypesBean;
import com.velneria.partywork.bean.UpFileObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.util.BitmapUtils;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.util.MyUtil;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.util.Validate;
import com.velneria.partywork.view.AddActivitsChosePepDialog;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.CheckLocalImage;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.imgselector.ImageSelector;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

//添加活动
public class AddActivityActivity extends IBaseActivity implements View.OnClickListener, AddActivitsChosePepDialog.MyDialog, OnDateSetListener {

	private AddActivityAdapter mAdapter;
	private static final int UPDATA_MEMBER = 1;
	private static final int REQUEST_IMAGE = 2;

	private List<TypesBean> typesBeanList;
	private String typesId;
	/**
	 * Server ids of uploaded photos, in the same order as imagesShowSuccessPath. Grid position i
	 * maps to imageId.get(i) when deleting, and to parameter imageId(i+1) when submitting.
	 */
	private ArrayList<String> imageId = new ArrayList<>();
	private Tiny.FileCompressOptions optionsImage;
	/**
	 * Branch member names in server order. The boolean array returned by the absent-member chooser
	 * is indexed against this list, so its order must not change between opening the chooser and
	 * reading the result.
	 */
	private ArrayList<String> memberNameList;
	private ListView typesList;
	/**
	 * Loop position while the current selection is queued for compression. Reset to 0 for each new
	 * selection.
	 */
	private int index = 0;
	private PopupWindow breachPop;
	private List<PartyMemberBean> memberList;
	private Dialog mDeleteDialog;
	/**
	 * Grid position of the last long-pressed photo. The delete dialog's confirm button reads it
	 * after the dialog closes.
	 */
	private int mPosition;
	private CheckLocalImage checkLocalImage;
	/**
	 * Counts finished uploads in the current batch, whether they succeeded or failed. When it
	 * reaches imagesShowPath.size(), the loading spinner is dismissed.
	 */
	private int successImageNum;
	/**
	 * Chosen start time with seconds, sent as beginDateStr. The visible field shows the same time
	 * without seconds.
	 */
	private String activityTime;
	/**
	 * Single loading spinner shared by every request on this screen. Each request path dismisses
	 * it when it finishes.
	 */
	private BallSpinDialog dialog;
	/**
	 * 返回按钮
	 */
	private RelativeLayout back;
	/**
	 * 标题
	 */
	private TextView titel;
	/**
	 * 图片
	 */
	private GridView updatePhoto;
	private GridAdapter Photoadapter;
	/**
	 * Paths from the most recent selection only. Upload callbacks use its size to know when the
	 * batch is complete.
	 */
	private ArrayList<UpiamgesObj> imagesShowPath;
	/**
	 * 主题
	 */
	private EditText activityTheme;
	/**
	 * 活动类型
	 */
	private RelativeLayout activityTypesRl;
	private TextView activityTypesTv;
	/**
	 * 应到人数
	 */
	private EditText totelPersonnel;

	/**
	 * Photos the server has accepted. The grid renders these plus one add tile, and the entry at
	 * index i pairs with imageId.get(i).
	 */
	private ArrayList<UpiamgesObj> imagesShowSuccessPath;
	/**
	 * 实到人数
	 */
	private EditText lastPersonnel;
	private RelativeLayout noAdd;
	private TextView noAddPopel;

	/**
	 * 开始时间
	 */
	private TextView activityStartTime;
	/**
	 * 内容
	 */
	private EditText activityContent;
	/**
	 * 提交
	 */
	private TextView taskOkBtn;
	private TimePickerDialog mDialogAll;
	private RelativeLayout rl_party_org;
	private TextView tv_party_org;

	@Override
	public int getContentView() {
		return R.layout.activity_add;
	}

	@Override
	public void initView() {
		ExitManager.addActivity(this);
		// Both lists are created before the GridAdapter below, because its getCount reads
		// imagesShowSuccessPath.
		imagesShowPath = new ArrayList<>();
		imagesShowSuccessPath = new ArrayList<>();
		// The spinner is created here because initData shows it straight away, so this method must
		// run before initData.
		dialog = new BallSpinDialog(this);

		back = (RelativeLayout) findViewById(R.id.back);
		titel = (TextView) findViewById(R.id.titel);
		updatePhoto = (GridView) findViewById(R.id.updatePhoto);
		activityTheme = (EditText) findViewById(R.id.activity_theme);
		activityTypesRl = (RelativeLayout) findViewById(R.id.activity_types_rl);
		activityTypesTv = (TextView) findViewById(R.id.activity_types_tv);
		totelPersonnel = (EditText) findViewById(R.id.activity_personnel);
		lastPersonnel = (EditText) findViewById(R.id.activity_personnel_last);
		noAdd = (RelativeLayout) findViewById(R.id.activity_no_add_rl);
		noAddPopel = (TextView) findViewById(R.id.activity_no_add);
		ScrollView sv_activits = (ScrollView) findViewById(R.id.sv_activits);
		activityStartTime = (TextView) findViewById(R.id.activity_start_time);
		activityContent = (EditText) findViewById(R.id.activity_content);
		taskOkBtn = (TextView) findViewById(R.id.activity_ok_btn);
		tv_party_org = (TextView) findViewById(R.id.tv_party_org);
		rl_party_org = (RelativeLayout) findViewById(R.id.rl_party_org);
		titel.setText("支部活动");

		// The GridAdapter constructor touches updatePhoto, so the grid view must already be found.
		Photoadapter = new GridAdapter(this);
		Photoadapter.notifyDataSetChanged();
		updatePhoto.setAdapter(Photoadapter);
		editTextScroll(activityContent, sv_activits);
		// With no photos yet, size is 0 + 3 = 3 columns, so the grid starts 240dp wide.
		horizontal_layout();
	}

	@Override
	public void initData() {
		checkLocalImage = new CheckLocalImage(this);
		optionsImage = new Tiny.FileCompressOptions();
		optionsImage.isKeepSampling = false;
		typesBeanList = new ArrayList<>();
		memberNameList = new ArrayList<>();

		// findTypes dismisses this spinner on both success and failure. The member-list request
		// dismisses it only on failure.
		dialog.show();

		findTypes();
		getPartyMenberList();
		// Ten years of 365 days in milliseconds (315,360,000,000). The long literals keep the
		// product from overflowing int. The picker below allows only times from ten years ago up
		// to now, so a future start time cannot be chosen.
		long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
		mDialogAll = new TimePickerDialog.Builder()
				.setCallBack(this)
				.setCancelStringId("取消")
				.setSureStringId("确定")
				.setTitleStringId("日期选择")
				.setYearText("年")
				.setMonthText("月")
				.setDayText("日")
				.setHourText("时")
				.setMinuteText("分")
				.setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis() - tenYears)
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.theme_red))
				.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
				.setWheelItemTextSize(14).build();

		// The delete-confirmation dialog is built once here and reused. The long-press handler
		// shows it only when it is non-null.
		initDialog();
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		activityTypesRl.setOnClickListener(this);
		taskOkBtn.setOnClickListener(this);
		activityStartTime.setOnClickListener(this);
		noAdd.setOnClickListener(this);
		updatePhoto.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The cell at index imagesShowSuccessPath.size() is the add tile, so a long press
				// there does nothing. Returning true consumes the event, so the click listener
				// does not also fire.
				if (position != imagesShowSuccessPath.size()) {
					mPosition = position;
					if (mDeleteDialog != null) {
						mDeleteDialog.show();
					}
				}
				return true;
			}
		});
		updatePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the add tile opens the image selector. Tapping a photo opens the local
				// preview at that position, using the uploaded-path list.
				if (position == imagesShowSuccessPath.size()) {
					pickImage();
				} else {
					checkLocalImage.setImagePath(imagesShowSuccessPath);
					checkLocalImage.setPositoin(position);
					checkLocalImage.show();
				}
			}
		});
	}

	private void initDialog() {
		View view = LayoutInflater.from(AddActivityActivity.this).inflate(R.layout.dailog_theme, null);
		mDeleteDialog = new Dialog(this, R.style.Dialog);
		mDeleteDialog.setContentView(view);
		TextView tv_dialog_msg = (TextView) view.findViewById(R.id.dailog_neirong);
		TextView tv_dailog_ok = (TextView) view.findViewById(R.id.dailog_ok);
		TextView tv_dailog_cancel = (TextView) view.findViewById(R.id.dailog_cancel);
		tv_dialog_msg.setText("确定要删除该照片？");
		tv_dailog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//确定按钮代码
				mDeleteDialog.cancel();
				try {
					// Because imageId and imagesShowSuccessPath share indexes, the grid position
					// picks the matching server id.
					String id = imageId.get(mPosition);
					if (id != null) {
						// The spinner is shown before the delete request. deleteImage dismisses it
						// in both callbacks.
						dialog.show();
						deleteImage(imageId.get(mPosition), mPosition);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					LKLogUtil.e("ArrayIndexOutOfBoundsException");
				}
			}
		});
		tv_dailog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消按钮代码
				mDeleteDialog.cancel();
			}
		});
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
			case R.id.activity_types_rl:
				// The type popup opens only after findTypes has loaded at least one type.
				if (typesBeanList != null && typesBeanList.size() > 0) {
					showPopupwindow(typesBeanList);
				}
				break;
			case R.id.activity_start_time:
				mDialogAll.show(getFragmentManager(), "all");
				break;
			case R.id.activity_no_add_rl:
				// Both counts must be filled in before absent members can be chosen.
				if (TextUtils.isEmpty(totelPersonnel.getText().toString().trim()) || TextUtils.isEmpty(lastPersonnel.getText().toString().trim())) {
					Toast.makeText(this, "请填写应到和未到人数", Toast.LENGTH_SHORT).show();
				} else {
					// Validate.isNumeric runs before parseInt. The catch still covers values
					// parseInt rejects, such as a number beyond int range.
					if (Validate.isNumeric(totelPersonnel.getText().toString()) && Validate.isNumeric(lastPersonnel.getText().toString())) {
						int total;
						int last;
						try {
							total = Integer.parseInt(totelPersonnel.getText().toString());
							last = Integer.parseInt(lastPersonnel.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(this, "请输入正确的人数", Toast.LENGTH_SHORT).show();
							return;
						}
						if (last > total) {
							Toast.makeText(this, "实到人数不能大于应到人数", Toast.LENGTH_SHORT).show();
						} else {
							// Number of absentees to pick. For example, 30 expected and 27 actual
							// gives 3, which is passed to the chooser. If the member list has not
							// loaded, nothing opens.
							int pepNum = total - last;
							if (memberNameList.size() > 0) {
								AddActivitsChosePepDialog dialog = new AddActivitsChosePepDialog(this, memberNameList, true, pepNum);
								dialog.setMyDialog(this);
								dialog.show();
							}
						}
					} else {
						Toast.makeText(this, "请输入数字", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.activity_ok_btn:
				// Required fields are checked in order. The first empty one shows a toast and
				// stops the submit. A non-empty type text means a popup choice also set typesId,
				// and a non-empty time text means onDateSet also set activityTime.
				if (TextUtils.isEmpty(activityTheme.getText())) {
					LKToastUtil.showToastShort("活动名称不能为空");
					return;
				}
				if (TextUtils.isEmpty(activityTypesTv.getText())) {
					LKToastUtil.showToastShort("活动类型不能为空");
					return;
				}

				if (TextUtils.isEmpty(totelPersonnel.getText())) {
					LKToastUtil.showToastShort("应到人数不能为空");
					return;
				}
				if (TextUtils.isEmpty(lastPersonnel.getText())) {
					LKToastUtil.showToastShort("实到人数不能为空");
					return;
				}
				if (TextUtils.isEmpty(activityStartTime.getText())) {
					LKToastUtil.showToastShort("活动时间不能为空");
					return;
				}
				// The spinner stays up until putData's callback dismisses it. Content is required
				// only when no photo has been uploaded; in that case, with empty content, the
				// spinner is dismissed at once.
				dialog.show();
				if (imagesShowSuccessPath.size() > 0) {
					putData(activityTheme.getText().toString(), typesId, totelPersonnel.getText().toString(),
							lastPersonnel.getText().toString(), noAddPopel.getText().toString(),
							activityTime, activityContent.getText().toString());
				} else {
					if (TextUtils.isEmpty(activityContent.getText())) {
						dialog.dismiss();
						LKToastUtil.showToastShort("活动内容不能为空");
					} else {
						putData(activityTheme.getText().toString(), typesId, totelPersonnel.getText().toString(),
								lastPersonnel.getText().toString(), noAddPopel.getText().toString(),
								activityTime, activityContent.getText().toString());
					}
				}
				break;
			default:
				break;
		}
	}

	private void showPopupwindow(final List<TypesBean> data) {
		// The popup, its list and its adapter are built on the first call and reused afterwards.
		// Its width is the width of the type row at that first call.
		if (breachPop == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = mLayoutInflater.inflate(R.layout.layout_choose_breach_list, null);
			typesList = (ListView) contentView.findViewById(R.id.choose_breach_list);
			mAdapter = new AddActivityAdapter(this, data);
			typesList.setAdapter(mAdapter);
			int width = activityTypesRl.getWidth();
			// 创建一个PopuWidow对象
			breachPop = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// 使其聚集
		breachPop.setFocusable(true);
		// 设置允许在外点击消失
		breachPop.setOutsideTouchable(true);

		// 设置背景
		breachPop.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		breachPop.showAsDropDown(activityTypesRl, 0, 0);
		// The item listener is reattached on every show and captures the list passed in. Choosing
		// an item sets both the visible type text and the typesId that putData sends.
		typesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activityTypesTv.setText(data.get(position).getType());
				typesId = data.get(position).getId();
				breachPop.dismiss();
			}
		});
	}

	/**
	 * Lists the type names in the popup, reusing row views through a ViewHolder stored in each
	 * row's tag.
	 */
	public class AddActivityAdapter extends BaseAdapter {
		AbsListView.LayoutParams params;
		private Context context;
		private List<TypesBean> datas;
		private LayoutInflater mInflater;

		public AddActivityAdapter(Context context, List<TypesBean> datas) {
			this.context = context;
			this.datas = datas;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// A new row is inflated only when no recycled view is supplied. Otherwise the holder
			// is read back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_floating_member, null);
				holder.name = (TextView) convertView.findViewById(R.id.item_folating_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(datas.get(position).getType());
			return convertView;
		}

		class ViewHolder {
			TextView name;

		}
	}

	/**
	 * 提交活动信息
	 */

	public void putData(String title, String typeId, String expectedCount, String actualCount, String absentees, String starttime, String content) {
		RequestParams params = new RequestParams();
		// The session id comes from shared preferences, with an empty string when none is stored.
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		params.put("title", title);
		params.put("typeId", typeId);
		params.put("toBeCount", expectedCount);
		params.put("toCount", actualCount);
		params.put("noParticipant", absentees);
		params.put("beginDateStr", starttime);
		params.put("content", content);
		// For n uploaded ids, where n is 1 to 6, the branches send imageId1 through imageIdn. For
		// example, 3 ids send imageId1, imageId2 and imageId3. With seven or more, every branch
		// falls through and no image id is sent; pickImage caps the total at six.
		if (imageId.size() > 0) {
			if (imageId.size() < 2) {
				params.put("imageId1", imageId.get(0));
			} else {
				if (imageId.size() < 3) {
					params.put("imageId1", imageId.get(0));
					params.put("imageId2", imageId.get(1));
				} else {
					if (imageId.size() < 4) {
						params.put("imageId1", imageId.get(0));
						params.put("imageId2", imageId.get(1));
						params.put("imageId3", imageId.get(2));
					} else {
						if (imageId.size() < 5) {
							params.put("imageId1", imageId.get(0));
							params.put("imageId2", imageId.get(1));
							params.put("imageId3", imageId.get(2));
							params.put("imageId4", imageId.get(3));
						} else {
							if (imageId.size() < 6) {
								params.put("imageId1", imageId.get(0));
								params.put("imageId2", imageId.get(1));
								params.put("imageId3", imageId.get(2));
								params.put("imageId4", imageId.get(3));
								params.put("imageId5", imageId.get(4));
							} else {
								if (imageId.size() < 7) {
									params.put("imageId1", imageId.get(0));
									params.put("imageId2", imageId.get(1));
									params.put("imageId3", imageId.get(2));
									params.put("imageId4", imageId.get(3));
									params.put("imageId5", imageId.get(4));
									params.put("imageId6", imageId.get(5));
								}
							}
						}
					}
				}
			}
		}
		LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/submitActivityInfo", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The spinner is dismissed before parsing, so it closes even when the body does
				// not parse into a BaseBean. Appending "" to a null message shows the text "null".
				String contentString = new String(responseBody);
				dialog.dismiss();
				BaseBean baseBean = LKJsonUtil.parseJsonToBean(contentString, BaseBean.class);
				if (baseBean != null) {
					String level = baseBean.level;
					String msgContent = baseBean.msgContent;
					// "A" shows a success toast and closes the screen, "E" shows the server's
					// message, and "D" shows the login-timeout text and logs out.
					if (level.equals("A")) {
						LKToastUtil.showToastShort("提交成功");
						finish();
					} else if (level.equals("E")) {
						LKToastUtil.showToastShort(msgContent + "");
					} else if (level.equals("D")) {
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						ExitManager.getInstance().exitLogin();
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		});
	}

	/**
	 * 查询活动类型
	 */

	public void findTypes() {
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findActivityTypes", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String contentString = new String(responseBody);
				dialog.dismiss();
				ActivitisTypeObj activitisTypeObj = LKJsonUtil.parseJsonToBean(contentString, ActivitisTypeObj.class);
				if (activitisTypeObj != null) {
					String level = activitisTypeObj.level;
					if (level.equals("A")) {
						// Types are appended, not replaced. An empty or missing list leaves the
						// popup disabled.
						ArrayList<TypesBean> dataList = activitisTypeObj.getDataList();
						if (dataList != null && dataList.size() > 0) {
							typesBeanList.addAll(dataList);
						}
					} else if (level.equals("E")) {
						LKToastUtil.showToastShort(activitisTypeObj.msgContent + "");
					} else if (level.equals("D")) {
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						ExitManager.getInstance().exitLogin();
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		});
	}

	/**
	 * 获取支部成员名字列表
	 */

	public void getPartyMenberList() {
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findPartyMembersForBranch", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String contentString = new String(responseBody);
				Log.e("支部成员列表", contentString);
				PartyMemberListObj partyMemberListObj = LKJsonUtil.parseJsonToBean(contentString, PartyMemberListObj.class);
				if (partyMemberListObj != null) {
					String level = partyMemberListObj.level;
					String msgContent = partyMemberListObj.msgContent;
					if (level.equals("A")) {
						ArrayList<PartyMemberBean> dataList = partyMemberListObj.getDataList();
						if (dataList != null && dataList.size() > 0) {
							// Only names are kept, in server order, which the chooser's checked
							// array relies on.
							for (int i = 0; i < dataList.size(); i++) {
								PartyMemberBean partyMemberBean = dataList.get(i);
								memberNameList.add(partyMemberBean.getName());
							}
						}
					} else if (level.equals("E")) {
						LKToastUtil.showToastShort(msgContent + "");
					} else if (level.equals("D")) {
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						ExitManager.getInstance().exitLogin();
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		});
	}

	@Override
	public void okButton(boolean[] checked) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				stringBuilder.append(memberNameList.get(i)).append(",");
			}
		}
		if (stringBuilder.length() > 0) {
			stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
		} else {
			LKToastUtil.showToastShort("请选择内容");
		}
		noAddPopel.setText(stringBuilder);
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// Two formats are kept: the version with seconds is sent to the server, and the version
		// with minutes only is shown.
		activityTime = FuzzyTimeUtils.getFormatTime(millseconds, "yyyy-MM-dd HH:mm:ss");
		String time = FuzzyTimeUtils.getFormatTime(millseconds, "yyyy-MM-dd HH:mm");
		activityStartTime.setText(time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = AddActivityActivity.this.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * 选择图片
	 */
	private void pickImage() {
		// Limits the selection to the free slots. For example, with 4 photos uploaded, at most 2
		// more can be chosen. The camera is offered, and the picker uses 3 columns.
		ImageSelector.getInstance()
				.setSelectModel(ImageSelector.MODE_MULTI)
				.setMaxCount(6 - imagesShowSuccessPath.size())
				.setGridColumns(3)
				.setShowCamera(true)
				.startSelect(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the image selector is handled. The chosen paths arrive in
		// the "selected_result" extra.
		if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> imagesPath = data.getStringArrayListExtra("selected_result");
			if (imagesPath != null) {
				// Resets the batch state. imagesShowSuccessPath keeps earlier uploads, while
				// imagesShowPath and the counter describe only this selection.
				imagesShowPath.clear();
				index = 0;
				successImageNum = 0;
				dialog.show();
				for (int i = 0; i < imagesPath.size(); i++) {
					index = i;
					UpiamgesObj upiamgesObj = new UpiamgesObj();
					upiamgesObj.path = imagesPath.get(index);
					imagesShowPath.add(upiamgesObj);
					// A final copy of the path is kept for the compression callback, which may run
					// after the loop has moved on.
					final String path = imagesPath.get(i);
					// Each image is compressed asynchronously, and uploads start in callback
					// order, not selection order.
					Tiny.getInstance().source(path).asFile().withOptions(optionsImage).compress(new FileWithBitmapCallback() {
						@Override
						public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
							// On success the compressed output file is uploaded. On failure the
							// original file is uploaded if it still exists. If neither file is
							// usable, the spinner is dismissed with an error toast, and that image
							// never counts toward successImageNum.
							if (isSuccess) {
								File file = new File(outfile);
								if (file.exists()) {
									upImage(file);
								} else {
									dialog.dismiss();
									LKToastUtil.showToastShort("图片选择失败");
									return;
								}
							} else {
								if (TextUtils.isEmpty(path)) {
									dialog.dismiss();
									LKToastUtil.showToastShort("图片选择失败");
									return;
								}
								File file = new File(path);
								if (file.exists()) {
									upImage(file);
								} else {
									dialog.dismiss();
									LKToastUtil.showToastShort("图片选择失败");
									return;
								}
							}
						}
					});

				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Feeds the photo grid from imagesShowSuccessPath, plus a trailing add tile while fewer than
	 * six photos are uploaded. For example, 2 photos give 3 cells, while 6 photos give 6 cells and
	 * no add tile.
	 */
	private class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		private int selectedPosition = -1;

		public GridAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			updatePhoto.setVisibility(View.VISIBLE);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		@Override
		public int getCount() {
			if (imagesShowSuccessPath.size() == 6) {
				return 6;
			}
			return (imagesShowSuccessPath.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			// The add-tile position returns the upload icon bitmap. Other positions return the
			// uploaded photo entry.
			if (position == imagesShowSuccessPath.size()) {
				return BitmapUtils.getBitmap(AddActivityActivity.this, R.mipmap.updata);
			} else {
				return imagesShowSuccessPath.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled cells reuse the ViewHolder stored in their tag.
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
			// Photo cells load from the local file through Glide. The cell right after the last
			// photo shows the upload icon.
			if (position <= imagesShowSuccessPath.size() - 1) {
				UpiamgesObj upiamgesObj = imagesShowSuccessPath.get(position);
				Glide.with(AddActivityActivity.this).load(Uri.fromFile(new File(upiamgesObj.path))).into(holder.image);
			} else if (position == imagesShowSuccessPath.size()) {
				holder.image.setImageBitmap(BitmapUtils.getBitmap(AddActivityActivity.this, R.mipmap.updata));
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
	 * Lays the grid out as one horizontal row, 80dp per column. Below six photos it uses photos +
	 * 3 columns, and at six it uses 7. For example, 2 photos give 5 columns, and at density 3.0
	 * the row is 80 × 5 × 3 = 1200px wide with 240px columns.
	 */
	public void horizontal_layout() {
		int size;
		if (imagesShowSuccessPath.size() == 6) {
			size = imagesShowSuccessPath.size() + 1;
		} else {
			size = imagesShowSuccessPath.size() + 3;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float density = dm.density;
		int allWidth = (int) (80 * size * density);
		int itemWidth = (int) (80 * density);
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(allWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
		updatePhoto.setLayoutParams(params);
		updatePhoto.setColumnWidth(itemWidth);
		updatePhoto.setHorizontalSpacing(MyUtil.dip2px(this, 5));
		// NO_STRETCH keeps every column at itemWidth instead of spreading the cells across the
		// computed width.
		updatePhoto.setStretchMode(GridView.NO_STRETCH);
		updatePhoto.setNumColumns(size);
	}

	/**
	 * 上传图片
	 */
	private void upImage(File file) {
		// Uploads one image file and, if the server accepts it, adds it to the grid and to
		// imageId.
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		// If the file cannot be opened, the trace is printed and the request is still posted
		// without the img part.
		try {
			params.put("img", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The path stored for the grid is the uploaded file, which is the compressed copy when
		// compression succeeded.
		final String upPath = file.getPath();
		LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/uploadImage", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String contentString = new String(responseBody);
				// The count rises before parsing, so every reply counts toward the batch. For
				// example, with 3 photos selected, the spinner closes after the third reply in any
				// order.
				successImageNum++;
				if (successImageNum == imagesShowPath.size()) {
					dialog.dismiss();
				}
				UpFileObj upFileObj = LKJsonUtil.parseJsonToBean(contentString, UpFileObj.class);
				if (upFileObj != null) {
					String level = upFileObj.level;
					String msgContent = upFileObj.msgContent;
					if (level.equals("A")) {
						// The id and the path are appended together, so both lists stay aligned
						// even when replies arrive out of order.
						imageId.add(upFileObj.getImageId());
						UpiamgesObj upiamgesObj = new UpiamgesObj();
						upiamgesObj.path = upPath;
						imagesShowSuccessPath.add(upiamgesObj);
						Photoadapter.notifyDataSetChanged();
						// The column count depends on the number of photos, so the row is resized
						// after every accepted upload.
						horizontal_layout();
					} else if (level.equals("E")) {
						LKToastUtil.showToastShort(msgContent + "");
					} else if (level.equals("D")) {
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						ExitManager.getInstance().exitLogin();
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failed uploads count too, so the spinner still closes when the last reply in the
				// batch is a failure.
				successImageNum++;
				if (successImageNum == imagesShowPath.size()) {
					dialog.dismiss();
				}
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		});
	}

	/**
	 * 删除图片
	 */
	private void deleteImage(final String id, final int position) {
		RequestParams params = new RequestParams();
		params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
		params.put("imageId", id);
		LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/deleteImageById", params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String contentString = new String(responseBody);
				dialog.dismiss();
				BaseBean baseBean = LKJsonUtil.parseJsonToBean(contentString, BaseBean.class);
				if (baseBean != null) {
					String level = baseBean.level;
					String msgContent = baseBean.msgContent;
					if (level.equals("A")) {
						// remove(Object) drops the first element equal to the entry at position,
						// so duplicate ids would remove the earliest match.
						imageId.remove(imageId.get(position));
						imagesShowSuccessPath.remove(imagesShowSuccessPath.get(position));
						Photoadapter.notifyDataSetChanged();
						// Relaying out after removal shrinks the row and returns the add tile when
						// a slot frees up.
						horizontal_layout();
						LKToastUtil.showToastShort("删除成功");
					} else if (level.equals("E")) {
						LKToastUtil.showToastShort(msgContent);
					} else if (level.equals("D")) {
						LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
						ExitManager.getInstance().exitLogin();
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		});
	}

	/**
	 * 解决EditText和Scrollview的滑动冲突
	 *
	 * @param editText     editText
	 * @param scrollerView 最外面的ScrollView
	 */
	private void editTextScroll(EditText editText, final ScrollView scrollerView) {
		// Lets the multi-line content field scroll inside the outer ScrollView. On touch-down the
		// ScrollView is told not to intercept, and on touch-up interception is allowed again.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					scrollerView.setFocusable(false);
					scrollerView.requestDisallowInterceptTouchEvent(true);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					scrollerView.setFocusable(true);
					scrollerView.requestDisallowInterceptTouchEvent(false);
				}
				// Returning false leaves the EditText's own touch handling in place, such as
				// cursor placement and text scrolling.
				return false;
			}
		});
	}
}
