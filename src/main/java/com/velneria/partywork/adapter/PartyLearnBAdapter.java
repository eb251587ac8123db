/*
 * Shows branch study items as rows with a title. A video icon is added at the right of the title
 * when the item has at least one video path.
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
 * 支部学习
 */

public class PartyLearnBAdapter extends LKBaseAdapter<PartyLearnBean> {

    public PartyLearnBAdapter(ArrayList<PartyLearnBean> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when no view is offered for reuse, and
        // PartyLearnHolder.getHolder then supplies the views of either a new or a recycled row.
        if(convertView==null){
            convertView = View.inflate(mActivity, R.layout.adapter_party_learn,null);
        }
        PartyLearnBean bean = mObjList.get(position);
        PartyLearnHolder holder = PartyLearnHolder.getHolder(convertView);
        holder.tv_item_title.setText(bean.getTitle());
        ArrayList<String> videoPaths = bean.getVideoPaths();
        // A null or empty list counts as no video. The icon is cleared in the else branch so that
        // a recycled row that showed a video item does not keep the icon.
        if(videoPaths!=null&&videoPaths.size()>0){
            Drawable drawable = mActivity.getResources().getDrawable( R.mipmap.shipin);
            holder.tv_item_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else {
            holder.tv_item_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return convertView;
    }

}
