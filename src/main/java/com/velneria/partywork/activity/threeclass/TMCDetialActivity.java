/*
 * Shows the detail of one record, either a three-meetings-one-lesson record or a branch activity,
 * as chosen by the IS_TMC intent extra. initView builds a header view inside the content
 * container. initData reads the record id, shows a loader and posts one of two requests; the
 * answer comes back through mHandler into getData or requestFail, and getData hands the record to
 * setData to fill the header. setData also stores the branch id and name, type id, record id and
 * title. The supervision button's click forwards these to SuperVisionResultActivity, and when that
 * screen returns the refresh code, the record is fetched again and any registered list refresher
 * is told to reload. The imgPaths list is shared between setData, which rebuilds it, and the grid
 * click listener, which opens the image preview with it.
 */
package com.velneria.partywork.activity.threeclass;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.image.PictureNetPreviewActivity;
import com.velneria.partywork.adapter.ImagesDetialAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchActivitisDetialObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.ShowImagesObj;
import com.velneria.partywork.bean.TMCDetialBean;
import com.velneria.partywork.bean.TalkAboutCommentsObj;
import com.velneria.partywork.bean.ThreelessonsObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.util.RefreshActivitisDataUtil;
import com.velneria.partywork.util.RefreshTmcDataUtil;
import com.velneria.partywork.view.NoScrollgridView;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_tmc_detial)
public class TMCDetialActivity extends PartyBaseActivity {

    private ProgressBar pull_to_refresh_progress;
    private TextView tv_refresh_title;
    /**
     * Inflated once in initHeadView and kept, because setData later looks up the type and time
     * label views inside it.
     */
    private View headView;
    private NoScrollgridView gv_image;
    private TextView tv_detial_title;
    private TextView tv_supervision_num;
    private TextView tv_name;
    private TextView tv_branch;
    private TextView tv_date;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_sup;
    private TextView tv_people_num;
    private TextView tv_nojoin_people;
    private TextView tv_content;
    private JZVideoPlayerStandard videoplayer;

    @LKViewInject(R.id.back)
    private RelativeLayout rl_status_back;
    @LKViewInject(R.id.titel_bar_right_rel)
    private RelativeLayout rl_status_bar;
    @LKViewInject(R.id.titel)
    private TextView tv_status_title;
    @LKViewInject(R.id.ll_tmc_detial_content)
    private LinearLayout ll_tmc_detial_content;
    @LKViewInject(R.id.rl_parent)
    private RelativeLayout rl_parent;
    @LKViewInject(R.id.iv_supersion_btn)
    private ImageView iv_supersion_btn;

    private boolean isLoad=false;
    private int currentPage = 1;
    private int totalPage;
    /**
     * Record id taken from the TMC_DETIAL_ID extra; reused to reload the record when the
     * supervision screen returns the refresh code.
     */
    private String listID;
    /**
     * Picks the endpoint, the expected result class, the page title, the header labels and which
     * list refresher is notified after supervision.
     */
    private boolean isTMC;
    /**
     * Works with role: the supervision views are only touched when this flag is set and role is
     * non-zero.
     */
    private boolean isSupevision;
    /**
     * Read from preferences with default 0; at 0, setData leaves the supervision button and
     * counters as the layout defines them.
     */
    private int role;
    private int count;
    /**
     * Full image URLs for the current record, in the same order as the grid's adapter items, so a
     * grid position can index straight into this list.
     */
    private ArrayList<String> imgPaths=new ArrayList<>();

    //用于数据提交进行比对判断
    private String partyBranchId;
    /**
     * The branch name and the fields below are filled by setData and sent as extras by onClick;
     * onClick refuses to open supervision while partyBranchId or typeId is still empty.
     */
    private String partyBranchName;
    private String activeId;
    private  String typeId;
    private String listName;


    @Override
    protected void initView() {
        super.initView();
        // The header must exist before any response arrives, since setData writes into its child
        // views.
        initHeadView();
        // The back button is hidden by default in the shared title bar; its click is handled in
        // onClick and finishes the activity.
        rl_status_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            listID = getIntent().getStringExtra("TMC_DETIAL_ID");
            isTMC = getIntent().getBooleanExtra("IS_TMC", false);
            isSupevision=getIntent().getBooleanExtra(LKOtherFinalList.IS_SUPERVISION,false);
            // Role is read once per launch, so a role change takes effect only when the screen is
            // opened again.
            role = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);    //默认普通群众
            // The loader stays up until getData handles a matching result or requestFail runs.
            showLoder();
            // Each branch posts with a different result class, and getData uses that class to tell
            // which request answered.
            if (isTMC){
                requestData(listID);
            }else{
                requestActivitisData(listID);
            }
        }
        // The title is set even when there is no intent, in which case isTMC is false and the
        // generic detail title is shown.
        if(isTMC){
            tv_status_title.setText("三会一课");
        }else{
            tv_status_title.setText("详情");
        }
    }

    /**
     * 初始化头部
     */
    private void initHeadView() {
        // Inflated with no parent and then added to the container, so it becomes the first child
        // of ll_tmc_detial_content.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_tmc_detial_head, null);
        initHeadViewChild(headView);
        ll_tmc_detial_content.addView(headView);
    }

    private void initHeadViewChild(View headView) {
        videoplayer = (JZVideoPlayerStandard) headView.findViewById(R.id.videoplayer);
        tv_detial_title = (TextView) headView.findViewById(R.id.tv_detial_title);
        tv_supervision_num = (TextView) headView.findViewById(R.id.tv_supervision_num);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_branch = (TextView) headView.findViewById(R.id.tv_branch);
        tv_date = (TextView) headView.findViewById(R.id.tv_date);
        tv_type = (TextView) headView.findViewById(R.id.tv_type);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_sup = (TextView) headView.findViewById(R.id.tv_sup);
        tv_people_num = (TextView) headView.findViewById(R.id.tv_people_num);
        tv_nojoin_people = (TextView) headView.findViewById(R.id.tv_nojoin_people);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);

        gv_image = (NoScrollgridView) headView.findViewById(R.id.gv_image);
        // The clicked grid position is passed as the start index into the full URL list for the
        // preview screen.
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before data loads, or for a record without images, the list is empty and clicks
                // do nothing.
                if(imgPaths!=null&&imgPaths.size()>0){
                    Intent intent=new Intent(TMCDetialActivity.this, PictureNetPreviewActivity.class);
                    intent.putStringArrayListExtra(LKOtherFinalList.IMAGE_PATH,imgPaths);
                    intent.putExtra(LKOtherFinalList.IMAGE_POSITION,position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置记录条数文本，改变指定颜色文字
     */
    private void setSupervisionCount(String count) {
        int countLength = count.length();
        String textTarget = "共" + count + "条记录";
        SpannableString spannableString = new SpannableString(textTarget);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EE4E19)),
                1, 1 + countLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9A9A9A)),
                1 + countLength, 1 + countLength + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_supervision_num.setText(spannableString);
    }
    /**
     * 注释:处理网络请求成功数据
     *
     * @param message
     */
    @Override
    protected void getData(Message message) {
        super.getData(message);
        // Results are routed by their object type; any other type reaching this handler is ignored
        // here.
        if(message.obj instanceof TMCDetialBean){
            dismissLoder();
            TMCDetialBean tmcDetialBean= (TMCDetialBean) message.obj;
            if(tmcDetialBean!=null){
                // The content is rendered before the status is checked, so it is shown even when
                // the status is not success.
                String content = tmcDetialBean.getContent();
                setTextContent(content,tv_content);
                int status = tmcDetialBean.getStatus();
                String msg = tmcDetialBean.getMsg();
                // A status matching none of the three cases only dismisses the loader and leaves
                // the screen unchanged.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ThreelessonsObj threelessonsObj = tmcDetialBean.getThreelessons();
                        if (threelessonsObj != null) {
                            setData(threelessonsObj);
                        }else{
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        // After the toast, the session is ended through the application's
                        // exitLogin.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;

                }
            }
        }else if (message.obj instanceof BranchActivitisDetialObj) {
            dismissLoder();
            BranchActivitisDetialObj branchActivitisDetialObj = (BranchActivitisDetialObj) message.obj;
            if (branchActivitisDetialObj != null) {
                int status = branchActivitisDetialObj.getStatus();
                String msg = branchActivitisDetialObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // The activity response carries the same ThreelessonsObj shape under a
                        // different getter, which lets setData serve both record kinds.
                        ThreelessonsObj threelessonsObj = branchActivitisDetialObj.getBranchActivitie();
                        if (threelessonsObj != null) {
                            setTextContent(threelessonsObj.getContent(),tv_content);
                            setData(threelessonsObj);
                        }else{
                            dismissLoder();
                            LKToastUtil.showToastShort("暂无数据");
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""+getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;

                }
            }
        }
    }

    /**
     * 注释:处理网络请求失败的数据
     *
     * @param message
     */
    @Override
    protected void requestFail(Message message) {
        // Every failure takes this path: the loader is removed and a generic network toast is
        // shown, with no retry.
        dismissLoder();
        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_abnormal));
    }

    private void setTextContent(String content, TextView tv) {
        // Null or empty content leaves the TextView's previous text in place, which matters when
        // the record is reloaded.
        if(TextUtils.isEmpty(content)){
            return;
        }
        // RichText renders the content markup into the TextView and makes its links clickable.
        RichText.from(content)
                .clickable(true)
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // The listener returns false for every URL, so it handles no link click
                        // itself.
                        return false;
                    }
                })
                .into(tv);
    }


    private void setData(ThreelessonsObj threelessonsObj) {
        //主要逻辑是如果是管理员有监督按钮
        if(isSupevision&&role!=0){
            if (TextUtils.equals("-1",threelessonsObj.getIsSupervise())) {
                iv_supersion_btn.setVisibility(View.VISIBLE);
            }else{
                iv_supersion_btn.setVisibility(View.GONE);
            }
            tv_sup.setVisibility(View.VISIBLE);
            tv_supervision_num.setVisibility(View.VISIBLE);
        }

        // For activities the header labels are renamed, while type and time values still go into
        // the same views.
        if(headView!=null&&!isTMC){
            TextView tv_type_title = (TextView) headView.findViewById(R.id.tv_type_title);
            tv_type_title.setText("活动类型：");
            TextView tv_time_title = (TextView) headView.findViewById(R.id.tv_time_title);
            tv_time_title.setText("活动时间：");
        }

        //添加监督需要id
        PartyBranchObj partyBranch = threelessonsObj.getPartyBranch();
        // Without a branch, partyBranchId keeps its previous value, which is null on a first load,
        // so the supervision click is refused.
        if (partyBranch != null) {
            partyBranchId = partyBranch.getId();
            partyBranchName = partyBranch.getName();
            tv_branch.setText(partyBranch.getName());
        }

        activeId=threelessonsObj.getId();
        listName=threelessonsObj.getTitle();

        // Both type objects are checked; if both are present, the activity type is applied second,
        // so its id and label win.
        BranchActivitisTypeObj threelessonsTypeObj = threelessonsObj.getThreelessonsType();
        if (threelessonsTypeObj != null) {
            typeId=threelessonsTypeObj.getId();
            tv_type.setText(threelessonsTypeObj.getType());
        }

        BranchActivitisTypeObj activitiesObj = threelessonsObj.getActivitieType();
        if (activitiesObj != null) {
            typeId=activitiesObj.getId();
            tv_type.setText(activitiesObj.getType());
        }


        rl_parent.setVisibility(View.VISIBLE);
        tv_detial_title.setText(threelessonsObj.getTitle());
        UserObj userObj = threelessonsObj.getUser();
        if (userObj != null) {
            tv_name.setText(userObj.getName());
        }

        String beginDate = threelessonsObj.getBeginDate();
        // Start time and creation time are both reformatted by FuzzyTimeUtils with the same
        // minute-level pattern.
        tv_time.setText(FuzzyTimeUtils.handleTime(beginDate, "yyyy-MM-dd HH:mm"));

        String createTime = threelessonsObj.getCreateTime();
        tv_date.setText(FuzzyTimeUtils.handleTime(createTime, "yyyy-MM-dd HH:mm"));

        // Shows attended over expected attendees, e.g. counts 12 and 15 give "12/15".
        tv_people_num.setText(threelessonsObj.getToCount() + "/" + threelessonsObj.getToBeCount());
        // The absentee text is only replaced when the record has one, so an empty value keeps
        // whatever text the view already had.
        if(!TextUtils.isEmpty(threelessonsObj.getNoParticipant())){
            tv_nojoin_people.setText(threelessonsObj.getNoParticipant());
        }

        // The local imgPaths below shadows this field; the field is cleared first so a reload does
        // not append duplicates.
        this.imgPaths.clear();
        ArrayList<String> imgPaths = threelessonsObj.getImgPaths();
        if (imgPaths != null && imgPaths.size() > 0) {
            ArrayList<ShowImagesObj> list = new ArrayList<>();
            for (int i = 0; i < imgPaths.size(); i++) {
                ShowImagesObj showImagesObj = new ShowImagesObj();
                // Server paths are relative and get the resource base URL prepended; the same full
                // URL feeds both the grid and the preview list.
                showImagesObj.url = "http://203.0.113.9:8087/res/" + imgPaths.get(i);
                list.add(showImagesObj);

                this.imgPaths.add(showImagesObj.url);
            }
            // A new adapter is built for each load that has images.
            ImagesDetialAdapter mImageAdapter = new ImagesDetialAdapter(list,this);
            gv_image.setAdapter(mImageAdapter);
        }
        ArrayList<String> videoPaths = threelessonsObj.getVideoPaths();
        // Only the first video path is used, set up with a single-space title; without videos the
        // player is hidden.
        if(videoPaths!=null&&videoPaths.size()>0){
            videoplayer.setVisibility(View.VISIBLE);
            videoplayer.setUp("http://203.0.113.9:8087/res/" + videoPaths.get(0), 0, " ");
        }else{
            videoplayer.setVisibility(View.GONE);
        }


    }

    /**
     * LKEvent binds clicks on both views to this one method, which switches on the view id.
     */
    @LKEvent({R.id.back,R.id.iv_supersion_btn})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_supersion_btn:
                // Both ids come from setData, so before a successful load this branch shows the
                // no-permission toast.
                if(TextUtils.isEmpty(partyBranchId)||TextUtils.isEmpty(typeId)){
                    LKToastUtil.showToastShort("您没有督查权限");
                    return;
                }
                Intent intent=new Intent(TMCDetialActivity.this,SuperVisionResultActivity.class);
                intent.putExtra("TMC_BRANCH_ID",partyBranchId);
                intent.putExtra("TMC_BRANCH_NAME",partyBranchName);
                intent.putExtra("TMC_TYP_ID",typeId);
                intent.putExtra("TMC_ACTIVITY_ID",activeId);
                intent.putExtra("TMC_DETIAL_TITLE",listName);
                intent.putExtra("IS_ACTIVITIS",isTMC);
                // Started for a result so that a refresh reply from the supervision screen comes
                // back into onActivityResult.
                startActivityForResult(intent,LKOtherFinalList.REFRESH_REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops video playback once the screen is no longer in
        // front.
        JZVideoPlayer.releaseAllVideos();
    }

    private void requestData(String id) {
        // The session id defaults to empty when none is stored; the reply reaches getData or
        // requestFail through mHandler.
        String mSESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", mSESSIONID);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findThreelessonsById", params, TMCDetialBean.class, false);
    }


    /**
     * Same request shape as requestData, but against the branch activity endpoint and parsed into
     * BranchActivitisDetialObj.
     */
    private void requestActivitisData(String id) {
        String mSESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", mSESSIONID);
        params.put("id", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findBranchActivitieById", params, BranchActivitisDetialObj.class, false);
    }

    private void requestTMCResultData(String id, int pageIndex) {
        String mSESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", mSESSIONID);
        params.put("threelessonsId", id);
        params.put("pageNum", pageIndex);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findSupervisesForThreelessons", params, TalkAboutCommentsObj.class, false);
    }

    private void requestActivitisResultData(String id, int pageIndex) {
        String mSESSIONID = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", mSESSIONID);
        params.put("activitieId", id);
        params.put("pageNum", pageIndex);
        LKPostRequest.getData(mHandler, "http://203.0.113.9:8087/wn/mobile/findSupervisesForBranchActivitie", params, TalkAboutCommentsObj.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal REFRESH_REQUEST_CODE; other
        // results, such as a plain back press, reload nothing.
        if (requestCode == LKOtherFinalList.REFRESH_REQUEST_CODE && resultCode == LKOtherFinalList.REFRESH_REQUEST_CODE) {
            // The detail is fetched again with the stored listID, so supervision state and counts
            // reflect the new submission.
            showLoder();
            if(isTMC){   //如果成功将刷新数据
                requestData(listID);
            }else{
                requestActivitisData(listID);
            }

            // The list screen behind this one is refreshed through a shared singleton holder,
            // which is skipped when no refresher is registered.
            if(!isTMC){//活动刷新数据
                if(RefreshActivitisDataUtil.getInstance().getmRefresh()!=null){
                    RefreshActivitisDataUtil.getInstance().getmRefresh().onRefreshData();
                }
            }else{
                if(RefreshTmcDataUtil.getInstance().getmRefresh()!=null){
                    RefreshTmcDataUtil.getInstance().getmRefresh().onRefreshData();
                }
            }

        }
    }


}
