/*
 * Hosts a two-tab pager where position 0 is TMCActivitisListFragment and position 1 is
 * TmcPlanFragment. Tapping tv_center/tv_provnce or swiping switches tabs, and both paths recolor
 * the labels and underline views and record currentPage. A chosen branch arrives by two routes:
 * the SearchBranch callback confirmButton, registered on SearchBranchInterfaces in initView, and
 * onActivityResult from TMCChoseBranchActivity. Both pass the id and name to whichever
 * ChoseRegionUtil and ChoseQuestionRegion listeners are set, then store the id under
 * THREE_CLASS_BRANCH_ID in preferences, which initData and every onStop clear.
 */
package com.velneria.partywork.activity.threeclass.plan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.threeclass.range.TMCChoseBranchActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.tmc.TMCActivitisListFragment;
import com.velneria.partywork.fragement.tmc.TmcPlanFragment;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.ChoseRegionUtil;
import com.velneria.partywork.util.SearchBranchInterfaces;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 三会一课计划首页
 */
@LKContentView(R.layout.activity_three_class_plan)
public class ThreeClassPlanActivity extends PartyBaseActivity implements SearchBranchInterfaces.SearchBranch{

    @LKViewInject(R.id.top_atcp_bar)
    private JniTopBar top_atcp_bar;

    @LKViewInject(R.id.ll_city)
    private LinearLayout ll_city;
    @LKViewInject(R.id.ll_county)
    private LinearLayout ll_county;

    @LKViewInject(R.id.tv_center)
    private TextView tv_center;
    @LKViewInject(R.id.tv_provnce)
    private TextView tv_provnce;
    @LKViewInject(R.id.vp_atcp_content)
    private ViewPager vp_atcp_content;

    @LKViewInject(R.id.v_center)
    private View v_center;
    @LKViewInject(R.id.v_provnce)
    private View v_provnce;
    /**
     * Filled once in initData in tab order, index 0 activities list and index 1 plan, then handed
     * to the adapter by reference, so an index here is the same number as a ViewPager position and
     * as currentPage.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Position of the visible tab, 0 or 1, kept by both the tap handler and the page listener; it
     * is passed as the third argument to the ChoseRegionUtil listener so the receiver knows which
     * tab the choice was made on. It starts at 0, matching the pager's first page.
     */
    private int currentPage;

    @Override
    protected void initView() {
        super.initView();
        // Makes this activity the receiver that TMCSearchBranchActicity calls when a search result
        // is tapped; onDestroy removes it again.
        SearchBranchInterfaces.getInstance().setQuestionRegion(this);
        top_atcp_bar.setTitle("三会一课");
        ll_city.setVisibility(View.GONE);
        ll_county.setVisibility(View.GONE);

        tv_center.setText("活动");
        tv_provnce.setText("计划");
        // Role type from preferences with default 0; only a non-zero role gets the search icon on
        // the right button, while the right-click handler below is set either way.
        int key = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);
        if(key!=0){
            top_atcp_bar.setRightBtnImage(R.mipmap.icon_wsearch);
        }
        top_atcp_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                Intent intent = new Intent(ThreeClassPlanActivity.this,TMCChoseBranchActivity.class);
                // IS_TMC_PLAN sends TMCChoseBranchActivity down its plan branch, which returns the
                // selection with result code CHOSE_BRANCH_REQUEST_CODE, the code onActivityResult
                // looks for.
                intent.putExtra("IS_TMC_PLAN",true);
                startActivityForResult(intent, LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE);
            }
        });
        // Starting colors mark tab 0 as selected: accent color on tv_center text and v_center bar,
        // neutral colors on the other tab, because the pager opens at position 0.
        setTxtColor(R.color.color_EF511A, R.color.color_434343);
        setBGColor(R.color.color_EF511A, R.color.color_FFFFFF);
        vp_atcp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swipes update currentPage here; taps set it directly in onClick, so the value is
                // correct whichever way the tab changed.
                currentPage = position;
                setPageSelectedColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each case sets the colors and currentPage, then jumps to the page without animation; an
     * exception from setCurrentItem is printed and logged instead of ending the activity.
     */
    @LKEvent({R.id.tv_center,R.id.tv_provnce})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_center:
                setTxtColor(R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_FFFFFF);
                currentPage = 0;
                try {
                    vp_atcp_content.setCurrentItem(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;

            case R.id.tv_provnce:
                setTxtColor(R.color.color_434343, R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF, R.color.color_EF511A);
                currentPage = 1;
                try {
                    vp_atcp_content.setCurrentItem(1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");

                }
                break;
        }
    }

    @Override
    protected void initData() {

        // Removes a branch id left in preferences from an earlier visit before the fragments and
        // adapter are created.
        LKPrefUtil.clearSP("THREE_CLASS_BRANCH_ID");
        TMCActivitisListFragment tmcActivitisListFragment = new TMCActivitisListFragment();
        TmcPlanFragment tmcPlanFragment = new TmcPlanFragment();

        mFragmentList.add(tmcActivitisListFragment);
        mFragmentList.add(tmcPlanFragment);
        // The adapter gets the child fragment manager of this activity and the list just built, so
        // the pager shows exactly two pages.
        ThreeClassPlanFmAdapter mFmAadapter = new ThreeClassPlanFmAdapter(getSupportFragmentManager(), mFragmentList);
        vp_atcp_content.setAdapter(mFmAadapter);
    }

    /**
     * ViewPager 当前条目位置变化
     *
     * @param position
     */
    private void setPageSelectedColor(int position) {
        // Uses the same color pairs as onClick for positions 0 and 1; any other position changes
        // nothing.
        switch (position) {
            case 0:
                setTxtColor(R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_FFFFFF);
                vp_atcp_content.setCurrentItem(0);
                break;

            case 1:
                setTxtColor(R.color.color_434343, R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF, R.color.color_EF511A);
                vp_atcp_content.setCurrentItem(1);
                break;
        }
    }

    /**
     * Both arguments are color resource ids, the first applied to tv_center and the second to
     * tv_provnce, resolved through getResources().getColor.
     */
    private void setTxtColor(int center, int province) {
        tv_center.setTextColor(getResources().getColor(center));
        tv_provnce.setTextColor(getResources().getColor(province));
    }

    /**
     * Same resource-id convention as setTxtColor, applied to the backgrounds of the v_center and
     * v_provnce bars.
     */
    private void setBGColor(int center, int province) {
        v_center.setBackgroundColor(getResources().getColor(center));
        v_provnce.setBackgroundColor(getResources().getColor(province));
    }


    // 三会一课计划页面Fragment Adapter
    class ThreeClassPlanFmAdapter extends FragmentPagerAdapter {
        /**
         * Holds the activity's list reference, so getCount and getItem see the same two fragments
         * that initData added.
         */
        private ArrayList<Fragment> mFragmentList;

        public ThreeClassPlanFmAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public int getCount() {

            // A null list reports zero pages instead of throwing.
            return null == mFragmentList ? 0 : mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            {

                if (null != mFragmentList) {

                    // Returns the instance already built in initData for this position rather than
                    // creating a new fragment.
                    return mFragmentList.get(position);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Called from TMCSearchBranchActicity when a result is tapped; the question-region listener
     * gets id and name, the region listener also gets currentPage, and the id is then saved for
     * the page.
     */
    @Override
    public void confirmButton(String id,String name) {
        if(ChoseQuestionRegion.getInstance().getRegion()!=null){
            ChoseQuestionRegion.getInstance().getRegion().confirmButton(id,name);
        }

        if(ChoseRegionUtil.getInstance().getRegion()!=null){
            ChoseRegionUtil.getInstance().getRegion().confirmButton(id,name,currentPage);
        }
        // Written after the listeners run, so the stored id always matches the latest choice from
        // either route.
        LKPrefUtil.putString("THREE_CLASS_BRANCH_ID",id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data is read only when both requestCode and resultCode equal CHOSE_BRANCH_REQUEST_CODE;
        // every other combination is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE:

                switch (resultCode) {
                    case LKOtherFinalList.CHOSE_BRANCH_REQUEST_CODE:
                        String id = data.getStringExtra("PARTY_BRANCH_ID");
                        String name = data.getStringExtra("PARTY_BRANCH_NAME");

                        // Same forwarding as confirmButton, with the region listener called before
                        // the question-region listener here.
                        if(ChoseRegionUtil.getInstance().getRegion()!=null){
                            ChoseRegionUtil.getInstance().getRegion().confirmButton(id,name,currentPage);
                        }

                        if(ChoseQuestionRegion.getInstance().getRegion()!=null){
                            ChoseQuestionRegion.getInstance().getRegion().confirmButton(id,name);
                        }

                        LKPrefUtil.putString("THREE_CLASS_BRANCH_ID",id);


                        break;
                }
                break;
        }
    }

    /**
     * 页面停止的时候清除sp中的值
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Opening TMCChoseBranchActivity also stops this page, so the id is cleared at that point
        // and written again when the result comes back.
        LKPrefUtil.clearSP("THREE_CLASS_BRANCH_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still points to this instance, so a newer instance
        // that registered itself is not unset.
        if (SearchBranchInterfaces.getInstance().getRegion() == this) {
            SearchBranchInterfaces.getInstance().setQuestionRegion(null);
        }
    }
}
