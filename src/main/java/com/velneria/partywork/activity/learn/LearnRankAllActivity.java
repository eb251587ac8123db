package com.velneria.partywork.activity.learn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.rank.MouthRankFragment;
import com.velneria.partywork.fragement.rank.TodayRankFragment;
import com.velneria.partywork.fragement.rank.WeekRankFragment;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_learn_rank_all)
public class LearnRankAllActivity extends PartyBaseActivity {

    @LKViewInject(R.id.rl_alr_top)
    private JniTopBar rl_alr_top;

    @LKViewInject(R.id.vp_alr_container)
    private ViewPager vp_alr_container;

    @LKViewInject(R.id.tv_alr_left)
    private TextView tv_alr_left;
    @LKViewInject(R.id.tv_alr_center)
    private TextView tv_alr_center;
    @LKViewInject(R.id.tv_alr_right)
    private TextView tv_alr_right;


    @Override
    protected void initView() {
        super.initView();
        rl_alr_top.setTitle("学习排名");
        rl_alr_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
        setTextTable(true,false,false);
        vp_alr_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    setTextTable(true,false,false);
                }else if(position==1){
                    setTextTable(false,true,false);
                }else{
                    setTextTable(false,false,true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new TodayRankFragment());
        fragmentArrayList.add(new WeekRankFragment());
        fragmentArrayList.add(new MouthRankFragment());
        MyPagerAdapter adapter =
                new MyPagerAdapter(getSupportFragmentManager(),
                        fragmentArrayList);
        vp_alr_container.setAdapter(adapter);
    }

    private void setTextTable(boolean isLeft,boolean isCenter,boolean isRight){
        if(isLeft){
            tv_alr_left.setSelected(true);
            tv_alr_left.setBackgroundResource(R.mipmap.icon_rank_table);
        }else{
            tv_alr_left.setSelected(false);
            tv_alr_left.setBackground(null);
        }
        if(isCenter){
            tv_alr_center.setSelected(true);
            tv_alr_center.setBackgroundResource(R.mipmap.icon_rank_table);
        }else{
            tv_alr_center.setSelected(false);
            tv_alr_center.setBackground(null);
        }
        if(isRight){
            tv_alr_right.setSelected(true);
            tv_alr_right.setBackgroundResource(R.mipmap.icon_rank_table);
        }else{
            tv_alr_right.setSelected(false);
            tv_alr_right.setBackground(null);
        }

    }

    @LKEvent(value = {R.id.tv_alr_left, R.id.tv_alr_center, R.id.tv_alr_right})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_alr_left:
                setTextTable(true,false,false);
                try{
                    vp_alr_container.setCurrentItem(0);
                }catch (Exception e){
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.tv_alr_center:
                setTextTable(false,true,false);
                try{
                    vp_alr_container.setCurrentItem(1);
                }catch (Exception e){
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }

                break;
            case R.id.tv_alr_right:
                setTextTable(false,false,true);
                try{
                    vp_alr_container.setCurrentItem(2);
                }catch (Exception e){
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }

    }



    class MyPagerAdapter extends FragmentPagerAdapter  {

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        private ArrayList<Fragment> mFragmentList;

        @Override
        public Fragment getItem(int position) {
            return mFragmentList != null ? mFragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            return mFragmentList != null ? mFragmentList.size() : 0;
        }

    }

}
