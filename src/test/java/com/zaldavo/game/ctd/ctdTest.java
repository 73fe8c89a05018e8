/*
 * Robolectric tests that build the ctd activity through its full start-up and then drive its Java
 * side: screen flags, pause and resume, billing with and without payment, device identity,
 * quitting and fixed query answers. The stubbed SDKs and the ShadowCtd natives write log lines
 * under their own tags, so most tests check behaviour by reading those logs. Work the activity
 * defers, such as billingNotify and finishing on quit, happens only when a test idles the main
 * looper.
 */
package com.zaldavo.game.ctd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.stream.Collectors;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ctdTest {

	/**
	 * Kept so tests can drive more lifecycle steps, as pausesAndResumes does.
	 */
	private ActivityController<ctd> controller;
	private ctd game;

	@Before
	public void start() {
		// setup() runs create, start, post-create, resume and visible, so every test begins with a
		// resumed, shown activity.
		controller = Robolectric.buildActivity(ctd.class).setup();
		game = controller.get();
	}

	private static String logs(String tag) {
		// Joins the messages logged under one tag with newlines and nothing at the end; a tag with
		// no entries gives an empty result, which buyBeforeBillingInitOrdersNothing checks.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
	}

	private static void idle() {
		// Runs every task posted to the main looper so far; without this, posted work stays
		// queued, which quits relies on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launches() {
		int flags = game.getWindow().getAttributes().flags;
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(Cocos2dxGLSurfaceView.getInstance().isShown());
		// Billing init must already have reported back by the end of setup().
		assertTrue(game.initFinished);
	}

	@Test
	public void pausesAndResumes() {
		// Drops the start-up lines so that only this cycle's onPause and onResume lines are
		// matched.
		ShadowLog.clear();
		controller.pause().resume();
		// The pattern needs exactly two lines in this order, each followed by the context's text
		// after the space.
		assertTrue(logs("UMGameAgent").matches("onPause .*\nonResume .*"));
	}

	@Test
	public void buysUnpaid() {
		game.billingRequest("5", "400", "order-5", "desc", "payload-5");
		// The stub logs the paycode handed to order; billingNotify has not logged yet because it
		// waits for the looper.
		assertEquals("order YOUR_MM_APP_ID09", logs("Purchase"));
		idle();
		// The stub's unpaid answer (401) still reaches billingNotify after idling, but with every
		// field empty.
		assertEquals("billingNotify [] [] [] []", logs("libctd"));
	}

	@Test
	public void buyBeforeBillingInitOrdersNothing() {
		// Setting the flag back makes the request look as if it came before billing init reported.
		game.initFinished = false;
		game.billingRequest("5", "400", "order-5", "desc", "payload-5");
		assertEquals("支付系统尚未初始化完成", ShadowToast.getTextOfLatestToast());
		// The request is refused with a toast, and Purchase.order is never reached.
		assertEquals("", logs("Purchase"));
	}

	@Test
	public void buysPaid() throws Exception {
		// The field is private, so reflection swaps in a Purchase that answers every order with
		// code 102, which the activity treats as paid.
		Field purchase = ctd.class.getDeclaredField("purchase");
		purchase.setAccessible(true);
		purchase.set(game, new Purchase() {
			@Override
			public void order(Context context, String paycode, OnPurchaseListener listener) {
				listener.onBillingFinish(102, new HashMap());
			}
		});
		game.billingRequest("3", "600", "order-3", "desc", "payload-3");
		idle();
		// On a paid answer, billingNotify gets the item, price, order id and payload exactly as
		// passed in.
		assertEquals("billingNotify [3] [600] [order-3] [payload-3]", logs("libctd"));
		// The price 600 shows up as 6.0 in the pay line. The trailing space makes sure the item
		// name ends at 03 and does not run on.
		assertTrue(logs("UMGameAgent").contains("pay 6.0 RMB_Trade_YOUR_MM_APP_ID03 "));
	}

	@Test
	public void readsDeviceIdentity() {
		// Robolectric's secure settings are writable, so the test fixes ANDROID_ID to a known
		// value.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertTrue(game.chkDeviceName().startsWith("a1b2c3@"));
		String device = game.chkDevice();
		// Only the id and the Build.MODEL ending are checked; the rest of the string is left free.
		assertTrue(device.contains("a1b2c3") && device.endsWith(Build.MODEL));
	}

	@Test
	public void quits() {
		game.willQuitGame();
		// The activity is not yet finishing; finish() comes only when the posted work runs.
		assertFalse(game.isFinishing());
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void answersQueries() {
		// These pin the fixed answers of the three queries.
		assertEquals(23, game.getPayMethodID());
		assertEquals("cmcc_mm", game.getDeployPlatform());
		assertEquals(-1, game.soundControlType());
	}
}
