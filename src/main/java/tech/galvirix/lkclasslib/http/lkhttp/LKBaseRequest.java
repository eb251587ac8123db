/*
 * Static helpers that turn request outcomes into Handler messages: what holds an LKFinalList code,
 * obj holds the parsed result, url, file or a fixed text, and arg1 can hold a request tag. Most
 * paths end in sendHandler; a non-null download instead sends the caller's own Message with the
 * file attached. LKGetRequest calls these from its request callbacks.
 */
package tech.galvirix.lkclasslib.http.lkhttp;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import tech.galvirix.lkclasslib.global.LKFinalList;

/**
 * desc   : 基础网络请求
 */
public abstract class LKBaseRequest {
    /**下载文件时handler 返回的 arg */
    protected static final int mArg1 = -1;

    /**
     * 成功请求的处理，将结果发送到handler中
     *
     * @param code
     * @param handler
     * @param beans
     */
    public static void sendSuccessHandler(int code, Handler handler, Object beans, String url) {
        // Only status 200 with non-null beans counts as success; a 200 with null beans and every
        // other status report failure with the url as obj.
        switch (code) {
            case 200:
                if (null != beans) {
                    sendHandler(handler, beans, LKFinalList.REQUEST_SUCCESS, -1);//请求成功
                } else {
                    sendFailHandler(handler, url);
                }
                break;
            default:
                //非200的页面
                sendFailHandler(handler, url);
                break;
        }
    }

    /**
     * 发送失败的请求
     *
     * @param handler
     */
    public static void sendFailHandler(Handler handler, String url) {
        sendHandler(handler, url, LKFinalList.REQUEST_FAILURE, -1);//请求失败
    }


    /**
     * 请求取消
     *
     * @param handler
     * @param url
     */
    public static void sendCancelHandler(Handler handler, String url) {
        sendHandler(handler, url, LKFinalList.REQUEST_CANCEL, -1);//请求被取消
    }

    /**
     * 发送下载成功消息
     *
     * @param handler
     * @param message
     * @param file
     */
    public static void sendDownloadSuccess(Handler handler, Message message,
                                           File file) {
        // When file is null the caller's message is not sent; a failure message tagged with that
        // message's arg1 is sent in its place.
        if (file != null) {
            message.obj = file;
            handler.sendMessage(message);
        } else {
            sendDownloadFail(handler, message.arg1);
        }
    }

    /**
     * 发送下载失败
     *
     * @param requestTag
     */
    public static void sendDownloadFail(Handler handler, int requestTag) {
        sendHandler(handler, "文件下载失败", LKFinalList.REQUEST_FAILURE,
                requestTag);
    }

    /**
     * 发送下载取消
     */
    public static void sendDownloadCancel(Handler handler, int requestTag) {
        sendHandler(handler, "文件下载已被取消", LKFinalList.REQUEST_CANCEL,
                requestTag);
    }


    /**
     * 发送消息给handler
     *
     * @param handler
     * @param object
     * @param what
     */
    protected static void sendHandler(Handler handler, Object object, int what,
                                      int requestTag) {
        // obtainMessage returns a pooled Message already targeted at this handler, so sendMessage
        // delivers it there.
        Message message = handler.obtainMessage();
        message.obj = object;
        message.what = what;
        // -1 means no tag: arg1 keeps the value obtainMessage gave it, so a real tag of -1 cannot
        // be sent through here.
        if (-1 != requestTag) {
            message.arg1 = requestTag;
        }
        handler.sendMessage(message);
    }
}
