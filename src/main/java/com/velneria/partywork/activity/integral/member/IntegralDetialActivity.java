/*
 * Loads and shows the integral history of either one member or one party branch, chosen by an
 * intent flag. initData binds an empty mData list to MemberIntegralTotalAdapter. It then calls
 * getMyData or getBranchData, which post a form with the stored session id. On a success status
 * the response goes to handleData or handleBranchData. Both handlers walk the entries in order and
 * open a new MemberIntegralTotalObj group whenever the year or month marker differs from the
 * previous entry. They keep a running per-month sum, append groups to mData, add a header to the
 * list and notify the adapter. A login timeout logs the user out through the application, and
 * other errors only show a toast.
 */
package com.velneria.partywork.activity.integral.member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.integr.member.MemberIntegralTotalAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.MemberIntegralObj;
import com.velneria.partywork.bean.MemberIntegralTotalObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.bean.integral.BranchIntegralDetialListObj;
import com.velneria.partywork.bean.integral.PartyBranchTotalIntegralLogObj;
import com.velneria.partywork.bean.response.integral.BranchIntegralDetialResponse;
import com.velneria.partywork.bean.response.integral.IntegralDetialListObj;
import com.velneria.partywork.bean.response.integral.IntegralDetialResponseObj;
import com.velneria.partywork.view.JniTopBar;
import com.velneria.partywork.view.NestedExpandaleListView;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 *
 * 积分详情
 */
@LKContentView(R.layout.activity_integral_detial)
public class IntegralDetialActivity extends PartyBaseActivity {
    @LKViewInject(R.id.rl_aid_top)
    private JniTopBar rl_aid_top;
    @LKViewInject(R.id.lv_aid_record)
    private NestedExpandaleListView lv_aid_record;

    private MemberIntegralTotalAdapter memberIntegralTotalAdapter;
    /**
     * Month groups shared by both handlers and the adapter. The handlers only append and never
     * clear, so each successful response adds to what is already listed.
     */
    private ArrayList<MemberIntegralTotalObj> mData;
    /**
     * Branch name taken from the intent in branch mode. It is used only by the rank header and
     * stays null in member mode or when the extra is absent.
     */
    private String branchName;

    @Override
    protected void initView() {
        super.initView();
        rl_aid_top.setTitle(getResources().getString(R.string.string_integer_detial));
        rl_aid_top.setEventInterface(new JniTopBar.EventInterface() {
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
        // The adapter is bound to the empty list before any request, so the handlers only need to
        // append and call notifyDataSetChanged.
        mData = new ArrayList<>();
        memberIntegralTotalAdapter = new MemberIntegralTotalAdapter(mData, this);
        lv_aid_record.setAdapter(memberIntegralTotalAdapter);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing IS_PARRTY_MEMBER flag reads as false, which selects branch mode. With a
            // null intent no request is sent and the list stays empty.
            boolean ispartymember = intent.getBooleanExtra("IS_PARRTY_MEMBER", false);
            if (ispartymember) {
                String user_id = intent.getStringExtra("USER_ID_DATA");
                // An absent or empty user id falls back to the logged-in user's id. If that is
                // also unset, the request goes out with an empty userId.
                if (TextUtils.isEmpty(user_id)) {
                    user_id = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
                }
                getMyData(user_id);
            } else {
                String branch_id = getIntent().getStringExtra("BRANCH_ID_DATA");
                branchName = getIntent().getStringExtra("BRANCH_NAME_DATA");
                // Same fallback as the member path, using the stored branch id.
                if (TextUtils.isEmpty(branch_id)) {
                    branch_id = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
                }
                getBranchData(branch_id);
            }
        }
    }

    /**
     * head
     *
     * @param listObj
     * @param allIntegral
     */
    private void initHeadView(IntegralDetialListObj listObj, int allIntegral) {
        // Builds the member header from the first entry's user and the grand total summed by
        // handleData. The avatar address is a fixed resource prefix followed by the user's image
        // path, and the default head image shows while loading or on failure. With no user object,
        // the name and avatar keep their layout defaults.
        View view = View.inflate(this, R.layout.layout_integral_head, null);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head).build();

        LKCircleImageView iv_aid_head = view.findViewById(R.id.iv_aid_head);
        TextView tv_aid_name = view.findViewById(R.id.tv_aid_name);
        TextView tv_aid_inttegral = view.findViewById(R.id.tv_aid_inttegral);
        tv_aid_inttegral.setText("累计积分：" + allIntegral);
        UserObj userObj = listObj.getUserObj();
        if (userObj != null) {
            tv_aid_name.setText(userObj.getName());
            LK.image().bind(iv_aid_head, "http://203.0.113.9:8087/res/" + userObj.getImgPath(), imageOptions);
        }
        lv_aid_record.addHeaderView(view);
    }


    /**
     * 组织head
     *
     * @param totalLogObj
     */
    private void initOrgHeadView(PartyBranchTotalIntegralLogObj totalLogObj) {
        View view = View.inflate(this, R.layout.layout_integral_head, null);
        TextView tv_aid_name = view.findViewById(R.id.tv_aid_name);
        TextView tv_aid_inttegral = view.findViewById(R.id.tv_aid_inttegral);
        // The branch total comes straight from the totals log rather than being summed from the
        // entries, and this header sets no image.
        tv_aid_inttegral.setText("累计积分：" + totalLogObj.getIntegral());
        PartyBranchObj partyBranch = totalLogObj.getPartyBranch();
        if (partyBranch != null) {
            tv_aid_name.setText(partyBranch.getName());
        }
        lv_aid_record.addHeaderView(view);
    }

    /**
     * Fallback branch header used when the response has no totals log. It puts the rank text in
     * the total field and the intent's branch name in the name field. No header is added when the
     * rank is null or empty.
     */
    private void initNoOrgHeadView(String rank) {
        if (TextUtils.isEmpty(rank)) {
            return;
        }
        View view = View.inflate(this, R.layout.layout_integral_head, null);
        TextView tv_aid_name = view.findViewById(R.id.tv_aid_name);
        TextView tv_aid_inttegral = view.findViewById(R.id.tv_aid_inttegral);
        tv_aid_inttegral.setText("累计积分：" + rank);
        tv_aid_name.setText(branchName);
        lv_aid_record.addHeaderView(view);
    }


    /**
     * Groups member entries by month, in the order the server sent them. For example, take three
     * entries in one year with month markers 3, 3, 4 and integrals "5", "3", "2". They give two
     * groups: one with items 5 and 3 and a month total of 8, and one with item 2 and a month total
     * of 2. The header then shows 10. A null response or an empty list adds nothing and adds no
     * header.
     */
    private void handleData(IntegralDetialResponseObj response) {
        if (response != null) {
            ArrayList<IntegralDetialListObj> data = response.getDataList();
            if (data != null && data.size() > 0) {
                MemberIntegralTotalObj memberIntegralTotalObj = null;
                ArrayList<MemberIntegralObj> monthItems = null;
                // totalintegral sums every entry across all months for the header. monthIntegral
                // restarts at 0 with each new group.
                int totalintegral = 0;
                int monthIntegral = 0;
                for (int i = 0; i < data.size(); i++) {
                    IntegralDetialListObj entry = data.get(i);
                    String integralText = entry.getIntegral();
                    // A null or non-numeric integral string makes Integer.valueOf throw
                    // NumberFormatException. It is not caught in this method, so later entries and
                    // the header are not processed.
                    int integral = Integer.valueOf(integralText)
                            .intValue();
                    totalintegral += integral;
                    // The first entry always opens the first group and seeds its item list and
                    // month total.
                    if (i == 0) {
                        //总集合
                        memberIntegralTotalObj = new MemberIntegralTotalObj();
                        memberIntegralTotalObj
                                .setYearMarker(entry.getYearMarker());
                        memberIntegralTotalObj
                                .setMonthMarker(entry.getMonthMarker());
                        monthItems = new ArrayList<>();
                        //添加
                        MemberIntegralObj item = new MemberIntegralObj();
                        item.setId(entry.getId());
                        item.setIntegral(entry
                                .getIntegral());
                        item
                                .setUser(entry.getUserObj());
                        item.setActivityType(entry
                                .getActivityType());
                        monthItems.add(item);
                        memberIntegralTotalObj.setIntergral(monthItems);
                        //月累计
                        monthIntegral += Integer.valueOf(entry
                                .getIntegral()).intValue();
                        memberIntegralTotalObj.setMonthintergral(monthIntegral);
                        mData.add(memberIntegralTotalObj);
                    } else {
                        IntegralDetialListObj previousEntry = data.get(i - 1);
                        // Only neighbouring entries are compared. An entry whose month already
                        // appeared earlier, but not directly before it, opens a separate group
                        // with its own total.
                        if (entry.getYearMarker() != previousEntry
                                .getYearMarker()
                                || entry.getMonthMarker() != previousEntry
                                .getMonthMarker()) {
                            //总集合
                            memberIntegralTotalObj = new MemberIntegralTotalObj();
                            memberIntegralTotalObj
                                    .setYearMarker(entry.getYearMarker());
                            memberIntegralTotalObj
                                    .setMonthMarker(entry
                                            .getMonthMarker());
                            monthItems = new ArrayList<>();
                            //添加
                            mData.add(memberIntegralTotalObj);
                            monthIntegral = 0;
                        }
                        // Both references are set by the i == 0 step before any later index, so
                        // this check does not block items here.
                        if (monthItems != null && memberIntegralTotalObj != null) {
                            MemberIntegralObj item = new MemberIntegralObj();
                            item.setId(entry.getId());
                            item.setIntegral(entry
                                    .getIntegral());
                            item
                                    .setUser(entry.getUserObj());
                            item.setActivityType(entry
                                    .getActivityType());
                            monthIntegral += Integer.valueOf(entry
                                    .getIntegral()).intValue();
                            monthItems.add(item);
                            // The month total and item list are written after every item, so a
                            // group always reflects all items added to it so far.
                            memberIntegralTotalObj.setMonthintergral(monthIntegral);
                            memberIntegralTotalObj.setIntergral(monthItems);
                        }

                    }
                }
                // The header uses the first entry's user, so all entries are taken to belong to
                // the same member.
                IntegralDetialListObj firstEntry = data.get(0);
                initHeadView(firstEntry, totalintegral);
            }
        }
        // Runs even when the response was null or empty, so the adapter refresh does not depend on
        // data arriving.
        memberIntegralTotalAdapter.notifyDataSetChanged();
    }

    /**
     * Branch variant: it chooses and adds the header first, then groups entries by month the same
     * way as handleData. It keeps no grand total, and each item carries the branch rather than a
     * user.
     */
    private void handleBranchData(BranchIntegralDetialResponse response) {
        if (response != null) {
            // A totals log present gives the org header with its integral; otherwise the header
            // falls back to the response's rank.
            PartyBranchTotalIntegralLogObj totalintegralLogObj = response.getPartyBranchTotalIntegralLog();
            if (totalintegralLogObj != null) {
                initOrgHeadView(totalintegralLogObj);
            } else {
                initNoOrgHeadView(response.getRank());
            }
            ArrayList<BranchIntegralDetialListObj> data = response.getDataList();
            if (data != null && data.size() > 0) {
                MemberIntegralTotalObj memberIntegralTotalObj = null;
                ArrayList<MemberIntegralObj> monthItems = null;
                int monthIntegral = 0;
                for (int i = 0; i < data.size(); i++) {
                    BranchIntegralDetialListObj entry = data.get(i);
                    String integralText = entry.getIntegral();
                    // A null or non-numeric integral string throws NumberFormatException here,
                    // before any item for this entry is built.
                    int integral = Integer.valueOf(integralText)
                            .intValue();
                    if (i == 0) {
                        //总集合
                        memberIntegralTotalObj = new MemberIntegralTotalObj();
                        memberIntegralTotalObj
                                .setYearMarker(entry.getYearMarker());
                        memberIntegralTotalObj
                                .setMonthMarker(entry.getMonthMarker());
                        monthItems = new ArrayList<>();
                        //添加
                        MemberIntegralObj item = new MemberIntegralObj();
                        item.setId(entry.getId());
                        item.setIntegral(entry
                                .getIntegral());
                        item
                                .setPartyBranch(entry.getPartyBranch());
                        item.setActivityType(entry
                                .getActivityType());
                        monthItems.add(item);
                        memberIntegralTotalObj.setIntergral(monthItems);
                        //月累计
                        monthIntegral += Integer.valueOf(entry
                                .getIntegral()).intValue();
                        memberIntegralTotalObj.setMonthintergral(monthIntegral);
                        mData.add(memberIntegralTotalObj);
                    } else {
                        BranchIntegralDetialListObj previousEntry = data.get(i - 1);
                        // The grouping rule is the same as in handleData: a marker change from the
                        // previous entry opens a group and resets monthIntegral.
                        if (entry.getYearMarker() != previousEntry
                                .getYearMarker()
                                || entry.getMonthMarker() != previousEntry
                                .getMonthMarker()) {
                            //总集合
                            memberIntegralTotalObj = new MemberIntegralTotalObj();
                            memberIntegralTotalObj.setYearMarker(entry.getYearMarker());
                            memberIntegralTotalObj.setMonthMarker(entry.getMonthMarker());
                            monthItems = new ArrayList<>();
                            //添加
                            mData.add(memberIntegralTotalObj);
                            monthIntegral = 0;
                        }
                        if (monthItems != null && memberIntegralTotalObj != null) {
                            MemberIntegralObj item = new MemberIntegralObj();
                            item.setId(entry.getId());
                            item.setIntegral(entry
                                    .getIntegral());
                            item.setPartyBranch(entry.getPartyBranch());
                            item.setActivityType(entry
                                    .getActivityType());
                            monthIntegral += Integer.valueOf(entry
                                    .getIntegral()).intValue();
                            monthItems.add(item);
                            memberIntegralTotalObj.setMonthintergral(monthIntegral);
                            memberIntegralTotalObj.setIntergral(monthItems);
                        }
                    }
                }
            }
        }
        // The adapter is refreshed whether or not entries were appended.
        memberIntegralTotalAdapter.notifyDataSetChanged();
    }


    /**
     * Posts the session id and userId as a form to the member detail endpoint. The callback
     * dispatches on the response status code.
     */
    private void getMyData(String userID) {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String url = "http://203.0.113.9:8087/wn/mobile/findUserIntegralDetail";
        HashMap<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionid);
        map.put("userId", userID);
        LKHttp.post(url, map, IntegralDetialResponseObj.class,
                new BaseCallBack<IntegralDetialResponseObj>(this) {
                    @Override
                    public void onSuccess(String url, IntegralDetialResponseObj obj) {
                        super.onSuccess(url, obj);
                        // A null body returns before any handler runs, so the list and header stay
                        // as they were.
                        if (obj == null) {
                            return;
                        }
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        // Only the three known statuses act: success fills the list, a timeout
                        // logs out, and abnormal shows the server message. Any other status is
                        // ignored.
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                //成功
                                handleData(obj);
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(
                                        "" + getResources().getString(R.string.string_login_overtime));
                                // The timeout toast is shown before the application-wide logout
                                // runs.
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort(
                                "" + getResources().getString(R.string.string_network_anomaly));
                    }

                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * Same request shape as getMyData, but it sends partyBranchId and parses a
     * BranchIntegralDetialResponse for handleBranchData.
     */
    private void getBranchData(String branchID) {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String url = "http://203.0.113.9:8087/wn/mobile/findPartyBranchIntegralDetail";
        HashMap<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionid);
        map.put("partyBranchId", branchID);
        LKHttp.post(url, map, BranchIntegralDetialResponse.class,
                new BaseCallBack<BranchIntegralDetialResponse>(this) {
                    @Override
                    public void onSuccess(String url, BranchIntegralDetialResponse obj) {
                        super.onSuccess(url, obj);
                        // A null body skips handleBranchData, so no header is added in this case.
                        if (obj == null) {
                            return;
                        }
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                //成功
                                handleBranchData(obj);
                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(
                                        "" + getResources().getString(R.string.string_login_overtime));
                                // As in the member path, the timeout toast comes before the logout
                                // through the application.
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // Failure leaves the list empty and shows only the network-anomaly toast.
                        LKToastUtil.showToastShort(
                                "" + getResources().getString(R.string.string_network_anomaly));
                    }

                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


}
