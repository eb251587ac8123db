/*
 * Request lifecycle callbacks typed by context C and result R; cancellation receives the OkHttp
 * Call.
 */
package tech.galvirix.https.interfaces;

import okhttp3.Call;

public interface RequestCallBack<C, R> {
    void onStart(C c);

    void onFinish(C c, int code);

    void onSuccess(C c, R r);

    void onFailure(C c, String msg);

    void onCancel(Call call);
}
