/*
 * Shows two swipeable pages, the user's questions and the replies to questions, under a tab bar,
 * with a back button in the top bar. initView fills the titles list, builds a pager adapter over
 * two new fragments and links the TabLayout to the ViewPager. The inner adapter reads its page
 * titles from the activity's titles field. After the link is made, setIndicator is queued to
 * reshape the tabs by reflection on the TabLayout's private tab strip.
 */
package com.velneria.partywork.activity.problemechowall.question;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.fragement.question.myechowall.MyQuestionFragment;
import com.velneria.partywork.fragement.question.myechowall.QuestionReplyFragment;
import com.velneria.partywork.view.JniTopBar;

import java.lang.reflect.Field;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 我的回音墙
 */
@LKContentView(R.layout.activity_my_echowall)
public class MyEchoWallActivity extends PartyBaseActivity {

  @LKViewInject(R.id.top_echowall_bar)
  private JniTopBar                                 top_echowall_bar;
  @LKViewInject(R.id.tab_echowall_title)
  private TabLayout                                 tab_echowall_title;
  @LKViewInject(R.id.vp_echowall_container)
  private ViewPager                                 vp_echowall_container;
  /**
   * Page titles in pager order. Entry i must match fragment i in the adapter, because getPageTitle
   * looks titles up by position.
   */
  private java.util.List<String>                    titles;

  @Override
  protected void initView()
  {
    super.initView();
    titles = new ArrayList<>();
    top_echowall_bar.setTitle(getResources().getString(R.string.string_my_question_echowall));
    top_echowall_bar.setEventInterface(new JniTopBar.EventInterface() {
      @Override
      public void leftOnClick()
      {
        finish();
      }

      @Override
      public void rightOnClick()
      {

      }
    });

    tab_echowall_title.addTab(tab_echowall_title.newTab()
        .setText(getResources().getString(R.string.string_my_question)));
    tab_echowall_title.addTab(tab_echowall_title.newTab()
        .setText(getResources().getString(R.string.string_question_reply)));

    // The order of fragments here sets the page order: position 0 is the question list and
    // position 1 is the replies.
    ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();
    mListFragments.add(new MyQuestionFragment());
    mListFragments.add(new QuestionReplyFragment());

    FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
        mListFragments);
    // These are filled before setupWithViewPager, which builds its tabs from the adapter's
    // getPageTitle, so the titles must already be in place by then.
    titles.add(getResources().getString(R.string.string_my_question));
    titles.add(getResources().getString(R.string.string_question_reply));

    vp_echowall_container.setAdapter(mFragmentAdapter);

    tab_echowall_title.setupWithViewPager(vp_echowall_container);
    // Queued with post so the margin change runs on a later turn of the UI thread, after initView
    // has returned.
    tab_echowall_title.post(new Runnable() {
      @Override public void run()
      {
        setIndicator(tab_echowall_title,60,60);
      }
    });
  }

  /**
   * Gives each tab view in the TabLayout's private mTabStrip zero padding, an equal weighted share
   * of the width and fixed side margins. If that field does not exist, it returns and leaves the
   * tabs as they are. Margins are dip converted with the system display metrics, so 60 dip on a
   * density 3.0 screen becomes 180 px on each side.
   */
  public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
    Class<?> tabLayout = tabs.getClass();
    Field tabStrip = null;
    try {
      tabStrip = tabLayout.getDeclaredField("mTabStrip");
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
      return;
    }

    tabStrip.setAccessible(true);
    LinearLayout llTab = null;
    try {
      llTab = (LinearLayout) tabStrip.get(tabs);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
    int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

    for (int i = 0; i < llTab.getChildCount(); i++) {
      View child = llTab.getChildAt(i);
      child.setPadding(0, 0, 0, 0);
      // Width 0 with weight 1 splits the strip evenly among the tabs, and the margins are then
      // taken out of each share.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
      params.leftMargin = left;
      params.rightMargin = right;
      child.setLayoutParams(params);
      child.invalidate();
    }
  }

  @Override
  protected void initData()
  {
  }

  /**
   * This is an inner class, not a static one, so getPageTitle can read the outer titles list.
   * getCount follows the fragment list, so titles needs at least that many entries.
   */
  class FragmentAdapter extends FragmentPagerAdapter {

    private java.util.List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, java.util.List<Fragment> mFragments)
    {
      super(fm);
      this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position)
    {
      return mFragments.get(position);
    }

    @Override
    public int getCount()
    {
      return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
      return titles.get(position);
    }
  }

}
