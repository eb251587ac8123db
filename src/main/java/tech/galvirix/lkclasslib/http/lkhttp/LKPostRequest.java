package tech.galvirix.lkclasslib.http.lkhttp;

import android.os.Handler;

import java.util.Map;

import tech.galvirix.lkclasslib.common.Callback;
import tech.galvirix.lkclasslib.common.util.LKLogUtil;
import tech.galvirix.lkclasslib.global.LKFinalList;

/**
 * POST helpers that report to a Handler, with what set to an LKFinalList value.
 */
public class LKPostRequest extends LKBaseRequest {

    /**
     * post方式请求接口数据: the answer parsed into clazz goes to the handler as REQUEST_SUCCESS
     * (obj the bean); an answer that does not parse, or no answer, as REQUEST_FAILURE (obj the url).
     */
    public static Callback.Cancelable getData(final Handler handler, final String url, Map<String, ?> params,
                                              final Class<?> clazz, boolean sendStart) {
        if (sendStart) {
            handler.sendEmptyMessage(LKFinalList.REQUEST_START);//请求开始
        }
        return LKRequestUtils.post(url, params, new LKRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                LKGetRequest.processData(200, handler, result, clazz, url);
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
}
