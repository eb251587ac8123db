/*
 * Shows target-task items in three sections, loaded one after another from the same endpoint with
 * the "level" parameter set to CENTER, PROV and CITY in turn. initView shows the loader and starts
 * the CENTER request. Each successful callback fills its section's list and then requests the next
 * level, so a failure or a non-success status at any level stops the chain. Each section becomes
 * visible only when its level returns data. Its "more" icon shows only when more than five items
 * arrive, and it opens LoadingMoreActivity for that level. Tapping a row opens that item's mobile
 * page in WebViewActivity.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.TargetTaskAdapter;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.TargetMoreObj;
import com.velneria.partywork.bean.TouTiaoNewsBean;
import com.velneria.partywork.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class TargetTaskActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;

    /**
     * Section containers, hidden until their level returns at least one item; getList's success
     * branch makes each one visible.
     */
    private LinearLayout centerLl, provinceLl, cityLl;
    private TextView center_title, all_province, all_city;
    /**
     * "More" icons for the three sections; each is made visible only when its level returns more
     * than five items.
     */
    private ImageView centerMore, provMore, cityMore;
    private NoScrollListView allList, proviceList, cityList;
    /**
     * Rows for each section, filled only by getList and read by position in the item-click
     * listeners; nothing here ever clears them.
     */
    private ArrayList<TouTiaoNewsBean> centerBeanList, provBeanList, cityBeanList;
    private TargetTaskAdapter centerAdapter, provAdapter, cityAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_target_task;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);

        centerLl = (LinearLayout) findViewById(R.id.target_task_center_ll);
        provinceLl = (LinearLayout) findViewById(R.id.target_task_province_ll);
        cityLl = (LinearLayout) findViewById(R.id.target_task_city_ll);

        center_title = (TextView) findViewById(R.id.center_title);
        all_province = (TextView) findViewById(R.id.all_province);
        all_city = (TextView) findViewById(R.id.all_city);

        centerMore = (ImageView) findViewById(R.id.target_task_center_more);
        provMore = (ImageView) findViewById(R.id.target_task_prov_more);
        cityMore = (ImageView) findViewById(R.id.target_task_city_more);

        allList = (NoScrollListView) findViewById(R.id.target_task_all_list);
        proviceList = (NoScrollListView) findViewById(R.id.target_task_provice_list);
        cityList = (NoScrollListView) findViewById(R.id.target_task_city_list);

        centerBeanList = new ArrayList<>();
        provBeanList = new ArrayList<>();
        cityBeanList = new ArrayList<>();

        titel.setText("目标任务");

        // The loader stays up across all three chained requests. It is dismissed when the CITY
        // step succeeds, or when any step gets a null result, a non-success status or a network
        // failure.
        showLoder();

        // Starts the chain with page 1 of CENTER; PROV and CITY are requested from inside the
        // callbacks, never directly from here.
        getList(1, "CENTER");
        centerAdapter = new TargetTaskAdapter(this, centerBeanList);
        allList.setAdapter(centerAdapter);

        provAdapter = new TargetTaskAdapter(this, provBeanList);
        proviceList.setAdapter(provAdapter);

        cityAdapter = new TargetTaskAdapter(this, cityBeanList);
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        centerMore.setOnClickListener(this);
        provMore.setOnClickListener(this);
        cityMore.setOnClickListener(this);

        // The click position indexes centerBeanList directly, so row 0 opens element 0's mobile
        // page.
        allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TargetTaskActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_URL", centerBeanList.get(i).getMobilHtmlPath());
                startActivity(intent);
            }
        });

        proviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TargetTaskActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_URL", provBeanList.get(i).getMobilHtmlPath());
                startActivity(intent);
            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TargetTaskActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_URL", cityBeanList.get(i).getMobilHtmlPath());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each "more" icon passes a TARGET_LEVEL string that matches the level value getList sends
        // for that section.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.target_task_center_more:
                Intent centerIntent = new Intent(TargetTaskActivity.this, LoadingMoreActivity.class);
                centerIntent.putExtra("TARGET_LEVEL", "CENTER");
                startActivity(centerIntent);
                break;
            case R.id.target_task_prov_more:
                Intent provIntent = new Intent(TargetTaskActivity.this, LoadingMoreActivity.class);
                provIntent.putExtra("TARGET_LEVEL", "PROV");
                startActivity(provIntent);
                break;
            case R.id.target_task_city_more:
                Intent cityIntent = new Intent(TargetTaskActivity.this, LoadingMoreActivity.class);
                cityIntent.putExtra("TARGET_LEVEL", "CITY");
                startActivity(cityIntent);
                break;
        }
    }


    /**
     * Posts a form request for one page of one level. On success it appends the items to that
     * level's list, refreshes its adapter and requests the next level. targtType must be exactly
     * "CENTER", "PROV" or "CITY"; any other value matches no branch, so nothing is added and no
     * loader is dismissed on success.
     */
    public void getList(final int pages, final String targtType) {
        // An empty string is sent as the session id when none has been stored.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("pageNum", pages);
        params.put("level", targtType);
        LKHttp.post("http://203.0.113.9:8087/wn/mobile/findTargetTaskList", params, TargetMoreObj.class, new BaseCallBack<TargetMoreObj>(this) {
            @Override
            public void onSuccess(String url, TargetMoreObj result) {
                super.onSuccess(url, result);
                // A null result ends the chain here: the loader is dismissed and the later levels
                // are never requested.
                if (null == result) {
                    dismissLoder();
                    return;
                }

                int status = result.getStatus();
                String msg = result.getMsg();

                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // levels are loaded one after another: CENTER, then PROV, then CITY
                        ArrayList<TouTiaoNewsBean> dataList = result.getDataList();
                        if (targtType.equals("CENTER")) {
                            if (dataList != null && dataList.size() > 0) {
                                // Example: 8 items shows the icon and all 8 are still added to the
                                // list; exactly 5 items adds them without the icon.
                                if (dataList.size() > 5) {
                                    centerMore.setVisibility(View.VISIBLE);
                                }
                                centerLl.setVisibility(View.VISIBLE);
                                centerBeanList.addAll(dataList);
                            }
                            // The adapter is notified even when no items came back, and the chain
                            // still moves on to PROV.
                            centerAdapter.notifyDataSetChanged();

                            // PROV is requested only after CENTER succeeded, so the two requests
                            // never run at the same time.
                            getList(1, "PROV");
                        } else if (targtType.equals("PROV")) {
                            if (dataList != null && dataList.size() > 0) {
                                if (dataList.size() > 5) {
                                    provMore.setVisibility(View.VISIBLE);
                                }
                                provinceLl.setVisibility(View.VISIBLE);
                                provBeanList.addAll(dataList);
                            }
                            provAdapter.notifyDataSetChanged();

                            getList(1, "CITY");
                        } else if (targtType.equals("CITY")) {
                            // CITY is the last level, so its success is the normal end of the
                            // chain and the only success branch that dismisses the loader.
                            dismissLoder();
                            if (dataList != null && dataList.size() > 0) {
                                if (dataList.size() > 5) {
                                    cityMore.setVisibility(View.VISIBLE);
                                }
                                cityLl.setVisibility(View.VISIBLE);
                                cityBeanList.addAll(dataList);
                            }
                            cityAdapter.notifyDataSetChanged();
                        }
                        break;
                    // An expired session shows a message and logs the user out through the
                    // application instance; the remaining levels are not loaded.
                    case StatusUtils.LOGIN_OVERTIME:
                        dismissLoder();
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    // The server's own message is shown, and the chain stops at this level.
                    case StatusUtils.REQUEST_ABNORMAL:
                        dismissLoder();
                        LKToastUtil.showToastShort(msg);
                        break;
                    default:
                        dismissLoder();
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                dismissLoder();
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }

        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
