/*
 * Shows a grid of report images, each loaded from the server resource path plus the list entry. A
 * default drawable appears while an image loads and if it fails. Every cell gets the same fixed
 * size, computed once from the screen width.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.partywork.R;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKCommonUtil;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class MedicalReportImageShowAdapter extends LKBaseAdapter<String> {

    private final ImageOptions imageOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.defout)//加载中默认显示图片
            .setFailureDrawableId(R.drawable.defout)//加载失败后默认显示图片
            .build();

    private LinearLayout.LayoutParams params= null;

    public MedicalReportImageShowAdapter(ArrayList<String> pObjList, Activity pActivity) {
        super(pObjList, pActivity);
        // The width is a third of the screen and the height is five eighteenths of it (5/6 of the
        // width), each less 10dp. On a 1080 px screen at 3x density that gives 330 by 270 px.
        int w = (LKCommonUtil.getScreenWidth(mActivity) * 1) / 3 - LKCommonUtil.dip2px(mActivity,10);
        int h = (LKCommonUtil.getScreenWidth(mActivity) * 5) / 18 - LKCommonUtil.dip2px(mActivity,10);
        params= new LinearLayout.LayoutParams(w,h);
    }


    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.adapter_image, null);
            mHolder.iv_show_image = convertView.findViewById(R.id.iv_show_image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, so recycled cells always keep the fixed size.
        mHolder.iv_show_image.setLayoutParams(params);
        LK.image().bind(mHolder.iv_show_image,"http://203.0.113.10:8087/res/"+mObjList.get(position),imageOptions);
        return convertView;
    }

    class ViewHolder{
        private ImageView iv_show_image;
    }
}
