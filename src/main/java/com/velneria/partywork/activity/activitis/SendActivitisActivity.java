/*
 * Collects the details of a branch activity (title, expected and actual attendance, time, type,
 * place, absentees, content, visible range, up to eight images and one video) and posts them to
 * the server. Images and the video are uploaded as soon as they are picked, and only the server
 * ids returned for them go into the final submission. Every request goes through LKPostRequest
 * with mHandler, and replies come back into getData, which branches first on the class of msg.obj
 * and then on the status code. imagePathSuccess and imageID grow and shrink together, so one grid
 * position indexes both. isComlpete, videoID and videoName describe the one uploaded video.
 */
package com.velneria.partywork.activity.activitis;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.velneria.partywork.bean.BranchMemberDataListObj;
import com.velneria.partywork.bean.BranchMemberListObj;
import com.velneria.partywork.bean.DeleteDataObj;
import com.velneria.partywork.bean.DeleteVideoFileBean;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.bean.UploadImageBean;
import com.velneria.partywork.bean.UploadVideoBean;
import com.velneria.partywork.bean.VisibleRangeObj;
import com.velneria.partywork.util.DateFormatUtil;
import tech.galvirix.lkclasslib.common.util.LKPermissionUtil;
import com.velneria.partywork.util.RPDataCleanUtils;
import com.velneria.partywork.util.ShowPopupWindowUtil;
import com.velneria.partywork.util.VideoUtil;
import com.velneria.partywork.util.video.VideoActivity;
import com.velneria.partywork.view.ChoseNoJoinPeopleDialog;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKDialogUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * Implements three callbacks: onDateSet for the time picker, confirmButton and noJionId for the
 * absentee dialog, and itemClick for the visible-range popup.
 */
@LKContentView(R.layout.activity_send_activitis)
public class SendActivitisActivity extends PartyBaseActivity implements OnDateSetListener, ChoseNoJoinPeopleDialog.NoJionPeopleDialog, ShowPopupWindowUtil.PopupWindowBranch {
    /**
     * Views are bound from the layout named in LKContentView through the LKViewInject annotations.
     */
    @LKViewInject(R.id.gv_up_image)
    private NoScrollgridView gv_up_image;
    @LKViewInject(R.id.rl_activitis_range)
    private RelativeLayout rl_activitis_range;
    @LKViewInject(R.id.tv_activitis_range)
    private TextView tv_activitis_range;
    @LKViewInject(R.id.sv_tmc)
    private ScrollView sv_tmc;
    @LKViewInject(R.id.iv_video)
    private ImageView iv_video;// 视频封面
    @LKViewInject(R.id.iv_player)
    private ImageView iv_player;// 播放按钮
    @LKViewInject(R.id.iv_go_activitis_range)
    private ImageView iv_go_activitis_range;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.et_meet_name)
    private ContainsEmojiEditText et_meet_name;// 会议标题
    /**
     * The expected and actual counts are typed as text and parsed to int both when opening the
     * absentee dialog and when submitting.
     */
    @LKViewInject(R.id.tv_meet_yjoin_num)
    private ContainsEmojiEditText tv_meet_yjoin_num;// 应到人数
    @LKViewInject(R.id.tv_meet_sjoin_num)
    private ContainsEmojiEditText tv_meet_sjoin_num;// 实到人数
    @LKViewInject(R.id.tv_meet_meet_time)
    private TextView tv_meet_meet_time;// 会议时间
    @LKViewInject(R.id.tv_meet_type)
    private TextView tv_meet_type;// 会议类型
    @LKViewInject(R.id.et_meet_address_name)
    private ContainsEmojiEditText et_meet_address_name;// 会议地点
    @LKViewInject(R.id.tv_no_join)
    private TextView tv_no_join;// 缺席人员
    @LKViewInject(R.id.et_meet_content)
    private ContainsEmojiEditText et_meet_content;// 会议内容
    @LKViewInject(R.id.tv_branch)
    private TextView tv_branch;// 支部
    /**
     * Built over imagePathSuccess with a limit of 8, so any change to that list must be followed
     * by notifyDataSetChanged.
     */
    private UpImageAdapter mAdpater;
    private ArrayList<UpiamgesObj> imagePath = new ArrayList<>();
    /**
     * Gains one entry per successful image upload and loses one per successful delete, always in
     * the same order as imageID.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess = new ArrayList<>();// 上传成功的数组
    /**
     * Paths from the most recent image selection, uploaded in order; successImageNum is the index
     * of the one in flight.
     */
    private ArrayList<String> imagePathUp = new ArrayList<>();
    /**
     * Server image ids, parallel to imagePathSuccess, so removing at mPosition keeps the two
     * aligned.
     */
    private ArrayList<String> imageID = new ArrayList<>();// 上传成功的id
    /**
     * Scratch list filled from imageID in submitData and cleared right after the request is
     * queued.
     */
    private ArrayList<String> imageUPID = new ArrayList<>();
    private ChoseNoJoinPeopleDialog mNoJoinPeopleDialog;
    private ProgressDialog progressDialog;// 加载框
    private TimePickerDialog mPickerDialog;// 时间选择器
    private Dialog mDialog;
    private Dialog mVideoDeleteDialog;// 删除视频
    /**
     * Filled by addAll from the member-list reply and handed to the absentee dialog each time it
     * opens.
     */
    private ArrayList<BranchMemberDataListObj> mData = new ArrayList<>();// 支部缺席人员表初始数据
    private ContentResolver contentResolver;
    private Dialog bottomDialog;
    private TextView tv_dialog_msg;
    /**
     * Set from the record or choose result before the upload starts, so it can be non-empty while
     * isComlpete is still false.
     */
    private String VideoPath;// 视频地址
    /**
     * rangeID and rangeName start as "3" / "本单位" in setData; typeID stays null until a type is
     * returned from BranchActivitisTypeActivity.
     */
    private String rangeID, rangeName, typeID;
    /**
     * Null until a date is picked, and submit refuses to proceed while it is empty.
     */
    private String meetTime;
    private ShowPopupWindowUtil showRange;
    /**
     * Both are null until the upload reply succeeds and are reset to null after a delete; submit
     * sends whatever they hold.
     */
    private String videoName, videoID;// 视频上传成功返回的视频id和视频名称
    /**
     * Grid position of the last long-pressed image; read by the delete dialog and again by the
     * DeleteDataObj reply.
     */
    private int mPosition;
    private String branchId, branchName; // 支部id,支部名称
    private ArrayList<VisibleRangeObj> rangeList;
    private String orgID;
    /**
     * Names joined by the absentee dialog, shown in tv_no_join and sent as noParticipant.
     */
    private String noJoinPeopleBuf;// 缺席人员姓名
    private String noJionPeopleS, noJionPeopleSId;// 缺席人员ID
    private int noJoinPeopleNum;
    /**
     * Expected minus actual attendance, recomputed each time the absentee row is tapped.
     */
    private int noJoinPeople;
    /**
     * True only after a video upload succeeds and false again after a delete; it decides whether
     * tapping the video plays it or offers to pick one.
     */
    private boolean isComlpete; // 视频是否上传完成
    private int index = 0; // 上传图片角标
    /**
     * Index into imagePathUp of the image whose upload reply is awaited; reset to 0 for each new
     * selection.
     */
    private int successImageNum;// 图片上传成功，角标

    @Override
    protected void initView() {
        // Lets PartyBaseActivity run its own setup first; the injected views are then used below.
        super.initView();
        tv_title.setText("发布活动");
        // 选择时间
        initSeleteDate();
        // Both dialogs are built once here and reused by the click and long-click handlers.
        initVideoDialog();
        initDeleteVideoDialog();
        // 防止scrollview和EditView滑动冲突
        editTextScroll(et_meet_content, sv_tmc);
        // 实到人数改变，缺席人员清空
        tv_meet_sjoin_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field leaves the absentee data unchanged.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                } else {
                    String yjoinStr = tv_meet_yjoin_num.getText().toString().trim();
                    if (!TextUtils.isEmpty(yjoinStr)) {
                        // The comparison is on text, so "20" and "20" clear the list but "20" and
                        // "020" do not.
                        if (s.toString().equals(yjoinStr)) {
                            tv_no_join.setText("");
                            noJionPeopleS = "";
                            noJoinPeopleBuf = "";
                            noJionPeopleSId = "";
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // Must exist before setData adds the range options to it.
        rangeList = new ArrayList<>();
        branchName = LKPrefUtil.getString(InfoFinlist.ORG_NAME, "");
        branchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        // The loader shown here is dismissed when the BranchMemberListObj reply arrives or the
        // request fails.
        showLoder();
        requestNoJoinMemberData(branchId);
        tv_branch.setText(branchName);
        mNoJoinPeopleDialog = new ChoseNoJoinPeopleDialog(SendActivitisActivity.this);
        // The dialog reports the chosen names and ids back through confirmButton and noJionId.
        mNoJoinPeopleDialog.setDialog(this);
        initDialog();
        mAdpater = new UpImageAdapter(this.imagePathSuccess, SendActivitisActivity.this, 8);
        gv_up_image.setAdapter(mAdpater);
        // Sizes the grid for the empty list: 0 images gives 0 + 3 = 3 columns.
        this.horizontal_layout();
        setData();
    }

    // 设置可见范围数据
    private void setData() {
        // A missing level reads as 0; only the district, town and city levels add options, and any
        // other level leaves the popup list empty.
        int level = LKPrefUtil.getInt(InfoFinlist.LEVEL, 0);
        if (level == InfoFinlist.LEVEL_DISTRICT || level == InfoFinlist.LEVEL_TOWN) {
            VisibleRangeObj rangeOneObj = new VisibleRangeObj();
            rangeOneObj.setRangeId("1");
            rangeOneObj.setRangeName("全市");

            VisibleRangeObj rangeTwoObj = new VisibleRangeObj();
            rangeTwoObj.setRangeId("2");
            rangeTwoObj.setRangeName("本县");

            VisibleRangeObj rangeThreeObj = new VisibleRangeObj();
            rangeThreeObj.setRangeId("3");
            rangeThreeObj.setRangeName("本单位");
            rangeList.add(rangeOneObj);
            rangeList.add(rangeTwoObj);
            rangeList.add(rangeThreeObj);
        } else if (level == InfoFinlist.LEVEL_CITY) {
            VisibleRangeObj rangeOneObj = new VisibleRangeObj();
            rangeOneObj.setRangeId("1");
            rangeOneObj.setRangeName("全市");

            VisibleRangeObj rangeThreeObj = new VisibleRangeObj();
            rangeThreeObj.setRangeId("3");
            rangeThreeObj.setRangeName("本单位");
            rangeList.add(rangeOneObj);
            rangeList.add(rangeThreeObj);
        }
        // The own-unit range with id "3" is preselected whatever the level, so rangeID is set
        // before the user opens the popup.
        tv_activitis_range.setText("本单位");
        rangeName = "本单位";
        rangeID = "3";
        // The popup is anchored to the range row, and a choice comes back through itemClick with
        // its list position.
        showRange = new ShowPopupWindowUtil(this, rl_activitis_range);
        showRange.setPopupWindowBranch(this);
        showRange.setPopupWindDatas(rangeList);
    }

    /**
     * LKEvent routes clicks on every listed view id to this method, which switches on the id.
     */
    @LKEvent({R.id.back, R.id.iv_video, R.id.rl_activitis_range, R.id.rl_meet_time, R.id.rl_meet_type,
            R.id.rl_no_join, R.id.tv_submit, 2131296737, 2131297611})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_video:
                // All three permission requests run each time, because each is a separate
                // statement; play or pick proceeds only if all three return true.
                boolean cameraPermission = LKPermissionUtil.getInstance().requestCamera(this);
                boolean sdCardPermission = LKPermissionUtil.getInstance().requestSD(this);
                boolean audioPermission = LKPermissionUtil.getInstance().requestAudio(this);
                if (cameraPermission && sdCardPermission && audioPermission) {
                    // After an upload the cover plays the local file; before one, the bottom
                    // dialog offers choosing or recording.
                    if (isComlpete) {
                        if (TextUtils.isEmpty(VideoPath)) {
                            return;
                        }
                        VideoUtil.playerVideo(SendActivitisActivity.this, VideoPath);
                    } else {
                        bottomDialog.show();
                    }
                } else {
                    LKToastUtil.showToastLong(SendActivitisActivity.this, "请检查拍照/SD卡管理权限是否开启!");
                }
                break;
            case R.id.rl_activitis_range:
                showRange.showUp();
                break;
            case R.id.rl_meet_time:
                // The picker reports the chosen time through onDateSet.
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.rl_meet_type:
                Intent meetType = new Intent(SendActivitisActivity.this, BranchActivitisTypeActivity.class);
                // The type screen returns its name and id to onActivityResult under
                // ACTIVITS_TYPE_REQUEST_CODE.
                startActivityForResult(meetType, LKOtherFinalList.ACTIVITS_TYPE_REQUEST_CODE);
                break;
            case R.id.rl_no_join:
                noJoinPeopleNum = 0;
                String yjoin = tv_meet_yjoin_num.getText().toString().trim();
                String sjoin = tv_meet_sjoin_num.getText().toString().trim();
                if (TextUtils.isEmpty(yjoin)) {
                    LKToastUtil.showToastShort("请输入应到人数");
                    return;
                } else if (TextUtils.isEmpty(sjoin)) {
                    LKToastUtil.showToastShort("请输入实到人数");
                    return;
                } else {
                    int yjoinNum;
                    int sjoinNum;
                    // Both counts must parse as int before the dialog opens; a non-number shows a
                    // toast and stops.
                    try {
                        yjoinNum = Integer.parseInt(yjoin);
                        sjoinNum = Integer.parseInt(sjoin);
                    } catch (NumberFormatException e) {
                        LKToastUtil.showToastShort("请输入正确的人数");
                        return;
                    }
                    // For example, 30 expected and 26 present passes 4 to the dialog along with
                    // the member list in mData.
                    noJoinPeople = yjoinNum - sjoinNum;
                    mNoJoinPeopleDialog.setMemberData(mData, noJoinPeople);
                    mNoJoinPeopleDialog.show();
                }
                break;
            case R.id.tv_submit:
                // These strings are read untrimmed, unlike in the absentee branch, and the count
                // strings are sent as typed.
                String title = et_meet_name.getText().toString();
                String yjoinStr = tv_meet_yjoin_num.getText().toString();
                String sjoinStr = tv_meet_sjoin_num.getText().toString();
                String address = et_meet_address_name.getText().toString();
                String content = et_meet_content.getText().toString();
                // Checks run in order and the first empty field shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("请输入会议标题");
                    return;
                } else if (TextUtils.isEmpty(yjoinStr)) {
                    LKToastUtil.showToastShort("请输入应到人数");
                    return;
                } else if (TextUtils.isEmpty(sjoinStr)) {
                    LKToastUtil.showToastShort("请输入实到人数");
                    return;
                } else if (TextUtils.isEmpty(meetTime)) {
                    LKToastUtil.showToastShort("请选择会议时间");
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    LKToastUtil.showToastShort("请输入会议地址");
                    return;
                }
                // Parsing here only checks that both counts are numbers; the parsed ints are not
                // used afterwards.
                int yjoinInt;
                int sjoinInt;
                try {
                    yjoinInt = Integer.parseInt(yjoinStr);
                    sjoinInt = Integer.parseInt(sjoinStr);
                } catch (NumberFormatException e) {
                    LKToastUtil.showToastShort("请输入正确的人数");
                    return;
                }
                if (TextUtils.isEmpty(rangeID)) {
                    LKToastUtil.showToastShort("请选择可见范围");
                    return;
                }
                // The loader is dismissed by the SubmitSuccessObj reply or by requestFail.
                showLoder();
                // typeID, the absentee fields and the video fields can still be null here if the
                // user never set them.
                submitData(title, rangeID, rangeName, typeID, yjoinStr, sjoinStr, meetTime, noJoinPeopleBuf, noJionPeopleSId, content,
                        videoID, videoName, address);
                break;
        }
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_up_image)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the cell just past the last uploaded image opens the picker; a tap on any
        // earlier cell previews the uploaded images starting at that position.
        if (position == imagePathSuccess.size()) {
            pickImage();
        } else {
            if (imagePathSuccess != null) {
                Intent intent = new Intent(SendActivitisActivity.this, PicturepreviewActivity.class);
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }
        }
    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = R.id.gv_up_image)
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only cells that hold an uploaded image can be long-pressed for deletion.
        if (position != imagePathSuccess.size()) {
            mPosition = position;
            mDialog.show();
        }
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    @LKEvent(type = View.OnLongClickListener.class, value = R.id.iv_video)
    private boolean onLongClick(View v) {
        // A long press offers deletion only when a video has finished uploading.
        if (isComlpete) {
            mVideoDeleteDialog.show();
        }
        return true;
    }

    /**
     * 提交数据
     */
    private void submitData(String title, String visibleRangeId, String VisibleRangeNmae, String typeId, String toBeCount, String toCount,
                            String beginDate, String noParticipant, String noParticipantIds, String content, String videoId,
                            String videoRealName, String meetingPlace) {
        // Copies the ids of all images uploaded so far, in the same order as the grid.
        imageUPID.addAll(imageID);
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("title", title);
        params.put("typeId", typeId);
        params.put("toCount", toCount);
        params.put("toBeCount", toBeCount);
        params.put("beginDate", beginDate);
        params.put("noParticipant", noParticipant);
        params.put("noParticipantIds", noParticipantIds);
        params.put("videoId", videoId);
        params.put("meetingPlace", meetingPlace);
        params.put("videoRealName", videoRealName);
        params.put("content", content);
        params.put("visibleRangeId", visibleRangeId);
        params.put("visibleRangeName", VisibleRangeNmae);
        // For 1 to 8 ids, the first N become imgId1 to imgIdN; for example, 3 ids fill imgId1,
        // imgId2 and imgId3 and leave the rest unsent.
        if (imageUPID.size() > 0) {
            if (imageUPID.size() < 2) {
                params.put("imgId1", imageUPID.get(0));
            } else if (imageUPID.size() < 3) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
            } else if (imageUPID.size() < 4) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
            } else if (imageUPID.size() < 5) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
            } else if (imageUPID.size() < 6) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
            } else if (imageUPID.size() < 7) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
                params.put("imgId6", imageUPID.get(5));
            } else if (imageUPID.size() < 8) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
                params.put("imgId6", imageUPID.get(5));
                params.put("imgId7", imageUPID.get(6));
            } else if (imageUPID.size() < 9) {
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
                params.put("imgId6", imageUPID.get(5));
                params.put("imgId7", imageUPID.get(6));
                params.put("imgId8", imageUPID.get(7));
            }
        }
        // The reply comes back to getData as a SubmitSuccessObj.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/addBranchActivitie", params, SubmitSuccessObj.class, false);
        // Cleared after queuing so that a second submit does not add imageID to the list twice.
        imageUPID.clear();
    }

    /**
     * 删除视频
     */
    private void deleteVideoFile(String videoId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("videoId", videoId);
        // The DeleteVideoFileBean reply clears the video state in getData.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/deleteTempVideoById", params, DeleteVideoFileBean.class, false);
    }

    /**
     * 上传视频文件
     */
    private void updateVideoFile(File file) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        // The File object itself is passed as the videoFile parameter; the reply arrives as
        // UploadVideoBean.
        params.put("videoFile", file);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/uploadVideo", params, UploadVideoBean.class, false);

    }

    /**
     * 获取支部缺席人员信息
     */
    private void requestNoJoinMemberData(String branchId) {
        // The branch id sent as partyBranchId is read from preferences, alongside the user id and
        // session.
        String userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String branchID = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("id", userId);
        params.put("partyBranchId", branchID);
        // Only the reply sets mData, which the absentee dialog reads later.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findMemberListByPartyBranchId", params, BranchMemberListObj.class, false);
    }

    /**
     * 上传文件
     */
    private void updateFile(File file) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        // One image per request; the UploadImageBean reply triggers the next upload.
        params.put("img", file);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/uploadImage", params, UploadImageBean.class, false);
    }

    /**
     * 删除上传的图片
     */
    private void deleteImage(String imageId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("imageId", imageId);
        // The DeleteDataObj reply removes the entry at mPosition from both image lists.
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/deleteImageById", params, DeleteDataObj.class, false);
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        if (msg.obj instanceof BranchMemberListObj) {
            // The member-list request is the only one started with the initial loader, so its
            // reply dismisses it whatever the status.
            dismissLoder();
            BranchMemberListObj obj = (BranchMemberListObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchMemberDataListObj> datas = obj.getDataList();
                        if (datas != null && datas.size() > 0) {
                            mData.addAll(datas);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof UploadImageBean) {
            UploadImageBean obj = (UploadImageBean) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The loader closes on the reply for the last path: with 3 paths it closes
                        // when successImageNum is 2, just before it becomes 3 and no further
                        // upload starts.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        String imageId = obj.imageId;
                        this.imageID.add(imageId);
                        UpiamgesObj image = new UpiamgesObj();
                        // successImageNum still points at the path that was just uploaded, so the
                        // new grid entry and its id line up.
                        image.path = imagePathUp.get(successImageNum);
                        imagePathSuccess.add(image);
                        successImageNum++;
                        // Uploads are chained: each success starts compression of the next path,
                        // so only one image is in flight at a time.
                        if (successImageNum < imagePathUp.size()) {
                            compressAndUpload(successImageNum);
                        }
                        mAdpater.notifyDataSetChanged();
                        // The grid width depends on the image count, so the layout is recomputed
                        // after each change.
                        horizontal_layout();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        // On failure the chain stops here, and the remaining paths in imagePathUp
                        // are not uploaded.
                        dismissLoder();
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteDataObj) {
            dismissLoder();
            DeleteDataObj obj = (DeleteDataObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The same index is removed from both lists to keep the grid entries and
                        // the ids in step.
                        try {
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {
                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof UploadVideoBean) {
            // The video upload uses its own ProgressDialog rather than the shared loader.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            UploadVideoBean obj = (UploadVideoBean) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // These ids are what submitData sends; the local VideoPath is only used
                        // for the cover and playback.
                        videoID = obj.videoId;
                        videoName = obj.videoName;
                        // The cover is loaded from the local file with Glide, and the player icon
                        // and label are shown.
                        if (!TextUtils.isEmpty(VideoPath)) {
                            iv_player.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_player).setVisibility(View.VISIBLE);
                            isComlpete = true;
                            Glide.with(SendActivitisActivity.this).load(VideoPath).into(iv_video);
                            LKToastUtil.showToastShort("上传成功!");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteVideoFileBean) {
            dismissLoder();
            DeleteVideoFileBean obj = (DeleteVideoFileBean) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("删除成功!");
                        // Resets the cover, hides the player and clears every video field, so the
                        // next tap on the cover offers picking again.
                        iv_video.setImageResource(R.mipmap.icon_video_image);
                        iv_player.setVisibility(View.GONE);
                        findViewById(R.id.tv_player).setVisibility(View.GONE);
                        isComlpete = false;
                        VideoPath = null;
                        videoID = null;
                        videoName = null;
                        // Local cached video files are removed once the server copy is gone.
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj obj = (SubmitSuccessObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("提交成功!");
                        // After a successful submit the video cache is cleared, and the result is
                        // set before finish so the caller can react.
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        setResult(123, new Intent(SendActivitisActivity.this, PartyActivitiesActivity.class));
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Closes both the video ProgressDialog and the shared loader, since either could be
        // showing when a request fails.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    /**
     * 初始化选择视频弹框
     */
    private void initVideoDialog() {
        // Reuses a head-picture layout and relabels its two actions for videos.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_personal_head, null);
        bottomDialog = LKDialogUtil.getBottomDialog(this, view, R.style.main_menu_animstyle);
        TextView select_photo = (TextView) view.findViewById(R.id.tv_gallery);
        TextView camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        select_photo.setText("本地选择视频");
        camera.setText("本地拍摄视频");
        select_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // The chosen video comes back under VIDEO_CHOSE_REQUEST and is resolved by
                // VideoUtil.handleVideoResult.
                VideoUtil.ChoseVideo(SendActivitisActivity.this, LKOtherFinalList.VIDEO_CHOSE_REQUEST);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // The recorder returns its file path under VIDEO_RECORD_REQUEST.
                startActivityForResult(new Intent(SendActivitisActivity.this, VideoActivity.class), LKOtherFinalList.VIDEO_RECORD_REQUEST);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
    }

    /**
     * 初始化删除视频dialog
     */
    private void initDeleteVideoDialog() {
        View view = LayoutInflater.from(SendActivitisActivity.this).inflate(R.layout.dailog_theme, null);
        mVideoDeleteDialog = new Dialog(SendActivitisActivity.this, R.style.Dialog);
        mVideoDeleteDialog.setContentView(view);
        TextView tv_content = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView tv_ok = (TextView) view.findViewById(R.id.dailog_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dailog_cancel);
        tv_content.setText("确定要删除该视频？");
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mVideoDeleteDialog.cancel();
                // Nothing is sent when no video id is stored.
                if (!TextUtils.isEmpty(videoID)) {
                    showLoder();
                    deleteVideoFile(videoID);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mVideoDeleteDialog.cancel();
            }
        });
    }

    /**
     * 选择时间
     */
    private void initSeleteDate() {
        // The picker starts at the current time, and its earliest selectable moment is a fixed
        // number of milliseconds before now.
        mPickerDialog = new TimePickerDialog.Builder().setCallBack(this).setCancelStringId("取消").setSureStringId("确定")
                .setTitleStringId("选择年份").setYearText("年").setMonthText("月").setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 63072000000L)
                .setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A)).setWheelItemTextSize(14).build();
    }

    /**
     * 初始化删除图片dialog
     */
    private void initDialog() {
        View view = LayoutInflater.from(SendActivitisActivity.this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(SendActivitisActivity.this, R.style.Dialog);
        mDialog.setContentView(view);
        TextView tv_content = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView tv_ok = (TextView) view.findViewById(R.id.dailog_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dailog_cancel);
        tv_content.setText("确定要删除该照片？");
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.cancel();
                try {
                    // Deletes by the server id at the long-pressed position; the lists are updated
                    // only when the server confirms.
                    if (imageID.get(mPosition) != null) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        // The picker's limit is whatever room is left under eight: with 5 images uploaded, at most
        // 3 more can be chosen.
        ImageSelector.getInstance().setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(8 - imagePathSuccess.size()).setGridColumns(3)
                .setShowCamera(true).startSelect(SendActivitisActivity.this);
    }

    /**
     * 依次压缩并上传图片
     */
    private void compressAndUpload(final int position) {
        // Reached when failed compressions have removed every remaining path, so the loader must
        // be closed here.
        if (position >= imagePathUp.size()) {
            dismissLoder();
            return;
        }
        // Compresses one image at a time to RGB_565 into the default compress directory, then
        // uploads the output file.
        Flora.with(SendActivitisActivity.this).bitmapConfig(Bitmap.Config.RGB_565).maxFileSize(1).compressTaskNum(1).safeMemory(2)
                .diskDirectory(FileUtil.getDefaultFileCompressDirectory()).load(imagePathUp.get(position))
                .compress(new Callback<String>() {
                    @Override
                    public void callback(String path) {
                        // The callback passes the compressed file's path, and it is uploaded only
                        // if that file exists.
                        File file = new File(path);
                        if (file.exists()) {
                            updateFile(file);
                        } else {
                            LKToastUtil.showToastShort("图片选择失败");
                            // Removing the failed path shifts the next one into the same position,
                            // so the retry uses the same index.
                            imagePathUp.remove(position);
                            compressAndUpload(position);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LKOtherFinalList.VIDEO_RECORD_REQUEST:
                // The recorder signals success with a result code equal to its request code rather
                // than RESULT_OK.
                if (resultCode == LKOtherFinalList.VIDEO_RECORD_REQUEST) {
                    VideoPath = data.getStringExtra(LKOtherFinalList.PATH_VIDEO_PATH);
                    LKLogUtil.e("视频地址==" + VideoPath);
                    if (TextUtils.isEmpty(VideoPath)) {
                        return;
                    }
                    File videoFile = new File(VideoPath);
                    if (videoFile.exists()) {
                        // The progress dialog stays until the UploadVideoBean reply or requestFail
                        // dismisses it.
                        progressDialog = ProgressDialog.show(SendActivitisActivity.this, "请稍等...", "视频正在上传中...", true);
                        updateVideoFile(videoFile);
                    }
                }
                break;
            case LKOtherFinalList.VIDEO_CHOSE_REQUEST:
                // handleVideoResult checks the result itself, so an empty path means nothing
                // usable was picked.
                VideoPath = VideoUtil.handleVideoResult(SendActivitisActivity.this, resultCode, data, contentResolver);
                if (TextUtils.isEmpty(VideoPath)) {
                    return;
                }
                File videoFile = new File(VideoPath);
                if (videoFile.exists()) {
                    progressDialog = ProgressDialog.show(SendActivitisActivity.this, "请稍等...", "视频正在上传中...", true);
                    updateVideoFile(videoFile);
                }
                break;
            // choose pic
            case ImageSelector.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The selector returns its paths under the "selected_result" extra.
                    ArrayList<String> images = data.getStringArrayListExtra("selected_result");
                    if (images == null) {
                        return;
                    }
                    // A new selection replaces the pending paths and restarts the counters, while
                    // already uploaded images stay in imagePathSuccess.
                    imagePathUp.clear();
                    index = 0;
                    successImageNum = 0;
                    showLoder();
                    for (int i = 0; i < images.size(); i++) {
                        index = i;
                        imagePathUp.add(images.get(i));
                    }
                    // Starts the chain; each later upload is triggered from getData.
                    compressAndUpload(0);
                }
                break;
            case LKOtherFinalList.ACTIVITS_TYPE_REQUEST_CODE:
                // The type screen also uses its request code as the success result code.
                if (resultCode == LKOtherFinalList.ACTIVITS_TYPE_REQUEST_CODE) {
                    String typeName = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME);
                    typeID = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_ID);
                    tv_meet_type.setText(typeName);
                }
                break;
        }
    }

    /**
     * 设置gridview宽度
     */
    public void horizontal_layout() {
        int size;
        // Fewer than 8 images add 3 extra columns and exactly 8 add one: 2 images give 5 columns,
        // 8 give 9.
        if (imagePathSuccess.size() == 8) {
            size = imagePathSuccess.size() + 1;
        } else {
            size = imagePathSuccess.size() + 3;
        }
        // Each column is a quarter of the screen width minus 10dp; for example, 240 px per column
        // and 5 columns give a width of 1200 px, wider than the screen.
        int width = (LKCommonUtil.getScreenWidth(SendActivitisActivity.this) * 1 / 4 - LKCommonUtil.dip2px(SendActivitisActivity.this, 10)) * size;
        int itemWidth = LKCommonUtil.getScreenWidth(SendActivitisActivity.this) * 1 / 4 - LKCommonUtil.dip2px(SendActivitisActivity.this, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        gv_up_image.setLayoutParams(params);
        gv_up_image.setColumnWidth(itemWidth);
        gv_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(SendActivitisActivity.this, 5));
        // NO_STRETCH keeps each column at itemWidth instead of spreading the columns across the
        // set width.
        gv_up_image.setStretchMode(GridView.NO_STRETCH);
        gv_up_image.setNumColumns(size);
    }

    @Override
    public void onDateSet(TimePickerDialog dialog, long millseconds) {
        // Stored in the form "yyyy-MM-dd  HH:mm:ss", with two spaces between date and time, and
        // sent unchanged as beginDate.
        meetTime = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd  HH:mm:ss");
        tv_meet_meet_time.setText(meetTime);
    }

    /**
     * 用scrollview包含edittext时，在scrollview里滚动edittext
     */
    private void editTextScroll(final EditText et, final ScrollView sv) {
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the EditText, the ScrollView is told not to intercept, so
                // drags scroll the text; lifting the finger gives scrolling back to the page.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sv.setFocusable(false);
                    sv.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    sv.setFocusable(true);
                    sv.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
    }

    @Override
    public void confirmButton(String peopleBuf) {
        // Called by the absentee dialog with the chosen names, which are both shown and kept for
        // submit.
        tv_no_join.setText(peopleBuf);
        noJoinPeopleBuf = peopleBuf;
    }

    @Override
    public void noJionId(String memberIds) {
        // The ids come back separately from the names and are sent as noParticipantIds.
        noJionPeopleSId = memberIds;
    }

    @Override
    public void itemClick(int position) {
        // The position indexes rangeList as built in setData, so the name and id come from the
        // same option.
        rangeName = rangeList.get(position).getRangeName();
        tv_activitis_range.setText(rangeName);
        rangeID = rangeList.get(position).getRangeId();
    }
}
