/*
 * Loads one problem-wall entry whose id arrives as the QUESTION_ID extra, fills the detail views
 * and shows attached images in a grid that opens a full-screen preview. Users whose stored role is
 * not 0 can also post a reply. Both the detail request and the reply request post to mHandler.
 * getData tells the two replies apart by their object type, QuestionDetialBean or
 * SubmitSuccessObj. The entry id used as the reply target is stored only when a detail reply is
 * shown, so a reply is meant to follow a successful load. dataUpdating separately handles
 * file-download messages by asking the system media scanner to index the saved file.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.QuestionDetialBean;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollgridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.log.LogOperate;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/***
 *
 * 问题跟踪提问详情
 */
@LKContentView(R.layout.activity_problem_detial)
public class ProblemDetialActivity extends PartyBaseActivity {
    @LKViewInject(R.id.rl_problem_detial_top)
    private JniTopBar rl_problem_detial_top;
    @LKViewInject(R.id.tv_problem_title)
    private TextView tv_problem_title;
    @LKViewInject(R.id.tv_type)
    private TextView tv_type;
    @LKViewInject(R.id.tv_problem_source)
    private TextView tv_problem_source;
    @LKViewInject(R.id.tv_range)
    private TextView tv_range;
    @LKViewInject(R.id.tv_task_branch)
    private TextView tv_task_branch;
    @LKViewInject(R.id.tv_ask_problem)
    private TextView tv_ask_problem;
    @LKViewInject(R.id.tv_problem_dsc)
    private TextView tv_problem_dsc;
    @LKViewInject(R.id.tv_questioner_detial)
    private TextView tv_questioner_detial;
    @LKViewInject(R.id.tv_qestion_rectify_response_people)
    private TextView tv_qestion_rectify_response_people;
    @LKViewInject(R.id.tv_qestion_rectify_measure)
    private TextView tv_qestion_rectify_measure;
    @LKViewInject(R.id.tv_qestion_rectify_tiem)
    private TextView tv_qestion_rectify_tiem;
    @LKViewInject(R.id.ll_problem_images)
    private LinearLayout ll_problem_images;
    @LKViewInject(R.id.et_problem_content)
    private EditText et_problem_content;
    @LKViewInject(R.id.gv_image)
    private NoScrollgridView gv_image;
    @LKViewInject(R.id.rl_replay)
    private RelativeLayout rl_replay;//角色为0时隐藏回复栏
    /**
     * Problem-wall id taken from the loaded detail and sent as problemWallId when replying. It
     * stays null until setData runs.
     */
    private String id;
    /**
     * Stored role type. 0 is also the default when nothing is saved, and it hides the reply bar.
     */
    private int curRoleId;
    private String questionId;
    /**
     * Full image URLs built in setData. The preview receives the whole list and the tapped grid
     * position picks the starting image.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    private int mPosition;

    @Override
    protected void initView() {
        super.initView();
        rl_problem_detial_top.setTitle("问题详情");
        rl_problem_detial_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        curRoleId = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        if(curRoleId == 0){
            rl_replay.setVisibility(View.GONE);
        }
        // The loader stays visible until getData or requestFail dismisses it.
        showLoder();
        questionId = getIntent().getStringExtra("QUESTION_ID");
        requestData(questionId);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // Reacts only to download messages that carry a File. Other messages fall through to the
        // base class handling.
        if (msg.what == LKOtherFinalList.RP_DOWNLOAD_FILE && msg.obj instanceof File) {
            File file = (File) msg.obj;
            if (file.exists()) {
                // From API 19 on, a single-file scan broadcast is sent. Older systems instead get
                // a media-mounted broadcast pointing at the camera DCIM folder.
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaIntent.setData(Uri.fromFile(file));
                    PartyApplication.getContext().sendBroadcast(mediaIntent);
                } else {
                    PartyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + LKOtherFinalList.PATH_CAMERA_DCIM)));
                }
                String filePath = file.getAbsolutePath();
                // Shows only the folder part of the path, up to and including the last slash.
                // Example: "/sdcard/DCIM/a.jpg" yields "/sdcard/DCIM/".
                LKToastUtil.showToastLong(this, "图片已保存至" + (filePath.substring(0, filePath.lastIndexOf("/") + 1)) + "文件夹");
            } else {
                LKToastUtil.showToastLong(this, "图片保存失败");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Dismissed for both reply types, since either request may have shown the loader.
        dismissLoder();
        if (msg.obj instanceof QuestionDetialBean) {
            QuestionDetialBean mBean = (QuestionDetialBean) msg.obj;
            int mStatus = mBean.getStatus();
            String mMsg = mBean.getMsg();
            switch (mStatus) {
                case StatusUtils.REQUEST_SUCCESS:
                    QuestionDetialBean.QuestionDetialDataBean mDataBean = mBean.problemWall;
                    // A successful reply without a problemWall object leaves the screen empty and
                    // id unset.
                    if (mDataBean != null) {
                        setData(mDataBean);
                    }

                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mMsg);
                    break;
            }
        }else if(msg.obj instanceof SubmitSuccessObj){
            SubmitSuccessObj mBean = (SubmitSuccessObj) msg.obj;
            int mStatus = mBean.getStatus();
            String mMsg = mBean.getMsg();
            switch (mStatus) {
                case StatusUtils.REQUEST_SUCCESS:
                    // After a successful reply the input is cleared and its hint reset so the same
                    // text is not sent twice.
                    et_problem_content.setText("");
                    et_problem_content.setHint("回复...");
                    LKToastUtil.showToastShort("提交成功!");
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                    // An expired session shows the timeout message and logs the user out, just as
                    // for the detail reply.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(mMsg);
                    break;
            }
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Any network failure closes the loader and shows a generic network error toast.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    private void setData(QuestionDetialBean.QuestionDetialDataBean bean){
        LogOperate.d("问题详情===============" + bean.toString());
        // source and classify must be non-null, because equals is called on them directly. A code
        // not listed leaves the view's existing text.
        if(bean.source.equals("FY")){
            tv_problem_source.setText("自己找");
        }else if(bean.source.equals("CA")){
            tv_problem_source.setText("群众提");
        }else if(bean.source.equals("SP")){
            tv_problem_source.setText("上级点");
        }else if(bean.source.equals("CD")){
            tv_problem_source.setText("集体议");
        }

        // Maps the category code to its display label in the same way as the source codes above.
        if(bean.classify.equals("OC")){
            tv_type.setText("组织建设");
        }else if(bean.classify.equals("IC")){
            tv_type.setText("产业建设");
        }else if(bean.classify.equals("PA")){
            tv_type.setText("精准扶贫");
        }else if(bean.classify.equals("PL")){
            tv_type.setText("民生实事");
        }else if(bean.classify.equals("DM")){
            tv_type.setText("民主管理");
        }else if(bean.classify.equals("PLR")){
            tv_type.setText("信访矛盾");
        }
        id = bean.id;
        tv_problem_title.setText(bean.title);
        // The asking branch and the asking member are optional. Their views stay unchanged when
        // these are absent.
        PartyBranchObj quizBranch = bean.quizBranch;
        if(quizBranch != null){
            tv_task_branch.setText(quizBranch.getName());
        }
        UserObj quizMember = bean.quizMember;
        if(quizMember != null){
            tv_ask_problem.setText(quizMember.getName());
        }
        tv_problem_dsc.setText(bean.content);
        tv_range.setText(bean.regionName);
        tv_questioner_detial.setText(bean.questioner + "");
        tv_qestion_rectify_response_people.setText(bean.personLiable + "");
        tv_qestion_rectify_measure.setText(bean.measures + "");
        tv_qestion_rectify_tiem.setText(bean.timeLimit + "");
        ArrayList<String> mArrayList = bean.imgPaths;
       // The image section is made visible only when paths exist. Each relative path gets the
       // server resource prefix and is added both to the adapter list and to imgPaths.
       if(mArrayList != null && mArrayList.size() > 0){
           ll_problem_images.setVisibility(View.VISIBLE);
           ArrayList<ShowImagesObj> arrayList = new ArrayList<>();
           for (int i = 0; i < mArrayList.size(); i++) {
               ShowImagesObj showImagesObj = new ShowImagesObj();
               showImagesObj.url = "http://203.0.113.10:8087/res/" + mArrayList.get(i);
               arrayList.add(showImagesObj);
               imgPaths.add(showImagesObj.url);
           }
           ImagesDetialAdapter mImagesAdapter = new ImagesDetialAdapter(arrayList,this);
           gv_image.setAdapter(mImagesAdapter);
        }
    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = {R.id.gv_image})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the preview only when image URLs exist, passing the full list and the tapped
        // index.
        if(imgPaths != null && imgPaths.size() >0) {
            Intent intent = new Intent(this, PictureNetPreviewActivity.class);
            intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPaths);
            intent.putExtra(LKOtherFinalList.IMAGE_POSITION, position);
            startActivity(intent);
        }
    }

    /**
     * Posts the entry id with the stored session id (empty if none saved). The reply reaches
     * getData as a QuestionDetialBean.
     */
    private void requestData(String mQuesId){
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("id",mQuesId);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/findProblemWallDetailInfo", mParam, QuestionDetialBean.class, false);
    }
    /**
     * Posts the reply text for the given problem-wall id. The reply reaches getData as a
     * SubmitSuccessObj.
     */
    private void SubmitData(String mProbId,String mContent){
        String mSessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("SESSIONID", mSessionId);
        mParam.put("problemWallId",mProbId);
        mParam.put("replyContent",mContent);
        LKPostRequest.getData(mHandler, "http://203.0.113.10:8087/wn/mobile/problemWallReply", mParam, SubmitSuccessObj.class, false);
    }

    @LKEvent(value = {R.id.tv_send})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_send:
                String mConent = et_problem_content.getText().toString();
                // Empty input is rejected with a toast before any loader or request.
                if(TextUtils.isEmpty(mConent)){
                    LKToastUtil.showToastShort("请输入回复内容");
                    return;
                }
                showLoder();
                SubmitData(id,mConent);

                break;
        }
    }
}
