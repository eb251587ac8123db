/*
 * Fills a grid of image-and-text cells, each a square one third of the screen width. A cell is
 * inflated only when no recycled view is given, and then sized with the shared layout params. It
 * is then filled from the ImageTxtObj at its position through the holder cached in its tag.
 */
package com.velneria.partywork.adapter.integr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.integr.IntegralManagerHolder;
import com.velneria.partywork.bean.ImageTxtObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class IntegralManagerAdapter extends LKBaseAdapter<ImageTxtObj> {

    /**
     * One params object is shared by every cell, with width and height both a third of the screen
     * width, so a 1080 px wide screen gives 360 by 360 cells.
     */
    private AbsListView.LayoutParams params;

    public IntegralManagerAdapter(ArrayList<ImageTxtObj> mObjList, Activity activity) {
        super(mObjList, activity);
        params  = new AbsListView.LayoutParams(LKCommonUtil.getScreenWidth(activity) / 3, LKCommonUtil.getScreenWidth(activity) / 3);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.adapter_integral_manager, null);
            // Params are set only when a cell is first inflated, and a recycled cell keeps the
            // size it got then.
            convertView.setLayoutParams(params);
        }
        ImageTxtObj obj = mObjList.get(position);
        IntegralManagerHolder holder = IntegralManagerHolder.getHolder(convertView);
        // getTextImage is passed as a drawable resource id.
        holder.iv_aim_text_img.setImageResource(obj.getTextImage());
        holder.tv_aim_content.setText(obj.getTextContent());
        return convertView;
    }
}
