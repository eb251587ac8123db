/*
 * Shows a list of pictures as swipeable pages, each page a MatrixImageView that Glide fills from
 * whatever the adapter's source(position) returns. Both adapters share PictureAdapter, which
 * creates, attaches and removes the page views. They differ only in that source: the server
 * adapter turns a relative path into a URL under RES_URL, and the local one wraps a picked file's
 * path in a File. Each page copies the single-tap listener when it is built, so
 * setOnSingleTapListener should come before pages are created; pages built earlier keep the
 * listener they got.
 */
package com.velneria.partywork.widget.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velneria.partywork.bean.UpiamgesObj;

import java.io.File;
import java.util.List;

/**
 * Pager of zoomable pictures, one MatrixImageView a page: ViewPagerAdapter for pictures on the
 * server (paths relative to its res folder, or full URLs), LocalViewPagerAdapter for picked
 * files. A single tap on a picture goes to the listener set here.
 */
public class AlbumViewPager extends ViewPager {

    /**
     * Prefix for server paths that do not start with "http"; it ends with a slash so a relative
     * path is appended as it is.
     */
    private static final String RES_URL = "http://203.0.113.10:8087/res/";

    private MatrixImageView.OnSingleTapListener mSingleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    /** A pinch ending mid-drag can leave the pager with a lost pointer; that event is dropped. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Same guard as onInterceptTouchEvent: the failing event is reported as not consumed instead
     * of letting the exception leave the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Non-static inner class, so every page can read the pager's current mSingleTapListener at the
     * moment it is built.
     */
    private abstract class PictureAdapter extends PagerAdapter {
        final Context mContext;

        PictureAdapter(Context context) {
            mContext = context;
        }

        /**
         * What Glide loads for a page, either a URL string or a File; position lies between 0 and
         * getCount() - 1.
         */
        abstract Object source(int position);

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(mContext);
            image.setOnSingleTapListener(mSingleTapListener);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide loads asynchronously, so the page stays empty until the picture arrives.
            Glide.with(mContext).load(source(position)).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the object returned by instantiateItem, so an identity check
            // is enough.
            return view == object;
        }
    }

    public class ViewPagerAdapter extends PictureAdapter {
        private final List<String> mPaths;

        public ViewPagerAdapter(Context context, List<String> paths) {
            super(context);
            mPaths = paths;
        }

        @Override
        public int getCount() {
            // A null list shows no pages rather than failing.
            return mPaths == null ? 0 : mPaths.size();
        }

        @Override
        Object source(int position) {
            String path = mPaths.get(position);
            // Example: "img/a.jpg" becomes RES_URL + "img/a.jpg", a path starting with "http" or
            // "https" is used unchanged, and a null path stays null.
            return path != null && !path.startsWith("http") ? RES_URL + path : path;
        }
    }

    public class LocalViewPagerAdapter extends PictureAdapter {
        private final List<UpiamgesObj> mImages;

        public LocalViewPagerAdapter(Context context, List<UpiamgesObj> images) {
            super(context);
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages == null ? 0 : mImages.size();
        }

        @Override
        Object source(int position) {
            // The path field of each UpiamgesObj is the local file that page shows.
            return new File(mImages.get(position).path);
        }
    }
}
