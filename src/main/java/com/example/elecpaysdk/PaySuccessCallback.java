package com.example.elecpaysdk;

/**
 * 电子支付结果回调：ElecPay.handleIntentAndCallBack 把钱包返回的交易类型（返回 Uri 的 type 参数，
 * 无 Uri 时为“未知错误”）交给 onComplete。
 */
public interface PaySuccessCallback {

    void onComplete(String transactionType);
}
