/*
 * Shows elective study items in the same row layout as the branch study list. It sets a fixed
 * elective icon at the left of each row and adds a video icon to the title when the item has
 * videos.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.partywork.R;
import com.velneria.partywork.adapter.holder.PartyLearnHolder;
import com.velneria.partywork.bean.PartyLearnBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.lkbase.uibase.adapter.LKBaseAdapter;

/**
 * 选修
 */

public class PartyLearnXAdapter extends LKBaseAdapter<PartyLearnBean>{

    public PartyLearnXAdapter(ArrayList<PartyLearnBean> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_party_learn,null);
        }
        PartyLearnBean bean = mObjList.get(position);
        PartyLearnHolder holder = PartyLearnHolder.getHolder(convertView);
        // PartyLearnBAdapter inflates the same layout and leaves this image as the layout has it;
        // here it is replaced with the elective icon on every call.
        holder.iv_image.setImageResource(R.mipmap.icon_xuanxiu_left);
        holder.tv_item_title.setText(bean.getTitle());
        ArrayList<String> videoPaths = bean.getVideoPaths();
        // A null or empty video list clears the right-hand drawable, so a recycled row loses the
        // icon.
        if(videoPaths!=null&&videoPaths.size()>0){
            Drawable drawable = mActivity.getResources().getDrawable( R.mipmap.shipin);
            holder.tv_item_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else{
            holder.tv_item_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return convertView;
    }
}
