package com.belsanex.cn.ganga.base;

/** Stand-in for the channel framework: what the game pays for, and who hears the result. */
public class PayInfo {
	public boolean isCharge;
	public int unitPrice; // fen
	public int defaultCount;
	public PayCallback payCallback;

	public interface PayCallback {
		void onSuccess(String remain);

		void onFailed(String reason);
	}
}
