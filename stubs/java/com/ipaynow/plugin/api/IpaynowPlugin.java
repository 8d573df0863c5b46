package com.ipaynow.plugin.api;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the ipaynow billing plug-in. Billing is not rebuilt: it keeps
 * the charge it is handed and tells the user that nothing was paid.
 */
public class IpaynowPlugin {
	private static IpaynowPlugin instance = null;
	private Activity activity;
	public String charge;

	public static synchronized IpaynowPlugin getInstance() {
		if (instance == null) {
			instance = new IpaynowPlugin();
		}
		return instance;
	}

	public IpaynowPlugin setCallResultActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void pay(String charge) {
		this.charge = charge;
		Toast.makeText(activity, "未支付", Toast.LENGTH_SHORT).show();
	}
}
