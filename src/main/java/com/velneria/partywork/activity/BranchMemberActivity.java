/*
 * Shows the member grid for the user's party branch, and controls notification silencing and
 * message clearing for the chat group. initView sets the toggle icon from the ISNOTICE preference
 * and requests the member list. initData reads the group id that the toggle and clear actions use.
 * The server reply fills partyMemberBeanList. That same list backs the grid and the
 * tap-to-open-profile lookup, so grid positions and list indices match.
 */
package com.velneria.partywork.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.BranchMemberAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.BranchMemberDataListObj;
import com.velneria.partywork.bean.BranchMemberListObj;
import com.velneria.partywork.chat.base.MessageSilence;
import com.velneria.partywork.chat.db.InviteMessgeDao;
import com.velneria.partywork.view.NoScrollgridView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 支部成员
 */
public class BranchMemberActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView titel,memberNum;
    private NoScrollgridView gridView;
    private BranchMemberAdapter adapter;
    private ImageView onOrOff;
    private RelativeLayout clean_msg;

    private String groupId;//群ID
    private ArrayList<BranchMemberDataListObj> partyMemberBeanList;

    /**
     * isOpen tracks which icon is shown. It is true while the "on" icon is displayed.
     */
    private boolean isOpen=true;
    private InviteMessgeDao invite;

    private static final int UPVIEW_DATA=0;

    @Override
    public void initView() {
        invite = new InviteMessgeDao(BranchMemberActivity.this);
        partyMemberBeanList=new ArrayList<>();
        back= (RelativeLayout) findViewById(R.id.back);
        titel= (TextView) findViewById(R.id.titel);
        memberNum= (TextView) findViewById(R.id.member_num);
        gridView= (NoScrollgridView) findViewById(R.id.member_grid);
        onOrOff= (ImageView) findViewById(R.id.member_on_off);
        clean_msg=(RelativeLayout)findViewById(R.id.clean_msg);
        titel.setText("支部成员");
        // A false (not default) ISNOTICE shows "on". A missing or true preference shows "off".
        if(!LKPrefUtil.getBoolean("ISNOTICE",true)){
            onOrOff.setImageResource(R.mipmap.on);
            isOpen=true;
        }else{
            onOrOff.setImageResource(R.mipmap.off);
            isOpen=false;
        }
        getList();
        adapter=new BranchMemberAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // An absent preference leaves groupId as the empty string, which the toggle and clear
        // actions then use as is.
        groupId= LKPrefUtil.getString(InfoFinlist.GROUP_ID,"");//群Id
    }

    @Override
    public void initEvent() {
        onOrOff.setOnClickListener(this);
        back.setOnClickListener(this);
        clean_msg.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parene, View view, int position, long id) {
                Intent intent=new Intent(BranchMemberActivity.this,PersonalInformationActivity.class);
                // The member object at the tapped position is passed to the profile screen as an
                // extra.
                intent.putExtra(IntentKey.PARTY_MEMBER_INFO,partyMemberBeanList.get(position));
                startActivity(intent);
            }
        });
    }

    //获取列表
    public void getList() {
        // Credentials and branch id come from preferences. Missing values are sent as empty
        // strings.
        String uid = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        String partyBranchId = LKPrefUtil.getString(InfoFinlist.BRANCH_ID, "");

        HashMap<String, String> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("id", uid);
        map.put("partyBranchId", partyBranchId);
        LKHttp.post("http://203.0.113.20:8087/wn/mobile/findMemberListByPartyBranchId", map,
                BranchMemberListObj.class, new BaseCallBack<BranchMemberListObj>(BranchMemberActivity.this) {
                    @Override
                    public void onSuccess(String url, BranchMemberListObj bean) {
                        super.onSuccess(url, bean);
                        if (bean == null) {
                            return;
                        }
                        switch (bean.getStatus()) {
                            case StatusUtils.REQUEST_SUCCESS:
                                ArrayList<BranchMemberDataListObj> dataList = bean.getDataList();
                                if (dataList != null && dataList.size() > 0) {
                                    // Results are appended, not replaced, so a second call would
                                    // list members twice. The count label shows only this
                                    // response's size.
                                    partyMemberBeanList.addAll(dataList);
                                    memberNum.setText("全部成员(" + dataList.size() + ")");
                                }
                                // The adapter is given the list even when empty. Statuses other
                                // than the three handled cases do nothing.
                                adapter.setDatas(partyMemberBeanList);
                                break;
                            case StatusUtils.LOGIN_OVERTIME://登录失效
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                // On an expired login, a toast is shown and the whole app session
                                // is logged out.
                                PartyApplication.getInstance().exitLogin();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL://失败
                                LKToastUtil.showToastShort(bean.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
                    }
                }, true,
                new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.member_on_off:
                // Moving from "on" to "off" calls normal. Moving from "off" to "on" calls silence
                // for the group.
                if(isOpen){
                    isOpen=false;
                    onOrOff.setImageResource(R.mipmap.off);
                    MessageSilence.getInstence().normal(groupId,BranchMemberActivity.this);
                }else{
                    isOpen=true;
                    onOrOff.setImageResource(R.mipmap.on);
                    MessageSilence.getInstence().silence(groupId,BranchMemberActivity.this);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.clean_msg:  //清空所有
                View inflate = LayoutInflater.from(this).inflate(R.layout.dailog_theme, null);
                final Dialog alertDialog = new Dialog(this, R.style.Dialog);
                alertDialog.setContentView(inflate);
                alertDialog.show();
                TextView dai_con = (TextView) inflate.findViewById(R.id.dailog_neirong);
                TextView dai_yes = (TextView) inflate.findViewById(R.id.dailog_ok);
                TextView dai_no = (TextView) inflate.findViewById(R.id.dailog_cancel);
                dai_con.setText("确定要删除所有消息？");
                dai_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Confirming deletes the stored messages for this group. It then
                        // broadcasts CLEAN_ALL_MSG so other listening screens can react.
                        invite.deleteMessage(groupId);
                        sendBroadcast(new Intent("CLEAN_ALL_MSG"));
                    }
                });
                dai_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                break;

        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_branch_member;
    }

    @Override
    protected void updateUI(Message msg) {
    }
}
