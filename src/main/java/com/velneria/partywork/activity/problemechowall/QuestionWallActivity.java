/*
 * Shows the question wall screen: a top bar with a back button and a region button, two text tabs,
 * and a pager holding a standing-class fragment and a concourse-class fragment. initView sets the
 * title and bar actions and selects the first tab. initData creates the region popup and fills the
 * pager. Tab taps move the pager and the tab selection together. The region popup, opened from the
 * bar, puts the tapped name into the bar and closes. Both fragments get KEY_QUESTION_WALL as true,
 * where EchoNewWallActivity passes false with the same layout.
 */
package com.velneria.partywork.activity.problemechowall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.problemechowall.ChoseRegionAdapter;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.bean.RegionObj;
import com.velneria.partywork.fragement.problemechowall.ConcourseClassFragment;
import com.velneria.partywork.fragement.problemechowall.StandingClassFragment;
import com.velneria.partywork.view.CustomViewPager;
import com.velneria.partywork.view.JniTopBar;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_question_wall)
public class QuestionWallActivity extends PartyBaseActivity {

    @LKViewInject(value = R.id.rl_aqw_top)
    private JniTopBar rl_aqw_top;


    @LKViewInject(value = R.id.tv_aqw_standing)
    private TextView tv_aqw_standing;

    @LKViewInject(value = R.id.tv_aqw_concourse)
    private TextView tv_aqw_concourse;

    @LKViewInject(value = R.id.vp_aqw_content)
    private CustomViewPager vp_aqw_content;

    @Override
    protected void initView() {
        super.initView();

        rl_aqw_top.setTitle(getResources().getString(R.string.string_question_wall));

        rl_aqw_top.setTitle(getResources().getString(R.string.string_question_wall));
        rl_aqw_top.setRightBtnImage(R.mipmap.icon_q_location);
        // Initial region label, which equals the name of the first entry in the popup list.
        rl_aqw_top.setRightTVContent("渭南市");

        rl_aqw_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {
                // The popup is created later in initData; a tap before that finds null and is
                // ignored.
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(rl_aqw_top, 0, 0);
                }

            }
        });
        // Marks the standing tab, which matches the pager's first page at index 0.
        setTextTable(true);
    }

    @Override
    protected void initData() {
        // Building the popup first means the right bar button works once data setup has run.
        initpopuWindow();
        ArrayList<Fragment> mList = new ArrayList<>();
        StandingClassFragment fragment = new StandingClassFragment();
        ConcourseClassFragment fragment1 = new ConcourseClassFragment();

        Bundle bundle = new Bundle();
        // True marks the question-wall use of these fragments, and each fragment receives a
        // separate Bundle.
        bundle.putBoolean("KEY_QUESTION_WALL", true);
        fragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("KEY_QUESTION_WALL", true);
        fragment1.setArguments(bundle1);


        // List order defines the pages: standing at 0 and concourse at 1, the indexes onClick
        // passes to setCurrentItem.
        mList.add(fragment);
        mList.add(fragment1);

        // Support fragments need the support FragmentManager, which the adapter uses to attach and
        // keep the pages.
        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mList);
        vp_aqw_content.setAdapter(mAdapter);

    }

    /**
     * 设置字体效果
     */
    private void setTextTable(boolean flag) {
        // Exactly one of the two tabs ends up selected; the flag picks standing when true and
        // concourse when false.
        if (flag) {
            tv_aqw_standing.setSelected(true);
            tv_aqw_concourse.setSelected(false);
        } else {
            tv_aqw_standing.setSelected(false);
            tv_aqw_concourse.setSelected(true);
        }
    }

    /**
     * Both tab views are bound to this one method, and the switch picks the action by view id.
     */
    @LKEvent(value = {R.id.tv_aqw_standing, R.id.tv_aqw_concourse})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_aqw_standing:
                // Selection changes first, so the tab updates even if the page change throws; the
                // exception is caught and logged, never rethrown.
                setTextTable(true);
                try {
                    vp_aqw_content.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
            case R.id.tv_aqw_concourse:
                setTextTable(false);


                try {
                    vp_aqw_content.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    LKLogUtil.e("Fragment already active");
                }
                break;
        }
    }


    /**
     * 地区选择弹窗
     */
    private PopupWindow popupWindow;

    /**
     * Fills a fixed list of twelve RegionObj values, each given a display name and an id. It
     * inflates the popup layout, binds the list to ChoseRegionAdapter and wires row taps.
     */
    private void initpopuWindow() {

        final ArrayList<RegionObj> mList = new ArrayList<>();
        RegionObj region1 = new RegionObj();
        region1.setName("渭南市");
        region1.setId("61050054");

        RegionObj region2 = new RegionObj();
        region2.setName("临渭区");
        region2.setId("61050256");

        RegionObj region3 = new RegionObj();
        region3.setName("华县");
        region3.setId("61052157");

        RegionObj region4 = new RegionObj();
        region4.setName("潼关县");
        region4.setId("61052258");

        RegionObj region5 = new RegionObj();
        region5.setName("大荔县");
        region5.setId("61052359");

        RegionObj region6 = new RegionObj();
        region6.setName("合阳县");
        region6.setId("61052460");

        RegionObj region7 = new RegionObj();
        region7.setName("澄城县");
        region7.setId("61052561");

        RegionObj region8 = new RegionObj();
        region8.setName("蒲城县");
        region8.setId("61052562");

        RegionObj region9 = new RegionObj();
        region9.setName("白水县");
        region9.setId("61052563");

        RegionObj region10 = new RegionObj();
        region10.setName("富平县");
        region10.setId("61052564");

        RegionObj region11 = new RegionObj();
        region11.setName("韩城市");
        region11.setId("61052565");

        RegionObj region12 = new RegionObj();
        region12.setName("华阴市");
        region12.setId("610582");

        mList.add(region1);
        mList.add(region2);
        mList.add(region3);
        mList.add(region4);
        mList.add(region5);
        mList.add(region6);
        mList.add(region7);
        mList.add(region8);
        mList.add(region9);
        mList.add(region10);
        mList.add(region11);
        mList.add(region12);

        // No parent is passed because the view is handed to a PopupWindow instead of a view
        // hierarchy.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_chose_region_popuwindow, null);

        // 设置PopupWindow的View
        popupWindow = new PopupWindow(contentView, rl_aqw_top.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // 点击外部消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        // Looked up on the popup's own view, since the list is not part of the activity layout.
        ListView listView = (ListView) contentView.findViewById(R.id.tv_lcrp_list);
        ChoseRegionAdapter regionAdapter = new ChoseRegionAdapter(mList, QuestionWallActivity.this);
        listView.setAdapter(regionAdapter);
        // Overrides the constructor's width and height, so the popup covers the whole screen
        // whatever width the bar reported at creation.
        popupWindow.setWidth(LKCommonUtil.getScreenWidth(this));
        popupWindow.setHeight(LKCommonUtil.getScreenHeight(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i maps straight onto mList, the same list given to the adapter; the
                // bar receives only the region name, not its id.
                rl_aqw_top.setRightTVContent(mList.get(i).getName());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


    }

    /**
     * Holds the two page fragments in a list. FragmentPagerAdapter keeps fragments it has made in
     * the FragmentManager, so getItem runs only for a page that has not been created yet.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> mList) {
            super(fm);
            this.mFragmentList = mList;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null list, getCount returns 0 and no page is requested. With a list, position
            // must lie in 0..size-1.
            if (mFragmentList != null) {
                return mFragmentList.get(position);
            } else {
                return null;
            }

        }

        @Override
        public int getCount() {
            // The page count is just the list size, so the pager here has two pages.
            if (mFragmentList != null) {
                return mFragmentList.size();
            } else {
                return 0;
            }
        }
    }
}
