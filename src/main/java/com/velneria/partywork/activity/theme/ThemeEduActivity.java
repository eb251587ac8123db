/*
 * Shows theme education content split by type. One request fetches the type list, and its success
 * handler fills a ViewPager with one ThemeEduFragment per type id and links it to a TabLayout
 * whose tabs use a custom text view. Selected tabs are drawn larger in orange and the others
 * smaller in grey: by hand for the first selection and by a listener afterwards. An optional
 * THEME_TYPE extra chooses the starting tab, both when the list arrives and on each resume. The
 * back arrow and the back key return to MainTableActivity, the search box opens
 * SearchThemeEduActivity, and the type row opens a bottom dialog built from the loaded types.
 */
package com.velneria.partywork.activity.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.theme.ThemeEduObj;
import com.velneria.partywork.bean.theme.ThemeEduResult;
import com.velneria.partywork.fragement.theme.ThemeEduFragment;
import com.velneria.partywork.util.DialogFragmentFromBottom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 主题教育界面
 */
@LKContentView(R.layout.activity_theme_edu)
public class ThemeEduActivity extends PartyBaseActivity implements View.OnClickListener {
    private LinearLayout ll_all_type;
    private ImageView img_back;
    @LKViewInject(R.id.tab_theme_type)
    private TabLayout tab_theme_type;
    private EditText et_aoc_search;
    @LKViewInject(R.id.vp_theme_list)
    private ViewPager vp_theme_list;
    /**
     * Tab titles, filled in the same order as themeEduResults, so index i of both lists describes
     * the same tab.
     */
    private ArrayList<String> themeTypeList = new ArrayList<>();
    /**
     * All loaded types, handed to the bottom dialog; the dialog gets an empty list if it opens
     * before the request succeeds.
     */
    private ArrayList<ThemeEduResult> themeEduResults = new ArrayList<>();
    private ThemeEduAdapter themeEduAdapter;
    /**
     * Tab index read from the THEME_TYPE extra; Bundle.getInt yields 0 when the key is absent.
     */
    private int theme_type;

    @Override
    protected void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ll_all_type = (LinearLayout) findViewById(R.id.ll_all_type);
        img_back = (ImageView) findViewById(R.id.img_back);
        tab_theme_type = (TabLayout) findViewById(R.id.tab_theme_type);
        et_aoc_search = (EditText) findViewById(R.id.et_aoc_search);
    }

    @Override
    protected void initData() {
        // Tabs and pages exist only after this request succeeds; until then the tab layout has no
        // tabs.
        getThemeEduType();
        ll_all_type.setOnClickListener(ThemeEduActivity.this);
        img_back.setOnClickListener(ThemeEduActivity.this);
        et_aoc_search.setOnClickListener(ThemeEduActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = ThemeEduActivity.this.getIntent().getExtras();
        if (bundle != null) {
            theme_type = bundle.getInt("THEME_TYPE");

            // getTabAt returns null for an index outside the current tabs. While no tabs exist
            // yet, nothing is selected here, and the success handler does the selection instead.
            TabLayout.Tab tabAt = tab_theme_type.getTabAt(theme_type);
            if (tabAt != null) {
                tabAt.select();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all_type://主题切换
                showDialog();
                break;
            case R.id.img_back://返回
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainTableActivity and finishes the
                // activities above it; the back key sends the same intent.
                Intent intent = new Intent(ThemeEduActivity.this, MainTableActivity.class);
                intent.setAction("GO_TOWLEARN");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.et_aoc_search://搜索
                startActivity(new Intent(ThemeEduActivity.this, SearchThemeEduActivity.class));
                break;
        }
    }

    /**
     * 显示更改主题选择框
     */
    void showDialog() {
        // Removes any dialog still registered under the "dialog" tag so only one is shown. Adding
        // the transaction to the back stack lets the back key pop the dialog.
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragmentFromBottom dialogFragmentFromBottom = new DialogFragmentFromBottom(themeEduResults);
        dialogFragmentFromBottom.show(ft, "dialog");
    }

    //网络请求异常处理
    @Override
    protected void requestFail(Message msg) {
        // Hides the loading indicator before the toast.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    private void getThemeEduType() {
        String sessionid = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        //主线教育接口获取
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("SESSIONID", sessionid);
        LKHttp.post("http://203.0.113.1:8087/wn/mobile/themeEducation/getTypeList", requestParams, ThemeEduObj.class, new BaseCallBack<ThemeEduObj>(this) {
            @Override
            public void onSuccess(String url, ThemeEduObj result) {
                super.onSuccess(url, result);
                // A null body is ignored without any toast.
                if (result == null)
                    return;
                int status = result.getStatus();
                String desc = result.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        List<ThemeEduResult> listResult = result.getResult();
                        if (listResult != null && listResult.size() > 0) {
                            // Appended rather than replaced; this request is sent only from
                            // initData.
                            themeEduResults.addAll(listResult);
                            for (int i = 0; i < listResult.size(); i++) {
                                themeTypeList.add(listResult.get(i).getName());
                            }

                            // Fragments come from listResult and titles from themeTypeList. On the
                            // single call from initData, both lists have the same length and
                            // order.
                            themeEduAdapter = new ThemeEduAdapter(getSupportFragmentManager(), themeTypeList, listResult);
                            vp_theme_list.setAdapter(themeEduAdapter);


                            // Creates one tab per adapter page titled from getPageTitle, and from
                            // then on swipes and taps keep tabs and pages in step.
                            tab_theme_type.setupWithViewPager(vp_theme_list);

                            for (int i = 0; i < tab_theme_type.getTabCount(); i++) {
                                TabLayout.Tab tab = tab_theme_type.getTabAt(i);
                                if (tab != null) {
                                    // Replaces each tab's default label with the custom layout and
                                    // writes the title into its tabTextView, which the styling
                                    // code below reads.
                                    tab.setCustomView(R.layout.custom_tab_layout);
                                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tabTextView);
                                    textView.setText(themeTypeList.get(i));
                                }
                            }

                            Bundle bundle = ThemeEduActivity.this.getIntent().getExtras();
                            if (bundle != null) {
                                theme_type = bundle.getInt("THEME_TYPE");

                                // When an extra is present, the requested tab is selected and
                                // given the selected style here. The selection listener is added
                                // only afterwards, so it would not see this selection.
                                if(tab_theme_type.getTabCount() > 0) {
                                    TabLayout.Tab tabAt  = tab_theme_type.getTabAt(theme_type);
                                    tabAt.select();
                                    TextView textViewSelect = (TextView) tabAt.getCustomView()
                                            .findViewById(R.id.tabTextView);
                                    textViewSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                    textViewSelect.setTextColor(Color.parseColor("#FF4800"));
                                }

                            }

                            // From here on, every selection change restyles the tabs: the new tab
                            // at 17 sp in orange, the previous one at 15 sp in grey.
                            tab_theme_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tabTextView);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                    textView.setTextColor(Color.parseColor("#FF4800"));
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tabTextView);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                    textView.setTextColor(Color.parseColor("#6E6E6E"));
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });

                            // Without extras, tab 0 is selected and styled by hand for the same
                            // reason. With extras this step is skipped, so the requested tab stays
                            // selected.
                            TabLayout.Tab tabAt = tab_theme_type.getTabAt(0);
                            if (tabAt != null && bundle == null) {
                                tabAt.select();
                                TextView textViewSelect = (TextView) tabAt.getCustomView().findViewById(R.id.tabTextView);
                                textViewSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                textViewSelect.setTextColor(Color.parseColor("#FF4800"));
                            }
                        }
                        break;
                    // An expired session shows the timeout text and logs out through the
                    // application instance.
                    case StatusUtils.LOGIN_OVERTIME:
                        LKToastUtil.showToastShort("" + getResources().getString(R.string.string_login_overtime));
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(desc);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Shows the network anomaly string, and no tabs are built.
                LKToastUtil.showToastShort("" + getResources().getString(R.string.string_network_anomaly));
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Opens MainTableActivity the same way as the back arrow, then still passes the event
            // to the superclass.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ThemeEduActivity.this, MainTableActivity.class);
                intent.setAction("GO_TOWLEARN");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Pager adapter that builds every page fragment in its constructor, one ThemeEduFragment per
     * type id, and serves them by index. The page count is the fragment count, and page titles are
     * read from the title list at the same index.
     */
    class ThemeEduAdapter extends FragmentPagerAdapter {
        private List<android.support.v4.app.Fragment> mFragments;
        private List<String> tabTitles;  // 页卡标题集合

        public ThemeEduAdapter(FragmentManager fm, List<String> tabTitles, List<ThemeEduResult> themeEduResults) {
            super(fm);
            this.tabTitles = tabTitles;
            mFragments = new ArrayList<>();

            for (int i = 0; i < themeEduResults.size(); i++) {
                mFragments.add(ThemeEduFragment.newInstance(themeEduResults.get(i).getId()));
            }
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }


}
