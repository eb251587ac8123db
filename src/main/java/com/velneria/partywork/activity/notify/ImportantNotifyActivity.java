/*
 * Shows three notice pages (today, yesterday, more) in a ViewPager under a row of three tabs with
 * a sliding underline, plus a footer with add and record buttons that only some roles can see.
 * initView finds the views, builds the three fragments in tab order, sizes the underline to a
 * third of the screen and makes each tab click move the pager. initEvent registers the page
 * listener that recolours the tabs and slides the underline. That listener and onResume share
 * currentItem, the last selected page index. initEvent and initData use views found in initView,
 * so initView must run first.
 */
package com.velneria.partywork.activity.notify;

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
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.fragement.NotifyFragment;
import com.velneria.partywork.fragement.TodayMsgNotifyFragement;
import com.velneria.partywork.fragement.YesterdayNotifyFragement;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

public class ImportantNotifyActivity extends IBaseActivity implements View.OnClickListener {
    private List<View> listViews;
    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout addNoticeRel;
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
    private RelativeLayout seeNoticeRel;
    private ViewPager improtantNoticeViewpager;
    /**
     * Left margin of the underline, set in initLineView; it is also the underline's x position for
     * page 0 in the slide animations.
     */
    private int offset = 0;// 动画图片偏移量

    /**
     * Index of the selected page (0 today, 1 yesterday, 2 more); only onPageSelected changes it,
     * and onResume and the animation start point read it.
     */
    private int currentItem = 0;// 当前页卡编号
    /**
     * Rebuilt on each page change; it is a field so each branch of onPageSelected can assign it
     * and the shared code after the switch can start it.
     */
    private Animation animation;

    /**
     * Underline width in pixels, one third of the screen width.
     */
    private int bmWidth;// 动画图片宽度

    /**
     * Pages in tab order; an index here matches the tab index given to MyOnClickListener and the
     * position passed to onPageSelected.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_important;
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        titel = findViewById(R.id.titel);
        improtantNoticeHeader = findViewById(R.id.improtant_notice_header);
        improtantNoticeTabTodayLin = findViewById(R.id.improtant_notice_tab_today_lin);
        improtantNoticeTabYesterdayLin = findViewById(R.id.improtant_notice_tab_yesterday_lin);
        improtantNoticeTabMoreLin = findViewById(R.id.improtant_notice_tab_more_lin);
        improtantNoticeTabTodayImg = findViewById(R.id.improtant_notice_tab_today_img);
        improtantNoticeTabTodayTv = findViewById(R.id.improtant_notice_tab_today_tv);
        improtantNoticeTabYesterdayImg = findViewById(R.id.improtant_notice_tab_yesterday_img);
        improtantNoticeTabYesterdayTv = findViewById(R.id.improtant_notice_tab_yesterday_tv);
        improtantNoticeTabMoreImg = findViewById(R.id.improtant_notice_tab_more_img);
        improtantNoticeTabMoreTv = findViewById(R.id.improtant_notice_tab_more_tv);
        improtantNoticeTabLine = findViewById(R.id.improtant_notice_tab_line);
        improtantNoticeFooter = findViewById(R.id.improtant_notice_footer);
        addNoticeRel = findViewById(R.id.add_notice_rel);
        seeNoticeRel = findViewById(R.id.see_notice_rel);
        improtantNoticeViewpager = findViewById(R.id.improtant_notice_viewpager);
        // New fragments are added below in tab order, and that order must match the indices 0, 1
        // and 2 used in initTab and onPageSelected.
        TodayMsgNotifyFragement todayFragement = new TodayMsgNotifyFragement();
        YesterdayNotifyFragement yesterdayFragement = new YesterdayNotifyFragement();
        NotifyFragment notifyFragment = new NotifyFragment();


        //todaynofity, yesterdaynotify, morenotify
        fragments.add(todayFragement);
        fragments.add(yesterdayFragement);
        fragments.add(notifyFragment);
        // The fragments list must be filled before initViewpager, because the adapter takes its
        // count and items straight from it.
        initLineView();
        initViewpager();
        initTab();
        titel.setText("消息通知");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-selects the remembered page on return to the screen; the null check skips this if the
        // pager has not been found yet.
        if (improtantNoticeViewpager != null) {
            improtantNoticeViewpager.setCurrentItem(currentItem);
            Log.e("当前位置====", currentItem + "");
        }
    }

    private void initLineView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: a screen 1080 px wide gives bmWidth 360.
        bmWidth = screenW / 3;
        // The underline is exactly one tab wide, so this works out to 0 and the underline starts
        // at the left edge.
        offset = (bmWidth - bmWidth) / 2;
        // The cast needs the underline's parent to be a LinearLayout; width and margin are written
        // back through setLayoutParams so the layout applies them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) improtantNoticeTabLine.getLayoutParams();
        params.width = bmWidth;
        params.leftMargin = offset;
        improtantNoticeTabLine.setLayoutParams(params);
    }

    private void initViewpager() {
        improtantNoticeViewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
    }

    private void initTab() {
        // Each tab only moves the pager; the colour and underline changes then happen in
        // onPageSelected.
        improtantNoticeTabTodayLin.setOnClickListener(new MyOnClickListener(0));
        improtantNoticeTabYesterdayLin.setOnClickListener(new MyOnClickListener(1));
        improtantNoticeTabMoreLin.setOnClickListener(new MyOnClickListener(2));
    }


    @Override
    public void initData() {
        // Both values come from preferences; if nothing is stored they fall back to an empty
        // string and 0.
        String orgDuties = LKPrefUtil.getString("ORG_DUTIES", "");
        int roleType = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR, 0);
        // The footer with the add and record buttons shows if the role is city or county, or if
        // the duty code equals one of the listed values; equals is called on the literals, so a
        // null duty string just fails each test.
        if (roleType == InfoFinlist.ROLE_TYPE_CITY || roleType == InfoFinlist.ROLE_TYPE_COUNTY || "CYMR".equals(orgDuties) || "CYNTMR".equals(orgDuties) || "CYSN".equals(orgDuties) || "CYNTSN".equals(orgDuties) ||
                "CYCK".equals(orgDuties)
                || "CYDR".equals(orgDuties) || "CYNDR".equals(orgDuties)
                || "CYITR".equals(orgDuties) || "CYNITR".equals(orgDuties) || "CYDCK".equals(orgDuties) || "CYBDCK".equals(orgDuties)
                || "CYNCMM".equals(orgDuties) || "CYNOTM".equals(orgDuties) || "CTMR".equals(orgDuties) || "CTNTMR".equals(orgDuties)
                || "CTSN".equals(orgDuties) || "CTNTSN".equals(orgDuties) || "CTDR".equals(orgDuties) || "CTNDR".equals(orgDuties)
                || "CTGLR".equals(orgDuties) || "CTCK".equals(orgDuties)) {
            improtantNoticeFooter.setVisibility(View.VISIBLE);
        } else {
            improtantNoticeFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        // All three views share this activity's onClick, which picks the action by view id.
        back.setOnClickListener(this);
        addNoticeRel.setOnClickListener(this);
        seeNoticeRel.setOnClickListener(this);
        improtantNoticeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // These initialisers run once, when the listener is created, so they use offset and
            // bmWidth as initLineView left them. Example: bmWidth 360 and offset 0 give one = 360
            // and two = 720, the underline x for pages 1 and 2.
            int one = offset * 2 + bmWidth;// 页卡1 -> 页卡2 偏移量
            int two = one * 2;// 页卡1 -> 页卡3 偏移量

            @Override
            public void onPageSelected(int position) {
                // Every tab goes back to its unselected icon and colour, then the case below
                // highlights only the new page's tab.
                resetColor();
                switch (position) {
                    //今天
                    case 0:
                        // The start x depends on the page being left, read from currentItem before
                        // it is overwritten below; e.g. going from page 2 to 0 slides from 720 to
                        // 0 with the example widths.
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
                // Updated only after the switch, because every case needs the old page as the
                // animation start.
                currentItem = position;
                Log.e("位置==", currentItem + "");
                improtantNoticeViewpager.setCurrentItem(currentItem);
                // Fill-after keeps the underline drawn at the end x, because a TranslateAnimation
                // does not move the view's layout position.
                animation.setFillAfter(true);// 图片停在动画结束位置
                animation.setDuration(100);// 设置动画时间为100毫秒
                improtantNoticeTabLine.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }



    private void upDataFragement(ViewPager viewPager, int position, View currentView) {
        //获得position位置的Frame
        FrameLayout frameLayout = (FrameLayout) viewPager.getChildAt(position);

        //清除之前的内容
        frameLayout.removeAllViews();

        //添加当前的最新图片
        frameLayout.addView(currentView);
    }

    /**
     * 重置图标和字体颜色
     */
    private void resetColor() {

        improtantNoticeTabTodayImg.setImageResource(R.mipmap.jinri2);
        improtantNoticeTabTodayTv.setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        improtantNoticeTabYesterdayImg.setImageResource(R.mipmap.zuori2);
        improtantNoticeTabYesterdayTv.setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        improtantNoticeTabMoreImg.setImageResource(R.mipmap.gengduo2);
        improtantNoticeTabMoreTv.setTextColor(getResources().getColor(R.color.timetimepicker_default_text_color));
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this tab selects, fixed when the listener is constructed.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View arg0) {
            improtantNoticeViewpager.setCurrentItem(index);
        }
    }

    //适配器
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            // Stores the passed list in the activity's fragments field, which getCount and getItem
            // read; initViewpager passes that same list.
            ImportantNotifyActivity.this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the three clicks registered in initEvent, chosen by view id.
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            // Opens the list of notices released earlier.
            case R.id.see_notice_rel:
                Intent intent1 = new Intent(ImportantNotifyActivity.this, NotifyReleaseRecordActivity.class);
                startActivity(intent1);
                break;
            // Opens the screen for writing a new notice.
            case R.id.add_notice_rel:
                Intent intent = new Intent(ImportantNotifyActivity.this, AddImportNotifyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void updateUI(Message msg) {

    }
}
