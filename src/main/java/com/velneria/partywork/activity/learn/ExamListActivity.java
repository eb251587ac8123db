/*
 * Shows exams in three tabs, each backed by its own fragment in a ViewPager that is linked to a
 * TabLayout. Titles and fragments are built in the same order, so tab i shows title i and fragment
 * i. Each tab uses a custom view whose text is styled larger and darker when selected. Both the
 * on-screen back icon and the hardware back key open MainTableActivity with the GO_TOWLEARN
 * action.
 */
package com.velneria.partywork.activity.learn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.MainTableActivity;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.learn.ExpiredFragment;
import com.velneria.partywork.fragement.learn.InProgressFragment;
import com.velneria.partywork.fragement.learn.NotStartedFragment;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * The layout comes from the annotation, and the annotated fields are filled from it before
 * initView and initData use them.
 */
@LKContentView(R.layout.activity_exam_list)
public class ExamListActivity extends PartyBaseActivity {

    @LKViewInject(R.id.vp_exam_list_container)
    private ViewPager vp_exam_list_container;

    @LKViewInject(R.id.tab_exam_list_title)
    private TabLayout tab_exam_list_title;

    /**
     * Index-aligned with the fragment list built in initData; the adapter uses it for page titles
     * and the loop uses it for the custom tab text.
     */
    private List<String> exam_status_titles = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT > 21) {
            View decorView = getWindow().getDecorView();
            // Lay out behind a transparent status bar with dark icons
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @LKEvent(value = {R.id.img_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // CLEAR_TOP with SINGLE_TOP brings an existing MainTableActivity to the front,
                // removes the activities above it, including this one, and hands it the intent
                // with its action.
                Intent intent = new Intent(ExamListActivity.this, MainTableActivity.class);
                intent.setAction("GO_TOWLEARN");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        // The order of these titles must match the order of the fragments added below, or tabs
        // would be labelled with the wrong status.
        exam_status_titles.add(getResources().getString(R.string.string_exam_status_in_progress));
        exam_status_titles.add(getResources().getString(R.string.string_exam_status_not_started));
        exam_status_titles.add(getResources().getString(R.string.string_exam_status_expired));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new InProgressFragment());
        fragmentList.add(new NotStartedFragment());
        fragmentList.add(new ExpiredFragment());

        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), exam_status_titles, fragmentList);

        // The tabs are created from the adapter once it is set, which is why the custom-view loop
        // runs after setAdapter.
        tab_exam_list_title.setupWithViewPager(vp_exam_list_container);
        vp_exam_list_container.setAdapter(mFragmentAdapter);

        // Replaces each default tab view with custom_tab_layout; the loop index picks the matching
        // title.
        for (int i=0;i<tab_exam_list_title.getTabCount();i++){
            TabLayout.Tab tab = tab_exam_list_title.getTabAt(i);
            if (tab!=null){
                tab.setCustomView(R.layout.custom_tab_layout);
                TextView tabTextView = (TextView)tab.getCustomView().findViewById(R.id.tabTextView);
                tabTextView.setText(exam_status_titles.get(i));
            }
        }
        tab_exam_list_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView)tab.getCustomView().findViewById(R.id.tabTextView);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                tabTextView.setTextColor(Color.parseColor("#333333"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView)tab.getCustomView().findViewById(R.id.tabTextView);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                tabTextView.setTextColor(Color.parseColor("#6E6E6E"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab may already be selected before the listener exists, and selecting it again
        // only calls onTabReselected, which does nothing, so its style is applied by hand here.
        TabLayout.Tab firstTab = tab_exam_list_title.getTabAt(0);
        if (firstTab!=null){
            firstTab.select();
            TextView tabTextView = (TextView)firstTab.getCustomView().findViewById(R.id.tabTextView);
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            tabTextView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    protected void requestFail(Message msg) {
        // Only closes the loader and shows a network-error toast; the base handler is not called.
        dismissLoder();
        LKToastUtil.showToastShort("网络异常");
    }

    /**
     * 复写物理返回事件
     *
     * @param keyCode  返回码
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After starting MainTableActivity the key still falls through to the default handling
        // below.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(ExamListActivity.this, MainTableActivity.class);
            intent.setAction("GO_TOWLEARN");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode,event);
    }

    /**
     * Serves a fixed list of fragments; the titles list must be at least as long as the fragment
     * list, because getCount uses only the fragments.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        private List<String> tabTitles;

        public FragmentAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
            super(fm);
            mFragments = fragmentList;
            tabTitles = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance for a position each time instead of creating a
            // new one.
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
