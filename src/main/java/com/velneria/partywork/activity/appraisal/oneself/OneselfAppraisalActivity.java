/*
 * Shows the self-assessment screen as three swipeable pages: awaiting self-assessment, awaiting
 * leader assessment and completed. A tab row's text and indicator colors mark the current page.
 * initData builds the fragments in that fixed order and hands the list to the pager adapter, so
 * list index equals tab index. Tab clicks and swipes both end in the same recoloring. When the
 * submit screen returns the refresh result, onActivityResult tells all three listeners held by
 * UpdateAssessmentDataUtils to reload and raises one pending flag per page; the first later
 * selection of each page sends one more update and clears that page's flag.
 */
package com.velneria.partywork.activity.appraisal.oneself;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.appraisal.CompleteFragment;
import com.velneria.partywork.fragement.appraisal.StayEndAssessmentFragment;
import com.velneria.partywork.fragement.appraisal.StaySelfAssessmentFragment;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 自评考核--修改添加数据后。需要设置数据的相应的监听
 * 重新设置数据
 */
@LKContentView(R.layout.activity_onself_appraisal)
public class OneselfAppraisalActivity extends PartyBaseActivity {

    /**
     * Bound through the annotation from the layout named in LKContentView; initView and the click
     * handler use these fields directly.
     */
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;

    @LKViewInject(R.id.titel)
    private TextView tv_title;

    @LKViewInject(R.id.vp_appraisal)
    private ViewPager vp_appraisal;

    /**
     * Tab labels for pages 0, 1 and 2, left to right; v_left, v_center and v_right are the
     * matching views whose background color marks the selected tab.
     */
    @LKViewInject(R.id.tv_left)
    private TextView tv_left;

    @LKViewInject(R.id.tv_center)
    private TextView tv_center;

    @LKViewInject(R.id.tv_right)
    private TextView tv_right;

    @LKViewInject(R.id.v_left)
    private View v_left;

    @LKViewInject(R.id.v_center)
    private View v_center;

    @LKViewInject(R.id.v_right)
    private View v_right;

    /**
     * Pages in pager order: index 0 self, 1 end, 2 complete; the adapter holds this same list
     * object.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private StaySelfAssessmentFragment staySelfAssessmentFragment;
    private StayEndAssessmentFragment stayEndAssessmentFragment;
    private CompleteFragment completeFragment;


    /**
     * Pending-refresh flags, one per page, all raised together in onActivityResult and each
     * cleared in onPageSelected, so a page gets at most one extra update per returned submission.
     */
    private boolean isSelf;
    private boolean isEnd;
    private boolean isComplete;

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效自评");
        rl_back.setVisibility(View.VISIBLE);
        // Starts with the first tab highlighted because the pager opens on page 0.
        setTxtColor(R.color.color_EF511A,R.color.color_434343,R.color.color_434343);
        setBGColor(R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF);
        vp_appraisal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem both arrive here, so the tab colors follow the page
                // whichever way it changed.
                setPageSelectedColor(position);
                // Example: after a submission, swiping to page 1 with isEnd true calls the end
                // listener's onUpdate(true) and sets isEnd to false; coming back to page 1 later
                // sends nothing. The flag is cleared even when no listener is registered.
                if(position == 0){
                    if(isSelf){
                        if(UpdateAssessmentDataUtils.getInstance().getSelfAssesssmentInfer() != null){
                            UpdateAssessmentDataUtils.getInstance().getSelfAssesssmentInfer().onUpdate(isSelf);
                        }
                        isSelf = false;
                    }
                }else if(position == 1){
                    if(isEnd){
                        if(UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer() != null){
                            UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer().onUpdate(isEnd);
                        }
                        isEnd = false;
                    }

                }else if(position == 2){
                    if(isComplete){
                        if(UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer() != null){
                            UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer().onUpdate(isComplete);
                        }
                        isComplete = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        //将消息数目置为0
        LKPrefUtil.putInt(LKOtherFinalList.SELF_ASSESSMENT_MSG_NUM,0);
        // New fragment instances are made on each initData call; their order in mFragmentList
        // fixes which tab index shows which page.
        staySelfAssessmentFragment = new StaySelfAssessmentFragment();
        stayEndAssessmentFragment = new StayEndAssessmentFragment();
        completeFragment = new CompleteFragment();

        mFragmentList.add(staySelfAssessmentFragment);
        mFragmentList.add(stayEndAssessmentFragment);
        mFragmentList.add(completeFragment);
        // The adapter gets the activity's own list rather than a copy, so its positions are
        // mFragmentList's indices.
        AppraisalTaskFmAdapter appraisalTaskFmAdapter = new AppraisalTaskFmAdapter(getSupportFragmentManager(),mFragmentList);
        vp_appraisal.setAdapter(appraisalTaskFmAdapter);
    }

    /**
     * 设置文字内容颜色
     * @param left
     * @param center
     * @param right
     */
    private void setTxtColor(int left, int center, int right){
        tv_left.setTextColor(ContextCompat.getColor(this, left));
        tv_center.setTextColor(ContextCompat.getColor(this, center));
        tv_right.setTextColor(ContextCompat.getColor(this, right));
    }

    /**
     * 设置按钮外颜色
     * @param left
     * @param center
     * @param right
     */
    private void setBGColor(int left, int center, int right){
        v_left.setBackgroundColor(ContextCompat.getColor(this, left));
        v_center.setBackgroundColor(ContextCompat.getColor(this, center));
        v_right.setBackgroundColor(ContextCompat.getColor(this, right));
    }

    @LKEvent(value = {R.id.back, R.id.ll_left, R.id.ll_center, R.id.ll_right})
    private void onClick(View v){
        // Each tab click recolors and then switches the page; the onPageSelected that follows
        // recolors to the same values.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_left:
                //待自评
                setTxtColor(R.color.color_EF511A,R.color.color_434343,R.color.color_434343);
                setBGColor(R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF);
                // If setCurrentItem throws, the exception is only logged and the colors stay on
                // the clicked tab.
                try{
                    vp_appraisal.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.ll_center:
                //待领导评
                setTxtColor(R.color.color_434343,R.color.color_EF511A,R.color.color_434343);
                setBGColor(R.color.color_FFFFFF,R.color.color_EF511A,R.color.color_FFFFFF);
                try{
                    vp_appraisal.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.ll_right:
                //已完成
                setTxtColor(R.color.color_434343,R.color.color_434343,R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF,R.color.color_FFFFFF,R.color.color_EF511A);
                try{
                    vp_appraisal.setCurrentItem(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 设置viewpager的选中的颜色
     * @param position
     */
    private void setPageSelectedColor(int position){
        // Positions outside 0 to 2 change nothing. Each case also sets the pager to the position
        // it was given, which when called from onPageSelected is already the selected page.
        switch (position) {
            case 0:
                //待自评
                setTxtColor(R.color.color_EF511A,R.color.color_434343,R.color.color_434343);
                setBGColor(R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF);
                vp_appraisal.setCurrentItem(0);
                break;
            case 1:
                //待领导评
                setTxtColor(R.color.color_434343,R.color.color_EF511A,R.color.color_434343);
                setBGColor(R.color.color_FFFFFF,R.color.color_EF511A,R.color.color_FFFFFF);
                vp_appraisal.setCurrentItem(1);
                break;
            case 2:
                //已完成
                setTxtColor(R.color.color_434343,R.color.color_434343,R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF,R.color.color_FFFFFF,R.color.color_EF511A);
                vp_appraisal.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * adapter
     */
    class AppraisalTaskFmAdapter extends FragmentPagerAdapter {
        /**
         * Same list reference that the activity filled in initData.
         */
        private ArrayList<Fragment> mFragmentList;

        public AppraisalTaskFmAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null list the adapter supplies no fragment and reports zero pages.
            if(mFragmentList!=null){
                return mFragmentList.get(position);
            }
            return null;

        }

        @Override
        public int getCount() {
            if(mFragmentList!=null){
                return mFragmentList.size();
            }
            return 0;
        }
    }

    /**
     * 通过自评的按钮进入绩效考核数据进行提交后返回的状态监听
     * requestcode = 63;
     * resultcode = 63;
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when both codes equal the refresh code; SubmitAppraisalActivity sets that
        // code as its result after a successful submission.
        if(requestCode == LKOtherFinalList.SELF_ASSESSMENT_REFESH_REQUEST_CODE && resultCode  == LKOtherFinalList.SELF_ASSESSMENT_REFESH_REQUEST_CODE){
            // Flags are raised before the immediate notifications, so each page also refreshes
            // once more when next selected. A listener that is null at this moment is skipped here
            // and is reached only through that later selection.
            isSelf  = true;
            isEnd = true;
            isComplete = true;
            if(UpdateAssessmentDataUtils.getInstance().getSelfAssesssmentInfer() != null){
                UpdateAssessmentDataUtils.getInstance().getSelfAssesssmentInfer().onUpdate(isSelf);
            }

            if(UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer() != null){
                UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer().onUpdate(isEnd);
            }

            if(UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer() != null){
                UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer().onUpdate(isComplete);
            }
        }
    }
}
