/*
 * Shows two swipeable pages, built from ObligatoryFragment and ElectiveFragment, under a tab
 * strip, and uploads stored study time whenever the screen pauses. initData pairs the titles list
 * with the fragment list by index for the inner adapter, then posts setIndicator to narrow each
 * tab. onPause reads two stored time counters and caps or skips each by size, and recordTime posts
 * each one to the server. Only a success reply clears the matching counter, so a failed or
 * rejected upload leaves it to be sent again on a later pause.
 */
package com.velneria.partywork.activity.learn;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.SubmitSuccessObj;
import com.velneria.partywork.fragement.learn.ElectiveFragment;
import com.velneria.partywork.fragement.learn.ObligatoryFragment;
import com.velneria.partywork.inter.RefreshDataInterface;
import com.velneria.partywork.util.SystemUtil;
import com.velneria.partywork.view.JniTopBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKPrefUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 类描述：党员学习界面
 */
@LKContentView(R.layout.activity_party_learn)
public class PartyLearnActivity extends PartyBaseActivity {

    //头布局
    @LKViewInject(R.id.rl_apl_top)
    private JniTopBar rl_apl_top;

    //标题
    @LKViewInject(R.id.tab_apl_title)
    private TabLayout tab_apl_title;

    //fragment  ViewPager
    @LKViewInject(R.id.vp_apl_container)
    private ViewPager vp_apl_container;

    /**
     * Read by FragmentAdapter.getPageTitle, so entry i must stay the title of fragment i; filled
     * in initData before the adapter is attached.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        rl_apl_top.setTitle(getResources().getString(R.string.string_paty_member_learn));
        // The left button closes the screen; the right button has no action.
        rl_apl_top.setEventInterface(new JniTopBar.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void initData() {
        titles.add(getResources().getString(R.string.string_paty_member_obligatory));
        titles.add(getResources().getString(R.string.string_paty_member_elective));
        List<Fragment> list = new ArrayList<>();
        list.add(new ObligatoryFragment());
        list.add(new ElectiveFragment());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        // The tabs take their labels from getPageTitle, which reads titles by the same index as
        // the fragment list.
        tab_apl_title.setupWithViewPager(vp_apl_container);
        vp_apl_container.setAdapter(adapter);
        // Posted to the tab strip's message queue so the margin change runs after the current pass
        // rather than while initData is still setting the pager up.
        tab_apl_title.post(new Runnable() {
            @Override
            public void run() {
                // Each tab gets 50 dp of margin on both its left and right side.
                setIndicator(tab_apl_title, 50, 50);
            }
        });
    }

    /**
     * 反射方法设置TableLayout底部指示线长度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private child strip by field name. getDeclaredField searches only the
        // exact runtime class, and when the field is not found the method returns with the tabs
        // unchanged.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        // Needed because the field is private; without it, get throws IllegalAccessException.
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dips are converted with the system display metrics, and the cast drops any fraction; for
        // example, 50 dp at density 2.0 gives 100 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        // Every tab view loses its padding, gets an equal share of the strip width (width 0,
        // weight 1), and is then inset by the two margins, which shrinks the tab and the indicator
        // drawn under it.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * FragmentPagerAdapter
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Holds the caller's list as passed; getCount and getItem index into it directly, so valid
         * positions run from 0 to size-1.
         */
        private List<Fragment> mFragments;

        public FragmentAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The upload runs on every pause, including when another screen only covers this one, not
        // just when the screen closes.
        bxAndxxRecordTime();
    }

    //上传必修课和选修课学习时长
    private void bxAndxxRecordTime() {
        // A stored value of 0, which is also the default when nothing is saved, skips the upload.
        long operationBxTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_REQUIRED_COURSE_TIME, 0L);
        if (operationBxTime > 0) {
            // Dividing by 60 gives whole minutes if the counter is in seconds, as the 2*60*60 cap
            // assumes. For example, 9000 gives 150, so 7200 is sent; 300 gives 5, so 300 is sent
            // unchanged; 45 gives 0, so nothing is sent and the value stays stored.
            long diff = operationBxTime / 60;
            if (diff >= 120) {//必修课程学习时长
                //两小时
                recordTime("RC", 2 * 60 * 60);
            } else if (diff >= 1) {
                recordTime("RC", operationBxTime);
            }
        }
        // The elective counter follows the same rule, and both uploads can start in one pause and
        // complete independently.
        long operationXxTime = LKPrefUtil.getLong(LKOtherFinalList.OPERATION_ELECTIVE_COURSE_TIME, 0L);
        if (operationXxTime > 0) {
            long diff = operationXxTime / 60;
            if (diff >= 120) {//选修课程学习时长
                //两小时
                recordTime("EC", 2 * 60 * 60);
            } else if (diff >= 1) {
                recordTime("EC", operationXxTime);
            }
        }
    }

    public void recordTime(final String learningType, long diff) {
        // A missing session id is sent as an empty string, and the server's status reply then
        // decides the outcome.
        String sessionId = LKPrefUtil.getString(InfoFinlist.SESSIONID, "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("SESSIONID", sessionId);
        params.put("app", "Android");
        params.put("learningType", learningType);
        params.put("diff", diff);
        params.put("version", "" + SystemUtil.checkVersionCode());
        params.put("device", SystemUtil.getSystemModel());
        // The false flag sits in the slot that the list screen fills with isShowProgress, so this
        // upload runs without a progress display.
        LKHttp.post("http://203.0.113.10:8087/wn/mobile/submitLearningStatistics", params, SubmitSuccessObj.class, new BaseCallBack<SubmitSuccessObj>(this) {
            @Override
            public void onSuccess(String url, SubmitSuccessObj response) {
                super.onSuccess(url, response);
                if (null == response) {
                    return;
                }
                int status = response.getStatus();
                String msg = response.getMsg();
                switch (status) {
                    case StatusUtils.REQUEST_SUCCESS:
                        // learningType picks the counter to clear: "RC" clears the required-course
                        // key and any other value clears the elective one. Clearing only here
                        // keeps the time stored for another try after a failure.
                        if (TextUtils.equals(learningType, "RC")) {
                            LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_REQUIRED_COURSE_TIME);
                        } else {
                            LKPrefUtil.clearSP(LKOtherFinalList.OPERATION_ELECTIVE_COURSE_TIME);
                        }
                        // Notifies whatever listener is held by the shared RefreshDataInterface
                        // instance, if one is set, passing null as data.
                        RefreshDataInterface.RefreshData mRefresh = RefreshDataInterface.getInstance().getmRefresh();
                        if (null != mRefresh) {
                            mRefresh.onRefreshData(null);
                        }
                        break;
                    // An expired login shows a toast and logs the user out; the counter stays
                    // stored.
                    case StatusUtils.LOGIN_OVERTIME://用户登录过期时
                        LKToastUtil.showToastShort(getResources().getString(R.string.string_login_overtime) + "");
                        PartyApplication.getInstance().exitLogin();
                        break;
                    case StatusUtils.REQUEST_ABNORMAL:
                        LKToastUtil.showToastShort(msg);
                        break;
                }
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                super.onFailure(url, isLoad, msg);
                // Nothing is cleared here, so the same time is sent again on the next pause.
                LKToastUtil.showToastShort(getResources().getString(R.string.string_network_anomaly) + "");
            }
        }, false, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
    }
}
