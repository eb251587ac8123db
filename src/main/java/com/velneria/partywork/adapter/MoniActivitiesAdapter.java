/*
 * Lists party activities with a title, member name, relative start time and type icon, plus a
 * check mark that acts as single selection across the list. Each item's check flag in the shared
 * list holds the selection. Every change calls notifyDataSetChanged so all visible rows redraw
 * their marks.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.velneria.partywork.bean.PartyActivitisBean;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

public class MoniActivitiesAdapter extends BaseAdapter {

	private int[] colors = new int[] { 
	    R.color.activity_color_1,
		R.color.activity_color_2,
		R.color.activity_color_3,
		R.color.activity_color_4, 
		R.color.activity_color_5,
		R.color.activity_color_6,
		R.color.activity_color_7,
		R.color.activity_color_8 
	};
	private Context context;
	private Handler handler;
	private List<PartyActivitisBean.DataListBean> dates;
	private LayoutInflater mInflater;
	private List<Boolean> isCheck;
    private RequestOptions myImageOptions;

    public MoniActivitiesAdapter(Context context,
			Handler hander, List<PartyActivitisBean.DataListBean> dates,
			List<Boolean> isCheck) {
		super();
		this.context = context;
		this.handler = hander;
		this.dates = dates;
		this.isCheck = isCheck;
		mInflater = LayoutInflater.from(context);
        // Glide options: cache the source data on disk, skip the memory cache, and use
        // party_rimage as the placeholder and error image.
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.mipmap.party_rimage);
        myImageOptions.error(R.mipmap.party_rimage);
	}

	/**
	 * Only refreshes the list; callers change the list first and then call this.
	 */
	public void AddDate() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (dates == null) {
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
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_moni_activities, null);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_mot_name = (TextView) view.findViewById(R.id.tv_mot_name);
			holder.tv_moto_time = (TextView) view
					.findViewById(R.id.tv_moto_time);
			holder.moni_chose = (ImageView) view.findViewById(R.id.moni_chose);
			holder.moni_img = (ImageView) view.findViewById(R.id.moni_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (dates.size() > 0) {
			// The start date text is turned into a relative interval by FuzzyTimeUtils.
			String relativeBeginTime = FuzzyTimeUtils
					.getInterval(dates.get(i).getShowBeginDate());
			holder.tv_content.setText(dates.get(i).getTitle());
			holder.tv_mot_name.setText(dates.get(i).getPartyMember().getName());
			holder.tv_moto_time.setText(relativeBeginTime);
			// The icon path last loaded is stored under tag_second, so Glide reloads only when a
			// recycled row now shows a different type image.
			if (!dates.get(i).getActivityType().getImgPath().equals(holder.moni_img.getTag(R.id.tag_second))) {
                Glide.with(context).load("http://203.0.113.10:8087/res/"+ dates.get(i).getActivityType().getImgPath()).apply(myImageOptions).into(holder.moni_img);
                holder.moni_img.setTag(R.id.tag_second,dates.get(i).getActivityType().getImgPath());
            }
			if (dates.get(i).isCheck()) {
				holder.moni_chose.setImageResource(R.mipmap.check_pre);
			} else {
				holder.moni_chose.setImageResource(R.mipmap.check_n);
			}
			// The listener captures position i. Tapping a checked row unchecks it, which leaves
			// nothing selected.
			holder.moni_chose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dates.get(i).isCheck()) {
						dates.get(i).setCheck(false);
						notifyDataSetChanged();
					} else {
						// 单选：先清除所有选中状态
						for (int index = 0; index < dates.size(); index++) {
							dates.get(index).setCheck(false);
						}
						// Every item is cleared before the tapped one is set, so e.g. tapping row
						// 2 while row 0 is checked leaves only row 2 checked.
						dates.get(i).setCheck(true);
						notifyDataSetChanged();
					}

				}
			});
		}
		return view;
	}

	static class ViewHolder {
		TextView tv_content;// 标题
		TextView tv_mot_name;// 党员姓名
		TextView tv_moto_time;// 时间
		ImageView moni_chose;
		ImageView moni_img;// item图标
	}

}
