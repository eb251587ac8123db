/*
 * Shows user objects as grid cells of round avatar and name, loading avatars through Glide from a
 * server path joined with the user's image path. The list is kept by reference. The constructor
 * builds request options once, and every load applies them. Cells reuse recycled views through a
 * holder kept as the view's tag.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.bean.UserObj;

import java.util.List;

/**
 * Grid of a village branch's members (or its leading group): round avatar and name. The screen
 * switches the list between the first ten and all, and opens a member's details on a tap.
 */
public class VillagePMHeadAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<UserObj> datas;
    /**
     * Shared by every cell: source data is cached on disk, the image is cropped to a circle, and
     * the default head shows both while loading and when loading fails.
     */
    private RequestOptions myImageOptions;

    public VillagePMHeadAdapter(Context context, List<UserObj> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.circleCrop();
        myImageOptions.placeholder(R.mipmap.the_default_head);
        myImageOptions.error(R.mipmap.the_default_head);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups run only for a freshly inflated cell; reused cells take their holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_member_head, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_member_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_member_head_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserObj user = datas.get(position);
        // Loading into the holder's image view lets Glide replace any earlier request on that
        // view, so a reused cell does not show another member's avatar.
        Glide.with(context).load("http://203.0.113.10:8087/res/" + user.getImgPath())
                .apply(myImageOptions).into(holder.head);
        holder.name.setText(user.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView head;
        TextView name;
    }
}
