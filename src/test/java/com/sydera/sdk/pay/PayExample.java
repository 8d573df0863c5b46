/*
 * Runs the pay flow once against PayApiServer and prints the results. The discount is loaded, then
 * a pay_style 1 order is placed and its charge reaches IpaynowPlugin. A pay_style 2 order follows,
 * and its toast and the screen's finishing state are printed.
 */
package com.sydera.sdk.pay;

import static helpers.MainLooper.idleUntil;

import android.app.Activity;

import com.ipaynow.plugin.api.IpaynowPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.PayApiServer;

/**
 * Pays the way the game's pay screen does, against the stand-in pay API, and
 * prints what came back: mvn -q test -Dtest=PayExample
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void run() throws Exception {
		PayApiServer.start();
		Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();

		PayFunc.getDiscount();
		// DISCOUNT stays 0 until the discount request answers.
		idleUntil(() -> PayFunc.DISCOUNT != 0);
		System.out.println("DISCOUNT: " + PayFunc.DISCOUNT);

		PayFunc.goToPay(payScreen, "60钻石", "600", "13", "u1", "张三", "g-1", "1", "server=3");
		idleUntil(() -> IpaynowPlugin.getInstance().charge != null);
		System.out.println("charge handed to ipaynow: " + IpaynowPlugin.getInstance().charge);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		// Clears the first order's toast so the wait below sees only the second one's.
		ShadowToast.reset();
		PayFunc.goToPay(payScreen, "60钻石", "600", "13", "u1", "张三", "g-1", "2", "");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		System.out.println("pay_style 2 toast: " + ShadowToast.getTextOfLatestToast()
				+ ", pay screen finishing: " + payScreen.isFinishing());
	}
}
