/*
 * Holds the seven child views of one ranking row, namely a circular head image, name, integral,
 * heart layout, position, and the dz image with its count, cached in the row view's tag so
 * getHolder builds it once per view.
 */
package com.velneria.partywork.adapter.holder.integr;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.widget.LKCircleImageView;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class IntegralAllRankHolder {

    @LKViewInject(R.id.iv_aiar_rank_head)
    public LKCircleImageView   iv_aiar_rank_head;

    @LKViewInject(R.id.tv_aiar_name)
    public TextView           tv_aiar_name;

    @LKViewInject(R.id.tv_aiar_integral)
    public TextView           tv_aiar_integral;

    @LKViewInject(R.id.ll_aiar_heart)
    public LinearLayout       ll_aiar_heart;

    @LKViewInject(R.id.tv_aiar_position)
    public TextView           tv_aiar_position;
    @LKViewInject(R.id.iv_arai_dz)
    public ImageView           iv_arai_dz;
    @LKViewInject(R.id.tv_arai_dz_count)
    public TextView           tv_arai_dz_count;

    private IntegralAllRankHolder(View view) {
        // The fields are not set anywhere else in this class; they take their values from this
        // inject call.
        LK.view().inject(this,view);
    }

    public static IntegralAllRankHolder getHolder(View view){
        IntegralAllRankHolder holder = (IntegralAllRankHolder) view.getTag();
        // A null tag means no holder exists for this view yet.
        if (holder == null){
            holder = new IntegralAllRankHolder(view);
            view.setTag(holder);
        }
        return holder;
    }


}
