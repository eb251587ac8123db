/*
 * Shows two statistics pages, study and exam, as tabs over a ViewPager. initData adds the titles
 * and the fragments in the same order. The inner adapter reads both lists by position, so index 0
 * is study and index 1 is exam. Adding a page means adding to both lists together. The top bar's
 * left button closes the screen.
 */
package com.velneria.partywork.activity.learn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.statistical.ExamFragement;
import com.velneria.partywork.fragement.statistical.StudyFragement;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 学习统计：学习统计与考试统计两页。
 */
@LKContentView(R.layout.activity_study_staty)
public class StudyStatyActivity extends PartyBaseActivity {

    @LKViewInject(R.id.tab_ass_title)
    private TabLayout tab_ass_title;
    @LKViewInject(R.id.vp_ass_container)
    private ViewPager vp_ass_container;
    @LKViewInject(R.id.rl_ass_top)
    private JniTopBar rl_ass_top;
    /**
     * Shared with the inner adapter through getPageTitle, so it must hold one entry per fragment,
     * in fragment order.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        rl_ass_top.setTitle(getResources().getString(R.string.string_learn_learn_statical));
        // Only the left button has an action; the right handler is empty.
        rl_ass_top.setEventInterface(new JniTopBar.EventInterface() {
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
        titles.add(getResources().getString(R.string.string_study_staty_study));
        titles.add(getResources().getString(R.string.string_study_staty_exam));
        List<Fragment> list = new ArrayList<>();
        list.add(new StudyFragement());
        list.add(new ExamFragement());
        vp_ass_container.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        // This call comes after setAdapter, so the TabLayout builds one tab per page from
        // getPageTitle and keeps the selected tab and page in step.
        tab_ass_title.setupWithViewPager(vp_ass_container);
    }

    /**
     * page adapter
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the list passed in by reference; getItem and getCount read it directly.
         */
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
            // Reads the outer activity's titles list. A position beyond that list throws, which is
            // why initData adds each title together with its fragment.
            return titles.get(position);
        }
    }
}
