/*
 * Shows a two-page appraisal list with unfinished items on page 0 and finished items on page 1 in
 * a ViewPager, under a header tab row whose text and underline colors follow the selected page.
 * Tab taps and swipes both end in the same pair of color setters, so the header and the pager stay
 * in step. The activity registers itself with ChoseQuestionRegion, and confirmButton marks both
 * pages stale. Each page, the next time it is selected, asks its update listener from
 * UpdateAssessmentDataUtils to refresh and then clears its own flag. On destroy the registration
 * is removed only if it still points at this instance.
 */
package com.velneria.partywork.activity.appraisal.finalp.last;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.appraisal.finalp.KHCompleteFragment;
import com.velneria.partywork.fragement.appraisal.finalp.KHNoCompleteFragment;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_onself_appraisal)
public class AssessmentListActivity extends PartyBaseActivity implements ChoseQuestionRegion.QuestionRegion{
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.ll_left)
    private LinearLayout ll_left;
    @LKViewInject(R.id.vp_appraisal)
    private ViewPager vp_appraisal;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.tv_center)
    private TextView tv_center;
    @LKViewInject(R.id.tv_right)
    private TextView tv_right;
    @LKViewInject(R.id.v_center)
    private View v_center;
    @LKViewInject(R.id.v_right)
    private View v_right;
    @LKViewInject(R.id.v_left)
    private View v_left;
    /**
     * Both flags are set together by confirmButton, and each is cleared only when its own page is
     * selected, so each page refreshes at most once per confirmation.
     */
    private boolean isComplete,isEnd;
    /**
     * The insertion order fixes the page indices: 0 is unfinished and 1 is finished. The tab
     * clicks, setPageSelectedColor and onPageSelected all rely on these numbers.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        ll_left.setVisibility(View.GONE);
        // The first highlight matches page 0, the page the pager shows first.
        setTxtColor(R.color.color_EF511A, R.color.color_434343);
        setBGColor(R.color.color_EF511A, R.color.color_FFFFFF);
        vp_appraisal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes run through here, so the header colors also follow page changes that did
                // not come from a tab tap.
                setPageSelectedColor(position);
                //isEnd未完成的页面，isComplete是已完成的页面
                if(position == 0){
                    if(isEnd){
                        // If no listener is registered yet, the flag is still cleared below, so
                        // that confirmation does not trigger a refresh of this page later.
                        if(UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer() != null){
                            UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer().onUpdate(isEnd);
                        }
                        isEnd = false;
                    }
                }else if(position == 1){
                    // Example: if a confirmation arrives while page 1 is showing, swiping to 0
                    // refreshes page 0, and only swiping back to 1 refreshes page 1.
                    if(isComplete){
                        if(UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer() != null){
                            UpdateAssessmentDataUtils.getInstance().getCompleteAssesssmentInfer().onUpdate(isComplete);
                        }
                        isComplete = false;
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Registering here is what lets confirmButton reach this activity. onDestroy undoes it.
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);
        tv_center.setText("未完成");
        KHNoCompleteFragment noCompleteFragment = new KHNoCompleteFragment();
        KHCompleteFragment completeFragment = new KHCompleteFragment();
        mFragmentList.add(noCompleteFragment);
        mFragmentList.add(completeFragment);
        // The adapter keeps the same list instance, so getCount is 2 and only positions 0 and 1
        // are valid.
        AppraisalTaskFmAdapter adapter = new AppraisalTaskFmAdapter(getSupportFragmentManager(),mFragmentList);
        vp_appraisal.setAdapter(adapter);
    }


    class AppraisalTaskFmAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragmentList;

        public AppraisalTaskFmAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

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

    /**
     * Both arguments are color resource IDs, not color values. They are resolved through
     * ContextCompat before they are applied.
     */
    private void setTxtColor(int centerColorID, int rightColorID) {
        tv_center.setTextColor(ContextCompat.getColor(this, centerColorID));
        tv_right.setTextColor(ContextCompat.getColor(this, rightColorID));
    }

    private void setBGColor(int centerColorID, int rightColorID) {
        v_center.setBackgroundColor(ContextCompat.getColor(this,centerColorID));
        v_right.setBackgroundColor(ContextCompat.getColor(this,rightColorID));
    }
    @LKEvent({R.id.ll_center, R.id.ll_right, R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_center:    //未完成
                setTxtColor(R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_FFFFFF);
                // Any exception from switching pages is logged and ignored, and the tab colors
                // have already changed by then.
                try {
                    vp_appraisal.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.ll_right:   //已完成
                setTxtColor(R.color.color_434343, R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF, R.color.color_EF511A);
                try {
                    vp_appraisal.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }
    }

    /**
     * Both arguments are ignored. The call only marks both pages as needing a refresh the next
     * time each one is selected.
     */
    @Override
    public void confirmButton(String fulId, String menberId) {
        isEnd = true;
        isComplete = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids clearing a registration that a newer instance made after this one.
        if (ChoseQuestionRegion.getInstance().getRegion() == this) {
            ChoseQuestionRegion.getInstance().setQuestionRegion(null);
        }
    }
    /**
     * 设置viewpager滑动的时候标签栏的变化
     * @param position 选中的页面
     */
    private void setPageSelectedColor(int position) {
        switch (position) {
            case 0://未完成
                setTxtColor(R.color.color_EF511A, R.color.color_434343);
                setBGColor(R.color.color_EF511A, R.color.color_FFFFFF);
                // Selecting the page that is already current does not fire onPageSelected again,
                // so this call from inside the listener does not loop.
                vp_appraisal.setCurrentItem(0);
                break;
            case 1://已完成
                setTxtColor(R.color.color_434343, R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF, R.color.color_EF511A);
                vp_appraisal.setCurrentItem(1);
                break;
        }
    }
}
