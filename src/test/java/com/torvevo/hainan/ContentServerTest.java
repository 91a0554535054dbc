/*
 * Base for Robolectric tests that need the content server. One server runs per test class, started
 * before the class and stopped after it, and plain HTTP reaches it through the JVM proxy
 * properties. Subclasses use waitFor to pump the main looper until a condition holds, offline to
 * run a step with the proxy port changed, and sentAgain to watch a request counter.
 */
package com.torvevo.hainan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvevo.hainan.utils.HttpUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

/** Base of the tests that reach the content server: the app's hosts go to it through the JVM proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ContentServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The port returned by start, not the 0 passed in, becomes the proxy port.
		int port = ContentServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@AfterClass
	public static void stopServer() {
		ContentServer.stop();
	}

	/**
	 * A condition that holds once the app has sent the statistics report url again: the server
	 * answers {"count": n}, and each of this condition's own asks counts one too.
	 */
	public static Callable<Boolean> sentAgain(String url) throws Exception {
		int[] asks = { count(url), 0 };
		// asks[1] counts this condition's own calls, each of which also bumps the server's count.
		// With a baseline of 5, the first call reads 6 while asks[1] becomes 1, so 6 > 6 is false.
		// A real resend makes it 7 > 6.
		return () -> count(url) > asks[0] + ++asks[1];
	}

	private static int count(String url) throws Exception {
		return new JSONObject(HttpUtils.requestGet(url)).getInt("count");
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the content server out of reach. */
	public static void offline(Step step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// These are JVM-wide properties, so anything else running at the same time is cut off too.
		// The finally block restores the old port even when the step throws.
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 15 seconds of wall time. Each pass idles and checks the condition before
		// checking the clock, so a condition met on the last pass still succeeds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
