/*
 * Lists branch activities. Each row shows the activity type's image, the title, the sender's name
 * and the start time. getView reuses rows through a ViewHolder kept in the view tag, and loads the
 * type image with Glide using options prepared once in the constructor. Missing activity types and
 * users are handled in each row, so a recycled view does not show the previous item's image or
 * sender.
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
import com.velneria.partywork.bean.BranchActivitisListObj;
import com.velneria.partywork.bean.BranchActivitisTypeObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.util.FuzzyTimeUtils;

import java.util.List;

public class PartyActivitiesAdapter extends BaseAdapter {
	private Context context;

	private RequestOptions myImageOptions;
	//Объект данных;
	private List<BranchActivitisListObj> dates;

	private LayoutInflater mInflater;

	public PartyActivitiesAdapter(Context context, List<BranchActivitisListObj> dates) {

		this.context = context;
		this.dates = dates;

		myImageOptions = new RequestOptions();
		// DATA keeps the original downloaded bytes on disk rather than a transformed copy.
		myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		//Не используйте кеш в памяти
		myImageOptions.skipMemoryCache(true);
		myImageOptions.placeholder(R.drawable.defout);

		//Если загрузка не удалась, вы можете загрузить изображение по умолчанию.
		myImageOptions.error(R.drawable.defout);

	}

	@Override
	public int getCount() {


		// A null list is shown as an empty list.
		if(dates==null){
			return 0;
		}else {
			return dates.size();
		}

	}

	@Override
	public Object getItem(int index) {
		// Callers must keep index below getCount(), because there is no range check.
		return dates.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Only fresh rows are inflated and have their views looked up. A recycled row brings its
		// holder through the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.item_party_activities, null);
			viewHolder.branch_activits_image = (ImageView) view
					.findViewById(R.id.branch_activits_image);
			viewHolder.toDoArti = (TextView) view.findViewById(R.id.to_do_arti);
			viewHolder.send_people = (TextView) view.findViewById(R.id.send_people);
			viewHolder.send_time = (TextView) view.findViewById(R.id.send_time);
			view.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) view.getTag();
		}

		// The activity type may be null. When it is present, its image path decides which picture
		// is loaded.
		BranchActivitisTypeObj branchActivitisTypeObj = dates.get(index).getActivitieType();

		if (branchActivitisTypeObj!=null){


			Glide.with(context)
					.load("http://203.0.113.10:8087/res/" +branchActivitisTypeObj.getImgPath())
					.apply(myImageOptions)
					.into(viewHolder.branch_activits_image);
		}else {
			// Clearing first cancels any Glide request still running for this recycled ImageView.
			// Otherwise that request could finish later and replace the default drawable with
			// another row's image.
			Glide.with(context).clear(viewHolder.branch_activits_image);
			viewHolder.branch_activits_image.setImageResource(R.drawable.defout);
		}


		viewHolder.toDoArti.setText(dates.get(index).getTitle());

		UserObj user = dates.get(index).getUser();
		// With no user, the sender text is cleared.
		if (user != null){

			viewHolder.send_people.setText(user.getName());
		}else {
			viewHolder.send_people.setText("");
		}

		// Показываем время начала мероприятия
		viewHolder.send_time.setText(FuzzyTimeUtils.handleTime(dates.get(index).getBeginDate(),"yyyy-MM-dd HH:mm"));

		return view;
	}

	static class ViewHolder {
		//Название.
		TextView toDoArti;
		//Отправитель.
		TextView send_people;
		//Время отправки.
		TextView send_time;
		// Изображение мероприятия.
		ImageView branch_activits_image;

	}

}
