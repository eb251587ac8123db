/*
 * Shows a grid of required-course learning types fetched from the server and measures how long the
 * user works with it. initData creates the list and adapter, then getMyData posts the request; on
 * success the items are appended to that same list and the adapter is notified. Each touch on the
 * grid reports the seconds since startLearnTime through RecordTimesUtils and restarts the window,
 * which onResume also restarts. Tapping an item opens PartyLearnListActivity with that item's
 * title and id.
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

/**
 * 党员必修课
 */

public class ObligatoryFragment extends PartyBaseFragment {


    /**
     * Bound by id through LKViewInject; the same id is the target of the LKEvent click handler
     * below.
     */
    @LKViewInject(R.id.gv_fe_list)
    private GridView gv_fe_list;
    private PartymemberLearnAdapter partymemberLearnAdapter;
    /**
     * Backing list shared with the adapter; getMyData appends into it, so the adapter must be
     * notified after each change.
     */
    private ArrayList<PartymemberLearnTypeList> mData;
    /**
     * Start of the current timing window in epoch milliseconds; reset in onResume and after every
     * touch report.
     */
    private long startLearnTime;
    private long touchTime;



    @Override
    protected int initFragmentView() {
        return R.layout.fragment_elective;
    }

    @Override
    protected void initView() {
        // Each touch closes the current window and reports its length in whole seconds, capped at
        // 180. Example: touches 45.8 s apart report 45, and the dropped 800 ms are lost because
        // the window restarts; a 10-minute gap reports 180.
        gv_fe_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchTime = System.currentTimeMillis();
                long elapsedMillis = touchTime - startLearnTime;
                // 3 * 60000 ms is three minutes; any longer gap is clamped to 180 seconds.
                if (elapsedMillis > 3 * (1000 * 60)){
                    RecordTimesUtils.operatingRequiredCourseTime(180);
                    startLearnTime = System.currentTimeMillis();
                } else {
                    long time = (touchTime - startLearnTime) / (1000);
                    RecordTimesUtils.operatingRequiredCourseTime(time);
                    startLearnTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the grid still scrolls and
                // delivers item clicks.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the window so time spent away from the fragment is not counted, up to the cap,
        // on the first touch after returning.
        startLearnTime = System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // A fresh list on each call; the adapter is built on this same instance, which getMyData
        // later fills.
        mData = new ArrayList<>();
        partymemberLearnAdapter = new PartymemberLearnAdapter(mData, mActivity);
        gv_fe_list.setAdapter(partymemberLearnAdapter);
        getMyData();

    }

    /**
     * Opens the lesson list for the tapped learning type; the grid has no leading rows, so
     * position indexes mData directly. IS_BX_CLASS is always true from this screen.
     */
    @LKEvent(type = AdapterView.OnItemClickListener.class,
            value = R.id.gv_fe_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, PartyLearnListActivity.class);
        intent.putExtra("PARTY_LEARN_TITLE", mData.get(position).getLearnType());
        intent.putExtra("LEARN_TYPE_ID", mData.get(position).getId());
        intent.putExtra("IS_BX_CLASS", true);
        startActivity(intent);
    }


    private void initEvent() {

    }

    private void getMyData() {
        // Falls back to an empty string when no session is stored; the request is still sent.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");

        HashMap map = new HashMap<>();
        map.put("SESSIONID", sessionId);
        map.put("level", "lr");

        // Form-encoded POST of SESSIONID and level "lr"; the reply is parsed into
        // PartymemberLearnTypeObj.
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findPartyMemberLearnTypeList",
                map, PartymemberLearnTypeObj.class,
                new BaseCallBack<PartymemberLearnTypeObj>(this) {

                    @Override
                    public void onSuccess(String url, PartymemberLearnTypeObj result) {
                        super.onSuccess(url, result);
                        // A null body is ignored with no message and no redraw.
                        if (result == null) {
                            return;
                        }

                        int status = result.getStatus();
                        String msg = result.getMsg();
                        switch (status) {
                            case StatusUtils.REQUEST_SUCCESS:
                                ArrayList<PartymemberLearnTypeList> dataList = result.getDataList();
                                // Items are appended, not replaced; a null or empty list leaves
                                // mData unchanged, but the adapter is still notified.
                                if (dataList != null && dataList.size() > 0) {
                                    mData.addAll(dataList);
                                }
                                partymemberLearnAdapter.notifyDataSetChanged();
                                break;
                            case StatusUtils.REQUEST_ABNORMAL:
                                LKToastUtil.showToastShort(msg);
                                break;
                            // An expired session shows a notice and logs the user out; any status
                            // outside these three cases is ignored.
                            case StatusUtils.LOGIN_OVERTIME:
                                LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_login_overtime));
                                PartyApplication.getInstance().exitLogin();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String url, boolean isLoad, String msg) {
                        super.onFailure(url, isLoad, msg);
                        // A network failure only shows a toast; the grid keeps whatever it already
                        // holds.
                        LKToastUtil.showToastShort(""+mActivity.getResources().getString(R.string.string_network_anomaly));

                    }
                },
                true,
                new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

}
