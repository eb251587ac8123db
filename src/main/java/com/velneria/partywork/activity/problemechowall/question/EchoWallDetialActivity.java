/*
 * Shows one problem-wall question with its replies and lets the person who asked it rate the
 * handling once with stars. initData takes the question id from push extras or the QUESTION_ID
 * intent extra, posts the detail request, and prepares the star bar and reply adapter. Every
 * response comes back through the base class's getData, which tells the detail result from the
 * rating result by object type. setData fills the fields, builds full image URLs for the preview,
 * and shows the rating block only to the asker. echoID is the key that both requests send.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.adapter.RechoReplayAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.EchoWallReplyObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.QuestionDetialBean;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.view.NoScrollgridView;
import com.velneria.partywork.view.star.StarLayoutParams;
import com.velneria.partywork.view.star.StarLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_echo_wall_detial)
public class EchoWallDetialActivity extends PartyBaseActivity {
    @LKViewInject(R.id.top_echo_detial_bar)
    private JniTopBar top_echo_detial_bar;
    @LKViewInject(R.id.lv_echo_replay)
    private NoScrollListView lv_echo_replay;
    @LKViewInject(R.id.tv_problem_title)
    private TextView tv_problem_title;
    @LKViewInject(R.id.tv_problem_source)
    private TextView tv_problem_source;
    @LKViewInject(R.id.tv_problem_dsc)
    private TextView tv_problem_dsc;
    @LKViewInject(R.id.tv_echo_questioner_detial)
    private TextView tv_echo_questioner_detial;
    @LKViewInject(R.id.tv_rectify_response_people)
    private TextView tv_rectify_response_people;
    @LKViewInject(R.id.tv_rectify_measure)
    private TextView tv_rectify_measure;
    @LKViewInject(R.id.tv_rectify_tiem)
    private TextView tv_rectify_tiem;
    @LKViewInject(R.id.tv_task_branch)
    private TextView tv_task_branch;
    @LKViewInject(R.id.tv_ask_problem)
    private TextView tv_ask_problem;
    @LKViewInject(R.id.gv_image)
    private NoScrollgridView gv_image;
    @LKViewInject(R.id.rb_normal)
    private StarLinearLayout rb_normal;
    @LKViewInject(R.id.tv_title_logo)
    private TextView tv_title_logo;
    @LKViewInject(R.id.rl_comment)
    private RelativeLayout rl_comment;
    @LKViewInject(R.id.ll_image)
    private LinearLayout ll_image;
    @LKViewInject(R.id.v_line)
    private View v_line;
    @LKViewInject(R.id.tv_send)
    private TextView tv_send;
    @LKViewInject(R.id.tv_range)
    private TextView tv_range;
    @LKViewInject(R.id.tv_type)
    private TextView tv_type;
    private int mPosition;
    /**
     * Logged-in user's id; it is read in initData and compared with the asker's id in setData.
     */
    private String userID;
    /**
     * Rating already stored on the question; empty or null means no rating yet.
     */
    private String statisfaction;
    private String id;
    private RechoReplayAdapter mAdapter;
    /**
     * Question id sent with both the detail request and the rating. It stays null when the push
     * payload fails to parse or is not an echo-wall push.
     */
    private String echoID;
    /**
     * Backs mAdapter by reference; replies from each successful detail response are appended here.
     */
    private ArrayList<EchoWallReplyObj> mData = new ArrayList<>();
    /**
     * Full image URLs in grid order, so the position of a grid click indexes the same picture in
     * the preview.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        top_echo_detial_bar.setTitle("问题详情");
        top_echo_detial_bar.setEventInterface(new JniTopBar.EventInterface() {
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
        Bundle extras = getIntent().getExtras();
        // opened from a push notification: the question id comes in the push extras
        if (extras != null && !TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))){
            // Expects a JSON object whose ECHOWALL field holds the literal ECHOWALL. For example,
            // {"ECHOWALL":"ECHOWALL","detailId":"42"} gives echoID 42, while any other value
            // leaves echoID null. A parse error is swallowed, and echoID also stays null.
            try {
                JSONObject jsonObject = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                String echowall = jsonObject.optString("ECHOWALL");
                if ("ECHOWALL".equals(echowall)){
                    echoID = jsonObject.optString("detailId");
                }
            } catch (JSONException e) {

            }
        }else {
            // Also taken when extras exist but carry no push payload.
            echoID = getIntent().getStringExtra("QUESTION_ID");
        }


        // The loader is dismissed in getData or requestFail, whichever one answers the request.
        showLoder();
        // Defaults to an empty string. setData requires a non-empty asker id that equals this one,
        // so without a stored id the rating block stays hidden.
        userID = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        requestData(echoID);

        StarLayoutParams params = new StarLayoutParams();
        // Sets up five selectable stars, none selected at first, spaced 10 dp converted to pixels;
        // the count the user picks is what onClick submits.
        params.setNormalStar(ContextCompat.getDrawable(this, R.mipmap.icon_gary_star))
                .setSelectedStar(ContextCompat.getDrawable(this, R.mipmap.icon_yellow_star)).setSelectable(true)
                .setSelectedStarNum(0).setTotalStarNum(5).setStarHorizontalSpace(LKCommonUtil.dip2px(this, 10));
        rb_normal.setStarParams(params);
        mAdapter = new RechoReplayAdapter(mData, this);
        lv_echo_replay.setAdapter(mAdapter);
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        switch (msg.what){
            case LKOtherFinalList.RP_DOWNLOAD_FILE:
                if (msg.obj instanceof File) {
                    File currentGalleryFile = (File) msg.obj;
                    if (!currentGalleryFile.exists()) {
                        LKToastUtil.showToastLong(this, "图片保存失败");
                        return;
                    }
                    String absolutePath = currentGalleryFile.getAbsolutePath();
                    // Keeps the path up to and including the last slash, so /sdcard/pics/a.jpg
                    // becomes /sdcard/pics/ in the message.
                    String tmpTips = "图片已保存至" + absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1) + "文件夹";
                    LKToastUtil.showToastLong(this, tmpTips);
                }
                break;
        }

    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        // Runs before the type check, so the loader closes for a detail response, a rating
        // response or any other object.
        dismissLoder();
        if (msg.obj instanceof QuestionDetialBean){
            QuestionDetialBean result = (QuestionDetialBean) msg.obj;
            int status = result.getStatus();
            String message = result.getMsg();
            switch (status){
                case StatusUtils.REQUEST_SUCCESS:
                    QuestionDetialBean.QuestionDetialDataBean problem = result.problemWall;
                    if (problem != null){
                        setData(problem);
                    }
                    ArrayList<EchoWallReplyObj> data = result.dataList;

                    // New replies are appended to mData rather than replacing it, and an empty or
                    // null list leaves the adapter untouched.
                    if (data != null && data.size() > 0){
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                // An expired login shows a toast and logs the app out; statuses without a case are
                // ignored.
                case StatusUtils.LOGIN_OVERTIME:
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }else if (msg.obj instanceof SubmitSuccessObj){
            SubmitSuccessObj submitSuccessObj = (SubmitSuccessObj) msg.obj;
            int status = submitSuccessObj.getStatus();
            String message = submitSuccessObj.getMsg();
            switch (status){
                case StatusUtils.REQUEST_SUCCESS:
                    // Hiding the line, title, stars and send button after a successful rating
                    // stops the user from sending a second one.
                    v_line.setVisibility(View.GONE);
                    tv_title_logo.setVisibility(View.GONE);
                    rb_normal.setVisibility(View.GONE);
                    tv_send.setVisibility(View.GONE);
                    LKToastUtil.showToastShort("提交成功!");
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

    @Override
    protected void requestFail(Message msg) {
        // Covers both requests: the loader closes and a generic network-error toast is shown.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }


    private void setData(QuestionDetialBean.QuestionDetialDataBean datas) {


        // source and classify must be non-null, because equals is called on them. Codes without a
        // branch leave the text as the layout had it.
        if (datas.source.equals("FY")){
            tv_problem_source.setText("自己找");
        }else if (datas.source.equals("CA")){
            tv_problem_source.setText("群众提");
        }else if (datas.source.equals("SP")){
            tv_problem_source.setText("上级点");
        }
        if (datas.classify.equals("OC")){
            tv_type.setText("组织建设");
        }else if (datas.classify.equals("IC")){
            tv_type.setText("产业建设");

        }else if (datas.classify.equals("PA")){
            tv_type.setText("精准扶贫");
        }else if (datas.classify.equals("PL")){
            tv_type.setText("民生实事");
        }else if (datas.classify.equals("DM")){
            tv_type.setText("民主管理");
        }else if (datas.classify.equals("PLR")){
            tv_type.setText("信访矛盾");
        }

        statisfaction = datas.satisfaction;
        PartyBranchObj quizBranch = datas.quizBranch;
        if (quizBranch != null){
            tv_task_branch.setText(quizBranch.getName());
        }
        // Stays empty when quizMember is null, which keeps the rating block hidden below.
        String toUserId = "";
        UserObj quizMember = datas.quizMember;
        if (quizMember != null){
            tv_ask_problem.setText(quizMember.getName());
            toUserId = quizMember.getId();
        }

        // only the asker may rate, and only while no rating exists yet
       if (TextUtils.isEmpty(statisfaction)){
           if (!TextUtils.isEmpty(toUserId) && toUserId.equals(userID)){
               rl_comment.setVisibility(View.VISIBLE);
           }
        }

        id = datas.id;
        tv_problem_title.setText(datas.title);
        tv_problem_dsc.setText(datas.content);
        tv_range.setText(datas.regionName);
        // Concatenating with an empty string turns a null field into the text null instead of
        // passing null to setText.
        tv_echo_questioner_detial.setText(""+datas.questioner);
        tv_rectify_response_people.setText(""+datas.personLiable);
        tv_rectify_measure.setText(""+datas.measures);
        tv_rectify_tiem.setText(""+datas.timeLimit);

        // This local list shadows the field; the loop copies the built URLs into this.imgPaths.
        ArrayList<String> imgPaths = datas.imgPaths;
        if (imgPaths != null && imgPaths.size() > 0){
            ll_image.setVisibility(View.VISIBLE);
            ArrayList<ShowImagesObj> data = new ArrayList<>();
            for (int i = 0; i < imgPaths.size(); i++) {
                ShowImagesObj obj = new ShowImagesObj();
                // Each stored path is relative and gets the fixed resource base prefixed, so a
                // path x/1.jpg becomes that base followed by x/1.jpg.
                obj.url = "http://203.0.113.9:8087/res/" + imgPaths.get(i);
                data.add(obj);
                // The field keeps appending, so the preview list grows if setData runs again.
                this.imgPaths.add(obj.url);
            }
            ImagesDetialAdapter adapter = new ImagesDetialAdapter(data,this);
            gv_image.setAdapter(adapter);
        }

    }

    @LKEvent(value = R.id.gv_image,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (imgPaths != null && imgPaths.size() > 0){
            Intent intent = new Intent(this, PictureNetPreviewActivity.class);
            intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH, imgPaths);
            intent.putExtra(LKOtherFinalList.IMAGE_POSITION,position);
            startActivity(intent);
        }
    }

    /**
     * Posts the session id and question id through mHandler. QuestionDetialBean is the type
     * getData checks for to recognise this reply.
     */
    private void requestData(String echoID) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String ,Object> param = new HashMap<>();
        param.put("SESSIONID",sessionId);
        param.put("id",echoID);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findProblemWallDetailInfo", param, QuestionDetialBean.class, false);
    }

    /**
     * Sends the rating as an int under satisfaction, together with the session and question ids.
     * SubmitSuccessObj is the type getData uses to recognise this reply.
     */
    private void SubmitData(String echoID,int statisfy) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("id", echoID);
        params.put("satisfaction", statisfy);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/submitEchoWallEvaluate", params, SubmitSuccessObj.class, false);
    }

    @LKEvent(value = {R.id.tv_send})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_send:
                showLoder();
                    // The current star count is cast to int before sending, dropping any fraction.
                    SubmitData(echoID,(int) rb_normal.getLogic().getCurStarNum());
                    break;
        }
    }
}
