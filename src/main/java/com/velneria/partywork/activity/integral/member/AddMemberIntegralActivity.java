/*
 * Collects a category, content text, a date and up to eight photos, then posts them as one record
 * under the user's session ID. Photos come back from ImageSelector in onActivityResult. Each one
 * is compressed with Flora and passed to upImage. Every successful upload appends the server's
 * image ID to imageID and the local path to imagePathSuccess in the same callback, so the two
 * lists stay index-aligned. The grid adapter reads imagePathSuccess. A long press deletes a photo
 * on the server through deleteImage, which then removes the same index from both lists. Send
 * validates the fields, and submitImageData posts them with the collected IDs.
 */
package com.velneria.partywork.activity.integral.member;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syranor.flora.Flora;
import com.syranor.flora.callback.Callback;
import com.syranor.flora.common.FileUtil;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PicturepreviewActivity;
import com.velneria.partywork.adapter.UpImageAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.DateFormatUtil;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * <p> 添加党员积分
 */
@LKContentView(R.layout.activity_add_member_integral)
public class AddMemberIntegralActivity extends PartyBaseActivity implements OnDateSetListener {

	/**
	 * 上传图片Adapter
	 */
	private UpImageAdapter mAdpater;

	/**
	 * 上传成功返回的图片ID
	 */
	private ArrayList<String> imageID;
	
	/**
	 * 需要提交ID
	 */
	private ArrayList<String> imageUpID;

	/**
	 * 上传成功之后的图片路径集合
	 */
	private ArrayList<UpiamgesObj> imagePathSuccess;
	
	/**
	 * 上传图片路径集合
	 */
	private ArrayList<String> imagePathUp;
	
	/**
	 * 已上传成功的图片数量
	 */
	private int successImageNum;
	
	/**
	 * Grid position chosen by the last long press. The delete dialog's OK button and deleteImage's
	 * success branch both read it to pick the entry to remove.
	 */
	private int mPosition;
	/**
	 * Date as yyyy-MM-dd, set only by onDateSet. It stays null until a date is picked, and the
	 * send check rejects that.
	 */
	private String activityDateStr;
	/**
	 * Both dialogs are built once in initView, before any click handler can use them.
	 */
	private TimePickerDialog mPickerDialog;
	private Dialog mDialog;
	
	@LKViewInject(R.id.rl_admi_top)
	private JniTopBar rl_admi_top;
	
	@LKViewInject(R.id.tv_aami_branch)
	private TextView tv_aami_branch;
	
	@LKViewInject(R.id.et_aami_activitis_type)
	private ContainsEmojiEditText et_aami_activitis_type;
	
	@LKViewInject(R.id.et_aami_content)
	private ContainsEmojiEditText et_aami_content;
	
	private int index = 0;
	
	@LKViewInject(R.id.gv_aami_up_image)
	private NoScrollgridView gv_aami_up_image;
	
	@LKViewInject(R.id.tv_aami_activitis_time)
	private TextView tv_aami_activitis_time;
	
	@LKViewInject(R.id.sv_aami)
	private ScrollView sv_aami;
	
	@Override
	protected void initData() {
		// The lists are created before the adapter is built. The adapter is handed
		// imagePathSuccess and refreshed with notifyDataSetChanged after each change to that list.
		imageID = new ArrayList<>();
		imageUpID = new ArrayList<>();
		imagePathSuccess = new ArrayList<>();
		imagePathUp = new ArrayList<>();
		
		// Branch name saved in preferences, or an empty string when none is stored.
		String group_name = LKPrefUtil.getString(InfoFinlist.GROUP_NAME, "");
		tv_aami_branch.setText(group_name);
		
		// The 8 here matches the eight-photo cap in pickImage (8 minus current count) and the
		// size==8 case in horizontal_layout.
		mAdpater = new UpImageAdapter(imagePathSuccess,this, 8);
		gv_aami_up_image.setAdapter(mAdpater);
		// With no photos yet, this gives 0+3 = 3 columns.
		horizontal_layout();
	}

	@Override
	protected void initView() {
		super.initView();
		
		rl_admi_top.setTitle(getResources().getString(R.string.string_integer_party_member_add));
		rl_admi_top.setEventInterface(new JniTopBar.EventInterface() {
			
			@Override
			public void rightOnClick() {
				
			}
			
			@Override
			public void leftOnClick() {
				finish();
			}
		});
		
		// Lets the multi-line content field scroll its own text inside the outer ScrollView.
		editTextScroll(et_aami_content,sv_aami);
		
		// The picker and the dialog must exist before the first click or long press reaches them.
		initSeleteDate();
		initDialog();
	}
	
	@LKEvent({R.id.tv_asdgp_send,R.id.rl_aami_activitis_time})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.rl_aami_activitis_time:
			
			// The chosen date comes back through onDateSet, because the builder registered this
			// activity as its callback.
			mPickerDialog.show(getFragmentManager(), "tag");
			
			break;

		case R.id.tv_asdgp_send:
			
			// Trimming makes whitespace-only input count as empty.
			String contentStr = et_aami_content.getText().toString().trim();
			String typeStr = et_aami_activitis_type.getText().toString().trim();
			
			// Checks run in the order type, content, date. The first one that fails shows its
			// toast and stops the send.
			if(TextUtils.isEmpty(typeStr)){
				LKToastUtil.showToastShort("请输入类别");
				break;
			}
			
			if(TextUtils.isEmpty(contentStr)){
				LKToastUtil.showToastShort("请输入内容");
				break;
			}

			if(TextUtils.isEmpty(activityDateStr)){
				LKToastUtil.showToastShort("请选择时间");
				break;
			}
			// Photos are optional. Whatever IDs imageID holds at this moment are sent.
			submitImageData(typeStr,contentStr,activityDateStr);
			break;
			
		}
	}
	
	@LKEvent(value = R.id.gv_aami_up_image, type = AdapterView.OnItemClickListener.class)
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the number of uploaded photos lies past the last photo, so it opens
		// the picker. For example, with 2 photos, tapping position 2 picks more. Any smaller
		// position opens the preview at that index.
		if (position == imagePathSuccess.size()) {
			pickImage();
		} else {
			if (imagePathSuccess != null) {
				Intent intent = new Intent(this, PicturepreviewActivity.class);
				// 传递所有组里面的图片路径
				intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
				// 当前图片的位置
				intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
				startActivity(intent);
			}
		}
	}
	
	
	
	/**
	 * <p> 长按图片弹出删除弹窗
	 */
	@LKEvent(value = R.id.gv_aami_up_image, type = AdapterView.OnItemLongClickListener.class)
	private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press on the add slot is ignored. Returning true consumes the press, so no item
		// click follows it.
		if (position != imagePathSuccess.size()) {
			mPosition = position;
			mDialog.show();
		}
		return true;
	}
	
	private void initSeleteDate(){
		// The earliest selectable date is two years back: 1000L*60*60*24*365*2 = 63,072,000,000
		// ms. The long literal keeps this from overflowing int. The wheels do not wrap around.
		mPickerDialog = new TimePickerDialog.Builder()
				.setCallBack(this)
				.setCancelStringId("取消")
				.setSureStringId("确定")
				.setTitleStringId("选择年份")
				.setYearText("年")
				.setMonthText("月")
				.setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 * 2)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.color_DD381C))                     //确定按钮，滚轮背景色
				.setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))       //滚轮文字颜色
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A))    //选中项文字颜色
				.setWheelItemTextSize(14)
				.build();
	}
	
	private void initDialog(){
		View v = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
		mDialog = new Dialog(this, R.style.Dialog);
		mDialog.setContentView(v);
		
		TextView dailog_neirong = (TextView) v.findViewById(R.id.dailog_neirong);
		TextView dailog_ok = (TextView) v.findViewById(R.id.dailog_ok);
		TextView dailog_cancel = (TextView) v.findViewById(R.id.dailog_cancel);
		
		dailog_neirong.setText("确定要删除该照片？");
		dailog_ok.setOnClickListener(new View.OnClickListener() {//删除事件
			@Override
			public void onClick(View v) {
				// The dialog closes first. The lookup by mPosition reads imageID, which is aligned
				// with the grid's photo list.
				mDialog.cancel();
				try {
					if(imageID.get(mPosition) != null){
						// The loader is shown before the request. The entries are removed from the
						// lists only when the server reports success.
						showLoder();
						deleteImage(imageID.get(mPosition));
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					LKLogUtil.e("ArrayIndexOutOfBoundsException");
				}
			}
		});
		dailog_cancel.setOnClickListener(new View.OnClickListener() {//取消事件
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}
	
	private void pickImage() {
		// The selector cap shrinks as photos are added. For example, with 3 already uploaded, at
		// most 5 more can be chosen.
		ImageSelector.getInstance().setSelectModel(ImageSelector.MODE_MULTI).setMaxCount(8 - imagePathSuccess.size())
				.setGridColumns(3).setShowCamera(true)
				.startSelect(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from ImageSelector that came back with RESULT_OK are handled.
		if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> imagesPath = data.getStringArrayListExtra("selected_result");
			if (null != imagesPath) {
				// These counters are reset for each new batch. upImage compares successImageNum
				// against imagePathUp.size() to decide when to hide the loader.
				imagePathUp.clear();
				index = 0;
				successImageNum = 0;
				showLoder();
				for (int i = 0; i < imagesPath.size(); i++) {
					index = i;
					// 将选择的图片添加到操作list中
					imagePathUp.add(imagesPath.get(i));
					
					//压缩图片
					String path = imagesPath.get(i);
					// Each selected file is compressed on its own, using RGB_565 (2 bytes per
					// pixel instead of 4 for ARGB_8888). The callback receives the compressed
					// file's path. If that file exists it is uploaded; otherwise the loader is
					// hidden and a toast is shown.
					Flora.with(this)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.maxFileSize(1f)
					.compressTaskNum(1)//压缩任务线程数量
					.safeMemory(2)// Bitmap解码时的内存预算策略
					.diskDirectory(FileUtil.getDefaultFileCompressDirectory())//压缩后的图片存储路径
					.load(path)
					.compress(new Callback<String>() {
						@Override
						public void callback(String path) {
							File file=new File(path);
							if(file.exists()){
								upImage(file);
							}else{
								dismissLoder();
								LKToastUtil.showToastShort("图片选择失败");
							}
						}
					});
				}
			}
		}
	}
	
	private void editTextScroll(final EditText et, final ScrollView sv){
		et.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger down the ScrollView is told not to intercept touches, so the text
				// field can scroll. On finger up interception is allowed again. Returning false
				// lets the EditText still handle the event itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sv.setFocusable(false);
                    sv.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                	sv.setFocusable(true);
                	sv.requestDisallowInterceptTouchEvent(false);
                }
				return false;
			}
		});
	}
	
	public void horizontal_layout(){
		int widthNum;
		// There are 3 columns more than the photo count, or 9 columns once the count reaches 8.
		// For example, 2 photos give 5 columns.
		if(imagePathSuccess.size()==8){
			widthNum=imagePathSuccess.size()+1;
		}else{
			widthNum=imagePathSuccess.size()+3;
		}
		// 计算GridView总宽度
		int totalWidth = ((LKCommonUtil.getScreenWidth(this)*1/4) - LKCommonUtil.dip2px(this, 10))*widthNum;
		// 计算每一列的宽度
		int singWidth=LKCommonUtil.getScreenWidth(this)*1/4 - LKCommonUtil.dip2px(this, 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gv_aami_up_image.setLayoutParams(params); // 设置GirdView布局参数
		gv_aami_up_image.setColumnWidth(singWidth);// 列表项宽度
		gv_aami_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5));// 设置相邻列表项之间的间距
		// NO_STRETCH keeps every column at exactly singWidth instead of spreading columns to fill
		// the width.
		gv_aami_up_image.setStretchMode(gv_aami_up_image.NO_STRETCH);
		gv_aami_up_image.setNumColumns(widthNum); // 设置列数量
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// The millisecond value is formatted as yyyy-MM-dd. It is stored for validation and
		// submission, and shown in the time field when that view is present.
		String text = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd");
		activityDateStr = text;
		if(tv_aami_activitis_time != null){
			tv_aami_activitis_time.setText(text);
		}
	}
	
	private void upImage(final File file){
		// The session ID comes from preferences and is empty if none is stored. The file itself
		// goes under the "img" key.
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> params = new HashMap<>();
		params.put("SESSIONID", sessionId);
		params.put("img", file);
		LKHttp.upLoad("http://203.0.113.1:8087/wn/mobile/uploadImage", params, UploadImageBean.class, new CallBack<UploadImageBean>() {
			@Override
			public void onSuccess(String url,UploadImageBean result) {
				super.onSuccess(url,result);
				if (result == null) {
					return;
				}
				int status = result.getStatus();
				String msg = result.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					// This is compared before the increment further down. For example, when 3
					// photos are selected, the third success sees 2 == 3-1 and hides the loader.
					if (successImageNum == imagePathUp.size() - 1) {
						dismissLoder();
					}
					// 记录上传图片返回的ID
					imageID.add(result.imageId);
					// 获取到图片路径，填充到展示列表中
					UpiamgesObj obj = new UpiamgesObj();
					obj.path = file.getPath();
					imagePathSuccess.add(obj);
					successImageNum++;
					// 刷新UI
					mAdpater.notifyDataSetChanged();
					// The column count depends on the photo count, so the grid is laid out again.
					horizontal_layout();
					break;
				// When the session has expired, the user is logged out after the toast.
				case StatusUtils.LOGIN_OVERTIME:
					dismissLoder();
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					dismissLoder();
					LKToastUtil.showToastShort(msg);
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				dismissLoder();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		},true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	

	private void deleteImage(String image){
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> params = new HashMap<>();
		params.put("SESSIONID", sessionId);
		params.put("imageId", image);
		LKHttp.post("http://203.0.113.1:8087/wn/mobile/deleteImageById", params, DeleteDataObj.class, new BaseCallBack<DeleteDataObj>(this) {
			@Override
			public void onSuccess(String url, DeleteDataObj result) {
				super.onSuccess(url, result);
				if (result == null) {
					return;
				}
				int status = result.getStatus();
				String msg = result.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					try {
						// The same index is removed from both lists so they stay aligned. Any
						// exception here is swallowed and the grid is refreshed anyway.
						imagePathSuccess.remove(mPosition);
						imageID.remove(mPosition);
					} catch (Exception e) {
					}
					mAdpater.notifyDataSetChanged();
					horizontal_layout();
					break;
				case StatusUtils.LOGIN_OVERTIME:
					dismissLoder();
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					dismissLoder();
					LKToastUtil.showToastShort(msg);
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				dismissLoder();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		},true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
	}
	
	/**
	 * <p> 提交数据
	 */
	private void submitImageData(String type,String contentStr,String dateStr) {
		// imageUpID is refilled from imageID on every send. It is cleared at the end of this
		// method, so repeated sends do not accumulate IDs.
		imageUpID.addAll(imageID);
		String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
		HashMap<String, Object> params = new HashMap<>();
		params.put("SESSIONID", sessionId);
		params.put("activityType", type);
		params.put("content", contentStr);
		params.put("activityDateStr", dateStr);
		
		// N collected IDs, from 1 to 8, become keys imgId1 through imgIdN. For example, 3 IDs send
		// imgId1, imgId2 and imgId3.
		if (imageUpID.size() > 0) {
			if (imageUpID.size() < 2) {
				params.put("imgId1", imageUpID.get(0));
			} else if(imageUpID.size() < 3) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
			} else if(imageUpID.size() < 4) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
				params.put("imgId3", imageUpID.get(2));
			} else if(imageUpID.size() < 5) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
				params.put("imgId3", imageUpID.get(2));
				params.put("imgId4", imageUpID.get(3));
			} else if(imageUpID.size() < 6) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
				params.put("imgId3", imageUpID.get(2));
				params.put("imgId4", imageUpID.get(3));
				params.put("imgId5", imageUpID.get(4));
			} else if(imageUpID.size() < 7) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
				params.put("imgId3", imageUpID.get(2));
				params.put("imgId4", imageUpID.get(3));
				params.put("imgId5", imageUpID.get(4));
				params.put("imgId6", imageUpID.get(5));
			} else if(imageUpID.size() < 8) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
				params.put("imgId3", imageUpID.get(2));
				params.put("imgId4", imageUpID.get(3));
				params.put("imgId5", imageUpID.get(4));
				params.put("imgId6", imageUpID.get(5));
				params.put("imgId7", imageUpID.get(6));
			} else if(imageUpID.size() < 9) {
				params.put("imgId1", imageUpID.get(0));
				params.put("imgId2", imageUpID.get(1));
				params.put("imgId3", imageUpID.get(2));
				params.put("imgId4", imageUpID.get(3));
				params.put("imgId5", imageUpID.get(4));
				params.put("imgId6", imageUpID.get(5));
				params.put("imgId7", imageUpID.get(6));
				params.put("imgId8", imageUpID.get(7));
			}
		} 
		LKHttp.post("http://203.0.113.1:8087/wn/mobile/addExtraIntegralActivities", params, BaseBean.class, new CallBack<BaseBean>() {
			@Override
			public void onSuccess(String url,BaseBean result) {
				super.onSuccess(url,result);
				if(result == null){
					return;
				}
				int status = result.getStatus();
				String msg = result.getMsg();
				switch (status) {
				case StatusUtils.REQUEST_SUCCESS:
					LKToastUtil.showToastShort("提交成功!");
						// The refresher registered in the RefreshDataInterface singleton may be
						// null. When present it is told to reload, then this screen closes.
						RefreshDataInterface.RefreshData mRefresh = RefreshDataInterface.getInstance().getmRefresh();
						if(mRefresh != null){
							mRefresh.onRefreshData(true);
						}
						finish();
					break;
				case StatusUtils.LOGIN_OVERTIME:
					dismissLoder();
					LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
					PartyApplication.getInstance().exitLogin();
					break;
				case StatusUtils.REQUEST_ABNORMAL:
					dismissLoder();
					LKToastUtil.showToastShort(msg);
					break;
				}
			}

			@Override
			public void onFailure(String url, boolean isLoad, String msg) {
				super.onFailure(url, isLoad, msg);
				dismissLoder();
				LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
			}
		},true,new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
		imageUpID.clear();
	}
}
