/*
 * Shows images, one per item, each loaded from the item's url through LK.image(). A shared
 * placeholder is shown while an image loads and again if loading fails.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.ImagesDetialHolder;
import com.velneria.partywork.bean.ShowImagesObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class ImagesDetialAdapter extends LKBaseAdapter<ShowImagesObj> {
    private final ImageOptions imageOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.defout)
            .setFailureDrawableId(R.drawable.defout)
            .build();
    private LinearLayout.LayoutParams params;
    public ImagesDetialAdapter(ArrayList<ShowImagesObj> objList, Activity activity) {
        super(objList, activity);
        // Each image is a third of the screen wide less 10 dp, and a third wide less 30 dp tall.
        // With a 1080 px screen and dip2px returning 30 and 90, that gives 330 by 270 px; the
        // multiply comes before the integer divide.
        params = new LinearLayout.LayoutParams(
                LKCommonUtil.getScreenWidth(activity)*1/3- LKCommonUtil.dip2px(activity,10),
                LKCommonUtil.getScreenWidth(activity)*1/3- LKCommonUtil.dip2px(activity,30));
    }

    @Override
    protected View lpgetView(int i, View view, ViewGroup viewGroup) {
        ShowImagesObj mData = mObjList.get(i);
        if(view==null){
            view = View.inflate(mActivity, R.layout.adapter_images_detial, null);
        }
        ImagesDetialHolder holder = ImagesDetialHolder.getHolder(view);
        holder.iv_images.setLayoutParams(params);
        LK.image().bind(holder.iv_images, mData.url, imageOptions);
        return view;
    }
}
