/*
 * Tests PayFunc against PayApiServer on the loopback host, with IpaynowPlugin's charge field
 * recording what was handed to billing. Before each test the server is started, the static paid
 * flag and recorded charge are cleared, and a fresh Activity is built. Results come back later, so
 * each test waits with idleUntil, which runs what is posted to the main looper until the expected
 * discount, charge or toast appears.
 */
package com.sydera.sdk.pay;

import static helpers.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ipaynow.plugin.api.IpaynowPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PayApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private Activity activity;

	@Before
	public void start() throws Exception {
		PayApiServer.start();
		// paid and charge are static and outlive a single test, so they are reset here; otherwise
		// one test's payment or charge would leak into the next test's checks.
		PayApiServer.paid = false;
		IpaynowPlugin.getInstance().charge = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void getDiscountSetsTheServersDiscount() throws Exception {
		// DISCOUNT starts at 0 so that the wait below ends only once the server's answer has been
		// stored; the server sends 0.8.
		PayFunc.DISCOUNT = 0;
		PayFunc.getDiscount();
		idleUntil(() -> PayFunc.DISCOUNT != 0);
		assertEquals(0.8f, PayFunc.DISCOUNT, 0);
	}

	@Test
	public void theOrderReachesTheServerAndItsChargeTheIpaynowPlugin() throws Exception {
		// The arguments are order name, amount, channel type, consumer id, consumer name, game
		// order, pay_style and custom parameter. For pay_style 1 the server turns the order's
		// fields into a URL-encoded query, and that query is what reaches the plugin.
		PayFunc.goToPay(activity, "60钻石", "600", "13", "u1", "张三", "g-1", "1", "");
		// The dialog is up while the request is in flight and must be dismissed once the charge
		// arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idleUntil(() -> IpaynowPlugin.getInstance().charge != null);
		assertEquals("mhtOrderName=60%E9%92%BB%E7%9F%B3&mhtOrderAmt=600&payChannelType=13&consumerId=u1"
				+ "&consumerName=%E5%BC%A0%E4%B8%89&paygameorder=g-1&pay_style=1", IpaynowPlugin.getInstance().charge);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		IpaynowPlugin.getInstance().charge = null;
		// A non-empty custom parameter is added as customparameter, and URLEncoder turns
		// "server=3" into server%3D3.
		PayFunc.goToPay(activity, "60钻石", "600", "13", "u1", "张三", "g-1", "1", "server=3");
		idleUntil(() -> IpaynowPlugin.getInstance().charge != null);
		assertTrue(IpaynowPlugin.getInstance().charge.endsWith("&pay_style=1&customparameter=server%3D3"));
	}

	@Test
	public void withoutANetworkNothingIsSent() {
		// With no active network, PayFunc is expected to stop before any request: a toast and no
		// dialog at all.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PayFunc.goToPay(activity, "60钻石", "600", "13", "u1", "张三", "g-1", "1", "");
		assertEquals("请检查网络配置", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theServersAnswersAreShown() throws Exception {
		// a field the server needs is missing: its error code
		PayFunc.goToPay(activity, "60钻石", "600", "13", null, "张三", "g-1", "1", "");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		// For the missing field the server answers error 1 with msg 1001, and that code is shown
		// after the 错误码: prefix.
		assertEquals("错误码:1001", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// pay_style 2: the server's message, and the pay screen closes only when paid
		ShadowToast.reset();
		PayFunc.goToPay(activity, "60钻石", "600", "13", "u1", "张三", "g-1", "2", "");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		ShadowToast.reset();
		// With paid set, the server answers 支付成功 for pay_style 2, and the activity must finish.
		PayApiServer.paid = true;
		PayFunc.goToPay(activity, "60钻石", "600", "13", "u1", "张三", "g-1", "2", "");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// For pay_style 2 the answer carries no charge, so billing is never called.
		assertNull(IpaynowPlugin.getInstance().charge);
	}

	@Test
	public void aFailedRequestSaysSo() throws Exception {
		// Without the Payinfo context the loopback HttpServer answers 404, which PayFunc must
		// report as 链接异常 and then dismiss its dialog.
		PayApiServer.stop();
		PayFunc.goToPay(activity, "60钻石", "600", "13", "u1", "张三", "g-1", "1", "");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("链接异常", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
