/*
 * Shows two paged course lists, required and elective, both fetched from one server endpoint and
 * told apart by the level parameter "lr" or "le". initView requests page 1 of each list. getList
 * and getList2 parse the JSON reply with Gson into a page list and send message 1 or 2 to handler,
 * which moves that page into the displayed list behind each adapter. At first only five items of
 * page 1 show. Each tap on a list's label appends the next page until the page total, and one more
 * tap collapses the list back to five. The page counters and loading flags link the click
 * listeners, the callbacks and handler.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneria.partywork.R;
import com.velneria.partywork.adapter.MandatorAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.PartyLearnBean;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党员学习
 */

public class PartyLearnActivity  extends IBaseActivity  implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;

    private TextView bixiu_click_load; //必修课点击加载更多
    private TextView xuanxiu_click_load; //选修课点击加载更多
    private ImageView bx_image;
    private ImageView xx_image;
    private NoScrollListView bixiu_list;
    private NoScrollListView xhuanxiu_list;
    private ScrollView scrollView_party_learn;//滚动
    private LinearLayout learn_t;
    private BallSpinDialog dialog;

    private MandatorAdapter rAdapter; //必修课列表适配器
    private MandatorAdapter eAdapter; //选修课列表适配器

    private ArrayList<String> mcontent = new ArrayList<>();
    /**
     * Replaced with a new list on every successful required-course reply, so it holds only the
     * page just received until handler copies it.
     */
    private List<PartyLearnBean> LearnRList;
    /**
     * Items actually shown in the required list: passed to rAdapter and indexed by position on
     * item clicks, so it has to stay in step with what the adapter displays.
     */
    private List<PartyLearnBean> LearnRList1 = new ArrayList<>();
    /**
     * Elective counterparts of the two lists above, with the same roles.
     */
    private List<PartyLearnBean> LearnEList;
    private List<PartyLearnBean> LearnEList1 = new ArrayList<>();

    private  int clickFrist; //第一次点击
    /**
     * Total pages from sumPageCount in the last successful reply; it stays 0 until one arrives, so
     * a tap after a failed first load runs past the last page and reloads page 1.
     */
    private int bixiucount; //必修课总的页数
    private int xuanxiuCount; //选修课总的页数

    /**
     * 0 means the five-item preview is shown; a value from 1 to bixiucount means pages 1 up to
     * that number have been appended. Failed requests step it back so the next tap retries the
     * same page.
     */
    private int bxcurrentPage = 0; //必修课当前页
    /**
     * Set before a required-course request and cleared in both callbacks; taps on the label are
     * ignored while it is true.
     */
    private boolean bxLoading; //必修课请求进行中
    private int xuanxiuCurrentPage = 0; //选修课当前页
    private boolean xxLoading; //选修课请求进行中


    @Override
    public int getContentView() {
        return R.layout.fragment_party_learn_fragement;
    }

    @Override
    public void initView() {
        // 返回键
        back = (RelativeLayout) findViewById(R.id.back);
        /* 滚动 */
        scrollView_party_learn = (ScrollView) findViewById(R.id.scrollView_party_learn);
        titel = (TextView) findViewById(R.id.titel);
        xx_image = (ImageView) findViewById(R.id.xx_image);
        bx_image = (ImageView) findViewById(R.id.bx_image);
        learn_t = (LinearLayout) findViewById(R.id.learn_t);

        bixiu_click_load = (TextView) findViewById(R.id.bixiu_click_load);
        xuanxiu_click_load = (TextView) findViewById(R.id.xuanxiu_click_load);
        bixiu_list = (NoScrollListView)findViewById(R.id.bixiu_list);
        xhuanxiu_list = (NoScrollListView)findViewById(R.id.xuanxiu_list);

        rAdapter = new MandatorAdapter(this); //必修
        eAdapter = new MandatorAdapter(this);//选修
        bixiu_list.setAdapter(rAdapter);
        xhuanxiu_list.setAdapter(eAdapter);


        // One dialog covers both initial requests; whichever reply comes first dismisses it, and
        // each later reply calls dismiss again.
        dialog = new BallSpinDialog(this);
        dialog.show();

        titel.setText("党员学习");
        // Page 1 serves both as the source of the preview (counter 0) and, after the first tap, as
        // the first appended page.
        getList(1);
        getList2(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        /* 点击加载更多选修课 */
        xuanxiu_click_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xxLoading) {
                    return; //上一页尚未返回
                }
                // The preview items are also part of page 1, so they are removed before page 1 is
                // appended in full; otherwise they would show twice.
                if (xuanxiuCurrentPage == 0) {
                    LearnEList1.clear(); //第一次点击清除默认的
                }
                xuanxiuCurrentPage++; //下一页
                // With sumPageCount 3, taps move the counter to 1, 2 and 3, and each tap appends
                // that page; the fourth tap makes it 4, which exceeds 3, so the list is emptied,
                // the counter returns to 0 and page 1 is fetched again, which handler treats as
                // the five-item preview.
                if(xuanxiuCount < xuanxiuCurrentPage){
                    LearnEList1.clear(); //已过最后一页，收起并重新加载第一页
                    xuanxiuCurrentPage = 0;
                    getList2(1);
                }else {
                    getList2(xuanxiuCurrentPage);
                }
            }
        });

        /* 点击加载更多必修课 */
        bixiu_click_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bxLoading) {
                    return; //上一页尚未返回
                }
                if (bxcurrentPage == 0) {
                    LearnRList1.clear(); //第一次点击清除默认的
                }
                bxcurrentPage++; //下一页
                // Same collapse rule as the elective label: once past the last page the counter
                // returns to 0, so the reply is shown as the preview again.
                if(bixiucount < bxcurrentPage){
                    LearnRList1.clear(); //已过最后一页，收起并重新加载第一页
                    bxcurrentPage = 0;
                    getList(1);
                }else {
                    getList(bxcurrentPage);
                }

            }
        });


        /* 返回键 */
        back.setOnClickListener(this);

        /* 设置监听事件 */
        bixiu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /* 如果是视频点击进入视频源 */
                if (LearnRList1.get(position).getVideoPaths().size() > 0) {
                    Intent intent1 = new Intent(PartyLearnActivity.this, NewsDetailVideoActivity.class);
                    // The cast succeeds only if getVideoPaths returns an ArrayList, because
                    // putStringArrayListExtra accepts only that type.
                    intent1.putStringArrayListExtra("PARTY_VIDEO", (ArrayList<String>) LearnRList1.get(position).getVideoPaths());
                    intent1.putExtra("PARTY_LEARN_WEBVIEW", LearnRList1.get(position).getMobilHtmlPath());
                    startActivity(intent1);
                } else {
                    // 非视频进入网页
                    Intent intent1 = new Intent(PartyLearnActivity.this, WebViewActivity.class);
                    intent1.putExtra("url", LearnRList1.get(position).getMobilHtmlPath());
                    startActivity(intent1);
                }
            }
        });

        /* 设置监听事件 */
        xhuanxiu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /* 如果是视频点击进入视频源 */
                if (LearnEList1.get(position).getVideoPaths().size() > 0) {
                    Intent intent1 = new Intent(PartyLearnActivity.this, NewsDetailVideoActivity.class);
                    intent1.putStringArrayListExtra("PARTY_VIDEO", (ArrayList<String>) LearnEList1.get(position).getVideoPaths());
                    intent1.putExtra("PARTY_LEARN_WEBVIEW", LearnEList1.get(position).getMobilHtmlPath());
                    startActivity(intent1);
                } else {
                    // 非视频进入网页
                    Intent intent1 = new Intent(PartyLearnActivity.this, WebViewActivity.class);
                    intent1.putExtra("url", LearnEList1.get(position).getMobilHtmlPath());
                    startActivity(intent1);
                }
            }
        });

    }

    @Override

    protected void updateUI(Message msg) {

    }
    /**
     * Requests one page of required courses with the stored session id and level "lr". On a reply
     * with level "A" it stores sumPageCount and parses dataList into a new LearnRList; a non-empty
     * page shows bx_image and sends message 1. An "E" reply or a JSON error rolls the page counter
     * back, and a "D" reply ends the login through ExitManager.
     */
    public void getList(int currentPage) {
        RequestParams params = new RequestParams();

        String sessionid = (String) SPUtils.get(this, "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("currentPage", currentPage);
        params.put("level", "lr");
        bxLoading = true;
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findPartyMemberLearns", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                // Cleared before parsing, so whatever the reply contains, the next tap can request
                // again.
                bxLoading = false;
                dialog.dismiss();
                try {
                    // The body is parsed twice: org.json reads level and the page count, and
                    // Gson's JsonParser reads dataList for mapping to beans.
                    JSONObject obj = new JSONObject(contentString);
                    String level = obj.getString("level");
                    if (level.equals("A")) {
                        JSONObject currentobj = obj.getJSONObject("currentPageObj");
                        bixiucount = currentobj.getInt("sumPageCount");
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(contentString);
                        JsonArray jsonArr = jsonObject.getAsJsonArray("dataList");
                        Gson gson = new Gson();
                        LearnRList = new ArrayList<>();
                        for (int i = 0; i < jsonArr.size(); i++) {
                            PartyLearnBean bean = gson.fromJson(jsonArr.get(i), PartyLearnBean.class);
                            LearnRList.add(bean);
                        }
                        // An empty page sends no message, so the counter keeps its advanced value
                        // and the displayed list is left as it was.
                        if (LearnRList.size() > 0) {
                            bx_image.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(1);
                        } else {
                            bx_image.setVisibility(View.GONE);
                        }
                    } else if (level.equals("E")) {
                        if (bxcurrentPage > 0) bxcurrentPage--; //本页未加载，保持原页码
                        Toast.makeText(PartyLearnActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        // A "D" reply leaves the page counter as it is.
                        Toast.makeText(PartyLearnActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (bxcurrentPage > 0) bxcurrentPage--; //本页未加载，保持原页码
                    Toast.makeText(PartyLearnActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Cleared on failure as well; otherwise the label would ignore every later tap.
                bxLoading = false;
                if (bxcurrentPage > 0) bxcurrentPage--; //本页未加载，保持原页码
                dialog.dismiss();
                Toast.makeText(PartyLearnActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Elective twin of getList: it sends level "le", fills LearnEList, sends message 2 and opens
     * LoginActivity on a "D" reply.
     */
    public void getList2(int currentPage) {
        RequestParams params = new RequestParams();

        String sessionid = (String) SPUtils.get(this, "SESSIONID", "");
        params.put("SESSIONID", sessionid);
        params.put("currentPage", currentPage);
        params.put("level", "le");
        xxLoading = true;
        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findPartyMemberLearns", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                xxLoading = false;
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(contentString);
                    String level = obj.getString("level");
                    if (level.equals("A")) {
                        JSONObject currentobj = obj.getJSONObject("currentPageObj");
                        xuanxiuCount = currentobj.getInt("sumPageCount");
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(contentString);
                        JsonArray jsonArr = jsonObject.getAsJsonArray("dataList");
                        Gson gson = new Gson();
                        LearnEList = new ArrayList<>();
                        for (int i = 0; i < jsonArr.size(); i++) {
                            PartyLearnBean bean = gson.fromJson(jsonArr.get(i), PartyLearnBean.class);
                            LearnEList.add(bean);

                        }
                        if (LearnEList.size() > 0) {
                            xx_image.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(2);
                        } else {
                            xx_image.setVisibility(View.GONE);
                        }

                    } else if (level.equals("E")) {
                        if (xuanxiuCurrentPage > 0) xuanxiuCurrentPage--; //本页未加载，保持原页码
                        Toast.makeText(PartyLearnActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(PartyLearnActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PartyLearnActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (xuanxiuCurrentPage > 0) xuanxiuCurrentPage--; //本页未加载，保持原页码
                    Toast.makeText(PartyLearnActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                xxLoading = false;
                if (xuanxiuCurrentPage > 0) xuanxiuCurrentPage--; //本页未加载，保持原页码
                dialog.dismiss();
                Toast.makeText(PartyLearnActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }



    /**
     * Created in a field initializer with no Looper argument, so it is bound to the looper of the
     * thread that constructs the activity, and the list updates below run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // 必修课
                    if (bxcurrentPage == 0){ //默认第一页 必修前五条

                        for (int i = 0; i< LearnRList.size(); i++){
                            if (i < 5){
                                LearnRList1.add(LearnRList.get(i));
                            }

                        }
                        bixiu_click_load.setText("点击加载更多");
                        bixiu_list.requestLayout();//强制重绘
                        rAdapter.getList(LearnRList1);// 一进来就显示必修课默认的5条(并且可以点击加载更多)
                        Log.e("必修的数量",LearnRList1.size()+"");
                        bixiu_click_load.setVisibility(View.VISIBLE);
                    }else {
                        bixiu_list.requestLayout();
                        LearnRList1.addAll(LearnRList);
                        rAdapter.getList(LearnRList1);

                        bixiu_click_load.setVisibility(View.VISIBLE);
                        if(bixiucount == bxcurrentPage){
                            bixiu_click_load.setText("点击收起");
                        }else {
                            bixiu_click_load.setText("点击加载更多");
                        }
                    }
                    // Posting defers the scroll until after the pending layout pass, so fullScroll
                    // sees the grown list and reaches the new rows.
                    handler.post(new Runnable() {
                        public void run() {
                            scrollView_party_learn.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });



                    break;
                case 2:

                    //选修课
                    if (xuanxiuCurrentPage == 0) {
                        //第一次默认推荐
                        for (int i = 0; i < LearnEList.size(); i++) {
                            if (i < 5) {
                                LearnEList1.add(LearnEList.get(i));
                            }

                        }
                        xhuanxiu_list.requestLayout();//强制重绘
                        eAdapter.getList(LearnEList1);// 一进来就显示选修课默认的5条(并且可以点击加载更多)
                        xuanxiu_click_load.setVisibility(View.VISIBLE);
                        xuanxiu_click_load.setText("点击加载更多");
                    }else {
                        xhuanxiu_list.requestLayout();
                        LearnEList1.addAll(LearnEList);
                        eAdapter.getList(LearnEList1);

                        xuanxiu_click_load.setVisibility(View.VISIBLE);
                        // Same collapse rule as case 1, using the elective page total.
                        if(xuanxiuCount == xuanxiuCurrentPage){
                            xuanxiu_click_load.setText("点击收起");
                        }else {
                            xuanxiu_click_load.setText("点击加载更多");
                        }

                    }
                    // Same deferred scroll as case 1.
                    handler.post(new Runnable() {
                        public void run() {
                            scrollView_party_learn.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, and it closes the activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}
