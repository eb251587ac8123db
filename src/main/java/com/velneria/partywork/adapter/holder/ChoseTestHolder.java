/*
 * Keeps one test row's icon, name and no-answer text, plus a score layout and its score text, all
 * injected from the annotated ids. getHolder builds the holder once per row view and caches it in
 * the view's tag, so rebinding a recycled row reuses the same references.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class ChoseTestHolder {
    @LKViewInject(R.id.iv_cta_v)
    public ImageView iv_cta_v;
    @LKViewInject(R.id.tv_test_name)
    public TextView tv_test_name;
    @LKViewInject(R.id.tv_no_answer)
    public TextView tv_no_answer;
    @LKViewInject(R.id.ll_test_score)
    public LinearLayout ll_test_score;
    @LKViewInject(R.id.tv_test_score)
    public TextView tv_test_score;
    private ChoseTestHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * Requires the view's tag to be empty or already hold this holder type, since anything else
     * fails the cast.
     */
    public static ChoseTestHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new ChoseTestHolder(mView);
            mView.setTag(tag);
        }
        return (ChoseTestHolder) tag;
    }
}
