/*
 * Shows party-development statistics for one branch and opens the member list for each stage.
 * initData starts from the branch id and organisation name saved in preferences and calls getData,
 * whose success path hands the reply to analysisJson to fill in the counts. The branch can change
 * in two ways, each of which updates branchId and both branch labels and then reloads. One is the
 * SearchBranchInterfaces singleton calling confirmButton. The other is
 * PartyDevelopChoseBranchActivity returning a result to onActivityResult. Every click that opens
 * PartyMemberDetialActivity reads the shared branchId field, so the lists always follow the branch
 * most recently chosen.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.manager.PartyDevelopChoseBranchActivity;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartyMemberStateObj;
import com.velneria.partywork.util.SearchBranchInterfaces;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 党员发展界面
 */
public class PartyMemberDevelopmentActivity extends IBaseActivity implements View.OnClickListener, SearchBranchInterfaces.SearchBranch {
    private RelativeLayout back;
    private TextView titel;
    /**
     * Shows the count from getRegularCount, separate from the formal count shown in the
     * regular-member row.
     */
    private TextView party_num; //人数
    private TextView party_detail; //点击详情
    private RelativeLayout partyMemberbreachRl;//点击选择支部
    private ImageView downContent; //下拉箭头
    private TextView queryBreach; //查询支部
    private TextView partyMemberBreach;//支部名称
    //党员总数的布局
    private LinearLayout partyMemberTotel;
    //积极分子
    private TextView partyMemberActivistNum;
    private TextView partyMemberActivistContent;
    //入党对象
    private TextView partyMemberObjectNum;
    private TextView partyMemberObjectContent;
    //预备党员
    private TextView partyMemberReserveNum;
    private TextView partyMemberReserveContent;
    //正式党员
    private TextView partyMemberRegularNum;
    private TextView partyMemberRegularContent;
    //当前查询的党支部id
    private String branchId;


    @Override
    public void initView() {
        // Stores this activity in the SearchBranchInterfaces singleton so another screen can
        // deliver a selected branch through confirmButton. onDestroy removes the registration.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);//注册
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        //人数
        party_num = (TextView) findViewById(R.id.party_num);
        //点击详情
        party_detail = (TextView) findViewById(R.id.party_detail);
        //点击支部名称跳转界面
        partyMemberbreachRl = (RelativeLayout) findViewById(R.id.party_memberbreach_rl);
        //下拉箭头
        downContent = (ImageView) findViewById(R.id.down_content);
        //查询支部
        queryBreach = (TextView) findViewById(R.id.party_member_breach);
        //支部名称
        partyMemberBreach = (TextView) findViewById(R.id.party_member_branch_name);

        partyMemberTotel = (LinearLayout) findViewById(R.id.party_member_totel_ll);
        //积极分子
        partyMemberActivistNum = (TextView) findViewById(R.id.party_member_activist_num);
        partyMemberActivistContent= (TextView) findViewById(R.id.party_member_activist_content);
        //入党对象
        partyMemberObjectNum = (TextView) findViewById(R.id.party_member_object_num);
        partyMemberObjectContent= (TextView) findViewById(R.id.party_member_object_content);
        //预备党员
        partyMemberReserveNum = (TextView) findViewById(R.id.party_member_reserve_num);
        partyMemberReserveContent = (TextView) findViewById(R.id.party_member_reserve_content);
        //正式党员
        partyMemberRegularNum = (TextView) findViewById(R.id.party_member_regular_num);
        partyMemberRegularContent = (TextView) findViewById(R.id.party_member_regular_content);
        titel.setText("党员发展");

    }




    /**
     * Callback from the singleton: it stores the chosen id, shows the name in both branch labels
     * and reloads the statistics. For example, choosing id "7" named A sets branchId to "7" and
     * posts partyBranchId "7".
     */
    @Override
    public void confirmButton(String id, String name) {
        branchId = id;
        queryBreach.setText(name);
        partyMemberBreach.setText(name);
        getData(branchId);
    }
    @Override
    public void initData() {
        //获取用户默认的id和名字
        branchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");
        // The stored organisation name is shown only when it is non-empty; otherwise the layout's
        // own label text stays.
        String orgName = LKPrefUtil.getString(InfoFinlist.ORG_NAME, "");
        if (!TextUtils.isEmpty(orgName)) {
            queryBreach.setText(orgName);
            partyMemberBreach.setText(orgName);

        }
        // The request is sent even when no branch id is stored, in which case partyBranchId goes
        // out as an empty string.
        getData(branchId);
    }

    /**
     * Wires back, the overall detail link, the branch picker and the four per-stage detail entries
     * to onClick.
     */
    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        party_detail.setOnClickListener(this);
        partyMemberbreachRl.setOnClickListener(this);
        partyMemberActivistContent.setOnClickListener(this);
        partyMemberObjectContent.setOnClickListener(this);
        partyMemberReserveContent.setOnClickListener(this);
        partyMemberRegularContent.setOnClickListener(this);

    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * Each detail entry opens PartyMemberDetialActivity with the current branchId and a fixed
     * stage number, which that screen sends to the server. party_detail sends 1, reserve 2, object
     * 3, activist 4 and regular 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //跳转显示支部人员详情界面
            case R.id.party_detail:
                Intent intent = new Intent(this, PartyMemberDetialActivity.class);
                intent.putExtra(IntentKey.PARTY_BRANCH_ID, branchId);
                intent.putExtra(IntentKey.PARTY_MEMBER_DEVELOPMENT_STATE, 1);
                startActivity(intent);
                break;
            case R.id.party_memberbreach_rl:
                Intent intent1 = new Intent(this, PartyDevelopChoseBranchActivity.class);
                // The request code lets onActivityResult recognise the branch picker's reply.
                startActivityForResult(intent1, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
                break;
            case R.id.party_member_activist_content:
                Intent intentActivist = new Intent(this, PartyMemberDetialActivity.class);
                intentActivist.putExtra(IntentKey.PARTY_BRANCH_ID, branchId);
                intentActivist.putExtra(IntentKey.PARTY_MEMBER_DEVELOPMENT_STATE, 4);
                startActivity(intentActivist);
                break;
            case R.id.party_member_object_content:
                Intent intentObject = new Intent(this, PartyMemberDetialActivity.class);
                intentObject.putExtra(IntentKey.PARTY_BRANCH_ID, branchId);
                intentObject.putExtra(IntentKey.PARTY_MEMBER_DEVELOPMENT_STATE, 3);
                startActivity(intentObject);
                break;
            case R.id.party_member_reserve_content:
                Intent intentReserve = new Intent(this, PartyMemberDetialActivity.class);
                intentReserve.putExtra(IntentKey.PARTY_BRANCH_ID, branchId);
                intentReserve.putExtra(IntentKey.PARTY_MEMBER_DEVELOPMENT_STATE, 2);
                startActivity(intentReserve);
                break;
            case R.id.party_member_regular_content:
                Intent intentRegular = new Intent(this, PartyMemberDetialActivity.class);
                intentRegular.putExtra(IntentKey.PARTY_BRANCH_ID, branchId);
                intentRegular.putExtra(IntentKey.PARTY_MEMBER_DEVELOPMENT_STATE, 5);
                startActivity(intentRegular);
                break;

        }
    }

    /**
     * Posts the session id and branch id to fetch the statistics. Failures and error statuses
     * leave the previously shown counts in place.
     */
    public void getData(String branchId) {

        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("partyBranchId", branchId);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyMemberDevelopStatis", map, PartyMemberStateObj.class
                , new BaseCallBack<PartyMemberStateObj>(this) {
                    @Override
                    public void onSuccess(String url, PartyMemberStateObj obj) {
                        // The base callback runs first, before this screen inspects the reply.
                        super.onSuccess(url, obj);
                        if (null == obj) return;
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                analysisJson(obj);
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            // On an expired login, a toast is shown and the session ends through
                            // PartyApplication.exitLogin.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String
                            msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 显示统计数据，数量为0时隐藏对应的详情入口
     */
    private void analysisJson(PartyMemberStateObj obj) {
        // Each count label always gets its number, but the matching detail entry is hidden when
        // the count is 0. For example, an activist count of 0 shows "0" and removes the activist
        // entry, so no empty list can be opened.
        partyMemberTotel.setVisibility(View.VISIBLE);
        partyMemberActivistNum.setText(obj.getActivistCount()+"");
        partyMemberObjectNum.setText(obj.getObjectCount()+"");
        partyMemberReserveNum.setText(obj.getPrepareCount()+"");
        partyMemberRegularNum.setText(obj.getFormalCount()+"");
        // Appending "" passes text rather than an int, which setText would take as a resource id.
        party_num.setText(obj.getRegularCount()+"");
        if(obj.getActivistCount()==0){
            partyMemberActivistContent.setVisibility(View.GONE);
        }else {
            partyMemberActivistContent.setVisibility(View.VISIBLE);
        }

        if(obj.getObjectCount()==0){
            partyMemberObjectContent.setVisibility(View.GONE);
        }else {
            partyMemberObjectContent.setVisibility(View.VISIBLE);
        }
        if(obj.getPrepareCount()==0){
            partyMemberReserveContent.setVisibility(View.GONE);
        }else {
            partyMemberReserveContent.setVisibility(View.VISIBLE);
        }
        if(obj.getFormalCount()==0){
            partyMemberRegularContent.setVisibility(View.GONE);
        }else {
            partyMemberRegularContent.setVisibility(View.VISIBLE);
        }
        // The overall detail link follows the same rule as the per-stage entries, using the
        // regular count.
        if (obj.getRegularCount()==0){
            party_detail.setVisibility(View.GONE);
        }else {
            party_detail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles the branch picker's reply. resultCode is not checked: any reply under this request
     * code that carries data is applied. A null data intent changes nothing and triggers no
     * reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE) {
            if (requestCode == LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE) {
                if (null != data) {
                    // The picker returns the id and name under these literal keys, not under the
                    // IntentKey constants used elsewhere.
                    branchId = data.getStringExtra("PARTY_BRANCH_ID");
                    String branchName = data.getStringExtra("PARTY_BRANCH_NAME");
                    queryBreach.setText(branchName);
                    partyMemberBreach.setText(branchName);
                    // Reloads the statistics for the newly chosen branch.
                    getData(branchId);
                }
                return;
            }
        }
    }



    /**
     * The registration is cleared only if this instance is still the one stored. That way a newer
     * registered activity is not unhooked when an older one is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }

    /**
     * Supplies the layout whose ids initView looks up.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_party_member_development;
    }
}
