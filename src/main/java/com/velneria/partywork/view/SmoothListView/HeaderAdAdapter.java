/*
 * Banner pages for a pager: the pager calls getCount, then instantiateItem for each page it shows
 * and destroyItem for pages it drops. Each page is a new ImageView, added to the container and
 * also returned as the page key. Glide loads the image into it, and a relative image path first
 * gets the resource base prefixed. A tap starts NavigationWebActivity with the banner's mobile
 * page under the "WEB_URL" extra, or shows a short toast when the banner has none.
 */
package com.velneria.partywork.view.SmoothListView;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.activity.NavigationWebActivity;
import com.velneria.partywork.bean.BannerBean;

import java.util.List;

/**
 * Endless banner pages: page n shows banner n % size, loaded no larger than the screen. A tap
 * opens the banner's mobile page.
 */
public class HeaderAdAdapter extends PagerAdapter {

    /**
     * Prefix for relative image paths. Any path starting with "http", which includes "https", is
     * used as it is.
     */
    private static final String RES_URL = "http://203.0.113.10:8087/res/";

    private Context mContext;
    private List<BannerBean> mList;
    private RequestOptions mOptions;

    public HeaderAdAdapter(Context context, List<BannerBean> list, int screenWidth, int screenHeight) {
        this.mContext = context;
        this.mList = list;
        // The override caps the decoded bitmap at the given screen size. One options object is
        // shared by every page.
        this.mOptions = new RequestOptions().override(screenWidth, screenHeight);
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages, so instantiateItem, which takes the position modulo
        // the size, never runs with size 0.
        return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
        final BannerBean bean = mList.get(position % mList.size());
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        String path = bean.getImgPath();
        // A null path skips the prefix and goes to Glide unchanged.
        if (path != null && !path.startsWith("http")) {
            path = RES_URL + path;
        }
        Glide.with(mContext).load(path).apply(mOptions).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured per page, so each tap reads the banner that page was built
                // for.
                if (TextUtils.isEmpty(bean.getMobilHtmlPath())) {
                    Toast.makeText(mContext, "暂无详情", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, NavigationWebActivity.class);
                intent.putExtra("WEB_URL", bean.getMobilHtmlPath());
                mContext.startActivity(intent);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is all a page holds, so removing it frees the page.
        container.removeView((View) object);
    }
}
