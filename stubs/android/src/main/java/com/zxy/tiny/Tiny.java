// Stand-in for the Tiny image compression library (com.zxy.tiny), not served here: compresses with
// BitmapFactory and Bitmap.compress.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses an image file into a new JPEG file:
 * Tiny.getInstance().source(path).asFile().withOptions(options).compress(callback).
 * The picture is turned upright by its EXIF orientation; unless options.isKeepSampling is set, it is
 * sampled down until its longer side is at most 1280 px. The new file goes to the "tiny" folder of the
 * temporary directory (the app's cache directory on a device).
 */
public final class Tiny {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private static final Tiny INSTANCE = new Tiny();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "tiny-compress");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Source source(String path) {
        return new Source(path);
    }

    /**
     * Only isKeepSampling exists in this stub. The library's FileCompressOptions also lets the
     * quality and the output file be set. Here the quality is fixed at 80 and each result is a new
     * file in the tiny folder.
     */
    public static class FileCompressOptions {
        /** True keeps the picture's full size; false samples it down to at most 1280 px a side. */
        public boolean isKeepSampling;
    }

    public final class Source {
        private final String path;

        Source(String path) {
            this.path = path;
        }

        public FileCompression asFile() {
            return new FileCompression(path);
        }
    }

    public final class FileCompression {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompression(String path) {
            this.path = path;
        }

        public FileCompression withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final FileWithBitmapCallback callback) {
            final boolean keepSize = options.isKeepSampling;
            final Handler main = new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    String out = null;
                    Throwable failure = null;
                    try {
                        bitmap = decode(path, keepSize);
                        out = write(bitmap);
                    } catch (Throwable t) {
                        failure = t;
                    }
                    final boolean ok = failure == null;
                    final Bitmap result = bitmap;
                    final String file = out;
                    final Throwable error = failure;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(ok, ok ? result : null, file, error);
                        }
                    });
                }
            });
        }
    }

    private static Bitmap decode(String path, boolean keepSize) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no image file " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        if (!keepSize) {
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int degrees = orientation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }

    private static int orientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static String write(Bitmap bitmap) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot encode " + out);
            }
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
