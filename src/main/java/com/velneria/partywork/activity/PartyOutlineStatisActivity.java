/*
 * Shows a server-built HTML statistics page in a WebView, either for one company or for one
 * region. initData reads the intent extras, shows the spinner dialog and picks one of two
 * requests. The company id wins when it is present; otherwise the region id is used. Both requests
 * post the session id to the same endpoint and differ only in the parameter name and in how the
 * page path is read from the reply. On a level "A" reply with a non-empty mobilHtmlPath, that path
 * is appended to the server base and loaded. Other outcomes end in a toast, and level "D" also
 * calls ExitManager.exitLogin.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.util.SPUtils;
import com.velneria.partywork.view.BallSpinFadeLoading.BallSpinDialog;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyOutlineStatisActivity extends IBaseActivity implements View.OnClickListener {

    private WebView party_webview;
    private RelativeLayout back;
    private TextView titel;
    /**
     * Spinner shown in initData before either request; both request callbacks dismiss it.
     */
    private BallSpinDialog dialog;
    /**
     * Kept as a field but read only inside initData.
     */
    private String companyid;
    private String townName;


    @Override
    public int getContentView() {
        return R.layout.activity_party_outline_statis;
    }

    @Override
    public void initView() {
        // Registers with ExitManager, whose exitLogin is what a level "D" reply triggers.
        ExitManager.addActivity(this);
        dialog = new BallSpinDialog(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        party_webview = (WebView) findViewById(R.id.party_webview);


        WebSettings webSettings = party_webview.getSettings();
        // JavaScript is enabled here in initView, so it is on before either request loads a page.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {

        String regionId = getIntent().getStringExtra("REG_ID");
        townName = getIntent().getStringExtra("TOWN_NAME");
        companyid = getIntent().getStringExtra("COMPANYID_COUNTRY");

        // A non-empty COMPANYID_COUNTRY always takes priority. For example, extras
        // COMPANYID_COUNTRY="" with REG_ID set lead to getDetailCT. A missing REG_ID is passed on
        // as null.
        if (!TextUtils.isEmpty(companyid)) {
            dialog.show();
            getUnitDetail(companyid);
        } else {
            dialog.show();
            getDetailCT(regionId);
        }

        // The title is replaced only when TOWN_NAME is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(townName)) {
            titel.setText(townName);
        }
    }

    @Override
    public void initEvent() {

        back.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    /**
     * Company variant: it sends companyId rather than regionId and reads the page path with
     * optString.
     */
    private void getUnitDetail(String id) {

        RequestParams params = new RequestParams();

        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("companyId", id);

        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findOutlineStatisByRegionId", params, new LPNetCallBack() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Decodes the body with the platform default charset.
                String str = new String(responseBody);
                // Dismissed before parsing, so the spinner also closes when the reply is not valid
                // JSON.
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(str);
                    // getString throws when "level" is absent, which lands in the catch and shows
                    // the load-failure toast. A level other than A, E or D shows nothing.
                    String level = object.getString("level");
                    if (level.equals("A")) {
                        JSONObject outlineStatistics = object.optJSONObject("outlineStatistics");
                        if (outlineStatistics != null) {
                            // optString yields an empty string for a missing key, so a reply
                            // without mobilHtmlPath shows the no-data toast rather than throwing.
                            String mobilHtmlPath = outlineStatistics.optString("mobilHtmlPath");
                            if (!TextUtils.isEmpty(mobilHtmlPath)) {
                                //加载webview
                                party_webview.setWebViewClient(new WebViewClient() {

                                    @Override
                                    public void onPageFinished(WebView webView, String s) {

                                    }
                                });
                                // No separator is inserted, so the path must carry its own leading
                                // slash. For example, "/html/x.html" is appended directly after
                                // "/pmc".
                                party_webview.loadUrl("http://203.0.113.10:8080/pmc" + mobilHtmlPath);
                                WebSettings webSettings = party_webview.getSettings();
                                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            } else {
                                Toast.makeText(PartyOutlineStatisActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PartyOutlineStatisActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if (level.equals("E")) {
                        Toast.makeText(PartyOutlineStatisActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(PartyOutlineStatisActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        // Level "D" shows a login-timeout toast and then hands off to ExitManager
                        // to leave the logged-in state.
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyOutlineStatisActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failure: the spinner closes and a cannot-connect toast appears, with no
                // retry.
                dialog.dismiss();
                Toast.makeText(PartyOutlineStatisActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Region variant of getUnitDetail. It sends regionId, which may be null when REG_ID was not
     * passed.
     */
    private void getDetailCT(String regionId) {

        RequestParams params = new RequestParams();

        params.put("SESSIONID", SPUtils.getString(this, "SESSIONID", ""));
        params.put("regionId", regionId);

        LPRequestUtils.clientPost("http://203.0.113.10:8080/pmc/mobile/findOutlineStatisByRegionId", params, new LPNetCallBack() {

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String str = new String(responseBody);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(str);
                    String level = object.getString("level");
                    if (level.equals("A")) {
                        JSONObject outlineStatistics = object.optJSONObject("outlineStatistics");
                        if (outlineStatistics != null) {
                            // Unlike getUnitDetail, getString throws when mobilHtmlPath is absent,
                            // so that case shows the load-failure toast from the catch instead of
                            // the no-data toast.
                            String mobilHtmlPath = outlineStatistics.getString("mobilHtmlPath");
                            if (!TextUtils.isEmpty(mobilHtmlPath)) {
                                //加载webview
                                party_webview.setWebViewClient(new WebViewClient() {

                                    @Override
                                    public void onPageFinished(WebView webView, String s) {

                                    }
                                });
                                party_webview.loadUrl("http://203.0.113.10:8080/pmc" + mobilHtmlPath);
                                WebSettings webSettings = party_webview.getSettings();
                                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            } else {
                                Toast.makeText(PartyOutlineStatisActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PartyOutlineStatisActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if (level.equals("E")) {
                        Toast.makeText(PartyOutlineStatisActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    } else if (level.equals("D")) {
                        Toast.makeText(PartyOutlineStatisActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        ExitManager.getInstance().exitLogin();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PartyOutlineStatisActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                Toast.makeText(PartyOutlineStatisActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back view has this listener attached.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


}
