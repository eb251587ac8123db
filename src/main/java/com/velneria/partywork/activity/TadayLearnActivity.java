/*
 * Shows the day's learning article in a WebView and records it as seen. initData stores the item's
 * html path under TODAR_LEARN_LOGIN, which SplashScreenActivity compares against to avoid showing
 * the same item twice. It then sets the title, configures the WebView and loads the page from the
 * resource server with a loader. The read button opens MainTableActivity and closes this screen.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.bean.TodayLearningDataObj;
import com.velneria.partywork.util.FinalList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class TadayLearnActivity extends IBaseActivity {


    private TextView btn_read;
    private TextView title_toady;
    private WebView mWebView;
    private TextView today_content;

    @Override
    public int getContentView() {
        return R.layout.activity_taday_learn;
    }

    @Override
    public void initView() {
        btn_read = (TextView) findViewById(R.id.btn_read);
        title_toady = (TextView) findViewById(R.id.title_toady);
        mWebView = (WebView) findViewById(R.id.taday_webview);
        today_content = (TextView) findViewById(R.id.today_content);
    }

    @Override
    public void initData() {
        // The showing flag is set on every entry, even when no learning item came with the intent.
        LKPrefUtil.putBoolean("TODAY_LEARN_ISSHOWING",true);
        if (getIntent() != null) {
            // The item arrives as a Serializable under TODAY_LEARN_DATA. Without it the title and
            // WebView are left empty and nothing is marked as seen.
            TodayLearningDataObj dataObj = (TodayLearningDataObj) getIntent().getSerializableExtra("TODAY_LEARN_DATA");
            if (dataObj != null) {
                // The path is marked as seen before the page loads, so a load error still prevents
                // showing this item again at the next start.
                LKPrefUtil.putString(FinalList.TODAR_LEARN_LOGIN,dataObj.getMobilHtmlPath());
                title_toady.setText(dataObj.getTitle());
                WebSettings settings = mWebView.getSettings();
                if (settings != null) {
                    settings.setJavaScriptEnabled(true);
                    settings.setBuiltInZoomControls(true);
                    // Wide viewport with overview mode fits the page to the screen width, and
                    // no-cache reloads the article from the server each time.
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // Images load automatically only from KitKat on. Earlier versions start with
                    // image loading turned off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        settings.setLoadsImagesAutomatically(true);
                    } else {
                        settings.setLoadsImagesAutomatically(false);
                    }
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    settings.setJavaScriptEnabled(true);
                }
                // The loader shown before loading is dismissed both on page finish and on a
                // resource error, so a failed page does not leave it spinning.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        dismissLoder();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        dismissLoder();
                    }
                });
                showLoder();
                mWebView.loadUrl("http://203.0.113.9:8087/res/" + dataObj.getMobilHtmlPath());
            }
        }
    }

    @Override
    public void initEvent() {
        btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is started before finishing, so going back from it does not
                // return to this article.
                Intent intent = new Intent(TadayLearnActivity.this, MainTableActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void updateUI(Message msg) {

    }
}
