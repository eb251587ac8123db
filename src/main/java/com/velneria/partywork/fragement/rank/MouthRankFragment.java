/*
 * Shows a monthly online-time ranking, with the first three entries in a fixed three-slot podium
 * (avatar, name, formatted time and praise count) and every later entry, plus a separate branch
 * list, in two list views. initData hides the podium and sends the ranking request. The reply
 * comes back through mHandler into getData, which fills the podium through allRank and refills the
 * adapters' lists. Tapping a podium emblem first posts a message with code 53, whose payload
 * dataUpdating stores in dzID, and then sends the praise request. The praise reply is matched
 * against dzID to update the podium and both lists in place.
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

/**
 * Views are bound by LKViewInject from the layout returned by initFragmentView. The plain fields
 * below them hold the state that links an emblem tap to the server's praise reply.
 */
public class MouthRankFragment extends LKBaseFragment  {

    @LKViewInject(R.id.iv_frist_head)
    private LKCircleImageView iv_frist_head;

    @LKViewInject(R.id.iv_second_head)
    private LKCircleImageView iv_second_head;

    @LKViewInject(R.id.iv_thrid_head)
    private LKCircleImageView iv_thrid_head;

    @LKViewInject(R.id.tv_ranking_frist_name)
    private TextView tv_ranking_frist_name;

    @LKViewInject(R.id.tv_ranking_frist_time)
    private TextView tv_ranking_frist_time;

    @LKViewInject(R.id.ranking_frist_zan)
    private TextView ranking_frist_zan;

    @LKViewInject(R.id.iv_frist_rank)
    private ImageView iv_frist_rank;

    @LKViewInject(R.id.tv_ranking_second_name)
    private TextView tv_ranking_second_name;

    @LKViewInject(R.id.tv_ranking_second_time)
    private TextView tv_ranking_second_time;

    @LKViewInject(R.id.ranking_second_zan)
    private TextView ranking_second_zan;

    @LKViewInject(R.id.iv_ranking_second)
    private ImageView iv_ranking_second;

    @LKViewInject(R.id.tv_ranking_thrid_name)
    private TextView tv_ranking_thrid_name;

    @LKViewInject(R.id.tv_ranking_thrid_time)
    private TextView tv_ranking_thrid_time;

    @LKViewInject(R.id.ranking_thrid_zan)
    private TextView ranking_thrid_zan;

    @LKViewInject(R.id.iv_ranking_thrid)
    private ImageView iv_ranking_thrid;

    @LKViewInject(R.id.lv_zb_ranking)
    private NoScrollListView lv_zb_ranking;

    @LKViewInject(R.id.lv_all_ranking)
    private NoScrollListView lv_all_ranking;

    /**
     * The three podium containers are shown or hidden by allRank according to how many ranking
     * entries the reply holds.
     */
    @LKViewInject(R.id.rl_rank_frist)
    private RelativeLayout rl_rank_frist;
    @LKViewInject(R.id.rl_rank_second)
    private RelativeLayout rl_rank_second;

    @LKViewInject(R.id.rl_rank_thrid)
    private RelativeLayout rl_rank_thrid;


    /**
     * mAdapter shows mBranchRankList and mAllAdapter shows mRankList. Both lists are cleared and
     * refilled in place, so the adapters keep working on the same list objects.
     */
    private BranchRankAdapter mAdapter;
    private LearnRankAllAdapter mAllAdapter;

    /**
     * Holds only the entries from the fourth onward; the top three live in the podium views and
     * the fields below instead.
     */
    private ArrayList<BranchRankingObj> mRankList = new ArrayList<BranchRankingObj>();

    private ArrayList<BranchRankingObj> mBranchRankList = new ArrayList<BranchRankingObj>();

    /**
     * Id of the entry being praised, set only by dataUpdating from a message with code 53. Both
     * praise-result branches call equals on it, so it must be set before any praise result reaches
     * getData.
     */
    private String dzID;


    /**
     * Sent to the server as partyMemberId when that slot's emblem is tapped. allRank sets each to
     * the same id as the matching ListId field.
     */
    private String fristId;
    private String secondId;
    private String thirdId;

    /**
     * Posted as the payload of the code-53 message and later compared with dzID to find which
     * podium slot a praise result belongs to.
     */
    private String fristListId;
    private String secondListId;
    private String thirdListId;

    /**
     * Praise state per slot as loaded: 1 means already praised, -1 means not yet. allRank uses it
     * to choose the emblem image.
     */
    private int fristStatus;
    private int secondStatus;
    private int thirdStatus;

    private int frist; //第一名点赞的var

    private int second; //第二名点赞的var

    private int third; //第三名点赞的var

    /**
     * Praise counts as loaded by allRank. A successful praise displays the stored value plus one,
     * without writing it back here.
     */
    private int fristCount,secondCount,thirdCount;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The slots stay hidden until allRank knows how many entries exist, so a slot only appears
        // once there is an entry for it.
        rl_rank_frist.setVisibility(View.INVISIBLE);
        rl_rank_second.setVisibility(View.INVISIBLE);
        rl_rank_thrid.setVisibility(View.INVISIBLE);
            ((PartyBaseActivity) mActivity).showLoder();
            requestData();

        // Both adapters receive mHandler and the code 53, the same code dataUpdating listens for
        // to record dzID.
        mAdapter=new BranchRankAdapter(mBranchRankList,mActivity,mHandler,53);
        lv_zb_ranking.setAdapter(mAdapter);

        mAllAdapter=new LearnRankAllAdapter(mRankList,mActivity,mHandler,53);
        lv_all_ranking.setAdapter(mAllAdapter);


    }


    /**
     * On a failed request only the loader is dismissed and a network-error toast is shown; the
     * podium and lists keep their current content.
     */
    @Override
    protected void requestFail(Message msg) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        // The branches below dispatch on the runtime type of msg.obj, which is the class each
        // request asked the response to be parsed into.
        super.getData(msg);
        ((PartyBaseActivity) mActivity).dismissLoder();
        if(msg.obj instanceof RankingObj){

            RankingObj obj=(RankingObj) msg.obj;
            if(obj!=null){

                int status=obj.getStatus();
                String message=obj.getMsg();

                switch (status){

                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchRankingObj> rankList=obj.getRankList();

                        // An empty or missing rank list skips allRank, so the podium keeps its
                        // previous state, which is hidden on first load.
                        if(rankList!=null&&rankList.size()>0){
                            allRank(rankList);
                        }


                        ArrayList<BranchRankingObj> branchRankList=obj.getBranchRankList();
                        // The branch list is replaced only when the reply has entries; an empty
                        // reply leaves the old entries on screen.
                        if(branchRankList!=null&&branchRankList.size()>0){
                            mBranchRankList.clear();
                            mBranchRankList.addAll(branchRankList);
                            //notifiAdaeper
                            mAdapter.notifyDataSetChanged();
                        }
                        break;

                    // A login timeout shows the timeout text and then calls exitLogin on the
                    // application.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;

                    // An abnormal status shows the server's own message. Any status not listed
                    // here is ignored without feedback.
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;

                }


            }
        }else if(msg.obj instanceof SubmitSuccessObj){
            //给第一也二也三页的点赞

            ((PartyBaseActivity) mActivity).dismissLoder();
            // Reply to DZData, which asks for the response to be parsed as SubmitSuccessObj.
            SubmitSuccessObj obj=(SubmitSuccessObj) msg.obj;

            if(obj!=null){

                int status=obj.getStatus();
                String message=obj.getMsg();

                switch (status){

                    case StatusUtils.REQUEST_SUCCESS:

                        // At most one podium slot is updated, the first whose id equals dzID; if
                        // none matches, the podium is untouched. For example, with fristCount 7,
                        // tapping the first emblem shows 8 and turns its emblem red.
                        if(dzID.equals(fristListId)){
                            //第一名
                            ranking_frist_zan.setText((fristCount+1)+"");
                            iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(secondListId)){
                            //第二名
                            ranking_second_zan.setText((secondCount+1)+"");
                            iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(thirdListId)){
                            //第三名
                            ranking_thrid_zan.setText((thirdCount+1)+"");
                            iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                        }
                        //刷新列表数据
                        for(int  i=0;i<mRankList.size();i++){

                            BranchRankingObj rankItem=mRankList.get(i);

                            String id=rankItem.getId();
                            // Every matching entry in each list is marked praised and has its
                            // count raised by one, so an id present in both lists is updated in
                            // both.
                            if(dzID.equals(id)){
                                rankItem.setIsDoed(1);
                                rankItem.setToMonthPraiseCount(rankItem.getToMonthPraiseCount()+1);
                            }

                        }

                        for(int  i=0;i<mBranchRankList.size();i++){
                            BranchRankingObj rankItem=mBranchRankList.get(i);
                            String id=rankItem.getId();
                            if(dzID.equals(id)){
                                rankItem.setIsDoed(1);
                                rankItem.setToMonthPraiseCount(rankItem.getToMonthPraiseCount()+1);
                            }
                        }

                        // Both adapters are notified because the praise may have changed an entry
                        // in either list.
                        mAllAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();

                        LKToastUtil.showToastShort("点赞成功!");
                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;

                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;

                }
            }

        }else if(msg.obj instanceof DZSuccessObj){
            //给下面列表的点赞

            DZSuccessObj obj=(DZSuccessObj) msg.obj;

            // Handled the same way as the SubmitSuccessObj reply above: podium slot by dzID, then
            // both lists, then both adapters.
            if(obj!=null){

                int status=obj.getStatus();
                String message=obj.getMsg();

                switch (status){

                    case StatusUtils.REQUEST_SUCCESS:

                        if(dzID.equals(fristListId)){
                            //第一名
                            ranking_frist_zan.setText((fristCount+1)+"");
                            iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(secondListId)){
                            //第二名
                            ranking_second_zan.setText((secondCount+1)+"");
                            iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(thirdListId)){
                            //第三名
                            ranking_thrid_zan.setText((thirdCount+1)+"");
                            iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                        }

                        //刷新列表数据
                        for(int  i=0;i<mRankList.size();i++){

                            BranchRankingObj rankItem=mRankList.get(i);

                            String id=rankItem.getId();
                            if(dzID.equals(id)){
                                rankItem.setIsDoed(1);
                                rankItem.setToMonthPraiseCount(rankItem.getToMonthPraiseCount()+1);
                            }

                        }

                        for(int  i=0;i<mBranchRankList.size();i++){
                            BranchRankingObj rankItem=mBranchRankList.get(i);
                            String id=rankItem.getId();
                            if(dzID.equals(id)){
                                rankItem.setIsDoed(1);
                                rankItem.setToMonthPraiseCount(rankItem.getToMonthPraiseCount()+1);
                            }
                        }

                        mAllAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("点赞成功!");
                        break;

                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(mActivity.getResources().getString(R.string.string_login_overtime) + "");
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
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);

        // Only code 53 is acted on, and its obj must be a String id, because it is cast directly
        // into dzID.
        if(msg.what==53){
            dzID=(String) msg.obj;
        }

    }

    /**
     * Each emblem posts its slot's ListId with code 53 so that dataUpdating records it as dzID. It
     * then sends the praise request for the same slot's id.
     */
    @LKEvent(value = {R.id.iv_frist_rank,R.id.iv_ranking_second,R.id.iv_ranking_thrid})
    private void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_frist_rank:
                frist=1;
                Message msg=new Message();
                msg.obj=fristListId;
                msg.what=53;
                mHandler.sendMessage(msg);
                DZData(fristId);
                break;

            case R.id.iv_ranking_second: //二等奖点赞事件
                second=2;
                Message msgs=new Message();
                msgs.obj=secondListId;
                msgs.what=53;
                mHandler.sendMessage(msgs);
                DZData(secondId);
                break;

            case R.id.iv_ranking_thrid: //三等奖点赞事件
                third=3;
                Message msgt=new Message();
                msgt.obj=thirdListId;
                msgt.what=53;
                mHandler.sendMessage(msgt);
                DZData(thirdId);
                break;
        }
    }

    /**
     * Visibility follows the size: three or more shows all slots, two shows the first two, and one
     * shows only the first. The loop then fills slots from indexes 0 to 2 and appends the rest to
     * mRankList. For example, 5 entries fill the podium and leave entries 4 and 5 in the list.
     */
    private void allRank(ArrayList<BranchRankingObj> rankList) {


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

        // Cleared before refilling so that repeated loads do not accumulate duplicate rows.
        mRankList.clear();
        for(int i=0;i<rankList.size();i++){

            if(i==0){

                BranchRankingObj firstRanking=rankList.get(0);

                //第一名
                fristListId=firstRanking.getId();

                fristId=firstRanking.getId();

                ranking_frist_zan.setText(firstRanking.getToMonthPraiseCount()+"");

                fristCount=firstRanking.getToMonthPraiseCount();

                tv_ranking_frist_name.setText(firstRanking.getName());

                // The total is passed as a string to time(), which formats it as a duration.
                tv_ranking_frist_time.setText(time(firstRanking.getTotalHours()+""));

                fristStatus=firstRanking.getIsDoed();

                // The avatar URL is the server resource base plus the entry's image path, with the
                // default head as the placeholder image.
                LK.image().bind(iv_frist_head, "http://203.0.113.9:8087/res/"+firstRanking.getImgPath(), LKImageOptions.getOptions
                        (R.mipmap.the_default_head));

                // Only 1 and -1 change the emblem; any other value leaves whatever image the view
                // already had.
                if(fristStatus==1){ //已经点赞
                    iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                }else if(fristStatus==-1){ //尚未点赞
                    iv_frist_rank.setImageResource(R.mipmap.icon_emblem_gray);
                }

            }else if(i==1){
                //第二名
                BranchRankingObj secondRanking=rankList.get(1);
                //第二名
                secondListId=secondRanking.getId();

                secondId=secondRanking.getId();

                ranking_second_zan.setText(secondRanking.getToMonthPraiseCount()+"");

                secondCount=secondRanking.getToMonthPraiseCount();

                tv_ranking_second_name.setText(secondRanking.getName());

                tv_ranking_second_time.setText(time(secondRanking.getTotalHours()+""));

                secondStatus=secondRanking.getIsDoed();

                LK.image().bind(iv_second_head, "http://203.0.113.9:8087/res/"+secondRanking.getImgPath(), LKImageOptions.getOptions
                        (R.mipmap.the_default_head));

                if(secondStatus==1){ //已经点赞
                    iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                }else if(secondStatus==-1){ //尚未点赞
                    iv_ranking_second.setImageResource(R.mipmap.icon_emblem_gray);
                }

            }else if(i==2){
                //第三名
                BranchRankingObj thirdRanking=rankList.get(2);
                //第三名
                thirdListId=thirdRanking.getId();

                thirdId=thirdRanking.getId();

                ranking_thrid_zan.setText(thirdRanking.getToMonthPraiseCount()+"");

                thirdCount=thirdRanking.getToMonthPraiseCount();

                tv_ranking_thrid_name.setText(thirdRanking.getName());

                tv_ranking_thrid_time.setText(time(thirdRanking.getTotalHours()+""));

                thirdStatus=thirdRanking.getIsDoed();

                LK.image().bind(iv_thrid_head, "http://203.0.113.9:8087/res/"+thirdRanking.getImgPath(), LKImageOptions.getOptions
                        (R.mipmap.the_default_head));

                if(thirdStatus==1){ //已经点赞
                    iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                }else if(thirdStatus==-1){ //尚未点赞
                    iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_gray);
                }

            }else{
                // Entries from the fourth place onward go to the lower list only.
                mRankList.add(rankList.get(i));
            }

        }

        // Notified once after the loop, so the list view redraws with the full refilled list.
        mAllAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initFragmentView() {
        return R.layout.activity_learn_rank;
    }

    private void requestData() {
        // The stored session id, or an empty string if none is stored, is the only request
        // parameter.
        final String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String,Object> map=new HashMap<String,Object>();

        map.put("SESSIONID",session);
        // The reply is parsed as RankingObj and delivered through mHandler to getData, or to
        // requestFail on error.
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/findMonthOnlineTimeRank",map,RankingObj.class,false);
    }

    //post请求

    private void DZData(String partyMemberId) {
        final String session = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("SESSIONID",session);
        map.put("partyMemberId",partyMemberId);
        map.put("type","M");
        // The reply is parsed as SubmitSuccessObj, which getData matches against dzID.
        LKPostRequest.getData(mHandler,"http://203.0.113.9:8087/wn/mobile/pointPraiseMember",map,SubmitSuccessObj.class,false);
    }

    /**
     * Treats the value as seconds and returns the two largest units, each truncated by integer
     * division, using 30-day months.
     */
    private String time(String doTime){

        // Non-numeric text returns "0分钟" without parsing.
        if(!OtherUtils.isNumeric(doTime)){
            return "0分钟";
        }
        //60 1分钟
        //3600 1小时
        //86400 1天
        //2592000 1月

        Long times=Long.parseLong(doTime);

        // Under 60 seconds, for example 45, the result is "0分钟".
        if((times/3600==0)&&(times/60==0)){
            return "0分钟";
        }else if((times/3600==0)&&((times/60)>0)){
            // For example, 150 seconds gives 150/60 = 2, so "2分钟".
            return (times/60)+"分钟";
        }else if ((times/3600>0)&&(times/86400==0)){
            // For example, 3725 seconds gives 1 hour and a remainder of 125 seconds, which is 2
            // minutes, so "1小时2分钟".
            return (times/3600)+"小时"+((times-((times/3600)*3600))/60)+"分钟";
        }else if ((times/86400>0)&&(times/2592000==0)){
            // For example, 90000 seconds gives 1 day and a remainder of 3600 seconds, which is 1
            // hour, so "1天1小时".
            return (times/86400)+"天"+((times-(times/86400)*86400)/3600)+"小时";
        }else if ((times/2592000>0)){
            // For example, 2678400 seconds gives 1 month of 2592000 seconds and a remainder of
            // 86400 seconds, which is 1 day, so "1月1天".
            return (times/2592000)+"月"+((times-(times/2592000)*2592000)/86400)+"天";
        }else{
            // A negative value below -59 that gets past the numeric check fails every test above
            // and also ends here as "0分钟".
            return "0分钟";
        }

    }
}
