/*
 * Shows the weekly online-time ranking and lets the user praise ranked members. initData hides the
 * three podium blocks, shows the loader and posts a ranking request. getData takes the RankingObj
 * reply and hands the overall list to allRank, which fills the podium from the first three entries
 * and the overall list view from the rest; it also copies the branch list into its adapter.
 * Tapping a podium emblem posts the chosen member id under code 52, which dataUpdating saves in
 * dzID, and then sends the praise request. A successful praise reply raises the shown count and
 * marks the member praised in both lists, matching each entry on dzID.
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
 * Fragment whose views are injected through LKViewInject; its network replies and handler messages
 * come back through the getData, requestFail and dataUpdating overrides of LKBaseFragment.
 */
public class WeekRankFragment extends LKBaseFragment {

    // 头像
    @LKViewInject(R.id.iv_frist_head)
    private LKCircleImageView iv_frist_head;

    @LKViewInject(R.id.iv_second_head)
    private LKCircleImageView iv_second_head;

    @LKViewInject(R.id.iv_thrid_head)
    private LKCircleImageView iv_thrid_head;

    // 排名图标
    @LKViewInject(R.id.iv_frist_rank)
    private ImageView iv_frist_rank;

    @LKViewInject(R.id.iv_ranking_second)
    private ImageView iv_ranking_second;

    @LKViewInject(R.id.iv_ranking_thrid)
    private ImageView iv_ranking_thrid;

    // 布局
    @LKViewInject(R.id.rl_rank_frist)
    private RelativeLayout rl_rank_frist;

    @LKViewInject(R.id.rl_rank_second)
    private RelativeLayout rl_rank_second;

    @LKViewInject(R.id.rl_rank_thrid)
    private RelativeLayout rl_rank_thrid;

    // 姓名
    @LKViewInject(R.id.tv_ranking_frist_name)
    private TextView tv_ranking_frist_name;

    @LKViewInject(R.id.tv_ranking_second_name)
    private TextView tv_ranking_second_name;

    @LKViewInject(R.id.tv_ranking_thrid_name)
    private TextView tv_ranking_thrid_name;

    // 时长
    @LKViewInject(R.id.tv_ranking_frist_time)
    private TextView tv_ranking_frist_time;

    @LKViewInject(R.id.tv_ranking_second_time)
    private TextView tv_ranking_second_time;

    @LKViewInject(R.id.tv_ranking_thrid_time)
    private TextView tv_ranking_thrid_time;

    @LKViewInject(R.id.ranking_frist_zan)
    private TextView ranking_frist_zan;


    @LKViewInject(R.id.ranking_thrid_zan)
    private TextView ranking_thrid_zan;

    @LKViewInject(R.id.ranking_second_zan)
    private TextView ranking_second_zan;

    // 所有信息
    @LKViewInject(R.id.lv_all_ranking)
    private NoScrollListView lv_all_ranking;

    /**
     * Overall ranking rows shown by mAllAdapter. allRank fills it only with entries from index 3
     * onward, so the three podium members never appear in it.
     */
    private ArrayList<BranchRankingObj> mRankList = new ArrayList<BranchRankingObj>();

    /**
     * Branch ranking rows shown by mAdapter, replaced as a whole on each successful ranking reply
     * that carries a non-empty branch list.
     */
    private ArrayList<BranchRankingObj> mBranchRankList = new ArrayList<BranchRankingObj>();

    // 支部排名
    @LKViewInject(R.id.lv_zb_ranking)
    private NoScrollListView lv_zb_ranking;

    private LearnRankAllAdapter mAllAdapter;

    private BranchRankAdapter mAdapter;
    // 点赞
    private String dzID;

    private int frist, second, third;

    /**
     * isDoed values of the podium entries as last set by allRank: 1 paints the emblem red, -1
     * paints it gray, and any other value leaves the image unchanged.
     */
    private int fristStatus, secondStatus, thirdStatus;

    /**
     * Member id sent as partyMemberId when the first-place emblem is tapped; allRank sets it from
     * the same entry as fristListId.
     */
    private String fristId;

    private String secondId;

    private String thirdId;


    /**
     * Id compared with dzID when a praise reply arrives, to decide whether the first podium slot
     * must be redrawn.
     */
    private String fristListId;

    private String secondListId;

    private String thirdListId;

    /**
     * Weekly praise counts of the podium entries at the moment allRank ran; a successful praise
     * shows this value plus one, so 4 is displayed as 5.
     */
    private int fristCount, secondCount, thirdCount;


    @Override
    protected int initFragmentView() {
        return R.layout.activity_learn_rank;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The podium blocks stay hidden until allRank knows how many entries it has to fill.
        rl_rank_frist.setVisibility(View.INVISIBLE);
        rl_rank_second.setVisibility(View.INVISIBLE);
        rl_rank_thrid.setVisibility(View.INVISIBLE);
        ((PartyBaseActivity) mActivity).showLoder();
        // The reply comes back through mHandler and is handled in getData, where the loader is
        // dismissed.
        requestData();

        // 本支部人员排名
        mAdapter = new BranchRankAdapter(mBranchRankList, mActivity,mHandler,52);
        // Both adapters wrap the same list instances that this fragment later clears and refills,
        // so notifyDataSetChanged is enough to refresh them. They also receive mHandler and code
        // 52, the what value that dataUpdating treats as the id of a member to praise.
        lv_zb_ranking.setAdapter(mAdapter);

        // 全部人员排名
        mAllAdapter = new LearnRankAllAdapter(mRankList, mActivity,mHandler,52);
        lv_all_ranking.setAdapter(mAllAdapter);
    }

    @Override
    protected void requestFail(Message msg) {
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Dismissing the loader here, as getData also does, keeps a failed ranking or praise
        // request from leaving the loader on screen.
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        ((PartyBaseActivity) mActivity).dismissLoder();
        // Three reply types are handled: RankingObj from requestData, SubmitSuccessObj from
        // DZData, and DZSuccessObj. Any other object only dismisses the loader.
        if (msg.obj instanceof RankingObj) {
            RankingObj obj = (RankingObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                // Status values other than the three listed cases fall through the switch with no
                // visible effect.
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        ArrayList<BranchRankingObj> rankList = obj.getRankList();
                        // A missing or empty overall list skips allRank, so the podium and the
                        // overall list keep whatever they showed before; on the first load the
                        // podium therefore stays hidden.
                        if (rankList!=null&&rankList.size()>0){
                            allRank(rankList);
                        }
                        ArrayList<BranchRankingObj> branchRankList = obj.getBranchRankList();
                        // The branch list follows the same rule and is replaced only when the
                        // reply contains entries.
                        if (branchRankList!=null&&branchRankList.size()>0){
                            mBranchRankList.clear();
                            mBranchRankList.addAll(branchRankList);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""
                                + mActivity.getResources().getString(R.string.string_login_overtime));
                        // An expired login shows the overtime message and then logs out through
                        // the application instance.
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            ((PartyBaseActivity) mActivity).dismissLoder();
            SubmitSuccessObj obj = (SubmitSuccessObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // dzID holds the id last delivered through dataUpdating. If it matches a
                        // podium slot, that slot shows its stored count plus one and switches its
                        // emblem to red.
                        if(dzID.equals(fristListId)){
                            ranking_frist_zan.setText((fristCount+1)+"");
                            iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(secondListId)){
                            ranking_second_zan.setText((secondCount+1)+"");
                            iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(thirdListId)){
                            ranking_thrid_zan.setText((thirdCount+1)+"");
                            iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                        }
                        // Podium members are not in mRankList, so these loops only change list
                        // rows. Each row whose id equals dzID is marked done and its weekly count
                        // is raised by one, and then both adapters redraw.
                        for(int i=0;i<mRankList.size();i++){
                            BranchRankingObj object=mRankList.get(i);
                            if(dzID.equals(object.getId())){
                                object.setIsDoed(1);
                                object.setToWeekPraiseCount(object.getToWeekPraiseCount()+1);
                            }
                        }
                        for(int i=0;i<mBranchRankList.size();i++){
                            BranchRankingObj objectx=mBranchRankList.get(i);
                            if(dzID.equals(objectx.getId())){
                                objectx.setIsDoed(1);
                                objectx.setToWeekPraiseCount(objectx.getToWeekPraiseCount()+1);
                            }

                        }
                        mAllAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("点赞成功!");

                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""
                                + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        }else if (msg.obj instanceof DZSuccessObj) {
            // Handled the same way as the SubmitSuccessObj branch: the podium slot is matched on
            // dzID, the matching list rows are updated, and a success toast is shown.
            DZSuccessObj obj = (DZSuccessObj) msg.obj;
            if (obj != null) {
                int status = obj.getStatus();
                String message = obj.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        if(dzID.equals(fristListId)){
                            ranking_frist_zan.setText((fristCount+1)+"");
                            iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(secondListId)){
                            ranking_second_zan.setText((secondCount+1)+"");
                            iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                        }else if(dzID.equals(thirdListId)){
                            ranking_thrid_zan.setText((thirdCount+1)+"");
                            iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                        }
                        for(int i=0;i<mRankList.size();i++){
                            BranchRankingObj object=mRankList.get(i);
                            if(dzID.equals(object.getId())){
                                object.setIsDoed(1);
                                object.setToWeekPraiseCount(object.getToWeekPraiseCount()+1);
                            }
                        }
                        for(int i=0;i<mBranchRankList.size();i++){
                            BranchRankingObj objectx=mBranchRankList.get(i);
                            if(dzID.equals(objectx.getId())){
                                objectx.setIsDoed(1);
                                objectx.setToWeekPraiseCount(objectx.getToWeekPraiseCount()+1);
                            }

                        }
                        mAllAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                        LKToastUtil.showToastShort("点赞成功!");
                        break;
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort(""
                                + mActivity.getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(message);
                        break;
                }
            }
        }
    }


    @LKEvent(value = {R.id.iv_frist_rank, R.id.iv_ranking_second, R.id.iv_ranking_thrid})
    private void onClick(View view) {
        Message msg;
        // Each emblem first posts its list id on mHandler under what 52, the code that
        // dataUpdating stores into dzID, and then sends the praise request for the member id of
        // that slot. Because the id message is queued before the request starts, dzID is set for
        // getData to match against the reply.
        switch (view.getId()) {
            case R.id.iv_frist_rank:
                frist = 1;
                msg = new Message();
                msg.obj = fristListId;
                msg.what = 52;
                mHandler.sendMessage(msg);
                DZData(fristId);
                break;
            case R.id.iv_ranking_second:
                second = 2;
                msg = new Message();
                msg.obj = secondListId;
                msg.what = 52;
                mHandler.sendMessage(msg);
                DZData(secondId);
                break;
            case R.id.iv_ranking_thrid:
                third = 3;
                msg = new Message();
                msg.obj = thirdListId;
                msg.what = 52;
                mHandler.sendMessage(msg);
                DZData(thirdId);
                break;
            default:
                break;
        }
    }


    /**
     * 排名
     */
    private void allRank(ArrayList<BranchRankingObj> list) {
        // The number of podium blocks shown follows the list size: three or more entries show all
        // three blocks, and a list of two shows the first and second blocks and hides the third.
        if (list.size() >= 3) {
            rl_rank_frist.setVisibility(View.VISIBLE);
            rl_rank_second.setVisibility(View.VISIBLE);
            rl_rank_thrid.setVisibility(View.VISIBLE);
        } else if (list.size() == 2) {
            rl_rank_frist.setVisibility(View.VISIBLE);
            rl_rank_second.setVisibility(View.VISIBLE);
            rl_rank_thrid.setVisibility(View.INVISIBLE);
        } else if (list.size() == 1) {
            rl_rank_frist.setVisibility(View.VISIBLE);
            rl_rank_second.setVisibility(View.INVISIBLE);
            rl_rank_thrid.setVisibility(View.INVISIBLE);
        } else if (list.size() == 0) {
            rl_rank_frist.setVisibility(View.INVISIBLE);
            rl_rank_second.setVisibility(View.INVISIBLE);
            rl_rank_thrid.setVisibility(View.INVISIBLE);
        }
        // The list is cleared on every call and only entries past the podium are appended, so a
        // ranking of 5 leaves 2 rows in the overall list.
        mRankList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Indexes 0, 1 and 2 fill the first, second and third podium blocks. For each one, the
            // code stores the id used for matching and for the request, the praise count and the
            // isDoed flag, and binds the name, the formatted time and the head image.
            if (i == 0) {
                BranchRankingObj branchRankingObj = list.get(0);
                fristListId=branchRankingObj.getId();
                fristId=branchRankingObj.getId();
                ranking_frist_zan.setText(branchRankingObj.getToWeekPraiseCount()+"");
                fristCount=branchRankingObj.getToWeekPraiseCount();
                tv_ranking_frist_name.setText(branchRankingObj.getName());
                // getTotalHours is turned into text and passed to time, which reads it as a number
                // of seconds.
                tv_ranking_frist_time.setText(time(branchRankingObj.getTotalHours() + ""));
                fristStatus=branchRankingObj.getIsDoed();
                // The head image address is built from the resource base plus getImgPath, with the
                // default head image set as the placeholder.
                LK.image().bind(iv_frist_head, "http://203.0.113.9:8087/res/" + branchRankingObj.getImgPath(),
                        LKImageOptions.getOptions(R.mipmap.the_default_head));
                if(fristStatus==1){
                    iv_frist_rank.setImageResource(R.mipmap.icon_emblem_red);
                }else if(fristStatus==-1){
                    iv_frist_rank.setImageResource(R.mipmap.icon_emblem_gray);
                }

            } else if (i == 1) {
                BranchRankingObj branchRankingObj = list.get(1);
                secondListId=list.get(1).getId();
                secondId=branchRankingObj.getId();
                ranking_second_zan.setText(branchRankingObj.getToWeekPraiseCount()+"");
                secondCount=branchRankingObj.getToWeekPraiseCount();
                tv_ranking_second_name.setText(branchRankingObj.getName());
                tv_ranking_second_time.setText(time(list.get(1).getTotalHours() + ""));
                secondStatus=branchRankingObj.getIsDoed();
                LK.image().bind(iv_second_head, "http://203.0.113.9:8087/res/" + branchRankingObj.getImgPath(),
                        LKImageOptions.getOptions(R.mipmap.the_default_head));
                if(secondStatus==1){
                    iv_ranking_second.setImageResource(R.mipmap.icon_emblem_red);
                }else if(secondStatus==-1){
                    iv_ranking_second.setImageResource(R.mipmap.icon_emblem_gray);
                }
            } else if (i == 2) {
                BranchRankingObj branchRankingObj = list.get(2);
                thirdListId=branchRankingObj.getId();
                thirdId=branchRankingObj.getId();
                ranking_thrid_zan.setText(branchRankingObj.getToWeekPraiseCount()+"");
                thirdCount=branchRankingObj.getToWeekPraiseCount();
                tv_ranking_thrid_name.setText(branchRankingObj.getName());
                tv_ranking_thrid_time.setText(time(branchRankingObj.getTotalHours() + ""));
                thirdStatus=branchRankingObj.getIsDoed();
                LK.image().bind(iv_thrid_head, "http://203.0.113.9:8087/res/" + branchRankingObj.getImgPath(),
                        LKImageOptions.getOptions(R.mipmap.the_default_head));
                if(thirdStatus==1){
                    iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_red);
                }else if(thirdStatus==-1){
                    iv_ranking_thrid.setImageResource(R.mipmap.icon_emblem_gray);
                }
            } else {
                // Every entry from index 3 onward goes to the overall list view.
                mRankList.add(list.get(i));
            }
        }
        // Only the overall adapter is refreshed here; getData refreshes the branch adapter
        // separately.
        mAllAdapter.notifyDataSetChanged();
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // Only code 52 is acted on. Its obj is cast straight to String and kept as the member id
        // that the next praise reply is matched against.
        if(msg.what==52){
            dzID= (String) msg.obj;
        }
    }

    /**
     * 本周在线时长排名
     */
    private void requestData() {
        // The session id saved in preferences is the only parameter of the ranking request.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("SESSIONID", sessionId);
        String url = "http://203.0.113.9:8087/wn/mobile/findWeekOnlineTimeRank";
        // The reply is parsed as RankingObj and delivered to getData through mHandler.
        LKPostRequest.getData(mHandler, url, reqMap, RankingObj.class, false);
    }

    /**
     * 点赞
     */
    private void DZData(String partyMemberId) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("SESSIONID", sessionId);
        reqMap.put("partyMemberId",partyMemberId);
        // The chosen member id is sent together with type W, and the reply is parsed as
        // SubmitSuccessObj.
        reqMap.put("type","W");
        String url = "http://203.0.113.9:8087/wn/mobile/pointPraiseMember";
        LKPostRequest.getData(mHandler, url, reqMap, SubmitSuccessObj.class, false);
    }

    /**
     * Formats a count of seconds as text that uses the largest unit present, followed by the next
     * smaller unit. Each branch below returns directly.
     */
    private String time(String time) {
        String str = "0分钟";
        // Text that OtherUtils.isNumeric rejects yields the default string of zero minutes.
        if (!OtherUtils.isNumeric(time)) {
            return str;
        }
        Long times = Long.parseLong(time);
        // Under an hour only whole minutes are shown: 90 gives 1分钟, while 59 gives 0 minutes
        // because 59 / 60 is 0.
        if ((times / 3600) == 0) {
            if ((times / 60) == 0) {
                return str;
            } else if ((times / 60) > 0) {
                str = times / 60 + "分钟";
                return str;
            }
        } else if ((times / 3600) > 0) {
            // Between one hour and one day the result is hours plus leftover minutes: 5400 gives
            // 5400 / 3600 = 1 hour, and (5400 - 3600) / 60 = 30, so 1小时30分钟.
            if ((times / (24 * 3600)) == 0) {
                long minutes = ((times - (times / 3600) * 3600) / 60);
                str = times / 3600 + "小时" + minutes + "分钟";
                return str;
            } else if ((times / (24 * 3600)) > 0) {
                // Dividing by 30 and then by 86400 is zero below 30 days. For example, 90000 gives
                // 1 day, and (90000 - 86400) / 3600 = 1 hour, so the result is 1天1小时.
                if (((times / 30) / (24 * 3600)) == 0) {
                    long hours = ((times - (times / (24 * 3600)) * (24 * 3600)) / 3600);
                    str = times / (24 * 3600) + "天" + hours
                            + "小时";
                    return str;
                } else if (((times / 30) / (24 * 3600)) > 0) {
                    // At 30 days or more, months of 30 days are counted plus leftover days:
                    // 2678400 gives 2678400 / 30 / 86400 = 1 month, and (2678400 - 2592000) /
                    // 86400 = 1 day, so 1月1天.
                    long days = ((times - (times / (30 * 24 * 3600)) * (30 * 24 * 3600)) / (24 * 3600));
                    str = (times / 30 / (24 * 3600)) + "月"
                            + days + "天";
                    return str;
                }
            }
        }
        // Negative input fails every comparison above, because for example -100 / 3600 is 0 and
        // -100 / 60 is -1, and so it ends here with zero minutes.
        return str;
    }

}
