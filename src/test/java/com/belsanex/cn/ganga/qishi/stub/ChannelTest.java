/*
 * Checks the channel plug-in against the VqsManager singleton. Each test registers a recording
 * login callback, runs the stub's onCreate on a new Robolectric activity, and then drives either
 * the SDK's listeners or the charger. The heard list holds one string per callback in the order
 * they arrive, so a single assertion checks both which callbacks came and their sequence.
 */
package com.belsanex.cn.ganga.qishi.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.qishi.config.AppConfig;
import com.sydera.sdk.VqsManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private final List<String> heard = new ArrayList<String>();
	private SFOnlineUser user;
	private Activity activity;
	private VqsActivityStub stub;
	/**
	 * This singleton is shared by every test, and the onCreate in load puts fresh listeners into
	 * it before each one.
	 */
	private final VqsManager vqs = VqsManager.getInstance();

	@Before
	public void load() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SDKCallbacks.setCallback(new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser loggedIn, Object customParams) {
				user = loggedIn;
				heard.add("success");
			}

			@Override
			public void onLoginFailed(String reason, Object customParams) {
				heard.add(reason + ":" + customParams);
			}

			@Override
			public void onLogout(Object customParams) {
				heard.add("logout:" + customParams);
			}
		});
		stub = new VqsActivityStub();
		stub.onCreate(activity);
	}

	@Test
	public void onCreateStartsTheSdkAndOnDestroySignsOutUnheard() {
		assertSame(activity, vqs.activity);
		assertTrue(vqs.loginListener instanceof LoginCallback);
		assertTrue(vqs.cancelListener instanceof LogoutCallback);
		// Destroying must not report a logout to the framework, which is why heard stays empty.
		stub.onDestroy(activity);
		assertNull(vqs.cancelListener);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void aSignedLoginGivesTheFrameworkItsUser() throws Exception {
		String sign = md5("username=player7&appkey=" + AppConfig.getInstance().appKey + "&logintime=1700000000");
		// The SDK passes the hex digest in upper case, and the user's sign is that same text
		// encoded as URL-safe Base64.
		vqs.loginListener.LoginSuccess("imei", "player7", "token-1", "1700000000", sign.toUpperCase());
		assertEquals("[success]", heard.toString());
		assertEquals("player7", user.id);
		assertEquals("token-1", user.token);
		assertEquals(sign.toUpperCase(), new String(Base64.decode(user.sign, Base64.URL_SAFE)));
	}

	@Test
	public void aWrongSignAFailureAndACancelAreReportedAsFailed() throws Exception {
		// A digest of the wrong text fails with the reason "login failed" and an empty custom
		// parameter, which is where the bare colon comes from.
		vqs.loginListener.LoginSuccess("imei", "player7", "token-1", "1700000000", md5("username=player7"));
		vqs.loginListener.LoginFailure("-1");
		vqs.loginListener.LoginCanle("-2");
		assertEquals("[login failed:, login failed:-1, login cancel:-2]", heard.toString());
		// onLoginSuccess never ran, so no user was recorded.
		assertNull(user);
	}

	@Test
	public void signingOutTellsTheFramework() {
		vqs.loginCancel();
		// loginCancel reaches the framework as onLogout with "logout".
		assertEquals("[logout:logout]", heard.toString());
	}

	@Test
	public void payAndChargeAskTheSdkForTheTotalInFenAndHearUnpaid() {
		final List<String> results = new ArrayList<String>();
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = 600;
		payInfo.defaultCount = 3;
		payInfo.payCallback = new PayInfo.PayCallback() {
			@Override
			public void onSuccess(String remain) {
				results.add("paid");
			}

			@Override
			public void onFailed(String reason) {
				results.add(reason);
			}
		};
		new VqsCharger().pay(activity, payInfo);
		// 600 fen × 3 units = 1800, which is passed to the SDK as a string.
		assertEquals("1800", vqs.amount);
		assertNotNull(vqs.orderId);
		String firstOrder = vqs.orderId;

		new VqsCharger().charge(activity, payInfo);
		assertTrue(payInfo.isCharge);
		assertEquals("1800", vqs.amount);
		// charge marks the PayInfo as a charge and places a new order id.
		assertNotEquals(firstOrder, vqs.orderId);
		// Both calls have already reported "unpaid" to the pay callback by the time they return.
		assertEquals("[unpaid, unpaid]", results.toString());
	}

	private static String md5(String text) throws Exception {
		// Produces lower-case hex, zero-padded to 32 digits because BigInteger drops leading
		// zeros.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
