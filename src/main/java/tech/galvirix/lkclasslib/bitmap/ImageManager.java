/*
 * A singleton that turns a url and an ImageOptions into one Glide request for an ImageView. bind
 * first moves itself onto the main thread and drops the call when the view's Activity is
 * destroyed. toModel then picks the Glide model for the url, and toRequestOptions maps the options
 * onto placeholder, error drawable, size, memory cache and bitmap transformations. SquareCrop is
 * the one custom transformation; it is keyed by a fixed id so Glide's caches treat every instance
 * as the same one.
 */
package tech.galvirix.lkclasslib.bitmap;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * LK.image(): loads http(s) URLs, file paths (plain or file://) and assets:// URIs into an
 * ImageView with Glide, which fetches and decodes off the main thread and sets the result on it.
 */
public final class ImageManager {

    private static final String ASSETS = "assets://";

    private static final ImageManager INSTANCE = new ImageManager();

    /**
     * Calls made off the main thread are re-posted here, because bind touches the view and Glide's
     * into(view) must run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public void bind(ImageView view, String url) {
        // Default options give no placeholder, no failure drawable, no size override, no
        // transformation and memory cache on.
        bind(view, url, new ImageOptions.Builder().build());
    }

    /**
     * Shows options' loading drawable at once, then the image; the failure drawable when the url
     * is empty or cannot be loaded.
     */
    public void bind(final ImageView view, final String url, final ImageOptions options) {
        if (view == null) {
            return;
        }
        // The posted call passes this check on the main thread and does the real work; the return
        // keeps the load from also running on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bind(view, url, options);
                }
            });
            return;
        }
        // A view whose context chain holds no Activity, such as one built with the application
        // context, still loads.
        Activity activity = findActivity(view.getContext());
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        // A null options argument behaves like the defaults.
        ImageOptions opts = options != null ? options : new ImageOptions.Builder().build();
        // The scale type is set before the load starts, so the placeholder is shown with it too.
        if (opts.imageScaleType != null) {
            view.setScaleType(opts.imageScaleType);
        }
        RequestManager manager = Glide.with(view);
        // asBitmap decodes only the first frame of a GIF, while asDrawable keeps it animated.
        RequestBuilder<?> builder = opts.ignoreGif ? manager.asBitmap() : manager.asDrawable();
        builder.load(toModel(url)).apply(toRequestOptions(opts)).into(view);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, so a ContextThemeWrapper around an
     * Activity still resolves to it; the chain ends at a non-wrapper base context and gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * null for an empty url, so that Glide shows the failure drawable.
     */
    private static Object toModel(String url) {
        // A whitespace-only url such as "  " also counts as empty; with failureDrawableId 0 the
        // view then shows nothing.
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        if (url.startsWith(ASSETS)) {
            return Uri.parse("file:///android_asset/" + url.substring(ASSETS.length()));
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return url;
    }

    private static RequestOptions toRequestOptions(ImageOptions opts) {
        RequestOptions request = new RequestOptions();
        if (opts.loadingDrawableId != 0) {
            request = request.placeholder(opts.loadingDrawableId);
        }
        if (opts.failureDrawableId != 0) {
            request = request.error(opts.failureDrawableId);
        }
        // The size is overridden only when both sides are positive, so setSize(200, 0) leaves the
        // size to the view.
        if (opts.width > 0 && opts.height > 0) {
            request = request.override(opts.width, opts.height);
        }
        // This only switches off the memory cache; Glide's disk cache is not affected.
        request = request.skipMemoryCache(!opts.useMemCache);

        List<Transformation<Bitmap>> transforms = new ArrayList<Transformation<Bitmap>>();
        // CenterCrop comes first, so any circle, square or corner crop works on the already
        // cropped bitmap.
        if (opts.crop) {
            transforms.add(new CenterCrop());
        }
        // circular wins: circular true with radius 8 yields CircleCrop alone, and square and
        // radius are ignored.
        if (opts.circular) {
            transforms.add(new CircleCrop());
        } else {
            if (opts.square) {
                transforms.add(new SquareCrop());
            }
            if (opts.radius > 0) {
                transforms.add(new RoundedCorners(opts.radius));
            }
        }
        // With no transformation in the list, the request keeps none of its own.
        if (transforms.size() == 1) {
            request = request.transform(transforms.get(0));
        } else if (transforms.size() > 1) {
            @SuppressWarnings("unchecked")
            Transformation<Bitmap>[] array = transforms.toArray(new Transformation[transforms.size()]);
            request = request.transforms(array);
        }
        return request;
    }

    /**
     * Cuts the centred square of the image (the shorter side wins).
     */
    static final class SquareCrop extends BitmapTransformation {
        /**
         * This id feeds hashCode and the disk cache key, so changing it makes earlier cached
         * results of this crop unreachable.
         */
        private static final String ID = "tech.galvirix.lkclasslib.bitmap.ImageManager.SquareCrop";
        private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The requested outWidth and outHeight are ignored: a 400x300 bitmap becomes its
            // centred 300x300 square.
            int side = Math.min(toTransform.getWidth(), toTransform.getHeight());
            return TransformationUtils.centerCrop(pool, toTransform, side, side);
        }

        @Override
        public boolean equals(Object o) {
            // All instances are equal because the crop has no state, which lets Glide match cache
            // keys across separate SquareCrop objects.
            return o instanceof SquareCrop;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }
}
