/*
 * Lists the members of one party branch who are at one development stage. initData creates an
 * empty list and its adapter, reads the branch id and stage number from the intent and passes them
 * to getData. getData posts them with the session id and, on success, appends the returned users
 * to mDataList and tells the adapter to redraw. The list and adapter are created before the
 * request is sent, so the callback can always add to them.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.PartyMemberDetialAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.IntentKey;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartyMemberByDevelopObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

/**
 * 党员发展人员详情
 */
public class PartyMemberDetialActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private ListView listView;
    /**
     * The adapter is built over mDataList itself, so rows added to that list appear after
     * notifyDataSetChanged.
     */
    private PartyMemberDetialAdapter adapter;
    /**
     * Shared between this activity and its adapter; the network callback only ever appends to it.
     */
    private ArrayList<UserObj> mDataList;


    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        listView = (ListView) findViewById(R.id.part_detial_list);
        titel.setText("党员发展");
    }

    /**
     * Sets up the empty list first, then starts the request. With no intent, nothing is requested
     * and the list stays empty.
     */
    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        adapter = new PartyMemberDetialAdapter(this, mDataList);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            String branchId = intent.getStringExtra(IntentKey.PARTY_BRANCH_ID);
            // Defaults to 0 when the extra is absent; PartyMemberDevelopmentActivity always sends
            // a value from 1 to 5.
            int stage = intent.getIntExtra(IntentKey.PARTY_MEMBER_DEVELOPMENT_STATE, 0);
            getData(branchId, stage);

        }


    }

    /**
     * Registers the back button; it is the only view handled in onClick.
     */
    @Override
    public void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * Posts the branch id, the stage number and the session id as form fields named partyBranchId,
     * stage and SESSIONID. A missing branch extra is sent as a null partyBranchId.
     */
    public void getData(String branchId, int stage) {

        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        Map<String, Object> map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("partyBranchId", branchId);
        map.put("stage", stage);

        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyMemberByDevelop", map, PartyMemberByDevelopObj.class
                , new BaseCallBack<PartyMemberByDevelopObj>(this) {
                    @Override
                    public void onSuccess(String url, PartyMemberByDevelopObj obj) {
                        super.onSuccess(url, obj);
                        if (null == obj) return;
                        int status = obj.getStatus();
                        String msg = obj.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                ArrayList<UserObj> dataList = obj.getDataList();
                                // Results are appended, not swapped in, so a second call to
                                // getData would add its rows after the first call's rows.
                                if (dataList != null && dataList.size() > 0) {
                                    mDataList.addAll(dataList);
                                }
                                // The adapter is notified even when the reply list is empty, so
                                // the empty list is drawn.
                                adapter.notifyDataSetChanged();
                                break;
                            // On a server-side error, the server's message is shown and the list
                            // is left as it was.
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            // On an expired login, a toast is shown and PartyApplication.exitLogin
                            // ends the session.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String
                            msg) {
                        // Network failures show the generic network-error string.
                        super.onFailure(url, isLoad, msg);
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Supplies the layout that holds part_detial_list.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_party_member_detial;
    }
}
