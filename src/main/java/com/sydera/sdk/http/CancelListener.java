/*
 * Callback pair for the outcome of a cancel request, each receiving a result string.
 */
package com.sydera.sdk.http;

public interface CancelListener {
	void CancelSuccess(String ret);

	void CancelFailure(String ret);
}
