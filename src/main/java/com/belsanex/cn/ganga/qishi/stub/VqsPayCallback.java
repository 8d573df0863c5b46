/*
 * Forwards pay results to a VqsCharger: success text goes to its payInfo's payCallback, and only
 * when one is set; failure text goes to afterFailed with a null second argument.
 */
package com.belsanex.cn.ganga.qishi.stub;

import com.sydera.sdk.http.PayListener;

// hands the vqs pay result back to the charger
final class VqsPayCallback implements PayListener {
	private final VqsCharger charger;

	VqsPayCallback(VqsCharger charger) {
		this.charger = charger;
	}

	@Override
	public void PaySuccess(String ret) {
		if (charger.payInfo.payCallback != null) {
			charger.payInfo.payCallback.onSuccess(ret);
		}
	}

	@Override
	public void PayFailure(String ret) {
		charger.afterFailed(ret, null);
	}
}
