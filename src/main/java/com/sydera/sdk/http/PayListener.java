/*
 * Payment outcome callbacks, success and failure each receiving a result string.
 */
package com.sydera.sdk.http;

public interface PayListener {
	void PaySuccess(String ret);

	void PayFailure(String ret);
}
