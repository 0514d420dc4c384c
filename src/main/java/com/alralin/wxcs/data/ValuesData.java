/*
 * Gathers shared constants: integer codes for service state, upgrade choice, login, image capture
 * and comment messages, refresh intervals, camera folders, HTML fragments for wrapping page
 * bodies, and content URIs for the local tables. The code groups use separate ranges (100–118,
 * 201–209, 301–303), and 1, 2 and the interval values fall outside them, so codes from different
 * groups do not collide.
 */
package com.alralin.wxcs.data;

import android.net.Uri;
import android.os.Environment;

public class ValuesData {
		
	public final static String Service_Key="SERVICERUN";//后台服务
	public final static int Service_Down=100;//服务关闭
	public final static int Service_remove=101;//后台杀死服务
	public final static int Service_AppStart=102;//程序启动
	public final static int Service_AppExit=103;
	public final static int APPUP=104;//升级
	public final static int APPDOWN=105;//不升级
	public final static int APPNA=106;//默认不升级
	
	public final static String Hg_wxhg_Service="com.alralin.wxwh.WxcsService";//服务名称
	public final static int COMMENTSUCCEED_show=1;// 节目评论的数据消息
	public final static int GETCOMMENTLIST_show=2;// 获取节目评论的数据消息
	
	//登陆
	public final static int MSG_USERID_FOUND = 107;
	public final static int MSG_LOGIN = 108;
	public final static int MSG_AUTH_CANCEL = 109;
	public final static int MSG_AUTH_ERROR = 110;
	public final static int MSG_AUTH_COMPLETE = 111;
	public final static int LOGIN_CLOSS=112;
	
	//上传用户信息用：
	public final static int CRAMERESULT_user=113;
	public final static int GALLERYRESULT_user=114;
	public final static int CROPIMAGE_user=115;
	public final static int IMGSUCCEED_user=116;
	public final static int IMGFAILURE_user=117;
	public final static int LOGOPOSTSUCCEED_user=118;
	
	
	
	//发表评论
	public final static int PING_DEFULT=201;//无评论
	public final static int PING_MASTER=202;//评论主持人
	public final static int PING_NEWS=203;//评论新闻
	public final static int PING_DEPART=204;//评论政务
	public final static int PING_SEND_succeed=205;//评论成功
	
	public final static int MSG_DEFULT = 206;
	public final static int MSG_SEND = 207;
	public final static int CRAMERESULT=208;
	public final static int CROPIMAGE=209;//裁剪
	
	
	//媒资相关
	public final static int TIME0=0;// 0秒
	public final static int TIME1=600;// 10分钟
	public final static int TIME2=1200; // 20分钟
	public final static int TIME3=1800;// 30分钟

	public final static int UP_MONTH=302;
	public final static int UP_WEEK=303;
	public final static int UP_DAY=301;
	
	/**
	 * Both camera paths are built once, when the class is first loaded, from the external storage
	 * root. They end with a slash, so a file name can be appended directly, and both name the same
	 * folder.
	 */
	public final static String CRAMEPATH_user=Environment.getExternalStorageDirectory().toString()+"/wxwh/cameras/"; 
	public final static String CRAMEPATH=Environment.getExternalStorageDirectory().toString()+"/wxwh/cameras/"; 
	
	
	/**
	 * The head leaves body open, and the closing constants below close body and html, so a full
	 * page is head, then markup, then closing. This head and htmlHead_show differ only in how the
	 * background is written: #eeeeee here and the shorthand #eee there, which name the same grey.
	 */
	public final static String htmlHead="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"" +
			"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <htmlxmlns=\"http://www.w3.org/1999/xhtml\">" +
			"  <head> <metahttp-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
			"<title></title> </head><body>" +
			"  <BODY STYLE=\"BACKGROUND-COLOR:#eeeeee;\">";
	public final static String htmlHead_show="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"" +
			"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <htmlxmlns=\"http://www.w3.org/1999/xhtml\">" +
			"  <head> <metahttp-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
			"<title></title> </head><body>" +
			"  <BODY STYLE=\"BACKGROUND-COLOR:#eee;\">";
			public final static String htmlfood="</body> </html>";
			
			public final static String htmlHead_news="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"" +
					"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> <html xmlns=\"http://www.w3.org/1999/xhtml\">" +
					" <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
					"<title></title> </head><body>";
			public final static String htmlfood_news="</body> </html>";
			
			public final static String htmlfood_show="</body> </html>";
			/**
			 * The script wires every div that has a data-hx-video attribute to call playVideo on a
			 * page object named hxvideo. That object exists only if the hosting WebView registers
			 * a JavaScript interface under that name. The inner function(url){...}(url) captures
			 * each URL separately, because var is shared across loop turns. The try/catch covers
			 * for-in entries that are not elements, such as length.
			 */
			public final static String htmlVideoplay_show="<script type=\"text/javascript\">var lst=document.getElementsByTagName('div');" +
					"for(var i in lst){var item=lst[i];var url;try{url=item.getAttribute('data-hx-video');}catch(err){}" +
					" if(url) item.onclick=function(url){return function(){window.hxvideo.playVideo(url);}}(url);}" +
					"</script>";
			
			/**
			 * Each path segment after the provider authority matches a table name created in
			 * SQLOpen.
			 */
			public final static Uri CONTENT_URI=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/userinfo");
			public final static Uri USERLIST=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/userlist");
			public final static Uri NEWNEWS_URI=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/newnews");
			public final static Uri NEWVIDEO_URI=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/newvideo");
			public final static Uri VIDEO_URI=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/video");
			public final static Uri NEWPHOTO_URI=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/newphoto");
			public final static Uri GOVLIST_URI=Uri.parse("content://com.alralin.wxwh.data.MyContentProvider/govlist");
			
			
}
