/*
 * Shows today's ranking of members by online time and lets the user praise an entry. initData
 * hides the three podium panels, shows the loader and posts the rank request. getData then routes
 * each parsed reply by its type: a rank reply fills the podium and lower list through allRank and
 * replaces the branch list. Praise clicks record the target id in dzID through a message with what
 * 51, then post the praise request; a successful praise reply marks that id as praised and raises
 * its count wherever it appears. Every reply runs the same status switch: success updates the
 * view, a session timeout logs the user out, and an abnormal status shows the server's message.
 */
package com.velneria.partywork.fragement.rank;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.BranchRankAdapter;
import com.velneria.partywork.adapter.LearnRankAllAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchRankingObj;
import com.velneria.partywork.bean.DZSuccessObj;
import com.velneria.partywork.bean.RankingObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.util.OtherUtils;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.fragment.LKBaseFragment;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class TodayRankFragment extends LKBaseFragment {

    /**
     * Server ids of the current first, second and third entries, set by allRank and sent as
     * partyMemberId by DZData when the matching emblem is tapped; they keep their last values if a
     * later rank list is shorter or empty.
     */
    private  String fristId;
    private  String secondId;
    private  String thirdId;
    @LKViewInject(R.id.lv_zb_ranking)
    private NoScrollListView lv_zb_ranking;
    /**
     * Holds entries from index 3 onward of the overall rank list; the first three go to the podium
     * instead, so this list and the podium never show the same position.
     */
    private ArrayList<BranchRankingObj> mRankList = new ArrayList<>();
    private BranchRankAdapter mAdapter;
    /**
     * Branch ranking rows, replaced in place on each successful reply that carries a non-empty
     * branch list, so the adapter keeps the same list object.
     */
    private ArrayList<BranchRankingObj> mBranchRankList = new ArrayList<>();
    private LearnRankAllAdapter mAllAdapter;
    @LKViewInject(R.id.lv_all_ranking)
    private NoScrollListView lv_all_ranking;
    // 第一名控件部分
    @LKViewInject(R.id.iv_frist_head)
    private LKCircleImageView iv_frist_head;
    @LKViewInject(R.id.ranking_frist_zan)
    private TextView ranking_frist_zan;
    @LKViewInject(R.id.iv_frist_rank)
    private ImageView iv_frist_rank;
    @LKViewInject(R.id.tv_ranking_frist_name)
    private TextView tv_ranking_frist_name;
    @LKViewInject(R.id.tv_ranking_frist_time)
    private TextView tv_ranking_frist_time;
    // 第二名控件部分
    @LKViewInject(R.id.iv_second_head)
    private LKCircleImageView iv_second_head;
    @LKViewInject(R.id.ranking_second_zan)
    private TextView ranking_second_zan;
    @LKViewInject(R.id.iv_ranking_second)
    private ImageView iv_ranking_second;
    @LKViewInject(R.id.tv_ranking_second_name)
    private TextView tv_ranking_second_name;
    @LKViewInject(R.id.tv_ranking_second_time)
    private TextView tv_ranking_second_time;
    // 第三名控件部分
    @LKViewInject(R.id.iv_thrid_head)
    private LKCircleImageView iv_thrid_head;
    @LKViewInject(R.id.ranking_thrid_zan)
    private TextView ranking_thrid_zan;
    @LKViewInject(R.id.iv_ranking_thrid)
    private ImageView iv_ranking_thrid;
    @LKViewInject(R.id.tv_ranking_thrid_name)
    private TextView tv_ranking_thrid_name;
    @LKViewInject(R.id.tv_ranking_thrid_time)
    private TextView tv_ranking_thrid_time;

    /**
     * These panels start INVISIBLE in initData, and allRank shows one only when its position has
     * an entry.
     */
    @LKViewInject(R.id.rl_rank_frist)
    private RelativeLayout rl_rank_frist;
    @LKViewInject(R.id.rl_rank_second)
    private RelativeLayout rl_rank_second;
    @LKViewInject(R.id.rl_rank_thrid)
    private RelativeLayout rl_rank_thrid;

    private int frist = 0;
    private int second = 0;
    private int third = 0;

    /**
     * Id of the entry being praised, set by dataUpdating from a what-51 message; the praise
     * success paths compare it with the podium ids and with each list row's id. It is null until
     * such a message arrives.
     */
    private String dzID;

    /**
     * Ids matched against dzID when a praise succeeds; allRank sets them to the same values as
     * fristId, secondId and thirdId.
     */
    private String fristListId;
    private String secondListId;
    private String thirdListId;


    /**
     * isDoed value of each podium entry from the last allRank: 1 gives the red emblem, -1 the gray
     * one.
     */
    private int fristStatus;
    private int secondStatus;
    private int thirdStatus;

    /**
     * Today's praise counts as received in the last allRank; the praise success path shows count
     * plus one on the podium but does not write the new value back here.
     */
    private int fristCount;
    private int secondCount;
    private int thirdCount;

    @Override
    protected int initFragmentView() {
        return R.layout.activity_learn_rank;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        // Hidden until the rank reply arrives, so empty podium slots are not shown.
        rl_rank_frist.setVisibility(View.INVISIBLE);
        rl_rank_second.setVisibility(View.INVISIBLE);
        rl_rank_thrid.setVisibility(View.INVISIBLE);
        ((PartyBaseActivity) mActivity).showLoder();
        requestData();
        // Both adapters are given mHandler and the code 51 that dataUpdating checks for.
        mAdapter = new BranchRankAdapter(mBranchRankList, mActivity,mHandler,51);
        lv_zb_ranking.setAdapter(mAdapter);
        // This adapter wraps mRankList, which allRank refills in place, so notifyDataSetChanged is
        // enough and the list object must not be replaced.
        mAllAdapter = new LearnRankAllAdapter(mRankList, mActivity,mHandler,51);

        lv_all_ranking.setAdapter(mAllAdapter);
    }

    @Override
    protected void requestFail(Message message) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Any failed request, rank or praise, ends here with a generic network error toast.
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message message) {
        super.getData(message);
        ((PartyBaseActivity) mActivity).dismissLoder();
        // The reply class chooses the path: RankingObj comes from requestData, SubmitSuccessObj
        // from DZData, and DZSuccessObj is another praise reply that is handled the same way.
        if (message.obj instanceof RankingObj) {
            RankingObj mRankingObj = (RankingObj) message.obj;
            if (mRankingObj != null){
                int status = mRankingObj.getStatus();
                String msg = mRankingObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchRankingObj> rankList = mRankingObj.getRankList();
                        // A missing or empty rank list skips allRank, so the podium and lower list
                        // keep what they showed before.
                        if (rankList != null && rankList.size() > 0) {
                            allRank(rankList);
                        }
                        ArrayList<BranchRankingObj> branchRankList = mRankingObj.getBranchRankList();
                        if (branchRankList != null && branchRankList.size() > 0) {
                            // Clearing and refilling keeps the list object that mAdapter holds; an
                            // empty branch list leaves the old rows in place.
                            mBranchRankList.clear();
                            mBranchRankList.addAll(branchRankList);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME: // 当前会话已过期，请重新登录;
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime));
                        // After an expired session the toast is shown and the app-level logout
                        // runs; no view is updated.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL: // 操作失败
                        // Status values other than the three cases fall through the switch and
                        // change nothing.
                        LKToastUtil.showToastShort(msg);
                        break;
                }


            }

        } else if (message.obj instanceof SubmitSuccessObj){
            ((PartyBaseActivity) mActivity).dismissLoder();
            SubmitSuccessObj submitSuccessObj = (SubmitSuccessObj) message.obj;
            if (submitSuccessObj != null){
                int status = submitSuccessObj.getStatus();
                String msg = submitSuccessObj.getMsg();
                switch (status){
                    case StatusUtils.REQUEST_SUCCESS:
                        // Only the first podium position whose id equals dzID changes. Its text
                        // becomes the stored count plus one, so a stored 4 shows 5, and its emblem
                        // turns red.
                        if (dzID.equals(fristListId)){
                            ranking_frist_zan.setText((fristCount + 1) + "");
                            iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                        } else if (dzID.equals(secondListId)){
                            ranking_second_zan.setText((secondCount + 1) + "");
                            iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                        } else if (dzID.equals(thirdListId)){
                            ranking_thrid_zan.setText((thirdCount + 1) + "");
                            iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                        }
                        // The praised id may also appear in either list, so both lists are
                        // scanned. Every match is marked done (isDoed 1) and its today count is
                        // raised by one before both adapters redraw.
                        for (int i = 0;i < mRankList.size();i++){
                            BranchRankingObj branchRankingObj = mRankList.get(i);
                            if (dzID.equals(branchRankingObj.getId())){
                                branchRankingObj.setIsDoed(1);
                                int count = branchRankingObj.getToDayPraiseCount() + 1;
                                branchRankingObj.setToDayPraiseCount(count);

                            }
                        }
                        for (int i = 0;i < mBranchRankList.size();i++){
                            BranchRankingObj branchRankingObj = mBranchRankList.get(i);
                            if (dzID.equals(branchRankingObj.getId())){
                                branchRankingObj.setIsDoed(1);
                                int count = branchRankingObj.getToDayPraiseCount() + 1;
                                branchRankingObj.setToDayPraiseCount(count);

                            }
                        }
                        mAllAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("点赞成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;

                }

            }
        } else if (message.obj instanceof DZSuccessObj){
            // Same steps as the SubmitSuccessObj branch: podium text and emblem, then both lists,
            // then both adapters and the toast.
            DZSuccessObj dzSuccessObj = (DZSuccessObj) message.obj;
            if (dzSuccessObj != null){
                int status = dzSuccessObj.getStatus();
                String msg = dzSuccessObj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        if (dzID.equals(fristListId)){
                            ranking_frist_zan.setText((fristCount + 1) + "");
                            iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                        } else if (dzID.equals(secondListId)){
                            ranking_second_zan.setText((secondCount + 1) + "");
                            iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                        } else if (dzID.equals(thirdListId)){
                            ranking_thrid_zan.setText((thirdCount + 1) + "");
                            iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                        }
                        for (int i = 0;i < mRankList.size();i++){
                            BranchRankingObj branchRankingObj = mRankList.get(i);
                            if (dzID.equals(branchRankingObj.getId())){
                                branchRankingObj.setIsDoed(1);
                                int count = branchRankingObj.getToDayPraiseCount() + 1;
                                branchRankingObj.setToDayPraiseCount(count);

                            }
                        }
                        for (int i = 0;i < mBranchRankList.size();i++){
                            BranchRankingObj branchRankingObj = mBranchRankList.get(i);
                            if (dzID.equals(branchRankingObj.getId())){
                                branchRankingObj.setIsDoed(1);
                                int count = branchRankingObj.getToDayPraiseCount() + 1;
                                branchRankingObj.setToDayPraiseCount(count);

                            }
                        }
                        mAllAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("点赞成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME: // 当前会话已过期，请重新登录;
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL: // 操作失败
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }
        }



    }

    @Override
    protected void dataUpdating(Message message) {
        super.dataUpdating(message);
        // Only code 51 is read here; its obj is the id of the entry about to be praised, which the
        // praise success paths later match.
        if (message.what == 51){
            dzID = (String) message.obj;
        }

    }

    @LKEvent(value = {R.id.iv_frist_rank,R.id.iv_ranking_second,R.id.iv_ranking_thrid})
    private void onClick(View v){
        Message message;
        switch (v.getId()){
            case R.id.iv_frist_rank:
                frist = 1;
                 message = new Message();
                message.obj = fristListId;
                message.what = 51;
                mHandler.sendMessage(message);
                DZData(fristId);
                break;
            case R.id.iv_ranking_second:
                second = 2;

                message = new Message();
                message.obj = secondListId;
                message.what = 51;
                mHandler.sendMessage(message);
                DZData(secondId);
                break;
            case R.id.iv_ranking_thrid:
                third = 3;
                message = new Message();
                message.obj = thirdListId;
                message.what = 51;
                mHandler.sendMessage(message);
                DZData(thirdId);
                break;

        }
    }


    /*
    * 显示排行榜信息
    * */
    private void allRank(ArrayList<BranchRankingObj> rankList) {


        // 根据集合的大小显示前三名
        if (rankList.size() >= 3) {
            rl_rank_frist.setVisibility(View.VISIBLE);
            rl_rank_second.setVisibility(View.VISIBLE);
            rl_rank_thrid.setVisibility(View.VISIBLE);
        } else if (rankList.size() == 2) {

            rl_rank_frist.setVisibility(View.VISIBLE);
            rl_rank_second.setVisibility(View.VISIBLE);
            rl_rank_thrid.setVisibility(View.INVISIBLE);
        } else if (rankList.size() == 1) {

            rl_rank_frist.setVisibility(View.VISIBLE);
            rl_rank_second.setVisibility(View.INVISIBLE);
            rl_rank_thrid.setVisibility(View.INVISIBLE);
        } else if (rankList.size() == 0) {

            rl_rank_frist.setVisibility(View.INVISIBLE);
            rl_rank_second.setVisibility(View.INVISIBLE);
            rl_rank_thrid.setVisibility(View.INVISIBLE);
        }


        // Cleared before refilling so rows from an earlier reply do not remain.
        mRankList.clear();
        for (int i = 0; i < rankList.size(); i++) {
            // 第一名
            if (i == 0) {
                BranchRankingObj branchRankingObj = rankList.get(0);
                fristId = branchRankingObj.getId();
                String fristPraiseCount = branchRankingObj.getToDayPraiseCount() + "";
                String fristName = branchRankingObj.getName();
                String fristhead = branchRankingObj.getImgPath();

                ranking_frist_zan.setText(fristPraiseCount);
                fristCount = branchRankingObj.getToDayPraiseCount();
                tv_ranking_frist_name.setText(fristName);
                // time() reads this value as a count of seconds and formats it as minutes, hours,
                // days or months.
                tv_ranking_frist_time.setText(time(branchRankingObj.getTotalHours() + ""));
                fristStatus = branchRankingObj.getIsDoed();

                // The head image is loaded from the server resource path plus the entry's image
                // path, with the default head image in the options.
                LK.image().bind(iv_frist_head, "http://203.0.113.9:8087/res/" + fristhead, LKImageOptions.getOptions(R.mipmap.the_default_head));
                fristListId = branchRankingObj.getId();
                // isDoed values other than 1 and -1 leave the emblem as it was.
                if (fristStatus == 1) {
                    iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);

                } else if (fristStatus == -1) {
                    iv_frist_rank.setImageResource(R.mipmap.icon_emblem_gray);

                }
                // 第二名
            } else if (i == 1) {
                // Index 1 fills the second-place panel in the same way as first place.
                BranchRankingObj branchRankingObj = rankList.get(1);
                secondId = branchRankingObj.getId();
                String secondPraiseCount = branchRankingObj.getToDayPraiseCount() + "";
                String secondName = branchRankingObj.getName();
                String secondhead = branchRankingObj.getImgPath();

                ranking_second_zan.setText(secondPraiseCount);
                secondCount = branchRankingObj.getToDayPraiseCount();
                tv_ranking_second_name.setText(secondName);
                tv_ranking_second_time.setText(time(branchRankingObj.getTotalHours() + ""));
                secondStatus = branchRankingObj.getIsDoed();
                LK.image().bind(iv_second_head, "http://203.0.113.9:8087/res/" + secondhead, LKImageOptions.getOptions(R.mipmap.the_default_head));
                secondListId = branchRankingObj.getId();

                if (secondStatus == 1) {
                    iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);

                } else if (secondStatus == -1) {
                    iv_ranking_second.setImageResource(R.mipmap.icon_emblem_gray);
                }
                // 第三名
            }else if (i == 2) {
                // Index 2 fills the third-place panel; thirdListId reads the same entry's id
                // again.
                BranchRankingObj branchRankingObj = rankList.get(2);
                thirdId = branchRankingObj.getId();
                String thirdPraiseCount = branchRankingObj.getToDayPraiseCount() + "";
                String thirdName = branchRankingObj.getName();
                String thirdhead = branchRankingObj.getImgPath();

                ranking_thrid_zan.setText(thirdPraiseCount);
                thirdCount = branchRankingObj.getToDayPraiseCount();
                tv_ranking_thrid_name.setText(thirdName);
                tv_ranking_thrid_time.setText(time(branchRankingObj.getTotalHours() + ""));
                thirdStatus = branchRankingObj.getIsDoed();
                LK.image().bind(iv_thrid_head, "http://203.0.113.9:8087/res/" + thirdhead, LKImageOptions.getOptions(R.mipmap.the_default_head));
                thirdListId = rankList.get(2).getId();
                if (thirdStatus == 1) {
                    iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);

                } else if (thirdStatus == -1) {
                    iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_gray);
                }

            } else {
                // Entries past the podium go to the lower list. For example, 5 entries put indices
                // 3 and 4 in mRankList.
                mRankList.add(rankList.get(i));
            }

        }

        // Notified once after the loop, which also clears the lower list on screen when the reply
        // has three or fewer entries.
        mAllAdapter.notifyDataSetChanged();


    }

    /*
     * 请求今日排行
     * */
    private void requestData() {
        // The session id is read from preferences and defaults to an empty string when none is
        // stored.
        String mSeesionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String url = "http://203.0.113.9:8087/wn/mobile/findTodayOnlineTimeRank";
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID",mSeesionId);
        // The reply is parsed as RankingObj, which sends it to the first branch of getData.
        LKPostRequest.getData(mHandler,  url, map, RankingObj.class,false);
    }

    /*
      * 点赞接口
      * */
    private void DZData(String partyMemberId) {
        String url = "http://203.0.113.9:8087/wn/mobile/pointPraiseMember";
        String mSeesionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SESSIONID",mSeesionId);
        map.put("partyMemberId",partyMemberId);
        map.put("type", "D");
        // The reply is parsed as SubmitSuccessObj and handled in the second branch of getData,
        // which uses dzID rather than partyMemberId to find what to update.
        LKPostRequest.getData(mHandler,   url, map, SubmitSuccessObj.class,false);
    }

    /*
    * 组装时间
    * */
    private String time(String second) {
        // 判断是不是数字
        boolean isNumber = OtherUtils.isNumeric(second);
        // Text that OtherUtils.isNumeric rejects returns 0分钟 before Long.parseLong is reached.
        if (!isNumber) {

            return "0分钟";
        }
        // The branches below test ranges in ascending order. Under 60 seconds gives 0分钟, so 45
        // shows 0分钟.
        Long firsttime = Long.parseLong(second);
        // 分钟
        if ((firsttime / 3600) == 0 && (firsttime / 60) == 0) {
            return "0分钟";
        } else if ((firsttime / 3600) == 0 && (firsttime / 60) > 0) {

            // Under one hour shows whole minutes only; for example, 150 seconds gives 2分钟.
            return ((firsttime / 60) + "分钟");

            // 小时
        } else if ((firsttime / 3600) > 0 && (firsttime / (24 * 3600)) == 0) {
            // From one hour up to a day shows hours and leftover minutes; for example, 3725 gives
            // 1 hour and (3725 − 3600) / 60 = 2 minutes, which is 1小时2分钟.
            return ((firsttime / 3600) + "小时" + ((firsttime - (firsttime / 3600) * 3600) / 60) + "分钟");

            // 天
        } else if ((firsttime / (24 * 3600)) > 0 && (firsttime / (30 * 24 * 3600)) == 0) {

            // From one day up to 30 days shows days and leftover hours, and drops minutes; for
            // example, 90000 gives 1 day and (90000 − 86400) / 3600 = 1 hour, which is 1天1小时.
            return ((firsttime / (24 * 3600)) + "天" + ((firsttime - ((firsttime / (24 * 3600)) * (24 * 3600))) / 3600) + "小时");
            // 月
        } else if ((firsttime / (30 * 24 * 3600)) > 0) {
            // A month counts as 30 days (2592000 seconds); for example, 2678400 gives 1 month and
            // 86400 / 86400 = 1 day, which is 1月1天.
            return ((firsttime / (30 * 24 * 3600)) + "月"
                    + ((firsttime - ((firsttime / (30 * 24 * 3600)) * (30 * 24 * 3600))) / (24 * 3600) + "天"));

        }
        // Negative values of a minute or more, such as -100, match none of the ranges and end
        // here.
        return "0分钟";
    }

}
