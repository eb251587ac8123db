/*
 * Keeps the title and creation-time views of one row, injected from the annotated ids. getHolder
 * caches the holder in the row view's tag. Field names differ from their ids, since lookup goes by
 * the annotation value.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class AppointmentDissalHolder {
    @LKViewInject(R.id.item_ap_dis_title)
    public TextView tv_public_title;//标题
    @LKViewInject(R.id.item_ap_dis_time)
    public TextView tv_public_time;//创建时间
    private AppointmentDissalHolder(View mView) {
        LK.view().inject(this,mView);
    }

    /**
     * A first call tags the view with a new holder, and later calls return that same instance.
     */
    public static AppointmentDissalHolder getHolder(View mView) {
        Object tag = mView.getTag();
        if (tag == null) {
            tag = new AppointmentDissalHolder(mView);
            mView.setTag(tag);
        }
        return (AppointmentDissalHolder) tag;
    }
}
