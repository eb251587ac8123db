/*
 * Binds each RealLizeBean to a relize_item row showing the user's avatar and name, the branch
 * name, the content text and a relative creation time. Rows are recycled through a ViewHolder
 * stored as the row view's tag, so findViewById runs only when a new row is inflated. Avatars load
 * through LK.image() with one ImageOptions shared by all rows, which shows the default head while
 * loading and on failure. The list passed to the constructor is kept by reference, not copied.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.bean.BelongBranchBean;
import com.velneria.partywork.bean.RealLizeBean;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;
import com.velneria.partywork.widget.LKCircleImageView;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.lkbase.LK;

public class RelizeAdapter extends BaseAdapter{
    private Context mcontext;
    private ArrayList<RealLizeBean> list;
    /**
     * The holder in use. Each getView call reassigns it, so it refers only to the row currently
     * being bound.
     */
    private RelizeAdapter.ViewHolder holder;
    /**
     * Built once in the constructor and reused for every avatar. The default head image covers
     * both the loading and the failure state.
     */
    private final ImageOptions imageOptions;

    public RelizeAdapter(Context context, ArrayList<RealLizeBean> items){
        this.mcontext = context;
        this.list = items;

        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.the_default_head)
                .setFailureDrawableId(R.mipmap.the_default_head)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        if(list == null){
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its child views looked up only when no recycled view is offered.
        // The holder goes into the tag, so later reuse skips the lookups.
        if(convertView == null){
            holder = new RelizeAdapter.ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.relize_item, null);
            holder.itemRelizeHead = (LKCircleImageView) convertView.findViewById(R.id.item_relize_head);
            holder.itemRelizeName = (TextView) convertView.findViewById(R.id.item_relize_name);
            holder.itemRelizeContent = (TextView) convertView.findViewById(R.id.item_relize_content);
            holder.itemRelizeBreach = (TextView) convertView.findViewById(R.id.item_relize_breach);
            holder.itemRelizeTime = (TextView) convertView.findViewById(R.id.item_relize_time);

            convertView.setTag(holder);
        }else {
            holder = (RelizeAdapter.ViewHolder) convertView.getTag();
        }

        RealLizeBean realLizeBean = list.get(position);

        UserObj mUser = realLizeBean.getUser();
        // Avatar and name are set only when the item has a user, and cleared otherwise.
        if (mUser != null) {
            // The avatar URL is a fixed server resource prefix followed by the user's image path.
            String imgUrl = "http://203.0.113.9:8087/res/" + mUser.getImgPath();
            LK.image().bind(holder.itemRelizeHead, imgUrl, imageOptions);
            holder.itemRelizeName.setText(mUser.getName());
        } else {
            // Binding null puts the default image back on a recycled row instead of leaving the
            // previous user's picture.
            LK.image().bind(holder.itemRelizeHead, null, imageOptions);
            holder.itemRelizeName.setText("");
        }

        BelongBranchBean branchBean = realLizeBean.getBelongBranch();
        if (branchBean != null) {
            holder.itemRelizeBreach.setText(branchBean.getName());
        } else {
            // Cleared here because a recycled row would otherwise keep the previous item's branch.
            holder.itemRelizeBreach.setText("");
        }

        holder.itemRelizeContent.setText(realLizeBean.getContent());
        // FuzzyTimeUtils.getInterval turns the creation time into a relative interval for display.
        holder.itemRelizeTime.setText(FuzzyTimeUtils.getInterval(realLizeBean.getCreateTime()));

        return convertView;
    }

    /**
     * Caches the five child views of one row.
     */
    private class ViewHolder{
        private LKCircleImageView itemRelizeHead;
        private TextView itemRelizeName;
        private TextView itemRelizeContent;
        private TextView itemRelizeBreach;
        private TextView itemRelizeTime;
    }
}
