package com.alralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alralin.stubs.StandInServer;
import com.alralin.wxcs.custom.XListView;
import com.alralin.wxcs.single.HttpInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in server for a test and waits for the screens' answers. */
public class TestSupport {
	private static StandInServer server;
	private static String baseUrl;

	/** Points the app at the stand-in server, started once for the test run. */
	public static void useStandInServer() throws Exception {
		if (server == null) {
			server = new StandInServer(new File("stubs/data"));
			baseUrl = server.start(0);
		}
		HttpInfo.getNetinfo().setUrl(baseUrl);
		HttpInfo.getNetinfo().setWeather_url(baseUrl + StandInServer.WEATHER_PATH);
	}

	/** Points the app at a stand-in server whose only data file is file, holding json. */
	public static void useData(String file, String json) throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		data.deleteOnExit();
		Files.write(new File(data, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
		new File(data, file).deleteOnExit();
		HttpInfo.getNetinfo().setUrl(new StandInServer(data).start(0));
	}

	/** A server that takes requests and answers none: each waits until release makes it fail. */
	public static class HeldServer {
		private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		private final List<Socket> held = new CopyOnWriteArrayList<Socket>();
		public final String url = "http://127.0.0.1:" + socket.getLocalPort();

		public HeldServer() throws Exception {
			new Thread(() -> {
				try {
					while (true) {
						held.add(socket.accept());
					}
				} catch (Exception closed) {
				}
			}).start();
		}

		public void release() throws Exception {
			socket.close();
			for (Socket s : held) {
				s.close();
			}
		}
	}

	/**
	 * Waits, without running the main looper, until the handler holds a message of one of those
	 * kinds: a worker's answer that the screen has not taken yet.
	 */
	public static void waitForAnswer(Handler handler, int... whats) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			for (int what : whats) {
				if (handler.hasMessages(what)) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the answer");
			}
			Thread.sleep(10);
		}
	}

	/** The handler a screen or page keeps in its public field handler. */
	public static Handler handlerOf(Object screen) throws Exception {
		return (Handler) screen.getClass().getField("handler").get(screen);
	}

	/**
	 * Taps load-more and checks that the adapter's rows stay as they were until the screen's
	 * handler takes the answer: the worker hands its rows on and leaves the list alone.
	 */
	public static void loadMoreOnTheMainThread(ListView list, Handler handler) throws Exception {
		int before = list.getAdapter().getCount();
		loadMore(list);
		waitForAnswer(handler, 200);
		assertEquals("rows changed off the main thread", before, list.getAdapter().getCount());
	}

	/** The page the pager's adapter shows at i, found as the system finds it after a rebuild. */
	public static Fragment page(FragmentActivity activity, int pagerId, int i) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i);
	}

	/** Rebuilds the page's view, as the system does when it brings a detached page back. */
	public static View rebuildView(FragmentActivity activity, Fragment page) {
		activity.getSupportFragmentManager().beginTransaction().detach(page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return page.getView();
	}

	/**
	 * Starts a three-page search screen on a server that answers nothing, shows its last page,
	 * leaves the screen and only then lets the requests fail: the pages take that quietly.
	 */
	public static void leaveBeforeTheAnswersFail(Class<? extends FragmentActivity> screen, String num,
			int pagerId) throws Exception {
		HeldServer held = new HeldServer();
		HttpInfo.getNetinfo().setUrl(held.url);
		ActivityController<? extends FragmentActivity> search = Robolectric.buildActivity(screen,
				new Intent().putExtra("num", num)).setup();
		((ViewPager) search.get().findViewById(pagerId)).setCurrentItem(2);
		Fragment[] pages = new Fragment[3];
		for (int i = 0; i < 3; i++) {
			pages[i] = page(search.get(), pagerId, i);
		}
		search.pause().stop().destroy();
		held.release();
		for (Fragment page : pages) {
			waitForAnswer(handlerOf(page), -1, 100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen on an answer it can't read: its dialog closes and it says so. */
	public static void failsAndClosesItsDialog(Class<? extends Activity> screen, Intent intent) throws Exception {
		ShadowToast.reset();
		Robolectric.buildActivity(screen, intent).setup();
		waitFor(() -> "连接失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Runs the main looper until the condition holds, for at most twenty seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Rows the list shows, its header and footer left out. The list's own count changes only when
	 * the screen's handler has changed the data and notified it.
	 */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - 2;
	}

	/** Pulls the list down by three header heights and lets go. */
	public static void pullDown(ListView list) {
		pull(list, 180 * list.getResources().getDisplayMetrics().density);
	}

	/** Pulls the list down by distance pixels, in ten moves, and lets go. */
	public static void pull(ListView list, float distance) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100,
					100 + distance * i / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
	}

	/** Taps the footer of an XListView: load more. */
	public static void loadMore(ListView list) {
		list.findViewById(com.alralin.wxwh.R.id.xlistview_footer_content).performClick();
	}

	/** The list on page i of a pager of fragments. */
	public static XListView pageList(ViewPager pager, int i, int listId) {
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
		return f.getView() == null ? null : (XListView) f.getView().findViewById(listId);
	}

	/** Taps list row (from 1, the header being row 0) and returns the screen it starts. */
	public static Intent tapRow(Activity activity, ListView list, int row) {
		list.performItemClick(null, row, row);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The HTML a screen's WebView was last given. */
	public static String html(Activity activity, int webViewId) {
		WebView web = (WebView) activity.findViewById(webViewId);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * A news-like screen: categories load as tabs, the first one's list shows, a tab tap and a
	 * swipe move each other, load-more appends page 2 (2 more of 12), a pull refreshes to page 1,
	 * and row 1 opens the content screen, whose WebView shows its title.
	 */
	public static void categoryFlow(Class<? extends FragmentActivity> screen, int groupId,
			int pagerId, int listId, String firstTab, int webViewId, String firstTitle)
			throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(groupId);
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		waitFor(() -> tabs.getChildCount() > 1 && pageList(pager, 0, listId) != null
				&& rows(pageList(pager, 0, listId)) == 10);
		assertEquals(firstTab, ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());

		XListView list = pageList(pager, 0, listId);
		loadMoreOnTheMainThread(list, handlerOf(((FragmentPagerAdapter) pager.getAdapter()).getItem(0)));
		waitFor(() -> rows(list) == 12);
		pullDown(list);
		waitFor(() -> rows(list) == 10);

		Intent content = tapRow(activity, list, 1);
		Activity shown = Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
				.asSubclass(Activity.class), content).setup().get();
		waitFor(() -> html(shown, webViewId) != null);
		assertTrue(html(shown, webViewId).contains(firstTitle));
	}
}
