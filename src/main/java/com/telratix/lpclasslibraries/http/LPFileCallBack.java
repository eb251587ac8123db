/*
 * Adapter over FileAsyncHttpResponseHandler that forwards file-request callbacks to four abstract
 * hooks for subclasses. The constructors pass their target file and append or rename options
 * straight to the parent. Progress and finish reach their parent handlers first, then the subclass
 * hook.
 */
package com.telratix.lpclasslibraries.http;

import android.content.Context;

import com.telratix.lpclasslibraries.http.async.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public abstract class LPFileCallBack extends
		FileAsyncHttpResponseHandler {
	public LPFileCallBack(Context context) {
		super(context);
	}

	public LPFileCallBack(File file) {
		super(file);
	}

	public LPFileCallBack(File file, boolean append) {
		super(file, append);
	}

	public LPFileCallBack(File file, boolean append, boolean renameTargetFileIfExists) {
		super(file, append, renameTargetFileIfExists);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		// The file argument is passed on unchanged, so the subclass decides what to do with any
		// partly written file.
		onRequestFailure(statusCode, headers, throwable, file);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		onRequestSuccess(statusCode, headers, file);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		// Parent progress handling runs before onLoading.
		super.onProgress(bytesWritten, totalSize);
		onLoading(bytesWritten,totalSize);
	}

	@Override
	public void onFinish() {
		// Parent cleanup runs before onFinished is called.
		super.onFinish();
		onFinished();
	}

	/**
	 * 请求失败
	 * @param statusCode
	 * @param headers
	 * @param throwable
	 * @param file
	 */
	protected abstract void onRequestFailure(int statusCode, Header[] headers, Throwable throwable,File file);

	/**
	 * 连接成功
	 * @param statusCode
	 * @param headers
	 * @param file
	 */
	protected abstract void onRequestSuccess(int statusCode, Header[] headers, File file);

	/**
	 * 加载进度
	 * @param bytesWritten
	 * @param totalSize
	 */
	protected abstract void onLoading(long bytesWritten, long totalSize);

	/**
	 * 请求结束
	 */
	protected abstract void onFinished();
}
