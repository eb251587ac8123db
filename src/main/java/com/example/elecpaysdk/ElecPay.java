/*
 * Launches an external wallet app to pay an order and reads back its result. payOrder first checks
 * that the wallet package is installed. If it is missing, it shows a prompt whose buttons use the
 * download and cancel listeners. Otherwise it starts the wallet for a result. The caller later
 * passes the returned Intent to handleIntentAndCallBack, which hands the transaction type to a
 * PaySuccessCallback.
 */
package com.example.elecpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class ElecPay {

	private static ElecPay instance;

	/**
	 * Lazily creates one shared instance, checking again inside the class lock so two racing
	 * callers do not both construct it.
	 */
	public static ElecPay getInstance() {
		if (instance == null) {
			synchronized (ElecPay.class) {
				if (instance == null) {
					instance = new ElecPay();
				}
			}
		}
		return instance;
	}

	/**
	 * 唤起电子支付
	 * 
	 * @param activity
	 *            当前activity
	 * @param requestString
	 *            http请求的字符串
	 * @param scheme
	 *            支付完成后返回应用所用的scheme
	 * @param developerResultCodeKey
	 *            开发者想要在电子支付成功返回时使用的resultCode
	 */
	public void payOrder(Activity activity, String requestString,
			String scheme, int developerResultCodeKey) {

		// Without the wallet, no intent is sent and the caller sees no activity result at all.
		if(!isWalletInstalled(activity)){
			showInstallDialog(activity);
			return;
		}
		
		// requestString is concatenated straight into the query and the scheme pair starts with
		// '&', so requestString should already be a query string without a leading '?'.
		String resultCallParmas = "&scheme=" + scheme;

		Intent intent = new Intent();
		Uri data = Uri
				.parse("electronicpay://www.electronicpay.cn/mobile?"
						+ requestString + resultCallParmas);

		intent.setData(data);
		intent.putExtra("wallet_return_to_fuxingyihao_result_code_key",
				developerResultCodeKey);
		// Request code 100 is the value the caller's onActivityResult will receive for this
		// launch.
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * 电子支付完成后传回onActivityResult中的Intent，及callback
	 */
	public void handleIntentAndCallBack(Intent data, PaySuccessCallback callback) {
		// A null result Intent invokes no callback. With no URI, the fixed error text is passed
		// instead. A URI lacking "type" yields null.
		if (data != null) {
			Uri uri = data.getData();
			String transactionType = uri != null ? uri.getQueryParameter("type")
					: "未知错误";
			callback.onComplete(transactionType);
		}
	}

	/**
	 * 判断钱包是否已安装
	 */
	private boolean isWalletInstalled(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, which is the only
			// path to false.
			pm.getPackageInfo("com.boc.wallet",
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private void showInstallDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("暂未安装电子钱包，是否前往下载？");
		builder.setPositiveButton("去下载",
				new DownloadClickListener(this,activity));
		builder.setNeutralButton("取消", new CancelClickListener(this));
		builder.show();
	}

}
