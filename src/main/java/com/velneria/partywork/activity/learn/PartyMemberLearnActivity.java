/*
 * Shows two fragment pages in a ViewPager that can be switched by swiping or by two text labels,
 * and keeps the labels' colors and selected state in step with the current page. Page 0 goes with
 * the left label and any other page with the right one. onPageSelected and the label clicks apply
 * the same pair of setTxtColor and setTxtBackground calls. All setup happens in initView, and
 * initData does nothing.
 */
package com.velneria.partywork.activity.learn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.partylearn.CompulsoryFragment;
import com.velneria.partywork.fragement.partylearn.TakeFragmnt;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类描述：党员学习界面
 */
@LKContentView(R.layout.activity_party_member_learn)
public class PartyMemberLearnActivity extends PartyBaseActivity {

    //返回按钮
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    //页面标题
    @LKViewInject(R.id.titel)
    private TextView tv_title;

    //左侧标题
    @LKViewInject(R.id.tv_left)
    private TextView tv_left;

    //右侧标题
    @LKViewInject(R.id.tv_right)
    private TextView tv_right;

    //标题
    private List<String> titles;

    //fragment  ViewPager
    @LKViewInject(R.id.vp_container)
    private ViewPager vp_container;


    @Override
    protected void initView() {
        super.initView();
        // Filled in the same order as the fragment list; the adapter's getPageTitle reads it by
        // page index.
        titles = new ArrayList<>();
        tv_title.setText("党员学习");
        List<Fragment> list = new ArrayList<>();
        list.add(new CompulsoryFragment());
        list.add(new TakeFragmnt());
        titles.add("必修课");
        titles.add("选修课");
        tv_left.setText("必修课");
        tv_right.setText("选修课");
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        vp_container.setAdapter(adapter);
        // The initial styling marks the left label as current, matching page 0, which the
        // ViewPager shows first.
        setTxtColor(R.color.color_FFFFFF, R.color.color_323232);
        setTxtBackground(true, false);
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 0 styles the right label.
                switch (i) {
                    case 0:
                        setTxtColor(R.color.color_FFFFFF, R.color.color_323232);
                        setTxtBackground(true, false);
                        break;
                    default:
                        setTxtColor(R.color.color_323232, R.color.color_FFFFFF);
                        setTxtBackground(false, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * One handler serves the back button and both labels, dispatched by view id.
     */
    @LKEvent(value = {R.id.back, R.id.tv_left, R.id.tv_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_left:
                // Styling is applied before the switch; when the page actually changes,
                // onPageSelected applies the same styling again.
                setTxtColor(R.color.color_FFFFFF, R.color.color_323232);
                setTxtBackground(true, false);
                try {
                    // false switches without the scroll animation. Any exception is logged, and
                    // the label styling already applied stays.
                    vp_container.setCurrentItem(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.tv_right:
                setTxtColor(R.color.color_323232, R.color.color_FFFFFF);
                setTxtBackground(false, true);
                try {
                    vp_container.setCurrentItem(1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }
    }

    /**
     * 设置文字颜色
     */
    private void setTxtColor(int leftColorId, int rightColorId) {
        // Takes color resource ids, not color values, and resolves them through the activity's
        // resources.
        tv_left.setTextColor(getResources().getColor(leftColorId));
        tv_right.setTextColor(getResources().getColor(rightColorId));
    }

    /**
     * 设置文字背景
     */
    private void setTxtBackground(boolean leftB, boolean rightB) {
        // Every call in this class passes either (true, false) or (false, true), so exactly one
        // label is selected at a time.
        tv_left.setSelected(leftB);
        tv_right.setSelected(rightB);
    }


    @Override
    protected void initData() {

    }

    /**
     * 自定义FragmentPagerAdapter  适配器
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Holds the caller's list as passed; getItem and getCount index into it, so positions run
         * from 0 to size-1.
         */
        private List<Fragment> mFragments;

        public FragmentAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
