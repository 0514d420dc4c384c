package com.alralin.wxwh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alralin.TestSupport;
import com.alralin.wxcs.data.ValuesData;
import com.alralin.wxcs.single.HttpInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppContentActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.useStandInServer();
		context = RuntimeEnvironment.getApplication();
	}

	private static String text(AppContentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private AppContentActivity open(String num) throws Exception {
		AppContentActivity activity = Robolectric.buildActivity(AppContentActivity.class,
				new Intent().putExtra("num", num)).setup().get();
		// The data arrives after setup returns, so the helper waits until the name view has text.
		TestSupport.waitFor(() -> text(activity, R.id.appcontent_tv_name).length() > 0);
		return activity;
	}

	private void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Registers the package with Robolectric's package manager so the screen finds it
		// installed with this version name; installing again replaces the version.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void showsTheAppAndOffersDownloadUpdateOrUninstall() throws Exception {
		AppContentActivity activity = open("1");
		assertEquals("城市水务", text(activity, R.id.appcontent_tv_name));
		assertEquals("2026-11-20", text(activity, R.id.appcontent_tv_date));
		assertEquals("查询水费、停水通知。", text(activity, R.id.appcontent_tv_detail));
		assertEquals("版本:1.2", text(activity, R.id.appcontent_btn_vison));
		assertEquals("下载", text(activity, R.id.appcontent_btn_download));
		activity.findViewById(R.id.appcontent_btn_download).performClick();
		// With no package installed, the button opens the apk under the server's /pages path in a
		// browser through ACTION_VIEW.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(HttpInfo.getNetinfo().getUrl() + "/pages/citywater.apk", browser.getData().toString());

		// Versions are compared with the server's 1.2 part by part as numbers: 1.0 and 1.1.5 are
		// older and give 更新, while in 1.10 the second part, 10, is greater than 2, so it counts as
		// newer and gives 卸载.
		install("com.example.citywater", "1.0");
		assertEquals("更新", text(open("1"), R.id.appcontent_btn_download));
		install("com.example.citywater", "1.1.5");
		assertEquals("更新", text(open("1"), R.id.appcontent_btn_download));
		install("com.example.citywater", "1.10");
		assertEquals("卸载", text(open("1"), R.id.appcontent_btn_download));

		install("com.example.citywater", "1.2");
		AppContentActivity current = open("1");
		assertEquals("卸载", text(current, R.id.appcontent_btn_download));
		// A download-change notice with no tracked download must leave the label at 卸载.
		context.getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("卸载", text(current, R.id.appcontent_btn_download));
		current.findViewById(R.id.appcontent_btn_download).performClick();
		Intent uninstall = shadowOf(current).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.citywater"), uninstall.getData());
	}

	@Test
	public void trackedDownloadShowsProgressAndCancelRemovesIt() throws Exception {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/citypower.apk")));
		// Storing the enqueued id under the package name of app 2 is how the screen finds a
		// download to track.
		context.getSharedPreferences("DownLoad", Context.MODE_PRIVATE).edit()
				.putLong("com.example.citypower", id).commit();
		AppContentActivity activity = open("2");
		// The shadow request lets the test set the status and sizes that the screen reads back.
		org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		request.setStatus(DownloadManager.STATUS_RUNNING);
		request.setTotalSize(3 * 1024 * 1024);
		request.setBytesSoFar(1024 * 1024);
		// Notifying the downloads URI makes the screen re-read progress; the label changes later,
		// hence the wait.
		context.getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		TestSupport.waitFor(() -> "取消".equals(text(activity, R.id.appcontent_btn_download)));
		ProgressBar progress = (ProgressBar) activity.findViewById(R.id.appcontent_progressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Progress counts bytes: 1 MB of a 3 MB total. The size label shows 3 * 1024 * 1024 bytes
		// as 3M.
		assertEquals(1024 * 1024, progress.getProgress());
		assertEquals("大小:3M", text(activity, R.id.appcontent_filesize));

		activity.findViewById(R.id.appcontent_btn_download).performClick();
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(ValuesData.Hg_wxhg_Service, service.getAction());
		// Robolectric does not run a started service on its own, so the test builds WxcsService
		// with that intent and delivers the command by hand. The empty query and the -1 from
		// getBytesAndStatus show the download was removed.
		Robolectric.buildService(WxcsService.class, service).create().startCommand(0, 1);
		assertEquals(0, dm.query(new DownloadManager.Query().setFilterById(id)).getCount());
		assertEquals(-1, new DownloadManagerPro(dm).getBytesAndStatus(id)[0]);
	}

	@Test
	public void unknownAppAndOfflineAreReported() throws Exception {
		// An unknown num gets the server's not-found answer, and the screen shows its body in the
		// 操作失败 toast.
		Robolectric.buildActivity(AppContentActivity.class, new Intent().putExtra("num", "77")).setup();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("操作失败:{\"message\":\"没有找到: /apps/77\"}", ShadowToast.getTextOfLatestToast());

		// With no active network, the toast is already shown when setup returns, so no wait is
		// needed.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(AppContentActivity.class, new Intent().putExtra("num", "1")).setup();
		assertEquals("无法连接网络!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnswerItCannotReadClosesTheDialogAndSaysSo() throws Exception {
		// The record has only an id and a name, so the screen cannot read it; the helper checks
		// that the dialog closes and a failure is reported.
		TestSupport.useData("apps.json", "[{\"id\": \"1\", \"name\": \"城市水务\"}]");
		TestSupport.failsAndClosesItsDialog(AppContentActivity.class, new Intent().putExtra("num", "1"));
	}
}
