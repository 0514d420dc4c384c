/*
 * Holds the connection settings shared by the app's HTTP code: a session id, a service value with
 * its key name, and base addresses for the API, uploads and weather lookups. getNetinfo() creates
 * the single instance on first use and returns that same one afterwards, so a setter call changes
 * the value for every later reader. AppContentActivity, for example, appends "/apps/" and an app
 * number to getUrl().
 */
package com.alralin.wxcs.single;

public class HttpInfo {
	public static HttpInfo netinfo;
    /**
     * Empty until a setter stores a session value.
     */
    private String PHPSESSID="";
    private String wxcss_service="";
    private String Wxcss_service_key="wxcss_service";
    private String url="http://dev.api.portal.example:8085";
    private String post_url="http://dev.files.portal.example:8086";
    private String weather_url="http://api.worldweatheronline.com/free/v1/weather.ashx";
    
    public static HttpInfo getNetinfo() {
    	if(netinfo ==null){  
    		netinfo = new HttpInfo(); 
        } 
    	return netinfo;
    }
    
    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }

    
    public String getWxcss_service() {
        return wxcss_service;
    }

    public void setWxcss_service(String wxcss_service) {
        this.wxcss_service = wxcss_service;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPost_url() {
		return post_url;
	}


	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}


	public String getWeather_url() {
		return weather_url;
	}


	public void setWeather_url(String weather_url) {
		this.weather_url = weather_url;
	}


	public String getWxcss_service_key() {
        return Wxcss_service_key;
    }

    public void setWxcss_service_key(String wxcss_service_key) {
        Wxcss_service_key = wxcss_service_key;
    }

}
