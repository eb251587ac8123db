/*
 * Shows the points ranking as a three-place podium, an overall list and a branch list, and lets
 * the user praise a ranked record. initData builds both lists and their adapters, passing each
 * adapter the shared mHandler, then requestData asks for the ranking. The reply reaches getData,
 * where allRank fills the podium fields and the overall list, and the branch rows go to
 * branchData. A praise reaches dataUpdating as a handler message, either from the podium buttons
 * in onClick or sent through mHandler; dataUpdating stores the record id in dzID and calls DZData.
 * The praise reply then uses dzID to raise the matching podium count and list rows.
 */
package com.velneria.partywork.activity.integral;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.integr.rank.IntegralAllRankAdapter;
import com.velneria.partywork.adapter.integr.rank.IntegralBranchRankAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.DZSuccessObj;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.integral.IntegralRnakObj;
import com.velneria.partywork.bean.response.integral.IntegralRnakResponseObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NoScrollListView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.global.config.LKImageOptions;
import tech.galvirix.lkclasslib.http.lkhttp.LKPostRequest;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 功能:支部积分排行
 */
@LKContentView(R.layout.activity_integral_rank)
public class IntegralRankActivity extends PartyBaseActivity {
    @LKViewInject(R.id.jtb_air_top)
    private JniTopBar jtb_air_top;

    @LKViewInject(R.id.iv_rank_head_two)
    private LKCircleImageView iv_rank_head_two;

    @LKViewInject(R.id.lv_rank_frist_head)
    private LKCircleImageView lv_rank_frist_head;

    @LKViewInject(R.id.lv_rank_third_head)
    private LKCircleImageView lv_rank_third_head;

    @LKViewInject(R.id.lv_air_all_rank)
    private NoScrollListView lv_air_all_rank;

    @LKViewInject(R.id.lv_air_branch_rank)
    private NoScrollListView lv_air_branch_rank;

    @LKViewInject(R.id.tv_rank_frist_name)
    private TextView tv_rank_frist_name;

    @LKViewInject(R.id.tv_rank_frist_zan_num)
    private TextView tv_rank_frist_zan_num;

    @LKViewInject(R.id.tv_rank_second_name)
    private TextView tv_rank_second_name;

    @LKViewInject(R.id.tv_rank_second_integral)
    private TextView tv_rank_second_integral;

    @LKViewInject(R.id.tv_rank_frist_integral)
    private TextView tv_rank_frist_integral;

    @LKViewInject(R.id.tv_rank_third_zan_num)
    private TextView tv_rank_third_zan_num;

    @LKViewInject(R.id.tv_rank_third_name)
    private TextView tv_rank_third_name;

    @LKViewInject(R.id.tv_rank_third_integral)
    private TextView tv_rank_third_integral;

    @LKViewInject(R.id.ll_rank_second_zan_number)
    private TextView ll_rank_second_zan_number;


    @LKViewInject(R.id.iv_rank_second_zan)
    private ImageView iv_rank_second_zan;

    @LKViewInject(R.id.iv_rank_frist_zan)
    private ImageView iv_rank_frist_zan;

    @LKViewInject(R.id.iv_rank_third_zan)
    private ImageView iv_rank_third_zan;

    @LKViewInject(R.id.rl_air_frist)
    private RelativeLayout rl_air_frist;

    @LKViewInject(R.id.rl_air_second)
    private RelativeLayout rl_air_second;

    @LKViewInject(R.id.rl_air_third)
    private RelativeLayout rl_air_third;

    /**
     * Overall ranking from the fourth place on; places one to three are shown on the podium
     * instead of in this list.
     */
    private ArrayList<IntegralRnakObj> allData;
    /**
     * Branch ranking rows, appended from each successful ranking reply.
     */
    private ArrayList<IntegralRnakObj> branchData;
    /**
     * Both adapters are given the list objects above, so changing a list and calling
     * notifyDataSetChanged refreshes its rows.
     */
    private IntegralAllRankAdapter allAdapter;
    private IntegralBranchRankAdapter branchAdapter;

    private int second;
    private int frist;
    private int third;
    /**
     * Read by the praise reply handling to pick the podium slot and list rows to update, so it has
     * to hold the id of the praise request last sent.
     */
    private String dzID;//点赞的记录id
    //===第一个的点赞成员的的信息
    private String fristListId;
    /**
     * Praise count captured by allRank for first place; the praise reply shows this value plus
     * one, and the field itself is not increased.
     */
    private int fristDZCount;
    private String fristUserId;
    /**
     * Praise flag of the first-place record; "1" shows the first-place praise icon as selected.
     */
    private String fristStatus;
    //===第二个的信息
    private String secondListId;
    private String secondUserId;
    private String secondStatus;
    private int secondDZCount;
    //===第三个的信息
    private String thirdListId;
    private String thirdUserId;
    private int thirdDZCount;
    private String thirdStatus;//点赞的状态

    /**
     * The podium layouts start invisible, and allRank shows only the places that have data.
     */
    @Override
    protected void initView() {
        super.initView();
        //隐藏，数据返回后显示
        rl_air_frist.setVisibility(View.INVISIBLE);
        rl_air_second.setVisibility(View.INVISIBLE);
        rl_air_third.setVisibility(View.INVISIBLE);
        jtb_air_top.setTitle(getResources().getString(R.string.string_org_integral_rank));
        jtb_air_top.setEventInterface(new JniTopBar.EventInterface() {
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
        branchData = new ArrayList<>();
        allData = new ArrayList<>();
        // The lists are created first because each adapter is built around the list object that
        // getData and allRank fill later.
        allAdapter = new IntegralAllRankAdapter(allData, this, mHandler);
        lv_air_all_rank.setAdapter(allAdapter);
        branchAdapter = new IntegralBranchRankAdapter(branchData, this, mHandler);
        lv_air_branch_rank.setAdapter(branchAdapter);
        // The loader opened here is closed in getData or requestFail.
        showLoder();
        requestData();//请求网络
    }

    @Override
    protected void dataUpdating(Message msg) {
        super.dataUpdating(msg);
        // Codes 35 and 40 are handled alike. The message object is the record id to praise; it is
        // kept in dzID for the reply handling, and the praise request is sent with the loader
        // shown.
        switch (msg.what) {
            case 35:
                dzID = (String) msg.obj;//点赞的记录id
                showLoder();
                DZData(dzID);
                break;
            case 40:
                dzID = (String) msg.obj;//点赞的记录id
                showLoder();
                DZData(dzID);
                break;
        }
    }

    /**
     * Any failed request, ranking or praise, closes the loader and shows a network error toast.
     */
    @Override
    protected void requestFail(Message msg) {
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    @Override
    protected void getData(Message msg) {
        super.getData(msg);
        dismissLoder();
        // Replies are told apart by their class: requestData asks for IntegralRnakResponseObj and
        // DZData asks for DZSuccessObj.
        if (msg.obj instanceof IntegralRnakResponseObj) {
            IntegralRnakResponseObj rankObj = (IntegralRnakResponseObj) msg.obj;
            if (rankObj == null) return;
            int rankStatus = rankObj.getStatus();
            String rankMsg = rankObj.getMsg();
            // Status values other than the three cases fall through with no message shown.
            switch (rankStatus) {
                case StatusUtils.REQUEST_SUCCESS:
                    //所有排行
                    ArrayList<IntegralRnakObj> allRank = rankObj.getRankList();
                    // A missing or empty overall list leaves the podium hidden, as initView set
                    // it.
                    if (allRank != null && allRank.size() > 0) {
                        allRank(allRank);
                    }
                    //支部排行
                    ArrayList<IntegralRnakObj> branchRNak = rankObj.getBranchRankList();
                    if (branchRNak != null && branchRNak.size() > 0) {
                        // Rows are appended to whatever branchData already holds.
                        branchData.addAll(branchRNak);
                        branchAdapter.notifyDataSetChanged();
                    }
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    //登录超时
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    // On login timeout the app shows the timeout text and calls the application's
                    // exitLogin instead of showing data.
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(rankMsg);
                    break;
            }
        } else if (msg.obj instanceof SubmitSuccessObj) {
            dismissLoder();
            SubmitSuccessObj zanSuccess = (SubmitSuccessObj) msg.obj;
            if (zanSuccess == null) return;
            // Handled the same way as the DZSuccessObj branch below, except that the praised flag
            // of matching rows is set to an empty string.
            int status = zanSuccess.getStatus();
            String message = zanSuccess.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    //判断该点赞的是谁
                    if (dzID.equals(fristListId)) {
                        // The shown count is the stored count plus one, e.g. a first place loaded
                        // with 4 praises shows 5.
                        int toPraiseCount = fristDZCount + 1;
                        tv_rank_frist_zan_num.setText(toPraiseCount + "");
                        iv_rank_frist_zan.setSelected(true);
                    } else if (dzID.equals(secondListId)) {
                        int toPraiseCount = secondDZCount + 1;
                        ll_rank_second_zan_number.setText(toPraiseCount + "");
                        iv_rank_second_zan.setSelected(true);
                    } else if (dzID.equals(thirdListId)) {
                        int toPraiseCount = thirdDZCount + 1;
                        tv_rank_third_zan_num.setText(toPraiseCount + "");
                        iv_rank_third_zan.setSelected(true);
                    }
                    //同步修改两个列表的数据
                    for (int i = 0; i < allData.size(); i++) {
                        // Every row carrying the praised record id is updated, first in the
                        // overall list and then in the branch list, so both adapters show the new
                        // count.
                        if (dzID.equals(allData.get(i).getId())) {
                            allData.get(i).setIsDoed("");
                            allData.get(i).setToPraiseCount(allData.get(i).getToPraiseCount() + 1);
                        }
                    }
                    for (int i = 0; i < branchData.size(); i++) {
                        if (dzID.equals(branchData.get(i).getId())) {
                            branchData.get(i).setIsDoed("");
                            branchData.get(i).setToPraiseCount(branchData.get(i).getToPraiseCount() + 1);
                        }
                    }
                    allAdapter.notifyDataSetChanged();
                    branchAdapter.notifyDataSetChanged();
                    LKToastUtil.showToastShort("点赞成功!");
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    //登录超时
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        } else if (msg.obj instanceof DZSuccessObj) {

            // DZData asks for this class, so praise replies are handled here.
            DZSuccessObj zanSuccess = (DZSuccessObj) msg.obj;
            if (zanSuccess == null) return;
            int status = zanSuccess.getStatus();
            String message = zanSuccess.getMsg();
            switch (status) {
                case StatusUtils.REQUEST_SUCCESS:
                    //判断该点赞的是谁
                    if (dzID.equals(fristListId)) {
                        // If dzID matches none of the three podium ids, only the list rows below
                        // change.
                        int toPraiseCount = fristDZCount + 1;
                        tv_rank_frist_zan_num.setText(toPraiseCount + "");
                        iv_rank_frist_zan.setSelected(true);
                    } else if (dzID.equals(secondListId)) {
                        int toPraiseCount = secondDZCount + 1;
                        ll_rank_second_zan_number.setText(toPraiseCount + "");
                        iv_rank_second_zan.setSelected(true);
                    } else if (dzID.equals(thirdListId)) {
                        int toPraiseCount = thirdDZCount + 1;
                        tv_rank_third_zan_num.setText(toPraiseCount + "");
                        iv_rank_third_zan.setSelected(true);
                    }

                    //同步修改两个列表的数据
                    for (int i = 0; i < allData.size(); i++) {
                        if (dzID.equals(allData.get(i).getId())) {
                            // "1" is the same value allRank checks to mark a podium praise icon as
                            // selected.
                            allData.get(i).setIsDoed("1");
                            allData.get(i).setToPraiseCount(allData.get(i).getToPraiseCount() + 1);
                        }
                    }
                    for (int i = 0; i < branchData.size(); i++) {
                        if (dzID.equals(branchData.get(i).getId())) {
                            branchData.get(i).setIsDoed("1");
                            branchData.get(i).setToPraiseCount(branchData.get(i).getToPraiseCount() + 1);
                        }
                    }

                    // Both adapters are refreshed because either list may hold the updated record.
                    allAdapter.notifyDataSetChanged();
                    branchAdapter.notifyDataSetChanged();
                    LKToastUtil.showToastShort("点赞成功!");
                    break;
                case StatusUtils.LOGIN_OVERTIME:
                    //登录超时
                    LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                    PartyApplication.getInstance().exitLogin();
                    break;
                case StatusUtils.REQUEST_ABNORMAL:
                    LKToastUtil.showToastShort(message);
                    break;
            }
        }
    }

    @LKEvent({R.id.ll_rank_second_zan, R.id.ll_rank_frist_zan, R.id.ll_rank_third_zan})
    private void onClick(View v) {
        // Each podium praise area sends message code 35 with that slot's record id through
        // mHandler, so podium praises go through dataUpdating like the other handler messages.
        switch (v.getId()) {
            case R.id.ll_rank_second_zan:
                second = 2;
                Message praiseSecond = new Message();
                praiseSecond.obj = secondListId;
                praiseSecond.what = 35;
                mHandler.sendMessage(praiseSecond);
                break;
            case R.id.ll_rank_frist_zan:
                frist = 1;
                Message praiseFirst = new Message();
                praiseFirst.obj = fristListId;
                praiseFirst.what = 35;
                mHandler.sendMessage(praiseFirst);

                break;

            case R.id.ll_rank_third_zan:
                third = 3;
                Message praiseThird = new Message();
                praiseThird.obj = thirdListId;
                praiseThird.what = 35;
                mHandler.sendMessage(praiseThird);
                break;
        }
    }

    //网络请求，查找积分排行
    private void requestData() {
        // Each request carries the session id from preferences under SESSIONID, with an empty
        // string when none is stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("SESSIONID", sessionId);
        // The reply class passed here decides which getData branch handles the reply.
        LKPostRequest.getData(mHandler, "http://203.0.113.5:8087/wn/mobile/findIntegralRankList", objectHashMap,
                IntegralRnakResponseObj.class, false);

    }

    //点赞网络请求
    private void DZData(String id) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("SESSIONID", sessionId);
        // The ranking record id tells the server which record receives the praise.
        objectHashMap.put("userTotalIntegralLogId", id);
        LKPostRequest.getData(mHandler, "http://203.0.113.5:8087/wn/mobile/submitIntegralPraise", objectHashMap,
                DZSuccessObj.class, false);

    }

    /**
     * Splits the overall ranking: entries 0 to 2 fill the podium fields and views, and the rest
     * are appended to allData. For example, five entries show three podium slots and two list
     * rows, and two entries show the first two slots and no list rows.
     */
    private void allRank(ArrayList<IntegralRnakObj> datas) {
        //按数量显示前三名布局
        if (datas.size() >= 3) {
            // Visibility follows the entry count: three or more shows all slots, two hides the
            // third, one leaves only the first.
            rl_air_frist.setVisibility(View.VISIBLE);
            rl_air_second.setVisibility(View.VISIBLE);
            rl_air_third.setVisibility(View.VISIBLE);
        } else if (datas.size() == 2) {
            rl_air_frist.setVisibility(View.VISIBLE);
            rl_air_second.setVisibility(View.VISIBLE);
            rl_air_third.setVisibility(View.INVISIBLE);
        } else if (datas.size() == 1) {
            rl_air_frist.setVisibility(View.VISIBLE);
            rl_air_second.setVisibility(View.INVISIBLE);
            rl_air_third.setVisibility(View.INVISIBLE);
        } else if (datas.size() == 0) {
            // getData only calls this with a non-empty list, so here the zero case keeps the
            // hidden state from initView.
            rl_air_frist.setVisibility(View.INVISIBLE);
            rl_air_second.setVisibility(View.INVISIBLE);
            rl_air_third.setVisibility(View.INVISIBLE);
        }
        //前三名单独显示，其余加入列表
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                IntegralRnakObj integralRnakObj = datas.get(0);
                UserObj firstUser = integralRnakObj.getUser();

                // The id, count and flag are kept in fields because onClick and the praise reply
                // handling read them later.
                fristListId = integralRnakObj.getId();//查看分数集合的id
                fristDZCount = integralRnakObj.getToPraiseCount();
                fristStatus = integralRnakObj.getIsDoed();
                tv_rank_frist_zan_num.setText(fristDZCount + "");
                tv_rank_frist_integral.setText(integralRnakObj.getIntegral() + "");
                // Without a user object, the name, avatar and praise icon keep their previous
                // state; only the id, count and points are set.
                if (firstUser != null) {
                    fristUserId = firstUser.getId();
                    tv_rank_frist_name.setText(firstUser.getName());
                    // The avatar comes from the server resource path plus the user's image path,
                    // with the default head as the placeholder image.
                    LK.image().bind(lv_rank_frist_head, "http://203.0.113.5:8087/res/" + firstUser.getImgPath(), LKImageOptions.getOptions(R.mipmap.the_default_head));
                    // TextUtils.equals accepts null, so a missing flag leaves the icon unselected.
                    if (TextUtils.equals(fristStatus, "1")) {
                        iv_rank_frist_zan.setSelected(true);

                    } else {
                        iv_rank_frist_zan.setSelected(false);
                    }
                }
            } else if (i == 1) {
                // Second place follows the same steps as first place, using the second-slot fields
                // and views.
                IntegralRnakObj integralRnakObj = datas.get(1);
                secondListId = integralRnakObj.getId();//查看分数集合的id
                UserObj secondUser = integralRnakObj.getUser();
                secondDZCount = integralRnakObj.getToPraiseCount();
                secondStatus = integralRnakObj.getIsDoed();
                tv_rank_second_integral.setText(integralRnakObj.getIntegral());
                ll_rank_second_zan_number.setText(secondDZCount + "");
                if (secondUser != null) {
                    secondUserId = secondUser.getId();
                    tv_rank_second_name.setText(secondUser.getName());
                    LK.image().bind(iv_rank_head_two, "http://203.0.113.5:8087/res/" + secondUser.getImgPath(), LKImageOptions.getOptions(R.mipmap.the_default_head));
                    if (TextUtils.equals(secondStatus, "1")) {
                        iv_rank_second_zan.setSelected(true);
                    } else {
                        iv_rank_second_zan.setSelected(false);
                    }
                }
            } else if (i == 2) {
                // Third place follows the same steps, using the third-slot fields and views.
                IntegralRnakObj integralRnakObj = datas.get(2);
                UserObj thirdUser = integralRnakObj.getUser();

                thirdListId = integralRnakObj.getId();//查看分数集合的id
                thirdStatus = integralRnakObj.getIsDoed();
                thirdDZCount = integralRnakObj.getToPraiseCount();
                tv_rank_third_zan_num.setText(thirdDZCount + "");
                tv_rank_third_integral.setText(integralRnakObj.getIntegral());
                if (thirdUser != null) {
                    thirdUserId = thirdUser.getId();
                    tv_rank_third_name.setText(thirdUser.getName());
                    LK.image().bind(lv_rank_third_head, "http://203.0.113.5:8087/res/" + thirdUser.getImgPath(), LKImageOptions.getOptions(R.mipmap.the_default_head));
                    if (TextUtils.equals(thirdStatus, "1")) {
                        iv_rank_third_zan.setSelected(true);
                    } else {
                        iv_rank_third_zan.setSelected(false);
                    }
                }
            } else {
                IntegralRnakObj data = datas.get(i);
                // Entries from index 3 on go into the overall list in the order the server sent
                // them.
                allData.add(data);
            }
        }
        // A single notify after the loop refreshes the overall list for all appended rows.
        allAdapter.notifyDataSetChanged();
    }

}
