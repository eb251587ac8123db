/*
 * Handles the download button of the wallet install prompt: it closes the dialog, then opens a
 * fixed web address in a viewer through the stored activity.
 */
package com.example.elecpaysdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载按钮
 *
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
	
	final Activity activity;
	@SuppressWarnings("unused")
	final ElecPay pay;

	DownloadClickListener(ElecPay pay, Activity activity) {
		this.pay = pay;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Uri uri = Uri
				.parse("http://203.0.113.10");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The activity passed in at construction is the one that launches the view intent.
		activity.startActivity(intent);
	}
}
