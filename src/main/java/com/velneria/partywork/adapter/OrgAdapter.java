/*
 * Binds a list of organization beans to rows. Each row shows a Glide-loaded image from a fixed
 * server path joined to the bean's image path, a title, a snippet and a relative time. One image
 * option set is built in the constructor and applied to every row, and rows are recycled through a
 * ViewHolder kept as the row's tag.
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
import com.velneria.partywork.bean.OrgBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

public class OrgAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<OrgBean> dates;
    private RequestOptions myImageOptions;

    public OrgAdapter(Context context, List<OrgBean> dates) {
        this.context = context;
        this.dates = dates;
        this.mInflater = LayoutInflater.from(context);
        // Images are cached on disk as fetched data, the memory cache is skipped, and the default
        // drawable shows while loading and on failure. No crop transform is requested here.
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an error.
        if (this.dates == null) {
            return 0;
        } else {
            return this.dates.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A first-time row inflates the layout and caches its four views; a recycled row fetches
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_lates_speech, null);
            holder.newsImg = convertView.findViewById(R.id.news_img);
            holder.newsTitel = convertView.findViewById(R.id.news_titel);
            holder.newsContent = convertView.findViewById(R.id.news_content);
            holder.newsTime = convertView.findViewById(R.id.news_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (dates.size() > 0) {
            //图片加载
            String url = "http://203.0.113.10:8087/res/" + dates.get(position).getImgPath();
            // The path stored under the ImageView's keyed tag lets a recycled row that already
            // shows the same image skip a new request. A different path starts a load and is
            // recorded in turn.
            if (!dates.get(position).getImgPath().equals(holder.newsImg.getTag(R.id.tag_second))) {
                Glide.with(context).load(url).apply(myImageOptions).into(holder.newsImg);
                holder.newsImg.setTag(R.id.tag_second, dates.get(position).getImgPath());
            }
            holder.newsTitel.setText(dates.get(position).getTitle());
            holder.newsContent.setText(dates.get(position).getSnippetInfo());
            //处理时间
            String showCreateTime = dates.get(position).getShowCreateTime();
            // handleTime formats the creation time to minute precision, then getInterval converts
            // that string into the text shown as the row's time.
            String date = FuzzyTimeUtils.handleTime(showCreateTime, "yyyy-MM-dd HH:mm");
            holder.newsTime.setText(FuzzyTimeUtils.getInterval(date));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView newsImg;
        TextView newsTitel;
        TextView newsTime;
        TextView newsContent;
    }
}
