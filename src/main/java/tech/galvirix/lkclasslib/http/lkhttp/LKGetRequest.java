/*
 * Issues GET requests through LKRequestUtils and reports each outcome to a Handler, optionally
 * queuing REQUEST_START before the request is issued. The first and third overloads parse the body
 * into clazz through processData, which hands the bean to sendSuccessHandler; the third also sets
 * a connect timeout and tags its failure message with requestTag. The second overload parses no
 * bean: it copies the body's numeric code field into the caller's Message.arg2 and sends that
 * message. Failure and cancellation otherwise send REQUEST_FAILURE or REQUEST_CANCEL with the url
 * as obj.
 */
package tech.galvirix.lkclasslib.http.lkhttp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import tech.galvirix.lkclasslib.common.Callback;
import tech.galvirix.lkclasslib.common.util.LKJsonUtil;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.global.LKFinalList;
import tech.galvirix.lkclasslib.http.xhttp.RequestParams;

public class LKGetRequest extends LKBaseRequest {

    /**
     * get方式请求接口数据
     *
     * @param handler
     * @param url
     * @param clazz
     * @param sendStart
     */
    public static Callback.Cancelable getData(final Handler handler, final String url, final Class<?> clazz,
                                              boolean sendStart) {
        if (sendStart) {
            // Queued before the request is issued.
            handler.sendEmptyMessage(LKFinalList.REQUEST_START);//请求开始
        }

        RequestParams params = new RequestParams(url);
        return LKRequestUtils.get(params, new LKRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                // The code is fixed at 200 because this callback only runs on a successful
                // response; the result still becomes a failure if parsing yields null beans.
                LKGetRequest.processData(200, handler, result, clazz, url);
                // Logging happens after the result has been dispatched to the handler.
                LKLogUtil.i("result==" + result);
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                sendFailHandler(handler, url);
            }

            @Override
            public void onRequestCancel(Callback.CancelledException error) {
                sendCancelHandler(handler, url);
            }
        });
    }

    /**
     * get方式请求接口数据 上传一些请求状态信息
     *
     * @param handler
     * @param url
     * @param message   请求附带的状态信息
     * @param sendStart
     */
    public static Callback.Cancelable getData(final Handler handler, final String url, final Message message,
                                              boolean sendStart) {
        if (sendStart) {
            handler.sendEmptyMessage(LKFinalList.REQUEST_START);//请求开始
        }
        RequestParams params = new RequestParams(url);
        return LKRequestUtils.get(params, new LKRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                // 200 survives only when the body is not valid JSON; a JSON body without "code"
                // gives 0 from optInt, and {"code":401} gives arg2 = 401.
                int code = 200;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.optInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only arg2 is written; what, obj and arg1 stay as the caller set them on this
                // message.
                message.arg2 = code;
                handler.sendMessage(message);
                LKLogUtil.i("result==" + result);
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                // The caller's message is not used on failure, so the handler sees REQUEST_FAILURE
                // with the url as obj rather than its own message.
                sendFailHandler(handler, url);
            }

            @Override
            public void onRequestCancel(Callback.CancelledException error) {
                sendCancelHandler(handler, url);
            }
        });
    }

    /**
     * get方式处理数据
     *
     * @param handler
     * @param result
     * @param clazz
     * @param url
     */
    protected static void processData(int code, Handler handler, String result, Class<?> clazz, String url) {
        // Parses the body into clazz, then lets sendSuccessHandler choose success or failure from
        // code and the parsed result.
        Object beans = LKJsonUtil.parseJsonToBean(result, clazz);
        sendSuccessHandler(code, handler, beans, url);
    }

    /**
     * get方式请求数据，可设置连接超时
     *
     * @param handler
     * @param url
     * @param clazz
     * @param sendStart
     */
    public static Callback.Cancelable getData(final Handler handler, final String url, final Class<?> clazz,
                                              boolean sendStart, int connectTimeout, final int requestTag) {
        if (sendStart) {
            handler.sendEmptyMessage(LKFinalList.REQUEST_START);//请求开始
        }
        RequestParams params = new RequestParams(url);
        // connectTimeout is passed unchanged to RequestParams, in whatever unit RequestParams
        // expects.
        params.setConnectTimeout(connectTimeout);
        // Unlike the other overloads, this one also passes url as a separate first argument to
        // LKRequestUtils.get.
        return LKRequestUtils.get(url, params, new LKRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                LKGetRequest.processData(200, handler, result, clazz, url);
                LKLogUtil.i("result==" + result);
            }

            @Override
            public void onRequestFailed(int errorCode, String error) {
                // Built here rather than through sendHandler, so arg1 is always set, even when
                // requestTag is -1, and obj is fixed text instead of the url.
                Message message = handler.obtainMessage();
                message.obj = "网络异常";
                message.what = LKFinalList.REQUEST_FAILURE;
                message.arg1 = requestTag;
                handler.sendMessage(message);
            }

            @Override
            public void onRequestCancel(Callback.CancelledException error) {
                // Cancellation carries the url but not requestTag, so the handler cannot match it
                // to a tag.
                sendCancelHandler(handler, url);
            }
        });
    }
}
