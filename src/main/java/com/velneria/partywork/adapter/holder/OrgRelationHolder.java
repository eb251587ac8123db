/*
 * Holds six texts of one row, from tv_into_org through tv_status, and ties them to the row view
 * through its tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class OrgRelationHolder {

    @LKViewInject(R.id.tv_into_org)
    public TextView tv_into_org;//转移到
    @LKViewInject(R.id.tv_out_org)
    public TextView tv_out_org;//转移自
    @LKViewInject(R.id.tv_submit_people)
    public TextView tv_submit_people;//提交人
    @LKViewInject(R.id.tv_through_people)
    public TextView tv_through_people;//复核人
    @LKViewInject(R.id.tv_submit_time)
    public TextView tv_submit_time;//提交时间
    @LKViewInject(R.id.tv_status)
    public TextView tv_status;//状态



    private OrgRelationHolder(View view) {

        LK.view().inject(this, view);
    }

    public static OrgRelationHolder getHolder(View view) {


        // Null here means this view has no holder yet, and a holder found in the tag is returned
        // without binding again.
        OrgRelationHolder viewHolder = (OrgRelationHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new OrgRelationHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
