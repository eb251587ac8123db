/*
 * Compresses one image file per compress call on a shared background pool. The setters only store
 * settings, and compress copies them into locals before queueing, so setter calls made afterwards
 * on the same instance do not reach a task already queued. The static compress runs the steps in
 * order: read bounds, pick a sample size from heap headroom, decode, rotate, encode, write. encode
 * and jpeg form the quality-then-shrink loop. EXECUTOR and COUNTER are static and shared by every
 * Flora instance, so compressTaskNum resizes the pool for all callers.
 */
package com.syranor.flora;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.syranor.flora.callback.Callback;
import com.syranor.flora.common.ExifCompat;
import com.syranor.flora.common.FileUtil;
import com.syranor.flora.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片压缩：
 * Flora.with(context).bitmapConfig(..).maxFileSize(MB).compressTaskNum(n).safeMemory(MB)
 * .diskDirectory(dir).load(path).compress(callback)。
 * 在后台线程按 inSampleSize 解码（解码所需内存不超过剩余内存减去安全内存），按 EXIF 方向转正，
 * 以 JPEG 写入压缩目录，逐步降低质量（必要时再缩小尺寸）直到不超过 maxFileSize，
 * 然后在主线程回调新文件路径；失败时回调空串。
 */
public class Flora {

    /**
     * With these values the quality loop tries 90, 80, … 10, which is at most nine encodings for
     * each bitmap size.
     */
    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;
    /**
     * Each shrink multiplies both sides by 0.8, so 1000x800 becomes 800x640, about 64% of the
     * pixels.
     */
    private static final float SHRINK_STEP = 0.8f;
    private static final long MB = 1024L * 1024L;

    /**
     * Used both for thread names and in output file names, so two files written in the same
     * millisecond still get different names.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();
    /**
     * Starts with one thread and an unbounded queue, so tasks run one at a time until
     * compressTaskNum raises the size. With an unbounded LinkedBlockingQueue the pool never grows
     * past its core size, which is why compressTaskNum sets core and maximum to the same value.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "flora-compress-" + COUNTER.incrementAndGet());
            // Daemon threads do not keep the process's JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Lets even core threads end after 30 idle seconds, so an idle pool holds no thread.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * 0, the default, disables the size limit: encode then returns the first quality-90 encoding.
     */
    private float maxFileSize;
    /**
     * 0, the default, lets the decoded bitmap use all of the measured heap headroom.
     */
    private float safeMemory;
    private File diskDirectory;
    private String path;

    private Flora(Context context) {
        // init must run before getDefaultFileCompressDirectory, or the default directory falls
        // back to the temporary directory.
        FileUtil.init(context);
        diskDirectory = FileUtil.getDefaultFileCompressDirectory();
    }

    public static Flora with(Context context) {
        return new Flora(context);
    }

    /** 解码用的 Bitmap 配置。 */
    public Flora bitmapConfig(Bitmap.Config config) {
        if (config != null) {
            this.bitmapConfig = config;
        }
        return this;
    }

    /** 压缩文件的最大值（MB），0 表示不限。 */
    public Flora maxFileSize(float megabytes) {
        // Negative values clamp to 0, which turns the limit off.
        this.maxFileSize = Math.max(0f, megabytes);
        return this;
    }

    /** 允许同时进行的压缩任务数。 */
    public Flora compressTaskNum(int count) {
        // The order of the two setters keeps core never above maximum during the change, which
        // ThreadPoolExecutor can reject. Going from 1 to 4, maximum is raised first; going from 4
        // to 2, core is lowered first.
        int threads = Math.max(1, count);
        if (threads > EXECUTOR.getMaximumPoolSize()) {
            EXECUTOR.setMaximumPoolSize(threads);
            EXECUTOR.setCorePoolSize(threads);
        } else {
            EXECUTOR.setCorePoolSize(threads);
            EXECUTOR.setMaximumPoolSize(threads);
        }
        return this;
    }

    /** 安全内存（MB）：解码后须至少留下这么多可用内存，否则加大采样率。 */
    public Flora safeMemory(float megabytes) {
        this.safeMemory = Math.max(0f, megabytes);
        return this;
    }

    /** 压缩文件存放的目录。 */
    public Flora diskDirectory(File directory) {
        if (directory != null) {
            this.diskDirectory = directory;
        }
        return this;
    }

    /** 待压缩的图片路径。 */
    public Flora load(String path) {
        this.path = path;
        return this;
    }

    public void compress(final Callback<String> callback) {
        // These values are read on the calling thread now. The Handler targets the main looper, so
        // the callback runs on the main thread whichever thread calls compress.
        final String source = path;
        final Bitmap.Config config = bitmapConfig;
        final long maxBytes = (long) (maxFileSize * MB);
        final long safeBytes = (long) (safeMemory * MB);
        final File directory = diskDirectory;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = compress(source, config, maxBytes, safeBytes, directory);
                } catch (Throwable t) {
                    Logger.e("compress " + source + " failed: " + t);
                    result = "";
                }
                final String out = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(out);
                    }
                });
            }
        });
    }

    private static String compress(String source, Bitmap.Config config, long maxBytes, long safeBytes,
                                   File directory) throws IOException {
        // A null path, a missing path or a directory fails before any decoding.
        if (source == null || !new File(source).isFile()) {
            throw new IOException("no image file " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode allocates no pixels. It only fills outWidth and outHeight, which
        // the next check requires to be positive.
        BitmapFactory.decodeFile(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // Example: 4000x3000 at ARGB_8888 needs 48,000,000 bytes. With a 20 MB budget (20,971,520
        // bytes), sampleSize returns 2, and the decode is 2000x1500, 12,000,000 bytes.
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, config, safeBytes);
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        // rotate may return a new bitmap and recycle this one, so only the returned reference is
        // used from here on.
        bitmap = rotate(bitmap, ExifCompat.getOrientation(source));

        byte[] jpeg = encode(bitmap, maxBytes);
        // encode never recycles the bitmap passed in, only its own scaled copies, so this bitmap
        // is released here.
        bitmap.recycle();

        // The directory is created on demand. A plain file at that path makes the write fail.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File out = new File(directory, "flora_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            stream.write(jpeg);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }

    /** 最小的 2 的幂采样率，使解码后的图片所占内存不超过剩余内存减去安全内存。 */
    private static int sampleSize(int width, int height, Bitmap.Config config, long safeBytes) {
        Runtime runtime = Runtime.getRuntime();
        // Headroom is max heap minus used heap. With maxMemory 256 MB, totalMemory 100 MB and
        // freeMemory 40 MB, used is 60 MB and free is 196 MB.
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        // The floor of 1 keeps the budget positive when safeBytes exceeds the headroom. The loop
        // then doubles the sample until one side reaches 1.
        long budget = Math.max(free - safeBytes, 1L);
        // ALPHA_8 counts as 1 byte per pixel, RGB_565 and ARGB_4444 as 2, and every other config
        // as 4.
        int bytesPerPixel = config == Bitmap.Config.ALPHA_8 ? 1
                : config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2 : 4;
        int sample = 1;
        // The loop doubles the sample while the estimated size is over budget and both sides stay
        // above 1, so a 1-pixel side stops it.
        while ((long) (width / sample) * (height / sample) * bytesPerPixel > budget
                && width / sample > 1 && height / sample > 1) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter set to true the rotated copy is smoothed. The original is recycled only if a
        // different bitmap came back.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }

    /** JPEG 编码：从 90 起每次降 10 直到不超过 maxBytes；降到 10 仍超过则缩小尺寸再试。 */
    private static byte[] encode(Bitmap bitmap, long maxBytes) {
        Bitmap current = bitmap;
        while (true) {
            int quality = START_QUALITY;
            byte[] jpeg = jpeg(current, quality);
            // Example: with a 200 KB limit, quality drops from 90 in steps of 10. If quality 10
            // still gives 300 KB, the bitmap is scaled to 80% and the loop restarts at quality 90.
            while (maxBytes > 0 && jpeg.length > maxBytes && quality > MIN_QUALITY) {
                quality -= QUALITY_STEP;
                jpeg = jpeg(current, quality);
            }
            int width = Math.round(current.getWidth() * SHRINK_STEP);
            int height = Math.round(current.getHeight() * SHRINK_STEP);
            if (maxBytes <= 0 || jpeg.length <= maxBytes || width < 1 || height < 1) {
                // The caller's bitmap is never recycled here; Flora.compress recycles it after
                // encode returns.
                if (current != bitmap) {
                    current.recycle();
                }
                return jpeg;
            }
            // Each copy is scaled from the previous copy, so the shrinks compound: 1000 becomes
            // 800, then 640.
            Bitmap smaller = Bitmap.createScaledBitmap(current, width, height, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
