/*
 * Shows a two-page pager of mobile party member activities, with a left tab for experience
 * bookings and a right tab for mobile activities. initView sets up the top bar and keeps the tab
 * highlight in step with swipes, and initData builds both fragments and attaches the pager
 * adapter. Tab taps, swipes and the initial state all go through setTab, so the highlight and the
 * current page stay matched. Page index 0 is always the left tab and index 1 the right.
 */
package com.velneria.partywork.activity.floatparty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.flow.ExperienceFragment;
import com.velneria.partywork.fragement.flow.FlowActivitisFragemnt;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * @ClassName FActivitisListActivity
 * @Description 流动党员活动管理
 */
@LKContentView(R.layout.activity_factivitis_list)
public class FActivitisListActivity extends PartyBaseActivity {

    @LKViewInject(R.id.rl_afal_top)
    public JniTopBar rl_afal_top;
    @LKViewInject(R.id.tv_afl_left)
    public TextView tv_afl_left;
    @LKViewInject(R.id.v_afl_left_bottom_line)
    public View v_afl_left_bottom_line;
    @LKViewInject(R.id.tv_afl_right)
    public TextView tv_afl_right;
    @LKViewInject(R.id.v_afl_right_bottom_line)
    public View v_afl_right_bottom_line;
    @LKViewInject(R.id.vp_afl_content)
    public ViewPager vp_afl_content;

    /**
     * The add button on the right of the top bar is given its image only when the stored ISFLOW
     * flag is true; with the flag absent it counts as false.
     */
    @Override
    protected void initView() {
        super.initView();
        //设置标题
        rl_afal_top.setTitle(getResources().getString(R.string.string_float_party_activtis));

        //判断是不是流动党员
        boolean isFlow = LKPrefUtil.getBoolean("ISFLOW", false);
        if (isFlow) {
            rl_afal_top.setRightBtnImage(R.mipmap.icon_right_add);
        }

        rl_afal_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                //返回上一页
                finish();
            }

            @Override
            public void rightOnClick() {
                //添加流动党员活动
                Intent intent = new Intent(FActivitisListActivity.this, FloatAddActivitisActivity.class);
                // This activity stays open underneath, so going back from the add screen returns
                // to this list.
                startActivity(intent);
            }
        });

        //Listener
        vp_afl_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any index other than 0 is page 1, the right tab.
                if (position == 0) {
                    //体验预约
                    setTab(true);
                } else {
                    //流动活动
                    setTab(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void initData() {
        // The left tab is highlighted before the adapter is set, which matches the pager's default
        // first page.
        setTab(true);

        if (getIntent() != null) {
            List<Fragment> fragmentList = new ArrayList<>();
            ExperienceFragment experienceFragment = new ExperienceFragment();
            FlowActivitisFragemnt flowActivitisFragemnt = new FlowActivitisFragemnt();

            // The party id comes from the intent extra and falls back to the stored user id when
            // the extra is missing or empty; if neither is set, an empty string is passed on.
            String partyId = getIntent().getStringExtra("FLOW_PARTY_ID");
            if (TextUtils.isEmpty(partyId)) {
                partyId = LKPrefUtil.getString(InfoFinlist.USER_ID, "");
            }
            Bundle bundle = new Bundle();
            bundle.putString("FLOW_PARTY_ID", partyId);
            // Both fragments get the same Bundle instance, so each reads its id under
            // FLOW_PARTY_ID.
            experienceFragment.setArguments(bundle);
            flowActivitisFragemnt.setArguments(bundle);

            // The order they are added sets the page indexes that onPageSelected and onClick rely
            // on.
            fragmentList.add(experienceFragment);
            fragmentList.add(flowActivitisFragemnt);

            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
            vp_afl_content.setAdapter(adapter);
        }
    }

    @LKEvent({R.id.rl_afl_left, R.id.rl_afl_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_afl_left:
                setTab(true);
                // When the page actually changes, onPageSelected calls setTab again with the same
                // value, so the repeat does no harm.
                vp_afl_content.setCurrentItem(0);
                break;
            case R.id.rl_afl_right:
                setTab(false);
                vp_afl_content.setCurrentItem(1);
                break;
        }
    }

    /**
     * Setting the view to INVISIBLE instead of GONE keeps the hidden underline's space, so the tab
     * row does not shift when switching tabs.
     */
    private void setTab(boolean selectLeft) {
        if (selectLeft) {
            tv_afl_left.setSelected(true);
            tv_afl_right.setSelected(false);
            v_afl_left_bottom_line.setVisibility(View.VISIBLE);
            v_afl_right_bottom_line.setVisibility(View.INVISIBLE);
        } else {
            tv_afl_left.setSelected(false);
            tv_afl_right.setSelected(true);
            v_afl_left_bottom_line.setVisibility(View.INVISIBLE);
            v_afl_right_bottom_line.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Keeps the given list by reference; getItem is only asked for a page the fragment manager has
     * not already created.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
