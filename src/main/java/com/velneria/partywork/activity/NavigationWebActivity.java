package com.velneria.partywork.activity;

/**
 * 轮播图详情：与 WebViewActivity 相同，显示轮播图的 WEB_URL 页面。
 */
public class NavigationWebActivity extends WebViewActivity {
}
