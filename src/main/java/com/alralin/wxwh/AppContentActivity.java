/*
 * Shows one app's details and offers to download it, update it, uninstall it or cancel a running
 * download. onCreate starts an APPContent thread that fetches the details for the intent's "num"
 * extra and parses them in getJson2. Every result reaches the main thread as a message to handler,
 * which fills the views. The button label and appState come from comparing the installed version
 * with the server's through compareVersion, and this is redone on each onResume. A
 * DownloadChangeObserver watches the download provider and posts 300 messages so the progress bar
 * and button track the download whose id is stored under the package name.
 */
package com.alralin.wxwh;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.data.ValuesData;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.model.AppContentModel;
import com.alralin.wxcs.single.HttpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 * 
 */
public class AppContentActivity extends Activity {
	
	private Context context = AppContentActivity.this;
	private ProgressDialog pd_1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_date;
	private TextView tv_detal;
	private TextView tv_vison;
	private Button btn_downLoad;		//下载按钮
	private ProgressBar progress;
	
	private AppContentModel model;	//应用对象
	private SharedPreferences shared;
	private String number;
	private TextView tv_filesize;
	
	private DownloadManagerPro downloadManagerPro;
	private DownloadChangeObserver downloadObserver;
	/**
	 * Byte sizes used by getAppSize. The "0.##" format keeps at most two decimals and drops
	 * trailing zeros, so 2.0 prints as "2".
	 */
	static final int KB_2_BYTE = 1024;
    static final int MB_2_BYTE = 1024 * 1024;
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcontent);
		dataInit();
		viewInit();
		
		// Needs downloadObserver, which viewInit creates, so this must come after viewInit.
		// Descendant URIs are watched as well, and onDestroy removes the registration.
		getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, downloadObserver);
	
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
		} else {
			// The request address is the base API URL plus "/apps/" and the intent's number. The
			// dialog shown next is closed by handler when any reply message arrives.
			APPContent appcontent = new APPContent(HttpInfo.getNetinfo().getUrl() + "/apps/" + number);
			appcontent.start();
			pd_1.show();
		}
	}
	

	/* 变量初始化 */
	public void dataInit() {
		model = new AppContentModel();
		// getStringExtra returns null if the starting intent did not supply "num".
		number = getIntent().getStringExtra("num");
		// Read in this class as a download id keyed by package name, with -1 when no entry exists.
		shared = getSharedPreferences("DownLoad", Context.MODE_PRIVATE);
		downloadManagerPro = new DownloadManagerPro((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
		imageLoader = ImageLoader.getInstance();  
		// The placeholder is shown while loading, for an empty URI and on failure. RGB_565 uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.news_list_pic)
		.showImageForEmptyUri(R.drawable.news_list_pic)
		.showImageOnFail(R.drawable.news_list_pic)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/* 初始化控件操作事件 */
	public void viewInit() {
		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取应用详情...");
		pd_1.setCanceledOnTouchOutside(false);
		// The user cannot dismiss it, so it stays until handler cancels it.
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
		
		progress = (ProgressBar) findViewById(R.id.appcontent_progressBar);
		
		findViewById(R.id.appcontent_content_btnback).setOnClickListener(btn_Click);
		
		btn_downLoad = (Button) findViewById(R.id.appcontent_btn_download);
		btn_downLoad.setOnClickListener(btn_Click);
		iv_icon=(ImageView)findViewById(R.id.appcontent_img_icon);
		tv_name=(TextView)findViewById(R.id.appcontent_tv_name);
		tv_detal=(TextView)findViewById(R.id.appcontent_tv_detail);
		tv_date=(TextView)findViewById(R.id.appcontent_tv_date);
		tv_vison=(TextView)findViewById(R.id.appcontent_btn_vison);
		tv_filesize = (TextView)findViewById(R.id.appcontent_filesize);
		
		// Built with handler, so its callbacks run on the main thread. onCreate registers it only
		// after this call.
		downloadObserver = new DownloadChangeObserver();
	}
	
	
	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(downloadObserver);
		super.onDestroy();
	}

	/**
	 * Records which action the button offers once a download ends (APPDOWN, APPUP or APPNA), and
	 * getButtonText turns it back into the label.
	 */
	private int appState = ValuesData.APPNA;
	/**
	 * 返回时，了解软件是否发生变化
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while the model has no package name. Otherwise returning to the screen repeats
		// the same install and version check that message 200 performs.
		if (model.getPackage_() != null) {
			if (!checkApkExist(context, model.getPackage_())) {
				appState = ValuesData.APPDOWN;
				btn_downLoad.setText("下载");
			} else {
				//判断是否更新
				 if(compareVersion(model.getVersion1(), getVersion(model.getPackage_()))>0){
					 appState = ValuesData.APPUP;
					 btn_downLoad.setText("更新");
				 }else{
					 appState = ValuesData.APPNA;
					 btn_downLoad.setText("卸载");
				 }
			} 
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed here, so leaving uses the same transition as the layout's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	public Button.OnClickListener btn_Click = new Button.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.appcontent_content_btnback:
				// 返回
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			case R.id.appcontent_btn_download:
				// The action is chosen from the current label, not from appState, so a download
				// showing "取消" is cancelled rather than restarted.
				if(btn_downLoad.getText().toString().equals("下载")||btn_downLoad.getText().toString().equals("更新")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(model.getDownload_url()));
					startActivity(intent);	
				}else if(btn_downLoad.getText().toString().equals("卸载")){
					uninstallAPK(model.getPackage_());
				}else if(btn_downLoad.getText().toString().equals("取消")){
					//调用服务，取消任务
					Intent mIntent = new Intent(ValuesData.Hg_wxhg_Service);
					// Restricts the intent to this app's package so it resolves to its own
					// service. The id sent is -1 if nothing was stored for this package.
					mIntent.setPackage(getPackageName());
					mIntent.putExtra(ValuesData.Service_Key, ValuesData.Service_remove);
					mIntent.putExtra("downloadid", shared.getLong(model.getPackage_(), -1));
					startService(mIntent);
				}
				break;
			}
		}
	};
	
	
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 100 means the server returned a non-200 result, 200 means the model
			// was parsed, -1 means the request or parsing failed, and 300 is a download status
			// from the observer.
			switch(msg.what){
			
				case 100:
					HttpResultModel temp = (HttpResultModel) msg.obj;
					Toast.makeText(context, "操作失败:" + Alralin_CodeChange.unicodeToUtf8(temp.getData()), Toast.LENGTH_SHORT).show();
					break;
				case 200:
					imageLoader.displayImage(model.getImage_url(), iv_icon, options);
					tv_name.setText(model.getName());
					tv_date.setText(model.getS_time());
					tv_detal.setText(model.getDesc1());
					tv_vison.setText("版本:"+model.getVersion1());
					if (!checkApkExist(context, model.getPackage_())) {
						appState = ValuesData.APPDOWN;
						btn_downLoad.setText("下载");
					} else {
						//判断是否更新
						 if(compareVersion(model.getVersion1(), getVersion(model.getPackage_()))>0){
							 appState = ValuesData.APPUP;
							 btn_downLoad.setText("更新");
						 }else{
							 appState = ValuesData.APPNA;
							 btn_downLoad.setText("卸载");
						 }
					} 
					break;
				case -1:
					Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
					break;
				case 300:
					// Returning here also skips the pd_1.cancel() at the end.
					if(tv_filesize ==null) return;
		
					// obj carries the DownloadManager status as a boxed Integer. arg1 is used as
					// the progress and arg2 as the total, and getAppSize formats arg2 as bytes.
					switch((Integer) msg.obj){
					case DownloadManager.STATUS_PENDING:
						tv_filesize.setText("正在连接...");
						break;
					case DownloadManager.STATUS_RUNNING:
						// The first running update shows the bar and relabels the button "取消" so
						// that a click cancels. Later updates only move the bar.
						if(progress.getVisibility() == View.INVISIBLE){
							progress.setVisibility(View.VISIBLE);
							btn_downLoad.setText("取消");
						}
						progress.setMax(msg.arg2);
						progress.setProgress(msg.arg1);
						tv_filesize.setText("大小:"+getAppSize(msg.arg2));
						break;
					case DownloadManager.STATUS_PAUSED:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						if(progress.getVisibility() == View.VISIBLE){
							progress.setVisibility(View.INVISIBLE);
							tv_filesize.setText("");
						}
						// Puts back the pre-download label from appState.
						btn_downLoad.setText(getButtonText(appState));
						break;
					case DownloadManager.STATUS_FAILED:
						if(progress.getVisibility() == View.VISIBLE){
							progress.setVisibility(View.INVISIBLE);
							tv_filesize.setText("");
						}
						btn_downLoad.setText(getButtonText(appState));
						break;
					default:
						if(progress.getVisibility() == View.VISIBLE){
							progress.setVisibility(View.INVISIBLE);
							
						}
						tv_filesize.setText("");
						btn_downLoad.setText(getButtonText(appState));
						break;
					}
					break;
				}
			// Runs after every message except the early return above, so the first reply of any
			// kind closes the loading dialog.
			pd_1.cancel();
		}
	};
	
	/**
	 * Maps an appState value back to its button label. Any other value gives an empty string.
	 */
	public String getButtonText(int resultCode){
		String temp = "";
		switch(resultCode){
		case ValuesData.APPUP:
			temp = "更新";
			break;
		case ValuesData.APPDOWN:
			temp = "下载";
			break;
		case ValuesData.APPNA:
			temp = "卸载";
			break;
		}
		return temp;
	}
	
	/**
	 * Returns the installed versionName, or "" when the package is missing or the lookup throws.
	 * compareVersion then treats "" as 0.
	 */
	public String getVersion(String packeage){
		String version = "";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(packeage, 0);
			version = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Compares two versions part by part as numbers, so 1.10 comes after 1.9 and 1.2 after 1.1.5.
	 * Only the digits of a part count; a part with none, or a missing one, is 0.
	 */
	public static int compareVersion(String a, String b) {
		// String.valueOf turns null into "null", which has no digits and so counts as 0. For
		// example, "v2.03" against "2.3": the 'v' is dropped so both first parts are "2", and "03"
		// loses its leading zero so both second parts are "3", giving 0.
		String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String q = i < y.length ? y[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			// Once leading zeros are gone, a longer digit string is the larger number, and equal
			// lengths compare character by character. Only the sign of the result matters; for
			// example, "10" against "9" returns 1.
			int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	
	/**
	 * 检测包名是否存在
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean checkApkExist(Context context, String packageName) {
		// A null or empty name counts as not installed without asking the package manager.
		if (packageName == null || "".equals(packageName)){
			return false;
		}
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed with their data
			// kept. Only NameNotFoundException is caught and treated as absent.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Examples: 0 or less gives "0M", 500 gives "500B", 1536 gives "1.5K" and 2097152 gives "2M".
	 * The K and M cases return a StringBuilder rather than a String.
	 */
	public static CharSequence getAppSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        if (size >= MB_2_BYTE) {
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format(size / (double) MB_2_BYTE))
                    .append("M");
        } else if (size >= KB_2_BYTE) {
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format(size / (double) KB_2_BYTE))
                    .append("K");
        } else {
            return new StringBuilder(String.valueOf(size)).append("B").toString();
        }
    }
	
	public class APPContent extends Thread {
		private String url = "";

		public APPContent(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try{
				// Runs off the main thread. A 200 result is parsed and reported by getJson2, any
				// other code goes to handler as message 100 with the whole result, and any
				// exception becomes message -1.
				HttpResultModel myTemp = RequestByHttpPost.doGet(url);
				if(myTemp.getResultCode()==200){
					getJson2(myTemp.getData());
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = myTemp;
					handler.sendMessage(msg);
				}
			} catch(Exception e){
				handler.sendEmptyMessage(-1);
			}
		}
	}
	
	/* 解析应用详情 */
	public void getJson2(final String str) {
		// Runs on the APPContent thread. Each getString throws if its key is missing, which sends
		// -1 and leaves the previous model in place. The field is replaced only after every key
		// has been read, and then message 200 is posted.
		try {
			JSONObject jsons = new JSONObject(str);
			AppContentModel en = new AppContentModel();
			en.setClass_(jsons.getString("class"));
			en.setDesc1(jsons.getString("desc1"));
			en.setDownload_url(jsons.getString("download_url"));
			en.setImage_url(jsons.getString("image_url"));
			en.setName(jsons.getString("name"));
			en.setPackage_(jsons.getString("package"));
			en.setS_time(jsons.getString("s_time"));
			en.setVersion1(jsons.getString("version1"));
			model=en;
			handler.sendEmptyMessage(200);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}
	
	public void uninstallAPK(String packageName) {  
        // ACTION_DELETE with a "package:" URI asks the system to uninstall that package, and the
        // user confirms it.
        Uri packageURI = Uri.parse("package:" + packageName);  
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);  
        context.startActivity(uninstallIntent);  
    } 
	
	public String getApkInfo(String path){
		// Reads the versionName from an APK file on disk, returning null when the file cannot be
		// parsed as a package.
		PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		return packageInfo != null ? packageInfo.versionName : null;
	}
	
	public class DownloadChangeObserver extends ContentObserver {
		public DownloadChangeObserver() {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			// Called for every change to the download provider, including descendant URIs, so it
			// can fire many times during one download.
			updateView();
		}
		public void updateView() {
			// Looks up the download stored under this app's package, or -1 if there is none. The
			// three ints become arg1, arg2 and obj of message 300.
			int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(shared.getLong(model.getPackage_(),-1));
			
			Message message = Message.obtain();
			message.what = 300;
			message.arg1 = bytesAndStatus[0];
			message.arg2 = bytesAndStatus[1];
			message.obj = bytesAndStatus[2];
			
			handler.sendMessage(message);
		}
	}
}
