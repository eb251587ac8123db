/*
 * Runs the login screen: it checks the account, the password and the consent toggle, then posts
 * the credentials as a form. On success it copies the session id, the user profile, the region
 * flags and the push tags into preferences. It then asks for today's learning item, and that reply
 * decides whether the user goes to the today-learning screen or to the main table screen. Either
 * way this activity finishes. The order matters in two places: toLogin must store the session id
 * before getTodayLearning reads it back from preferences, and initView must build todayDate before
 * jumpHandle compares against it.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.agreement.ServiceAgreeLoginActivity;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.LoginBeanObj;
import com.velneria.partywork.bean.OrgMinistryObj;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.PartyMemberBean;
import com.velneria.partywork.bean.RegionObj;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.TodayLearnObj;
import com.velneria.partywork.bean.TodayLearningDataObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FinalList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class LoginActivity extends IBaseActivity implements View.OnClickListener {

    private static final int UP_DATA = 0;
    private ImageView iv_ys_image;
    private TextView tv_al_ys;
    private TextView login;
    private EditText userInfoEdt, userPasswordEdt;
    private ImageView img_pass_show;
    private TextView tv_ar_agreement;
    private String sessionId = null;
    private PartyMemberBean bean;
    /**
     * Starts false, so the first tap on the eye icon switches the field to visible text; each
     * later tap flips it back.
     */
    private boolean isPasswordVisible = false;
    private int day, month, year;
    /**
     * Holds the current date as year-MM-dd. It is built once in initView and compared in
     * jumpHandle with the date part of the learning item's creation time.
     */
    private String todayDate;
    /**
     * Set only when the first learning item has a non-empty creation time, so it stays null until
     * then.
     */
    private String creatDate;
    private boolean isTodaySuccess;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void initView() {       //初始化控件
        // On API levels above 21 the content is laid out under a transparent status bar and uses
        // dark status icons.
        if (Build.VERSION.SDK_INT > 21) {
            //布局延伸到状态栏下方，状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);   //将状态栏颜色透明
        }
        iv_ys_image = (ImageView) findViewById(R.id.iv_ys_image);
        tv_al_ys = (TextView) findViewById(R.id.tv_al_ys);
        login = (TextView) findViewById(R.id.login);
        userInfoEdt = (EditText) findViewById(R.id.username_edt);
        userPasswordEdt = (EditText) findViewById(R.id.password_edt);
        img_pass_show = (ImageView) findViewById(R.id.img_pass_show);
        tv_ar_agreement = (TextView) findViewById(R.id.tv_ar_agreement);
        // Fills in the account last saved under ACCOUNT; the field stays empty when nothing was
        // saved.
        String userValue = LKPrefUtil.getString(InfoFinlist.ACCOUNT, "");
        userInfoEdt.setText(userValue);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH counts from zero, so one is added to get the calendar month.
        month = c.get(Calendar.MONTH) + 1; // 获取当前月份
        day = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

        // Pads month and day to two digits so todayDate has the same form as the server date. For
        // example, month 3 and day 7 give year + "-03-07", and month 11 and day 25 give year +
        // "-11-25".
        if (month < 10) {
            if (day < 10) {
                todayDate = year + "-" + "0" + month + "-" + "0" + day;
            } else {
                todayDate = year + "-" + "0" + month + "-" + day;
            }
        } else if (day < 10) {
            todayDate = year + "-" + month + "-" + "0" + day;
        } else {
            todayDate = year + "-" + month + "-" + day;
        }
    }

    @Override
    public void initData() {
        // The consent toggle starts unselected, so login is refused until the user taps it.
        iv_ys_image.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initEvent() {
        // Every clickable view goes to the single onClick below, which tells them apart by view
        // id.
        login.setOnClickListener(this);
        tv_al_ys.setOnClickListener(this);
        iv_ys_image.setOnClickListener(this);
        img_pass_show.setOnClickListener(this); //显示密码
        tv_ar_agreement.setOnClickListener(this);   //服务协议和个人信息保护政策
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:    //登录
                // The checks run in this order: empty account, then empty password, then missing
                // consent. Each one shows a toast and returns without sending a request.
                if (TextUtils.isEmpty(userInfoEdt.getText())) {
                    LKToastUtil.showToastShort("账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(userPasswordEdt.getText())) {
                    LKToastUtil.showToastShort("密码不能为空");
                    return;
                }
                if (iv_ys_image.isSelected()) {
                    toLogin(userInfoEdt.getText().toString(), userPasswordEdt.getText().toString());
                    // The account is saved as soon as the request is sent, before any reply
                    // arrives, so the typed account is pre-filled next time even if this login
                    // fails.
                    LKPrefUtil.putString(InfoFinlist.ACCOUNT, userInfoEdt.getText().toString());
                } else {
                    LKToastUtil.showToastShort("请认真阅读隐私政策和服务协议");
                }

                break;

            case R.id.tv_al_ys: //隐私协议
                Intent intent1 = new Intent(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent1);
                break;

            case R.id.tv_ar_agreement:  //服务协议和个人信息保护政策
                Intent intent = new Intent(LoginActivity.this, ServiceAgreeLoginActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_ys_image:
                // The selected state of this image is the consent flag that the login branch
                // reads.
                iv_ys_image.setSelected(!iv_ys_image.isSelected());
                break;

            case R.id.img_pass_show:    //显示和隐藏密码
                // The input type and the icon are swapped before the flag flips, so the flag
                // always describes the state the field had before this tap.
                if (isPasswordVisible) {//可见状态,隐藏密码
                    img_pass_show.setImageResource(R.mipmap.icon_hide);
                    userPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_pass_show.setImageResource(R.mipmap.icon_visual);
                    userPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                isPasswordVisible = !isPasswordVisible;
                break;

            default:
                break;
        }
    }

    /**
     * Posts the account, the password and a fixed terminal value as a form body and parses the
     * reply into LoginBeanObj. Only a success status leads on to the today-learning request.
     */
    private void toLogin(final String userName, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", userName);
        map.put("password", password);
        map.put("terminal", "ANDROID");

        LKHttp.post("http://203.0.113.10:8087/wn/mobile/login", map,
                LoginBeanObj.class, new BaseCallBack<LoginBeanObj>(this) {
                    @Override
                    public void onSuccess(String url, LoginBeanObj response) {
                        super.onSuccess(url, response);
                        // A null reply stops here after the base callback has run, so no
                        // preference is written and no navigation happens.
                        if (response == null)
                            return;
                        int code = response.getStatus();
                        String msg = response.getMsg();
                        switch (code) {
                            case StatusUtils.REQUEST_SUCCESS:
                                // Each of the two boolean flags is true only when the region id
                                // equals its own fixed code. Both are reset to false when there is
                                // no region, so a value left by an earlier account cannot remain.
                                RegionObj region = response.getREGION();
                                if (region != null) {
                                    String id = region.getId();
                                    if (TextUtils.equals("610581", id)) {
                                        LKPrefUtil.putBoolean("IS_HC_APP", true);
                                    } else {
                                        LKPrefUtil.putBoolean("IS_HC_APP", false);
                                    }
                                    if (TextUtils.equals("610523", id)) {
                                        LKPrefUtil.putBoolean("IS_DL_APP", true);
                                    } else {
                                        LKPrefUtil.putBoolean("IS_DL_APP", false);
                                    }
                                } else {
                                    LKPrefUtil.putBoolean("IS_HC_APP", false);
                                    LKPrefUtil.putBoolean("IS_DL_APP", false);
                                }

                                //ACCOUNT
                                LKPrefUtil.putString(InfoFinlist.ACCOUNT, userName);

                                // getTodayLearning reads the session id back from preferences
                                // rather than from this local, so this write must happen before
                                // the call below.
                                String sessionId = response.getSESSIONID();
                                LKPrefUtil.putString(InfoFinlist.SESSIONID, sessionId);
                                UserObj user = response.getUSER();
                                // When the reply has no user, the profile, ZGXX type and user id
                                // are not written, but the learning request still goes out.
                                if (user != null) {
                                    setData(user);
                                    LKPrefUtil.putInt(InfoFinlist.TYPE_ZGXX, user.getIszgxx());
                                    LKPrefUtil.putString(InfoFinlist.USERID, user.getId());
                                }

                                getTodayLearning();
                                break;
                            // A login-timeout status shows a toast and hands off to exitLogin.
                            // Status codes not listed here are ignored silently.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // Transport failures show only the generic network toast; the form keeps
                        // what was typed.
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }


    /**
     * Copies the user's profile into preferences. The same id is written under both
     * InfoFinlist.USER_ID and FinalList.USERID, and the caller also stores it under
     * InfoFinlist.USERID. The integer flags become true only for exactly 1.
     */
    private void setData(UserObj data) {
        LKPrefUtil.putString(InfoFinlist.USER_ADDRESS, data.getAddress());
        LKPrefUtil.putInt(InfoFinlist.STARTCOUNT, data.getStarCount());
        LKPrefUtil.putString(InfoFinlist.USER_ID, data.getId());
        LKPrefUtil.putString(FinalList.USERID, data.getId());
        LKPrefUtil.putString(InfoFinlist.USER_PHONE, data.getCellPhoneNum());
        LKPrefUtil.putString(InfoFinlist.STAGE, data.getStage());
        LKPrefUtil.putString(InfoFinlist.DEVELOPMENT, data.getDevelopment());
        LKPrefUtil.putString("ORG_DUTIES", data.getOrgDuties());
        LKPrefUtil.putString(FinalList.PAYStateForYear, data.getPayStateForYear());
        LKPrefUtil.putString(InfoFinlist.USER_NAME, data.getName());
        LKPrefUtil.putString(InfoFinlist.USER_PHOTO, data.getImgPath());
        if (data.getIsJoinGroup() == 1) {
            LKPrefUtil.putBoolean("ISJOINGROUP", true);
        } else {
            LKPrefUtil.putBoolean("ISJOINGROUP", false);
        }
        if (data.getIsNonPublic() == 1) {
            LKPrefUtil.putBoolean(InfoFinlist.IS_NO_PUBLIC, true);
        } else {
            LKPrefUtil.putBoolean(InfoFinlist.IS_NO_PUBLIC, false);
        }
        OrgMinistryObj orgMinistry = data.getOrgMinistry();
        if (orgMinistry != null) {
            LKPrefUtil.putString(InfoFinlist.ORG_ID, orgMinistry.getId());
            LKPrefUtil.putString(InfoFinlist.ORG_NAME, orgMinistry.getName());
        }

        PartyBranchObj partyBranch = data.getPartyBranch();
        // Push is resumed for every user, even one without a party branch.
        JPushInterface.resumePush(PartyApplication.getInstance().getApplicationContext());
        // Push tags are set only when the user has a branch. A branch without a region passes an
        // empty region id, which yields the tags "" and "A".
        if (partyBranch != null) {
            LKPrefUtil.putString(InfoFinlist.GROUP_NAME, partyBranch.getName());
            LKPrefUtil.putString(InfoFinlist.GROUP_ID, partyBranch.getGroupId());
            LKPrefUtil.putString(InfoFinlist.BRANCH_ID, partyBranch.getId());
            RegionObj region = partyBranch.getRegion();
            if (region != null) {
                // LEVEL is written only when the branch has a region, so without one the value
                // from an earlier login stays.
                LKPrefUtil.putInt(InfoFinlist.LEVEL, region.getLevel());
                setPushTags(partyBranch.getId(), region.getId(), data.getId());
            } else {
                setPushTags(partyBranch.getId(), "", data.getId());
            }
        }
        RoleObj role = data.getRole();
        if (role != null) {
            int type = role.getType();
            LKPrefUtil.putInt(InfoFinlist.ROLE_TYPR, type);
        }
        // The flow flag is compared against InfoFinlist.IS_YES, not against the literal 1 used for
        // the other flags.
        if (data.getIsFlow() == InfoFinlist.IS_YES) {
            LKPrefUtil.putBoolean("ISFLOW", true);
        } else {
            LKPrefUtil.putBoolean("ISFLOW", false);
        }
    }

    /**
     * Registers four tags: branch id, user id, region id, and region id with "A" appended. Because
     * a HashSet is used, equal ids collapse into one tag. The 20 is the sequence number that JPush
     * passes back in its tag-operation callback.
     */
    public void setPushTags(String partyBranchId, String regionId, String userId) {
        Set<String> tagList = new HashSet<String>(); // 作为tag：组织ID，本人，行政区划，行政区划+"A"
        tagList.add(partyBranchId);
        tagList.add(userId);
        tagList.add(regionId);
        tagList.add(regionId + "A");
        JPushInterface.setTags(PartyApplication.getContext(), 20, tagList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole application through PartyApplication.exit, and the key is still
        // passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PartyApplication.exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the user as logged in, then routes using only the first learning item. The
     * today-learning screen opens only when that item's page URL differs from the one stored under
     * TODAR_LEARN_LOGIN and its creation date equals todayDate. Every other case opens the main
     * table screen.
     */
    private void jumpHandle(TodayLearnObj data) {
        LKPrefUtil.putBoolean(InfoFinlist.LOGINING_STATE, true);    //是否登录状态
        ArrayList<TodayLearningDataObj> learningDataList = data.getContentInfo();
        if (learningDataList != null && learningDataList.size() > 0) {
            TodayLearningDataObj learningDataObj = learningDataList.get(0);
            if (learningDataObj != null) {
                String time = learningDataObj.getShowCreateTime();  //数据创建时间
                if (!TextUtils.isEmpty(time)) {
                    // Keeps the text before the first space. A time of the form "<date> <clock>"
                    // becomes just "<date>" and can then be compared with todayDate.
                    creatDate = time.split(" ")[0];
                }
                String url = learningDataObj.getMobilHtmlPath();
                // A stored URL equal to this item's URL means the item was already shown, so the
                // user goes straight to the main screen.
                if (!TextUtils.equals(LKPrefUtil.getString(FinalList.TODAR_LEARN_LOGIN, ""), url)) {    //与已保存的今日学习地址比较
                    // If creatDate is still null, equals returns false and the main screen opens.
                    if (todayDate.equals(creatDate)) {  //比较数据创建时间和当前时间是否相等
                        Intent intent1 = new Intent(LoginActivity.this, TadayLearnActivity.class);
                        intent1.putExtra("TODAY_LEARN_DATA", learningDataObj);
                        startActivity(intent1);
                        finish();
                    } else {
                        Intent intent1 = new Intent(LoginActivity.this, MainTableActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                } else {
                    Intent intent1 = new Intent(LoginActivity.this, MainTableActivity.class);
                    startActivity(intent1);
                    finish();
                }
            }
        } else {
            Intent intent = new Intent(LoginActivity.this, MainTableActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posts the session id that toLogin stored. A null reply is treated as having no learning
     * data, so the user is marked logged in and sent to the main screen.
     */
    private void getTodayLearning() {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionid);
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findTodayLearning", map,
                TodayLearnObj.class, new BaseCallBack<TodayLearnObj>(this) {
                    @Override
                    public void onSuccess(String url, TodayLearnObj response) {
                        super.onSuccess(url, response);
                        if (response == null)  //没有今日学习数据
                        {
                            LKPrefUtil.putBoolean(InfoFinlist.LOGINING_STATE, true);    //是否登录状态
                            Intent i = new Intent(LoginActivity.this, MainTableActivity.class);
                            startActivity(i);
                            finish();
                            return;
                        }
                        int code = response.getStatus();
                        String msg = response.getMsg();
                        // Only the success status moves on to jumpHandle. A timeout logs the user
                        // out, and an abnormal status shows the server message while the user
                        // stays on the login screen.
                        switch (code) {
                            case StatusUtils.REQUEST_SUCCESS:   //成功
                                jumpHandle(response);
                                break;
                            case StatusUtils.LOGIN_OVERTIME:   //失败、帐号需要重新登录
                                LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                                PartyApplication.getInstance().exitLogin();
                                break;

                            case StatusUtils.REQUEST_ABNORMAL:   //失败
                                LKToastUtil.showToastShort(msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
                    }
                }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
