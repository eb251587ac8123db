/*
 * Holds a title text, a degrees text and an image for one row, created once per row view and kept
 * in its tag.
 */
package com.velneria.partywork.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class PartyLearnHolder {


    @LKViewInject(R.id.tv_item_title)
    public TextView tv_item_title;
    @LKViewInject(R.id.tv_party_learn_degrees)//热读度
    public TextView tv_party_learn_degrees;

    @LKViewInject(R.id.iv_image)
    public ImageView iv_image;
    private PartyLearnHolder(View view) {

        LK.view().inject(this, view);
    }

    public static PartyLearnHolder getHolder(View view) {


        PartyLearnHolder viewHolder = (PartyLearnHolder) view.getTag();

        // The constructor runs only here, so each view is bound the first time it is seen and then
        // reused.
        if (viewHolder == null) {
            viewHolder = new PartyLearnHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }
}
