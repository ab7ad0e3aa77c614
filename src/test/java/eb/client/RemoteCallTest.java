/*
 * Checks remote calls made through services from ClientFactory.createService against the server
 * that setUp starts, and checks ProgressExecutor callbacks. The first test logs in and then makes
 * a call without naming a user, which only works if the session carries over. The second makes a
 * call with no login and checks that the server's error text reaches the caller. The third starts
 * one executor that succeeds and one that throws, then checks that each answer arrives on the main
 * thread.
 */
package eb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.dortavo.TestSupport;
import com.dortavo.gktbzy.service.UserService;

import eb.android.ProgressExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

/** Remote calls through ClientFactory to the stand-in server, and ProgressExecutor. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void callReturnsTheServersAnswerAndKeepsTheSession() throws Exception {
		UserService service = ClientFactory.createService(UserService.class);
		Map<String, Object> login = service.login("13800000001", "123456");
		assertNotNull(login.get("token"));
		// getUserInfo names no user: the server knows it from the session cookie of the login
		assertEquals("612", String.valueOf(service.getUserInfo().get("fs")));
	}

	@Test
	public void serverExceptionMessageReachesTheCaller() {
		try {
			// No login comes before this call, so the server answers with its session error, 会话丢失.
			ClientFactory.createService(UserService.class).getUserInfo();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("会话丢失"));
		}
	}

	@Test
	public void progressExecutorAnswersOnTheMainThread() {
		// Slots 0 and 1 take the result and its thread, slots 2 and 3 the exception message and
		// its thread.
		final Object[] seen = new Object[4];
		new ProgressExecutor<String>(null) {
			public String execute() {
				return "ok";
			}

			public void doResult(String t) {
				seen[0] = t;
				seen[1] = Thread.currentThread();
			}
		}.start();
		new ProgressExecutor<String>(null) {
			public String execute() throws Exception {
				throw new Exception("boom");
			}

			public void doResult(String t) {
				fail();
			}

			public void doException(Exception e) {
				seen[2] = e.getMessage();
				seen[3] = Thread.currentThread();
			}
		}.start();
		// The thread slots are set last in each callback, so once both are set, both callbacks
		// have finished.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seen[1] != null && seen[3] != null;
			}
		});
		assertEquals("ok", seen[0]);
		assertEquals("boom", seen[2]);
		assertSame(Looper.getMainLooper().getThread(), seen[1]);
		assertSame(Looper.getMainLooper().getThread(), seen[3]);
	}
}
