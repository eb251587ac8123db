/*
 * A ListView with a pull-to-refresh header row and a load-more footer row. The header is a
 * zero-height row whose layout height follows the finger; releasing it at or past the ready height
 * calls startRefresh, which holds the header at that height and calls onRefresh. The caller's
 * stopRefresh animates it back to 0. The footer is added on the first setAdapter; a footer tap or
 * the list coming to rest on its last row calls startLoadMore, and the caller's stopLoadMore
 * resets it. mRefreshing and mLoadingMore are shared between the two: no load-more starts during a
 * refresh, and no drag starts while refreshing.
 */
package com.velneria.partywork.view.SmoothListView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more at the bottom. The refresh header is the first
 * header view, so item positions given to an OnItemClickListener start at 1.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told when the user asks for fresh data (pull down) or for the next page (list end reached).
     */
    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Drag resistance: a 90 px pull grows the header by 90 / 1.8 = 50 px.
     */
    private static final float DRAG_RATE = 1.8f;

    private ISmoothListViewListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * Pixel height (60 dp) at or above which a release starts a refresh; the header is also held
     * at this height while refreshing.
     */
    private int mHeaderReadyHeight;

    private LinearLayout mFooter;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    private boolean mFooterAdded;

    /**
     * -1 means no gesture is in progress. A MOVE without a DOWN first takes its own Y as the
     * start, so its dy is 0.
     */
    private float mLastY = -1;

    public SmoothListView(Context context) {
        super(context);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderReadyHeight = dp(60);
        mHeader = row(context);
        mHeaderProgress = (ProgressBar) mHeader.getChildAt(0);
        mHeaderText = (TextView) mHeader.getChildAt(1);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderText.setVisibility(View.GONE);
        // Passing false makes the row unselectable. Because it is added first, it stays the list's
        // position 0.
        addHeaderView(mHeader, null, false);

        mFooter = row(context);
        mFooterProgress = (ProgressBar) mFooter.getChildAt(0);
        mFooterText = (TextView) mFooter.getChildAt(1);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        showFooterIdle();
        // The list keeps a single scroll listener, so a later setOnScrollListener call replaces
        // this one and scroll-to-end load-more no longer fires.
        super.setOnScrollListener(this);
    }

    /**
     * init reads the children by index, so the progress bar must stay at 0 and the text at 1.
     */
    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar progress = new ProgressBar(context);
        progress.setLayoutParams(new LinearLayout.LayoutParams(dp(20), dp(20)));
        progress.setVisibility(View.GONE);
        row.addView(progress);
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(dp(8), 0, 0, 0);
        row.addView(text);
        return row;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 60 dp at density 2.75 is 165 + 0.5 = 165.5, which truncates
        // to 165.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be in place before the adapter is set, or older releases ignore it.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
            // Applies any setLoadMoreEnable value given before the footer existed.
            showFooter(mLoadMoreEnable);
        }
        super.setAdapter(adapter);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) {
            // Collapses the header at once, without animation.
            setHeaderHeight(0);
        }
    }

    /**
     * Shows or hides the load-more row; callers switch it off once the last page has arrived.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) {
            // Clearing the flag keeps a load that never got stopLoadMore from blocking the footer
            // once it is enabled again.
            mLoadingMore = false;
        }
        showFooter(enable);
        showFooterIdle();
    }

    /** A list keeps room for a hidden footer row, so a hidden footer also gets no height. */
    private void showFooter(boolean shown) {
        ViewGroup.LayoutParams lp = mFooter.getLayoutParams();
        lp.height = shown ? dp(50) : 0;
        mFooter.setLayoutParams(lp);
        mFooter.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        mFooterText.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
        }
        // Runs even when no refresh was active, so it also collapses a partly dragged header.
        animateHeaderTo(0);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        showFooterIdle();
    }

    private void showFooterIdle() {
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("查看更多");
    }

    private void startLoadMore() {
        // The one gate for both footer taps and reaching the end: one load at a time, and none
        // during a refresh.
        if (!mLoadMoreEnable || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
        // Animates from the released height, which may be larger, down to the ready height.
        animateHeaderTo(mHeaderReadyHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private int getHeaderHeight() {
        return mHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Clamps at 0, because an upward drag can push the sum below zero.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        // A list measures a row of height 0 by its content: with nothing shown it is 0 high.
        mHeaderText.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
        // While refreshing, the label keeps its refreshing text instead of the pull and release
        // prompts.
        if (!mRefreshing) {
            mHeaderText.setText(lp.height >= mHeaderReadyHeight ? "松开刷新" : "下拉刷新");
        }
    }

    private void animateHeaderTo(int target) {
        // Starts from the current height. Each frame goes through setHeaderHeight, which also
        // updates the label and text visibility.
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A drag is taken only with the top row showing and the header already open or the
                // finger moving down. Returning true keeps the list from scrolling as well.
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (dy / DRAG_RATE));
                    // Keeps the header pinned at the top while it resizes.
                    setSelection(0);
                    return true;
                }
                break;
            // UP, CANCEL and any other action end the gesture here.
            default:
                mLastY = -1;
                if (mRefreshEnable && !mRefreshing && getHeaderHeight() > 0) {
                    // With a ready height of 165 px, a release at 170 px refreshes and a release
                    // at 100 px collapses.
                    if (getHeaderHeight() >= mHeaderReadyHeight) {
                        startRefresh();
                    } else {
                        animateHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header and the footer, so count - 1 is the footer. The second
        // test needs at least one adapter row: with 0 items, the count of 2 equals 1 + 1 and
        // nothing loads.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
