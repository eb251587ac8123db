/*
 * Adapts a list of ImageTxtObj into legend rows: each row shows the item's text beside a swatch
 * whose background is the item's color value.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.CartogramHolder;
import com.velneria.partywork.bean.ImageTxtObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class CartogramAdapter extends LKBaseAdapter<ImageTxtObj> {
    public CartogramAdapter(ArrayList<ImageTxtObj> objList, Activity activity) {
        super(objList, activity);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is given; CartogramHolder.getHolder then
        // supplies its text and color views.
        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_cartogram, null);
        }
        ImageTxtObj imageTxtObj = mObjList.get(i);
        CartogramHolder cartogramHolder = CartogramHolder.getHolder(view);
        cartogramHolder.tv_cartogram_dsc.setText(imageTxtObj.getTextContent());
        cartogramHolder.v_color.setBackgroundColor(imageTxtObj.getTextImage());
        return view;
    }
}
