/*
 * Android screen for filling in and submitting a meeting record: title, type, time, expected and
 * actual attendance, absent members, place, content, up to eight images and one video. Images and
 * the video go to the server as soon as they are chosen, and the ids the server returns are kept
 * in fields; submit later sends the text fields together with those ids. Absent members are picked
 * in ChoseNoJoinPeopleDialog from a branch member list fetched during initData, and the dialog
 * reports names and ids back through confirmButton and noJionId. Results from the type screen, the
 * video picker or recorder and the image selector arrive in onActivityResult and start the
 * uploads.
 */
package com.velneria.partywork.activity.practicable;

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
 * The layout is bound through LKContentView. OnDateSetListener lets the time picker report to
 * onDateSet, and the dialog interface lets the absent-member dialog call confirmButton and
 * noJionId.
 */
@LKContentView(R.layout.activity_send_double_grasp_promotion)
public class SendPracticableFourActivity extends PartyBaseActivity implements OnDateSetListener, ChoseNoJoinPeopleDialog.NoJionPeopleDialog {

    @LKViewInject(R.id.topbar_asdgp_top)
    private JniTopBar topbar_asdgp_top;//头部标题

    @LKViewInject(R.id.et_asdgp_meet_name)
    private ContainsEmojiEditText et_asdgp_meet_name;//提交会议名
    @LKViewInject(R.id.tv_asdgp_meet_time)
    private TextView tv_asdgp_meet_time;//会议时间业务回显
    @LKViewInject(R.id.et_asdgp_meet_yjoin_num)
    private ContainsEmojiEditText et_asdgp_meet_yjoin_num;//提交的应到人数
    @LKViewInject(R.id.et_asdgp_meet_sjoin_num)
    private ContainsEmojiEditText et_asdgp_meet_sjoin_num;//提交的实际参会人数
    @LKViewInject(R.id.et_asdgp_meet_address_name)
    private ContainsEmojiEditText et_asdgp_meet_address_name;//提交会议地点
    @LKViewInject(R.id.et_asdgp_meet_content)
    private ContainsEmojiEditText et_asdgp_meet_content;//提交内容
    @LKViewInject(R.id.tv_asdgp_branch)
    private TextView tv_asdgp_branch;//支部名
    @LKViewInject(R.id.tv_asdgp_no_join)
    private TextView tv_asdgp_no_join;//未参会人员名

    @LKViewInject(R.id.iv_asdgp_video)
    private ImageView iv_asdgp_video;//上传视频
    @LKViewInject(R.id.iv_asdgp_player)
    private ImageView iv_asdgp_player;//视频播放按钮

    @LKViewInject(R.id.gv_asdgp_up_image)
    private NoScrollgridView gv_asdgp_up_image;//上传图片

    @LKViewInject(R.id.tv_asdgp_meet_type)
    private TextView tv_asdgp_meet_type;//会议类型

    @LKViewInject(R.id.sv_asdgp)
    private ScrollView sv_asdgp;

    /***
     * 应到人数减实到人数 = 未参会人数
     */
    private int noJoinPeople;

    /**
     * Set only from the type screen's result in onActivityResult, so it stays null until a type
     * has been chosen; submit passes it as typeId.
     */
    private String typeID;//类型ID

    /**
     * videoID and videoName are filled by a successful video upload and cleared by a successful
     * video delete; submit passes them as videoId and videoRealName, so both are null when no
     * video is attached.
     */
    private String videoID;//视频ID
    private String videoName;//视频名
    /**
     * 当前处理的图片序号
     */
    private int index = 0;
    /**
     选中时间格式
     */
    private String meetTime;

    private String branchName;//党支部名
    private String branchId;//党支部id

    /**
     * One server id per uploaded image, kept in the same order as imagePathSuccess because both
     * are appended in the same upload callback and removed at the same index; mPosition relies on
     * this to find the id of a long-pressed thumbnail.
     */
    private ArrayList<String> imageID;//上传图片id
    /**
     * Scratch list: submitData copies imageID into it, reads the imgId keys from it, then clears
     * it, so a second submit does not carry the first submit's ids twice.
     */
    private ArrayList<String> imageUPID;//提交时使用的图片id
    /**
     * The same list object is handed to mAdpater, and only images whose upload succeeded are
     * added, so the grid shows uploaded images only.
     */
    private ArrayList<UpiamgesObj> imagePathSuccess;//上传图片
    private UpImageAdapter mAdpater;
    /**
     * 成功上传图片数量
     */
    private int successImageNum;
    /**
     * 本地选择图片
     */
    private ArrayList<String> imagePathUp;
    /**
     * Created in onActivityResult just before updateVideoFile and cancelled inside that upload's
     * callbacks.
     */
    private ProgressDialog progressDialog;//视频上传加载框
    //是否上传视频完成
    private boolean isComlpete;
    /**
     * Local path of the chosen or recorded video; used for the thumbnail after upload and for
     * playback once isComlpete is true.
     */
    private String VideoPath;
    /**
     * 视频上传成功后点击长按事件对话框
     */
    private Dialog mVideoDeleteDialog;
    /**
     * 图片删除弹出框
     */
    private Dialog mDialog;
    /**
     * 长按的图片位置
     */
    private int mPosition;

    /**
     * Names and ids come from the dialog callbacks, are cleared by the expected-count watcher when
     * nobody is absent, and are sent as noParticipant and noParticipantIds.
     */
    private String noJionPeopleS;//未参会人员姓名
    private String noJionPeopleSId;//未参会人员IDS

    /**
     * Passed to VideoUtil.handleVideoResult when a video picked from local storage comes back.
     */
    private ContentResolver contentResolver;
    /**
     * 选择未参会人员对话框
     */
    private ChoseNoJoinPeopleDialog mNoJoinPeopleDialog;

    /**
     * Built once by initSeleteDate; the picked time reaches onDateSet.
     */
    private TimePickerDialog mPickerDialog;

    /**
     * Filled by requestNoJoinMemberData and handed to the absent-member dialog each time it opens;
     * it stays empty if that request fails.
     */
    private ArrayList<BranchMemberDataListObj> mData = new ArrayList<>();

    /**
     * 选择视频对话框
     */
    private Dialog bottomDialog;

    @Override
    protected void initView() {
        super.initView();

        topbar_asdgp_top.setTitle(getResources().getString(R.string.string_ptacticable_title));
        // The left button closes the screen; the right button has no action.
        topbar_asdgp_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
        // The picker and both dialogs are built once here and reused; the show calls in onClick
        // and onLongClick depend on this having run.
        initSeleteDate();
        initVideoDialog();
        initDeleteVideoDialog();
        // Lets the content box scroll its own text while it sits inside the outer ScrollView.
        editTextScroll(et_asdgp_meet_content, sv_asdgp);

        // Only the expected-count field is watched; edits to the actual-count field do not trigger
        // this.
        et_asdgp_meet_yjoin_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    String sjoinNum = et_asdgp_meet_sjoin_num.getText().toString().trim();
                    if (!TextUtils.isEmpty(sjoinNum)) {
                        // When the expected count equals the actual count, e.g. 12 and 12, nobody
                        // is absent, so names and ids chosen earlier are cleared. The comparison
                        // is on text, so "012" and "12" are not treated as equal.
                        if (s.toString().trim().equals(sjoinNum)) {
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
        contentResolver = getContentResolver();
        // The lists must exist before the adapter below is built, since the adapter is given
        // imagePathSuccess itself.
        imageID = new ArrayList<>();
        imageUPID = new ArrayList<>();
        imagePathSuccess = new ArrayList<>();
        imagePathUp = new ArrayList<>();


        // Both values come from preferences with an empty default.
        branchName = LKPrefUtil.getString(InfoFinlist.ORG_NAME, "");
        branchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        // Must run after branchId is read, because the member request sends branchId as
        // partyBranchId.
        requestNoJoinMemberData();

        tv_asdgp_branch.setText(branchName);
        // Points the dialog's callbacks back at this activity.
        mNoJoinPeopleDialog = new ChoseNoJoinPeopleDialog(this);
        mNoJoinPeopleDialog.setDialog(this);
        //删除图片
        initDialog();
        // The 8 matches the image cap used in pickImage; adds and removes on imagePathSuccess show
        // after notifyDataSetChanged.
        mAdpater = new UpImageAdapter(imagePathSuccess, this, 8);
        gv_asdgp_up_image.setAdapter(mAdpater);

        // Sizes the grid for the current, initially empty, image list.
        horizontal_layout();
    }

    /**
     * 更新图片到服务器
     *
     * @param file
     */
    private void updateFile(final File file) {
        // Uploads one compressed image as a form post with the session id; each picked image gets
        // its own call.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SESSIONID", sessionId);
        params.put("img", file);
        LKHttp.upLoad("http://203.0.113.10:8087/wn/mobile/uploadImage", params, UploadImageBean.class, new BaseCallBack<UploadImageBean>(this) {
            @Override
            public void onSuccess(String url, UploadImageBean uploadImageBean) {
                super.onSuccess(url, uploadImageBean);
                if (null == uploadImageBean) {
                    return;
                }
                int status = uploadImageBean.getStatus();
                String msg = uploadImageBean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // successImageNum counts uploads already finished in this batch, so it
                        // equals size minus one only for the last one: with 3 images picked, the
                        // third success sees 2 == 3-1 and closes the loader. Failure branches
                        // close it as well.
                        if (successImageNum == imagePathUp.size() - 1) {
                            dismissLoder();
                        }
                        String imageId = uploadImageBean.imageId;

                        // The id and the path are appended in the same callback so imageID and
                        // imagePathSuccess keep matching positions.
                        imageID.add(imageId);
                        UpiamgesObj imgs = new UpiamgesObj();
                        imgs.path = file.getPath();

                        imagePathSuccess.add(imgs);
                        successImageNum++;
                        mAdpater.notifyDataSetChanged();
                        // Widens the grid for the new image count.
                        horizontal_layout();

                        break;
                    // An expired session shows a toast and logs out through the application; every
                    // request in this screen handles this status the same way.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    // A server-side error closes the loader and shows the server's message.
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
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 删除图片
     * @param imageId
     */
    private void deleteImage(String imageId) {
        // Deletes one uploaded image on the server by its id; the local lists change only after
        // the server confirms.
        DeleteImageRequestObj params = new DeleteImageRequestObj();
        params.setImageId(imageId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/deleteImageById", params, DeleteDataObj.class, new BaseCallBack<DeleteDataObj>(this) {
            @Override
            public void onSuccess(String url, DeleteDataObj obj) {
                super.onSuccess(url, obj);
                if (null == obj) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:

                        try {
                            // mPosition is the thumbnail long-pressed before the confirm dialog;
                            // both lists drop that index together so later thumbnails still match
                            // their ids. Removal errors are swallowed so the grid still refreshes.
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
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 更新视频到服务器
     *
     * @param file
     */
    private void updateVideoFile(File file) {
        // Uploads the chosen or recorded video file; the returned id and name are what submit
        // later sends.
        UploadVideoRequestObj params = new UploadVideoRequestObj();
        params.setVideoFile(file);

        LKHttp.upLoad("http://203.0.113.10:8087/wn/mobile/uploadVideo", params, UploadVideoBean.class, new BaseCallBack<UploadVideoBean>(this) {
            @Override
            public void onSuccess(String url, UploadVideoBean bean) {
                super.onSuccess(url, bean);
                if (null == bean) {
                    return;
                }
                // The loader closes on any non-null reply, before the status is examined.
                progressDialog.cancel();
                int status = bean.getStatus();
                String msg = bean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        videoID = bean.videoId;
                        videoName = bean.videoName;
                        // The thumbnail is shown only when a local path is known; setting
                        // isComlpete makes a tap play the video instead of opening the chooser,
                        // and enables long-press deletion.
                        if (!TextUtils.isEmpty(VideoPath)) {
                            iv_asdgp_video.setVisibility(View.VISIBLE);
                            isComlpete = true;
                            // Glide draws a frame from the local video file into the video slot.
                            Glide.with(SendPracticableFourActivity.this).load(VideoPath).into(iv_asdgp_video);
                            LKToastUtil.showToastShort("上传成功!");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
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
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                progressDialog.cancel();
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 查询党支部成员
     */
    private void requestNoJoinMemberData() {
        // The user id is read from the new request object and written back into it as its id,
        // along with the branch id loaded from preferences.
        BranchMemberListRequestObj params = new BranchMemberListRequestObj();
        String userId = params.getUserId();
        params.setId(userId);
        params.setPartyBranchId(branchId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findMemberListByPartyBranchId", params, BranchMemberListObj.class, new BaseCallBack<BranchMemberListObj>(this) {
            @Override
            public void onSuccess(String url, BranchMemberListObj obj) {
                super.onSuccess(url, obj);
                if (null == obj) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchMemberDataListObj> dataList = obj.getDataList();
                        // A missing or empty list leaves mData unchanged; otherwise members are
                        // appended.
                        if (dataList != null && dataList.size() > 0) {

                            mData.addAll(dataList);
                        }

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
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
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 提交数据
     */
    private void submitData(String title, String typeId, String toBeCount, String toCount, String beginDate, String noParticipant, String noParticipantIds, String content, String videoId, String videoRealName, String meetingPlace) {
        // imageID is copied so the keys below can be filled from a list of known size.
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
        // With n ids, where n is 1 to 8, keys imgId1 to imgIdn are set: 3 ids send imgId1, imgId2
        // and imgId3. Each branch tests the size against the next count up.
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

        LKHttp.post("http://203.0.113.10:8087/wn/mobile/addFourModer", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj obj) {
                super.onSuccess(url, obj);
                if (null == obj) {
                    return;
                }
                int status = obj.getStatus();
                String msg = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        /**
                         * 清理视频缓存
                         */
                        LKCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the video cache directory once the record has been
                                // accepted.
                                RPDataCleanUtils.cleanVideoCacheDir(PartyApplication.getContext());
                            }
                        });
                        LKToastUtil.showToastShort("提交成功!");
                        // If a SearchBranch listener is registered it is called with two empty
                        // strings before this screen closes.
                        SearchBranchInterfaces.SearchBranch region = SearchBranchInterfaces.getInstance().getRegion();
                        if (region != null) {
                            region.confirmButton("", "");
                        }
                        finish();
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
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
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

        // Runs as soon as the request is queued, not after its reply; the map already holds the id
        // strings, so clearing the list does not change what is sent.
        imageUPID.clear();
    }

    /**
     * 删除视频
     *
     * @param videoId
     */
    private void deleteVideoFile(String videoId) {
        // Deletes the uploaded temporary video on the server; local video state is reset only
        // after success.
        DeleteVideoRequestObj params = new DeleteVideoRequestObj();
        params.setVideoId(videoId);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/deleteTempVideoById", params, DeleteVideoFileBean.class, new BaseCallBack<DeleteVideoFileBean>(this) {
            @Override
            public void onSuccess(String url, DeleteVideoFileBean bean) {
                super.onSuccess(url, bean);
                if (null == bean) {
                    return;
                }
                int status = bean.getStatus();
                String msg = bean.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        LKToastUtil.showToastShort("删除成功!");
                        // Restores the placeholder icon and hides the play button and its label.
                        iv_asdgp_video.setImageResource(R.mipmap.icon_video_image);
                        iv_asdgp_player.setVisibility(View.GONE);
                        findViewById(R.id.tv_asdgp_player).setVisibility(View.GONE);
                        //是否上传视频完成
                        isComlpete = false;
                        // With path and ids cleared, the next tap opens the chooser again and a
                        // later submit sends no video.
                        VideoPath = null;
                        videoID = null;
                        videoName = null;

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
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 添加视频的长按事件
     *
     * @param view
     * @return
     */
    @LKEvent(type = View.OnLongClickListener.class, value = {R.id.iv_asdgp_video})
    private boolean onLongClick(View view) {
        // Deletion is offered only after a successful upload; returning true consumes the long
        // press so no click follows it.
        if (isComlpete) {
            mVideoDeleteDialog.show();
        }
        return true;
    }

    @LKEvent(type = View.OnClickListener.class, value = {R.id.rl_asdgp_meet_time, R.id.tv_asdgp_submit, R.id.iv_asdgp_video, R.id.rl_asdgp_meet_type, R.id.rl_asdgp_no_join, R.id.iv_asdgp_player})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_asdgp_meet_time:
                // The picked time arrives in onDateSet, which fills meetTime.
                mPickerDialog.show(getFragmentManager(), "tag");
                break;
            case R.id.tv_asdgp_submit:
                /**
                 * 提交会议标题
                 */
                String title = et_asdgp_meet_name.getText().toString();
                /**
                 * 提交应到人数
                 */
                String toBeCount = et_asdgp_meet_yjoin_num.getText().toString();
                /**
                 * 提交实到人数
                 */
                String toCount = et_asdgp_meet_sjoin_num.getText().toString();
                /**
                 * 提交会议地址和内容
                 */
                String address = et_asdgp_meet_address_name.getText().toString();
                String content = et_asdgp_meet_content.getText().toString();

                {
                    // Checks run in order and the first failure shows its toast and stops; the
                    // time check reads meetTime, which only onDateSet sets, not the text of a
                    // field.
                    if (TextUtils.isEmpty(title)) {
                        LKToastUtil.showToastShort("请输入会议标题");
                        return;
                    }
                    if (TextUtils.isEmpty(toBeCount)) {
                        LKToastUtil.showToastShort("请输入应到人数");
                        return;
                    }
                    if (TextUtils.isEmpty(toCount)) {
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
                    int yshd;
                    int sshd;
                    // Parsing only confirms both counts are whole numbers, so "abc" or "3.5" is
                    // rejected; the original strings are what get submitted.
                    try {
                        yshd = Integer.parseInt(toBeCount);
                        sshd = Integer.parseInt(toCount);
                    } catch (NumberFormatException e) {
                        LKToastUtil.showToastShort("请输入正确的人数");
                        return;
                    }

                    if (TextUtils.isEmpty(content)) {
                        LKToastUtil.showToastShort("请输入内容");
                        return;
                    }
                }


                showLoder();
                // Argument order follows submitData's parameters: toBeCount comes before toCount,
                // meetTime is sent as beginDate and the address goes last as meetingPlace.
                submitData(title, typeID, toBeCount, toCount, meetTime, noJionPeopleS, noJionPeopleSId, content, videoID, videoName, address);

                break;
            case R.id.iv_asdgp_video:

                /**
                 * 视频播放，未上传视频条件
                 */
                boolean requestCamera = LKPermissionUtil.getInstance().requestCamera(this);
                boolean requestSD = LKPermissionUtil.getInstance().requestSD(this);
                boolean requestAudio = LKPermissionUtil.getInstance().requestAudio(this);

                // All three permission requests must return true; otherwise only a toast is shown.
                if (requestCamera && requestSD && requestAudio) {


                    // After a successful upload a tap plays the local video; before that it opens
                    // the choose-or-record dialog.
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
            case R.id.rl_asdgp_no_join:

                // The dialog opens only when both counts are present and numeric.
                String yjoinNum = et_asdgp_meet_yjoin_num.getText().toString().trim();//应参会人数
                String sjoinNum = et_asdgp_meet_sjoin_num.getText().toString().trim();//实际参会人数

                if (TextUtils.isEmpty(yjoinNum)) {
                    LKToastUtil.showToastShort("请输入应到人数");
                    return;
                }

                if (TextUtils.isEmpty(sjoinNum)) {
                    LKToastUtil.showToastShort("请输入实到人数");
                    return;
                }

                int yNum;
                int sNum;
                try {
                    yNum = Integer.parseInt(yjoinNum);
                    sNum = Integer.parseInt(sjoinNum);
                } catch (NumberFormatException e) {
                    LKToastUtil.showToastShort("请输入正确的人数");
                    return;
                }

                // For example expected 10 and actual 7 gives 3, which the dialog receives with the
                // member list; if actual exceeds expected the negative difference is passed as it
                // is.
                noJoinPeople = yNum - sNum;
                mNoJoinPeopleDialog.setMemberData(mData, noJoinPeople);

                mNoJoinPeopleDialog.show();
                break;
            case R.id.rl_asdgp_meet_type://会议类型

                // Request code 98 is matched in onActivityResult, which also expects result code
                // 98.
                startActivityForResult(new Intent(SendPracticableFourActivity.this, PracticableFourTypeActivity.class), 98);
                break;
        }
    }

    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.gv_asdgp_up_image})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equal to the number of uploaded images is the cell after the last one and
        // opens the picker; any other position opens the preview with the whole list and the
        // tapped index.
        if (position == imagePathSuccess.size()) {
            pickImage();
        } else {
            if (null != imagePathSuccess) {
                Intent intent = new Intent(this, PicturepreviewActivity.class);
                intent.putParcelableArrayListExtra(LKOtherFinalList.IMAGE_PATH, imagePathSuccess);
                intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
                startActivity(intent);
            }

        }
    }

    @LKEvent(type = AdapterView.OnItemLongClickListener.class, value = {R.id.gv_asdgp_up_image})
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only image cells record their position for the delete dialog; the cell after the last
        // image is ignored. Returning true consumes the long press.
        if (position != imagePathSuccess.size()) {
            mPosition = position;
            mDialog.show();
        }
        return true;
    }

    /**
     * 选择视频的按钮对话框
     */
    private void initVideoDialog() {
        // Reuses a layout whose two buttons are relabelled here: one opens the local video chooser
        // with VIDEO_CHOSE_REQUEST, the other opens VideoActivity with VIDEO_RECORD_REQUEST. Each
        // button closes the dialog first.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_personal_head, null);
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
                VideoUtil.ChoseVideo(SendPracticableFourActivity.this, LKOtherFinalList.VIDEO_CHOSE_REQUEST);
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                Intent intent = new Intent(SendPracticableFourActivity.this, VideoActivity.class);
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
        // The picked time goes to onDateSet; the wheels do not wrap, start at the current time and
        // stop at a fixed offset before now.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择年份")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 63072000000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_DD381C))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_9A9A9A))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * 删除视频对话框
     */
    private void initDeleteVideoDialog() {
        // Confirm dialog for removing the uploaded video; the delete request is sent only when
        // videoID is non-empty.
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mVideoDeleteDialog = new Dialog(this, R.style.Dialog);
        mVideoDeleteDialog.setContentView(view);
        TextView dailogNeiRong = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView dailogOk = (TextView) view.findViewById(R.id.dailog_ok);
        TextView dailogCancel = (TextView) view.findViewById(R.id.dailog_cancel);
        dailogNeiRong.setText("确定要删除该视频？");
        dailogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDeleteDialog.cancel();
                if (!TextUtils.isEmpty(videoID)) {
                    showLoder();
                    deleteVideoFile(videoID);
                }
            }
        });
        dailogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDeleteDialog.cancel();
            }
        });

    }

    private void initDialog() {
        // Confirm dialog for removing one image; it acts on mPosition, which the grid long press
        // sets just before showing it.
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
        mDialog = new Dialog(this, R.style.Dialog);
        mDialog.setContentView(view);
        TextView dailogNeiRong = (TextView) view.findViewById(R.id.dailog_neirong);
        TextView dailogOk = (TextView) view.findViewById(R.id.dailog_ok);
        TextView dailogCancel = (TextView) view.findViewById(R.id.dailog_cancel);
        dailogNeiRong.setText("确定要删除该照片？");
        dailogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                try {
                    // Reads the id at the long-pressed position, which matches the thumbnail
                    // because imageID and imagePathSuccess are kept aligned.
                    if (null != imageID.get(mPosition)) {
                        showLoder();
                        deleteImage(imageID.get(mPosition));

                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    LKLogUtil.e("ArrayIndexOutOfBoundsException");
                }
            }
        });
        dailogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * 本地获取图片到选择
     */
    private void pickImage() {

        // The cap is 8 minus the images already uploaded, e.g. 5 uploaded allows 3 more; selection
        // is multi-pick in 3 columns with a camera option.
        ImageSelector.getInstance()
                .setSelectModel(ImageSelector.MODE_MULTI)
                .setMaxCount(8 - imagePathSuccess.size())
                .setGridColumns(3)
                .setShowCamera(true)
                .startSelect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 98://选择类型

                // The type screen must also return result code 98; its name is shown and its id
                // kept for submit.
                if (resultCode == 98) {
                    String typeName = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_NAME);
                    typeID = data.getStringExtra(LKOtherFinalList.SUPERVISION_TYPE_ID);
                    tv_asdgp_meet_type.setText(typeName);
                }

                break;
            case LKOtherFinalList.VIDEO_CHOSE_REQUEST://本地选择视频
                // VideoPath takes whatever handleVideoResult returns, even an empty value, and an
                // upload starts only when the file exists.
                if (TextUtils.isEmpty(VideoPath = VideoUtil.handleVideoResult(this, resultCode, data, contentResolver))) {
                    return;
                } else {
                    File file = new File(VideoPath);
                    if (file.exists()) {
                        // An indeterminate loader stays up until updateVideoFile's callback
                        // cancels it.
                        progressDialog = ProgressDialog.show(this, "请稍等...", "视频正在上传中...", true);
                        updateVideoFile(file);
                    }
                }
                break;
            case LKOtherFinalList.VIDEO_RECORD_REQUEST://拍摄视频返回
                // The recording screen signals success with a result code equal to the request
                // code, and the path comes from an extra.
                if (resultCode == LKOtherFinalList.VIDEO_RECORD_REQUEST) {
                    VideoPath = data.getStringExtra(LKOtherFinalList.PATH_VIDEO_PATH);
                    LKLogUtil.e("视频地址==" + VideoPath);
                    if (TextUtils.isEmpty(VideoPath)) {
                        return;
                    } else {
                        File file = new File(VideoPath);
                        if (file.exists()) {
                            progressDialog = ProgressDialog.show(this, "请稍等...", "视频正在上传中...", true);
                            updateVideoFile(file);
                        }
                    }
                }
                break;
            case ImageSelector.REQUEST_CODE:
                //图片获取
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("selected_result");
                    if (pathList == null) {
                        return;
                    }
                    // Resets the batch: imagePathUp lists this batch so updateFile can tell when
                    // its last upload has finished, and successImageNum restarts at zero.
                    imagePathUp.clear();
                    index = 0;
                    successImageNum = 0;
                    showLoder();
                    for (int i = 0; i < pathList.size(); i++) {
                        index = i;
                        imagePathUp.add(pathList.get(i));
                        String imagePath = pathList.get(i);
                        // Each image is compressed on its own, in RGB_565 into the default
                        // compress directory, and the callback uploads the result; when no output
                        // file exists the loader is closed and a toast is shown.
                        Flora.with(this)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .maxFileSize(1)
                                .compressTaskNum(1)
                                .safeMemory(2)
                                .diskDirectory(FileUtil.getDefaultFileCompressDirectory())
                                .load(imagePath)
                                .compress(new com.syranor.flora.callback.Callback<String>() {
                                    @Override
                                    public void callback(String path) {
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
            default:
                break;
        }
    }

    public void horizontal_layout() {
        // 图片数达到8张时只多留一列，否则多留三列
        int all_length = 0;
        int numColumns = 0;
        if (imagePathSuccess.size() == 8) {
            all_length = imagePathSuccess.size() + 1;
            numColumns = imagePathSuccess.size() + 1;
        } else {
            all_length = imagePathSuccess.size() + 3;
            numColumns = imagePathSuccess.size() + 3;

        }

        // Each cell is a quarter of the screen width minus 10dp: on a 1080px screen where 10dp is
        // 30px, a cell is 240px, and with 2 images the grid is 5 × 240 = 1200px wide.
        int gridview_width = (all_length) * (LKCommonUtil.getScreenWidth(this) * 1
                / 4 - LKCommonUtil.dip2px(this, 10));
        int item_width = LKCommonUtil.getScreenWidth(this) * 1 / 4
                - LKCommonUtil.dip2px(this, 10);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridview_width, LinearLayout.LayoutParams.MATCH_PARENT);


        gv_asdgp_up_image.setLayoutParams(params);
        gv_asdgp_up_image.setColumnWidth(item_width);
        gv_asdgp_up_image.setHorizontalSpacing(LKCommonUtil.dip2px(this, 5));
        gv_asdgp_up_image.setStretchMode(GridView.NO_STRETCH);
        // The column count equals the cell count, so all cells sit in a single row.
        gv_asdgp_up_image.setNumColumns(numColumns);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The format has two spaces between date and time; once meetTime is non-empty the submit
        // time check passes.
        String time = DateFormatUtil.getFormatTime(millseconds, "yyyy-MM-dd  HH:mm:ss");
        meetTime = time;
        tv_asdgp_meet_time.setText(time);
    }

    private void editTextScroll(final EditText editText, final ScrollView scrollView) {

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down the outer ScrollView may not intercept, so drags scroll
                // the text box; lifting the finger restores normal scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.setFocusable(false);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.setFocusable(true);
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });

    }

    @Override
    public void confirmButton(String memberData) {
        // Called by the absent-member dialog with the chosen names, which are shown and later sent
        // as noParticipant.
        tv_asdgp_no_join.setText(memberData);
        noJionPeopleS = memberData;
    }

    @Override
    public void noJionId(String memberIds) {
        // Called by the same dialog with the chosen ids, later sent as noParticipantIds.
        noJionPeopleSId = memberIds;
    }
}
