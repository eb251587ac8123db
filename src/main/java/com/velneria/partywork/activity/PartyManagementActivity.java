/*
 * Shows one party member's membership record as a read-only form. initView looks up every label
 * and wires the back button. initData then picks a source in order: a UserObj passed in the intent
 * under the member key, otherwise one under the organisation key, otherwise a server request for
 * the logged-in user's own record through getData. Each path ends in setData, which copies UserObj
 * fields onto the labels, turning flag values into 是/否 text and dates into yyyy-MM-dd strings.
 * setData writes to views found in initView, so initView must have run before any data is shown.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.HomeGetPartyInfoObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 党籍管理详情界面
 */
public class PartyManagementActivity extends IBaseActivity implements View.OnClickListener {


    private RelativeLayout back;
    private TextView titel;
    private TextView tv_part_repre; //党代表
    private TextView tv_is_first_secretary;//是否第一书记
    private TextView partManagementName;   //姓名
    private TextView partManagementSex;     //性别
    private TextView partManagementNation;  //民族
    private TextView partManagementBirthday; //出生年月
    private TextView partManagementEducation; //学历
    private TextView partManagementJoinTime; //加入时间
    /**
     * Despite its name, setData fills this label with the user's cell phone number.
     */
    private TextView partManagementIdNum;
    private TextView part_management_position; //班子职务
    private TextView part_management_position_time; //任现职时间

    /**
     * Holds the member's age as text; the birth date goes to partManagementBirthday separately.
     */
    private TextView age;

    private TextView partManagementWorkAddress; //工作单位

    private TextView tv_wage;//是否照常发放工资
    private TextView tv_pay_party;//是否按时交纳党费
    private TextView tv_party_stars;//是否参加党组织生活
    private TextView tv_adress;//地址
    private TextView tv_position;//所属/担任职务
    private TextView tv_crad_code;//所属党员证号
    private TextView tv_party_development;//党员发展成立时间
    private NoScrollgridView gv_prove;//党员证件
    private TextView tv_branch_secretary;//党支部书记
    private TextView tv_poor_party;//基层党委书记
    private TextView tv_permisse;//上级权限
    private TextView tv_account;//账号
    private TextView tv_password;//密码

    /**
     * The branch name and dues state come from the nested PartyBranchObj, not from UserObj itself.
     */
    private TextView partManagementBranch; //所属支部
    private TextView partManagementDuesState; //缴费状态
    private TextView partManagementFlowing; //是否为流动党员
    private TextView partManagementCommend; //是否有其他表彰
    private TextView partManagementPunish; //是否有其他惩罚


    /**
     * Binds each label to its layout id, sets the fixed title and registers the back button. Every
     * later setText call depends on these lookups having succeeded against
     * activity_party_management.
     */
    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        //党代表
        tv_part_repre = (TextView) findViewById(R.id.tv_part_repre);
        //是否第一书记
        tv_is_first_secretary = (TextView) findViewById(R.id.tv_is_first_secretary);
        //姓名
        partManagementName = (TextView) findViewById(R.id.part_management_name);
        //性别
        partManagementSex = (TextView) findViewById(R.id.part_management_sex);
        //民族
        partManagementNation = (TextView) findViewById(R.id.part_management_nation);
        //出生年月
        partManagementBirthday = (TextView) findViewById(R.id.part_management_birthday);
        //学历
        partManagementEducation = (TextView) findViewById(R.id.part_management_education);
        //加入时间
        partManagementJoinTime = (TextView) findViewById(R.id.part_management_join_time);
        //身份证
        partManagementIdNum = (TextView) findViewById(R.id.part_management_id_num);

        //岗位
        part_management_position = (TextView) findViewById(R.id.part_management_position);

        //任现职位时间
        part_management_position_time = (TextView) findViewById(R.id.part_management_position_time);

        age = (TextView) findViewById(R.id.part_management_age);


        partManagementWorkAddress = (TextView) findViewById(R.id.tv_work_address);

        //是否照常发放工资
        tv_wage = (TextView) findViewById(R.id.tv_wage);
        //是否按时交纳党费
        tv_pay_party = (TextView) findViewById(R.id.tv_pay_party);
        //是否参与党的活动
        tv_party_stars = (TextView) findViewById(R.id.tv_party_stars);
        //地址
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        //所担任职务
        tv_position = (TextView) findViewById(R.id.tv_position);
        //所属党员证号
        tv_crad_code = (TextView) findViewById(R.id.tv_crad_code);
        //党员发展成立时间
        tv_party_development = (TextView) findViewById(R.id.tv_party_development);
        //党员证件
        gv_prove = (NoScrollgridView) findViewById(R.id.gv_prove);
        //党支部书记
        tv_branch_secretary = (TextView) findViewById(R.id.tv_branch_secretary);
        //基层党委书记
        tv_poor_party = (TextView) findViewById(R.id.tv_poor_party);
        //上级权限
        tv_permisse = (TextView) findViewById(R.id.tv_permisse);
        //账号
        tv_account = (TextView) findViewById(R.id.tv_account);
        //密码
        tv_password = (TextView) findViewById(R.id.tv_password);


        partManagementBranch = (TextView) findViewById(R.id.part_management_branch);
        partManagementDuesState = (TextView) findViewById(R.id.part_management_dues_state);
        partManagementFlowing = (TextView) findViewById(R.id.part_management_flowing);
        partManagementCommend = (TextView) findViewById(R.id.part_management_commend);
        partManagementPunish = (TextView) findViewById(R.id.part_management_punish);
        titel.setText("党籍管理");
        // The back button is registered here because initEvent in this class is empty.
        back.setOnClickListener(this);
    }

    /**
     * Chooses where the displayed record comes from. A record passed in by the caller is shown at
     * once with no network call. Only when neither extra is present does the screen fetch the
     * current user's own record.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        UserObj userObj = null;
        UserObj orgUserObj = null;
        // getIntent can return null, so both extras stay null in that case and the code falls
        // through to getData.
        if (intent != null) {
            userObj = (UserObj) intent.getSerializableExtra("PARTYMEMEBR_DATA");
            orgUserObj = (UserObj) intent.getSerializableExtra("PARTYMEMEBR_ORG_DATA");

        }
        // The member extra wins over the organisation extra. If a caller passes both, only the
        // PARTYMEMEBR_DATA object is shown and the other is ignored.
        if (userObj != null) {
            setData(userObj);
        } else if (orgUserObj != null) {
            setData(orgUserObj);
        } else {
            getData();
        }
    }

    /**
     * Writes one UserObj onto the form. It only sets text and never clears labels, so a field with
     * no matching data keeps whatever text the layout gave it. An example is the branch labels
     * when getPartyBranch returns null.
     */
    private void setData(UserObj user) {
        //姓名
        partManagementName.setText(user.getName());
        //性别
        partManagementSex.setText(user.getShowSex());
        //出生年月
        age.setText(user.getAge() + "");
        //加入时间
        partManagementJoinTime.setText(FuzzyTimeUtils.handleTime(user.getJoinPartyDate(), "yyyy-MM-dd"));
        //手机号
        partManagementIdNum.setText(user.getCellPhoneNum());
        //工作单位
        partManagementWorkAddress.setText(user.getWorkUnit());
        //是否是党代表
        if (TextUtils.equals("-1", user.getIsPartyRepre())) {
            // Reached only when the flag is exactly "-1". TextUtils.equals treats null as
            // different from "-1", so a null flag takes the else branch and shows
            // getShowPartyRepreType instead.
            tv_part_repre.setText("否");
        } else {
            tv_part_repre.setText(user.getShowPartyRepreType());
        }
        //是否是第一书记
        if (TextUtils.equals("-1", user.getIsFirstSecretary())) {
            tv_is_first_secretary.setText("否");
        } else {
            // Any value other than "-1" is shown as the raw flag string, not mapped to 是.
            tv_is_first_secretary.setText(user.getIsFirstSecretary());
        }
        //任现职位时间
        part_management_position_time.setText(FuzzyTimeUtils.handleTime(user.getOfficeDate(), "yyyy-MM-dd"));

        // Shows the display text for the member's duties in the organisation.
        part_management_position.setText(user.getShowOrgDuties());

        // When the member has no branch object, both the branch name and dues state labels are
        // left untouched.
        PartyBranchObj partyBranch = user.getPartyBranch();
        if (partyBranch != null) {
            partManagementBranch.setText(partyBranch.getName());//党支部名称
            // Appending "" turns the returned value into its string form before it is handed to
            // setText.
            partManagementDuesState.setText(partyBranch.getShowType() + "");//缴费状态
        }
        //是否流动党员
        if (user.getIsFlow() == InfoFinlist.IS_NO) {
            // Only InfoFinlist.IS_NO maps to 否. Every other value, including an unexpected code,
            // shows 是, and the commendation and punishment flags below follow the same rule.
            partManagementFlowing.setText("否");
        } else {
            partManagementFlowing.setText("是");
        }
        //是否有表彰
        if (user.getIsPraise() == InfoFinlist.IS_NO) {
            partManagementCommend.setText("否");
        } else {
            partManagementCommend.setText("是");
        }

        if (user.getIsPunish() == InfoFinlist.IS_NO) {
            // The punishment row uses the same IS_NO-or-else mapping as the flow and commendation
            // rows.
            partManagementPunish.setText("否");
        } else {
            partManagementPunish.setText("是");
        }

        //学历
        partManagementEducation.setText(user.getEducationExplain());
        //民族
        partManagementNation.setText(user.getShowNation());

        // The birth date is formatted with the same yyyy-MM-dd pattern as the join and office
        // dates.
        partManagementBirthday.setText(FuzzyTimeUtils.handleTime(user.getBirthday(), "yyyy-MM-dd"));

    }


    /**
     * Left empty because the only listener, on back, is registered in initView.
     */
    @Override
    public void initEvent() {

    }

    /**
     * Only the back button is registered with this listener, so back is the only case handled; it
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * This screen does not use message-based updates; the network callback updates views directly.
     */
    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * Fetches the logged-in user's own record. The user id and session id come from preferences
     * and default to empty strings when missing. They are sent as form fields named id and
     * SESSIONID.
     */
    private void getData() {
        String userId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("SESSIONID", sessionId);

        // The reply is parsed into HomeGetPartyInfoObj and delivered to the callback below. A
        // successful parse leads to setData on the same views that initView bound.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyMember", map, HomeGetPartyInfoObj.class
                , new BaseCallBack<HomeGetPartyInfoObj>(this) {
                    @Override
                    public void onSuccess(String url, HomeGetPartyInfoObj obj) {
                        super.onSuccess(url, obj);
                        // A null reply ends the callback silently, so the form keeps its layout
                        // text and no toast appears.
                        if (null == obj) {
                            return;
                        }
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        // Any status other than the three handled cases falls through the switch
                        // with no feedback to the user.
                        switch (status) {
                            // On success the user record is shown only if present; a success reply
                            // with no user leaves the form unchanged.
                            case StatusUtils.REQUEST_SUCCESS:
                                UserObj user = obj.getUser();
                                if (user != null) {
                                    setData(user);
                                }
                                break;
                            // On a server-side error, the server's own message text is shown as a
                            // toast.
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            // On an expired login, a toast is shown and PartyApplication.exitLogin
                            // is called, so the user must sign in again.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }
                    }

                    // Transport failures show a generic network-error string instead of the
                    // failure message passed in.
                    @Override
                    public void onFailure(String url, boolean isLoad, String
                            msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }


    /**
     * Supplies the layout whose ids initView looks up.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_party_management;
    }
}
