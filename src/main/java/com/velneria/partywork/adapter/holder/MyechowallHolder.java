/*
 * Binds six children of one row (a logo image, a title, a star-level layout, and content, branch
 * and date texts) and caches the holder on the row view's tag for reuse.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class MyechowallHolder {

    @LKViewInject(R.id.iv_echowall_logo)
    public ImageView iv_echowall_logo;
    @LKViewInject(R.id.tv_myechowall_title)
    public TextView tv_myechowall_title;
    @LKViewInject(R.id.ll_myechowall_star_level)
    public LinearLayout ll_myechowall_star_level;
    @LKViewInject(R.id.tv_myechowall_content)
    public TextView tv_myechowall_content;
    @LKViewInject(R.id.tv_echowall_branch_name)
    public TextView tv_echowall_branch_name;
    @LKViewInject(R.id.tv_echowall_date)
    public TextView tv_echowall_date;

    private MyechowallHolder(View view) {

        LK.view().inject(this, view);
    }

    public static MyechowallHolder getHolder(View view) {


        MyechowallHolder viewHolder = (MyechowallHolder) view.getTag();

        // Creating and tagging happen together, so a second call on the same view finds this
        // holder and does no binding.
        if (viewHolder == null) {
            viewHolder = new MyechowallHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
