/*
 * Holds the image and four text views of one row in the deeds list, each found by the resource id
 * in its @LKViewInject annotation. getHolder builds a holder the first time it sees a row view and
 * stores it in that view's tag, so a recycled row gets back the same holder.
 */
package com.velneria.partywork.adapter.holder.rededucation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.partywork.R;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * 先烈事迹列表holder
 */
public class XLSpiritHolder {
    @LKViewInject(R.id.iv_axls_image)
    public ImageView iv_axls_image;
    @LKViewInject(R.id.tv_asxs_title)
    public TextView tv_asxs_title;
    @LKViewInject(R.id.tv_asxs_date)
    public TextView tv_asxs_date;
    @LKViewInject(R.id.tv_asxs_content)
    public TextView tv_asxs_content;
    @LKViewInject(R.id.tv_asxs_degree_num)
    public TextView tv_asxs_degree_num;

    /**
     * Private, so holders are only made through getHolder, which always stores the new one in the
     * view's tag.
     */
    private XLSpiritHolder(View view){
        LK.view().inject(this, view);
    }
    public static XLSpiritHolder getHolder(View view){
        // The cast throws ClassCastException if the tag holds an object of another type, so the
        // row view's tag must be left for this holder.
        XLSpiritHolder holder = (XLSpiritHolder) view.getTag();
        if(holder == null){
            holder = new XLSpiritHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
}
