/*
 * Keeps one dues row's round head image and its name, state, type, pay-date, amount, branch and
 * paid-on-behalf text views, all injected from the annotated ids. getHolder builds the holder once
 * per inflated row and stores it in the view's tag, so later binds reuse the references.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class DateDuesHolder {
    @LKViewInject(R.id.iv_date_dues_head)
    public LKCircleImageView iv_date_dues_head;
    @LKViewInject(R.id.tv_name)
    public TextView tv_name;
    @LKViewInject(R.id.tv_dues_state)
    public TextView tv_dues_state;
    @LKViewInject(R.id.tv_dues_type)
    public TextView tv_dues_type;
    @LKViewInject(R.id.tv_pay_date)
    public TextView tv_pay_date;
    @LKViewInject(R.id.tv_dues_money)
    public TextView tv_dues_money;
    @LKViewInject(R.id.tv_branch)
    public TextView tv_branch;
    @LKViewInject(R.id.tv_instead_pay)
    public TextView tv_instead_pay;
    private DateDuesHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * Any object of another type already in the view's tag fails the cast.
     */
    public static DateDuesHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new DateDuesHolder(mView);
            mView.setTag(tag);
        }
        return (DateDuesHolder) tag;
    }
}
