/*
 * Lays out one content child with a header bar just above its top edge and a footer bar just below
 * its bottom edge, and reveals either bar by scrolling this view itself. onInterceptTouchEvent
 * takes a vertical drag away from the child only when the child cannot scroll further that way and
 * the matching listener is set. onTouchEvent then scrolls at half the finger's speed, and release
 * either starts a refresh with the bar pinned in view or springs back. mState blocks touch
 * handling until onHeaderRefreshComplete or onFooterRefreshComplete is called.
 */
package com.velneria.partywork.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one scrolling child (a list, grid or scroll view). Pulling down past the top shows the
 * header and, once released past it, asks for a refresh; pulling up past the end does the same
 * with the footer to load the next page. setLastLoad turns the footer off until setStartLoad.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * The values of mState; while it is not IDLE, neither bar can be pulled again.
     */
    private static final int IDLE = 0;
    private static final int HEADER_REFRESHING = 1;
    private static final int FOOTER_REFRESHING = 2;

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private LinearLayout mFooter;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    /**
     * 60dp. This is the height of both bars and the scroll distance at which releasing triggers a
     * refresh; a pull can go twice as far.
     */
    private int mBarHeight;
    private int mTouchSlop;

    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    /**
     * Set by setLastLoad; while true, canPullUp and release refuse the footer.
     */
    private boolean mLastLoad;
    private int mState = IDLE;
    private float mDownY;
    /**
     * mDownY is where the gesture began, for the touch-slop test; mLastY is the previous event's
     * y, used to scroll by increments.
     */
    private float mLastY;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // bar sizes its progress indicator from mBarHeight, so mBarHeight must be set first.
        mHeader = bar(context);
        // bar adds the progress bar first and the text second, which these indexes rely on.
        mHeaderProgress = (ProgressBar) mHeader.getChildAt(0);
        mHeaderText = (TextView) mHeader.getChildAt(1);
        mFooter = bar(context);
        mFooterProgress = (ProgressBar) mFooter.getChildAt(0);
        mFooterText = (TextView) mFooter.getChildAt(1);
        // content finds the child by identity, so the index of any child added later does not
        // matter.
        addView(mHeader, 0);
        addView(mFooter);
        resetTexts();
    }

    private LinearLayout bar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        int size = mBarHeight / 3;
        progress.setLayoutParams(new LayoutParams(size, size));
        progress.setVisibility(GONE);
        bar.addView(progress);
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(size / 2, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    /**
     * Returns the first child that is neither bar, or null; any further children are ignored.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's sizes as exact whatever the mode; the content gets the full height,
        // and the bars lie outside it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int barSpec = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeader.measure(widthSpec, barSpec);
        mFooter.measure(widthSpec, barSpec);
        View content = content();
        if (content != null) {
            content.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The child fills this view; the header sits just above it and the footer just below, so both
     * come into sight only as the view is scrolled.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Both bars lie outside the view's own bounds: scrollY -mBarHeight shows the whole header,
        // and +mBarHeight shows the whole footer.
        mHeader.layout(0, -mBarHeight, width, 0);
        View content = content();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        mFooter.layout(0, height, width, height + mBarHeight);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /** All pages are loaded: pulling up no longer asks for more. */
    public void setLastLoad() {
        mLastLoad = true;
        mFooterText.setText("已加载全部");
    }

    /** More pages remain: pulling up loads the next one again. */
    public void setStartLoad() {
        mLastLoad = false;
        mFooterText.setText("上拉加载更多");
    }

    public void onHeaderRefreshComplete() {
        // Clears only its own state, so completing the other bar does not end a refresh in
        // progress; the texts and scroll are reset either way.
        if (mState == HEADER_REFRESHING) {
            mState = IDLE;
        }
        resetTexts();
        scrollSmoothly(0);
    }

    public void onFooterRefreshComplete() {
        if (mState == FOOTER_REFRESHING) {
            mState = IDLE;
        }
        resetTexts();
        scrollSmoothly(0);
    }

    private void resetTexts() {
        mHeaderProgress.setVisibility(GONE);
        mFooterProgress.setVisibility(GONE);
        mHeaderText.setText("下拉刷新");
        mFooterText.setText(mLastLoad ? "已加载全部" : "上拉加载更多");
    }

    private boolean canPullDown(View content) {
        // canScrollVertically(-1) being false means the child is already at its top.
        return mHeaderListener != null && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        return mFooterListener != null && !mLastLoad && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh, gestures stay with the child.
        if (mState != IDLE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = content();
                // The slop is measured from the down point. A downward drag past the slop with the
                // child at its top, or an upward one with the child at its end, takes the gesture.
                // mLastY is set so the first move in onTouchEvent does not jump by the slop.
                if ((dy > mTouchSlop && canPullDown(content)) || (dy < -mTouchSlop && canPullUp(content))) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh, this view consumes its own touches, so no new pull starts.
        if (mState != IDLE) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps later moves coming when no child took the down.
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving the drag adds resistance: moving the finger 40px down lowers scrollY by
                // 20.
                int offset = getScrollY() - (int) ((ev.getY() - mLastY) / 2);
                mLastY = ev.getY();
                View content = content();
                // Only an allowed direction gets range, up to two bar heights; with a 120px bar a
                // pull down stops at -240, and a disallowed direction stays at 0.
                int min = canPullDown(content) ? -mBarHeight * 2 : 0;
                int max = canPullUp(content) ? mBarHeight * 2 : 0;
                scrollTo(0, Math.max(min, Math.min(max, offset)));
                // The text switches once the scroll passes one bar height.
                if (getScrollY() < 0) {
                    mHeaderText.setText(getScrollY() <= -mBarHeight ? "松开刷新" : "下拉刷新");
                } else if (getScrollY() > 0) {
                    mFooterText.setText(getScrollY() >= mBarHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        // mState is set before the listener runs, so the listener's completion call can return the
        // view to IDLE.
        if (getScrollY() <= -mBarHeight && mHeaderListener != null) {
            mState = HEADER_REFRESHING;
            mHeaderProgress.setVisibility(VISIBLE);
            mHeaderText.setText("正在刷新...");
            scrollSmoothly(-mBarHeight);
            mHeaderListener.onHeaderRefresh(this);
        } else if (getScrollY() >= mBarHeight && mFooterListener != null && !mLastLoad) {
            mState = FOOTER_REFRESHING;
            mFooterProgress.setVisibility(VISIBLE);
            mFooterText.setText("正在加载...");
            scrollSmoothly(mBarHeight);
            mFooterListener.onFooterRefresh(this);
        } else {
            // A pull shorter than one bar height just springs back.
            resetTexts();
            scrollSmoothly(0);
        }
    }

    private void scrollSmoothly(int target) {
        // Animates scrollY from its current value to target over 200ms, calling scrollTo on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
