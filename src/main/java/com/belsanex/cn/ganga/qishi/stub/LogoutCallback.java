/*
 * Passes the SDK's logout result on: a successful logout forwards its string to the registered
 * callback's onLogout, and a failed one is ignored.
 */
package com.belsanex.cn.ganga.qishi.stub;

import com.sydera.sdk.http.CancelListener;

final class LogoutCallback implements CancelListener {
	LogoutCallback(VqsActivityStub vqsActivityStub){
	}
    @Override
    public void CancelSuccess(String ret) {
        // 登出成功，通知登出回调
    	if(SDKCallbacks.getCallback() != null) {
    		SDKCallbacks.getCallback().onLogout(ret);
    	}
    }

    @Override
    public void CancelFailure(String ret) {
        // 登出失败，不做处理。
    }
}
