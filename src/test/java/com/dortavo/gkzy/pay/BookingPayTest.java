/*
 * Exercises the gkzy booking screen, BookingOrderActivity, and the payment screen,
 * GkzyPayOrderActivity, against an OrderServiceImpl built from seed properties and registered on
 * the server that TestSupport starts. A test may edit a fresh copy of the seed and call serve
 * again, and screens opened afterwards see the new plans, prices and payment channels. The Alipay
 * and WeChat SDK entry points take a result through setNextResultForTest, so each payment's
 * outcome is chosen before the pay button is tapped. The helpers wait for the payment rows and the
 * total price, because both load after the screen opens.
 */
package com.dortavo.gkzy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dortavo.TestSupport;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.main.GkzyApplication;
import com.dortavo.gkzy.main.MainActivity;
import com.dortavo.gkzy.utils.URLUtils;
import com.dortavo.yxx.android.hd.hh.chat.ListViewSelected;
import com.dortavo.yxx.dy.model.Dy_order;
import com.dortavo.yxx.dy.model.Dy_tc;
import com.dortavo.yxx.dy.service.OrderService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import server.OrderServiceImpl;
import server.StandInServer;

/** Booking and paying, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookingPayTest {
	/**
	 * The phone saved as the login in setUp; created orders are looked up under it.
	 */
	private static final String USER = "13800000001";
	private StandInServer server;
	/**
	 * The implementation currently registered, kept so that tests can read the orders it created.
	 */
	private OrderServiceImpl orders;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Registers the unmodified seed before any screen opens.
		orders = serve(StandInServer.loadSeed());
		((GkzyApplication) TestSupport.app()).putShareLogin(USER, "123456");
		// Clears any Alipay result an earlier test set, so that a payment with no result set ends
		// in 支付失败, as the first pay test expects.
		PayTask.setNextResultForTest(null);
	}

	@Test
	public void bookingFromProfileTabShowsDiscountedPriceAndOrders() {
		// An empty url extra is what MainActivity receives on this path.
		Activity main = TestSupport.open(new Intent(TestSupport.app(), MainActivity.class).putExtra("url", ""));
		main.findViewById(R.id.ccit_indicator_four).performClick();
		// Runs the work the tab switch posted, so that the profile tab's views exist before its
		// pay row is clicked.
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.layout_setting_pay).performClick();
		final Activity booking = TestSupport.next(main);
		assertTrue(booking instanceof BookingOrderActivity);
		// With the seed's discount the total shows 80.0, and the list price of 100.0 shows next to
		// it, struck through.
		waitText(booking, "80.0");
		TextView old = (TextView) booking.findViewById(R.id.tv_total_money_flag2);
		assertEquals("原价100.0", old.getText().toString());
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue(TestSupport.texts(booking).contains("轻松填志愿"));

		// Ordering passes money, type 0, the url and the chosen plan to the pay screen, then
		// finishes the booking screen.
		booking.findViewById(R.id.btn_make_order).performClick();
		Intent pay = shadowOf(booking).getNextStartedActivity();
		assertEquals(GkzyPayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("80.0", pay.getStringExtra("money"));
		assertEquals(0, pay.getIntExtra("type", -1));
		// Opened from the profile tab, the booking screen carries URLUtils.HXZYURL as its url, not
		// the empty url the main screen had.
		assertEquals(URLUtils.HXZYURL, pay.getStringExtra("url"));
		assertEquals("轻松填志愿", ((ListViewSelected) pay.getSerializableExtra("tc")).getDytc().getMc());
		assertTrue(booking.isFinishing());
	}

	@Test
	public void payCreatesOrderAndUnpaidAlipayGoesBackToBooking() throws Exception {
		Activity booking = TestSupport.open(new Intent(TestSupport.app(), BookingOrderActivity.class).putExtra("url", "u1"));
		waitText(booking, "80.0");
		booking.findViewById(R.id.btn_make_order).performClick();
		// The seed offers two payment rows, and the first one, Alipay, starts checked.
		Activity pay = rows(TestSupport.next(booking), 2);
		assertTrue(TestSupport.texts(pay).contains("￥80.0元 | "));
		assertTrue(checked(pay, 0) && !checked(pay, 1));

		// With no Alipay result set the payment fails, yet the order was already created with
		// state 0, and the user goes back to booking with the same url.
		Intent back = pay(pay, 0, "支付失败");
		assertEquals(BookingOrderActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("u1", back.getStringExtra("url"));
		List<Dy_order> mine = orders.getOrders(USER);
		assertEquals(1, mine.size());
		assertEquals(0, mine.get(0).getZt());
		assertEquals("轻松填志愿", mine.get(0).getTc().getMc());

		// The pay screen's back button goes to the main screen with an empty url, not the url the
		// pay screen was given.
		Activity again = rows(TestSupport.open(payIntent("轻松填志愿", "u1")), 2);
		again.findViewById(R.id.btn_back).performClick();
		Intent toMain = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertEquals("", toMain.getStringExtra("url"));
	}

	@Test
	public void priceIsDiscountTimesListPriceRoundedOrListPriceAndBackKeepsUrl() throws Exception {
		// The price is zkl times jg, rounded: 0.88 × 99.99 = 87.9912, which shows as 87.99.
		// Without zkl, the list price 50 shows as 50.0.
		Properties p = StandInServer.loadSeed();
		p.setProperty("order.tc.1.zkl", "0.88");
		p.setProperty("order.tc.1.jg", "99.99");
		serve(p);
		waitText(TestSupport.open(new Intent(TestSupport.app(), BookingOrderActivity.class).putExtra("url", "")), "87.99");
		p.remove("order.tc.1.zkl");
		p.setProperty("order.tc.1.jg", "50");
		serve(p);
		Activity booking = TestSupport.open(new Intent(TestSupport.app(), BookingOrderActivity.class).putExtra("url", "u2"));
		waitText(booking, "50.0");
		// The top back button returns to main with the url the booking screen was opened with.
		booking.findViewById(R.id.ib_top_back).performClick();
		Intent main = shadowOf(booking).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("u2", main.getStringExtra("url"));
	}

	@Test
	public void bookingFailureIsTold() throws Exception {
		Properties p = StandInServer.loadSeed();
		// Without the plan's lb the booking screen cannot load and reports this with a toast.
		p.remove("order.tc.1.lb");
		serve(p);
		TestSupport.open(new Intent(TestSupport.app(), BookingOrderActivity.class).putExtra("url", ""));
		TestSupport.waitFor(TestSupport.toastIs("出错了，请重新再试"));
	}

	@Test
	public void weChatRowOnlyWithRealAppIdAndItsResultsRoute() throws Exception {
		// The seed's second row, at index 1, is WeChat.
		Activity pay = rows(TestSupport.open(payIntent("轻松填志愿", "u3")), 2);
		assertTrue(TestSupport.texts(pay).contains("微信支付"));
		((ListView) pay.findViewById(R.id.lv_pay_way)).performItemClick(null, 1, 1);
		// Selecting a row unchecks the other, so only one channel is ever chosen.
		assertTrue(!checked(pay, 0) && checked(pay, 1));
		// With no WeChat result set, the payment fails and goes back to booking.
		Intent back = pay(pay, 1, "支付失败");
		assertEquals(BookingOrderActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("u3", back.getStringExtra("url"));

		pay = rows(TestSupport.open(payIntent("轻松填志愿", "u3")), 2);
		// ERR_OK makes the WeChat payment succeed, which goes to main with the url.
		WXAPIFactory.setNextResultForTest(BaseResp.ErrCode.ERR_OK);
		Intent main = pay(pay, 1, "支付成功");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("u3", main.getStringExtra("url"));

		Properties p = StandInServer.loadSeed();
		// With app_id set to wx0000 the WeChat row is not offered, leaving one row.
		p.setProperty("order.pay.2.app_id", "wx0000");
		serve(p);
		pay = rows(TestSupport.open(payIntent("轻松填志愿", "u3")), 1);
		assertTrue(!TestSupport.texts(pay).contains("微信支付"));
	}

	@Test
	public void alipayResultCodesAndEmptyOrderId() throws Exception {
		// Alipay result 9000 counts as success; 8000 shows 支付结果确认中 and goes back to booking like a
		// failure.
		PayTask.setNextResultForTest("9000");
		Intent main = pay(rows(TestSupport.open(payIntent("轻松填志愿", "u4")), 2), 0, "支付成功");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("u4", main.getStringExtra("url"));

		PayTask.setNextResultForTest("8000");
		Intent back = pay(rows(TestSupport.open(payIntent("轻松填志愿", "u4")), 2), 0, "支付结果确认中");
		assertEquals(BookingOrderActivity.class.getName(), back.getComponent().getClassName());

		// A plan the server does not know gives no order id. Paying then shows the retry toast,
		// opens nothing and adds no order, which leaves the two orders from the payments above.
		Activity pay = rows(TestSupport.open(payIntent("没有的套餐", "u4")), 2);
		pay.findViewById(R.id.btn_pay_order).performClick();
		TestSupport.waitFor(TestSupport.toastIs("支付失败，重新支付一次"));
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
		assertEquals(2, orders.getOrders(USER).size());
	}

	private OrderServiceImpl serve(Properties p) {
		// A new implementation on each call; screens opened afterwards see its properties, which
		// the tests that call serve again rely on.
		OrderServiceImpl impl = new OrderServiceImpl(p);
		server.register(OrderService.class, impl);
		return impl;
	}

	/** The intent BookingOrderActivity's order button builds. */
	private static Intent payIntent(String plan, String url) {
		// Builds the extras the order button sets, so that tests can open the pay screen directly
		// with any plan name and url; money is always 80.0.
		Dy_tc tc = new Dy_tc();
		tc.setMc(plan);
		ListViewSelected s = new ListViewSelected();
		s.setDytc(tc);
		return new Intent(TestSupport.app(), GkzyPayOrderActivity.class).putExtra("money", "80.0")
				.putExtra("tc", s).putExtra("type", 0).putExtra("url", url);
	}

	private static Activity rows(final Activity pay, final int n) {
		// Waits for the adapter, which appears once the payment channels load, then asserts that
		// there are exactly n rows.
		final ListView lv = (ListView) pay.findViewById(R.id.lv_pay_way);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		assertEquals(n, lv.getAdapter().getCount());
		return pay;
	}

	private static boolean checked(Activity pay, int row) {
		ListView lv = (ListView) pay.findViewById(R.id.lv_pay_way);
		// Builds a fresh row view from the adapter to read its check box, so the result reflects
		// the adapter's state, not a view already on screen.
		return ((CheckBox) lv.getAdapter().getView(row, null, lv).findViewById(R.id.cb_pay_choose)).isChecked();
	}

	/** Taps the row, then 支付; waits for the toast and returns the screen the payment opened. */
	private static Intent pay(Activity pay, int row, String toast) {
		((ListView) pay.findViewById(R.id.lv_pay_way)).performItemClick(null, row, row);
		pay.findViewById(R.id.btn_pay_order).performClick();
		// The toast is read only once the next intent is in hand, so the assertion sees the
		// payment result's toast.
		Intent next = TestSupport.nextIntent(pay);
		assertEquals(toast, TestSupport.toast());
		return next;
	}

	private static void waitText(final Activity a, final String text) {
		// tv_total_money holds the computed price once the plan loads.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(R.id.tv_total_money)).getText().toString());
			}
		});
	}
}
