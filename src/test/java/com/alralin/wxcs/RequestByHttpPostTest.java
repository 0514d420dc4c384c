/*
 * Runs RequestByHttpPost against a local HttpServer that echoes each request's method, body and
 * Cookie header, so the assertions read what the client sent. The session cookies live in the
 * static HttpInfo.netinfo, which every call of a test shares, so it is cleared before and after
 * each test. A POST to /login stores the two values the server sets; later doGet and doPut calls
 * send them back, while doGet2 sends no Cookie header. Failures show up as a kept 404 status or,
 * with the server stopped, as result code 0 with a fixed error text.
 */
package com.alralin.wxcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestByHttpPostTest {
	private HttpServer server;
	private String url;

	/** Echoes "METHOD body | Cookie header"; /login sets the two session cookies. */
	@Before
	public void startServer() throws Exception {
		// Port 0 takes a free port, which is read back below to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (exchange.getRequestURI().getPath().equals("/login")) {
				exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=abc123; Path=/");
				exchange.getResponseHeaders().add("Set-Cookie", "wxcss_service=svc9; Path=/");
			}
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			byte[] out = (exchange.getRequestMethod() + " " + body + " | " + cookie)
					.getBytes(StandardCharsets.UTF_8);
			// Only /missing answers 404, so the client's handling of a non-200 status can be seen;
			// the echo body is sent either way.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200,
					out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Clearing the static cookie holder keeps one test's login from leaking into another.
		HttpInfo.netinfo = null;
	}

	@After
	public void stopServer() {
		server.stop(0);
		HttpInfo.netinfo = null;
	}

	@Test
	public void postStoresSessionCookiesThatGetSendsAndGet2DoesNot() throws Exception {
		HttpResultModel post = RequestByHttpPost.doPost(new JSONObject().put("a", 1), url + "/login");
		assertEquals(200, post.getResultCode());
		// This POST carries empty cookie values, because the cookies from /login are stored only
		// after its answer arrives.
		assertEquals("POST {\"a\":1} | PHPSESSID=; wxcss_service=", post.getData());
		assertEquals("abc123", HttpInfo.getNetinfo().getPHPSESSID());
		assertEquals("svc9", HttpInfo.getNetinfo().getWxcss_service());

		assertEquals("GET  | PHPSESSID=abc123; wxcss_service=svc9",
				RequestByHttpPost.doGet(url + "/x").getData());
		// doGet2 sends no Cookie header, so the echo shows null. The double space is the empty GET
		// body between the method and the separator.
		assertEquals("GET  | null", RequestByHttpPost.doGet2(url + "/x").getData());
		assertEquals("PUT {\"b\":2} | PHPSESSID=abc123; wxcss_service=svc9",
				RequestByHttpPost.doPut(new JSONObject().put("b", 2), url + "/x").getData());
	}

	@Test
	public void failuresKeepTheStatusOrGiveTheErrorText() throws Exception {
		assertEquals(404, RequestByHttpPost.doGet2(url + "/missing").getResultCode());
		// With the server stopped the next connection fails, and the client reports that as code 0
		// with the text 连接出错!.
		server.stop(0);
		HttpResultModel down = RequestByHttpPost.doGet(url + "/x");
		assertEquals(0, down.getResultCode());
		assertEquals("连接出错!", down.getData());
		assertEquals("连接出错!", RequestByHttpPost.doPost(new JSONObject(), url).getData());
	}

	@Test
	public void activeNetworkIsNullOffline() {
		Context context = RuntimeEnvironment.getApplication();
		assertNotNull(RequestByHttpPost.getActiveNetwork(context));
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info in the Robolectric shadow, getActiveNetwork returns null.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(RequestByHttpPost.getActiveNetwork(context));
	}
}
