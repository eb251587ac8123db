/*
 * Shows a paged, pull-to-refresh list of branch activities fetched from the server, optionally
 * filtered by a branch chosen in TMCChoseBranchActivity. initView binds the adapter to totelList,
 * and initData loads page 1 behind a spinner dialog. initEvent wires the header refresh (clear the
 * list and reload page 1), the footer refresh (load the next page while currnetPages is below the
 * server's sumPageCount), item taps that open the detail screen, and the button clicks. getList's
 * callback appends each page to totelList and notifies the adapter, so that list is the state
 * shared by the adapter, the item-click handler and both refresh handlers. Choosing a branch comes
 * back through onActivityResult, which stores braId and restarts from page 1.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.range.TMCChoseBranchActivity;
import com.velneria.partywork.adapter.PartyActivitiesAdapter;
import com.velneria.partywork.app.ClearCacheUtils;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.PartyActivitisBean;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.PullToRefreshView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;

public class PartyActivitiesActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private ImageView titel_bar_right_img;
    private TextView titel;
    private RelativeLayout titel_bar_right_rel;
    private ListView listView;
    private RelativeLayout addActivity;
    private BallSpinDialog dialog;
    private PullToRefreshView activiRefresh;
    private static final int UPDATE_PAGERDATE = 1;
    /**
     * Page number of the latest request, starting at 1. The footer listener raises it before
     * loading, and onRequestFailure lowers it again so a failed page is asked for again on the
     * next pull.
     */
    private int currnetPages;
    /**
     * Paging info from the latest successful response. It is null until the first one arrives, and
     * while it is null the footer listener requests nothing more.
     */
    private CurrentPageObjBean currentPageObjBean;
    /**
     * Holds only the page just parsed. It is rebuilt on each successful response and then appended
     * to totelList.
     */
    private List<PartyActivitisBean.DataListBean> dates;
    /**
     * Every loaded page, in order. It is passed to the adapter in initView; the code only clears
     * it or appends to it, each time followed by notifyDataSetChanged.
     */
    private List<PartyActivitisBean.DataListBean> totelList = new ArrayList<>();
    private PartyActivitiesAdapter partyActivitiesAdapter;
    /**
     * Filters sent as partyBranchId and typeId, both starting null. braId is set from the branch
     * picker; tyId is not assigned anywhere in this class, so it is always sent as null.
     */
    private String braId = null;
    private String tyId = null;

    @Override
    public int getContentView() {
        return R.layout.activity_party_activities;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel_bar_right_rel = (RelativeLayout) findViewById(R.id.titel_bar_right_rel);
        titel_bar_right_img = (ImageView) findViewById(R.id.titel_bar_right_img);
        activiRefresh = (PullToRefreshView) findViewById(R.id.part_activities_refresh);
        listView = (ListView) findViewById(R.id.part_activities_list);
        addActivity = (RelativeLayout) findViewById(R.id.add_activity);
        titel.setText("支部活动");
        titel_bar_right_img.setVisibility(View.VISIBLE);
        titel_bar_right_img.setImageResource(R.mipmap.icon_wsearch);
        // The add-activity button is hidden when the stored roleMarker is "AD" and shown for any
        // other value, including the empty default.
        if(SPUtils.getString(PartyActivitiesActivity.this,"roleMarker","").equals("AD")){
            addActivity.setVisibility(View.GONE);
        }else{
            addActivity.setVisibility(View.VISIBLE);
        }
        partyActivitiesAdapter = new PartyActivitiesAdapter(PartyActivitiesActivity.this,totelList);
        listView.setAdapter(partyActivitiesAdapter);
    }

    @Override
    public void initData() {
        // Starts from page 1 with the spinner shown; getList dismisses it in both its success and
        // failure callbacks.
        currnetPages=1;
        dialog.show();
        getList(currnetPages,braId,tyId);
    }


    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        addActivity.setOnClickListener(this);
        titel_bar_right_rel.setOnClickListener(this);
        //下拉刷新
        activiRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The reload runs after a one-second delay. totelList is cleared only when the
                // timer fires, so the old rows stay visible until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        totelList.clear();
                        currnetPages = 1;
                        getList(currnetPages,braId,tyId);
                    }
                }, 1000);
            }
        });
        //上拉加载
        activiRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Stops at the last page: nothing is requested when no response has arrived yet or
                // currnetPages has reached sumPageCount. For example, with 3 pages and
                // currnetPages at 3, the footer just completes.
                if(currentPageObjBean == null || currnetPages>=currentPageObjBean.getSumPageCount()){
                    activiRefresh.onFooterRefreshComplete();
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The counter is raised before the request; onRequestFailure lowers it
                            // back if the load fails.
                            currnetPages++;
                            getList(currnetPages,braId,tyId);
                        }
                    }, 1000);
                }

            }
        });
        //listview条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PartyActivitiesActivity.this,PartyActivitsDetailActivity.class);
                // The cast needs DataListBean to be Parcelable. PartyActivitsDetailActivity reads
                // the bean back with getParcelableExtra under the same "PartyActivitisBean" key.
                intent.putExtra("PartyActivitisBean",(Parcelable)totelList.get(position));
                startActivity(intent);
            }
        });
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
            case R.id.titel_bar_right_rel: //搜索
                // Opens the branch picker with request code 34; onActivityResult reacts only when
                // the picker also returns result code 34.
                Intent intent = new Intent(PartyActivitiesActivity.this, TMCChoseBranchActivity.class);
                intent.putExtra("IS_SUPERVISION_JUMP", true);
                startActivityForResult(intent, 34);
                break;
            case R.id.add_activity:
                startActivity(new Intent(PartyActivitiesActivity.this,AddActivityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts one page request with the stored session id, the page number and the two filters,
     * either of which may be null. The callback both fills totelList and ends the header and
     * footer refresh animations.
     */
    public void getList(int page,String branchId,String typeId){
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("currentPage",page);
        params.put("partyBranchId", branchId);
        params.put("typeId", typeId);
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findActivitys", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String contentString = new String(responseBody);
                dialog.dismiss();
                try {
                    // The level field picks the branch. "A" parses the page, "E" shows a toast,
                    // and "D" shows a toast and calls exitLogin; any other value only ends the
                    // refresh animations. A missing level or a non-JSON body throws JSONException,
                    // which is handled below.
                    String level = new JSONObject(contentString).getString("level");
                    if (level.equals("A")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jo = (JsonObject) jsonParser.parse(contentString);
                        JsonArray jsonArr = jo.getAsJsonArray("dataList");
                        Gson gson = new Gson();
                        // currentPageObj is parsed again on every successful page, so sumPageCount
                        // stays current for the footer check.
                        currentPageObjBean = gson.fromJson(jo.getAsJsonObject("currentPageObj"),CurrentPageObjBean.class);
                        dates = new ArrayList<PartyActivitisBean.DataListBean>();
                        for (int i = 0; i < jsonArr.size(); i++) {
                            PartyActivitisBean.DataListBean bean = gson.fromJson(jsonArr.get(i),PartyActivitisBean.DataListBean.class);
                            dates.add(bean);
                        }
                        // An empty page appends nothing and shows a no-data toast; currnetPages
                        // keeps the value it was raised to.
                        if(jsonArr.size()>0){
                            totelList.addAll(dates);
                        }else{
                            LKToastUtil.showToastShort(getResources().getString(R.string.string_no_data));
                        }
                        partyActivitiesAdapter.notifyDataSetChanged();
                    } else if (level.equals("E")) {
                        Toast.makeText(PartyActivitiesActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(PartyActivitiesActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                    // Both indicators are ended whichever one started the load, because a single
                    // callback serves the header and the footer.
                    activiRefresh.onHeaderRefreshComplete();
                    activiRefresh.onFooterRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    activiRefresh.onHeaderRefreshComplete();
                    activiRefresh.onFooterRefreshComplete();
                    Toast.makeText(PartyActivitiesActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(PartyActivitiesActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                // Only pages above 1 are rolled back, so the counter never drops below 1. For
                // example, a failed load of page 3 returns it to 2, and the next pull asks for
                // page 3 again.
                if (currnetPages > 1) {
                    currnetPages--;
                }
                partyActivitiesAdapter.notifyDataSetChanged();
                activiRefresh.onHeaderRefreshComplete();
                activiRefresh.onFooterRefreshComplete();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 34:
                // Both codes must be 34, and data must then carry the branch extras, since it is
                // read without a null check.
                if (resultCode == 34) {
                    String branchID = data.getStringExtra("QUERY_BRANCH_ID");
                    String branchName = data.getStringExtra("QUERY_BRANCH_NAME");
                    braId = branchID;
                    // The old branch's rows are cleared and the adapter is notified before the
                    // request, so they vanish at once instead of when the new page arrives.
                    totelList.clear();
                    partyActivitiesAdapter.notifyDataSetChanged();
                    currnetPages = 1;
                    dialog.show();
                    getList(currnetPages, braId, tyId);
                    // The chosen branch id and name are also handed to the region held by the
                    // ChoseQuestionRegion singleton through confirmButton.
                    ChoseQuestionRegion.getInstance().getRegion().confirmButton(branchID, branchName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At any trim level, the app cache is cleared through ClearCacheUtils.
        ClearCacheUtils.getInstance().cleanCache(this);
    }
}
