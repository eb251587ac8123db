/*
 * setStarParams builds the row, replacing all children with one ImageView per star and applying
 * the first rating. setRating is the single place the rating changes: it clamps the value and
 * redraws every star. onTouchEvent maps the touch x to a star count and calls setRating when it
 * differs. Until setStarParams is called the row is empty and touches go to LinearLayout.
 */
package com.velneria.partywork.view.star;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star pictures giving a rating. When the params allow it, touching or sliding over
 * the row lights the stars up to the finger; getLogic().getCurStarNum() reads the rating.
 */
public class StarLinearLayout extends LinearLayout {

    /** Holds the current rating. */
    public static class Logic {
        /**
         * A whole number from 0 to the star count, as only setRating writes it.
         */
        private float curStarNum;

        public float getCurStarNum() {
            return curStarNum;
        }
    }

    private final Logic mLogic = new Logic();
    private StarLayoutParams mParams;

    public StarLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarParams(StarLayoutParams params) {
        mParams = params;
        // Drops the stars of earlier params so a second call rebuilds the row instead of adding to
        // it.
        removeAllViews();
        for (int i = 0; i < params.getTotalStarNum(); i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = params.getStarHorizontalSpace();
            }
            addView(star, lp);
        }
        setRating(params.getSelectedStarNum());
    }

    public Logic getLogic() {
        return mLogic;
    }

    private void setRating(int stars) {
        // Clamped to the built row: with 5 stars, 8 becomes 5 and -2 becomes 0.
        mLogic.curStarNum = Math.max(0, Math.min(getChildCount(), stars));
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(copy(i < mLogic.curStarNum
                    ? mParams.getSelectedStar() : mParams.getNormalStar()));
        }
    }

    /** Each star gets its own copy, as one drawable can belong to one view only. */
    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A row that is not selectable or not yet built behaves like a plain layout.
        if (mParams == null || !mParams.isSelectable() || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int stars = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // A star counts once the finger is at or past its left edge: with stars at left 0,
                // 60 and 120, x = 70 gives 2, and x left of the first star gives 0.
                if (event.getX() >= getChildAt(i).getLeft()) {
                    stars = i + 1;
                }
            }
            // Redraws only when the count changes, so sliding within one star does not replace its
            // drawables again.
            if (stars != (int) mLogic.curStarNum) {
                setRating(stars);
            }
            if (action == MotionEvent.ACTION_DOWN) {
                // Keeps a scrolling parent from taking over the slide once the row has the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Consuming DOWN makes the MOVE and UP of the same gesture arrive here.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
