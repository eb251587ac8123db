/*
 * Binds a list of activity-type items to rows that each show the type name, an image and a
 * selection icon, and makes the list a single-choice picker. Tapping a row's icon marks only that
 * item as checked in the shared list and then refreshes the whole list, so every row redraws from
 * the updated flags.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.TMCTypeListHolser;
import com.velneria.partywork.bean.BranchActivitisTypeObj;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

public class TalkTypeAdapter extends LKBaseAdapter<BranchActivitisTypeObj> {
    /**
     * Shared by every row. The loading placeholder and the failure placeholder use the same
     * drawable.
     */
    private final ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.defout)
            .setFailureDrawableId(R.drawable.defout).setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    /**
     * @param list     数据
     * @param activity 界面
     */
    public TalkTypeAdapter(ArrayList<BranchActivitisTypeObj> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tmc_type, null);
        }
        //数据源
        BranchActivitisTypeObj tmcShowObj = mObjList.get(position);
        //获取ViewHolder
        TMCTypeListHolser tmcTypeListHolser = TMCTypeListHolser.getHolder(convertView);
        //文本：名称
        tmcTypeListHolser.tv_meet_type.setText(tmcShowObj.getType());

        // The icon's selected state always follows the item's check flag, so a recycled view never
        // keeps another row's selection.
        if (tmcShowObj.isCheck()) {
            tmcTypeListHolser.iv_click.setSelected(true);
        } else {
            tmcTypeListHolser.iv_click.setSelected(false);
        }
        // The image address is a fixed server prefix joined with the item's relative image path.
        LK.image().bind(tmcTypeListHolser.iv_meet, "http://203.0.113.9:8087/res/" + tmcShowObj.getImgPath(),imageOptions);
        // The listener is bound again on every call because the recycled view may have belonged to
        // a different position.
        setclick(tmcTypeListHolser.iv_click,position);
        return convertView;
    }

    private void setclick(ImageView iv, final int position) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three items, tapping position 1 leaves the flags false, true, false.
                // Tapping an item that is already checked keeps it checked, so a tap never clears
                // the selection.
                for (int i = 0; i < mObjList.size(); i++) {
                    if(position==i){
                        mObjList.get(i).setCheck(true);
                    }else{
                        mObjList.get(i).setCheck(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
