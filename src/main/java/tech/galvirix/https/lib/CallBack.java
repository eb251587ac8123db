package tech.galvirix.https.lib;

    /**
     * Every method is an empty default, so subclasses override only the events they handle.
     */
    public abstract class CallBack<T> {
        public void onStart(String TAG, boolean hasCache) {}

        public void onFinish(String TAG, int requestCode, boolean hasCache) {}

        public void onSuccess(String TAG, T result) {}

        /**
         * An overload with an extra tag; overriding one onSuccess does not receive calls made to
         * the other.
         */
        public void onSuccess(String TAG, String TAG2, T result) {}

        public void onFailure(String TAG, boolean hasCache, String msg) {}

        public void onCancel(String TAG, boolean hasCache) {}

        public void onDownLoadSuccess(String TAG, String filePath) {}

        public void onDownLoadFailure(String TAG, String errorMessage) {}

        public void onDownLoadProgress(String TAG, String currentSize, int rate) {}

        public void onUpLoadProgress(String TAG, int rate) {}

    }
