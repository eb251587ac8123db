package com.velneria.partywork.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.velneria.partywork.R;

/**
 * Wraps the chat list. Pulling down while the list is at its top (OnListViewTopListener) reveals
 * a header above it; letting go past the header's height keeps the header showing "loading" and
 * asks the OnRefreshAdapterDataListener for older messages. The owner closes the header again with
 * setTopViewInitialize(false) once they are in.
 * <p>
 * Pulls are accepted while the header is in its initial state (setTopViewInitialize(true)), or
 * after it has been closed if setIsCloseTopAllowRefersh(true). With
 * setHasbottomViewWithoutscroll(true) the list may also be dragged up a little at its bottom
 * (OnListViewBottomListener) and springs back; that loads nothing.
 */
public class ECPullDownView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;
    private static final int SCROLL_DURATION = 250;

    private final LinearLayout mTopView;
    private final TextView mTopText;
    private final ProgressBar mTopProgress;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mTopViewHeight;

    private OnListViewTopListener mOnListViewTopListener;
    private OnListViewBottomListener mOnListViewBottomListener;
    private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;

    private boolean mTopViewInitialize = true;
    private boolean mIsCloseTopAllowRefersh = true;
    private boolean mHasbottomViewWithoutscroll;
    private boolean mRefreshing;

    private int mMode = MODE_NONE;
    private float mDownY;

    public ECPullDownView(Context context) {
        this(context, null);
    }

    public ECPullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECPullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTopViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());

        mTopView = new LinearLayout(context);
        mTopView.setOrientation(LinearLayout.HORIZONTAL);
        mTopView.setGravity(Gravity.CENTER);
        mTopProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTopProgress.setVisibility(View.GONE);
        mTopText = new TextView(context);
        mTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTopText.setPadding(mTopViewHeight / 5, 0, 0, 0);
        mTopText.setText(R.string.util_pull_down_load);
        mTopView.addView(mTopProgress);
        mTopView.addView(mTopText);
        addView(mTopView, new LayoutParams(LayoutParams.MATCH_PARENT, mTopViewHeight));
    }

    public void setOnListViewTopListener(OnListViewTopListener listener) {
        this.mOnListViewTopListener = listener;
    }

    public void setOnListViewBottomListener(OnListViewBottomListener listener) {
        this.mOnListViewBottomListener = listener;
    }

    public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener) {
        this.mOnRefreshAdapterDataListener = listener;
    }

    /**
     * true puts the header in its initial "pull to load" state; false ends a load in progress and
     * slides the header away.
     */
    public void setTopViewInitialize(boolean initialize) {
        this.mTopViewInitialize = initialize;
        mRefreshing = false;
        mTopProgress.setVisibility(View.GONE);
        mTopText.setText(R.string.util_pull_down_load);
        if (!initialize) {
            smoothScrollTo(0);
        }
    }

    /**
     * Whether a new pull is accepted after the header has been closed.
     */
    public void setIsCloseTopAllowRefersh(boolean allow) {
        this.mIsCloseTopAllowRefersh = allow;
    }

    public void setHasbottomViewWithoutscroll(boolean hasBottomView) {
        this.mHasbottomViewWithoutscroll = hasBottomView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the visible area; scrolling up by its height shows it.
        mTopView.layout(0, -mTopViewHeight, right - left, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mMode != MODE_NONE) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown() && isListAtTop()) {
                    mMode = MODE_PULL_DOWN;
                    mDownY = ev.getY();
                } else if (dy < -mTouchSlop && mHasbottomViewWithoutscroll && isListAtBottom()) {
                    mMode = MODE_PULL_UP;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mMode != MODE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == MODE_NONE) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, for a feel of resistance.
                int offset = (int) ((event.getY() - mDownY) / 2);
                if (mMode == MODE_PULL_DOWN) {
                    offset = Math.max(0, Math.min(offset, mTopViewHeight * 2));
                    mTopText.setText(offset >= mTopViewHeight ? R.string.util_release_load : R.string.util_pull_down_load);
                } else {
                    offset = Math.min(0, Math.max(offset, -mTopViewHeight));
                }
                scrollTo(0, -offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode == MODE_PULL_DOWN && -getScrollY() >= mTopViewHeight
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    mTopText.setText(R.string.util_pull_down_load);
                    smoothScrollTo(0);
                }
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mTopProgress.setVisibility(View.VISIBLE);
        mTopText.setText(R.string.util_loading);
        smoothScrollTo(-mTopViewHeight);
        // Ask once the header has settled, so "loading" is seen even when the load is instant.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    return;
                }
                if (mOnRefreshAdapterDataListener != null) {
                    mOnRefreshAdapterDataListener.refreshData();
                } else {
                    setTopViewInitialize(false);
                }
            }
        }, SCROLL_DURATION);
    }

    private boolean canPullDown() {
        return mTopViewInitialize || mIsCloseTopAllowRefersh;
    }

    private boolean isListAtTop() {
        if (mOnListViewTopListener != null) {
            return mOnListViewTopListener.getIsListViewToTop();
        }
        View content = getContentView();
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean isListAtBottom() {
        if (mOnListViewBottomListener != null) {
            return mOnListViewBottomListener.getIsListViewToBottom();
        }
        View content = getContentView();
        return content != null && !content.canScrollVertically(1);
    }

    /**
     * The first child other than the header: the list this view wraps.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mTopView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void smoothScrollTo(int y) {
        mScroller.forceFinished(true);
        int startY = getScrollY();
        mScroller.startScroll(0, startY, 0, y - startY, SCROLL_DURATION);
        invalidate();
    }
}
