/*
 * Glide passes in the decoded bitmap, and transform returns a pooled square bitmap whose side is
 * the shorter side of the input, with the centred square painted as a circle and the corners left
 * transparent; outWidth and outHeight do not affect the size. equals, hashCode and
 * updateDiskCacheKey make every instance interchangeable for Glide's memory and disk caches.
 */
package com.velneria.partywork.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to its centred square and cuts that to a circle
 * (transparent corners), for round avatars.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.velneria.partywork.view.GlideCircleTransform";
    /**
     * CHARSET comes from Glide's Key interface; the bytes are computed once and fed to each
     * cache-key digest.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 300x200 bitmap gives size 200, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // ARGB_8888 with alpha on keeps the area outside the circle transparent rather than
        // filled.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Continuing the 300x200 example, the shader is shifted by -50 so that source column 50
        // lands at column 0 and the circle covers the centred square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, so hashCode returns the constant hash of ID to stay consistent
        // with equals.
        return o instanceof GlideCircleTransform;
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
