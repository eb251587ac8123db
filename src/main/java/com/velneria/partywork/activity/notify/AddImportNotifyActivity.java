/*
 * Builds a screen for writing and sending a message notification through one of two channels,
 * organization or city-wide, picked from the role and duty values stored in preferences. initData
 * reads those values, and setPermissions chooses the starting channel; for city or county roles it
 * also calls getData, which loads the region tree into branchList. Tapping the range row opens the
 * picker for the current channel, and onActivityResult turns the returned choice into comma-joined
 * id and name strings kept in fields. The confirm button checks title, range and content, then
 * putData posts them with notifyType "2000" for organization or "1000" for city, and closes the
 * screen on success.
 */
package com.velneria.partywork.activity.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.BranchListActivity;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.BranchListBean;
import com.velneria.partywork.bean.BranchListObj;
import com.velneria.partywork.util.RefreshDataInterface;
import com.velneria.partywork.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/***
 * 描述：添加重要通知
 **/

public class AddImportNotifyActivity extends IBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView titel;
    /**
     * Filled only by getData's success callback and handed to BranchListActivity; while it is
     * empty, tapping the range row on the city channel shows a toast and opens nothing.
     */
    private ArrayList<BranchListBean> branchList;//区域集合
    /**
     * Replaced by the list BranchListActivity returns, so the initial empty list is never read.
     */
    private ArrayList<BranchListBean> resultBranchList = new ArrayList<>();
    private RelativeLayout org_rel_notify;
    private RelativeLayout all_city_notify_rel;
    private TextView add_notify_channel_organization_tv;
    private ImageView add_notify_channel_organization_img;
    private TextView add_notify_channel_city_tv;
    private ImageView add_notify_channel_city_img;
    private LinearLayout org_chose;
    /**
     * Compared against the city and county role constants in InfoFinlist; it is 0 when the
     * preference is missing.
     */
    private int roleType;
    private String duties;//当前用户职务
    private ContainsEmojiEditText add_notify_title;//标题
    private RelativeLayout add_notify_rl;//范围
    private TextView add_notify_fanwei;//范围
    private ContainsEmojiEditText add_notify_content;//通知内容
    private ContainsEmojiEditText add_notify_release_person;//发布人
    private RelativeLayout add_notify_work_unit_rl;//工作单位
    private TextView add_notify_work_unit;//工作单位
    private TextView add_notify_ok_btn;//确定
    /**
     * Decides which picker the range row opens and which id/name pair and notifyType the confirm
     * button sends.
     */
    private boolean isOrg;//是否组织通道
    /**
     * Comma-joined ids of checked child nodes, rebuilt on every picker result; for non-city roles
     * with a checked parent it is replaced by the parent ids.
     */
    private StringBuffer regionIds;//子节点
    private StringBuffer regionNames;
    /**
     * Comma-joined ids of checked top-level nodes from the same picker result.
     */
    private StringBuffer regionPIds;//上级
    private StringBuffer regionPname;
    /**
     * Id and name returned by the organization member picker; sent only when isOrg is true.
     */
    private String idOrg;
    private String nameOrg;

    @Override
    public int getContentView() {
        return R.layout.activity_add_import_notify;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        org_rel_notify = (RelativeLayout) findViewById(R.id.org_rel_notify);
        all_city_notify_rel = (RelativeLayout) findViewById(R.id.all_city_notify_rel);
        add_notify_channel_organization_tv = (TextView) findViewById(R.id.add_notify_channel_organization_tv);
        add_notify_channel_organization_img = (ImageView) findViewById(R.id.add_notify_channel_organization_img);
        add_notify_channel_city_tv = (TextView) findViewById(R.id.add_notify_channel_city_tv);
        add_notify_channel_city_img = (ImageView) findViewById(R.id.add_notify_channel_city_img);
        org_chose = (LinearLayout) findViewById(R.id.org_chose);
        add_notify_title = (ContainsEmojiEditText) findViewById(R.id.add_notify_title);
        add_notify_rl = (RelativeLayout) findViewById(R.id.add_notify_rl);
        add_notify_fanwei = (TextView) findViewById(R.id.add_notify_fanwei);
        add_notify_content = (ContainsEmojiEditText) findViewById(R.id.add_notify_content);
        add_notify_release_person = (ContainsEmojiEditText) findViewById(R.id.add_notify_release_person);
        add_notify_work_unit_rl = (RelativeLayout) findViewById(R.id.add_notify_work_unit_rl);
        add_notify_work_unit = (TextView) findViewById(R.id.add_notify_work_unit);
        add_notify_ok_btn = (TextView) findViewById(R.id.add_notify_ok_btn);
        ScrollView sv_importNotify = (ScrollView) findViewById(R.id.sv_importNotify);
        titel.setText("添加消息通知");
        // Lets the multi-line content box scroll its own text while it sits inside the ScrollView.
        editTextScroll(add_notify_content,sv_importNotify);
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        add_notify_channel_organization_tv.setOnClickListener(this);
        add_notify_channel_city_tv.setOnClickListener(this);
        add_notify_rl.setOnClickListener(this);
        add_notify_ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_notify_channel_organization_tv://组织通道
                // Clearing the range before the channel check means the user must pick again after
                // switching; this happens even when the check then refuses the switch.
                add_notify_fanwei.setText("");
                setOrgPermissions();
                break;
            case R.id.add_notify_channel_city_tv://全市通道
                add_notify_fanwei.setText("");
                setCityPermissions();
                break;
            case R.id.add_notify_rl://范围
                if (isOrg) {
                    Intent intent = new Intent(this, ChoseNotifyOrgMemberActivity.class);
                    startActivityForResult(intent, LKOtherFinalList.NOTICE_ORG_REQUEST);
                } else {
                    // The list stays empty until getData succeeds, and getData never runs for
                    // roles other than city or county.
                    if (branchList != null&&branchList.size()>0) {
                        Intent intent = new Intent(this, BranchListActivity.class);
                        intent.putExtra("REGION_DODES_DATA", branchList);
                        startActivityForResult(intent, LKOtherFinalList.NOTICE_REQUEST);
                    }else {
                        LKToastUtil.showToastShort("暂无下发目标");

                    }

                }
                break;
            case R.id.add_notify_ok_btn://确定提交
                // Fields are checked in the order title, range, content; only the first empty one
                // gets a toast, and nothing is sent.
                String title = add_notify_title.getText().toString();
                String range = add_notify_fanwei.getText().toString();
                String content = add_notify_content.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    LKToastUtil.showToastShort("标题不能为空");
                } else if (TextUtils.isEmpty(range)) {
                    LKToastUtil.showToastShort("范围不能为空");
                } else if (TextUtils.isEmpty(content)) {
                    LKToastUtil.showToastShort("内容不能为空");
                } else {
                    // Reads the channel at submit time, so the ids sent match whichever channel is
                    // selected when the button is pressed.
                    if (isOrg) {
                        putData(idOrg, nameOrg, "2000", title, content);
                    } else {
                        putData(regionIds.toString(), regionNames.toString(), "1000", title, content);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Created before setPermissions so that getData's callback has a list to add into.
        branchList = new ArrayList<>();
        // The empty default matches none of the duty codes below, so a missing preference denies
        // the organization channel.
        duties = LKPrefUtil.getString("ORG_DUTIES", "");
        roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        setPermissions();

    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * 权限判断
     */
    private void setPermissions() {
        // City or county roles get the organization channel preselected when their duty qualifies
        // and the city channel otherwise, and the region tree is fetched in both cases. Other
        // roles get the organization channel if the duty qualifies; if not, neither channel is
        // styled, isOrg stays false and no regions are loaded. Example: role city with duty "CTCK"
        // selects organization, sets isOrg true and calls getData.
        if (roleType == InfoFinlist.ROLE_TYPE_CITY || roleType == InfoFinlist.ROLE_TYPE_COUNTY) {
            if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                    "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                    "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                    "CYDCK".equals(duties) || "CYBDCK".equals(duties) || "CYNCMM".equals(duties) ||
                    "CYNOTM".equals(duties) ||
                    "CTMR".equals(duties) || "CTNTMR".equals(duties) || "CTSN".equals(duties) ||
                    "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties) || "CTCK".equals(duties)) {//具备组织通道权限的职务

                // The red-line background and red text mark the selected channel; the first
                // background and color go to the organization tab and the second to the city tab.
                setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline,
                        R.color.color_CD291D, R.color.color_323232, true);
                isOrg = true;
            } else {
                setOrgOrCityChose(R.drawable.whitebg_grayline, R.drawable.whitebg_redline,
                        R.color.color_323232, R.color.color_CD291D, false);
                isOrg = false;
            }
            getData();
        } else {
            if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                    "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                    "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                    "CYDCK".equals(duties) || "CYBDCK".equals(duties) ||
                    "CYNCMM".equals(duties) || "CYNOTM".equals(duties) ||
                    "CTMR".equals(duties) || "CTNTMR".equals(duties) || "CTSN".equals(duties) ||
                    "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                    "CTGLR".equals(duties) || "CTCK".equals(duties)) {//具备组织通道权限的职务
                setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline,
                        R.color.color_CD291D, R.color.color_323232, true);
                isOrg = true;
            }
        }
    }

    /**
     * 组织权限判断
     */
    private void setOrgPermissions() {
        // Uses the same duty list as setPermissions, so a user can switch back to the organization
        // channel only if it could have been preselected.
        if ("CYMR".equals(duties) || "CYNTMR".equals(duties) || "CYSN".equals(duties) ||
                "CYNTSN".equals(duties) || "CYCK".equals(duties) || "CYDR".equals(duties) ||
                "CYNDR".equals(duties) || "CYITR".equals(duties) || "CYNITR".equals(duties) ||
                "CYDCK".equals(duties) || "CYBDCK".equals(duties) ||
                "CYNCMM".equals(duties) || "CYNOTM".equals(duties) ||
                "CTMR".equals(duties) || "CTNTMR".equals(duties) || "CTSN".equals(duties) ||
                "CTNTSN".equals(duties) || "CTDR".equals(duties) || "CTNDR".equals(duties) ||
                "CTGLR".equals(duties) || "CTCK".equals(duties)) {//具备组织通道权限的职务
            isOrg = true;
            setOrgOrCityChose(R.drawable.whitebg_redline, R.drawable.whitebg_grayline,
                    R.color.color_CD291D, R.color.color_323232, true);

            // Clears the title field on a successful switch; the range was already cleared in
            // onClick.
            add_notify_title.setText("");

        } else {
            LKToastUtil.showToastShort("您无下发组织部权限！");
        }
    }

    private void setCityPermissions() {
        // Only the role is checked here, with no duty check, so any city or county user can switch
        // to the city channel.
        if (roleType == InfoFinlist.ROLE_TYPE_CITY || roleType == InfoFinlist.ROLE_TYPE_COUNTY) {
            isOrg = false;
            setOrgOrCityChose(R.drawable.whitebg_grayline, R.drawable.whitebg_redline,
                    R.color.color_323232, R.color.color_DD381C, false);
            add_notify_title.setText("");
        } else {
            LKToastUtil.showToastShort("您无下发全市权限！");
        }

    }

    /**
     * 组织全市选择
     *
     * @param res1   组织通道背景资源
     * @param res2   全市通道背景资源
     * @param color1 组织通道文字颜色
     * @param color2 全市通道文字颜色
     * @param orgOrCity 是否组织
     */
    private void setOrgOrCityChose(int res1, int res2, int color1, int color2, boolean orgOrCity) {
        // Swaps background and text color on both channel tabs, then shows the indicator image
        // only under the selected one.
        add_notify_channel_organization_tv.setBackgroundResource(res1);
        add_notify_channel_organization_tv.setTextColor(ContextCompat.getColor(this, color1));
        add_notify_channel_city_tv.setBackgroundResource(res2);
        add_notify_channel_city_tv.setTextColor(ContextCompat.getColor(this, color2));
        if (orgOrCity) {
            add_notify_channel_organization_img.setVisibility(View.VISIBLE);
            add_notify_channel_city_img.setVisibility(View.GONE);
        } else {
            add_notify_channel_organization_img.setVisibility(View.GONE);
            add_notify_channel_city_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker must return its own request code as the result code; any other result code
        // leaves the current selection unchanged.
        if (requestCode == LKOtherFinalList.NOTICE_REQUEST) {
            if (resultCode == LKOtherFinalList.NOTICE_REQUEST) {
                if (data != null) {
                    resultBranchList = (ArrayList<BranchListBean>) data.getSerializableExtra("REGION_DODES_DATA");
                    regionIds = new StringBuffer();
                    regionNames = new StringBuffer();
                    regionPname = new StringBuffer();
                    regionPIds = new StringBuffer();
                    // Checked top-level nodes go to regionPIds/regionPname and checked children go
                    // to regionIds/regionNames. Every append adds a trailing comma that is trimmed
                    // below.
                    for (int m = 0; m < resultBranchList.size(); m++) {
                        if (resultBranchList.get(m).isCheck()) {
                            regionPIds.append(resultBranchList.get(m).getId()).append(",");
                            regionPname.append(resultBranchList.get(m).getName()).append(",");
                        }
                        for (int n = 0; n < resultBranchList.get(m).getChildren().size(); n++) {
                            if (resultBranchList.get(m).getChildren().get(n).isCheck()) {
                                regionIds.append(resultBranchList.get(m).getChildren().get(n).getId()).append(",");
                                regionNames.append(resultBranchList.get(m).getChildren().get(n).getName()).append(",");
                            }
                        }
                    }
                    // With no parent checked, the child lists are trimmed and shown. Example:
                    // children A (id 1) and B (id 2) checked gives "1,2," trimmed to "1,2", and
                    // the range shows "A,B". If nothing is checked, the range stays empty and
                    // submit is refused.
                    if (TextUtils.isEmpty(regionPname)) {
                        add_notify_fanwei.setText("");
                        if (!TextUtils.isEmpty(regionNames)) {
                            regionIds.delete(regionIds.length() - 1, regionIds.length());
                            regionNames.delete(regionNames.length() - 1, regionNames.length());
                            add_notify_fanwei.setText(regionNames);
                        }
                    } else {
                        // City role with a parent checked keeps sending child ids. Child lists are
                        // trimmed only when non-empty, and parent lists are trimmed because they
                        // hold at least one entry here. If only parents are checked, the range
                        // shows nothing and submit is refused.
                        if (roleType==InfoFinlist.ROLE_TYPE_CITY) {
                            if (regionIds.length() > 0) {
                                regionIds.delete(regionIds.length() - 1, regionIds.length());
                                regionNames.delete(regionNames.length() - 1, regionNames.length());
                            }
                            regionPIds.delete(regionPIds.length() - 1, regionPIds.length());
                            regionPname.delete(regionPname.length() - 1, regionPname.length());
                            add_notify_fanwei.setText(regionNames.toString());
                        }else {
                            regionPIds.delete(regionPIds.length() - 1, regionPIds.length());
                            regionPname.delete(regionPname.length() - 1, regionPname.length());
                            // regionIds now refers to the same buffer as regionPIds; the next
                            // picker result allocates new buffers for both.
                            regionIds=regionPIds;
                            regionNames=regionPname;
                            add_notify_fanwei.setText(regionNames.toString());
                        }
                    }
                    Log.e("选择节点=======", regionIds.toString());
                }
            }
        } else if (requestCode == LKOtherFinalList.NOTICE_ORG_REQUEST) {
            if (resultCode == LKOtherFinalList.NOTICE_ORG_REQUEST) {
                if (data != null) {
                    // The organization picker returns one name/id pair as plain string extras, and
                    // the name is shown as the range.
                    nameOrg = data.getStringExtra(IntentKey.PARTY_MEMBER_NAME);
                    idOrg = data.getStringExtra(IntentKey.PARTY_MEMBER_ID);
                    add_notify_fanwei.setText(nameOrg);
                }
            }
        }
    }


    /**
     * Posts the notification form-encoded with the session id from preferences. On a success
     * status it shows a toast, calls any registered refresh listener, and finishes. On a
     * login-timeout status it logs the user out, and on an abnormal status it shows the server
     * message. A null body or any other status does nothing. A network failure shows a generic
     * toast.
     */
    public void putData(String targetIds, String targetNames, String notifyType,
                        String title, String contentInfo) {
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, String> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        param.put("targetIds", targetIds);
        param.put("targetNames", targetNames);
        param.put("notifyType", notifyType);
        param.put("title", title);
        param.put("contentInfo", contentInfo);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/addMsgNotify", param, BaseBean.class,
                new CallBack<BaseBean>() {
                    @Override
                    public void onSuccess(String url, BaseBean baseBean) {
                        super.onSuccess(url, baseBean);
                        if (baseBean == null) {
                            return;
                        }
                        int status = baseBean.getStatus();
                        String msg = baseBean.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS://请求成功
                                LKToastUtil.showToastShort("发送成功");
                                // The refresh holder is a singleton; getRegion returns null when
                                // no screen has registered, and then only the toast and finish
                                // happen.
                                RefreshDataInterface.RefreshData region = RefreshDataInterface.getInstance().getRegion();
                                if (region!=null){
                                    // Called with zeros and an empty string so that the registered
                                    // screen reloads its data.
                                    region.confirmButton(0, 0, 0, 0, "");
                                }
                                finish();
                                break;
                            case StatusUtils.LOGIN_OVERTIME://登录失效
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL://请求失败
                                LKToastUtil.showToastShort(msg);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    /**
     * 获取区域数据
     */
    private void getData() {
        // Fetches the county-and-above region tree with the session id and appends it to
        // branchList. The list is never cleared here, so a second call would duplicate entries;
        // only setPermissions calls it, once, from initData.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, String> param = new HashMap<>();
        param.put("SESSIONID", sessionId);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/getRegionZtreeNodesCountyAbove", param, BranchListObj.class,
                new CallBack<BranchListObj>() {
                    @Override
                    public void onSuccess(String url, BranchListObj obj) {
                        super.onSuccess(url, obj);
                        if (obj == null) {
                            return;
                        }
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS://请求成功
                                ArrayList<BranchListBean> dataList = obj.getDataList();
                                // A null or empty data list leaves branchList empty, so the city
                                // range picker keeps showing the "no target" toast.
                                if (dataList != null&&dataList.size()>0) {
                                    branchList.addAll(dataList);
                                }
                                break;
                            case StatusUtils.LOGIN_OVERTIME://登录失效
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                // Same logout path as in putData; the screen is left to exitLogin.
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
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for whichever view holds focus when the screen pauses; with no
        // focused view nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * While a finger is down on the EditText, the ScrollView is told not to intercept touches, so
     * vertical drags scroll the text instead of the page. On release, interception and
     * focusability are restored.
     */
    private void editTextScroll(EditText editText,final ScrollView scrollView){
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Making the ScrollView unfocusable during the press keeps it from taking
                    // focus away from the EditText.
                    scrollView.setFocusable(false);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.setFocusable(true);
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch itself for cursor
                // placement, focus and text scrolling.
                return false;

            }
        });
    }
}
