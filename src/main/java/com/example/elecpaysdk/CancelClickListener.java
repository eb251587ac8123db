/*
 * Dialog button handler that only dismisses its dialog; the payment object it holds is never read.
 */
package com.example.elecpaysdk;

import android.content.DialogInterface;

/**
 * 取消按钮点击监听类
 *
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final ElecPay pay;

	CancelClickListener(ElecPay pay) {
		this.pay = pay;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
