/*
 * Shows a news page in a WebView, loaded from a fixed server resource base followed by the path
 * passed in the "NEWS" intent extra. Links open in the same view, and the progress bar is hidden
 * once loading reaches 100. initView must run before initEvent, because the back listener is
 * attached to a view that initView looks up.
 */
package com.velneria.partywork.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseActivity;

public class NewDetialActivity extends IBaseActivity{
	
	private RelativeLayout new_back_rel;
	private WebView web;
	private ProgressBar progressBar;
	
	@Override
	public int getContentView() {
		return R.layout.activity_new_detial;
	}

	@Override
	public void initView() {
		new_back_rel = (RelativeLayout) findViewById(R.id.new_back_rel);
		web = (WebView) findViewById(R.id.news_webView);
		progressBar = (ProgressBar) findViewById(R.id.bannerProgressBar);
		
		web.getSettings().setJavaScriptEnabled(true);
		// If the "NEWS" extra is absent, string concatenation appends the text "null" to the base
		// path.
		final String url = "http://203.0.113.9:8087/res/" + getIntent().getStringExtra("NEWS");
		web.loadUrl(url);
		// 缓存
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setWebViewClient(new WebViewClient(){
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		      // Loads every clicked link in this same WebView, and returning true tells WebView
		      // the app has handled it, so no outside browser is asked to open the link.
		      view.loadUrl(url);
		      return true;
		    }
		});
		WebSettings webSettings = web.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		web.setInitialScale(25);// 为25%，最小缩放等级
		web.getSettings().setUseWideViewPort(true);
		web.setWebChromeClient(new WebChromeClient(){
		     @Override
		    public void onProgressChanged(WebView view, int newProgress) {
		           NewDetialActivity.this.setTitle("Loading...");
		           NewDetialActivity.this.setProgress(newProgress*20);  
		           // Only a full load of 100 hides the bar and sets the title to done. Nothing
		           // shown here makes the bar visible again for later page loads.
		           if(newProgress == 100){
		        	   progressBar.setVisibility(View.GONE);
		        	   NewDetialActivity.this.setTitle("完成");
		           }
		    }

		});
	}

	@Override
	public void initEvent() {
		//后退
		new_back_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void updateUI(Message msg) {
		
	}
}
