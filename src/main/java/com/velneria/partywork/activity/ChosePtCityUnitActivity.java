/*
 * Lets the user pick either the fixed city entry or one unit from a server-supplied list, and
 * hands the choice back to the calling screen as an activity result. initView creates the loading
 * dialog and binds the list adapter to mCompanys. initData then shows the dialog and loads the
 * full list by passing an empty name. A search from the button or the keyboard reloads the list
 * filtered by the typed name. getComPanys posts the request, refreshes mCompanys on success and
 * sends message 1 to mHandler, which hides the city rows once a search has run; tapping a unit or
 * the city row ends the screen with result code 13.
 */
package com.velneria.partywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

/**
 *   选择市/市直单位
 */
public class ChosePtCityUnitActivity extends IBaseActivity implements View.OnClickListener,TextView.OnEditorActionListener {

    private RelativeLayout back;
    private TextView titel;
    private NoScrollListView nv_chose_citynutil;
    /**
     * Backing list for mAdapter; only getComPanys fills it, and the item click handler reads it by
     * position, so its order must match what the list shows.
     */
    private ArrayList<ChoseUnitObj.CompanysObj> mCompanys = new ArrayList<>();
    private ChoseCityUnitAdapter mAdapter;
    private ArrayList<String>list;
    private BallSpinDialog dialog;
    private EditText et_pm_search;
    private TextView tv_pm_city;
    /**
     * Only ever set to true, never reset, so after one non-empty search every later successful
     * reply also keeps the city rows hidden.
     */
    private boolean isSearch;//是否搜索
    private TextView tv_chose_pm_city;
    private ImageView iv_search_pt;
    private TextView tv_sz_title;


    @Override
    public int getContentView() {
        return R.layout.activity_chose_pt_city_unit;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        // Must be created here because initData shows it straight away.
        dialog = new BallSpinDialog(this);


        nv_chose_citynutil = (NoScrollListView) findViewById(R.id.nv_chose_pm_cityunit);
        tv_pm_city = (TextView) findViewById(R.id.tv_pm_city);
        tv_chose_pm_city = (TextView) findViewById(R.id.tv_chose_pm_city);
        iv_search_pt = (ImageView) findViewById(R.id.iv_search_pt);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        et_pm_search = (EditText) findViewById(R.id.et_pm_search);
        tv_sz_title = (TextView) findViewById(R.id.tv_sz_title);
        titel.setText("选择市/市直单位");

        //市直单位显示
        mAdapter = new ChoseCityUnitAdapter(this,mCompanys);
        // The adapter is given mCompanys, and getComPanys refreshes that same list in place with
        // notifyDataSetChanged rather than rebinding a new one.
        nv_chose_citynutil.setAdapter(mAdapter);


    }

    @Override
    public void initData() {
       dialog.show();
        // An empty name requests the unrestricted list. Both search paths skip blank input, so
        // this is the only call that sends an empty name.
        getComPanys("");
    }

    @Override
    public void initEvent() {
        iv_search_pt.setOnClickListener(this);
        et_pm_search.setOnEditorActionListener(this);
        back.setOnClickListener(this);
        tv_chose_pm_city.setOnClickListener(this);
        nv_chose_citynutil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChosePtCityUnitActivity.this,PartyMemberDataSupportActivity.class);
                // The position indexes mCompanys directly, which holds because the adapter was
                // built over that list.
                intent.putExtra("CITY_UNIT_DATA",mCompanys.get(position).name);
                intent.putExtra("CITY_UNIT_ID",mCompanys.get(position).id);
                // A unit pick returns code 13 with CITY_UNIT_DATA and CITY_UNIT_ID, while the city
                // row also returns 13 but only with CITY_DATA, so the two choices differ only by
                // which extras are set.
                setResult(13,intent);
                finish();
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
            case R.id.iv_search_pt:
                // The keyboard is hidden first, even when the text turns out to be blank.
                closeSoftWiodow();
                String searchName = et_pm_search.getText().toString().trim();

                // Blank or whitespace-only input is ignored: no request, no dialog, and isSearch
                // keeps its old value.
                if (!TextUtils.isEmpty(searchName)) {
                    isSearch = true;
                    dialog.show();
                    getComPanys(searchName);
                }
                break;
            case R.id.tv_chose_pm_city:
                //选择市 数据
                Intent intent = new Intent(this,PartyMemberDataSupportActivity.class);
                // The city choice is a fixed name with no id extra.
                intent.putExtra("CITY_DATA","渭南市");
                setResult(13,intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, so any other editor action falls through to the
        // system's default handling.
        boolean handled = true;
        if(actionId==EditorInfo.IME_ACTION_SEARCH) {
            String searchName = v.getText().toString().trim();
            if (!TextUtils.isEmpty(searchName)) {
                isSearch = true;
                dialog.show();
                getComPanys(searchName);
            }
        }else{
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
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Sent only after a level A reply, by which time mCompanys has already been
                // refreshed.
                case 1:
                    //更新单位

                    if (isSearch){
                        //如果是搜索  那么上面部分必须隐藏
                        tv_pm_city.setVisibility(View.GONE);
                        tv_chose_pm_city.setVisibility(View.GONE);

                    }

                    mAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }

        }
    };

    private void getComPanys(String name){
        RequestParams params = new RequestParams();
        // The stored session id, or an empty string if none is saved.
        params.put("SESSIONID", SPUtils.getString(this,"SESSIONID",""));
        params.put("name",name);
        // This screen always sends type SZDW; ChoseTownOrCUActivity sends XZDW to the same
        // endpoint.
        params.put("type","SZDW");
        LPRequestUtils.clientPost("http://203.0.113.1:8080/pmc/mobile/getCompanys",params,new LPNetCallBack(){
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // Dismissed before parsing, so the dialog closes even when the body does not parse
                // into an object.
                dialog.dismiss();
                ChoseUnitObj obj = LPJsonUtil.parseJsonToBean(json,ChoseUnitObj.class);

                // A null parse result changes nothing and shows no message.
                if (obj!=null){
                    if ("A".equals(obj.level)){
                        ArrayList<ChoseUnitObj.CompanysObj> companys = obj.companys;
                        // The old entries are cleared and shown empty first, so a search with no
                        // hits ends with an empty list and a toast rather than the previous
                        // results.
                        mCompanys.clear();
                        mAdapter.notifyDataSetChanged();
                        if (companys!=null&&companys.size()>0){
                            mCompanys.addAll(companys);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(ChosePtCityUnitActivity.this, "暂无您要查询的数据", Toast.LENGTH_SHORT).show();
                        }
                        // Sent even when the reply held no units, so a search that finds nothing
                        // still hides the city rows.
                        mHandler.sendEmptyMessage(1);
                    }else if ("D".equals(obj.level)){
                        Toast.makeText(ChosePtCityUnitActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        // Level D ends the login through ExitManager. Level E only shows a toast
                        // and leaves the current list in place, and any other level is ignored.
                        ExitManager.getInstance().exitLogin();
                    }else if ("E".equals(obj.level)){
                        Toast.makeText(ChosePtCityUnitActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list keeps its previous contents; only the dialog is closed and a
                // toast is shown.
                dialog.dismiss();

                Toast.makeText(ChosePtCityUnitActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void closeSoftWiodow(){
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
