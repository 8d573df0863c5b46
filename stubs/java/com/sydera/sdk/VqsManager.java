package com.sydera.sdk;

import android.app.Activity;

import com.sydera.sdk.http.CancelListener;
import com.sydera.sdk.http.LoginListener;
import com.sydera.sdk.http.PayListener;

/**
 * Stand-in for the vqs sign-in and pay SDK. Sign-in and billing are not
 * rebuilt: it keeps what it is handed (the sign-in service answers through
 * loginListener), signs out through the cancel listener, and answers every
 * payment it is asked for unpaid.
 */
public class VqsManager {
	private static VqsManager instance = null;
	public Activity activity;
	public LoginListener loginListener;
	public CancelListener cancelListener;
	public PayListener payListener;
	public String amount;
	public String orderId;

	public static synchronized VqsManager getInstance() {
		if (instance == null) {
			instance = new VqsManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

	public void setPayListener(PayListener listener) {
		payListener = listener;
	}

	public void loginCancel() {
		if (cancelListener != null) {
			cancelListener.CancelSuccess("logout");
		}
	}

	public void Pay(String amount, String orderId) {
		this.amount = amount;
		this.orderId = orderId;
		if (payListener != null) {
			payListener.PayFailure("unpaid");
		}
	}
}
