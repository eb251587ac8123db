package com.telratix.lpclasslibraries.http;

import org.apache.http.Header;

/**
 * The answer of LPRequestUtils.uploadFile, with the progress of the file being sent.
 */
public abstract class LPUploadCallBack extends LPNetCallBack {

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        onLoading(bytesWritten, totalSize);
    }

    /**
     * 上传进度
     */
    protected abstract void onLoading(long bytesWritten, long totalSize);
}
