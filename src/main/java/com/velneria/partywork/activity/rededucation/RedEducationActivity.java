/*
 * Shows a screen with two tabs, each holding a fragment in a ViewPager, under a top bar whose left
 * button closes the screen. initView sets up the bar. initData fills the tab titles and the
 * fragment list in the same order, links the TabLayout to the pager and sets the adapter. Once the
 * tab views exist, it reshapes every tab through reflection so the tabs share the width equally
 * and sit inside fixed side margins.
 */
package com.velneria.partywork.activity.rededucation;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.rededucation.WHUprisingFragment;
import com.velneria.partywork.fragement.rededucation.XLSpiritFragment;
import com.velneria.partywork.view.JniTopBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_red_education)
public class RedEducationActivity extends PartyBaseActivity {

    @LKViewInject(R.id.tab_are_title)
    private TabLayout tab_are_title;
    @LKViewInject(R.id.vp_are_container)
    private ViewPager vp_are_container;
    @LKViewInject(R.id.rl_are_top)
    private JniTopBar rl_are_top;
    /**
     * Page titles read by FragmentAdapter.getPageTitle. Index i must name the fragment at index i
     * of the adapter's list, so both lists are filled in the same order.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        rl_are_top.setTitle(getResources().getString(R.string.string_red_education));
        rl_are_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        titles.add(getResources().getString(R.string.string_red_xljs));
        titles.add(getResources().getString(R.string.string_red_whqy));
        List<Fragment> list = new ArrayList<>();
        list.add(new XLSpiritFragment());
        list.add(new WHUprisingFragment());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        // The TabLayout builds one tab per adapter page and labels each tab with that page's
        // title.
        tab_are_title.setupWithViewPager(vp_are_container);
        vp_are_container.setAdapter(fragmentAdapter);
        // Posted so the resize runs after the tab views have been created, not before the tab
        // strip has children.
        tab_are_title.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tab_are_title, 60, 60);

            }
        });
    }

    /**
     * Reads TabLayout's private mTabStrip field to reach the LinearLayout that holds the tab
     * views; if the field is absent, the method returns with no change. Margins are converted from
     * dp to pixels with the system display metrics and truncated, e.g. 60 dp at density 2.0 gives
     * 120 px per side.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so only the margins below inset each tab.
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes every tab take an equal share of the strip, whatever
            // its label length.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * page adapter
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.mFragments.get(position);
        }

        @Override
        public int getCount() {
            return this.mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the enclosing activity's list, so position must be below its size,
            // which holds while it matches the fragment list.
            return titles.get(position);
        }
    }

}
