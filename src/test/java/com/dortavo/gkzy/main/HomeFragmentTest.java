/*
 * Exercises the home page's JavaScript bridge (the object registered on the home WebView as
 * "JavaScriptInterface"), then load-failure retry and the article screen. setUp logs in, finds the
 * home fragment's WebView and its bridge, and reports a page start on HOMEURL, because the bridge
 * acts only while the current page is on the home host. Bridge calls start activities from the
 * main screen; started consumes these in order and checks each one's class. retryLoads is shared
 * by the tab pages and the article page.
 */
package com.dortavo.gkzy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.pay.BookingOrderActivity;
import com.dortavo.gkzy.utils.URLUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The home page and its page bridge, and the article page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private static final String NEWS = URLUtils.HOMEURL + "/news/1";
	private MainActivity main;
	private WebView web;
	private HomeFragment js;

	@Before
	public void setUp() {
		TestSupport.startServer();
		main = MainActivityTest.login();
		web = MainActivityTest.web(main, HomeFragment.class);
		js = (HomeFragment) shadowOf(web).getJavascriptInterface("JavaScriptInterface");
		// Without this page start the bridge would treat the page as foreign and do nothing (see
		// bridgeAnswersOnlyPagesOnTheHomeHost).
		shadowOf(web).getWebViewClient().onPageStarted(web, URLUtils.HOMEURL, null);
	}

	private Intent started(Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// start; if nothing was started, i is null and the next line throws.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Makes later page loads succeed (callbacks follow each load); tapping the view must load again. */
	private static void retryLoads(WebView w, View retry) {
		// Success callbacks are set before the click so that the reload the retry button triggers
		// completes cleanly; idling the main looper runs the posted work, after which retry is
		// hidden and the web view is shown again.
		shadowOf(w).performSuccessfulPageLoadClientCallbacks();
		retry.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, w.getVisibility());
	}

	@Test
	public void bridgeOpensScreens() {
		js.goToUserInfo("bj");
		Intent i = started(UserInfoActivity.class);
		// The extras are joined with single spaces: the account's stored profile values, an empty
		// qspm (hence two spaces), and the goToUserInfo argument as url.
		assertEquals("440000-440100 0 100  bj", i.getStringExtra("hj") + " " + i.getStringExtra("fs") + " "
				+ i.getStringExtra("kskl") + " " + i.getStringExtra("qspm") + " " + i.getStringExtra("url"));
		js.toActivity("mypay", URLUtils.HXZYURL);
		assertEquals(URLUtils.HXZYURL, started(BookingOrderActivity.class).getStringExtra("url"));
		// mypay also stores its url as the application's pay url.
		assertEquals(URLUtils.HXZYURL, ((GkzyApplication) main.getApplication()).getPayUrl());
		js.toActivity("myapp", NEWS);
		assertEquals(NEWS, started(ZixunActivity.class).getStringExtra("url"));
	}

	@Test
	public void bridgeAnswersOnlyPagesOnTheHomeHost() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A page start on another host switches the bridge off, so the token is null, no screen
		// opens and the pay url stays null.
		client.onPageStarted(web, "http://example.test/", null);
		assertNull(js.getAndroidToken());
		js.toActivity("mypay", "http://example.test/pay");
		js.goToUserInfo("http://example.test/");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(((GkzyApplication) main.getApplication()).getPayUrl());
		// The host match ignores scheme case, but a different address on the same port does not
		// count, and neither does the home address appearing only in the path.
		client.onPageStarted(web, "HTTP://203.0.113.10:3012/plan", null);
		assertNotNull(js.getAndroidToken());
		assertEquals(((GkzyApplication) main.getApplication()).getToken(), js.getAndroidToken());
		client.onPageStarted(web, "http://203.0.113.11:3012/", null);
		assertNull(js.getAndroidToken());
		client.onPageStarted(web, "http://example.test/203.0.113.10:3012", null);
		assertNull(js.getAndroidToken());
	}

	@Test
	public void sameUrlTwiceInARowOpensOnceUntilThePageShowsAgain() {
		js.toActivity("myapp", NEWS);
		// The second identical call in a row is dropped, so only one ZixunActivity start is
		// queued.
		js.toActivity("myapp", NEWS);
		started(ZixunActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Switching to another tab and back counts as the page showing again, which lets the same
		// url open once more.
		main.findViewById(R.id.ccit_indicator_three).performClick();
		main.findViewById(R.id.ccit_indicator_one).performClick();
		js.toActivity("myapp", NEWS);
		started(ZixunActivity.class);
	}

	/** On the home page and on the 核心志愿 page alike. */
	@Test
	public void failedLoadShowsRetryButtonThatLoadsAgain() {
		// Switching to the third tab first creates HxzyFragment, so both web views exist for the
		// loop.
		main.findViewById(R.id.ccit_indicator_three).performClick();
		String[] urls = { URLUtils.HOMEURL, URLUtils.HXZYURL };
		for (String url : urls) {
			WebView w = MainActivityTest.web(main, url.equals(URLUtils.HOMEURL) ? HomeFragment.class : HxzyFragment.class);
			View retry = ((View) w.getParent()).findViewById(R.id.ibtn_load_failure_gkzy);
			WebViewClient client = shadowOf(w).getWebViewClient();
			client.onPageStarted(w, NEWS, null);
			// The sequence of error then finish is what makes the fragment swap the web view for
			// the retry button and show a toast; the toast is reset so the next pass sees only its
			// own.
			client.onReceivedError(w, WebViewClient.ERROR_CONNECT, "down", NEWS);
			client.onPageFinished(w, NEWS);
			assertEquals(View.VISIBLE, retry.getVisibility());
			assertEquals(View.GONE, w.getVisibility());
			assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			retryLoads(w, retry);
			// The retry reloads the fragment's own page url, not NEWS, the url that failed.
			assertEquals(url, shadowOf(w).getLastLoadedUrl());
		}
	}

	@Test
	public void articlePageShowsUrlWithBarByKindAndRetries() {
		js.toActivity("myapp", NEWS);
		Activity zx = TestSupport.next(main);
		WebView page = (WebView) zx.findViewById(R.id.webview_zixun_show_detail);
		View retry = zx.findViewById(R.id.ibtn_load_failure_zixun);
		assertEquals(NEWS, shadowOf(page).getLastLoadedUrl());
		// The title bar color depends on the kind of page: an ordinary article gets this light
		// bar, while a PhotoView url gets a black bar with white title text.
		assertEquals(0xfff2f0ee, ((ColorDrawable) zx.findViewById(R.id.rl_title).getBackground()).getColor());
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "down", NEWS);
		client.onPageFinished(page, NEWS);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, page.getVisibility());
		retryLoads(page, retry);
		assertEquals(NEWS, shadowOf(page).getLastLoadedUrl());

		js.toActivity("myapp", URLUtils.HOMEURL + "/PhotoView?p=1");
		Activity photo = TestSupport.next(main);
		assertEquals(0xff000000, ((ColorDrawable) photo.findViewById(R.id.rl_title).getBackground()).getColor());
		assertEquals(0xffffffff, ((TextView) photo.findViewById(R.id.tv_top_title)).getCurrentTextColor());
	}
}
