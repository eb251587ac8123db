/*
 * Factory methods for ImageOptions that use the same resId as both the loading and the failure
 * drawable, differing in size, cropping, corner radius or circular shape.
 */
package tech.galvirix.lkclasslib.global.config;

import android.widget.ImageView;

import tech.galvirix.lkclasslib.bitmap.ImageOptions;
import tech.galvirix.lkclasslib.common.util.DensityUtil;

public class LKImageOptions {

    /**
     * Fixes the target size to width by height and crops it with CENTER_CROP.
     */
    public static ImageOptions getOptions(int resId, int width, int height) {
        return new ImageOptions.Builder().setSize(width, height).setCrop(true).
                setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(resId).setFailureDrawableId(resId).build();
    }

    public static ImageOptions getOptions(int resId) {
        // Only the placeholder drawables are set; size, crop and scale type stay at Builder
        // defaults.
        return new ImageOptions.Builder().setLoadingDrawableId(resId).setFailureDrawableId(resId).build();
    }

    /**
     * radiusDp goes through DensityUtil.dip2px, so it is read as a dp value and converted to
     * pixels.
     */
    public static ImageOptions getOptions(int resId, int radiusDp) {
        return new ImageOptions.Builder().setRadius(DensityUtil.dip2px(radiusDp)).setCrop(true).
                setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(resId).setFailureDrawableId(resId).build();
    }
    /**
     * 圆形图片
     * @return
     */
    public static ImageOptions getCircleOptions(int resId) {
        // Circular and square are set together with FIT_XY scaling, the memory cache turned on and
        // GIFs ignored.
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(resId)
                .setFailureDrawableId(resId)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .setCircular(true)
                .setSquare(true)
                .build();
    }
}
