/*
 * Pairs two header text views with a ViewPager, so that swiping and tapping keep the selected tab
 * marked. setTextTable is the single place that sets which header is selected: onPageSelected
 * calls it after a swipe, and onClick calls it before moving the pager. The pager is filled with
 * only one fragment, RankIntegralListFragment, through the inner MyPagerAdapter. The top bar's
 * right button opens OrgIntegralChoseBranchActivity for a result, and onActivityResult only
 * forwards to the superclass.
 */
package com.velneria.partywork.activity.integral.org;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.integralandexamine.org.RankIntegralListFragment;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_rank_and_examine)
public class RankAndExamineListActivity extends PartyBaseActivity {
    @LKViewInject(R.id.rl_arae_top)
    private JniTopBar rl_arae_top;
    @LKViewInject(R.id.tv_arae_left)
    private TextView tv_arae_left;
    @LKViewInject(R.id.tv_arae_right)
    private TextView tv_arae_right;
    @LKViewInject(R.id.vp_arae)
    private ViewPager vp_arae;
    /**
     * 适配器
     */
    private MyPagerAdapter fmAdapter;


    @Override
    protected void initView() {
        super.initView();
        rl_arae_top.setTitle(getResources().getString(R.string.string_org_integral));
        rl_arae_top.setRightBtnImage(R.mipmap.icon_wsearch);
        rl_arae_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                RankAndExamineListActivity.this.finish();
            }

            @Override
            public void rightOnClick() {
                Intent intent = new Intent(RankAndExamineListActivity.this, OrgIntegralChoseBranchActivity.class);
                // Started with request code 34; the result reaches onActivityResult, which passes
                // it to the superclass and does nothing else.
                startActivityForResult(intent, 34);
            }
        });
        //翻页时同步头部选中状态
        vp_arae.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 marks the left header; any other page marks the right one.
                if (position == 0) {
                    setTextTable(true);
                } else {
                    setTextTable(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        // Only one fragment is added, so the adapter reports a count of 1.
        mFragmentList.add(new RankIntegralListFragment());
        //初始化主页面适配器
        fmAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vp_arae.setAdapter(fmAdapter);
        // Marks the left header at start to match the pager's first page.
        setTextTable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    //设置头部样式
    private void setTextTable(boolean isLeftSelected) {
        // Always leaves exactly one of the two headers selected.
        if (isLeftSelected) {
            tv_arae_left.setSelected(true);
            tv_arae_right.setSelected(false);
        } else {
            tv_arae_left.setSelected(false);
            tv_arae_right.setSelected(true);
        }
    }


    ////注解实现点击事件
    @LKEvent({R.id.tv_arae_left, R.id.tv_arae_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_arae_left:
                // The header is updated before the page change, so it changes even if switching
                // pages throws.
                setTextTable(true);
                try {
                    vp_arae.setCurrentItem(0);

                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");

                }
                break;
            case R.id.tv_arae_right:
                setTextTable(false);
                // Any exception from switching pages is caught and logged, so the tap cannot crash
                // the screen.
                try {
                    vp_arae.setCurrentItem(1);

                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }
    }

    /**
     * 创建适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keeps the list passed in; getItem and getCount read it, and a null list gives a count of
         * 0 and null items.
         */
        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        private ArrayList<Fragment> mFragmentList;

        @Override
        public Fragment getItem(int position) {
            if (mFragmentList != null) {
                return mFragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mFragmentList != null) {
                return mFragmentList.size();
            }
            return 0;
        }
    }
}
