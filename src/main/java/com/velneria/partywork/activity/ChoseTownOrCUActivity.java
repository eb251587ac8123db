/*
 * Lets the user pick a town or a county-level unit under the region whose id arrives as
 * COUNTRY_ID, and returns the choice as an activity result. initData reads IS_MEMBER and
 * COUNTRY_ID and calls getTown. getTown's reply fills mTown and mCompanys and sends message 1 to
 * mHandler, which refreshes both lists. A search from the button or the keyboard clears mCompanys
 * and calls getComPanys with the typed name, and the resulting message 2 hides the town list and
 * refreshes only the unit list. For a tap in either list, whether IS_MEMBER is empty decides both
 * the target class and the result code, 16 or 24.
 */
package com.velneria.partywork.activity;

import android.content.Context;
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
import com.velneria.partywork.adapter.ChoseCountryUnitAdapter;
import com.velneria.partywork.adapter.ChoseTownAdapter;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.ChoseTownOrUCObj;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.velneria.partywork.view.NoScrollListView;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChoseTownOrCUActivity extends IBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private RelativeLayout back;
    private TextView titel;
    private NoScrollListView nv_chose_town;
    private ChoseTownAdapter mTownAdapter;
    /**
     * Backing list for the town adapter; only getTown appends to it, and the town click handler
     * reads it by position.
     */
    private ArrayList<ChoseTownOrUCObj.TownRegionsObj> mTown = new ArrayList<>();
    /**
     * Null when the extra is absent. Any non-empty value switches both item-click handlers to
     * PartyMemberDataSupportActivity and result code 24.
     */
    private String isMember;
    /**
     * Shared by the initial load and by searches. getTown and getComPanys append to it, and the
     * search handlers clear it before each new query.
     */
    private ArrayList<ChoseTownOrUCObj.CompanysObj> mCompanys = new ArrayList<>();
    private NoScrollListView nv_chose_cu;
    private ChoseCountryUnitAdapter choseCountryUnitAdapter;

    private BallSpinDialog dialog;
    private EditText et_pm_town_search;
    /**
     * Only ever set to true, never reset, so once a search has run the town list stays hidden.
     */
    private boolean isSearch; //是否搜索
    private ImageView iv_town_search;
    private TextView tv_town_t;
    private TextView tv_unit_tw;


    @Override
    public int getContentView() {
        return R.layout.activity_chose_town_or_cu;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        // Must exist before initData, which shows it immediately.
        dialog = new BallSpinDialog(this);
        et_pm_town_search = (EditText) findViewById(R.id.et_pm_town_search);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        titel.setText("选择镇或县区单位");
        tv_town_t = (TextView) findViewById(R.id.tv_town_t);
        tv_unit_tw = (TextView) findViewById(R.id.tv_unit_tw);
        iv_town_search = (ImageView) findViewById(R.id.iv_town_search);

        //选择镇
        nv_chose_town = (NoScrollListView) findViewById(R.id.nv_chose_town);
        mTownAdapter = new ChoseTownAdapter(this, mTown);
        // The adapters are given mTown and mCompanys, and later updates change those lists in
        // place and call notifyDataSetChanged.
        nv_chose_town.setAdapter(mTownAdapter);
        //选择县区单位
        nv_chose_cu = (NoScrollListView) findViewById(R.id.nv_chose_cu);
        choseCountryUnitAdapter = new ChoseCountryUnitAdapter(this, mCompanys);
        nv_chose_cu.setAdapter(choseCountryUnitAdapter);

    }

    @Override
    public void initData() {
        isMember = getIntent().getStringExtra("IS_MEMBER");
        // Passed unchanged to getTown as rid; if the extra is missing this is null.
        String countryId = getIntent().getStringExtra("COUNTRY_ID");
        dialog.show();
        getTown(countryId);
    }

    @Override
    public void initEvent() {
        iv_town_search.setOnClickListener(this);
        et_pm_town_search.setOnEditorActionListener(this);
        back.setOnClickListener(this);
        nv_chose_town.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TextUtils.isEmpty treats null and "" alike, so a caller that omits IS_MEMBER
                // gets result code 16 with PartyDataSupportActivity.
                if (TextUtils.isEmpty(isMember)) {
                    Intent intent = new Intent(ChoseTownOrCUActivity.this, PartyDataSupportActivity.class);
                    // Position indexes mTown directly, matching the adapter built over that list.
                    intent.putExtra("TOWN", mTown.get(position).name);
                    intent.putExtra("TOWN_ID", mTown.get(position).id);
                    setResult(16, intent);
                    finish();
                } else {
                    //往届党员点击跳转
                    Intent intent = new Intent(ChoseTownOrCUActivity.this, PartyMemberDataSupportActivity.class);
                    intent.putExtra("TOWN", mTown.get(position).name);
                    intent.putExtra("TOWN_ID", mTown.get(position).id);
                    // Code 24 carries the same TOWN and TOWN_ID extras as code 16; only the code
                    // and target class differ.
                    setResult(24, intent);
                    finish();
                }

            }
        });

        nv_chose_cu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same IS_MEMBER rule as the town list, but the extras are COUNTRY_UNIT and
                // COUNTRY_UNIT_ID.
                if (TextUtils.isEmpty(isMember)) {
                    Intent intent = new Intent(ChoseTownOrCUActivity.this, PartyDataSupportActivity.class);
                    intent.putExtra("COUNTRY_UNIT", mCompanys.get(position).name);
                    intent.putExtra("COUNTRY_UNIT_ID", mCompanys.get(position).id);
                    setResult(16, intent);
                    finish();
                } else {
                    Intent intent = new Intent(ChoseTownOrCUActivity.this, PartyMemberDataSupportActivity.class);
                    intent.putExtra("COUNTRY_UNIT", mCompanys.get(position).name);
                    intent.putExtra("COUNTRY_UNIT_ID", mCompanys.get(position).id);
                    setResult(24, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only by getTown after a level A reply, so both lists are refreshed
                // together.
                case 1:
                    //更新镇和选择县区单位名称
                    mTownAdapter.notifyDataSetChanged();
                    choseCountryUnitAdapter.notifyDataSetChanged();
                    break;
                // Sent only by getComPanys after a level A reply, including a reply with no units.
                case 2:
                    //搜索单位
                    if (isSearch) {
                        //如果是搜索，那么之前显示的两个必须隐藏
                        nv_chose_town.setVisibility(View.GONE);
                        tv_town_t.setVisibility(View.GONE);
                    }
                    choseCountryUnitAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private void getTown(String rid) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("rid", rid);
        // The request always sends isContCompany=Y, and the success handler then reads both
        // townRegions and companys from the same reply.
        params.put("isContCompany", "Y");
        LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/getTownRegionsByRid", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // Dismissed before parsing, so the dialog closes even if the body does not parse.
                dialog.dismiss();
                ChoseTownOrUCObj obj = LPJsonUtil.parseJsonToBean(json, ChoseTownOrUCObj.class);
                if (obj != null) {
                    //request=A为有数据
                    if ("A".equals(obj.level)) {
                        ArrayList<ChoseTownOrUCObj.TownRegionsObj> townRegions = obj.townRegions;

                        // When towns come back, mCompanys is cleared and mTown is appended to.
                        // mTown starts empty and only initData calls getTown, so the first load is
                        // not duplicated.
                        if (townRegions != null && townRegions.size() > 0) {
                            mCompanys.clear();
                            mTown.addAll(townRegions);
                        }

                        ArrayList<ChoseTownOrUCObj.CompanysObj> companys = obj.companys;
                        if (companys != null && companys.size() > 0) {
                            mCompanys.addAll(companys);
                        } else {
                            // Nothing shown makes this heading visible again, so it stays hidden
                            // for the rest of the screen's life.
                            tv_unit_tw.setVisibility(View.GONE);
                        }
                        // Sent for any level A reply, even one with no towns and no units, so both
                        // lists always redraw. Levels D and E only show toasts, and any other
                        // level is ignored.
                        mHandler.sendEmptyMessage(1);
                    } else if ("D".equals(obj.level)) {
                        Toast.makeText(ChoseTownOrCUActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    } else if ("E".equals(obj.level)) {
                        Toast.makeText(ChoseTownOrCUActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(ChoseTownOrCUActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据文本框的名称查询单位
     */
    private void getComPanys(String name) {
        RequestParams params = new RequestParams();
        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("name", name);
        // Searches on this screen always send type XZDW to the shared endpoint.
        params.put("type", "XZDW");
        LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/getCompanys", params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                dialog.dismiss();
                ChoseTownOrUCObj obj = LPJsonUtil.parseJsonToBean(json, ChoseTownOrUCObj.class);
                if (obj != null) {
                    //request=A为有数据
                    if ("A".equals(obj.level)) {
                        ArrayList<ChoseTownOrUCObj.CompanysObj> companys = obj.companys;
                        if (companys != null && companys.size() > 0) {
                            // Results are appended, not swapped in. The search handlers clear
                            // mCompanys just before calling, which is what keeps the list to the
                            // latest results.
                            mCompanys.addAll(companys);
                        } else {
                            Toast.makeText(ChoseTownOrCUActivity.this, "暂无您要查询的数据", Toast.LENGTH_SHORT).show();
                        }
                        // Also sent when nothing matched, so a search with no hits hides the town
                        // list and leaves an empty unit list next to the toast.
                        mHandler.sendEmptyMessage(2);
                    } else if ("D".equals(obj.level)) {
                        Toast.makeText(ChoseTownOrCUActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    } else if ("E".equals(obj.level)) {
                        Toast.makeText(ChoseTownOrCUActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(ChoseTownOrCUActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_town_search:
                //查询功能
                closeSoftWiodow();
                String nameTownSearch = et_pm_town_search.getText().toString().trim();
                // Logs the trimmed text at error level on every button press, including blank
                // input.
                Log.e("所选名字========", nameTownSearch + "");
                if (!TextUtils.isEmpty(nameTownSearch)) {

                    // Cleared and redrawn before the request, so the old units disappear while the
                    // dialog is up. On failure or a non-A reply the list stays empty.
                    mCompanys.clear();
                    choseCountryUnitAdapter.notifyDataSetChanged();
                    isSearch = true;
                    dialog.show();
                    getComPanys(nameTownSearch);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, so other editor actions keep the system's
        // default handling.
        boolean handled = true;
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
            String nameTownSearch = v.getText().toString().trim();
            Log.e("所选名字========", nameTownSearch + "");
            if (!TextUtils.isEmpty(nameTownSearch)) {
                // Same steps as the search button, so pressing the keyboard's search key behaves
                // exactly like tapping the icon.
                mCompanys.clear();
                choseCountryUnitAdapter.notifyDataSetChanged();
                isSearch = true;
                dialog.show();
                getComPanys(nameTownSearch);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen also dismisses the soft keyboard.
        closeSoftWiodow();
    }

    private void closeSoftWiodow() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
