/*
 * Wraps a single QrCodeBean as a BaseBean property with plain accessors.
 */
package com.velneria.partywork.bean;

public class SixAddXObj extends BaseBean {
	private QrCodeBean qrCode;

	public QrCodeBean getQrCode() {
		return qrCode;
	}

	public void setQrCode(QrCodeBean qrCode) {
		this.qrCode = qrCode;
	}
}
