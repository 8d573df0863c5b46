package com.belsanex.cn.ganga.base;

/** Stand-in for the channel framework: what follows an order request. */
public interface DoAfter {
	void afterFailed(String reason, Exception e);

	void afterSuccess(SFOrder order);
}
