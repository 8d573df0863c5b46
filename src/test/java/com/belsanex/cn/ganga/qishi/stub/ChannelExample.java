/*
 * Runs the channel plug-in once and prints instead of asserting: the stub starts the SDK on a
 * Robolectric activity, and a printing login callback is registered. The SDK's login listener is
 * then fed a valid and a forged sign, the user signs out, a 3 × 600 fen order is paid, and the
 * stub is destroyed.
 */
package com.belsanex.cn.ganga.qishi.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.qishi.config.AppConfig;
import com.sydera.sdk.VqsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the channel framework's part: loads the plug-in's stub, hands it a
 * login callback, lets the sign-in service answer, signs out and pays, and
 * prints each callback: mvn -q test -Dtest=ChannelExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VqsActivityStub stub = new VqsActivityStub();
		// onCreate hands the activity and the plug-in's login and logout listeners to the
		// VqsManager singleton, and the later calls go through that singleton.
		stub.onCreate(activity);
		SDKCallbacks.setCallback(new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				System.out.println("onLoginSuccess: id=" + user.id + " token=" + user.token + " sign=" + user.sign);
			}

			@Override
			public void onLoginFailed(String reason, Object customParams) {
				System.out.println("onLoginFailed: " + reason + " " + customParams);
			}

			@Override
			public void onLogout(Object customParams) {
				System.out.println("onLogout: " + customParams);
			}
		});

		// the sign-in service answers through the listener the plug-in gave the SDK
		String sid = "1700000000";
		// The sid doubles as logintime in the signed text, which is the same text ChannelTest
		// hashes for a valid sign.
		String sign = SignHelper.sign("username=player7&appkey=" + AppConfig.getInstance().appKey + "&logintime=" + sid);
		VqsManager.getInstance().loginListener.LoginSuccess("860000000000001", "player7", "token-1", sid, sign);
		// The forged sign should print onLoginFailed, not a second success.
		VqsManager.getInstance().loginListener.LoginSuccess("860000000000001", "player7", "token-1", sid, "forged");
		// Signing out should reach onLogout with "logout".
		VqsManager.getInstance().loginCancel();

		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = 600;
		// Three units at 600 fen make 1800, the amount VqsManager records.
		payInfo.defaultCount = 3;
		payInfo.payCallback = new PayInfo.PayCallback() {
			@Override
			public void onSuccess(String remain) {
				System.out.println("payCallback.onSuccess: " + remain);
			}

			@Override
			public void onFailed(String reason) {
				System.out.println("payCallback.onFailed: " + reason);
			}
		};
		new VqsCharger().pay(activity, payInfo);
		System.out.println("vqs asked to pay " + VqsManager.getInstance().amount + " fen for order "
				+ VqsManager.getInstance().orderId);
		stub.onDestroy(activity);
		// Prints null, because onDestroy clears the cancel listener.
		System.out.println("after onDestroy, cancel listener: " + VqsManager.getInstance().cancelListener);
	}
}
