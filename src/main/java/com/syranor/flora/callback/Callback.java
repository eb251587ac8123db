/*
 * Generic one-method hook; Flora uses it with String results.
 */
package com.syranor.flora.callback;

/**
 * 压缩结果回调（主线程）：compress 完成后传回压缩文件的路径，失败时为空串。
 */
public interface Callback<T> {

    void callback(T t);
}
