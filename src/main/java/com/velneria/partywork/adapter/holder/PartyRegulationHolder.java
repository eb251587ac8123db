/*
 * Caches title, content, degrees and time texts plus an image for one row view. getHolder builds
 * the holder on the first call for a view and returns the tagged one afterwards.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartyRegulationHolder {

    @LKViewInject(R.id.tv_regulation_title)
    public TextView tv_regulation_title;
    @LKViewInject(R.id.tv_regulation_content)
    public TextView tv_regulation_content;
    @LKViewInject(R.id.tv_partyregulation_degrees)//热读度
    public TextView tv_partyregulation_degrees;
    @LKViewInject(R.id.tv_partyregulation_time)//时间
    public TextView tv_partyregulation_time;
    @LKViewInject(R.id.iv_image)
    public ImageView iv_image;
    private PartyRegulationHolder(View view) {

        LK.view().inject(this, view);
    }

    public static PartyRegulationHolder getHolder(View view) {


        PartyRegulationHolder viewHolder = (PartyRegulationHolder) view.getTag();

        // Setting the tag right after building keeps one holder per view, so its five fields keep
        // pointing at that view's own children.
        if (viewHolder == null) {
            viewHolder = new PartyRegulationHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
