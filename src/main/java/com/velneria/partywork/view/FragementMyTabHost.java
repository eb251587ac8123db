package com.velneria.partywork.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs are support Fragments shown in a container elsewhere in the layout. Unlike
 * FragmentTabHost it hides the fragment of the tab left and shows the one chosen, so each tab
 * keeps its fragment, views and loaded data for the whole life of the screen.
 */
public class FragementMyTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;

    public FragementMyTabHost(Context context) {
        super(context, null);
    }

    public FragementMyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param containerId the view the tab fragments are put in
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    /** TabHost needs a TabWidget and an (unused, empty) tab content frame: made when missing. */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TabWidget tabs = new TabWidget(context);
        tabs.setId(android.R.id.tabs);
        tabs.setOrientation(TabWidget.HORIZONTAL);
        box.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout content = new FrameLayout(context);
            content.setId(android.R.id.tabcontent);
            box.addView(content, new LinearLayout.LayoutParams(0, 0));
        }
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        final Context context = mContext;
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // After a restart the fragment manager brings the old fragments back: reuse them.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
        keepIndicatorInWidget();
        if (mLastTab == null) {
            // No tab is showing yet: the first one added is.
            onTabChanged(info.tag);
        }
        if (info.fragment != null && info != mLastTab && !info.fragment.isHidden()) {
            mFragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
        }
    }

    /**
     * TabHost implementations differ in where addTab puts the indicator; the screens colour it
     * through getTabWidget().getChildAt(i), so a tab indicator left directly in this view is
     * moved into the TabWidget and made to select its tab.
     */
    private void keepIndicatorInWidget() {
        TabWidget widget = getTabWidget();
        View last = getChildAt(getChildCount() - 1);
        if (widget == null || widget.getChildCount() >= mTabs.size() || last == null
                || last.findViewById(android.R.id.tabs) != null) {
            return;
        }
        removeView(last);
        // The params it had in this view (full width, no weight) would leave the later tabs no room.
        widget.addView(last, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        final int index = mTabs.size() - 1;
        last.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null || newTab == mLastTab) {
            return;
        }
        // The host's TabHost may leave the indicators alone: mark the new tab's indicator selected.
        getTabWidget().setCurrentTab(mTabs.indexOf(newTab));
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
        ft.commitAllowingStateLoss();
    }
}
