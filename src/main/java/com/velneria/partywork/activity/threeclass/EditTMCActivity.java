/*
 * Collects a meeting record and posts it: title, meeting type, expected and actual attendance,
 * absent members, time, place, content, up to eight photos and one video. Every request goes
 * through LKPostRequest with mHandler. Replies arrive in getData, which branches on the response
 * bean's type, or in requestFail when the request fails. Photos upload one at a time:
 * onActivityResult fills imagePathUp, compressImage shrinks a file, updateFile posts it, and each
 * successful reply records the id and starts the next file. imageID and imagePathSuccess grow and
 * shrink together so that one grid position indexes both. isComlpete, VideoPath, videoID and
 * videoName decide whether the video tile plays, opens the source chooser or offers deletion.
 */
package com.velneria.partywork.activity.threeclass;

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
import com.velneria.partywork.util.ChoseRegionUtil;
import com.velneria.partywork.util.DateFormatUtil;
import tech.galvirix.lkclasslib.common.util.LKPermissionUtil;
import com.velneria.partywork.util.RPDataCleanUtils;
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
 * Implements OnDateSetListener so the time picker reports through onDateSet. Implements the
 * absentee dialog interface so the chosen names arrive in confirmButton and their ids in noJionId.
 */
@LKContentView(R.layout.activity_edit_three_class)
public class EditTMCActivity extends PartyBaseActivity implements OnDateSetListener, ChoseNoJoinPeopleDialog.NoJionPeopleDialog {
    @LKViewInject(R.id.sv_tmc)
    private ScrollView sv_tmc;
    @LKViewInject(R.id.et_meet_name)
    private ContainsEmojiEditText et_meet_name;
    @LKViewInject(R.id.tv_meet_type)
    private TextView tv_meet_type;
    /**
     * Expected attendance, typed as text. It is parsed as an int both on submit and before the
     * absentee dialog opens.
     */
    @LKViewInject(R.id.tv_meet_yjoin_num)
    private ContainsEmojiEditText tv_meet_yjoin_num;
    /**
     * Actual attendance. Its TextWatcher clears the absentee selection when it matches the
     * expected count.
     */
    @LKViewInject(R.id.tv_meet_sjoin_num)
    private ContainsEmojiEditText tv_meet_sjoin_num;
    /**
     * Shows the absentee names passed to confirmButton; it is emptied when the two counts become
     * equal.
     */
    @LKViewInject(R.id.tv_no_join)
    private TextView tv_no_join;
    @LKViewInject(R.id.tv_meet_meet_time)
    private TextView tv_meet_meet_time;
    @LKViewInject(R.id.iv_video)
    private ImageView iv_video;
    @LKViewInject(R.id.iv_player)
    private ImageView iv_player;
    @LKViewInject(R.id.et_meet_address_name)
    private ContainsEmojiEditText et_meet_address_name;
    @LKViewInject(R.id.gv_up_image)
    private NoScrollgridView gv_up_image;
    @LKViewInject(R.id.et_meet_content)
    private ContainsEmojiEditText et_meet_content;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.tv_branch)
    private TextView tv_branch;
    @LKViewInject(R.id.titel)
    private TextView tv_title;

    private TextView tv_dialog_msg;

    /**
     * 视频是否已上传完成
     */
    private boolean isComlpete = false;

    /**
     * Built in initSeleteDate; the picked time comes back through onDateSet.
     */
    private TimePickerDialog mPickerDialog;
    /**
     * Created in initData with this activity as its listener, so confirmButton and noJionId
     * receive the user's choice.
     */
    private ChoseNoJoinPeopleDialog mNoJoinPeopleDialog;
    /**
     * Confirmation for deleting a photo, built in initDialog. It acts on whichever position
     * onItemLongClick last stored in mPosition.
     */
    private Dialog mDialog;
    /**
     * Bottom sheet that offers picking a video from storage or recording one; built in
     * initVideoDialog.
     */
    private Dialog bottomDialog;

    /**
     * Works over the same imagePathSuccess list the activity edits, so notifyDataSetChanged is
     * enough to show added or removed photos.
     */
    private UpImageAdapter mAdpater;

    //上传视频的路径
    private String VideoPath;

    /**
     * Passed to VideoUtil.handleVideoResult to resolve the chosen video into a file path.
     */
    private ContentResolver contentResolver;

    /**
     * Shown while a video uploads. It is dismissed by the UploadVideoBean reply or by requestFail.
     */
    private ProgressDialog progressDialog;

    /**
     * Confirmation for deleting the uploaded video, opened only from onLongClick once isComlpete
     * is true.
     */
    private Dialog mVideoDeleteDialog;


    /**
     * Branch name and id are read from preferences in initData; the name is only displayed.
     */
    private String branchName;
    private String branchId;
    private String orgID;
    /**
     * Formatted by onDateSet and sent as beginDate; submit is refused while it is empty.
     */
    private String meetTime;


    /**
     * Null until the type list returns a result with TMC_TYPE_REQUEST_CODE.
     */
    private String typeID;
    private String rangeID;

    /**
     * Absentee names as given by the dialog; sent as noParticipant.
     */
    private String noJionPeopleS;

    /**
     * Expected minus actual attendance. The dialog receives it together with the member list.
     */
    private int noJoinPeople;
    /**
     * Grid position of the photo last long-pressed. It indexes both imagePathSuccess and imageID.
     */
    private int mPosition;
    /**
     * Index in imagePathUp of the photo whose upload reply is awaited. It also counts how many
     * photos in the current batch have finished.
     */
    private int successImageNum;
    private int index = 0;

    /**
     * Branch members appended from the member-list reply; the absentee dialog picks from this
     * list.
     */
    private ArrayList<BranchMemberDataListObj> mData = new ArrayList<>();

    @Override
    protected void initView() {
        // Sets up the time picker, both video dialogs and the content-field scroll handling before
        // any data is loaded.
        super.initView();
        tv_title.setText("三会一课");
        initSeleteDate();
        initVideoDialog();

        initDeleteVideoDialog();
        editTextScroll(et_meet_content, sv_tmc);
        // When the actual count is typed to equal the expected count, nobody is absent, so the
        // stored names and ids are wiped. The comparison is on text: "10" against "10" clears
        // them, "010" against "10" does not.
        tv_meet_sjoin_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged acts. The new text must be non-empty and the trimmed expected
                // count present before the two are compared.
                if (!TextUtils.isEmpty(s.toString())) {
                    String yJoin = tv_meet_yjoin_num.getText().toString().trim();
                    if (!TextUtils.isEmpty(yJoin)) {
                        if (s.toString().equals(yJoin)) {
                            tv_no_join.setText("");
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
        // Both values come from preferences saved elsewhere; an empty string is used when a key is
        // absent.
        branchName = LKPrefUtil.getString(InfoFinlist.ORG_NAME, "");
        branchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");

        // The loader stays until getData receives the BranchMemberListObj reply or requestFail
        // runs.
        showLoder();
        requestNoJoinMemberData(branchId);
        tv_branch.setText(branchName);
        // The absentee dialog is created here rather than in initView, after the member request
        // has been sent; mData fills in when the reply arrives.
        mNoJoinPeopleDialog = new ChoseNoJoinPeopleDialog(this);
        mNoJoinPeopleDialog.setDialog(this);
        contentResolver = getContentResolver();

        initDialog();

        // The adapter reads imagePathSuccess directly; 8 is passed as the photo limit, matching
        // the 8 used in pickImage and horizontal_layout.
        mAdpater = new UpImageAdapter(imagePathSuccess, EditTMCActivity.this, 8);
        gv_up_image.setAdapter(mAdpater);
        // Sizes the grid for the empty list: 0 photos gives 3 columns.
        horizontal_layout();
    }

    @Override
    protected void getData(Message msg) {
        // Each branch below handles the same three statuses. REQUEST_SUCCESS applies the result.
        // LOGIN_OVERTIME shows the overtime text and calls exitLogin. REQUEST_ABNORMAL toasts the
        // server message. Any other status does nothing.
        super.getData(msg);
        if (msg.obj instanceof BranchMemberListObj) {
            //支部成员列表返回
            dismissLoder();
            BranchMemberListObj obj = (BranchMemberListObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String info = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchMemberDataListObj> dataList = obj.getDataList();
                        // Members are added only when the list is non-null and non-empty; an empty
                        // list leaves mData as it was.
                        if (dataList != null && dataList.size() > 0) {
                            mData.addAll(dataList);
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(info);
                        break;
                }
            }
        } else if (msg.obj instanceof UploadImageBean) {
            //上传图片内容返回
            UploadImageBean obj = (UploadImageBean) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String info = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The loader is dismissed only when the reply is for the last photo of the
                        // batch. With three photos, replies arrive for indexes 0, 1 and 2, and
                        // only the third, where 2 equals size - 1, closes it.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        String imageId = obj.imageId;
                        // The server id and the preview entry are appended in the same step,
                        // keeping imageID and imagePathSuccess aligned by position.
                        imageID.add(imageId);
                        UpiamgesObj bean = new UpiamgesObj();
                        // The preview keeps the originally picked path, not the compressed copy
                        // that was uploaded.
                        bean.path =imagePathUp.get(successImageNum);
                        imagePathSuccess.add(bean);
                        successImageNum++;
                        // Chains the next photo only after this one succeeded, so uploads run
                        // strictly one after another. An abnormal reply or requestFail ends the
                        // batch, and later photos are not sent.
                        if (successImageNum < imagePathUp.size()) {
                            compressImage(imagePathUp.get(successImageNum));
                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(info);
                        break;
                }
            }
        } else if (msg.obj instanceof DeleteDataObj) {
            // The loader shown when deletion was confirmed is dismissed before the status is
            // examined.
            dismissLoder();
            DeleteDataObj obj = (DeleteDataObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String info = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        //移除一条数据
                        try {
                            // Removing at mPosition from both lists keeps them aligned. If either
                            // removal throws, the exception is caught and the success toast and
                            // refresh still happen.
                            imagePathSuccess.remove(mPosition);
                            imageID.remove(mPosition);
                        } catch (Exception e) {

                        }
                        mAdpater.notifyDataSetChanged();
                        horizontal_layout();
                        LKToastUtil.showToastShort("删除成功!");
                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(info);
                        break;
                }
            }
        } else if(msg.obj instanceof UploadVideoBean){
            // The upload progress dialog closes whatever the status is.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            UploadVideoBean obj = (UploadVideoBean) msg.obj;
            if(obj!=null){
                int status = obj.getStatus();
                String info = obj.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:
                        // The id and name are stored as soon as the server accepts the file;
                        // submitData sends them as videoId and videoRealName.
                        videoID = obj.videoId;
                        videoName = obj.videoName;

                        // The tile switches to playback mode only if a local path is still known.
                        // isComlpete is set here and nowhere else.
                        if(!TextUtils.isEmpty(VideoPath)){
                            iv_player.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_player).setVisibility(View.VISIBLE);

                            isComlpete = true;
                            // Glide loads the local video file at VideoPath into the tile as its
                            // preview.
                            Glide.with(this).load(VideoPath).into(iv_video);

                            LKToastUtil.showToastShort("上传成功!");
                        }

                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(info);
                        break;
                }
            }
        }else if(msg.obj instanceof DeleteVideoFileBean){
            //删除视频返回
            dismissLoder();
            DeleteVideoFileBean obj = (DeleteVideoFileBean) msg.obj;
            if(obj!=null){
                int status = obj.getStatus();
                String info = obj.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("删除成功!");
                        iv_video.setImageResource(R.mipmap.icon_video_image);
                        iv_player.setVisibility(View.GONE);
                        findViewById(R.id.tv_player).setVisibility(View.GONE);
                        // Resetting isComlpete and all three video fields returns the tile to its
                        // pick state; the next tap opens the source chooser again.
                        isComlpete = false;
                        VideoPath = null;
                        videoID = null;
                        videoName = null;
                        // The video cache directory is cleared once the server has dropped the
                        // video.
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(info);
                        break;
                }

            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj obj  = (SubmitSuccessObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String info = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // After a successful submit the local video cache is cleared, as after a
                        // deletion.
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });

                        // If a region listener is registered, it is told to reset with empty
                        // values and zero.
                        if (ChoseRegionUtil.getInstance().getRegion() != null) {
                            ChoseRegionUtil.getInstance().getRegion().confirmButton("", "", 0);
                        }

                        LKToastUtil.showToastShort("提交成功!");
                        // The result code TMC_REQUEST_REFASH tells the calling screen to reload,
                        // and finish closes this form.
                        setResult(LKOtherFinalList.TMC_REQUEST_REFASH, new Intent(EditTMCActivity.this, TMCListActivity.class));
                        finish();
                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(info);
                        break;
                }
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    private ArrayList<UpiamgesObj> imagePath = new ArrayList<>();

    /**
     * Photos already accepted by the server, in display order. They back the grid and the preview
     * screen, and their count limits further picking.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess = new ArrayList<>();

    /**
     * Paths picked in the current batch, uploaded in list order; cleared when a new batch starts.
     */
    private ArrayList<String> imagePathUp = new ArrayList<>();
    /**
     * Server ids of uploaded photos, parallel to imagePathSuccess; the id at position i belongs to
     * the photo at position i.
     */
    private ArrayList<String> imageID = new ArrayList();
    /**
     * Working copy filled only while submitData builds its parameters, and cleared right after.
     */
    private ArrayList<String> imageUPID = new ArrayList<>();

    //压缩并上传单张图片
    private void compressImage(String imagePath) {
        // Flora compresses one task at a time with RGB_565 bitmaps, limits memory use to 2 MB and
        // writes into the default compress directory. The callback receives the output path; if no
        // file exists there, the loader closes and the batch stops.
        Flora.with(this)    //传入当前上下文
                .bitmapConfig(Bitmap.Config.RGB_565)    //Bitmap配置信息
                .maxFileSize(1.0f)  //超过该大小时压缩生成(单位：MB)
                .compressTaskNum(1) //异步压缩图片任务数(并发数)
                .safeMemory(2) //最大可用内存空间(单位：MB)
                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())//压缩文件存储路径
                .load(imagePath)  //传入原图路径
                .compress(new Callback<String>() {  //压缩图片并获取图片保存地址
                    @Override
                    public void callback(String data) {
                        //压缩完成后上传图片
                        File file = new File(data);
                        if (file.exists()) {
                            updateFile(file);
                        } else {

                            dismissLoder();
                            LKToastUtil.showToastShort("图片选择失败");
                        }
                    }
                });
    }

    /*
     * 上传图片
     * */
    private void updateFile(File file) {
        // Posts the session id with the File under "img". The reply comes to getData as
        // UploadImageBean.
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("img", file);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/uploadImage", params, UploadImageBean.class, false);
    }

    /**
     * Asks the server to delete one photo by its id. The DeleteDataObj reply then removes the
     * entry at mPosition locally.
     */
    private void deleteImage(String ID) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("imageId", ID);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/deleteImageById", params, DeleteDataObj.class, false);
    }

    /**
     * Posts the video File under "videoFile". The reply comes to getData as UploadVideoBean, which
     * closes the progress dialog.
     */
    private void updateVideoFile(File file) {
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("videoFile", file);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/uploadVideo", params, UploadVideoBean.class, false);
    }

    /**
     * Deletes the uploaded video by the id from its upload reply. The DeleteVideoFileBean reply
     * resets the video state.
     */
    private void deleteVideoFile(String videoId){
        String sessionId = LKPrefUtil.getString("SESSIONID", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("videoId", videoId);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/deleteTempVideoById", params, DeleteVideoFileBean.class, false);
    }


    /**
     * 请求不能到会人员信息
     */
    private void requestNoJoinMemberData(String branchId) {
        // User id, session and branch id are all read from preferences; the branch id sent is the
        // one stored under BRANCH_ID.
        String memberId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String branchId2 = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("id", memberId);
        params.put("partyBranchId", branchId2);
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/findMemberListByPartyBranchId", params, BranchMemberListObj.class, false);
    }

    /**
     * Set by a successful upload, cleared by a successful delete, and null when no video was
     * uploaded; sent as-is with the submit.
     */
    private String videoID;
    private String videoName;

    /**
     * 提交编辑内容
     *
     * @param title             标题
     * @param typeId            会议类型的id
     * @param toBeCount         应到人数
     * @param toCount           实到人数
     * @param beginDate         时间
     * @param noParticipant     不参会人员
     * @param noParticipantIds  不参会人员id
     * @param content           内容
     * @param videoId           视频id
     * @param videoRealName     视频名称
     * @param meetingPlace      地点
     */
    private void submitData(String title, String typeId, String toBeCount, String toCount, String beginDate, String noParticipant, String noParticipantIds, String content, String videoId, String videoRealName, String meetingPlace) {
        // Snapshots the uploaded photo ids into imageUPID, which is cleared once the request is
        // queued, so each submit starts from the current imageID only.
        this.imageUPID.addAll(imageID);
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
        // For 1 to 8 ids, the branch taken sends keys imgId1 up to imgIdN, where N equals the
        // count. With 3 ids, the size < 4 branch puts imgId1, imgId2 and imgId3. With no ids, no
        // image keys are sent.
        if(imageUPID.size()>0){
            if(imageUPID.size()<2){
                params.put("imgId1", imageUPID.get(0));
            }else if(imageUPID.size()<3){
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
            }else if(imageUPID.size()<4){
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
            }else if(imageUPID.size()<5){
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
            }else if(imageUPID.size()<6){
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
            }else if(imageUPID.size()<7){
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
                params.put("imgId6", imageUPID.get(5));
            }else if(imageUPID.size()<8){
                params.put("imgId1", imageUPID.get(0));
                params.put("imgId2", imageUPID.get(1));
                params.put("imgId3", imageUPID.get(2));
                params.put("imgId4", imageUPID.get(3));
                params.put("imgId5", imageUPID.get(4));
                params.put("imgId6", imageUPID.get(5));
                params.put("imgId7", imageUPID.get(6));
            }else if(imageUPID.size()<9){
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
        LKPostRequest.getData(mHandler, "http://203.0.113.1:8087/wn/mobile/addThreelessons", params, SubmitSuccessObj.class, false);
        imageUPID.clear();
    }

    @LKEvent(type = View.OnLongClickListener.class, value = {R.id.iv_video})
    private boolean onLongClick(View view) {
        if (isComlpete) {
            //执行删除视频
            mVideoDeleteDialog.show();
        }
        return true;
    }

    @LKEvent({2131297679, 2131296988, 2131297722, 2131297721, 2131297727, 2131298611, 2131296362, 2131296737})
    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            //返回
            finish();
        } else if (viewId == R.id.tv_submit) {
            //提交
            String name = et_meet_name.getText().toString();
            String yJoin = tv_meet_yjoin_num.getText().toString();
            String sJoin = tv_meet_sjoin_num.getText().toString();
            String place = et_meet_address_name.getText().toString();
            String content = et_meet_content.getText().toString();
            // Checks run in a fixed order and stop at the first failure with its own toast: title,
            // expected count, actual count, time, place, then both counts as integers, then
            // content.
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
            if (TextUtils.isEmpty(place)) {
                LKToastUtil.showToastShort("请输入会议地址");
                return;
            }
            int yJoinInt;
            int sJoinInt;
            // Parsing only checks that both counts are whole numbers such as "12"; text like "12a"
            // stops the submit. The original strings, not the parsed values, are sent.
            try {
                yJoinInt = Integer.parseInt(yJoin);
                sJoinInt = Integer.parseInt(sJoin);
            } catch (NumberFormatException e) {
                LKToastUtil.showToastShort("请输入正确的人数");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                LKToastUtil.showToastShort("请输入内容");
                return;
            }

            // The loader stays until the SubmitSuccessObj reply or requestFail.
            showLoder();
            submitData(name,typeID,yJoin,sJoin,meetTime,noJionPeopleS,noJionPeopleSId,content,videoID,videoName,place);
        } else if (viewId == R.id.iv_video) {
            // All three permission requests are made on every tap, and the tile acts only when all
            // three report granted; otherwise a toast asks the user to check them.
            boolean cameraGranted = LKPermissionUtil.getInstance().requestCamera(EditTMCActivity.this);
            boolean sdGranted = LKPermissionUtil.getInstance().requestSD(EditTMCActivity.this);
            boolean audioGranted = LKPermissionUtil.getInstance().requestAudio(EditTMCActivity.this);
            if(cameraGranted&&sdGranted&&audioGranted){
                // After a completed upload, a tap plays the local file; before that, it opens the
                // source chooser.
                if(isComlpete){
                    if(TextUtils.isEmpty(VideoPath)){
                        return;
                    }
                    //播放视频
                    VideoUtil.playerVideo(this, VideoPath);
                }else{
                    bottomDialog.show();
                }
            }else{
                LKToastUtil.showToastLong(this, "请检查拍照/SD卡管理权限是否开启!");
            }
        } else if (viewId == R.id.rl_meet_type) {
            // The type screen must reply with TMC_TYPE_REQUEST_CODE as its result code, which
            // onActivityResult checks.
            Intent intent = new Intent(this, TMCTypeListActivity.class);
            startActivityForResult(intent, LKOtherFinalList.TMC_TYPE_REQUEST_CODE);
        } else if (viewId == R.id.rl_no_join) {
            noJoinPeopleNum = 0;
            String yJoin = tv_meet_yjoin_num.getText().toString().trim();
            String sJoin = tv_meet_sjoin_num.getText().toString().trim();

            if (TextUtils.isEmpty(yJoin)) {
                LKToastUtil.showToastShort("请输入应到人数");
                return;
            }
            if (TextUtils.isEmpty(sJoin)) {
                LKToastUtil.showToastShort("请输入实到人数");
                return;
            }
            int yJoinInt;
            int sJoinInt;
            try {
                yJoinInt = Integer.parseInt(yJoin);
                sJoinInt = Integer.parseInt(sJoin);
            } catch (NumberFormatException e) {
                LKToastUtil.showToastShort("请输入正确的人数");
                return;
            }
            // The absent count handed to the dialog is expected minus actual: 12 expected and 9
            // present gives 3. If actual exceeds expected, the value is negative and is passed on
            // unchanged.
            noJoinPeople = yJoinInt - sJoinInt;
            mNoJoinPeopleDialog.setMemberData(mData, noJoinPeople);
            mNoJoinPeopleDialog.show();

        } else if (viewId == R.id.rl_meet_time) {
            // The picked time returns through onDateSet.
            mPickerDialog.show(getFragmentManager(), "tag");
        }
    }

    /**
     * 查看大图
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.gv_up_image})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position equal to the photo count is the slot after the last photo and opens the picker.
        // A lower position opens the preview at that index with the full list.
        int imageSize = imagePathSuccess.size();
        if (position == imageSize) {
            pickImage();
        } else {
            if (imagePathSuccess != null) {
                Intent intent = new Intent(this, PicturepreviewActivity.class);
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }
        }
    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = {R.id.gv_up_image})
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The slot after the last photo has nothing to delete, so only real photo positions store
        // mPosition and open the confirmation.
        int imageSize = imagePathSuccess.size();
        if (position != imageSize) {
            mPosition = position;
            mDialog.show();
        }
        return true;
    }

    //上传视频的对话框
    private void initVideoDialog() {
        // Reuses an existing bottom-sheet layout and relabels its two options for video. Picking
        // from storage returns under VIDEO_CHOSE_REQUEST, recording under VIDEO_RECORD_REQUEST,
        // and both land in onActivityResult.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_personal_head, null);
        bottomDialog = LKDialogUtil.getBottomDialog(EditTMCActivity.this, v, R.style.main_menu_animstyle);
        TextView tv_gallery = (TextView) v.findViewById(R.id.tv_gallery);
        TextView tv_camera = (TextView) v.findViewById(R.id.tv_camera);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_gallery.setText("本地选择视频");
        tv_camera.setText("本地拍摄视频");
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                VideoUtil.ChoseVideo(EditTMCActivity.this, LKOtherFinalList.VIDEO_CHOSE_REQUEST);
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                startActivityForResult(new Intent(EditTMCActivity.this, VideoActivity.class), LKOtherFinalList.VIDEO_RECORD_REQUEST);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });

    }

    //时间
    private void initSeleteDate() {
        // The earliest allowed time is two years of 365 days back: 2 * 365 * 86,400,000 ms =
        // 63,072,000,000 ms. Multiplying by 1000L makes the product a long; as an int it would not
        // fit, since that exceeds 2,147,483,647.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择年份")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 2 * 365 * 1000L * 60 * 60 * 24)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * 初始化删除视频的对话框
     */
    private void initDeleteVideoDialog(){
        // Confirming deletes on the server only when a video id exists; the loader then waits for
        // the DeleteVideoFileBean reply.
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mVideoDeleteDialog = new Dialog(this, R.style.Dialog);
        mVideoDeleteDialog.setContentView(view);

        TextView mNeirong = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView dialogOk = (TextView) view.findViewById(R.id.dailog_ok);
        TextView dialogCancel = (TextView) view.findViewById(R.id.dailog_cancel);
        mNeirong.setText("确定要删除该视频？");

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDeleteDialog.cancel();
                if(!TextUtils.isEmpty(videoID)){
                    //删除视频
                    showLoder();
                    deleteVideoFile(videoID);
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDeleteDialog.cancel();
            }
        });
    }

    private void initDialog() {
        // Confirming reads the server id at mPosition and asks the server to delete it. The local
        // lists change only when the reply reports success.
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(view);

        TextView mNeirong = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView dialogOk = (TextView) view.findViewById(R.id.dailog_ok);
        TextView dialogCancel = (TextView) view.findViewById(R.id.dailog_cancel);
        mNeirong.setText("确定要删除该照片？");

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                try {
                    if (imageID.get(mPosition) != null) {
                        //删除照片
                        showLoder();
                        deleteImage(imageID.get(mPosition));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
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
        // Allows only as many new photos as keep the total at 8: with 5 uploaded, at most 3 more
        // can be chosen. Selection mode 1 and three grid columns are passed to the selector, with
        // its camera option on.
        ImageSelector.getInstance()
                .setSelectModel(1)
                .setMaxCount(8 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(EditTMCActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is handled independently; results for any other code are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LKOtherFinalList.VIDEO_CHOSE_REQUEST:
                //选取完毕，做界面的更新操作

                VideoPath = VideoUtil.handleVideoResult(EditTMCActivity.this, resultCode, data, contentResolver);

                // An empty path means nothing usable was chosen, and the upload is skipped.
                if (TextUtils.isEmpty(VideoPath)) {
                    return;
                }
                File file = new File(VideoPath);

                // The progress dialog is indeterminate and only appears when the resolved file
                // exists; its dismissal comes from the upload reply or requestFail.
                if (file.exists()) {
                    progressDialog = ProgressDialog.show(this, "请稍等...", "视频正在上传中...", true);
                    // 上传视频文件
                    updateVideoFile(file);
                }
                break;

            case LKOtherFinalList.VIDEO_RECORD_REQUEST:
                //拍摄视频返回
                if (resultCode == LKOtherFinalList.VIDEO_RECORD_REQUEST) {
                    VideoPath = data.getStringExtra(LKOtherFinalList.PATH_VIDEO_PATH);
                    LKLogUtil.e("视频地址==" + VideoPath);
                    if (TextUtils.isEmpty(VideoPath)) {
                        return;
                    }
                    File videoFile = new File(VideoPath);
                    if (videoFile.exists()) {
                        progressDialog = ProgressDialog.show(this, "请稍等...", "视频正在上传中...", true);
                        updateVideoFile(videoFile);
                    }
                }
                break;

            case 4132:
                // Starts a new photo batch: the path list and counters are reset and the loader is
                // shown. The list from the "selected_result" extra is copied in, and only the
                // first file is compressed here; getData chains the rest.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> imageList = data.getStringArrayListExtra("selected_result");
                    if (imageList == null)
                        return;
                    imagePathUp.clear();
                    index = 0;
                    successImageNum = 0;
                    showLoder();
                    for (int i = 0; i < imageList.size(); i++) {
                        index = i;
                        imagePathUp.add(imageList.get(i));
                    }
                    if (imagePathUp.size() > 0) {
                        compressImage(imagePathUp.get(0));
                    }
                }
                break;
            case LKOtherFinalList.TMC_TYPE_REQUEST_CODE:
                //更新会议类型
                if (resultCode == LKOtherFinalList.TMC_TYPE_REQUEST_CODE) {
                    String supervisionTypeName = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME);
                    typeID = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_ID);
                    tv_meet_type.setText(supervisionTypeName);
                }
                break;
        }
    }

    public void horizontal_layout() {
        // Columns are the photo count plus 3, or exactly 9 once 8 photos are present. Width is
        // columns times one quarter of the screen width minus 10dp. On a 1080px-wide screen where
        // 10dp is 30px, each column is 240px, and 2 photos give 5 columns and a 1200px grid.
        int itemsize = imagePathSuccess.size();
        if (itemsize == 8) {
            itemsize = itemsize + 1;
        } else {
            itemsize = itemsize + 3;
        }

        int gridviewWidth = itemsize * (LKCommonUtil.getScreenWidth(this) * 1 / 4 - LKCommonUtil.dip2px(this, 10));
        int itemWidth = LKCommonUtil.getScreenWidth(this) * 1 / 4 - LKCommonUtil.dip2px(this, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        gv_up_image.setLayoutParams(params); // 重点

        gv_up_image.setColumnWidth(itemWidth); // 重点

        gv_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5)); // 间距

        // NO_STRETCH keeps each column at itemWidth, so the grid's total width is set only by the
        // layout params above.
        gv_up_image.setStretchMode(NoScrollgridView.NO_STRETCH);

        gv_up_image.setNumColumns(itemsize); // 重点

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The pattern has two spaces between date and time. The same string is displayed and sent
        // as beginDate.
        meetTime = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd  HH:mm:ss");
        tv_meet_meet_time.setText(meetTime);
    }

    /**
     * 设置内容可以滚动
     *
     * @param editText
     */
    private void editTextScroll(EditText editText, final ScrollView scrollView) {
        // On touch down, the scroll view is told not to intercept, so dragging inside the content
        // field scrolls its text instead of the page; on release, normal page scrolling returns.
        // Returning false lets the EditText still handle the touch for cursor and focus.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.setFocusable(false);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.setFocusable(true);
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    private int noJoinPeopleNum;
    /**
     * Absentee ids from noJionId, sent as noParticipantIds; wiped along with the names when the
     * counts become equal.
     */
    private String noJionPeopleSId;

    /**
     * 不参会人员的值回显
     *
     * @param buff
     */
    @Override
    public void confirmButton(String buff) {
        // Called by the absentee dialog with the chosen names as one string, which is both
        // displayed and kept for the submit.
        tv_no_join.setText(buff);
        noJionPeopleS = buff;
    }

    @Override
    public void noJionId(String id) {
        // Called by the absentee dialog with the ids of the chosen members.
        noJionPeopleSId = id;
    }

}
