/*
 * Robolectric tests for PTConfigImpl's fetching, parameter lookup and debug URL. They run against
 * a local HttpServer that records each request URI and always answers {"a":"1","b":"2"}. The
 * server's address is published in the system property pt.host before any test runs.
 */
package com.galvivia.ptparams.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.galvivia.ptparams.constant.PTConstant;
import com.galvivia.ptparams.util.PTPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class PTConfigImplTest {
	/**
	 * This is a synchronized list because the server's handler thread appends URIs while the test
	 * thread compares them.
	 */
	private static final List<String> requests = new Vector<String>();
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back when pt.host is set.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = "{\"a\":\"1\",\"b\":\"2\"}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("pt.host", "127.0.0.1:" + server.getAddress().getPort());
	}

	@Test
	public void initFetchesParamsOnceAppIdIsSet() throws Exception {
		// This first init runs before any PT_APPID metadata exists. The final assertion expects
		// exactly two requests, so this call must send none.
		PTConfigImpl.INSTANCE.init(context);
		PackageInfo app = shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName());
		app.versionCode = 3;
		app.applicationInfo.metaData = new Bundle();
		app.applicationInfo.metaData.putInt("PT_APPID", 1001);
		// There are two rounds with app id 1001 set, and each round is expected to send one
		// request.
		for (int round = 1; round <= 2; round++) {
			Timer timer = PTConfigImpl.INSTANCE.timer;
			PTConfigImpl.INSTANCE.init(context);
			// Waits up to 100 × 100 ms = 10 s for init to replace the timer field read before the
			// call.
			for (int i = 0; i < 100 && PTConfigImpl.INSTANCE.timer == timer; i++) {
				Thread.sleep(100);
			}
		}
		// The path is built from the appid 1001 and the versionCode 3 set above.
		String url = "/c1/products/1001?os=android&vc=3";
		assertEquals(List.of(url, url), requests);
		assertEquals("1", PTConfigImpl.INSTANCE.getParams(context, "a", null));
		assertEquals("2", PTConfigImpl.INSTANCE.getParams(context, "b", null));
	}

	@Test
	public void getParamsGivesDefaultForMissingOrEmptyKey() {
		assertEquals("d", PTConfigImpl.INSTANCE.getParams(context, "a", "d"));
		assertEquals("d", PTConfigImpl.INSTANCE.getParams(context, "", "d"));
		// The latest toast must be the invalid-key message, which the empty-key lookup is expected
		// to show.
		assertEquals("无效的key", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void debugUsesParamsUrl() {
		// debug is reset before the assertion, so a failed check cannot leave it on for other
		// tests.
		PTConstant.debug = true;
		String url = PTConfigImpl.INSTANCE.getUrl("1001");
		PTConstant.debug = false;
		// Debug mode builds a /c1/params/ path, while the fetch in the first test used
		// /c1/products/.
		assertEquals("http://" + System.getProperty("pt.host") + "/c1/params/1001", url);
	}

	@Test
	public void bodyThatIsNoJsonObjectSavesNothing() {
		// A JSON array body must throw and must leave key "a" unset, so the lookup returns the
		// default.
		assertThrows(JSONException.class,
				() -> PTPreferenceUtil.getInstance().saveParams(context, "[{\"a\":\"1\"}]"));
		assertEquals("d", PTConfigImpl.INSTANCE.getParams(context, "a", "d"));
	}
}
