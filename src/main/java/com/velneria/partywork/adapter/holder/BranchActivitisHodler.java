/*
 * Keeps one activity row's title, name and send-time text views and its two image views, injected
 * from the annotated ids. getHolder stores the holder in the row view's tag, so lookups happen
 * once per inflated view rather than once per bind.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class BranchActivitisHodler {
    @LKViewInject(R.id.tv_activits_title)
    public TextView tv_activits_title;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_send_time)
    public TextView tv_send_time;
    @LKViewInject(R.id.iv_activits)
    public ImageView iv_activits;
    @LKViewInject(R.id.iv_aba_issupervise)
    public ImageView iv_aba_issupervise;

    private BranchActivitisHodler(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * The view's tag must be unused or hold this holder type, because any other object fails the
     * cast.
     */
    public static BranchActivitisHodler getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new BranchActivitisHodler(mView);
            mView.setTag(tag);
        }
        return (BranchActivitisHodler) tag;
    }
}
