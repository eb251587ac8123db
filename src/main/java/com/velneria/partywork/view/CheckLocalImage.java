/*
 * Full-screen dialog that pages through local image files, one indicator dot per image. Before
 * showing it, the caller supplies UpiamgesObj entries through setImagePath and can pick a start
 * page through setPositoin. onCreate dismisses at once if no list was set. Otherwise it sizes the
 * window to the screen, builds the dots and attaches an adapter that loads each existing file
 * through Glide. Swiping updates positoin and the dot states, tapping a photo dismisses the
 * dialog, and the first image to load hides the spinner.
 */
package com.velneria.partywork.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.velneria.partywork.bean.UpiamgesObj;
import com.velneria.partywork.photoview.PhotoView;
import com.velneria.partywork.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;

import tech.galvirix.lkclasslib.common.util.LKCommonUtil;

public class CheckLocalImage extends AlertDialog implements View.OnClickListener {

    /**
     * Activity used to inflate pages, create dots, read the display density and scope Glide
     * requests to its lifecycle.
     */
    private Activity context;

    private CheckImageDialog.ChoseImagePageradapter pageradapter;

    private ViewPagerFixed chose_image_viewpage;

    private LinearLayout point;

    /**
     * Starting page read in onCreate; onPageSelected also rewrites it, so getPositoin reports the
     * page last selected.
     */
    private int positoin;

    private PhotoViewAttacher photoViewAttacher;

    private TextView save_image;
    private ArrayList<View> dots = new ArrayList<>();
    /**
     * Entries to show; each entry's path field is read as a filesystem path. It stays null until
     * setImagePath is called.
     */
    private ArrayList<UpiamgesObj> imagePath;

    private int width;
    private int height;
    private ProgressBar loading;

    /**
     * The window is sized to the full screen width and height measured when the dialog is
     * constructed.
     */
    public CheckLocalImage(Activity context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.width = LKCommonUtil.getScreenWidth(context);
        this.height = LKCommonUtil.getScreenHeight(context);

    }

    protected CheckLocalImage(Context context, int theme) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected CheckLocalImage(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ArrayList<UpiamgesObj> getImagePath() {
        return imagePath;
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads the list only once.
     */
    public void setImagePath(ArrayList<UpiamgesObj> imagePath) {
        this.imagePath = imagePath;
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

        setContentView(R.layout.chose_big_image_dialog);
        // Example: show() without setImagePath dismisses at once. The early return skips window
        // sizing, view lookups, dots and adapter, although the layout has already been set.
        if (imagePath == null) {
            dismiss();
            return;
        }
        // Window size comes from the screen metrics taken in the constructor, not from the theme.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = width;    //宽度设置为屏幕宽度
        p.height = height;    //高度设置为屏幕高度
        getWindow().setAttributes(p);     //设置生效

        point = (LinearLayout) findViewById(R.id.point);
        chose_image_viewpage = (ViewPagerFixed) findViewById(R.id.chose_image_viewpage);
        chose_image_viewpage.setOnClickListener(this);

        save_image = (TextView) findViewById(R.id.save_image);
        save_image.setOnClickListener(this);

        loading = (ProgressBar) findViewById(R.id.loading);
        // With an empty list, or with every file missing, no image loads, so the spinner stays
        // visible.
        loading.setVisibility(View.VISIBLE);

        initPoint();

        // Comes after initPoint because ViewPager ignores the item until it has an adapter with
        // pages.
        chose_image_viewpage.setCurrentItem(getPositoin());
        if (dots.size() > 1) {
            point.setVisibility(View.VISIBLE);
        } else {
            point.setVisibility(View.INVISIBLE);
        }


        // Both branches set the same background, so the current dot is told apart only by its
        // enabled state.
        for (int i = 0; i < dots.size(); i++) {
            if (getPositoin() == i) {
                dots.get(i).setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                dots.get(i).setEnabled(true);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                dots.get(i).setEnabled(false);
            }
        }

        // Registered after setCurrentItem, so the starting page fires no callback and its dot
        // state comes from the loop above.
        chose_image_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the visible page: swiping to index 1 makes getPositoin return 1.
                positoin = position;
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
     * Needs imagePath to be non-null, which the early return in onCreate guarantees; dot indexes
     * match page indexes.
     */
    private void initPoint() {
        for (int i = 0; i < imagePath.size(); i++) {
            ImageView imageDot = new ImageView(context);
            dots.add(imageDot);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 5dp becomes 15px at density 3.0 through dip2px.
            margin.setMargins(dip2px(5), 0, 0, 0);

            point.addView(imageDot, margin);
        }

        // Set after the dots are built, so the page count matches the dot count.
        chose_image_viewpage.setAdapter(new ChoseImagePageradapter());

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_image:


                break;


        }
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 3.0 gives 15 + 0.5 = 15.5, truncated to 15px.
     */
    private int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    class ChoseImagePageradapter extends PagerAdapter {
        private RequestOptions myOptions;

        public ChoseImagePageradapter() {
            // Options are shared by every page: source data is cached on disk and the memory cache
            // is skipped.
            myOptions = new RequestOptions();
            myOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            myOptions.skipMemoryCache(true);
        }

        @Override
        public int getCount() {
            // The count follows imagePath, the same list the dots were built from.
            return imagePath.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // An identity check is enough because instantiateItem returns the page view itself.
            return v == (View) obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            View view = LayoutInflater.from(context).inflate(R.layout.big_image_item, null);
            PhotoView img = view.findViewById(R.id.item_image);
            photoViewAttacher = new PhotoViewAttacher(img);
            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();   //点击图片关闭dialog
                }
            });

            // A null entry or a path with no file still gets a page, just an empty one, so pages
            // stay aligned with the dots.
            UpiamgesObj upiamgesObj = imagePath.get(position);

            if (upiamgesObj != null) {
                File file = new File(upiamgesObj.path);
                if (file.exists()) {
                    // Glide gets a file URI built from the path; returning false from both
                    // callbacks lets Glide still set the drawable into img.
                    Uri uri = Uri.fromFile(file);
                    Glide.with(context).load(uri).apply(myOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // The first ready image hides the shared spinner for every page; this
                            // dialog has no save button to reveal.
                            loading.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(img);
                }
            }

            // ViewPager expects the page to be attached before instantiateItem returns it as the
            // key.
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
