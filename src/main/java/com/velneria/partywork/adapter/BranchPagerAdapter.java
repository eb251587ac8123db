/*
 * Drives a looping banner pager. initBanner builds one ImageView per BannerBean, starts a Glide
 * load into each and notifies the pager; instantiateItem then hands out those prebuilt views by
 * position modulo count. initBanner must run before pages are requested, since instantiateItem
 * reads images and count. destroyItem leaves views attached, so instantiateItem detaches a view
 * before adding it again.
 */
package com.velneria.partywork.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class BranchPagerAdapter extends PagerAdapter {
    private List<ImageView> images = new ArrayList<ImageView>();
    private List<BannerBean> imageList = new ArrayList<BannerBean>();
    /**
     * Number of banners; while it is 1, getCount reports a single page and paging does not loop.
     */
    private int count = 1;
    private Activity context;
    private final RequestOptions myImageOptions;

    public BranchPagerAdapter(Activity context) {
        this.context = context;
        myImageOptions = new RequestOptions();
        myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myImageOptions.skipMemoryCache(true);
        myImageOptions.placeholder(R.drawable.defout);
        myImageOptions.error(R.drawable.defout);
    }

    public void initBanner(List<BannerBean> imageList) {
        // A null or empty list is replaced by an empty list so the loop below runs zero times.
        if (imageList == null || imageList.size() == 0) {
            this.imageList = new ArrayList<BannerBean>();
        } else {
            this.imageList = imageList;
            count = imageList.size();
        }
        String url;
        for (int i = 0; i < this.imageList.size(); i++) {
            ImageView imageView = new ImageView(context);
            // 设置图片的属性
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            url = "http://203.0.113.10:8087/res/" + this.imageList.get(i).getImgPath();
            Glide.with(context)
                    .load(url)
                    .apply(myImageOptions)
                    .into(imageView);
            // 把图片添加到容器里
            images.add(imageView);

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (count == 1) {
            return 1;
        }
        // With more than one banner the page count is effectively unbounded and positions wrap;
        // for example, with 4 banners, position 10 shows images.get(10 % 4 = 2).
        return Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View view, Object instance) {
        return view == instance;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (count == 1 && images.isEmpty()) {
            return null;
        }
        int newPosition = position % count;
        ImageView imageView = images.get(newPosition);
        // The same ImageView serves many positions, so it is removed from its earlier slot before
        // being added again, because a view may only have one parent.
        container.removeView(imageView);

        container.addView(imageView);
        return imageView;
    }
}
