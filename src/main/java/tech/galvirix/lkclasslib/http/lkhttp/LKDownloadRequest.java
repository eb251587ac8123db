package tech.galvirix.lkclasslib.http.lkhttp;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import tech.galvirix.lkclasslib.common.Callback;
import tech.galvirix.lkclasslib.global.LKFinalList;

/**
 * Downloads that report to a Handler.
 */
public class LKDownloadRequest extends LKBaseRequest {

    /**
     * Saves url to savePath. The caller's message (its what set) comes back with obj the saved
     * File; a failure or cancel is REQUEST_FAILURE or REQUEST_CANCEL with arg1 requestTag.
     */
    public static Callback.Cancelable downloadImg(final Handler handler, final Message message, String url,
                                                  String savePath, boolean sendStart, final int requestTag) {
        if (sendStart) {
            handler.sendEmptyMessage(LKFinalList.REQUEST_START);//请求开始
        }
        message.arg1 = requestTag;
        return LKRequestUtils.download(url, savePath, new LKRequestCallBack<File>() {
            @Override
            public void onRequestSuccess(File result) {
                sendDownloadSuccess(handler, message, result);
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                sendDownloadFail(handler, requestTag);
            }

            @Override
            public void onRequestCancel(Callback.CancelledException error) {
                sendDownloadCancel(handler, requestTag);
            }
        });
    }
}
