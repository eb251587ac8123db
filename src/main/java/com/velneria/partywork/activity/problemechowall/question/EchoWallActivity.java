/*
 * Hosts a two-page ViewPager of question lists under a row of tabs and keeps the tab highlight in
 * step with the visible page. initView wires the top bar's back button to finish, hides the city
 * and county tabs, highlights the first tab and listens for page changes. initData fills
 * mFragmentList and hands that same list to EchoWallFmAdapter. Tab clicks recolor the tabs and
 * switch the page, and swipes reach setPageSelectedColor through onPageSelected, so both paths end
 * in the same setTxtColor and setBGColor calls.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.question.CrowdAskFragment;
import com.velneria.partywork.fragement.question.OneselfFindFragment;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(value = R.layout.activity_echo_wall)
public class EchoWallActivity extends PartyBaseActivity {

    @LKViewInject(value = R.id.tv_center)
    private TextView tv_center;
    @LKViewInject(value = R.id.tv_provnce)
    private TextView tv_provnce;
    @LKViewInject(value = R.id.tv_city)
    private TextView tv_city;
    @LKViewInject(value = R.id.tv_county)
    private TextView tv_county;
    @LKViewInject(value = R.id.v_center)
    private View v_center;
    @LKViewInject(value = R.id.v_provnce)
    private View v_provnce;
    @LKViewInject(value = R.id.v_city)
    private View v_city;
    @LKViewInject(value = R.id.v_county)
    private View v_county;
    @LKViewInject(value = R.id.ll_city)
    private LinearLayout ll_city;
    @LKViewInject(value = R.id.ll_county)
    private LinearLayout ll_county;
    @LKViewInject(value = R.id.vp_echo_wall)
    private ViewPager vp_echo_wall;
    @LKViewInject(value = R.id.top_echo_bar)
    private JniTopBar top_echo_bar;
    /**
     * Shared by reference with EchoWallFmAdapter. Its index order is the page order, so index 0
     * pairs with the center tab and index 1 with the province tab.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        top_echo_bar.setTitle(getResources().getString(R.string.string_qecho_wall));
        top_echo_bar.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
        // Only the first two tabs get labels; the city and county text stay as the layout defines
        // them.
        setTopText();
        // Hiding these two leaves one visible tab for each page of the two-fragment adapter.
        ll_county.setVisibility(View.GONE);
        ll_city.setVisibility(View.GONE);
        // The pager opens on page 0, so the center tab is highlighted from the start. Arguments
        // run center, province, city, county; the EF511A resource marks the selected tab, and the
        // others get 434343 text on an FFFFFF background.
        setTxtColor(R.color.color_EF511A,R.color.color_434343,R.color.color_434343,R.color.color_434343);
        setBGColor(R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF,R.color.color_FFFFFF);

        vp_echo_wall.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and also for setCurrentItem calls that change the page, so a
                // tab click that moves the pager ends up here and repeats the coloring it already
                // applied.
                setPageSelectedColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTopText() {
        tv_provnce.setText("群众类");
        tv_center.setText("党务类");
    }

    @Override
    protected void initData() {
        CrowdAskFragment mCrowd = new CrowdAskFragment();
        OneselfFindFragment mOneSelf = new OneselfFindFragment();
        // Add order fixes the page order: OneselfFindFragment becomes page 0 under the center tab,
        // and CrowdAskFragment becomes page 1 under the province tab.
        mFragmentList.add(mOneSelf);
        mFragmentList.add(mCrowd);
        EchoWallFmAdapter adapter = new EchoWallFmAdapter(getSupportFragmentManager(), mFragmentList);
        vp_echo_wall.setAdapter(adapter);
    }

    /**
     * Only ll_center and ll_provnce have cases, so clicks on ll_city or ll_county match nothing
     * and change nothing.
     */
    @LKEvent(value = {R.id.ll_center, R.id.ll_provnce, R.id.ll_city, R.id.ll_county})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_center:
                setTxtColor(R.color.color_EF511A,R.color.color_434343,R.color.color_434343,R.color.color_434343);
                setBGColor(R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF,R.color.color_FFFFFF);
                vp_echo_wall.setCurrentItem(0);
                break;
            case R.id.ll_provnce:
                setTxtColor(R.color.color_434343,R.color.color_EF511A,R.color.color_434343,R.color.color_434343);
                setBGColor(R.color.color_FFFFFF,R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF);
                vp_echo_wall.setCurrentItem(1);
                break;
        }
    }

    /**
     * Serves pages by position straight from the list it is given; a null list yields no pages,
     * and getItem then returns null. FragmentPagerAdapter asks getItem only for positions whose
     * fragment the FragmentManager does not already hold.
     */
    class EchoWallFmAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        public EchoWallFmAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.mFragmentList = list;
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
     * Maps a selected page index to the tab highlight with the same color pattern as onClick; an
     * index without a case leaves the colors unchanged.
     */
    private void setPageSelectedColor(int position){
        switch (position){
            case 0:
                setTxtColor(R.color.color_EF511A,R.color.color_434343,R.color.color_434343,R.color.color_434343);
                setBGColor(R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF,R.color.color_FFFFFF);
                vp_echo_wall.setCurrentItem(0);
                break;
            case 1:
                setTxtColor(R.color.color_434343,R.color.color_EF511A,R.color.color_434343,R.color.color_434343);
                setBGColor(R.color.color_FFFFFF,R.color.color_EF511A,R.color.color_FFFFFF,R.color.color_FFFFFF);
                vp_echo_wall.setCurrentItem(1);
                break;
            case 2:
                setTxtColor(R.color.color_434343,R.color.color_434343,R.color.color_EF511A,R.color.color_434343);
                setBGColor(R.color.color_FFFFFF,R.color.color_FFFFFF,R.color.color_EF511A,R.color.color_FFFFFF);
                vp_echo_wall.setCurrentItem(2);
                break;
        }
    }

    // the county tab is hidden, so countyColor is not applied
    private void setTxtColor(int centerColor,int provnceColor,int cityColor,int countyColor){
        // Each argument is a color resource id, resolved through getResources before it is applied
        // to the matching tab's text.
        tv_center.setTextColor(getResources().getColor(centerColor));
        tv_provnce.setTextColor(getResources().getColor(provnceColor));
        tv_city.setTextColor(getResources().getColor(cityColor));
    }
    /**
     * Uses the same argument order as setTxtColor, applied as the background of the view paired
     * with each tab; countyColor is likewise not applied here.
     */
    private void setBGColor(int centerColor,int provnceColor,int cityColor,int countyColor){
        v_center.setBackgroundColor(getResources().getColor(centerColor));
        v_provnce.setBackgroundColor(getResources().getColor(provnceColor));
        v_city.setBackgroundColor(getResources().getColor(cityColor));
    }


}
