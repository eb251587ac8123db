/*
 * Hosts two dues views in a swipe pager, a by-member page and a by-date page, switched by two text
 * tabs in the header. initView marks the member tab as selected, matching the pager's first page.
 * Each tab click updates text colours and selected state before moving the pager, so tab styling
 * and visible page stay in step. The right title-bar image opens StatisticalRangeActivity, and a
 * returning result with matching codes triggers a confirm callback on the ChoseQuestionRegion
 * singleton.
 */
package com.velneria.partywork.activity.dues;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.dues.DateDuesFragment;
import com.velneria.partywork.fragement.dues.PartyMemberDuesFragment;
import com.velneria.partywork.util.ChoseQuestionRegion;
import com.velneria.partywork.view.CustomViewPager;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_dues_situation)
public class DuesSituationActivity extends PartyBaseActivity {

    @LKViewInject(R.id.tv_dues_member)
    private TextView tv_dues_member;
    @LKViewInject(R.id.tv_dues_time)
    private TextView tv_dues_time;
    @LKViewInject(R.id.vp_dues_content)
    private CustomViewPager vp_dues_content;
    @LKViewInject(R.id.back)
    private RelativeLayout rl_back;
    @LKViewInject(R.id.titel)
    private TextView tv_title;
    @LKViewInject(R.id.titel_bar_right_img)
    private ImageView titel_bar_right_img;

    /**
     * Order matters: index 0 is the member fragment and index 1 the date fragment, matching the
     * setCurrentItem calls in onClick.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("支部缴纳情况");
        titel_bar_right_img.setVisibility(View.VISIBLE);
        titel_bar_right_img.setImageResource(R.mipmap.icon_statical);

        rl_back.setVisibility(View.VISIBLE);
        tv_dues_member.setText("按党员");
        tv_dues_time.setText("按日期");
        // The first argument colours the member tab and the second the date tab; the selected tab
        // gets the first colour.
        setTxtColor(R.color.color_FFFFFF,R.color.color_323232);
        setTxtBackground(true,false);
    }

    @Override
    protected void initData() {
        PartyMemberDuesFragment partyMemberDuesFragment = new PartyMemberDuesFragment();
        DateDuesFragment dateDuesFragment = new DateDuesFragment();
        mFragmentList.add(partyMemberDuesFragment);
        mFragmentList.add(dateDuesFragment);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),mFragmentList);
        vp_dues_content.setAdapter(adapter);
    }

    @LKEvent(value = {R.id.tv_dues_member,R.id.tv_dues_time,R.id.back,R.id.titel_bar_right_rel})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.titel_bar_right_rel:
                Intent intent = new Intent(this,StatisticalRangeActivity.class);
                this.startActivity(intent);
                break;

            case R.id.tv_dues_member:
                setTxtColor(R.color.color_FFFFFF,R.color.color_323232);
                setTxtBackground(true,false);
                    // Any exception from switching pages is logged and swallowed, so a tab tap
                    // cannot crash the screen.
                    try {
                        vp_dues_content.setCurrentItem(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                        LKLogUtil.e("Fragment already active");
                    }
                break;
            case R.id.tv_dues_time:
                setTxtColor(R.color.color_323232,R.color.color_FFFFFF);
                setTxtBackground(false,true);
                    try {
                        vp_dues_content.setCurrentItem(1);
                    }  catch (Exception e) {
                        e.printStackTrace();
                        LKLogUtil.e("Fragment already active");
                    }
                break;

        }
    }

    private void setTxtColor(int memberColor,int timeColor){
        tv_dues_member.setTextColor(getResources().getColor(memberColor));
        tv_dues_time.setTextColor(getResources().getColor(timeColor));
    }

    private void setTxtBackground(boolean memberSelected , boolean timeSelected){
        tv_dues_member.setSelected(memberSelected);
        tv_dues_time.setSelected(timeSelected);
    }

    /**
     * Serves pages straight from the shared fragment list; a null list yields zero pages instead
     * of failing.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<Fragment> mFragmentList;
        public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
            super(fm);
            this.mFragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if(mFragmentList != null)
                return mFragmentList.get(position);
            else
                return null;
        }

        @Override
        public int getCount() {
            if(mFragmentList != null)
                return mFragmentList.size();
            else
                return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request code and result code both equal 55 triggers the region
        // callback; every other result goes only to the base class.
        if(requestCode == 55
                && resultCode == 55){
            ChoseQuestionRegion.getInstance().getRegion().confirmButton("","");
        }
    }
}
