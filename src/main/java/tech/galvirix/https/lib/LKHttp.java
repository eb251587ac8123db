package tech.galvirix.https.lib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import tech.galvirix.https.LKBaseHttp;
import tech.galvirix.https.interfaces.ProgressCallBack;
import tech.galvirix.https.interfaces.RequestCallBack;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;
import tech.galvirix.lkclasslib.common.util.LKJsonUtil;

/**
 * The app's requests on the OkHttp stack. params is a Map or a request bean (its fields, those of
 * its superclasses included, are the parameters); null values are left out. The answer is parsed
 * with Gson into clazz. Every CallBack method runs on the main thread, the url being its first
 * argument and the load flag (isLoad) its hasCache argument: onStart, then onSuccess or onFailure
 * (or onCancel), then onFinish with the HTTP status (-1 without a response).
 */
public class LKHttp {
    private static final Gson GSON = LKJsonUtil.gson();
    private static Handler mainHandler;

    /**
     * POSTs params as a body of the settings' media type.
     */
    public static <T> void post(String url, Object params, Class<T> clazz, CallBack<T> callBack,
                                boolean isLoad, Settings settings) {
        MediaTypeWrap mediaType = settings != null ? settings.getMediaType() : null;
        LKBaseHttp.request().post(url, toStrings(toMap(params)), mediaType,
                new TextCallBack<T>(clazz, callBack, isLoad));
    }

    /**
     * GETs url with params in the query string.
     */
    public static <T> void get(String url, Object params, Class<T> clazz, CallBack<T> callBack,
                               boolean isLoad, Settings settings) {
        LKBaseHttp.request().get(url, toStrings(toMap(params)), new TextCallBack<T>(clazz, callBack, isLoad));
    }

    /**
     * POSTs params as multipart/form-data: File values go as file parts, the rest as fields.
     * onUpLoadProgress reports the percentage of the files sent.
     */
    public static <T> void upLoad(final String url, Object params, Class<T> clazz, final CallBack<T> callBack,
                                  boolean isLoad, Settings settings) {
        Map<String, Object> all = toMap(params);
        Map<String, File> files = new LinkedHashMap<>();
        Map<String, Object> fields = new LinkedHashMap<>();
        long total = 0;
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                files.put(entry.getKey(), file);
                total += file.length();
            } else {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        final long filesSize = total;
        ProgressCallBack progress = new ProgressCallBack() {
            private final Map<File, Long> sent = new HashMap<>();
            private int lastRate = -1;

            @Override
            public void onProgress(File file, long totalSize, long downloadedSize) {
                sent.put(file, downloadedSize);
                long done = 0;
                for (Long value : sent.values()) {
                    done += value;
                }
                final int rate = filesSize > 0 ? (int) (done * 100 / filesSize) : 100;
                if (rate != lastRate) {
                    lastRate = rate;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onUpLoadProgress(url, rate);
                        }
                    });
                }
            }
        };
        LKBaseHttp.request().upload(url, toStrings(fields), files,
                new TextCallBack<T>(clazz, callBack, isLoad), progress);
    }

    /**
     * GETs url (params in the query) into the file savePath; append asks only for the part missing
     * from an existing file. Success calls onDownLoadSuccess and onSuccess with the file's path,
     * failure onDownLoadFailure and onFailure; onDownLoadProgress gives the bytes saved and the
     * percentage.
     */
    public static void downLoadWithGet(final String url, Object params, String savePath, boolean append,
                                       final CallBack<String> callBack, final boolean isLoad, Settings settings) {
        ProgressCallBack progress = new ProgressCallBack() {
            private int lastRate = -1;

            @Override
            public void onProgress(File file, long totalSize, final long downloadedSize) {
                final int rate = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : -1;
                if (rate != lastRate) {
                    lastRate = rate;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDownLoadProgress(url, String.valueOf(downloadedSize), rate);
                        }
                    });
                }
            }
        };
        LKBaseHttp.request().download(url, toStrings(toMap(params)), new File(savePath), append,
                new ResultCallBack<String>(callBack, isLoad) {
                    @Override
                    protected void deliver(String url, String path) {
                        callBack.onDownLoadSuccess(url, path);
                        callBack.onSuccess(url, path);
                    }

                    @Override
                    protected void fail(String url, String msg) {
                        callBack.onDownLoadFailure(url, msg);
                        callBack.onFailure(url, isLoad, msg);
                    }
                }, progress);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (LKHttp.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * The parameters of a Map, or the non-static fields of a bean and its superclasses.
     */
    private static Map<String, Object> toMap(Object params) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (params == null) {
            return map;
        }
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            return map;
        }
        for (Class<?> type = params.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(params);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    LogOperate.e(e.toString());
                }
            }
        }
        return map;
    }

    /**
     * Text of each value: numbers, booleans and text as they print, a file as its path, anything
     * else (lists, beans) as JSON.
     */
    private static Map<String, String> toStrings(Map<String, Object> map) {
        Map<String, String> strings = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            String text;
            if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                    || value instanceof Character) {
                text = value.toString();
            } else if (value instanceof File) {
                text = ((File) value).getAbsolutePath();
            } else {
                text = GSON.toJson(value);
            }
            strings.put(entry.getKey(), text);
        }
        return strings;
    }

    /**
     * Moves the stack's events to the main thread and onto a CallBack.
     */
    private abstract static class ResultCallBack<T> implements RequestCallBack<String, String> {
        final CallBack<T> callBack;
        final boolean isLoad;
        private volatile String url;

        ResultCallBack(CallBack<T> callBack, boolean isLoad) {
            this.callBack = callBack;
            this.isLoad = isLoad;
        }

        /**
         * Hands a successful answer to the CallBack; runs on the main thread.
         */
        protected void deliver(String url, String result) {
        }

        protected void fail(String url, String msg) {
            callBack.onFailure(url, isLoad, msg);
        }

        @Override
        public void onStart(final String url) {
            this.url = url;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart(url, isLoad);
                }
            });
        }

        @Override
        public void onFinish(final String url, final int code) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onFinish(url, code, isLoad);
                }
            });
        }

        @Override
        public void onSuccess(final String url, final String result) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    deliver(url, result);
                }
            });
        }

        @Override
        public void onFailure(final String url, final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    fail(url, msg);
                }
            });
        }

        @Override
        public void onCancel(Call call) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onCancel(url, isLoad);
                }
            });
        }
    }

    /**
     * Parses the body into clazz on the worker thread; a body that does not parse is a failure.
     */
    private static class TextCallBack<T> extends ResultCallBack<T> {
        private final Class<T> clazz;

        TextCallBack(Class<T> clazz, CallBack<T> callBack, boolean isLoad) {
            super(callBack, isLoad);
            this.clazz = clazz;
        }

        @Override
        public void onSuccess(final String url, String result) {
            final T bean;
            try {
                bean = clazz == String.class ? clazz.cast(result) : GSON.fromJson(result, clazz);
            } catch (RuntimeException e) {
                LogOperate.e(url + " : " + e);
                onFailure(url, "数据解析异常");
                return;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(url, bean);
                }
            });
        }

    }
}
