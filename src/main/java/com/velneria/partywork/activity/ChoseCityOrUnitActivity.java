/*
 * Lets the user pick a city-level unit from a server list, or search for one by name, and returns
 * the choice to the calling activity with result code 12. initData loads the full list by sending
 * an empty name. A tap on the search icon or the keyboard's search key clears the list and sends
 * the trimmed text as the name. getComPanys appends the reply's companies into mCompanys, the list
 * the adapter was built on, then posts message 1 so the handler redraws the list. Tapping a row
 * returns its name and id; tapping the city option returns a fixed city name instead.
 */
package com.velneria.partywork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.databrace.PartyDataAnalysisActivity;
import com.velneria.partywork.adapter.ChoseCityUnitAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.ChoseUnitObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChoseCityOrUnitActivity extends IBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private TextView tv_city_search;
    private NoScrollListView nv_chose_citynutil;
    private ImageView iv_search;
    private EditText et_search_con;
    /**
     * Set by any non-empty search and never reset, so after the first search every refresh keeps
     * the city option and the search label hidden.
     */
    private boolean isSearch;
    private RelativeLayout back;
    private TextView titel;
    private BallSpinDialog dialog;
    private TextView tv_city_unit_title;
    private TextView tv_chose_city;
    /**
     * Backing list handed to the adapter in initView. It is cleared only before a search and
     * appended to only on a successful reply, so the adapter must be notified after each change.
     */
    private ArrayList<ChoseUnitObj.CompanysObj> mCompanys = new ArrayList<>();
    private ChoseCityUnitAdapter mAdapter;
    /**
     * Bound to the looper of the thread that creates the activity. Message 1 is the only code
     * handled, and it redraws the list from mCompanys.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isSearch) {
                        tv_chose_city.setVisibility(View.GONE);
                        tv_city_search.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_chose_city_or_unit;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        tv_city_unit_title = (TextView) findViewById(R.id.tv_city_unit_title);
        tv_chose_city = (TextView) findViewById(R.id.tv_chose_city);
        tv_city_search = (TextView) findViewById(R.id.tv_city_search);
        nv_chose_citynutil = (NoScrollListView) findViewById(R.id.nv_chose_citynutil);
        et_search_con = (EditText) findViewById(R.id.et_search_con);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("选择市/市直单位");
        mAdapter = new ChoseCityUnitAdapter(this, mCompanys);
        nv_chose_citynutil.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        dialog.show();
        // An empty name asks the server for the unfiltered list of units of type SZDW.
        getComPanys("");
    }

    @Override
    public void initEvent() {
        iv_search.setOnClickListener(this);
        et_search_con.setOnEditorActionListener(this);
        back.setOnClickListener(this);
        tv_chose_city.setOnClickListener(this);
        nv_chose_citynutil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ChoseCityOrUnitActivity.this, PartyDataSupportActivity.class);
                // Row position i indexes mCompanys directly, so the list must match what the
                // adapter shows. The name and id go back under two keys the caller reads.
                intent.putExtra("CITY_UNIT_DATA", mCompanys.get(i).name);
                intent.putExtra("CITY_UNIT_ID", mCompanys.get(i).id);
                // Result code 12 is shared with the city option below, so the caller tells the two
                // apart by which extras are present.
                setResult(12, intent);
                finish();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search:
                closeSoftWiodow();
                String s = et_search_con.getText().toString().trim();
                Log.e("所选名字========", s + "");
                // A blank query does nothing and keeps the current list on screen.
                if (!TextUtils.isEmpty(s)) {
                    // Clearing before the request makes the reply replace the old rows rather than
                    // add to them, because the success handler only appends.
                    mCompanys.clear();
                    mAdapter.notifyDataSetChanged();
                    isSearch = true;
                    dialog.show();
                    getComPanys(s);
                }
                break;
            case R.id.tv_chose_city:
                Intent intent = new Intent(this, PartyDataAnalysisActivity.class);
                // Returns a fixed city name under CITY_DATA with no id, unlike a row tap.
                intent.putExtra("CITY_DATA", "渭南市");
                setResult(12, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the session id, the name filter s and the fixed type SZDW. The dialog shown by the
     * caller is dismissed on both success and failure.
     */
    private void getComPanys(String s) {
        RequestParams params = new RequestParams();
        // Session id read from shared preferences; an empty string is sent if none is stored.
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("name", s);
        params.put("type", "SZDW");
        LPRequestUtils.clientPost("http://203.0.113.9:8080/pmc/mobile/getCompanys",
                params, new LPNetCallBack() {
                    @Override
                    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        dialog.dismiss();
                        // The reply is parsed into ChoseUnitObj. A null result, or a level other
                        // than A, D or E, leaves the list unchanged and shows no message.
                        ChoseUnitObj obj = LPJsonUtil.parseJsonToBean(s, ChoseUnitObj.class);
                        if (obj != null) {
                            // Level A means data came back, D means the login timed out, and E
                            // means there is no data.
                            if ("A".equals(obj.level)) {
                                ArrayList<ChoseUnitObj.CompanysObj> companys = obj.companys;
                                if (companys != null && companys.size() > 0) {

                                    mCompanys.addAll(companys);
                                } else {
                                    Toast.makeText(ChoseCityOrUnitActivity.this, "暂无您要查询的数据", Toast.LENGTH_SHORT).show();
                                }
                                // Sent even when no companies came back, so a list cleared by a
                                // search is redrawn empty.
                                mHandler.sendEmptyMessage(1);
                            } else if ("D".equals(obj.level)) {
                                Toast.makeText(ChoseCityOrUnitActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                                // The session has expired, so ExitManager performs the logout.
                                ExitManager.getInstance().exitLogin();
                            } else if ("E".equals(obj.level)) {
                                Toast.makeText(ChoseCityOrUnitActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dialog.dismiss();
                        Toast.makeText(ChoseCityOrUnitActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isOk = false;
        // Only the search key is handled. Returning true consumes the key even for blank text,
        // while other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String s = textView.getText().toString().trim();
            Log.e("所选名字========", s + "");
            if (!TextUtils.isEmpty(s)) {
                mCompanys.clear();
                mAdapter.notifyDataSetChanged();
                isSearch = true;
                dialog.show();
                getComPanys(s);
            }
            isOk = true;
        }
        return isOk;
    }


    /**
     * Hides the soft keyboard using the decor view's window token. peekDecorView returns null
     * before the window's view exists, and in that case nothing is done.
     */
    private void closeSoftWiodow() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        closeSoftWiodow();
    }
}
