/*
 * Drives 我的订单 (MyOrderActivity) and the pay screen against an OrderServiceImpl that setUp builds
 * from the seed and registers as the OrderService. Because the tests share that object, they can
 * read back what the screens changed on the server. The helpers list, row and payScreen wait for
 * the adapters that load in the background. The tests cover the row texts for each status,
 * cancelling, paying again, the progress dialog while pay providers load, and the pages of
 * ShadowOrderImgActivity.
 */
package com.dortavo.yxx.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.android.main.MainActivityTest;
import com.dortavo.yxx.dy.model.Dy_order;
import com.dortavo.yxx.dy.service.OrderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import eb.client.ClientLoginUser;
import eb.user.User;
import eb.user.model.ClientUser;
import server.OrderServiceImpl;
import server.StandInServer;

/** My orders, the subscription pictures, the order statuses and type 1 pay. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
	private OrderServiceImpl orders;

	@Before
	public void setUp() throws Exception {
		// A fresh object is built from the seed for each test, so cancellations and new orders
		// never carry over between tests.
		orders = new OrderServiceImpl(StandInServer.loadSeed());
		TestSupport.startServer().register(OrderService.class, orders);
		User u = new User();
		u.setUserid("xs1001");
		ClientLoginUser.user = new ClientUser();
		ClientLoginUser.user.setUser(u);
		PayTask.setNextResultForTest(null);
	}

	@Test
	public void myOrdersFromSettingsTabShowsRowsByStatusAndCancelsOpenOne() throws Exception {
		MainActivity main = MainActivityTest.main("xs1001", "111111");
		// Tab index 2 is the settings tab; its wddd row starts the order list, which
		// TestSupport.next picks up.
		MainActivityTest.tab(main, 2).findViewById(R.id.layout_setting_wddd).performClick();
		ListView lv = list(TestSupport.next(main));
		String texts = TestSupport.texts((Activity) lv.getContext());
		// Each expected string is one whole row's texts in order. The first is an open order with
		// cancel and pay, and the next is a cancelled order with no pay action.
		assertTrue(texts, texts.contains("轻松填志愿年度套餐\t\t ￥80.0元 | 2024-06-20 15:00:00 | 套餐使用有效期至:2025-06-20 | 取消订阅 | 去支付"));
		assertTrue(texts, texts.contains("志愿专家咨询月度套餐\t\t ￥50.0元 | 2024-06-05 09:30:00 | 套餐使用有效期至:2024-07-05 | 订阅取消 |"));
		// Row 2 is the finished order: a status text takes the place of the cancel action, and the
		// pay button is hidden.
		View done = row(lv, 2);
		assertEquals("已经完成", ((TextView) done.findViewById(R.id.tv_order_cancel_status)).getText().toString());
		assertEquals(View.GONE, done.findViewById(R.id.btn_order_status).getVisibility());

		row(lv, 0).findViewById(R.id.tv_order_cancel_status).performClick();
		TestSupport.waitFor(TestSupport.toastIs("订阅取消成功"));
		assertEquals(2, lv.getAdapter().getCount());
		// Cancelling row 0 drops it from the list, and on the server that order, still first, gets
		// zt 2.
		assertEquals(2, orders.getOrders("xs1001").get(0).getZt());
	}

	@Test
	public void cancelRefusedByServerIsToldAndRowStays() {
		ListView lv = open();
		// The order is cancelled on the server directly, so the screen's own cancel of DD3 is
		// refused and all three rows remain.
		orders.cancelOrder("DD3");
		row(lv, 0).findViewById(R.id.tv_order_cancel_status).performClick();
		TestSupport.waitFor(TestSupport.toastIs("订阅取消失败"));
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void payAgainCancelsTheOrderThenCreatesAnother() {
		ListView lv = open();
		Activity list = (Activity) lv.getContext();
		row(lv, 0).findViewById(R.id.btn_order_status).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("type", -1));
		assertEquals("DD3", i.getStringExtra("sjid"));
		assertEquals("80.0", i.getStringExtra("money"));
		// Pay on an open order starts the pay screen with type 1, the order id as sjid and the
		// amount as money, and finishes the list.
		assertTrue(list.isFinishing());

		Activity pay = payScreen(i);
		pay.findViewById(R.id.btn_pay_order).performClick();
		TestSupport.waitFor(TestSupport.toastIs("支付失败"));
		List<Dy_order> mine = orders.getOrders("xs1001");
		assertEquals(4, mine.size());
		assertEquals("DD4", mine.get(0).getId());
		assertEquals(0, mine.get(0).getZt());
		// Paying again cancels DD3 (zt 2) and creates DD4 with zt 0, listed first, before the pay
		// itself reports failure.
		assertEquals(2, mine.get(1).getZt());

		i.putExtra("sjid", "DD1");
		pay = payScreen(i);
		pay.findViewById(R.id.btn_pay_order).performClick();
		TestSupport.waitFor(TestSupport.toastIs("支付失败，重新支付一次"));
		assertEquals(4, orders.getOrders("xs1001").size());
		// For DD1 no order is added, a different failure toast shows, and the last order is left
		// with zt 1.
		assertEquals(1, orders.getOrders("xs1001").get(3).getZt());
	}

	@Test
	public void rowOfPendingOrderRedrawnAsFinishedCancelsNothing() {
		ListView lv = open();
		// Passing row 0's view as convertView redraws it as the finished order at position 2. Its
		// status text must then have no listener: performClick returns false, and order 0 keeps zt
		// 0.
		View done = lv.getAdapter().getView(2, row(lv, 0), lv);
		assertEquals("已经完成", ((TextView) done.findViewById(R.id.tv_order_cancel_status)).getText().toString());
		assertFalse(done.findViewById(R.id.tv_order_cancel_status).performClick());
		assertEquals(0, orders.getOrders("xs1001").get(0).getZt());
	}

	@Test
	public void payScreenShowsProgressUntilProvidersArrive() throws Exception {
		final CountDownLatch go = new CountDownLatch(1);
		// The proxy passes every call on to orders but holds getPayProvider until go counts down,
		// for at most five seconds, so the progress dialog can be seen while providers are
		// pending.
		TestSupport.startServer().register(OrderService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { OrderService.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("getPayProvider")) {
							go.await(5, TimeUnit.SECONDS);
						}
						return m.invoke(orders, args);
					}
				}));
		ListView lv = open();
		row(lv, 0).findViewById(R.id.btn_order_status).performClick();
		Intent i = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
		final ListView ways = (ListView) TestSupport.open(i).findViewById(R.id.lv_pay_way);
		assertTrue(TestSupport.dialog(), TestSupport.dialog().contains("正在处理，请稍候..."));
		go.countDown();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ways.getAdapter() != null;
			}
		});
		// An empty dialog() shows the progress dialog was dismissed once the providers' adapter
		// was set.
		assertEquals("", TestSupport.dialog());
	}

	@Test
	public void subscriptionPicturesHaveThreePagesThatClose() {
		Activity a = TestSupport.open(new Intent(TestSupport.app(), ShowOrderImgActivity.class));
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(3, vp.getAdapter().getCount());
		// An offscreen limit of 2, with the main looper idled, lays out all three pages as
		// children of the pager.
		vp.setOffscreenPageLimit(2);
		shadowOf(a.getMainLooper()).idle();
		assertEquals(3, vp.getChildCount());
		for (int page = 0; page < 3; page++) {
			assertEquals("立即订阅", ((Button) vp.getChildAt(page).findViewById(R.id.btn_init_yxx)).getText().toString());
		}
		vp.getChildAt(2).findViewById(R.id.btn_init_yxx).performClick();
		assertTrue(a.isFinishing());
	}

	private static ListView open() {
		return list(TestSupport.open(new Intent(TestSupport.app(), MyOrderActivity.class)));
	}

	/** Waits for 我的订单 to list the user's three orders. */
	private static ListView list(Activity a) {
		final ListView lv = (ListView) a.findViewById(R.id.lv_my_order);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		assertEquals(3, lv.getAdapter().getCount());
		return lv;
	}

	/** Row i as MyOrderAdapter draws it. */
	private static View row(ListView lv, int i) {
		// With no convertView, each call builds a new view, so clicks on it do not touch the
		// list's own rows.
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Waits for the providers' adapter, so pay is clicked on a filled list.
	 */
	private static Activity payScreen(Intent i) {
		Activity pay = TestSupport.open(i);
		final ListView lv = (ListView) pay.findViewById(R.id.lv_pay_way);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		return pay;
	}
}
