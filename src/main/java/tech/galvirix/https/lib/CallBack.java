/*
 * Base class for request listeners keyed by URL. Every hook has an empty body, so subclasses
 * override only the events they need: start, finish, success, failure, cancel, and download and
 * upload progress.
 */
package tech.galvirix.https.lib;

    public abstract class CallBack<T> {
        public void onStart(String url, boolean isLoad) {}

        public void onFinish(String url, int code, boolean isLoad) {}

        public void onSuccess(String url, T result) {}

        public void onSuccess(String url, String tag, T result) {}

        public void onFailure(String url, boolean isLoad, String msg) {}

        public void onCancel(String url, boolean isLoad) {}

        public void onDownLoadSuccess(String url, String filePath) {}

        public void onDownLoadFailure(String url, String errorMessage) {}

        public void onDownLoadProgress(String url, String currentSize, int rate) {}

        public void onUpLoadProgress(String url, int rate) {}

    }
