package com.belsanex.cn.ganga.base;

/** Stand-in for the channel framework: an order made by its order server. */
public class SFOrder {
	public final String orderId;

	public SFOrder(String orderId) {
		this.orderId = orderId;
	}
}
