/*
 * Loads the elective learning categories into a grid and records how long the user stays active on
 * it. initData attaches the adapter over mData and then calls getMyData. getMyData posts the
 * session id with level "le" and, on success, appends the returned categories to mData. onResume
 * restarts the timing clock, and each touch on the grid then books the seconds since the previous
 * touch, capped at 180, through RecordTimesUtils. Tapping a category opens PartyLearnListActivity
 * with that category's title and id, flagged as not a required class.
 */
package com.velneria.partywork.fragement.learn;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.learn.PartyLearnListActivity;
import com.velneria.partywork.adapter.learn.PartymemberLearnAdapter;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseFragment;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.PartymemberLearnTypeList;
import com.velneria.partywork.bean.PartymemberLearnTypeObj;
import com.velneria.partywork.util.RecordTimesUtils;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ElectiveFragment extends PartyBaseFragment {


    @LKViewInject(R.id.gv_fe_list)
    private GridView gv_fe_list;

    private PartymemberLearnAdapter partymemberLearnAdapter;
    /**
     * Backing list shared with partymemberLearnAdapter; getMyData appends into this same instance,
     * so the grid shows the new rows once the adapter is notified.
     */
    private ArrayList<PartymemberLearnTypeList> mData;

    /**
     * Start of the current timed span in epoch milliseconds; onResume resets it, and so does every
     * booked touch.
     */
    private long startLearnTime;
    private long touchTime;



    @Override
    protected int initFragmentView() {
        return R.layout.fragment_elective;
    }

    @Override
    protected void initView() {
        // Each touch books the time since the last one, at most three minutes
        gv_fe_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Example: a touch 50 000 ms after startLearnTime books 50 s, but one 300 000 ms
                // after books only 180 s, so any idle gap over three minutes counts as three
                // minutes.
                touchTime = System.currentTimeMillis();
                if ((touchTime - startLearnTime) > 3 * (1000 * 60)) {
                    RecordTimesUtils.operatingElectiveCourseTime(180);
                    startLearnTime = System.currentTimeMillis();
                } else {
                    // Integer division drops partial seconds, so a gap of 1 999 ms books 1 s.
                    RecordTimesUtils.operatingElectiveCourseTime((touchTime - startLearnTime) / 1000);
                    startLearnTime = System.currentTimeMillis();
                }
                // Returning false leaves the touch unconsumed, so the grid still scrolls and still
                // delivers item clicks.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        partymemberLearnAdapter = new PartymemberLearnAdapter(mData, mActivity);
        // The adapter is attached while mData is still empty; rows appear only after getMyData
        // fills the list and notifies the adapter.
        gv_fe_list.setAdapter(partymemberLearnAdapter);

        getMyData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the clock here keeps the time spent away from the fragment out of the next
        // touch's span.
        startLearnTime = System.currentTimeMillis();
    }

    private void initEvent() {

    }


    @LKEvent(type = AdapterView.OnItemClickListener.class, value = R.id.gv_fe_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        Intent intent = new Intent(mActivity, PartyLearnListActivity.class);

        // position indexes mData directly, because the grid shows mData in order with no extra
        // rows.
        intent.putExtra("PARTY_LEARN_TITLE", mData.get(position).getLearnType());
        intent.putExtra("LEARN_TYPE_ID", mData.get(position).getId());
        // false tells PartyLearnListActivity that this is not a required class.
        intent.putExtra("IS_BX_CLASS", false);
        startActivity(intent);

    }


    /**
     * 请求网络
     */
    private void getMyData() {

        // An empty string is sent when no session id has been stored.
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SESSIONID", sessionid);
        paramsMap.put("level", "le");
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/findPartyMemberLearnTypeList", paramsMap, PartymemberLearnTypeObj.class,
                new BaseCallBack<PartymemberLearnTypeObj>(this) {

                    @Override
                    public void onSuccess(String url, PartymemberLearnTypeObj t) {
                        super.onSuccess(url, t);

                        // A null body ends handling with no toast and no adapter refresh.
                        if (t == null) {
                            return;
                        }

                        int status = t.getStatus();
                        String msg = t.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                ArrayList<PartymemberLearnTypeList> myLearnTypeList = t.getDataList();
                                if (myLearnTypeList != null && myLearnTypeList.size() > 0) {
                                    // Rows are appended without clearing, so every call to
                                    // getMyData adds to what is already shown; initData is the
                                    // only caller.
                                    mData.addAll(myLearnTypeList);
                                }
                                // The adapter is notified even when the list came back empty.
                                partymemberLearnAdapter.notifyDataSetChanged();

                                break;
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_login_overtime));
                                // An expired session shows the toast and then logs the user out.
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
                        // Shown for any failed request, whatever msg holds.
                        LKToastUtil.showToastShort("" + mActivity.getResources().getString(R.string.string_network_anomaly));
                    }
                }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));

    }
}
