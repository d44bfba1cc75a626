/*
 * Covers the paid features: the payment method list, recharge codes, SMS payment, the web payment
 * page, the PayPal invoice and whether ads show. Each test gets a fresh ListRig whose server
 * answers these requests and points ShangMail.appContext at the Robolectric application. The
 * AsyncTask executor is replaced so tasks run at once on the calling thread. Screens are built
 * with Robolectric, and their posted main-thread work is run with idleMainLooper before results
 * are read from views, toasts, started intents or server state.
 */
package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ListRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobisage.android.ads.MobiSageView;
import com.paypal.android.MEP.PayPal;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.mail.task.AccountManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Buying: the payment methods, a recharge code, SMS, the web page, PayPal and the ads of an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {
	private ListRig rig;

	@Before
	public void setUp() throws Exception {
		// Code that reads the static appContext gets the test application.
		ShangMail.appContext = RuntimeEnvironment.getApplication();
		rig = new ListRig();
		// Runnable::run makes AsyncTasks execute inline, so their results are already posted when
		// the looper is next idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		rig.stop();
	}

	private static Payment payment() {
		// Idling after setup lets the server's method list become rows before a test looks for
		// them.
		Payment p = Robolectric.buildActivity(Payment.class).setup().get();
		ShadowLooper.idleMainLooper();
		return p;
	}

	/**
	 * Finds a payment row by its subject text. A missing method throws an AssertionError that
	 * names it.
	 */
	private static View row(Payment p, String name) {
		ViewGroup list = p.findViewById(R.id.payment);
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (name.equals(((TextView) v.findViewById(R.id.payment_item_subject)).getText().toString()))
				return v;
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void theServersPaymentMethodsAreListed() {
		Payment p = payment();
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.payment)).getChildCount());
		row(p, "Recharge code");
		row(p, "Web payment");
	}

	@Test
	public void aRechargeCodeIsRefusedByTheServerAndAnEmptyOneIsNotSent() {
		Payment p = payment();
		row(p, "Recharge code").performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.payment_enter_cdk_edit)).setText("CODE-1");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("CODE-1"), rig.server.user("alice").chargeCodes);
		assertEquals("recharge code refused", ShadowToast.getTextOfLatestToast()); // the server's answer

		// The second tap reuses d, so the same dialog object is expected again. A blank code is
		// rejected locally with error_cdk and never sent, so chargeCodes still holds one entry.
		row(p, "Recharge code").performClick();
		((EditText) d.findViewById(R.id.payment_enter_cdk_edit)).setText(" ");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(p.getString(R.string.error_cdk), ShadowToast.getTextOfLatestToast());
		assertEquals(1, rig.server.user("alice").chargeCodes.size());
	}

	@Test
	public void smsPaymentGoesToTheNumberWithTheCodeTheServerGives() {
		// Entries take the form name:code:number. Choosing CM leads to the code 1234 being texted
		// to 10658000, as asserted below.
		rig.server.user("alice").capabilities.put("PMOS0801", "CM:1234:10658000;CU:5678:10655000");
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With a ready SIM and this operator the chooser hides the CU option and leaves the CM one
		// to click.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46000");
		SendSms choose = Robolectric.buildActivity(SendSms.class).setup().get();
		assertEquals(View.GONE, choose.findViewById(R.id.send_sms_cu_excellence).getVisibility());
		choose.findViewById(R.id.send_sms_cm_excellence).performClick();
		ConfirmSmsPayment confirm = Robolectric.buildActivity(ConfirmSmsPayment.class,
				shadowOf(choose).getNextStartedActivity()).setup().get();
		// The confirm screen's data arrives through posted work, so the looper is drained before
		// confirming.
		ShadowLooper.idleMainLooper();
		confirm.findViewById(R.id.confirm_sms_payment_confirm_btn).performClick();
		Intent sms = shadowOf(confirm).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10658000", sms.getDataString());
		assertEquals("1234", sms.getStringExtra("sms_body"));
	}

	@Test
	public void theWebPaymentOpensTheServersPage() {
		Payment p = payment();
		row(p, "Web payment").performClick();
		ChargePage page = Robolectric.buildActivity(ChargePage.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		WebView web = page.findViewById(R.id.charge_view);
		// The charge page loads the server's /pay page on its HTTP port and installs a
		// ChargePageWebViewClient.
		assertEquals("http://127.0.0.1:" + rig.server.httpPort() + "/pay", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof ChargePageWebViewClient);
	}

	@Test
	public void payPalBuildsTheInvoiceOfTheChosenGoodAndReportsItUnpaid() {
		ChooseGoods goods = Robolectric.buildActivity(ChooseGoods.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = goods.findViewById(R.id.choose_goods_list);
		assertEquals(3, list.getAdapter().getCount()); // header + the server's two goods
		// Position 2 is the second good after the header row; its name and price end up on the
		// invoice.
		shadowOf(list).performItemClick(2);
		goods.findViewById(R.id.choose_goods_review_order).performClick();
		PaypalPaymentPage page = Robolectric.buildActivity(PaypalPaymentPage.class,
				shadowOf(goods).getNextStartedActivity()).setup().get();
		ViewGroup buttons = page.findViewById(R.id.paypal_button_group);
		// The payment button is added later, so the test polls until exactly one child is present.
		waitFor(() -> buttons.getChildCount() == 1);
		buttons.getChildAt(0).performClick();
		// The values handed to the PayPal library are read back from its instance by reflection:
		// the recipient, a 9.99 subtotal and the item name.
		Object paid = ReflectionHelpers.getField(PayPal.getInstance(), "lastPayment");
		assertEquals("pay@corp.example", ReflectionHelpers.getField(paid, "recipient"));
		assertEquals(new BigDecimal("9.99"), ReflectionHelpers.getField(paid, "subtotal"));
		List items = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.getField(paid, "invoiceData"), "getInvoiceItems");
		assertEquals("Pro, 1 year", ReflectionHelpers.getField(items.get(0), "name"));
		// After the pay tap, the test expects a not-available toast and the page finishing.
		ShadowLooper.idleMainLooper();
		assertEquals("PayPal payments are not available", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	/**
	 * Only direct children of the list layout are checked, and only a visible MobiSageView counts.
	 */
	private static boolean showsAd(MessageList list) {
		ViewGroup layout = list.findViewById(R.id.message_list_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof MobiSageView && layout.getChildAt(i).getVisibility() == View.VISIBLE)
				return true;
		}
		return false;
	}

	@Test
	public void adsShowOnlyWhenTheServerSaysSo() {
		// refreshList runs before each list is opened so it reflects the server's current
		// capabilities. Setting PMOS3001 to 1 removes the ad.
		AccountManager.refreshList();
		assertTrue(showsAd(ListRig.list("act_list_inbox")));
		rig.server.user("alice").capabilities.put("PMOS3001", "1");
		AccountManager.refreshList();
		assertFalse(showsAd(ListRig.list("act_list_inbox")));
	}
}
