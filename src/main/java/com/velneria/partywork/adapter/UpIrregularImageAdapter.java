/*
 * Runs the same add-cell image grid as the quarter-width picker, but every cell is a fixed 70 dp
 * square whatever the screen width. Picked images are bound by path through LK.image(). The count
 * is the list size plus one until imageNum images are picked, and equals imageNum after that, so
 * the add cell disappears once the limit is reached.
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

public class UpIrregularImageAdapter extends LKBaseAdapter<UpiamgesObj> {
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams params;
    private int imageNum;

    public UpIrregularImageAdapter(ArrayList<UpiamgesObj> objList, Activity activity, int imageNum) {
        super(objList, activity);
        this.imageNum = imageNum;
        inflater = LayoutInflater.from(mActivity);
        params = new LinearLayout.LayoutParams(
                LKCommonUtil.dip2px(mActivity, 70),
                LKCommonUtil.dip2px(mActivity, 70)
        );
    }

    @Override
    public int getCount() {
        // With imageNum 9: no picks give 1 cell, only the add cell; 8 picks give 9 cells; 9 picks
        // give 9 cells with no add cell.
        if (mObjList.size() == imageNum) {
            return imageNum;
        }
        return mObjList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add cell's item is the drawable id, not a bean.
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
        // Indexes below the list size show a picked image; the index equal to the size is the add
        // cell.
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
