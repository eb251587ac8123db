/*
 * Shows a two-page question wall: a ViewPager whose adapter serves the OneselfFindFragment and
 * CrowdAskFragment instances built in initData, each given an IS_FROM_PROBLEM_WALL flag. The
 * header labels tv_center and tv_provnce and their underline views are recolored when a header is
 * tapped and when a page is swiped into view, so the highlighted header and the current page stay
 * in step. A region picked on another screen comes back through onActivityResult. It is passed to
 * the region held by the ChoseQuestionRegion singleton and stored under PROBLEM_WALL_REGION, and
 * onStop clears that stored value.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.question.CrowdAskFragment;
import com.velneria.partywork.fragement.question.OneselfFindFragment;
import com.velneria.partywork.fragement.question.SuperiorLiftFragment;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_problem_wall)
public class ProblemWallActivity extends PartyBaseActivity {


    @LKViewInject(R.id.top_problem_bar)
    private JniTopBar top_problem_bar;

    @LKViewInject(R.id.tv_center)
    private TextView tv_center;

    @LKViewInject(R.id.tv_provnce)
    private TextView tv_provnce;

    @LKViewInject(R.id.tv_city)
    private TextView tv_city;

    @LKViewInject(R.id.tv_county)
    private TextView tv_county;

    @LKViewInject(R.id.ll_city)
    private LinearLayout ll_city;

    @LKViewInject(R.id.ll_county)
    private LinearLayout ll_county;

    @LKViewInject(R.id.v_center)
    private View v_center;

    @LKViewInject(R.id.v_provnce)
    private View v_provnce;

    @LKViewInject(R.id.v_city)
    private View v_city;

    @LKViewInject(R.id.v_county)
    private View v_county;

    @LKViewInject(R.id.vp_problem)
    private ViewPager vp_problem;

    private SuperiorLiftFragment superiorLiftFragment;
    private OneselfFindFragment oneselfFindFragment;
    private CrowdAskFragment crowdAskFragment;
    /**
     * The order of this list is the page order: index 0 is oneselfFindFragment and index 1 is
     * crowdAskFragment.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();


    @Override
    protected void initView() {
        super.initView();
        top_problem_bar.setTitle(getResources().getString(R.string.string_question_wall));
        top_problem_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
        // Only the center and province headers are used as tabs, so the city and county header
        // groups are hidden.
        ll_county.setVisibility(View.GONE);
        ll_city.setVisibility(View.GONE);
        setTopText();
        // The starting highlight matches page 0: the center header gets color_EF511A text and
        // underline, and the other headers get color_434343 text and color_FFFFFF underlines.
        setTxtColor(R.color.color_EF511A, R.color.color_434343, R.color.color_434343, R.color.color_434343);
        setBGColor(R.color.color_EF511A, R.color.color_FFFFFF, R.color.color_FFFFFF, R.color.color_FFFFFF);
        vp_problem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping goes through setPageSelectedColor, and tapping a header goes through
                // onClick; both apply the same color pair for the same index.
                setPageSelectedColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setTopText() {
        // The labels pair with the page indexes: tv_center opens page 0 and tv_provnce opens page
        // 1.
        tv_provnce.setText("群众类");
        tv_center.setText("党务类");
    }


    @Override
    protected void initData() {
        crowdAskFragment = new CrowdAskFragment();
        Bundle bundle = new Bundle();
        // Each fragment gets its own Bundle, so neither shares an arguments object with the other.
        bundle.putBoolean(LKOtherFinalList.IS_FROM_PROBLEM_WALL, true);
        crowdAskFragment.setArguments(bundle);
        oneselfFindFragment = new OneselfFindFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(LKOtherFinalList.IS_FROM_PROBLEM_WALL, true);
        oneselfFindFragment.setArguments(bundle1);
        mFragmentList.add(oneselfFindFragment);
        mFragmentList.add(crowdAskFragment);
        // The adapter keeps a reference to mFragmentList itself, not a copy, so the list must be
        // filled before it is handed over.
        ProblemWallFmAdapter adapter = new ProblemWallFmAdapter(getSupportFragmentManager(), mFragmentList);
        vp_problem.setAdapter(adapter);
    }


    /**
     * ll_city and ll_county are bound here but have no case in the switch, so tapping them does
     * nothing.
     */
    @LKEvent({R.id.ll_center, R.id.ll_provnce, R.id.iv_add, R.id.ll_city, R.id.ll_county})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_center:
                setTxtColor(R.color.color_EF511A, R.color.color_434343, R.color.color_434343, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_FFFFFF, R.color.color_FFFFFF, R.color.color_FFFFFF);
                vp_problem.setCurrentItem(0);
                break;
            case R.id.ll_provnce:
                setTxtColor(R.color.color_434343, R.color.color_EF511A, R.color.color_434343, R.color.color_434343);
                setBGColor(R.color.color_FFFFFF, R.color.color_EF511A, R.color.color_FFFFFF, R.color.color_FFFFFF);
                vp_problem.setCurrentItem(1);
                break;
            case R.id.iv_add:
                // Started with startActivity, not for a result, so this screen's onActivityResult
                // receives nothing from it.
                startActivity(new Intent(this, SendProblemWallActivity.class));
                break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal QUESTION_WALL_REQUEST; any other
        // combination is ignored.
        if (requestCode == LKOtherFinalList.QUESTION_WALL_REQUEST && resultCode == LKOtherFinalList.QUESTION_WALL_REQUEST) {
            String queationWallName = data.getStringExtra("QUESTION_WALL_DATA");
            String queationWallId = data.getStringExtra("QUESTION_WALL_ID");
            ChoseQuestionRegion.getInstance().getRegion().confirmButton(queationWallId, queationWallName);
                // The id stays stored only until onStop clears it.
                LKPrefUtil.putString(LKOtherFinalList.PROBLEM_WALL_REGION, queationWallId);
        }
    }


    /**
     * Serves pages straight from the shared fragment list; the position is used directly as a list
     * index.
     */
    class ProblemWallFmAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragmentList;

        public ProblemWallFmAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list gives zero pages and a null item instead of an exception.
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

    @Override
    protected void onStop() {
        super.onStop();
        //退出的时候清空地址缓存
        LKPrefUtil.clearSP(LKOtherFinalList.PROBLEM_WALL_REGION);
    }

    /**
     * Index 2 selects the city header, but with two fragments in the adapter, only 0 and 1 reach
     * this method.
     */
    private void setPageSelectedColor(int i) {
        switch (i) {
            case 0:
                setTxtColor(R.color.color_EF511A, R.color.color_434343, R.color.color_434343, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_FFFFFF, R.color.color_FFFFFF, R.color.color_FFFFFF);
                vp_problem.setCurrentItem(0);
                break;
            case 1:
                setTxtColor(R.color.color_434343, R.color.color_EF511A, R.color.color_434343, R.color.color_434343);
                setBGColor(R.color.color_FFFFFF, R.color.color_EF511A, R.color.color_FFFFFF, R.color.color_FFFFFF);
                vp_problem.setCurrentItem(1);

                break;
            case 2:
                setTxtColor(R.color.color_434343, R.color.color_434343, R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_FFFFFF, R.color.color_FFFFFF, R.color.color_EF511A, R.color.color_FFFFFF);
                vp_problem.setCurrentItem(2);
                break;
        }
    }

    /**
     * Each argument is a color resource id, resolved through getResources().getColor, and applied
     * in the order center, province, city, county.
     */
    private void setTxtColor(int color_center, int color_provnce, int color_city, int color_county) {
        tv_center.setTextColor(getResources().getColor(color_center));
        tv_provnce.setTextColor(getResources().getColor(color_provnce));
        tv_city.setTextColor(getResources().getColor(color_city));
        tv_county.setTextColor(getResources().getColor(color_county));
    }

    /**
     * The first three color resources are applied to the v_center, v_provnce and v_city underline
     * views.
     */
    private void setBGColor(int color_center, int color_provnce, int color_city, int color_county) {
        v_center.setBackgroundColor(getResources().getColor(color_center));
        v_provnce.setBackgroundColor(getResources().getColor(color_provnce));
        v_city.setBackgroundColor(getResources().getColor(color_city));
    }
}
