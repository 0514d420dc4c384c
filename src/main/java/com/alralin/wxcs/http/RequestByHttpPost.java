/*
 * Sends blocking HTTP requests with Apache HttpClient, each on a new client with 10-second connect
 * and read timeouts, and returns the status code and body text in an HttpResultModel. Session
 * state lives in the HttpInfo singleton. Once a PHPSESSID is known, doPost, doGet and doPut send a
 * Cookie header built from it and from the service cookie. Only doPost stores the cookies a
 * response sets back into HttpInfo. A failed request is not thrown; it is turned into message text
 * in the data field.
 */
package com.alralin.wxcs.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alralin.wxcs.single.HttpInfo;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RequestByHttpPost {

	/**
	 * 提交json
	 * 
	 * @param jsonRequest
	 *            json对象
	 * @param url
	 *            请求地址
	 * @return 服务器返回结果
	 */
	public static HttpResultModel doPost(JSONObject jsonRequest, String url)
			throws Exception {

		Log.i("当前使用的URL", url);

		HttpResultModel httpResultModel = new HttpResultModel();

		HttpPost hp = new HttpPost(url);

		// The header is built by hand because each call makes a fresh client whose cookie store
		// starts empty. The name and value of the second cookie also come from HttpInfo.
		if(HttpInfo.getNetinfo().getPHPSESSID() != null){
			hp.setHeader("Cookie", "PHPSESSID="+HttpInfo.getNetinfo().getPHPSESSID()+"; "+HttpInfo.getNetinfo().getWxcss_service_key()+"="+HttpInfo.getNetinfo().getWxcss_service());
		}
		hp.setHeader("Content-type", "application/json");

		StringEntity se = new StringEntity(jsonRequest.toString(), "utf-8");

		hp.setEntity(se);

		HttpParams httpParams = new BasicHttpParams();
		// 10 * 1000 ms gives 10 seconds to connect, and 10 seconds to wait between bytes read from
		// the socket.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		String result = null;

		try {
			// On a connect timeout, or on any other exception from here on, the result code is
			// never set and data holds a fixed message instead of a body. A caller therefore
			// cannot tell from the data alone whether it is server text.
			HttpResponse httpResp = httpClient.execute(hp);

			int resultCode = httpResp.getStatusLine().getStatusCode();

			httpResultModel.setResultCode(resultCode);

			result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");

			// The cast holds because the client was built as a DefaultHttpClient. Its store holds
			// only cookies set by this exchange, and a matching name overwrites the value in
			// HttpInfo for later requests.
			CookieStore mCookieStore = ((AbstractHttpClient) httpClient)
					.getCookieStore();

			// Both checks run for each cookie, and a later cookie with the same name wins.
			List<Cookie> cookies = mCookieStore.getCookies();
			for (int i = 0; i < cookies.size(); i++) {

				if (cookies.get(i).getName().equals("PHPSESSID")) {// 找到名为PHPSESSID的cookie

					HttpInfo.getNetinfo().setPHPSESSID(cookies.get(i).getValue());

				}
				
				if (cookies.get(i).getName().equals(HttpInfo.getNetinfo().getWxcss_service_key())) {// 找到wxcss_service的cookie

					HttpInfo.getNetinfo().setWxcss_service(cookies.get(i).getValue());

				}
			}

		} catch (ConnectTimeoutException e) {
			result = "网络连接超时!";
		} catch (Exception e) {
			result = "连接出错!";
		}

		httpResultModel.setData(result);

		return httpResultModel;
	}

	public static HttpResultModel doGet(String url) throws Exception {

		Log.i("当前使用的URL", url);

		HttpResultModel httpResultModel = new HttpResultModel();

		HttpGet httpGet = new HttpGet(url);
		
		if(HttpInfo.getNetinfo().getPHPSESSID() != null){
			httpGet.setHeader("Cookie", "PHPSESSID="+HttpInfo.getNetinfo().getPHPSESSID()+"; "+HttpInfo.getNetinfo().getWxcss_service_key()+"="+HttpInfo.getNetinfo().getWxcss_service());
		}
		
		httpGet.setHeader("Content-type", "application/json");

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		// The result starts as the timeout message, so the empty ConnectTimeoutException catch
		// returns that text. Any other failure switches it to the general error message.
		String result = "网络连接超时!";

		try {

			HttpResponse httpResponse = httpClient.execute(httpGet);

			int resultCode = httpResponse.getStatusLine().getStatusCode();
			
			httpResultModel.setResultCode(resultCode);

			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

		} catch (ConnectTimeoutException e) {
		} catch (Exception e) {
			result = "连接出错!";
		}

		httpResultModel.setData(result);

		return httpResultModel;
	}
	
	/**
	 * Works like doGet, except that no Cookie header is sent, whatever HttpInfo holds.
	 */
	public static HttpResultModel doGet2(String url) throws Exception {

		Log.i("当前使用的URL", url);

		HttpResultModel httpResultModel = new HttpResultModel();

		HttpGet httpGet = new HttpGet(url);
		
		httpGet.setHeader("Content-type", "application/json");

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		String result = "网络连接超时!";

		try {

			HttpResponse httpResponse = httpClient.execute(httpGet);

			int resultCode = httpResponse.getStatusLine().getStatusCode();
			
			httpResultModel.setResultCode(resultCode);

			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

		} catch (ConnectTimeoutException e) {
		} catch (Exception e) {
			result = "连接出错!";
		}

		httpResultModel.setData(result);

		return httpResultModel;
	}
	
	/**
	 * Sends the JSON body like doPost, with the same session cookie, but does not log the URL or
	 * read cookies back from the response.
	 */
	public static HttpResultModel doPut(JSONObject jsonRequest, String url) throws Exception {

		HttpResultModel httpResultModel = new HttpResultModel();

		HttpPut httpput = new HttpPut(url);
		
		if(HttpInfo.getNetinfo().getPHPSESSID() != null){
			httpput.setHeader("Cookie", "PHPSESSID="+HttpInfo.getNetinfo().getPHPSESSID()+"; "+HttpInfo.getNetinfo().getWxcss_service_key()+"="+HttpInfo.getNetinfo().getWxcss_service());
		}
		
		httpput.setHeader("Content-type", "application/json");

		StringEntity se = new StringEntity(jsonRequest.toString(), "utf-8");

		httpput.setEntity(se);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		String result = "网络连接超时!";

		try {
			HttpResponse httpResponse = httpClient.execute(httpput);
			int resultCode = httpResponse.getStatusLine().getStatusCode();
			httpResultModel.setResultCode(resultCode);

			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (ConnectTimeoutException e) {
		} catch (Exception e) {
			result = "连接出错!";
		}

		httpResultModel.setData(result);

		return httpResultModel;
	}
	
	/**
	 * Returns null when the context is null, when the connectivity service is missing, or when no
	 * network is active, so null means no usable network information.
	 */
	public static NetworkInfo getActiveNetwork(Context mContext) {
		NetworkInfo mNetworkInfo = null;

		if (mContext != null) {
			ConnectivityManager mConnMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnMgr != null) {
				mNetworkInfo = mConnMgr.getActiveNetworkInfo();
			}
		}
		return mNetworkInfo;
	}
}
