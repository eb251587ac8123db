/*
 * Shows two assessment lists in a swipeable pager, KHNoCompleteFragment on page 0 and
 * KHCompleteFragment on page 1, with two tab headers whose text and underline colors mark the
 * current page. Tab clicks and swipes both end in the same color update, so the headers stay in
 * step with the pager. The activity registers itself with ChoseQuestionRegion, and a confirmButton
 * call raises two pending-refresh flags. Each flag is used up the next time its page is selected,
 * by firing the matching UpdateAssessmentDataUtils listener once.
 */
package com.velneria.partywork.activity.appraisal.last;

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
import com.velneria.partywork.fragement.onselfp.kh.KHCompleteFragment;
import com.velneria.partywork.fragement.onselfp.kh.KHNoCompleteFragment;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.util.UpdateAssessmentDataUtils;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * Implements QuestionRegion so that, once registered in initData, confirmButton calls made
 * elsewhere reach this screen.
 */
@LKContentView(R.layout.activity_onself_appraisal)
public class AssessmentListActivity extends PartyBaseActivity implements ChoseQuestionRegion.QuestionRegion {

    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.vp_appraisal)
    private ViewPager vp_appraisal;
    @LKViewInject(R.id.tv_center)
    private TextView tv_center;
    @LKViewInject(R.id.tv_right)
    private TextView tv_right;
    @LKViewInject(R.id.ll_left)
    private LinearLayout ll_left;
    @LKViewInject(R.id.v_left)
    private View v_left;
    @LKViewInject(R.id.v_center)
    private View v_center;
    @LKViewInject(R.id.v_right)
    private View v_right;

    /**
     * Set by confirmButton and cleared the next time page 0 is selected, so plain swipes between
     * pages cause no refresh.
     */
    private boolean isEnd;
    /**
     * Same as isEnd, but consumed when page 1 is selected, with the complete-assessment listener.
     */
    private boolean isComplete;

    /**
     * Index 0 must match the center tab and index 1 the right tab, because clicks and colors use
     * those fixed positions.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("绩效考核");
        rl_back.setVisibility(View.VISIBLE);
        ll_left.setVisibility(View.GONE);
        // The center tab starts highlighted to match the pager's initial page 0, and ll_left is
        // hidden so only two tabs show.
        setTxtColor(R.color.color_EF511A,R.color.color_434343);
        setBGColor(R.color.color_EF511A,R.color.color_FFFFFF);

        vp_appraisal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors the tabs on swipes too; after a tab click the colors were already set,
                // so this only repeats them.
                setPageSelectedColor(position);
                if (position == 0) {
                    if (isEnd) {
                        if (UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer() != null) {
                            UpdateAssessmentDataUtils.getInstance().getEndAssesssmentInfer().onUpdate(isEnd);
                        }
                        // The flag is cleared even when no listener is registered, so a pending
                        // refresh is dropped rather than kept for later.
                        isEnd = false;
                    }
                }else if(position == 1){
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
        // Makes this activity the region reached through
        // ChoseQuestionRegion.getInstance().getRegion(), which KHPartyMemberListActivity calls
        // when its list comes back empty.
        ChoseQuestionRegion.getInstance().setQuestionRegion(this);

        tv_center.setText("未完成");
        KHNoCompleteFragment khNoCompleteFragment = new KHNoCompleteFragment();
        KHCompleteFragment khCompleteFragment = new KHCompleteFragment();

        mFragmentList.add(khNoCompleteFragment);
        mFragmentList.add(khCompleteFragment);

        AppraisalTaskFmAdapter fmAdapter = new AppraisalTaskFmAdapter(getSupportFragmentManager(), mFragmentList);
        vp_appraisal.setAdapter(fmAdapter);
    }

    /**
     * The first color goes to the center tab text and the second to the right tab text; the
     * selected tab gets color_EF511A and the other gets color_434343.
     */
    private void setTxtColor(int color1, int color2) {
        tv_center.setTextColor(ContextCompat.getColor(this, color1));
        tv_right.setTextColor(ContextCompat.getColor(this, color2));
    }

    /**
     * Same order for the underline views: color_EF511A marks the selected tab and color_FFFFFF the
     * other.
     */
    private void setBGColor(int color1, int color2) {
        v_center.setBackgroundColor(ContextCompat.getColor(this, color1));
        v_right.setBackgroundColor(ContextCompat.getColor(this, color2));
    }


    @LKEvent({R.id.back, R.id.ll_center, R.id.ll_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_center:
                setTxtColor(R.color.color_EF511A,R.color.color_434343);
                setBGColor(R.color.color_EF511A,R.color.color_FFFFFF);
                // An exception from switching pages is logged, and the tab colors already applied
                // are kept.
                try {
                    vp_appraisal.setCurrentItem(0);
                }catch (Exception e){
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.ll_right:
                setTxtColor(R.color.color_434343,R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF,R.color.color_EF511A);
                try {
                    vp_appraisal.setCurrentItem(1);
                }catch (Exception e){
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }
    }

    /**
     * Any position other than 0 or 1 leaves the colors unchanged.
     */
    private void setPageSelectedColor(int position){
        switch (position) {
            case 0:
                setTxtColor(R.color.color_EF511A,R.color.color_434343);
                setBGColor(R.color.color_EF511A,R.color.color_FFFFFF);
                vp_appraisal.setCurrentItem(0);
                break;
            case 1:
                setTxtColor(R.color.color_434343,R.color.color_EF511A);
                setBGColor(R.color.color_FFFFFF,R.color.color_EF511A);
                vp_appraisal.setCurrentItem(1);
                break;
        }
    }

    class AppraisalTaskFmAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        public AppraisalTaskFmAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list yields no fragment and a count of 0, so the pager shows no pages.
            return mFragmentList != null ? mFragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            return mFragmentList != null ? mFragmentList.size() : 0;
        }
    }

    /**
     * 标记两个列表在切换到对应页时需要刷新
     */
    @Override
    public void confirmButton(String id, String name) {
        // The id and name arguments are ignored. A page that is already showing does not refresh
        // until it is selected again, because onPageSelected fires only on a change.
        isEnd = true;
        isComplete = true;
    }
}
