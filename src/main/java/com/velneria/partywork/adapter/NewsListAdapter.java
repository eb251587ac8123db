/*
 * Binds a LinkedList of news beans to list rows. Each row shows a thumbnail loaded with Glide from
 * a fixed server path joined to the bean's image path, a colored region label chosen by the bean's
 * level code, an indented title and a relative time. The constructor builds one set of image
 * options that every row shares, and getView reuses row views through a ViewHolder kept as the
 * row's tag. The adapter keeps the caller's list reference, so changes to that list appear once
 * the adapter is told its data changed.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.velneria.partywork.bean.TouTiaoNewsBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.LinkedList;

public class NewsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private LinkedList<TouTiaoNewsBean> dates;
    private RequestOptions myImageOptions;
    private SpannableString spannableString;

    public NewsListAdapter(Context context, LinkedList<TouTiaoNewsBean> dates) {
        this.context = context;
        this.dates = dates;
        this.mInflater = LayoutInflater.from(context);
        // The one option set used for every row caches fetched image data on disk and bypasses the
        // memory cache. It shows the default drawable while loading and on failure, and
        // center-crops each image.
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
        myImageOptions.centerCrop();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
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
        // A new row inflates the layout once and caches its four child views in the holder; a
        // recycled row gets the holder back from its tag, so findViewById runs only on first
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_news_fragment, null);
            holder.newsImg = convertView.findViewById(R.id.news_img);
            holder.newsLevel = convertView.findViewById(R.id.news_img_2);
            holder.newsTitel = convertView.findViewById(R.id.news_titel);
            holder.newsTime = convertView.findViewById(R.id.news_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (dates.size() > 0) {
            //图片加载
            String url = "http://203.0.113.10:8087/res/" + dates.get(position).getImgPath();
            // The ImageView remembers the path it last loaded under a keyed tag. A recycled row
            // that already holds the same path skips a new Glide request. A row reused for path
            // b.jpg after a.jpg starts a new load and records b.jpg.
            if (!dates.get(position).getImgPath().equals(holder.newsImg.getTag(R.id.tag_second))) {
                Glide.with(context).load(url).apply(myImageOptions).into(holder.newsImg);
                holder.newsImg.setTag(R.id.tag_second, dates.get(position).getImgPath());
            }
            //区域 新闻类别标识
            String level = dates.get(position).getLevel();
            // Each level code maps to a label and a color. Any other code clears the label's
            // text and background.
            if (TextUtils.equals(level, "NLC")) {
                holder.newsLevel.setText("中央新闻");
                holder.newsLevel.setBackgroundColor(ContextCompat.getColor(context, R.color.news_bg_red));
            } else if (TextUtils.equals(level, "NLP")) {
                holder.newsLevel.setText("陕西新闻");
                holder.newsLevel.setBackgroundColor(ContextCompat.getColor(context, R.color.news_bg_orange));
            } else if (TextUtils.equals(level, "NLCI")) {
                holder.newsLevel.setText("本市新闻");
                holder.newsLevel.setBackgroundColor(ContextCompat.getColor(context, R.color.news_bg_bule));
            } else if (TextUtils.equals(level, "NLCO")) {
                holder.newsLevel.setText("本县新闻");
                holder.newsLevel.setBackgroundColor(ContextCompat.getColor(context, R.color.color_0591e1));
            } else {
                holder.newsLevel.setText("");
                holder.newsLevel.setBackgroundResource(0);
            }
            // Four full-width spaces open the title, so its first line starts indented by four
            // characters.
            holder.newsTitel.setText("　　　　"+dates.get(position).getTitle());
            //处理时间
            String showCreateTime = dates.get(position).getShowCreateTime();
            // The creation time is formatted to minute precision by handleTime, and getInterval
            // turns that string into the text shown as the row's time.
            String date = FuzzyTimeUtils.handleTime(showCreateTime, "yyyy-MM-dd HH:mm");
            holder.newsTime.setText(FuzzyTimeUtils.getInterval(date));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView newsImg;
        TextView newsLevel;
        TextView newsTime;
        TextView newsTitel;
    }
}
