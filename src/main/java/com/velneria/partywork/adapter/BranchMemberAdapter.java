/*
 * Shows a grid of branch members, each with a round avatar loaded through Glide and a name.
 * setDatas swaps in a new list and redraws. The list starts empty, so the grid can be drawn before
 * any data arrives. The load options are built once and shared by every cell.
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
import com.velneria.partywork.bean.BranchMemberDataListObj;

import java.util.ArrayList;

/**
 * Grid of a branch's members: round avatar and name. The screen opens the member's personal
 * information when a cell is tapped.
 */
public class BranchMemberAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount works before setDatas is called.
     */
    private ArrayList<BranchMemberDataListObj> datas = new ArrayList<>();
    private RequestOptions myImageOptions;

    public BranchMemberAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        // Crops avatars to a circle. The default head image shows while loading and when a load
        // fails.
        myImageOptions.circleCrop();
        myImageOptions.placeholder(R.mipmap.the_default_head);
        myImageOptions.error(R.mipmap.the_default_head);
    }

    /**
     * Shows the given members and redraws the grid.
     */
    public void setDatas(ArrayList<BranchMemberDataListObj> datas) {
        // A null argument becomes an empty list, which clears the grid.
        this.datas = datas == null ? new ArrayList<BranchMemberDataListObj>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_member_head, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_member_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_member_head_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BranchMemberDataListObj member = datas.get(position);
        // The image path is relative to the server resource prefix. Loading into a reused
        // ImageView replaces that view's earlier request, so cells do not show a previous member's
        // photo.
        Glide.with(context).load("http://203.0.113.10:8087/res/" + member.getImgPath())
                .apply(myImageOptions).into(holder.head);
        holder.name.setText(member.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView head;
        TextView name;
    }
}
