/*
 * Builds the headlines tab: a top bar with no left button image, a ViewPager of four list
 * fragments, and a TabLayout labelled from a string array. initData fills titles before it creates
 * the adapter, because the inner adapter reads that field for every page title.
 */
package com.velneria.partywork.fragement;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velneria.partywork.R;
import com.velneria.partywork.app.IBaseFragment;
import com.velneria.partywork.fragement.toutiao.BranchActivitiesFragment;
import com.velneria.partywork.fragement.toutiao.LatestSpeechFragment;
import com.velneria.partywork.fragement.toutiao.NewsFragment;
import com.velneria.partywork.fragement.toutiao.OrganizationDynamicsFragment;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 头条：今日头条、组工头条、讲话头条、活动头条四个列表，与 HeadLinesActivity 所示相同。
 */
public class ToutiaoPartFragment extends IBaseFragment {

    @LKViewInject(R.id.rl_ftp_top)
    private JniTopBar rl_ftp_top;
    @LKViewInject(R.id.tab_ftp_title)
    private TabLayout tab_ftp_title;
    @LKViewInject(R.id.vp_ftp_container)
    private ViewPager vp_ftp_container;
    /**
     * Index i labels page i (News, OrganizationDynamics, LatestSpeech, BranchActivities), so it
     * needs at least as many entries as there are pages.
     */
    private List<String> titles;

    @Override
    public int getContentView() {
        return R.layout.fragment_toutiao_part;
    }

    @Override
    public void initView(View view) {
        rl_ftp_top.setTitle(getResources().getString(R.string.string_toutiao_part));
        rl_ftp_top.setLeftBtnImageShow(false);
    }

    @Override
    public void initData() {
        titles = Arrays.asList(getResources().getStringArray(R.array.toutiao_part_titles));
        List<Fragment> list = new ArrayList<>();
        list.add(new NewsFragment());
        list.add(new OrganizationDynamicsFragment());
        list.add(new LatestSpeechFragment());
        list.add(new BranchActivitiesFragment());
        // A limit equal to the page count (4) keeps every other page alive, so swiping back does
        // not rebuild a list.
        vp_ftp_container.setOffscreenPageLimit(list.size());
        // The child manager is used because these pages live inside this fragment.
        vp_ftp_container.setAdapter(new FragmentAdapter(getChildFragmentManager(), list));
        // One tab is made per adapter page, using getPageTitle, so this must follow setAdapter.
        tab_ftp_title.setupWithViewPager(vp_ftp_container);
    }

    @Override
    public void initEvent() {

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
            // FragmentPagerAdapter asks for an item only when the manager holds no fragment for
            // that position yet, so each instance in the list is created once.
            return this.mFragments.get(position);
        }

        @Override
        public int getCount() {
            return this.mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
