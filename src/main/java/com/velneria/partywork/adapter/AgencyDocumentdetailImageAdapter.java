/*
 * Fills one grid cell per relative image path, loading it through Glide from the server resource
 * prefix. The load options are built once in the constructor and reused for every cell. Recycled
 * cells keep their holder, so getView only swaps the image request.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;

import java.util.List;

/**
 * Image grid of a detail screen (document, task record, activity, discussion). Paths are relative
 * to the server resource prefix; the screen itself opens the preview when a cell is tapped.
 */
public class AgencyDocumentdetailImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> imagePaths;
    private LayoutInflater mInflater;
    /**
     * Built once and applied to every load, so every cell shares the same caching, placeholder and
     * crop.
     */
    private RequestOptions myImageOptions;

    public AgencyDocumentdetailImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        mInflater = LayoutInflater.from(context);
        myImageOptions = new RequestOptions();
        // DATA keeps the downloaded source on disk, so redrawing a cell at another size decodes it
        // again without downloading it again.
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
        // The same default drawable shows while loading and after a failure. centerCrop fills the
        // cell and trims the overflow.
        myImageOptions.centerCrop();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an error.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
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
            convertView = mInflater.inflate(R.layout.item_agency_document_image, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_agency_document_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loading into a recycled ImageView replaces the earlier request on that view, so a reused
        // cell does not show the previous path's image.
        Glide.with(context).load("http://203.0.113.9:8087/res/" + imagePaths.get(position))
                .apply(myImageOptions).into(holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
    }
}
