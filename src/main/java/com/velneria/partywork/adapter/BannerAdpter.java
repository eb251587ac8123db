/*
 * Feeds a ViewPager an endless banner. getCount reports a huge page count, and instantiateItem
 * maps each page position onto mData with a modulo, inflates a viewpager_item, loads its image
 * through LK.image() with the prepared ImageOptions, and wires a tap to open NavigationWebActivity
 * with the banner's mobile HTML path. destroyItem removes pages from the container, and
 * getItemPosition returns POSITION_NONE for every page.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.NavigationWebActivity;
import com.velneria.partywork.bean.BannerBean;

import java.util.ArrayList;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.common.util.LKToastUtil;
import tech.galvirix.lkclasslib.lkbase.LK;

public class BannerAdpter extends PagerAdapter {
	private ArrayList<BannerBean> mData;
	private Activity mActivity;
	private ImageOptions imageOptions;
	public BannerAdpter(Activity activity, ArrayList<BannerBean> mData)   {
		super();
		this.mData=mData;
		this.mActivity=activity;
		// Images are cropped and stretched to fill the view; a failed load shows banner_defout.
		imageOptions = new ImageOptions.Builder().setCrop(true)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setFailureDrawableId(R.drawable.banner_defout)
				.build();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.viewpager_item,
				null);
		ImageView image = (ImageView) view.findViewById(R.id.item_pager_image);

		// With no banners there is nothing to map a position onto, and the modulo below would
		// divide by zero.
		if (mData.size()==0){
			return view;
		}

		// Example: with 3 banners, page 7 maps to 7 % 3 = 1, the second banner; newPosition is
		// final so the click listener can capture it.
		final int newPosition = position % mData.size();
		LKLogUtil.e("99999" + "http://203.0.113.10:8087/res/" +  mData.get(newPosition).getImgPath());
		LK.image().bind(image,  "http://203.0.113.10:8087/res/" + mData.get(newPosition).getImgPath() ,imageOptions);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A banner with an empty link only shows a short toast instead of opening the web
				// page.
				if (!TextUtils.isEmpty(mData.get(newPosition).getMobilHtmlPath())){
					Intent intent=new Intent(mActivity,NavigationWebActivity.class);
					intent.putExtra("WEB_URL",mData.get(newPosition).getMobilHtmlPath());
					mActivity.startActivity(intent);
				}else {
					LKToastUtil.showToastShort("暂无详情");
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return  2147483646;// 返回一个极大值
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager recreate its pages on notifyDataSetChanged, so
		// changes to mData show up.
		return POSITION_NONE;
	}
}
