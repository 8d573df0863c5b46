/*
 * Receives the response body on success, or a status code or exception text.
 */
package com.sydera.sdk.http;

public interface HttpCallBackInterface {
	void onSuccess(String response);

	void onFailure(String errorID);
}
