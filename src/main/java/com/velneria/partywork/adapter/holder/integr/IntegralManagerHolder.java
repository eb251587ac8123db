/*
 * Holds an image and two text views of one item, cached in the item view's tag so getHolder
 * constructs the holder only on the first call for that view.
 */
package com.velneria.partywork.adapter.holder.integr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

public class IntegralManagerHolder {
    @LKViewInject(R.id.iv_aim_text_img)
    public ImageView iv_aim_text_img;

    @LKViewInject(R.id.tv_aim_content)
    public TextView tv_aim_content;

    /**
     * Typed TextView despite its iv prefix, so callers set text on it rather than an image.
     */
    @LKViewInject(R.id.iv_aim_msg_num)
    public TextView iv_aim_msg_num;

    private IntegralManagerHolder(View view){
        LK.view().inject(this,view);
    }

    public static IntegralManagerHolder getHolder(View view){
        IntegralManagerHolder holder = (IntegralManagerHolder) view.getTag();
        if(holder==null){
            holder = new IntegralManagerHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

}
