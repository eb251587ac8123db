/*
 * Lists meeting types, each with a name, an image and a selection marker, and lets one type be
 * picked at a time. The selection lives in each item's check flag. A tap on a marker sets the flag
 * on that item, clears it on all others, and redraws the list so every marker's selected state
 * follows its flag. The images use fixed options with R.drawable.defout for loading and failure.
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

/**
 * @des 三会一课类型
 */

public class TMCTypeListAdapter extends LKBaseAdapter<BranchActivitisTypeObj> {
    /**
     * Built once in the constructor and used for every type image.
     */
    private final ImageOptions imageOptions;

    public TMCTypeListAdapter(ArrayList<BranchActivitisTypeObj> objList, Activity activity) {
        super(objList, activity);

        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.defout)
                .setFailureDrawableId(R.drawable.defout)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_tmc_type, null);
        }

        BranchActivitisTypeObj mBranchActivitisTypeObj = mObjList.get(position);

        TMCTypeListHolser holder = TMCTypeListHolser.getHolder(convertView);
        holder.tv_meet_type.setText(mBranchActivitisTypeObj.getType());

        //位置
        if (mBranchActivitisTypeObj.isCheck()) {
            //被选中
            holder.iv_click.setSelected(true);

        } else {

            // The marker's selected state mirrors isCheck and is set both ways, so recycled rows
            // don't keep a stale state.
            holder.iv_click.setSelected(false);
        }

        //图片
        LK.image().bind(holder.iv_meet, "http://203.0.113.9:8087/res/" + mBranchActivitisTypeObj.getImgPath(), imageOptions);


        // A new listener is installed on each bind and captures this row's position.
        setclick(holder.iv_click, position);


        return convertView;
    }

    private void setclick(final ImageView iv_click, final int position) {
        iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Walks every item so that only the tapped position ends up checked. For example,
                // tapping row 2 of 4 leaves only item 2 true.
                for (int i = 0; i < mObjList.size(); i++) {

                    if (position == i) {

                        mObjList.get(i).setCheck(true);

                    } else {

                        mObjList.get(i).setCheck(false);
                    }
                }

                // Triggers a rebind of the visible rows, which then read the new flags.
                notifyDataSetChanged();
            }
        });
    }
}
