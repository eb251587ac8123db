/*
 * Hosts three notice pages in a ViewPager under a row of tabs, with an underline that slides
 * beneath the selected tab. initLineView sizes the underline to a third of the screen,
 * initViewpager attaches the fragment list, and tab clicks move the pager. onPageSelected then
 * recolors the tabs, animates the underline from the old tab to the new one and records the page
 * in currentItem, which onResume reselects. initData shows the footer with the add and record
 * buttons only for certain stored role and duty codes.
 */
package com.velneria.partywork.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.fragement.NotifyFragment;
import com.velneria.partywork.fragement.TodayMsgNotifyFragement;
import com.velneria.partywork.fragement.YesterdayNotifyFragement;
import com.velneria.partywork.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ImportantNotifyActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private LinearLayout improtantNoticeHeader;
    private LinearLayout improtantNoticeTabTodayLin;
    private LinearLayout improtantNoticeTabYesterdayLin;
    private LinearLayout improtantNoticeTabMoreLin;
    private ImageView improtantNoticeTabTodayImg;
    private TextView improtantNoticeTabTodayTv;
    private ImageView improtantNoticeTabYesterdayImg;
    private TextView improtantNoticeTabYesterdayTv;
    private ImageView improtantNoticeTabMoreImg;
    private TextView improtantNoticeTabMoreTv;
    private View improtantNoticeTabLine;
    private RelativeLayout improtantNoticeFooter;
    private RelativeLayout addNoticeRel;
    private RelativeLayout seeNoticeRel;
    private ViewPager improtantNoticeViewpager;
    private List<View> listViews;
    /**
     * Holds the latest underline animation; a new one is built on a page change when the page
     * being left differs from the new one.
     */
    private Animation animation;
    /**
     * Left margin of the underline within its third of the screen; because bmWidth is exactly a
     * third, this computes to 0.
     */
    private int offset = 0;
    /**
     * Underline width in pixels, a third of the screen width.
     */
    private int bmWidth;
    /**
     * Pages in tab order: today, yesterday, all; tab index i shows fragment i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the selected page; onPageSelected reads it as the page being left before
     * overwriting it.
     */
    private int currentItem;

    @Override
    public int getContentView() {
        return R.layout.activity_important;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        improtantNoticeHeader = (LinearLayout) findViewById(R.id.improtant_notice_header);
        improtantNoticeTabTodayLin = (LinearLayout) findViewById(R.id.improtant_notice_tab_today_lin);
        improtantNoticeTabYesterdayLin = (LinearLayout) findViewById(R.id.improtant_notice_tab_yesterday_lin);
        improtantNoticeTabMoreLin = (LinearLayout) findViewById(R.id.improtant_notice_tab_more_lin);
        improtantNoticeTabTodayImg = (ImageView) findViewById(R.id.improtant_notice_tab_today_img);
        improtantNoticeTabTodayTv = (TextView) findViewById(R.id.improtant_notice_tab_today_tv);
        improtantNoticeTabYesterdayImg = (ImageView) findViewById(R.id.improtant_notice_tab_yesterday_img);
        improtantNoticeTabYesterdayTv = (TextView) findViewById(R.id.improtant_notice_tab_yesterday_tv);
        improtantNoticeTabMoreImg = (ImageView) findViewById(R.id.improtant_notice_tab_more_img);
        improtantNoticeTabMoreTv = (TextView) findViewById(R.id.improtant_notice_tab_more_tv);
        improtantNoticeTabLine = findViewById(R.id.improtant_notice_tab_line);
        improtantNoticeFooter = (RelativeLayout) findViewById(R.id.improtant_notice_footer);
        addNoticeRel = (RelativeLayout) findViewById(R.id.add_notice_rel);
        seeNoticeRel = (RelativeLayout) findViewById(R.id.see_notice_rel);

        improtantNoticeViewpager = (ViewPager) findViewById(R.id.improtant_notice_viewpager);

        TodayMsgNotifyFragement today = new TodayMsgNotifyFragement();
        YesterdayNotifyFragement yseterday = new YesterdayNotifyFragement();
        NotifyFragment all = new NotifyFragment();
        fragments.add(today);
        fragments.add(yseterday);
        fragments.add(all);

        // initLineView sets offset and bmWidth, which the page listener built in initEvent reads
        // once when it is created, so this must have run before initEvent.
        initLineView();
        initViewpager();
        initTab();
        titel.setText("消息通知");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (improtantNoticeViewpager != null) {
            // Reselects the page last recorded by onPageSelected when the screen comes back to the
            // front.
            improtantNoticeViewpager.setCurrentItem(currentItem);
            Log.e("当前位置====", currentItem + "");
        }
    }

    private void initLineView() {
        //获取分辩率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Worked example: screenW 1080 gives bmWidth 360 and offset (360 - 360) / 2 = 0; integer
        // division drops any remainder, so 1081 also gives 360.
        int screenW = dm.widthPixels;
        bmWidth = screenW / 3;
        offset = (screenW / 3 - bmWidth) / 2;
        // The cast requires the underline's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) improtantNoticeTabLine.getLayoutParams();
        params.width = bmWidth;
        params.leftMargin = offset;
        improtantNoticeTabLine.setLayoutParams(params);
    }

    private void initViewpager() {
        // The adapter's constructor also assigns the list it receives to fragments, which here is
        // the same list.
        improtantNoticeViewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
    }

    private void initTab() {
        // Each tab only moves the pager; recoloring and the underline move happen in
        // onPageSelected.
        improtantNoticeTabTodayLin.setOnClickListener(new MyOnClickListener(0));
        improtantNoticeTabYesterdayLin.setOnClickListener(new MyOnClickListener(1));
        improtantNoticeTabMoreLin.setOnClickListener(new MyOnClickListener(2));
    }

    @Override
    public void initData() {
        // roleMarker is read with getString and duties with get plus a cast; both default to an
        // empty string.
        String roleMarker = SPUtils.getString(this, "roleMarker", "");
        String duties = (String) SPUtils.get(ImportantNotifyActivity.this, "ORG_DUTIES", "");
        // The footer becomes visible when roleMarker is ABA or AB, or when duties equals any code
        // listed here; in every other case it is removed with GONE.
        if (!roleMarker.equals("ABA") && !roleMarker.equals("AB") && !"CYMR".equals(duties) && !"CYNTMR".equals(duties)
                && !"CYSN".equals(duties) && !"CYNTSN".equals(duties) && !"CYCK".equals(duties) && !"CYDR".equals(duties)
                && !"CYNDR".equals(duties) && !"CYITR".equals(duties) && !"CYNITR".equals(duties) && !"CYDCK".equals(duties)
                && !"CYBDCK".equals(duties) && !"CYNCMM".equals(duties) && !"CYNOTM".equals(duties) && !"CTMR".equals(duties)
                && !"CTNTMR".equals(duties) && !"CTSN".equals(duties) && !"CTNTSN".equals(duties) && !"CTDR".equals(duties)
                && !"CTNDR".equals(duties)&& !"CTGLR".equals(duties)&& !"CTCK".equals(duties)){
            improtantNoticeFooter.setVisibility(View.GONE);
        } else {
            improtantNoticeFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        addNoticeRel.setOnClickListener(this);
        seeNoticeRel.setOnClickListener(this);
        improtantNoticeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // X positions of tabs 1 and 2, fixed when the listener is created: with offset 0 and
            // bmWidth 360, one is 360 and two is 720.
            int one = offset * 2 + bmWidth;
            int two = one * 2;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Puts all three tabs back to the unselected look before the chosen one is
                // highlighted below.
                resetColor();
                switch (position) {
                    // Each case starts the animation at the x of the page being left (currentItem)
                    // and ends at the new tab; for example, going from page 2 to page 0 animates
                    // from 720 to 0.
                    case 0:
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);

                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        }
                        improtantNoticeTabTodayImg.setImageResource(R.mipmap.jinri1);
                        improtantNoticeTabTodayTv.setTextColor(getResources().getColor(R.color.txt_red));
                        break;
                    case 1:
                        if (currentItem == 0) {
                            // Tab 0's x appears as offset here and as 0 in case 0; the two agree
                            // because offset computes to 0.
                            animation = new TranslateAnimation(offset, one, 0, 0);

                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        }
                        improtantNoticeTabYesterdayImg.setImageResource(R.mipmap.zuori1);
                        improtantNoticeTabYesterdayTv.setTextColor(getResources().getColor(R.color.txt_red));
                        break;
                    case 2:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(offset, two, 0, 0);

                        } else if (currentItem == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        }
                        improtantNoticeTabMoreImg.setImageResource(R.mipmap.gengduo1);
                        improtantNoticeTabMoreTv.setTextColor(getResources().getColor(R.color.txt_red));
                        break;
                }
                // Updated only after the switch, because the switch reads currentItem as the page
                // being left.
                currentItem = position;
                Log.e("位置==", currentItem + "");
                improtantNoticeViewpager.setCurrentItem(currentItem);
                //表示动画完成后停留在结束位置
                animation.setFillAfter(true);
                //设置动画播放的时间
                animation.setDuration(100);
                // The translation moves only the drawing, while the layout margin stays at offset,
                // so each later animation starts from the x of the previous tab.
                improtantNoticeTabLine.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /** viewpaer中的物理实体View自动更新的方法*/
    private void upDataFragement(ViewPager pager, int position, View newView) {

        ((FrameLayout) pager.getChildAt(position)).removeAllViews();
        ((FrameLayout) pager.getChildAt(position)).addView(newView);

    }

    /**
     * Sets every tab to its unselected icon and the default text color.
     */
    private void resetColor() {
        improtantNoticeTabTodayImg.setImageResource(R.mipmap.jinri2);
        improtantNoticeTabTodayTv.setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        improtantNoticeTabYesterdayImg.setImageResource(R.mipmap.zuori2);
        improtantNoticeTabYesterdayTv.setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        improtantNoticeTabMoreImg.setImageResource(R.mipmap.gengduo2);
        improtantNoticeTabMoreTv.setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color));
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_notice_rel:
                startActivity(new Intent(this, AddImportNotifyActivity.class));
                break;
            case R.id.see_notice_rel:
                startActivity(new Intent(this, NotifyReleaseRecordActivity.class));
                break;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * Fixed tab position given by initTab; a click moves the pager to this page.
         */
        public MyOnClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            improtantNoticeViewpager.setCurrentItem(index);
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Replaces the activity's fragments field with the list passed in, and getCount and
         * getItem read that field.
         */
        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragment) {
            super(fm);

            fragments = fragment;
        }

        @Override
        public int getCount() {
            // Page count and order follow fragments, so adding a page also needs a tab and an
            // animation case in onPageSelected.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
