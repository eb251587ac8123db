/*
 * Full-screen dialog that pages through images fetched from a server, each page wrapped in a
 * PhotoViewAttacher, with one indicator dot per image and an optional save action. The caller
 * passes relative paths, the window size and the starting save index. onCreate sizes the window,
 * builds one dot per path and then attaches the pager adapter, which loads each page through Glide
 * from a fixed server prefix plus the path. Page changes update imagePosition and the dots'
 * enabled states, and a save click passes the current image's full address to SaveImageUtils.
 * Tapping any photo dismisses the dialog, and the first image to load hides the spinner.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velneria.partywork.R;
import com.velneria.partywork.photoview.PhotoView;
import com.velneria.partywork.photoview.PhotoViewAttacher;
import com.velneria.partywork.util.SaveImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckImageDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Activity used to inflate pages, create dots, read the display density and scope Glide
     * requests to its lifecycle.
     */
    private Activity context;

    private ChoseImagePageradapter pageradapter;

    private ViewPagerFixed chose_image_viewpage;

    private LinearLayout point;

    /**
     * Page the pager opens on. It is read only in onCreate and is not changed by swiping, so
     * setPositoin must be called before the dialog is first shown.
     */
    private int positoin;

    /**
     * Holds only the attacher of the most recently created page, because each instantiateItem call
     * overwrites it.
     */
    private PhotoViewAttacher photoViewAttacher;

    private TextView save_image;
    /**
     * One indicator view per image path, index-aligned with the pages; the enabled one marks the
     * current page.
     */
    private ArrayList<View> dots = new ArrayList<>();
    boolean ischose = false;

    /**
     * Relative paths; both the pager and the save action append each one to the same fixed server
     * prefix.
     */
    private List<String> imagePath = new ArrayList<String>();
    private int width;
    private int height;
    private ProgressBar loading;

    private boolean showSaveButton;

    /**
     * Index of the image the save button acts on. It starts from the constructor argument and then
     * follows onPageSelected.
     */
    private int imagePosition;

    /**
     * Only stores settings; views are looked up later in onCreate. The list is stored as given,
     * not copied.
     */
    public CheckImageDialog(Activity context, int width, int height, int theme, List<String> imagePath, boolean showSaveButton, int imagePosition) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.showSaveButton = showSaveButton;
        this.width = width;
        this.height = height;
        this.imagePath = imagePath;
        this.imagePosition = imagePosition;

    }

    protected CheckImageDialog(Context context, int theme) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected CheckImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public int getPositoin() {
        return positoin;
    }

    public void setPositoin(int positoin) {
        this.positoin = positoin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.chose_big_image_dialog);
        // Window size comes from the caller's width and height, not from the theme.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = width;    //宽度设置为屏幕
        p.height = height;    //高度设置为屏幕
        getWindow().setAttributes(p);     //设置生效

        point = (LinearLayout) findViewById(R.id.point);
        chose_image_viewpage = (ViewPagerFixed) findViewById(R.id.chose_image_viewpage);
        chose_image_viewpage.setOnClickListener(this);

        save_image = (TextView) findViewById(R.id.save_image);
        save_image.setOnClickListener(this);

        loading = (ProgressBar) findViewById(R.id.loading);
        // The spinner stays up until some page's image is ready; a failed load leaves it visible.
        loading.setVisibility(View.VISIBLE);

        // Must run after point and chose_image_viewpage are found, because it fills the first and
        // sets the adapter on the second.
        initPoint();

        // Comes after initPoint because ViewPager ignores the item until it has an adapter with
        // pages; with positoin 2 and three paths, the pager opens on the third image.
        chose_image_viewpage.setCurrentItem(getPositoin());
        // Dots are shown only for two or more images; INVISIBLE still reserves the row's space.
        if (dots.size() > 1) {
            point.setVisibility(View.VISIBLE);
        } else {
            point.setVisibility(View.INVISIBLE);
        }


        // Both branches set the same background, so the current dot is told apart only by
        // setEnabled(true).
        for (int i = 0; i < dots.size(); i++) {
            if (getPositoin() == i) {
                dots.get(i).setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                dots.get(i).setEnabled(true);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                dots.get(i).setEnabled(false);
            }
        }

        // The listener is registered after setCurrentItem, so the initial page fires no
        // onPageSelected and the starting dot state comes from the loop above.
        chose_image_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the save target in step with the visible page: swiping to index 2 makes a
                // later save use imagePath.get(2).
                imagePosition = position;
                for (int i = 0; i < dots.size(); i++) {
                    if (position == i) {
                        dots.get(i).setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                        dots.get(i).setEnabled(true);
                    } else {
                        dots.get(i).setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                        dots.get(i).setEnabled(false);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Adds one dot per path, each with a 5dp left margin to space them out, then sets a fresh
     * adapter so dots and pages share the same indexes.
     */
    private void initPoint() {
        for (int i = 0; i < imagePath.size(); i++) {
            ImageView imageDot = new ImageView(context);
            dots.add(imageDot);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margin.setMargins(dip2px(5), 0, 0, 0);

            point.addView(imageDot, margin);
        }

        // Set after the dots are built, so the page count and the dot count both come from the
        // same imagePath size.
        chose_image_viewpage.setAdapter(new ChoseImagePageradapter());

    }


    @Override
    public void onClick(View view) {
        // Only the save button is handled; clicks from other registered views fall through without
        // effect.
        switch (view.getId()) {

            case R.id.save_image:

                // TextUtils.isEmpty treats null and empty alike, so either path skips saving.
                if (!TextUtils.isEmpty(imagePath.get(imagePosition))) {
                    SaveImageUtils saveImageUtils = new SaveImageUtils();
                    // Builds the full address with the same prefix the pager uses and hands it,
                    // together with the Activity, to SaveImageUtils.
                    saveImageUtils.setData(context, "http://203.0.113.10:8080/pmc" + imagePath.get(imagePosition));

                }


                break;


        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 5dp at density 1.5 gives 7.5 +
     * 0.5 = 8px, and at 2.0 gives 10px.
     */
    private int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Supplies one page per path, and each page's root view also serves as the key object
     * ViewPager tracks.
     */
    class ChoseImagePageradapter extends PagerAdapter {
        private RequestOptions myOptions;

        public ChoseImagePageradapter() {
            // One options object is reused for every page: source data is cached on disk and the
            // memory cache is skipped, so a revisited page is decoded again from disk or the
            // network.
            myOptions = new RequestOptions();
            myOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            myOptions.skipMemoryCache(true);
        }

        @Override
        public int getCount() {
            // The count follows imagePath, which keeps it equal to the number of dots built from
            // the same list.
            return imagePath.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // An identity check is enough because instantiateItem returns the inflated page view
            // itself.
            return v == (View) obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent; the addView call below attaches it to the pager.
            View view = LayoutInflater.from(context).inflate(R.layout.big_image_item, null);
            PhotoView img = view.findViewById(R.id.item_image);
            photoViewAttacher = new PhotoViewAttacher(img);
            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();   //点击图片关闭dialog
                }
            });

            // Loads prefix plus path with the shared options. Both listener methods return false,
            // so Glide still does its own handling and sets the drawable into img.
            Glide.with(context).load("http://203.0.113.10:8080/pmc" + imagePath.get(position)).apply(myOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    // The first image to finish hides the spinner for every page. The save button
                    // appears only when showSaveButton was true.
                    loading.setVisibility(View.GONE);
                    if (showSaveButton) {
                        save_image.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).into(img);

            // ViewPager expects instantiateItem to attach the page itself before returning it as
            // the key.
            container.addView(view);
            return view;

        }

        /**
         * Removes the same view object that instantiateItem returned and relies on the container
         * being the ViewPager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }


}
