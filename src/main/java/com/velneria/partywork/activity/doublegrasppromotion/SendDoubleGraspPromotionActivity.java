/*
 * Collects a meeting record for this promotion type and posts it, with up to eight images and one
 * video uploaded beforehand. The user's branch comes from preferences, and the branch member list
 * is fetched once at start so absent members can be picked in a dialog. Images go through
 * compression, then each is uploaded on its own; the returned ids are kept in the same order as
 * the grid entries. A video is chosen or recorded, uploaded, and its id and name are held until
 * submit. The submit handler checks the required fields, then sends the text fields, video id and
 * image ids in one form post, and closes the screen on success.
 */
package com.velneria.partywork.activity.doublegrasppromotion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.velneria.partywork.bean.request.BranchMemberListRequestObj;
import com.velneria.partywork.bean.request.DeleteImageRequestObj;
import com.velneria.partywork.bean.request.DeleteVideoRequestObj;
import com.velneria.partywork.bean.request.UpImageRequestObj;
import com.velneria.partywork.bean.request.UploadVideoRequestObj;
import com.velneria.partywork.util.DateFormatUtil;
import tech.galvirix.lkclasslib.common.util.LKPermissionUtil;
import com.velneria.partywork.util.RPDataCleanUtils;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.util.VideoUtil;
import com.velneria.partywork.util.video.VideoActivity;
import com.velneria.partywork.view.ChoseNoJoinPeopleDialog;
import com.velneria.partywork.view.ContainsEmojiEditText;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.TimePicker.OnDateSetListener;
import com.velneria.partywork.view.TimePicker.TimePickerDialog;
import com.velneria.partywork.view.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKDialogUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * The layout is bound through the annotation, and views are injected into the annotated fields
 * before initView and initData run. The class also receives the time picker's date callback and
 * the absent-member dialog's two callbacks, confirmButton and noJionId.
 */
@LKContentView(R.layout.activity_send_double_grasp_promotion)
public class SendDoubleGraspPromotionActivity extends PartyBaseActivity implements OnDateSetListener,ChoseNoJoinPeopleDialog.NoJionPeopleDialog {
    @LKViewInject(R.id.topbar_asdgp_top)
    private JniTopBar topbar_asdgp_top;
    @LKViewInject(R.id.tv_asdgp_branch)
    private TextView tv_asdgp_branch;
    @LKViewInject(R.id.et_asdgp_meet_name)
    private ContainsEmojiEditText et_asdgp_meet_name;
    @LKViewInject(R.id.tv_asdgp_meet_type)
    private TextView tv_asdgp_meet_type;
    @LKViewInject(R.id.et_asdgp_meet_yjoin_num)
    private ContainsEmojiEditText et_asdgp_meet_yjoin_num;
    @LKViewInject(R.id.et_asdgp_meet_sjoin_num)
    private ContainsEmojiEditText et_asdgp_meet_sjoin_num;
    @LKViewInject(R.id.tv_asdgp_meet_time)
    private TextView tv_asdgp_meet_time;
    @LKViewInject(R.id.tv_asdgp_no_join)
    private TextView tv_asdgp_no_join;
    @LKViewInject(R.id.et_asdgp_meet_address_name)
    private ContainsEmojiEditText et_asdgp_meet_address_name;
    @LKViewInject(R.id.et_asdgp_meet_content)
    private ContainsEmojiEditText et_asdgp_meet_content;
    @LKViewInject(R.id.iv_asdgp_video)
    private ImageView iv_asdgp_video;
    @LKViewInject(R.id.iv_asdgp_player)
    private ImageView iv_asdgp_player;
    @LKViewInject(R.id.gv_asdgp_up_image)
    private NoScrollgridView gv_asdgp_up_image;

    /**
     * Built once in initSeleteDate and shown again each time the meeting time row is tapped.
     */
    private TimePickerDialog mPickerDialog;
    /**
     * Grid adapter over imagePathSuccess with a limit of 8 passed in; it must be notified after
     * every add or remove on that list.
     */
    private UpImageAdapter mAdpater;
    /**
     * Passed to VideoUtil when a gallery video result is handled.
     */
    private ContentResolver contentResolver;
    /**
     * Paths from the latest image selection; its size tells updateFile when the last upload of the
     * batch has come back.
     */
    private ArrayList<String> imagePathUp;
    /**
     * Server image ids in the same order as imagePathSuccess, so one index serves both lists on
     * delete.
     */
    private ArrayList<String> imageID;
    /**
     * Scratch list filled from imageID at submit time, read to build the imgId keys, then cleared.
     */
    private ArrayList<String> imageUPID;
    /**
     * Local paths of images the server accepted; this is the grid's data and is passed to the
     * preview screen.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess;

    /**
     * Set to the loop position during selection handling and reset to 0 before each batch.
     */
    private int index = 0;
    /**
     * Counts successful uploads in the current batch; reset to 0 when a new selection arrives.
     */
    private int successImageNum;

    /**
     * Set from the upload response and sent as videoRealName; cleared when the video is deleted.
     */
    private String videoName;
    /**
     * Server id of the uploaded video, sent as videoId; a delete request is only made when it is
     * non-empty.
     */
    private String videoID;
    /**
     * Local path of the chosen or recorded video, used for the thumbnail and for playback.
     */
    private String VideoPath;
    /**
     * Absent-member text from the dialog; cleared when the expected and actual counts become
     * equal.
     */
    private String noJionPeopleS;
    /**
     * Absent-member ids from the dialog, sent as noParticipantIds.
     */
    private String noJionPeopleSId;
    /**
     * Meeting type id returned from DoubleChoseTypeActivity under request code 98.
     */
    private String typeID;
    /**
     * Formatted time from onDateSet; submit refuses to continue while it is empty.
     */
    private String meetTime;
    private String branchName;
    private String branchId;
    /**
     * Branch members from requestNoJoinMemberData, appended once and handed to the absent-member
     * dialog.
     */
    private ArrayList<BranchMemberDataListObj> mData = new ArrayList<>();
    private ChoseNoJoinPeopleDialog mNoJoinPeopleDialog;
    /**
     * Expected minus actual attendance, worked out each time the absent row is tapped.
     */
    private int noJoinPeople;
    /**
     * Bottom sheet offering gallery, camera or cancel for the video.
     */
    private Dialog bottomDialog;
    /**
     * Blocking progress shown while a video uploads and cancelled in both upload callbacks.
     */
    private ProgressDialog progressDialog;
    @LKViewInject(R.id.sv_asdgp)
    private ScrollView sv_asdgp;
    /**
     * Confirms an image delete; the target index is taken from mPosition.
     */
    private Dialog mDialog;
    /**
     * Grid index picked by the last long-press, read both by the confirm dialog and by the delete
     * response.
     */
    private int mPosition;
    /**
     * Confirms a video delete; it only opens after a successful upload.
     */
    private Dialog mVideoDeleteDialog;
    /**
     * True between a successful video upload and a successful delete; it decides whether a tap
     * plays the video or opens the picker.
     */
    private boolean isComlpete;

    @Override
    protected void initView() {
        // The base class runs first; the view fields below are used right after.
        super.initView();
        topbar_asdgp_top.setTitle(getResources().getString(R.string.string_double_grasp_p));
        topbar_asdgp_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
        // The picker, video sheet and video delete dialog are built here so the click handlers can
        // show them at once.
        initSeleteDate();
        initVideoDialog();
        initDeleteVideoDialog();
        // Lets the multi-line content field scroll inside the outer ScrollView.
        editTextScroll(et_asdgp_meet_content, sv_asdgp);
        // When the expected count is typed and equals the actual count, any absent selection is
        // dropped. Example: actual is "12" and expected becomes "12", so the absent text and ids
        // reset to empty.
        et_asdgp_meet_yjoin_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty expected field, or an empty actual field, leaves the current selection
                // alone.
                if (!TextUtils.isEmpty(s.toString())) {
                    String sJoin = et_asdgp_meet_sjoin_num.getText().toString().trim();
                    if (TextUtils.isEmpty(sJoin)) {
                        return;
                    } else {
                        if (s.toString() != null && s.toString().equals(sJoin)) {
                            tv_asdgp_no_join.setText("");
                            noJionPeopleS = "";
                            noJionPeopleSId = "";
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Kept for handling gallery video results in onActivityResult.
        contentResolver = getContentResolver();
        imageID = new ArrayList<>();
        imageUPID = new ArrayList<>();
        //上传成功的图片
        imagePathSuccess = new ArrayList<>();
        //所有的图片地址
        imagePathUp = new ArrayList<>();
        // Branch name and id come from preferences with empty defaults; the id must be read before
        // the member request below uses it.
        branchName = LKPrefUtil.getString(InfoFinlist.ORG_NAME, "");
        branchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");

        // Started early so the absent-member dialog has data by the time the user opens it; the
        // answer arrives asynchronously.
        requestNoJoinMemberData();
        tv_asdgp_branch.setText(branchName);
        // The dialog reports back through this activity's confirmButton and noJionId.
        mNoJoinPeopleDialog = new ChoseNoJoinPeopleDialog(this);
        mNoJoinPeopleDialog.setDialog(this);
        initDialog();
        // The adapter shares imagePathSuccess with this activity, so changes to the list appear
        // after notifyDataSetChanged.
        mAdpater = new UpImageAdapter(imagePathSuccess, this, 8);
        gv_asdgp_up_image.setAdapter(mAdpater);
        // Sizes the grid for the empty list at start.
        horizontal_layout();
    }

    //上传图片
    private void updateFile(File file) {
        // Sends one compressed image as a form upload. On success the returned id and the local
        // path are appended at the same position in imageID and imagePathSuccess, which keeps the
        // indices used for delete aligned.
        UpImageRequestObj obj = new UpImageRequestObj();
        obj.setImg(file);
        LKHttp.upLoad("http://203.0.113.10:8087/wn/mobile/uploadImage", obj, UploadImageBean.class, new BaseCallBack<UploadImageBean>(this) {
            @Override
            public void onSuccess(String url, UploadImageBean uploadImageBean) {
                super.onSuccess(url, uploadImageBean);
                if (uploadImageBean == null) {
                    return;
                }

                int status = uploadImageBean.getStatus();
                String msg = uploadImageBean.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The check runs before successImageNum is incremented, so it is true for
                        // the last upload in the batch. Example: three images selected, so
                        // imagePathUp.size() is 3; the third success sees successImageNum 2 == 2
                        // and hides the loader.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        // Id and path are added in the same step so the two lists keep matching
                        // sizes.
                        String imageId = uploadImageBean.imageId;
                        imageID.add(imageId);
                        UpiamgesObj obj = new UpiamgesObj();
                        obj.path = file.getPath();
                        imagePathSuccess.add(obj);
                        successImageNum += 1;
                        // 刷新图片附件
                        mAdpater.notifyDataSetChanged();
                        // The column count depends on the list size, so the grid is laid out again
                        // after each add.
                        horizontal_layout();
                        break;
                    // An expired session shows a message and logs the user out through the
                    // application object.
                    case StatusUtils.LOGIN_OVERTIME:

                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            // Any transport failure hides the loader, even if other uploads in the batch are still
            // running.
            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dismissLoder();
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /*
    删除图片
     */
    private void deleteImage(String imageId) {
        // Removes an uploaded image on the server by id. The local entry is only dropped after the
        // server reports success, and it is looked up through mPosition.
        DeleteImageRequestObj obj = new DeleteImageRequestObj();
        obj.setImageId(imageId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/deleteImageById", obj, DeleteDataObj.class, new BaseCallBack<DeleteDataObj>(this) {
            @Override
            public void onSuccess(String url, DeleteDataObj deleteDataObj) {
                super.onSuccess(url, deleteDataObj);
                if (deleteDataObj == null) {
                    return;
                }

                int status = deleteDataObj.getStatus();
                String msg = deleteDataObj.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        try {
                            // Both lists are removed at the same index so they stay parallel; an
                            // index error here is swallowed and the grid is refreshed anyway.
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {

                        }
                        mAdpater.notifyDataSetChanged();
                        // The grid needs fewer columns after a removal, so its width is worked out
                        // again.
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 上传视频
     */
    private void updateVideoFile(File file) {
        // Uploads one video file as a form. The id and name from the response are kept for submit,
        // and the thumbnail is shown from the local path.
        UploadVideoRequestObj obj = new UploadVideoRequestObj();
        obj.setVideoFile(file);
        LKHttp.upLoad("http://203.0.113.10:8087/wn/mobile/uploadVideo", obj, UploadVideoBean.class, new BaseCallBack<UploadVideoBean>(this) {
            @Override
            public void onSuccess(String url, UploadVideoBean uploadVideoBean) {
                // The progress dialog is closed before anything else, so it does not stay open
                // when the body is null or the status is unexpected.
                progressDialog.cancel();
                super.onSuccess(url, uploadVideoBean);
                if (uploadVideoBean == null) {
                    return;
                }

                int status = uploadVideoBean.getStatus();
                String msg = uploadVideoBean.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The id and name are stored even if VideoPath is empty, but the complete
                        // flag and the thumbnail only change when a local path exists.
                        videoID = uploadVideoBean.videoId;
                        videoName = uploadVideoBean.videoName;
                        if (!TextUtils.isEmpty(VideoPath)) {
                            iv_asdgp_video.setVisibility(View.VISIBLE);
                            isComlpete = true;
                            // Glide draws a frame from the local video path into the thumbnail
                            // view.
                            Glide.with(SendDoubleGraspPromotionActivity.this).load(VideoPath).into(iv_asdgp_video);
                            LKToastUtil.showToastShort("上传成功!");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                progressDialog.cancel();
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 删除视频
     */
    private void deleteVideoFile(String videoId) {
        // Asks the server to drop the temporary video. On success the thumbnail resets to its
        // placeholder, all video fields are cleared, and the local video cache directory is
        // emptied.
        DeleteVideoRequestObj obj = new DeleteVideoRequestObj();
        obj.setVideoId(videoId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/deleteTempVideoById", obj, DeleteVideoFileBean.class, new BaseCallBack<DeleteVideoFileBean>(this) {
            @Override
            public void onSuccess(String url, DeleteVideoFileBean deleteVideoFileBean) {
                super.onSuccess(url, deleteVideoFileBean);
                if (deleteVideoFileBean == null) {
                    return;
                }

                int status = deleteVideoFileBean.getStatus();
                String msg = deleteVideoFileBean.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("删除成功!");
                        // The placeholder icon and the hidden player views put the control back
                        // into the "add video" state, so the next tap opens the picker.
                        iv_asdgp_video.setImageResource(R.mipmap.icon_video_image);
                        iv_asdgp_player.setVisibility(View.GONE);
                        findViewById(R.id.tv_asdgp_player).setVisibility(View.GONE);
                        isComlpete = false;
                        VideoPath = null;
                        videoID = null;
                        videoName = null;
                        // The cache cleanup is posted to the UI thread through LKCommonUtil rather
                        // than run inline.
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    private void requestNoJoinMemberData() {
        // The request id is filled from the same object's getUserId, and the branch id comes from
        // preferences.
        BranchMemberListRequestObj obj = new BranchMemberListRequestObj();
        obj.setId(obj.getUserId());
        obj.setPartyBranchId(branchId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findMemberListByPartyBranchId", obj, BranchMemberListObj.class, new BaseCallBack<BranchMemberListObj>(this) {
            @Override
            public void onSuccess(String url, BranchMemberListObj branchMemberListObj) {
                super.onSuccess(url, branchMemberListObj);
                if (branchMemberListObj == null) {
                    return;
                }
                int status = branchMemberListObj.getStatus();
                String msg = branchMemberListObj.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchMemberDataListObj> dataList = branchMemberListObj.getDataList();
                        // An empty or missing list is ignored, so mData stays empty and the dialog
                        // gets no members.
                        if (dataList == null || dataList.size() <= 0) {
                            return;
                        }
                        // addAll appends, so calling this method again would add the same members
                        // twice.
                        mData.addAll(dataList);
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    private void submitData(String meetingName,
                            String meetingTypeId,
                            String shouldAttendanceNumber,
                            String actualAttendanceNumber,
                            String meetingTime,
                            String noAttendanceMember,
                            String noAttendanceMemberId,
                            String meetingContent,
                            String videoId,
                            String videoRealName,
                            String address) {
        // Image ids are copied into imageUPID so the keys below are built from a snapshot of
        // imageID.
        imageUPID.addAll(imageID);
        // The session id from preferences goes into the form next to the meeting fields.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("title", meetingName);
        map.put("typeId", meetingTypeId);
        map.put("toCount", actualAttendanceNumber);
        map.put("toBeCount", shouldAttendanceNumber);
        map.put("beginDate", meetingTime);
        map.put("noParticipant", noAttendanceMember);
        map.put("noParticipantIds", noAttendanceMemberId);
        map.put("videoId", videoId);
        map.put("meetingPlace", address);

        map.put("videoRealName", videoRealName);
        map.put("content", meetingContent);
        // Each branch sets imgId1 up to imgIdN for a list of N ids. Example: 3 ids reach the "< 4"
        // branch and set imgId1 to imgId3. A list with more than 8 entries matches no branch.
        if (imageUPID.size() > 0) {
            if (imageUPID.size() < 2) {
                map.put("imgId1", imageUPID.get(0));
            } else if (imageUPID.size() < 3) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
            } else if (imageUPID.size() < 4) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
                map.put("imgId3", imageUPID.get(2));
            } else if (imageUPID.size() < 5) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
                map.put("imgId3", imageUPID.get(2));
                map.put("imgId4", imageUPID.get(3));
            } else if (imageUPID.size() < 6) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
                map.put("imgId3", imageUPID.get(2));
                map.put("imgId4", imageUPID.get(3));
                map.put("imgId5", imageUPID.get(4));
            } else if (imageUPID.size() < 7) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
                map.put("imgId3", imageUPID.get(2));
                map.put("imgId4", imageUPID.get(3));
                map.put("imgId5", imageUPID.get(4));
                map.put("imgId6", imageUPID.get(5));
            } else if (imageUPID.size() < 8) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
                map.put("imgId3", imageUPID.get(2));
                map.put("imgId4", imageUPID.get(3));
                map.put("imgId5", imageUPID.get(4));
                map.put("imgId6", imageUPID.get(5));
                map.put("imgId7", imageUPID.get(6));
            } else if (imageUPID.size() < 9) {
                map.put("imgId1", imageUPID.get(0));
                map.put("imgId2", imageUPID.get(1));
                map.put("imgId3", imageUPID.get(2));
                map.put("imgId4", imageUPID.get(3));
                map.put("imgId5", imageUPID.get(4));
                map.put("imgId6", imageUPID.get(5));
                map.put("imgId7", imageUPID.get(6));
                map.put("imgId8", imageUPID.get(7));
            }
        }

        // The map of fields is sent as a form post; on success the screen closes.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/addDoublePromotion", map, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj submitDataObj) {
                super.onSuccess(url, submitDataObj);
                if (submitDataObj == null) {
                    return;
                }

                int status = submitDataObj.getStatus();
                String msg = submitDataObj.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The video cache is cleared after a successful submit because the
                        // uploaded copy is no longer needed locally.
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        LKToastUtil.showToastShort("提交成功!");
                        // If a listener is registered on the shared SearchBranchInterfaces, it is
                        // called with empty strings before the activity finishes.
                        SearchBranchInterfaces.SearchBranch region = SearchBranchInterfaces.getInstance().getRegion();
                        if (region != null) {
                            region.confirmButton("", "");
                        }
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }

            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
        // This runs right after the post is queued, not after the response; the map already holds
        // the ids, so clearing does not change the request.
        imageUPID.clear();
    }

    @LKEvent(type = View.OnLongClickListener.class, value = {R.id.iv_asdgp_video})
    private boolean onLongClick(View v) {
        // Delete is offered only once an upload has completed; otherwise a long-press does
        // nothing.
        if (isComlpete) {
            mVideoDeleteDialog.show();
        }
        // Returning true consumes the long-press so the click handler does not also fire.
        return true;
    }

    @LKEvent({R.id.rl_asdgp_meet_type, R.id.tv_asdgp_submit, R.id.rl_asdgp_meet_time, R.id.rl_asdgp_no_join, R.id.iv_asdgp_video, R.id.tv_asdgp_antistop_video})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_asdgp_video:
                // All three permission checks run every time, even if an earlier one fails, and
                // each one can prompt the user.
                boolean requestCamera = LKPermissionUtil.getInstance().requestCamera(this);
                boolean requestSD = LKPermissionUtil.getInstance().requestSD(this);
                boolean requestAudio = LKPermissionUtil.getInstance().requestAudio(this);
                if (requestCamera && requestSD && requestAudio) {
                    // With an uploaded video the tap plays the local file; without one it opens
                    // the sheet to choose or record.
                    if (isComlpete) {
                        if (TextUtils.isEmpty(VideoPath)) {
                            return;
                        }
                        VideoUtil.playerVideo(this, VideoPath);
                    } else {
                        bottomDialog.show();
                    }
                } else {
                    LKToastUtil.showToastLong(this, "请检查拍照/SD卡管理权限是否开启!");
                }
                break;
            case R.id.rl_asdgp_meet_type:
                // The result comes back under code 98 and is handled in onActivityResult.
                Intent intent = new Intent(this, DoubleChoseTypeActivity.class);
                startActivityForResult(intent, 98);
                break;
            case R.id.tv_asdgp_submit:
                // Fields are checked in order: title, expected count, actual count, time, address.
                // The first empty one shows its prompt and stops the submit.
                String name = et_asdgp_meet_name.getText().toString();
                String yJoin = et_asdgp_meet_yjoin_num.getText().toString();
                String sJoin = et_asdgp_meet_sjoin_num.getText().toString();
                String address = et_asdgp_meet_address_name.getText().toString();
                String content = et_asdgp_meet_content.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    LKToastUtil.showToastShort("请输入会议标题");
                    return;
                }
                if (TextUtils.isEmpty(yJoin)) {
                    LKToastUtil.showToastShort("请输入应到人数");
                    return;
                }
                if (TextUtils.isEmpty(sJoin)) {
                    LKToastUtil.showToastShort("请输入实到人数");
                    return;
                }
                if (TextUtils.isEmpty(meetTime)) {
                    LKToastUtil.showToastShort("请选择会议时间");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    LKToastUtil.showToastShort("请输入会议地址");
                    return;
                }
                // Both counts are parsed only to check that they are integers; the original
                // strings are what gets sent. Example: "1O" fails the parse and shows the "enter a
                // correct number" message.
                int toBeCount;
                int toCount;
                try {
                    toBeCount = Integer.parseInt(yJoin);
                    toCount = Integer.parseInt(sJoin);
                } catch (NumberFormatException e) {
                    LKToastUtil.showToastShort("请输入正确的人数");
                    return;
                }

                // Content is checked after the numbers, so a bad number is reported before empty
                // content.
                if (TextUtils.isEmpty(content)) {
                    LKToastUtil.showToastShort("请输入内容");
                    return;
                }
                // The loader is shown before the request; type, absent members, video id and name
                // may still be null or empty here.
                showLoder();
                submitData(name, typeID, yJoin, sJoin, meetTime, noJionPeopleS, noJionPeopleSId, content, videoID, videoName, address);
                break;
            case R.id.rl_asdgp_meet_time:
                // The picker is a fragment shown through the platform fragment manager.
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.rl_asdgp_no_join:
                // Both counts are trimmed, then the absent total is their difference. Example: 10
                // expected and 7 actual give 3, which is passed to the dialog with the member
                // list.
                String yyJoin = et_asdgp_meet_yjoin_num.getText().toString().trim();
                String ssJoin = et_asdgp_meet_sjoin_num.getText().toString().trim();
                if (TextUtils.isEmpty(yyJoin)) {
                    LKToastUtil.showToastShort("请输入应到人数");
                    return;
                }
                if (TextUtils.isEmpty(ssJoin)) {
                    LKToastUtil.showToastShort("请输入实到人数");
                    return;
                }
                try {
                    noJoinPeople = Integer.parseInt(yyJoin) - Integer.parseInt(ssJoin);
                } catch (NumberFormatException e) {
                    LKToastUtil.showToastShort("请输入正确的人数");
                    return;
                }
                // The dialog gets the current member list every time, so members that arrive late
                // are still offered.
                mNoJoinPeopleDialog.setMemberData(mData, noJoinPeople);
                mNoJoinPeopleDialog.show();
                break;
        }
    }

    /**
     * 添加/预览图片
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_asdgp_up_image)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the number of uploaded images is treated as the add tile and opens
        // the selector; any lower position opens a preview of all images starting at that index.
        if (position == imagePathSuccess.size()) {
            pickImage();
        } else {
            if (imagePathSuccess != null) {
                Intent intent = new Intent(this, PicturepreviewActivity.class);
                // 传递数据
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }
        }
    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = R.id.gv_asdgp_up_image)
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The add tile ignores long-presses. For an image tile the index is stored for the delete
        // dialog and its confirm button.
        if (position != imagePathSuccess.size()) {
            mPosition = position;
            mDialog.show();
        }
        return true;
    }

    private void pickImage() {
        // The selection limit is what is left of the eight slots. Example: with 3 uploaded, at
        // most 5 more can be picked, with a camera option in a three-column grid.
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(8 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code picks the branch; 98 is the meeting type screen.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LKOtherFinalList.VIDEO_CHOSE_REQUEST:
                // VideoUtil turns the gallery result into a local path; an empty path ends
                // handling here.
                VideoPath = VideoUtil.handleVideoResult(this, resultCode, data, contentResolver);
                if (TextUtils.isEmpty(VideoPath)) {
                    return;
                }
                File file = new File(VideoPath);
                if (file.exists()) {
                    // The progress dialog is assigned before the upload starts, because both
                    // upload callbacks cancel it.
                    progressDialog = ProgressDialog.show(this, "请稍等...", "视频正在上传中...", true);
                    updateVideoFile(file);
                }
                break;
            case LKOtherFinalList.VIDEO_RECORD_REQUEST:
                // The recorded video counts only when the result code equals the request code; the
                // path comes from an extra on the returned intent.
                if (resultCode == LKOtherFinalList.VIDEO_RECORD_REQUEST) {
                    VideoPath = data.getStringExtra(LKOtherFinalList.PATH_VIDEO_PATH);
                    LKLogUtil.e("视频地址==" + VideoPath);
                    if (TextUtils.isEmpty(VideoPath)) {
                        return;
                    }
                    File file1 = new File(VideoPath);
                    if (file1.exists()) {
                        progressDialog = ProgressDialog.show(this, "请稍等...", "视频正在上传中...", true);
                        updateVideoFile(file1);
                    }
                }
                break;
            case ImageSelector.REQUEST_CODE:

                if (resultCode == RESULT_OK) {
                    // Selected paths come under the "selected_result" extra; a null list ends
                    // handling without showing the loader.
                    ArrayList<String> selectList = data.getStringArrayListExtra("selected_result");
                    if (selectList == null) {
                        return;
                    }
                    // Batch state is reset so the "last upload" check in updateFile counts only
                    // this selection.
                    imagePathUp.clear();
                    index = 0;
                    successImageNum = 0;
                    showLoder();
                    for (int i = 0; i < selectList.size(); i++) {
                        index = i;
                        imagePathUp.add(selectList.get(i));
                        String path = selectList.get(i);
                        // Each picked image is compressed in RGB_565 with a size limit of 1 into
                        // the library's default directory, and the result path is given to the
                        // callback.
                        Flora.with(SendDoubleGraspPromotionActivity.this)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .maxFileSize(1)
                                .compressTaskNum(1)
                                .safeMemory(2)
                                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                                .load(path)
                                .compress(new Callback<String>() {
                                    @Override
                                    public void callback(String path) {
                                        // A compressed file that exists is uploaded; a missing one
                                        // hides the loader and reports that image selection
                                        // failed.
                                        File file = new File(path);
                                        if (file.exists()) {
                                            updateFile(file);
                                        } else {
                                            dismissLoder();
                                            LKToastUtil.showToastShort("图片选择失败");
                                        }
                                    }
                                });
                    }
                }
                break;
            // The type screen returns 98 as its result code; the name is shown and the id kept for
            // submit.
            case 98:
                if (resultCode == 98) {
                    String channelTypeName = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME);
                    typeID = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_ID);
                    tv_asdgp_meet_type.setText(channelTypeName);
                }
                break;

        }
    }

    /**
     * Sets the grid width and its column count from the number of uploaded images so it lays out
     * as one horizontal row. The column width is a quarter of the screen minus 10dp. Example:
     * 1080px screen at density 3 gives 270 - 30 = 240px; with 2 images the row has 5 columns and
     * is 1200px wide.
     */
    public void horizontal_layout() {
        int size = this.imagePathSuccess.size();
        int length = 0;
        // Eight images, the limit given to the adapter, get one extra column; any other count gets
        // three extra columns.
        if (size == 8) {
            length = imagePathSuccess.size() + 1;
        } else {
            length = imagePathSuccess.size() + 3;
        }
        // The multiplier (1 * 1) is 1, so the width is item width times column count.
        int gridviewWidth = (LKCommonUtil.getScreenWidth(this) * (1 * 1) / 4 - LKCommonUtil.dip2px(this, 10)) * (length);
        int itemWidth = LKCommonUtil.getScreenWidth(this) * (1 * 1) / 4 - LKCommonUtil.dip2px(this, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gv_asdgp_up_image.setLayoutParams(params);
        gv_asdgp_up_image.setColumnWidth(itemWidth);
        gv_asdgp_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5));
        // NO_STRETCH keeps each column at the set width instead of spreading it across the row.
        gv_asdgp_up_image.setStretchMode(GridView.NO_STRETCH);
        gv_asdgp_up_image.setNumColumns(length);
    }

    private void initVideoDialog() {
        // Reuses a three-option bottom-sheet layout and relabels its first two options for
        // choosing or recording a video.
        View view = LayoutInflater.from(SendDoubleGraspPromotionActivity.this).inflate(R.layout.dialog_personal_head, null);
        bottomDialog = LKDialogUtil.getBottomDialog(this, view, R.style.main_menu_animstyle);
        TextView tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_gallery.setText("本地选择视频");
        tv_camera.setText("本地拍摄视频");
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // The sheet is closed before the gallery opens; the result returns under
                // VIDEO_CHOSE_REQUEST.
                VideoUtil.ChoseVideo(SendDoubleGraspPromotionActivity.this, LKOtherFinalList.VIDEO_CHOSE_REQUEST);
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // Recording happens in VideoActivity, and the path comes back under
                // VIDEO_RECORD_REQUEST.
                Intent intent = new Intent(SendDoubleGraspPromotionActivity.this, VideoActivity.class);
                startActivityForResult(intent, LKOtherFinalList.VIDEO_RECORD_REQUEST);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
    }

    private void initSeleteDate() {
        // The picker starts at the current time and allows dates back to 730 days earlier,
        // measured as 2 × 365 days in milliseconds; it does not wrap around. The chosen value is
        // sent to onDateSet.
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
                .setThemeColor(getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The selected time is formatted with two spaces between date and time; the same string is
        // shown and sent as beginDate.
        String data = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd  HH:mm:ss");
        meetTime = data;
        tv_asdgp_meet_time.setText(data);
    }

    /**
     * A confirm dialog for deleting the video. Confirm only sends the request when a server video
     * id exists; otherwise the dialog just closes.
     */
    private void initDeleteVideoDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mVideoDeleteDialog = new Dialog(this, R.style.Dialog);
        mVideoDeleteDialog.setContentView(inflate);
        TextView neirong = (TextView) inflate.findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) inflate.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) inflate.findViewById(R.id.dailog_cancel);
        neirong.setText("确定要删除该视频？");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideoDeleteDialog.cancel();
                // The loader is shown before deleteVideoFile.
                if (!TextUtils.isEmpty(videoID)) {
                    showLoder();
                    deleteVideoFile(videoID);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideoDeleteDialog.cancel();
            }
        });
    }

    /**
     * A confirm dialog for deleting an image. It reads the target from mPosition, set by the grid
     * long-press.
     */
    private void initDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(inflate);
        TextView neirong = (TextView) inflate.findViewById(R.id.dailog_neirong);
        TextView ok = (TextView) inflate.findViewById(R.id.dailog_ok);
        TextView cancel = (TextView) inflate.findViewById(R.id.dailog_cancel);
        neirong.setText("确定要删除该照片？");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                try {
                    // The id is read at mPosition in imageID, which lines up with the grid
                    // position because both lists change together.
                    if (imageID.get(mPosition) != null) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * Stops the outer ScrollView from intercepting touches while a finger is down on the text
     * field, so the field's own content can scroll; control goes back to the ScrollView on
     * ACTION_UP.
     */
    private void editTextScroll(EditText content, ScrollView scrowview) {
        content.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrowview.setFocusable(false);
                    scrowview.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrowview.setFocusable(true);
                    scrowview.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch for cursor placement
                // and scrolling.
                return false;
            }
        });
    }

    /**
     * Called by the absent-member dialog with the text to show; it is kept for noParticipant on
     * submit.
     */
    @Override
    public void confirmButton(String Data) {
        tv_asdgp_no_join.setText(Data);
        noJionPeopleS = Data;
    }

    /**
     * Called by the same dialog with the matching ids, sent as noParticipantIds.
     */
    @Override
    public void noJionId(String nojionid) {
        noJionPeopleSId = nojionid;
    }
}
