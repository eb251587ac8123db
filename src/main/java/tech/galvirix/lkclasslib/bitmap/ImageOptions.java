package tech.galvirix.lkclasslib.bitmap;

import android.widget.ImageView;

/**
 * How LK.image().bind shows one image: its size and shape, the drawables shown while loading and
 * on failure, and the caches used. Built with {@link Builder}.
 */
public class ImageOptions {

    /** Target size in pixels; 0 leaves the size to the view. */
    int width;
    int height;
    /** Crop to the target size instead of fitting into it. */
    boolean crop;
    /** Corner radius in pixels; 0 keeps square corners. */
    int radius;
    boolean circular;
    /** Cut to a centred square. */
    boolean square;
    /** Applied to the view before the image is set; null leaves the view's own. */
    ImageView.ScaleType imageScaleType;
    /** 0 shows nothing while loading / on failure. */
    int loadingDrawableId;
    int failureDrawableId;
    boolean useMemCache = true;
    /** Show only the first frame of a GIF. */
    boolean ignoreGif;

    protected ImageOptions() {
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public Builder setSquare(boolean square) {
            options.square = square;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setIgnoreGif(boolean ignoreGif) {
            options.ignoreGif = ignoreGif;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
