/*
 * Sets up process-wide services once at startup, then acts as a shared store for the rest of the
 * app. onCreate configures the image loader, starts the BMapManager with a listener and publishes
 * the instance for getInstance(). It also installs MyCrashHandler as the default
 * uncaught-exception handler, opens the weather database, and creates the empty weather lookup
 * maps and city list. The other members simply hold the current user, login flag, channel lists
 * and content text size, which other screens read and write through the shared instance.
 */
package com.alralin.wxcs.single;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.alralin.tools.MyCrashHandler;
import com.alralin.weather.data.Weather_Sqlite;
import com.alralin.weather.model.Weather_info_a;
import com.alralin.wxcs.model.UserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;

public class App extends Application {
	/**
	 * Assigned in onCreate, so getInstance() returns null until that has run.
	 */
	private static App mInstance = null;
	
	private UserInfo userInfo = null;
	private ArrayList<String> show_radioIdList;
	private ArrayList<String> show_radioNameList;
	    
	private ArrayList<String> radioNameList;	//频道名称
	private ArrayList<String> radioIdList;		//频道ID
	private int ContentTextSize = 14; 
	
	/**
	 * Starts true. MyGeneralListener.onGetPermissionState overwrites it each time the map SDK
	 * reports the result of its key check.
	 */
	public boolean m_bKeyRight = true;	//授权正确
	public BMapManager	mBMapManager = null;

	private boolean isLogin;			//是否登录
	
	/**
	 * The three lookup maps and the city list are created empty in onCreate, and nothing in this
	 * class adds entries.
	 */
	public HashMap<String, Integer> mapAllWeatherImg;	//天气图对照
	public HashMap<String, String> mapAllWeatherName;	//天气名对照
	public HashMap<String, String> mapAllWindName;		//风力对照
	public ArrayList<Weather_info_a> listCity;			//天气检索到的
	public Weather_Sqlite mySqlite;					//天气数据库
	
	@Override
    public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		// The listener reaches this object through getInstance(), which stays null until mInstance
		// is assigned on the next line.
		initEngineManager(this);
		mInstance = this;
		
		//程序异常捕获
		MyCrashHandler crashHandler = MyCrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// Replaces the process-wide default, so an uncaught exception on any thread without its
		// own handler goes to MyCrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		mySqlite = new Weather_Sqlite(this.getApplicationContext());
		
		listCity = new ArrayList<Weather_info_a>();
		mapAllWeatherImg = new HashMap<String, Integer>();
		mapAllWeatherName = new HashMap<String, String>();
		mapAllWindName = new HashMap<String, String>();
		
    }
	
	public static App getInstance() {
        return mInstance;
    }

	
	/**
	 * Must run before any displayImage call on ImageLoader.getInstance(). Loader threads run at
	 * NORM_PRIORITY - 2, which is 3. LIFO ordering serves the most recently requested image first.
	 * Disk-cache file names are MD5 hashes, and only one size of each image is kept in memory.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
    
	/**
	 * An existing manager is reused on repeat calls, but init is called again each time. A false
	 * result shows a long toast rather than throwing.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		} 
	}
	
	public static class MyGeneralListener implements MKGeneralListener {

		/**
		 * Codes other than 2 and 3 show nothing.
		 */
		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误, 3: 网络数据错误
			if (iError == 2) {
				Toast.makeText(App.getInstance()
						.getApplicationContext(), "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(App.getInstance()
						.getApplicationContext(), "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero code marks the key as rejected in m_bKeyRight, and 0 marks it accepted.
			if (iError != 0) {
				Log.i("———————BaiduMapApi", "验证失败 error=" + iError);
				App.getInstance().m_bKeyRight = false;
			} else {
				Log.i("———————BaiduMapApi", "验证通过");
				App.getInstance().m_bKeyRight = true;
			}
		}

	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}	

	/**
	 * 获取显示频道ID列表
	 */
	public ArrayList<String> getShow_radioIdList() {
		return show_radioIdList;
	}

	public void setShow_radioIdList(ArrayList<String> show_radioIdList) {
		this.show_radioIdList = show_radioIdList;
	}
	
	/**
	 * 获取显示频道名称列表
	 */
	public ArrayList<String> getShow_radioNameList() {
		return show_radioNameList;
	}

	public void setShow_radioNameList(ArrayList<String> show_radioNameList) {
		this.show_radioNameList = show_radioNameList;
	}
	
	/**
	 * 获取频道名称列表
	 */
	public ArrayList<String> getRadioNameList() {
		return radioNameList;
	}

	public void setRadioNameList(ArrayList<String> radioNameList) {
		this.radioNameList = radioNameList;
	}
	
	/**
	 * 获取频道ID列表
	 */
	public ArrayList<String> getRadioIdList() {
		return radioIdList;
	}

	public void setRadioIdList(ArrayList<String> radioIdList) {
		this.radioIdList = radioIdList;
	}

	/**
	 * 设置内容字体大小
	 */
	public int getContentTextSize() {
		return ContentTextSize;
	}


	public void setContentTextSize(int contentTextSize) {
		ContentTextSize = contentTextSize;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

}
