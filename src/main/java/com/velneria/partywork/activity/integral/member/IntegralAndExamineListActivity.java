/*
 * Shows a paged list of party-member integral records, plus a second examine-list page for one
 * role. initView reads the stored role type from preferences. It hides the search controls when
 * the role is 0 and hides the tab strip unless the role is ROLE_TYPE_PARTYBRANCH. It also wires
 * the top bar and a page listener. initData reads the same role_type to build one or two
 * fragments, so it depends on initView having run first. Tab taps move the pager and swipes update
 * the tab highlight, both through setTextTable.
 */
package com.velneria.partywork.activity.integral.member;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.integral.org.OrgIntegralChoseBranchActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.integralandexamine.member.ExamineListFragment;
import com.velneria.partywork.fragement.integralandexamine.member.PartyIntegralListFragment;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_integral_and_examine_list)
public class IntegralAndExamineListActivity extends PartyBaseActivity {
    @LKViewInject(R.id.rl_aiael_top)
    private JniTopBar rl_aiael_top;
    @LKViewInject(R.id.ll_aiael)
    private LinearLayout ll_aiael;
    @LKViewInject(R.id.iv_ljtb_search)
    private ImageView iv_ljtb_search;
    @LKViewInject(R.id.tv_aiael_left)
    private TextView tv_aiael_left;
    @LKViewInject(R.id.tv_aiael_right)
    private TextView tv_aiael_right;
    @LKViewInject(R.id.vp_aiael)
    private ViewPager vp_aiael;

    private MyPagerAdapter fmAdapter;
    /**
     * Role from preferences, 0 when nothing is stored. It decides which controls are visible and
     * how many pages the pager gets.
     */
    private int role_type;

    @Override
    protected void initView() {
        super.initView();
        rl_aiael_top.setTitle(getResources().getString(R.string.string_integer_party_member));
        rl_aiael_top.setRightBtnImage(R.mipmap.icon_right_add);
        role_type = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        if (role_type == 0) {
            iv_ljtb_search.setVisibility(View.GONE);
            findViewById(R.id.tv_ljtb_search).setVisibility(View.GONE);
        }
        // The tab strip is only useful when there is a second page, and only the branch role gets
        // one.
        if (role_type != InfoFinlist.ROLE_TYPE_PARTYBRANCH) {
            ll_aiael.setVisibility(View.GONE);
        }
        rl_aiael_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                Intent intent = new Intent(IntegralAndExamineListActivity.this, AddMemberIntegralActivity.class);
                startActivity(intent);
            }
        });
        // Keeps the tab highlight in step with swipes: page 0 marks the left tab, and any other
        // page marks the right tab.
        vp_aiael.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setTextTable(true);
                } else {
                    setTextTable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        PartyIntegralListFragment partyIntegralListFragment= new PartyIntegralListFragment();
        ExamineListFragment examineListFragment = new ExamineListFragment();
        // The branch role gets two pages, with the integral list at index 0 and the examine list
        // at index 1. Every other role gets only the integral list, so the pager count is 1 and
        // the hidden tab strip gives no way to ask for page 1.
        if (role_type==InfoFinlist.ROLE_TYPE_PARTYBRANCH){
            fragments.add(partyIntegralListFragment);
            fragments.add(examineListFragment);
        }else{
            fragments.add(partyIntegralListFragment);
        }
        fmAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        vp_aiael.setAdapter(fmAdapter);
        // The pager starts on page 0, so the left tab is marked up front rather than waiting for a
        // page change.
        setTextTable(true);
    }

    /**
     * Leaves exactly one of the two tab labels selected: the left one when isLeftSelected is true,
     * otherwise the right one.
     */
    private void setTextTable(boolean isLeftSelected) {
        if (isLeftSelected) {
            tv_aiael_left.setSelected(true);
            tv_aiael_right.setSelected(false);
        } else {
            tv_aiael_left.setSelected(false);
            tv_aiael_right.setSelected(true);
        }

    }


    /**
     * Bound by annotation to both tabs and the search icon. A tab tap sets the highlight first and
     * then moves the pager. onPageSelected then sets the same highlight again, so the two paths
     * agree.
     */
    @LKEvent({ R.id.tv_aiael_left, R.id.tv_aiael_right, R.id.iv_ljtb_search })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_aiael_left:
                setTextTable(true);
                try {
                    vp_aiael.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.tv_aiael_right:
                setTextTable(false);
                try {
                    vp_aiael.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            // Opens the branch chooser with IS_MEMBER_JF set to true. This icon is gone when
            // role_type is 0, so only other roles reach this case.
            case R.id.iv_ljtb_search:
                Intent intent = new Intent(IntegralAndExamineListActivity.this, OrgIntegralChoseBranchActivity.class);
                intent.putExtra("IS_MEMBER_JF", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 自定义FragmentPagerAdapter
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment list built in initData. Its order fixes each fragment's page index.
         */
        private ArrayList<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        /**
         * Returns the prebuilt fragment for the index. With the list from initData the null branch
         * is not taken.
         */
        @Override
        public Fragment getItem(int position) {
            if (mFragmentList != null) {
                return mFragmentList.get(position);
            } else { return null; }
        }

        /**
         * The page count is the list size, or 0 when no list was given.
         */
        @Override
        public int getCount() {
            if (mFragmentList != null) {
                return mFragmentList.size();
            } else {
                return 0;
            }
        }
    }

}
