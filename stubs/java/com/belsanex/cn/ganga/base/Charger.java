package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the channel framework's charger. createOrder does the order
 * server's part: a new order with a fresh id goes to afterSuccess.
 */
public abstract class Charger {
	public abstract void pay(Context activity, PayInfo payInfo);

	public abstract void charge(Context activity, PayInfo payInfo);

	protected void createOrder(Context activity, PayInfo payInfo, DoAfter doAfter, String extra) {
		doAfter.afterSuccess(new SFOrder(UUID.randomUUID().toString()));
	}
}
