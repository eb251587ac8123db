/*
 * Lets the user write a notification with a title, content and a recipient range, then sends it
 * through one of two channels kept in addChannel: 101 sends by organization and 102 sends by
 * region. initView picks the starting channel from the stored roleMarker and duties. For
 * roleMarker ABA or AB it also calls getData, which loads the region tree into branchList. Tapping
 * the range row opens ChoseAssigenActivity for channel 101, or BranchListActivity with branchList
 * for channel 102. onActivityResult turns the returned choice into party and org ids, or into
 * comma-joined regionIds and regionNames, and fills the range text. The OK button checks the three
 * fields and hands the chosen values to putData, which posts them and closes the screen when the
 * reply level is A.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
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
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.BranchListBean;
import com.velneria.partywork.bean.BranchListObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * Acts as its own click listener, and onClick dispatches on the view id.
 */
public class AddImportNotifyActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private ImageView addNotifyChannelOrganizationImg;
    private TextView addNotifyChannelOrganizationTv;
    private ImageView addNotifyChannelCityImg;
    private TextView addNotifyChannelCityTv;
    private RelativeLayout org_rel_notify;
    private RelativeLayout all_city_notify_rel;
    private LinearLayout org_chose;
    private EditText addNotifyTitle;
    private EditText addNotifyContent;
    private EditText addNotifyReleasePerson;
    private RelativeLayout addNotifyWorkUnitRl;
    private RelativeLayout addNotifyRl;
    private TextView addNotifyWorkUnit;
    private TextView addNotifyOkBtn;
    private TextView addNotifyRange;
    private RelativeLayout task_content_rel;
    private RelativeLayout title_task_rel;
    private RelativeLayout zhibu_xuanze;
    /**
     * initView always overwrites this starting value. onClick reads it to choose which picker to
     * open and which notifyType to submit.
     */
    private int addChannel = 101;//添加方式,101组织渠道添加，102城市渠道添加
    /**
     * Request codes for startActivityForResult: UP_DATA is for the region picker and UP_CHOSE is
     * for the organization picker.
     */
    private static final int UP_DATA = 1;
    private static final int UP_CHOSE = 2;
    /**
     * Result codes the pickers must return. onActivityResult ignores any other resultCode,
     * including RESULT_CANCELED from a plain back press.
     */
    private static final int LIST_OK = 3;
    private static final int CHOSE_OK = 4;
    private BallSpinDialog dialog;

    /**
     * Comma-joined selections built in onActivityResult. regionIds and regionNames hold checked
     * children, and regionPIds and regionPname hold checked top-level nodes. All four stay null
     * until the region picker returns a result.
     */
    private StringBuffer regionIds;
    private StringBuffer regionNames;
    private StringBuffer regionPIds;
    private StringBuffer regionPname;

    /**
     * Values returned by the organization picker. nameParty and idParty go into every ORG submit,
     * and idOrg goes in only when it is non-empty.
     */
    private String nameParty;
    private String nameOrg;
    private String idParty;
    private String idOrg;
    /**
     * Read from the stored ORG_DUTIES value and compared against a fixed list of codes, in
     * initView and in onClick, to decide whether the organization channel is allowed.
     */
    private String duties;

    private static final int ADD_CHANNEL_ORG = 101;
    private static final int ADD_CHANNEL_CITY = 102;

    /**
     * resultBranchList is replaced by the list the picker returns. branchList holds the fetched
     * region tree that is passed to the picker.
     */
    private List<BranchListBean> resultBranchList = new ArrayList<>();
    private List<BranchListBean> branchList;

    @Override
    public int getContentView() {
        return R.layout.activity_add_import_notify;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        org_rel_notify = (RelativeLayout) findViewById(R.id.org_rel_notify);
        all_city_notify_rel = (RelativeLayout) findViewById(R.id.all_city_notify_rel);
        addNotifyChannelOrganizationTv = (TextView) findViewById(R.id.add_notify_channel_organization_tv);
        addNotifyChannelOrganizationImg = (ImageView) findViewById(R.id.add_notify_channel_organization_img);
        addNotifyChannelCityTv = (TextView) findViewById(R.id.add_notify_channel_city_tv);
        addNotifyChannelCityImg = (ImageView) findViewById(R.id.add_notify_channel_city_img);
        org_chose = (LinearLayout) findViewById(R.id.org_chose);
        addNotifyTitle = (EditText) findViewById(R.id.add_notify_title);
        addNotifyRl = (RelativeLayout) findViewById(R.id.add_notify_rl);
        addNotifyRange = (TextView) findViewById(R.id.add_notify_fanwei);
        addNotifyContent = (EditText) findViewById(R.id.add_notify_content);
        addNotifyReleasePerson = (EditText) findViewById(R.id.add_notify_release_person);
        addNotifyWorkUnitRl = (RelativeLayout) findViewById(R.id.add_notify_work_unit_rl);
        addNotifyWorkUnit = (TextView) findViewById(R.id.add_notify_work_unit);
        addNotifyOkBtn = (TextView) findViewById(R.id.add_notify_ok_btn);
        ScrollView sv_importNotify = (ScrollView) findViewById(R.id.sv_importNotify);
        // Default state before the role check: channel 102 is selected, the city label has a red
        // outline and a visible image, and the organization label is gray.
        titel.setText("添加消息通知");
        addChannel = 102;
        addNotifyChannelOrganizationImg.setVisibility(View.GONE);
        addNotifyChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_grayline);
        addNotifyChannelOrganizationTv.setTextColor(getResources().getColor(R.color.txt_beack));
        addNotifyChannelCityImg.setVisibility(View.VISIBLE);
        addNotifyChannelCityTv.setBackgroundResource(R.drawable.whitebg_redline);
        addNotifyChannelCityTv.setTextColor(getResources().getColor(R.color.theme_red));

        // With the empty defaults, every comparison below fails and control reaches the final
        // branch.
        String roleMarker = SPUtils.getString(this, "roleMarker", "");
        duties = (String) SPUtils.get(this, "ORG_DUTIES", "");
        // ABA and AB roles keep the city channel and need the region tree. The loading dialog is
        // shown before getData, and both network callbacks dismiss it.
        if (roleMarker.equals("ABA") || roleMarker.equals("AB")) {
            org_chose.setVisibility(View.VISIBLE);
            dialog.show();
            getData();
            addChannel = 102;
            addNotifyChannelOrganizationImg.setVisibility(View.GONE);
            addNotifyChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_grayline);
            addNotifyChannelOrganizationTv.setTextColor(getResources().getColor(R.color.txt_beack));
            addNotifyChannelCityImg.setVisibility(View.VISIBLE);
            addNotifyChannelCityTv.setBackgroundResource(R.drawable.whitebg_redline);
            addNotifyChannelCityTv.setTextColor(getResources().getColor(R.color.theme_red));
        } else if ("CYMR".equals(duties)|| "CYNTMR".equals(duties)|| "CYSN".equals(duties)|| "CYNTSN".equals(duties)|| "CYCK".equals(duties)|| "CYDR".equals(duties)|| "CYNDR".equals(duties)
                || "CYITR".equals(duties)|| "CYNITR".equals(duties)
                || "CYDCK".equals(duties)|| "CYBDCK".equals(duties)|| "CYNCMM".equals(duties)|| "CYNOTM".equals(duties)|| "CTMR".equals(duties)|| "CTNTMR".equals(duties)|| "CTSN".equals(duties)
                || "CTNTSN".equals(duties)|| "CTDR".equals(duties)|| "CTNDR".equals(duties)|| "CTGLR".equals(duties)|| "CTCK".equals(duties)){
            // Any listed duty code switches the starting channel to organization and keeps the
            // chooser row visible.
            addChannel = 101;
            addNotifyChannelOrganizationImg.setVisibility(View.VISIBLE);
            addNotifyChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_redline);
            addNotifyChannelOrganizationTv.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            // All other users get no channel chooser, so addChannel keeps the 102 set above.
            org_chose.setVisibility(View.GONE);
        }
        //防止scrollview嵌套edittext上下滑动显示不全的冲突问题
        editTextScroll(addNotifyContent, sv_importNotify);
    }

    //使scrollview和edittext滑动不冲突
    private void editTextScroll(EditText content, final ScrollView su) {
        // On finger down, the ScrollView is told not to intercept touches, so vertical drags
        // scroll the multi-line EditText and not the page. On finger up, interception is allowed
        // again. Returning false still lets the EditText handle each event for cursor placement
        // and focus.
        content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    su.setFocusable(false);
                    su.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    su.setFocusable(true);
                    su.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

        // getData's success callback appends to this list. The range row checks its size before it
        // opens the region picker, and the cast to ArrayList there relies on this being an
        // ArrayList.
        branchList = new ArrayList<>();

    }

    @Override
    public void initEvent() {
        // The channel labels, the range row and the OK button all route to onClick. Other views
        // bound in initView get no listener here.
        back.setOnClickListener(this);
        addNotifyChannelOrganizationTv.setOnClickListener(this);
        addNotifyChannelCityTv.setOnClickListener(this);
        addNotifyRl.setOnClickListener(this);
        addNotifyOkBtn.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_notify_channel_organization_tv:
                // The range is cleared first because it belonged to the previous channel. This
                // happens even when the switch is then refused. Switching to organization needs a
                // listed duty code. For ABA and AB roles, the chooser row is shown again before
                // that check. Otherwise a toast says the user has no permission to send.
                addNotifyRange.setText("");
                String roleMarker2 = SPUtils.getString(this, "roleMarker", "");

                if (roleMarker2.equals("ABA") || roleMarker2.equals("AB")) {
                    org_chose.setVisibility(View.VISIBLE);
                    if ("CYMR".equals(duties)|| "CYNTMR".equals(duties)|| "CYSN".equals(duties)|| "CYNTSN".equals(duties)|| "CYCK".equals(duties)|| "CYDR".equals(duties)|| "CYNDR".equals(duties)
                            || "CYITR".equals(duties)|| "CYNITR".equals(duties)
                            || "CYDCK".equals(duties)|| "CYBDCK".equals(duties)|| "CYNCMM".equals(duties)|| "CYNOTM".equals(duties)|| "CTMR".equals(duties)|| "CTNTMR".equals(duties)|| "CTSN".equals(duties)
                            || "CTNTSN".equals(duties)|| "CTDR".equals(duties)|| "CTNDR".equals(duties)|| "CTGLR".equals(duties)|| "CTCK".equals(duties)) {
                        addChannel = 101;
                        addNotifyChannelOrganizationImg.setVisibility(View.VISIBLE);
                        addNotifyChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_redline);
                        addNotifyChannelOrganizationTv.setTextColor(getResources().getColor(R.color.theme_red));
                        addNotifyChannelCityImg.setVisibility(View.GONE);
                        addNotifyChannelCityTv.setBackgroundResource(R.drawable.whitebg_grayline);
                        addNotifyChannelCityTv.setTextColor(getResources().getColor(R.color.txt_beack));
                    } else {
                        LKToastUtil.showToastShort("您没有权限下发目标");
                    }
                } else if ("CYMR".equals(duties)|| "CYNTMR".equals(duties)|| "CYSN".equals(duties)|| "CYNTSN".equals(duties)|| "CYCK".equals(duties)|| "CYDR".equals(duties)|| "CYNDR".equals(duties)
                        || "CYITR".equals(duties)|| "CYNITR".equals(duties)
                        || "CYDCK".equals(duties)|| "CYBDCK".equals(duties)|| "CYNCMM".equals(duties)|| "CYNOTM".equals(duties)|| "CTMR".equals(duties)|| "CTNTMR".equals(duties)|| "CTSN".equals(duties)
                        || "CTNTSN".equals(duties)|| "CTDR".equals(duties)|| "CTNDR".equals(duties)|| "CTGLR".equals(duties)|| "CTCK".equals(duties)) {
                    addChannel = 101;
                    addNotifyChannelOrganizationImg.setVisibility(View.VISIBLE);
                    addNotifyChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_redline);
                    addNotifyChannelOrganizationTv.setTextColor(getResources().getColor(R.color.theme_red));
                    addNotifyChannelCityImg.setVisibility(View.GONE);
                    addNotifyChannelCityTv.setBackgroundResource(R.drawable.whitebg_grayline);
                    addNotifyChannelCityTv.setTextColor(getResources().getColor(R.color.txt_beack));
                } else {
                    LKToastUtil.showToastShort("您没有权限下发目标");
                }

                break;
            case R.id.add_notify_channel_city_tv:
                // Only ABA and AB roles may switch to the city channel. The restyle runs only when
                // the channel actually changes, but the range text is cleared in every case.
                addNotifyRange.setText("");
                String roleMarker = SPUtils.getString(this, "roleMarker", "");
                if (roleMarker.equals("ABA") || roleMarker.equals("AB")) {
                    if (addChannel != 102) {
                        addChannel = 102;
                        addNotifyChannelOrganizationImg.setVisibility(View.GONE);
                        addNotifyChannelOrganizationTv.setBackgroundResource(R.drawable.whitebg_grayline);
                        addNotifyChannelOrganizationTv.setTextColor(getResources().getColor(R.color.txt_beack));
                        addNotifyChannelCityImg.setVisibility(View.VISIBLE);
                        addNotifyChannelCityTv.setBackgroundResource(R.drawable.whitebg_redline);
                        addNotifyChannelCityTv.setTextColor(getResources().getColor(R.color.theme_red));
                    }
                } else {
                    LKToastUtil.showToastShort("您没有权限下发目标");
                }

                break;
            case R.id.add_notify_rl:

                // Channel 101 opens the organization picker. Channel 102 opens the region picker
                // only once branchList has data, which is passed as parcelables under "bean". For
                // roles that never call getData, or before its reply arrives, the list is empty
                // and a no-target toast is shown.
                if (addChannel == 101) {
                    Intent intent = new Intent(this, ChoseAssigenActivity.class);
                    startActivityForResult(intent, UP_CHOSE);
                } else {

                    if (branchList != null && branchList.size() > 0) {
                        Intent intent = new Intent(this, BranchListActivity.class);
                        intent.putParcelableArrayListExtra("bean", (ArrayList<? extends Parcelable>) branchList);
                        startActivityForResult(intent, UP_DATA);

                    } else {
                        LKToastUtil.showToastShort("暂无下发目标");
                    }
                }

                break;
            case R.id.add_notify_ok_btn:
                // Checks run in order: title, then range text, then content. The first empty field
                // shows its toast and nothing is sent.
                if (TextUtils.isEmpty(addNotifyTitle.getText())) {
                    LKToastUtil.showToastShort("标题不能为空");
                } else if (TextUtils.isEmpty(addNotifyRange.getText())) {
                    LKToastUtil.showToastShort("范围不能为空");
                } else if (TextUtils.isEmpty(addNotifyContent.getText())) {
                    LKToastUtil.showToastShort("内容不能为空");
                } else {
                    dialog.show();
                    if (addChannel == 102) {
                        // A region submit sends the joined ids and names with type REGION and
                        // blank member and org ids. If regionIds is null or empty, the dialog is
                        // closed without sending.
                        if (!TextUtils.isEmpty(regionIds)) {
                            putData(regionIds.toString(), regionNames.toString(), "REGION", "", "", addNotifyTitle.getText().toString(), addNotifyContent.getText().toString());
                        } else {
                            dialog.dismiss();
                        }
                    } else if (addChannel == 101) {
                        // An organization submit sends the party id and name with type ORG. An
                        // empty or null idOrg is replaced by an empty string.
                        if (TextUtils.isEmpty(idOrg)) {
                            putData("", nameParty, "ORG", idParty, "", addNotifyTitle.getText().toString(), addNotifyContent.getText().toString());
                        } else {
                            putData("", nameParty, "ORG", idParty, idOrg, addNotifyTitle.getText().toString(), addNotifyContent.getText().toString());
                        }

                    }
                }
                break;
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * so positive values round to the nearest pixel. For example, 11 dp at density 1.5 gives 16.5
     * + 0.5 = 17.0, which becomes 17.
     */
    public int dip2px(double dipValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UP_DATA:
                if (resultCode == LIST_OK) {
                    if (data != null) {
                        // The region picker returns the whole tree with check flags. Checked
                        // top-level nodes go into regionPIds and regionPname, and checked children
                        // into regionIds and regionNames, each followed by a comma. New buffers
                        // are created each time, which discards any earlier selection. Every node
                        // must have a non-null children list.
                        resultBranchList = data.getParcelableArrayListExtra("bean_list");
                        regionIds = new StringBuffer();
                        regionNames = new StringBuffer();
                        regionPname = new StringBuffer();
                        regionPIds = new StringBuffer();
                        for (int i = 0; i < resultBranchList.size(); i++) {
                            if (resultBranchList.get(i).isCheck()) {
                                regionPIds.append(resultBranchList.get(i).getId()).append(",");
                                regionPname.append(resultBranchList.get(i).getName()).append(",");
                            }
                            for (int k = 0; k < resultBranchList.get(i).getChildren().size(); k++) {
                                if (resultBranchList.get(i).getChildren().get(k).isCheck()) {
                                    regionIds.append(resultBranchList.get(i).getChildren().get(k).getId()).append(",");
                                    regionNames.append(resultBranchList.get(i).getChildren().get(k).getName()).append(",");
                                }
                            }
                        }
                        // When no top-level node is checked, only the trailing comma is removed
                        // from the child lists and the names are shown. For example, checked
                        // children 7 and 9 build "7,9," and then "7,9". If nothing was checked at
                        // all, the range text stays as it was.
                        if (TextUtils.isEmpty(regionPname)) {
                            if (!TextUtils.isEmpty(regionNames)) {
                                regionIds.delete(regionIds.length() - 1, regionIds.length());
                                regionNames.delete(regionNames.length() - 1, regionNames.length());
                                addNotifyRange.setText(regionNames);
                            }
                        } else {
                            String sessionId = SPUtils.getString(this, "roleMarker", "");
                            // When a top-level node is checked, role AB still submits the child
                            // selection. Its trailing comma is trimmed only if the list is
                            // non-empty, and the child names are shown. The top-level lists are
                            // trimmed but not sent.
                            if (sessionId.equals("AB")) {
                                if (regionIds.length() > 0) {
                                    regionIds.delete(regionIds.length() - 1, regionIds.length());
                                    regionNames.delete(regionNames.length() - 1, regionNames.length());
                                }
                                regionPIds.delete(regionPIds.length() - 1, regionPIds.length());
                                regionPname.delete(regionPname.length() - 1, regionPname.length());
                                addNotifyRange.setText(regionNames.toString());
                            } else {

                                // Any other role submits the top-level selection instead. After
                                // trimming, regionIds and regionNames point at the parent buffers.
                                // For example, parents 3 and 5 give regionIds "3,5".
                                regionPIds.delete(regionPIds.length() - 1, regionPIds.length());
                                regionPname.delete(regionPname.length() - 1, regionPname.length());
                                regionIds = regionPIds;
                                regionNames = regionPname;
                                addNotifyRange.setText(regionPname.toString());
                            }
                        }
                        Log.e("选择节点=======", regionIds.toString());
                    }
                }
                break;
            case UP_CHOSE:
                if (resultCode == CHOSE_OK) {
                    if (data != null) {
                        // The range text is set only when a party name came back. An empty name
                        // leaves the previous range text in place while the ids are still
                        // replaced.
                        nameParty = data.getStringExtra("PARTY_NAME");
                        idParty = data.getStringExtra("PARTY_ID");
                        nameOrg = data.getStringExtra("ORG_NAME");
                        idOrg = data.getStringExtra("ORG_ID");
                        if (!TextUtils.isEmpty(nameParty)) {
                            addNotifyRange.setText(nameParty);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the form with the stored SESSIONID. The caller shows the dialog and both callbacks
     * dismiss it. The reply is parsed as a BaseBean: level A shows a success toast and closes the
     * screen, E shows the server's msgContent, and D shows a login-timeout toast and calls
     * exitLogin. Any other level, or a body that does not parse, only closes the dialog.
     */
    public void putData(String ids, String names, String notifyType, String receivePartyMemberIds, String receiveOrgIds, String title, String content) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("regionIds", ids);
        params.put("regionNames", names);
        params.put("notifyType", notifyType);
        params.put("receivePartyMemberIds", receivePartyMemberIds);
        params.put("receiveOrgIds", receiveOrgIds);
        params.put("title", title);
        params.put("contentInfo", content);
        Log.e("消息通知", names + "========" + ids);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/submitMsgNotify", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statuCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String string = new String(responseBody);
                dialog.dismiss();
                BaseBean bean = LKJsonUtil.parseJsonToBean(string, BaseBean.class);
                if (bean != null) {
                    String level = bean.level;
                    String msgContent = bean.msgContent;
                    if (level.equals("A")) {
                        LKToastUtil.showToastShort("" + "发送成功");
                        finish();
                    } else if (level.equals("E")) {
                        LKToastUtil.showToastShort("" + msgContent);
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statuCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        });
    }


    /**
     * Fetches the region tree for ABA and AB users and appends it to branchList, adding to what is
     * already there. Levels E and D are handled as in putData, and an E reply is parsed again as a
     * BaseBean to read its message. A missing or empty dataList leaves branchList empty, so the
     * range row later shows the no-target toast.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/getRegionNodesNotRootAndCountyAbove", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statuCode, Header[] headers, byte[] responseBody) {
                String string = new String(responseBody);
                dialog.dismiss();
                BranchListObj branchListObj = LKJsonUtil.parseJsonToBean(string, BranchListObj.class);
                if (branchListObj != null) {
                    String level = branchListObj.level;
                    if (level.equals("A")) {
                        ArrayList<BranchListBean> dataList = branchListObj.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            branchList.addAll(dataList);
                        }
                    } else if (level.equals("E")) {
                        BaseBean errBean = LKJsonUtil.parseJsonToBean(string, BaseBean.class);
                        if (errBean != null) {
                            LKToastUtil.showToastShort("" + errBean.msgContent);
                        }
                    } else if (level.equals("D")) {
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        ExitManager.getInstance().exitLogin();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statuCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        });
    }

    //隐藏软键盘
    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is closed through the focused view's window token, so nothing is hidden
        // when no view has focus. HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open
        // with SHOW_FORCED.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
