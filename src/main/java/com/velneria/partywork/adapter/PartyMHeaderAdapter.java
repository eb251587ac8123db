/*
 * Feeds a banner pager. Each page inflates an image view, loads the banner image through Glide
 * with shared request options, and on tap opens the banner's mobile HTML page in
 * NavigationWebActivity, or shows a toast when the banner has none. The count reported to the
 * pager is very large whenever the list is non-empty, and each position is mapped back into the
 * list by modulo, so paging keeps cycling through the same banners.
 */
package com.velneria.partywork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.activity.NavigationWebActivity;
import com.velneria.partywork.bean.BannerBean;
import com.velneria.partywork.util.ScreenUtils;

import java.util.List;

public class PartyMHeaderAdapter extends PagerAdapter {

	private Context mContext;
	private Fragment fragement;
	/**
	 * Shared by every page: the source data is cached on disk, the memory cache is skipped, images
	 * are sized to screen width by 90 dp, and the banner default image is used as placeholder and
	 * error image.
	 */
	private RequestOptions myImageOptions;
	private int height;
	private int width;
	private int count = 1;
	private List<String> ivList;
	private List<String> path;
	private List<BannerBean> mList;

	public PartyMHeaderAdapter(Fragment fragment, Context context, List<BannerBean> list) {
		this.fragement = fragment;
		this.mContext = context;
		this.mList = list;
		this.width = width;
		myImageOptions = new RequestOptions();
		myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		myImageOptions.skipMemoryCache(true);
		myImageOptions.override(ScreenUtils.getScreenW(mContext), ScreenUtils.dp2px(mContext,90));
		myImageOptions.placeholder(R.drawable.banner_defout);
		myImageOptions.error(R.drawable.banner_defout);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((View) object);

	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.item_pager_image);
		// With 3 banners, position 7 maps to index 1. The list is never empty here because
		// getCount reports 0 pages for an empty list.
		final int newPosition = position % mList.size();
		Glide.with(fragement).load("http://203.0.113.10:8087/res/" + mList.get(newPosition).getImgPath()).apply(myImageOptions).into(iv);
		iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(mList.get(newPosition).getMobilHtmlPath())){
					Intent intent =new Intent(mContext, NavigationWebActivity.class);
					intent.putExtra("WEB_URL",mList.get(newPosition).getMobilHtmlPath() );
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext,"暂无详情",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The page is returned as its own key, which isViewFromObject compares by identity and
		// destroyItem removes from the container.
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		return (mList == null || mList.isEmpty()) ? 0 : 0x7FFFFFFE;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

}
