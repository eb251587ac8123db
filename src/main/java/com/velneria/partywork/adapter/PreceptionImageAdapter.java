/*
 * Feeds the image grid inside one post row. Each cell loads one relative path with Glide, prefixed
 * with the server resource address. The request options keep fetched data in the disk cache, skip
 * the memory cache, and use one drawable as both placeholder and error image. A tag on each
 * ImageView records the last path loaded into it, so binding the same path again does not start a
 * new load.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;

import java.util.ArrayList;

public class PreceptionImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<String> paths;
    private RequestOptions myImageOptions;

    public PreceptionImageAdapter(Activity context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        mInflater = LayoutInflater.from(context);
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
    }

    @Override
    public int getCount() {
        // paths must be non-null. An empty list gives a grid with no cells.
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_image_preception, null);
            holder.iv_prection = (ImageView) convertView.findViewById(R.id.iv_prection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty path hides the cell's image instead of loading it.
        if (TextUtils.isEmpty(paths.get(position))) {
            holder.iv_prection.setVisibility(View.GONE);
        } else {
            holder.iv_prection.setVisibility(View.VISIBLE);
            // The tag_second tag holds the path last loaded into this view. Rebinding a view
            // tagged "a.jpg" with "a.jpg" does nothing. A different path starts a load and
            // replaces the tag.
            if (!paths.get(position).equals(holder.iv_prection.getTag(R.id.tag_second))) {
                Glide.with(context).load("http://203.0.113.9:8087/res/" + paths.get(position)).apply(myImageOptions).into(holder.iv_prection);
                holder.iv_prection.setTag(R.id.tag_second, paths.get(position));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_prection;
    }
}
