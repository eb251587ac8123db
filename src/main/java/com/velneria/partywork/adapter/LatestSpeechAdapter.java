/*
 * Lists recent speeches as rows with a cover image, title, snippet and a relative time built by
 * FuzzyTimeUtils. Recycled rows are reused through a ViewHolder kept as the view tag. The list
 * passed in is kept by reference, so callers change it and then refresh the adapter.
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
import com.velneria.partywork.bean.LatestSpeechBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

public class LatestSpeechAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<LatestSpeechBean> dates;
    private RequestOptions myImageOptions;
	public LatestSpeechAdapter(Context context,List<LatestSpeechBean> dates) {
		super();
		this.context = context;
		this.dates=dates;
		mInflater = LayoutInflater.from(context);
		 // Glide options: cache the source data on disk, skip the memory cache, and show the
		 // default drawable while loading and on error.
		 myImageOptions = new RequestOptions();
		 myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		 myImageOptions.skipMemoryCache(true);
		 myImageOptions.placeholder(R.drawable.defout);
		 myImageOptions.error(R.drawable.defout);

	}


	@Override
	public int getCount() {
		if (dates==null) {
			return 0;
		}
		return dates.size();
	}

	@Override
	public Object getItem(int i) {
		return dates.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout once and stores its child views in the holder; a recycled
		// row reads the holder back from its tag instead of searching again.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_lates_speech, null);
			holder.newsImg = (ImageView)view.findViewById(R.id.news_img);
			holder.newsTitel = (TextView) view.findViewById(R.id.news_titel);
			holder.newsContent =  (TextView) view.findViewById(R.id.news_content);
			holder.newsTime =  (TextView) view.findViewById(R.id.news_time);		
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (dates.size()>0) {
			String newsimg = "http://203.0.113.10:8087/res/"+dates.get(i).getImgPath();
			// The image path last loaded is kept under tag_second on the ImageView, so Glide
			// reloads only when a recycled row now shows a different path.
			if (!dates.get(i).getImgPath().equals(holder.newsImg.getTag(R.id.tag_second))) {
                Glide.with(context).load(newsimg).apply(myImageOptions).into(holder.newsImg);
                holder.newsImg.setTag(R.id.tag_second,dates.get(i).getImgPath());
            }
			holder.newsTitel.setText(dates.get(i).getTitle());
			holder.newsContent.setText(dates.get(i).getSnippetInfo());
			// The create time is parsed with the "yyyy-MM-dd HH:mm" pattern and then turned into
			// fuzzy interval text.
			String relativeTime = FuzzyTimeUtils.getInterval(FuzzyTimeUtils.handleTime(dates.get(i).getShowCreateTime(), "yyyy-MM-dd HH:mm"));
			holder.newsTime.setText(relativeTime);
		}
		return view;
	}

	

	static class ViewHolder {
		ImageView newsImg;
		TextView newsTitel;
		TextView newsContent;
		TextView newsTime;
	}

}
