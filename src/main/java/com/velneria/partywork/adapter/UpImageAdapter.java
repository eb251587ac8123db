/*
 * Feeds an image picker grid: the picked UpiamgesObj paths come first, and while fewer than
 * imageNum are picked one extra trailing cell shows the add picture. Cells are square, a quarter
 * of the screen width less 20 dp. With imageNum 4 and two picks the grid has 3 cells, indexes 0
 * and 1 showing images and index 2 the add cell; with four picks it has 4 cells and no add cell.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.UpImageHolder;
import com.velneria.partywork.bean.UpiamgesObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class UpImageAdapter extends LKBaseAdapter<UpiamgesObj> {
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams params;
    private int imageNum;

    public UpImageAdapter(ArrayList<UpiamgesObj> objList, Activity activity, int imageNum) {
        super(objList, activity);
        this.imageNum = imageNum;
        inflater = LayoutInflater.from(mActivity);
        // Integer math: on a 1080-pixel screen 1080 * 1 / 4 is 270, from which the pixel value
        // dip2px returns for 20 dp is subtracted.
        params = new LinearLayout.LayoutParams(
                LKCommonUtil.getScreenWidth(mActivity) * 1 / 4 - LKCommonUtil.dip2px(mActivity, 20),
                LKCommonUtil.getScreenWidth(mActivity) * 1 / 4 - LKCommonUtil.dip2px(mActivity, 20)
        );
    }

    @Override
    public int getCount() {
        if (mObjList.size() == imageNum) {
            return imageNum;
        }
        return mObjList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The index just past the list is the add cell, so its item is the drawable id rather than
        // a bean.
        if (i == mObjList.size()) {
            return R.mipmap.updata;
        }
        return mObjList.get(i);
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_up_imge, null);
        }

        UpImageHolder holder = UpImageHolder.getHolder(view);
        holder.iv_up_image.setLayoutParams(params);
        // Indexes below the list size show a picked image, loaded by path through LK.image().
        if (i <= mObjList.size() - 1) {
            UpiamgesObj image = mObjList.get(i);
            LK.image().bind(holder.iv_up_image, image.path);
        } else if (i == mObjList.size()) {
            holder.iv_up_image.setImageResource(R.mipmap.updata);
            if (mObjList.size() == imageNum) {
                holder.iv_up_image.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
