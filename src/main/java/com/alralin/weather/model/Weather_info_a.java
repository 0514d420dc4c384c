/*
 * Carries one city's weather record as text fields with getters and setters and no logic of its
 * own. Weather_Sqlite reads the declared fields by reflection, so each field is also a text column
 * of its table, and areaNameE is the unique column. Weather_BottomFragment reads the numbered
 * groups as forecast days 1 to 5, and TrendPaint parses the numbered temperatures as whole
 * numbers.
 */
package com.alralin.weather.model;

import java.io.Serializable;

/**
 * One city's weather: where it is, the current condition and five forecast days, as the weather
 * service sends them (all text).
 */
public class Weather_info_a implements Serializable {
	/**
	 * Every field declared here, static or not, becomes a column through getDeclaredFields and is
	 * cast to String when saved, so only String fields fit. A field's name is also its column
	 * name, so renaming a field changes which column stores it.
	 */
	private String areaNameC;
	/**
	 * Key of the stored row: the table's unique column, the value insert_a replaces on, and the
	 * value isKey_a and upData_a match by.
	 */
	private String areaNameE;
	private String country;
	/**
	 * Kept as text like every field here; a caller that needs a number has to parse it.
	 */
	private String latitude;
	private String longitude;
	private String population;
	private String region;
	private String timezone;
	/**
	 * The fields without a number describe the current condition; the numbered groups after them
	 * are the five forecast days.
	 */
	private String cloudcover;
	private String humidity;
	private String observaion_time;
	private String precipmm;
	private String pressure;
	private String temp_c;
	private String visibility;
	/**
	 * A service code such as "113"; WeatherActivity maps each known code to a name and an icon,
	 * and a code outside its table has no entry in either map.
	 */
	private String weathercode;
	/**
	 * A compass point such as "NNE", which is looked up in the App's wind map to get its direction
	 * name.
	 */
	private String winddir16point;
	private String windspeedkmph;
	/**
	 * Forecast day 1, which Weather_BottomFragment always labels 今天 whatever the date says.
	 */
	private String date1;
	/**
	 * Precipitation of each day is saved and loaded with the row but is not read by the forecast
	 * rows or the trend chart.
	 */
	private String precipmm1;
	/**
	 * TrendPaint reads tempmaxc1 to tempmaxc5 with Integer.parseInt, so each must be a whole
	 * number as text, e.g. "12"; a decimal such as "12.5", or null, throws NumberFormatException.
	 */
	private String tempmaxc1;
	/**
	 * The day's low: the forecast row shows it before the high, as low~high℃, and the lowest point
	 * of the trend chart is the smallest of the five lows, also parsed with Integer.parseInt.
	 */
	private String tempminc1;
	/**
	 * Same code set as weathercode, used as the key into the App's name and icon maps for this
	 * day's row.
	 */
	private String weathercode1;
	private String winddir16point1;
	/**
	 * Shown in the forecast row after the direction name, followed by "Km/h", exactly as stored.
	 */
	private String windspeedkmph1;
	/**
	 * Groups 2 to 5 repeat group 1's seven fields; dayFields in Weather_BottomFragment picks a
	 * group by day number and reads six of them, leaving out precipitation.
	 */
	private String date2;
	private String precipmm2;
	private String tempmaxc2;
	private String tempminc2;
	private String weathercode2;
	private String winddir16point2;
	private String windspeedkmph2;
	/**
	 * From day 3 on, the row's label comes from this date: it is parsed as yyyy-MM-dd and its week
	 * day is shown, or the raw text when it does not parse.
	 */
	private String date3;
	private String precipmm3;
	private String tempmaxc3;
	private String tempminc3;
	private String weathercode3;
	private String winddir16point3;
	private String windspeedkmph3;
	private String date4;
	private String precipmm4;
	private String tempmaxc4;
	private String tempminc4;
	private String weathercode4;
	private String winddir16point4;
	private String windspeedkmph4;
	/**
	 * Group 5 is also what dayFields returns for any day number it does not match as 1 to 4.
	 */
	private String date5;
	private String precipmm5;
	private String tempmaxc5;
	private String tempminc5;
	private String weathercode5;
	private String winddir16point5;
	private String windspeedkmph5;

	/**
	 * None of these setters check their input: any text, or null, is stored as it is and reaches
	 * the database through toValues unchanged.
	 */
	public String getAreaNameC() {
		return areaNameC;
	}

	public void setAreaNameC(String areaNameC) {
		this.areaNameC = areaNameC;
	}

	public String getAreaNameE() {
		return areaNameE;
	}

	/**
	 * upData_a finds the row by the record's current areaNameE, so after this value changes the
	 * update no longer reaches the row saved under the old one.
	 */
	public void setAreaNameE(String areaNameE) {
		this.areaNameE = areaNameE;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPopulation() {
		return population;
	}

	public void setPopulation(String population) {
		this.population = population;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getCloudcover() {
		return cloudcover;
	}

	public void setCloudcover(String cloudcover) {
		this.cloudcover = cloudcover;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getObservaion_time() {
		return observaion_time;
	}

	public void setObservaion_time(String observaion_time) {
		this.observaion_time = observaion_time;
	}

	public String getPrecipmm() {
		return precipmm;
	}

	public void setPrecipmm(String precipmm) {
		this.precipmm = precipmm;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getTemp_c() {
		return temp_c;
	}

	public void setTemp_c(String temp_c) {
		this.temp_c = temp_c;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getWeathercode() {
		return weathercode;
	}

	public void setWeathercode(String weathercode) {
		this.weathercode = weathercode;
	}

	public String getWinddir16point() {
		return winddir16point;
	}

	public void setWinddir16point(String winddir16point) {
		this.winddir16point = winddir16point;
	}

	public String getWindspeedkmph() {
		return windspeedkmph;
	}

	public void setWindspeedkmph(String windspeedkmph) {
		this.windspeedkmph = windspeedkmph;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getPrecipmm1() {
		return precipmm1;
	}

	public void setPrecipmm1(String precipmm1) {
		this.precipmm1 = precipmm1;
	}

	public String getTempmaxc1() {
		return tempmaxc1;
	}

	public void setTempmaxc1(String tempmaxc1) {
		this.tempmaxc1 = tempmaxc1;
	}

	public String getTempminc1() {
		return tempminc1;
	}

	public void setTempminc1(String tempminc1) {
		this.tempminc1 = tempminc1;
	}

	public String getWeathercode1() {
		return weathercode1;
	}

	public void setWeathercode1(String weathercode1) {
		this.weathercode1 = weathercode1;
	}

	public String getWinddir16point1() {
		return winddir16point1;
	}

	public void setWinddir16point1(String winddir16point1) {
		this.winddir16point1 = winddir16point1;
	}

	public String getWindspeedkmph1() {
		return windspeedkmph1;
	}

	public void setWindspeedkmph1(String windspeedkmph1) {
		this.windspeedkmph1 = windspeedkmph1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getPrecipmm2() {
		return precipmm2;
	}

	public void setPrecipmm2(String precipmm2) {
		this.precipmm2 = precipmm2;
	}

	public String getTempmaxc2() {
		return tempmaxc2;
	}

	public void setTempmaxc2(String tempmaxc2) {
		this.tempmaxc2 = tempmaxc2;
	}

	public String getTempminc2() {
		return tempminc2;
	}

	public void setTempminc2(String tempminc2) {
		this.tempminc2 = tempminc2;
	}

	public String getWeathercode2() {
		return weathercode2;
	}

	public void setWeathercode2(String weathercode2) {
		this.weathercode2 = weathercode2;
	}

	public String getWinddir16point2() {
		return winddir16point2;
	}

	public void setWinddir16point2(String winddir16point2) {
		this.winddir16point2 = winddir16point2;
	}

	public String getWindspeedkmph2() {
		return windspeedkmph2;
	}

	public void setWindspeedkmph2(String windspeedkmph2) {
		this.windspeedkmph2 = windspeedkmph2;
	}

	public String getDate3() {
		return date3;
	}

	public void setDate3(String date3) {
		this.date3 = date3;
	}

	public String getPrecipmm3() {
		return precipmm3;
	}

	public void setPrecipmm3(String precipmm3) {
		this.precipmm3 = precipmm3;
	}

	public String getTempmaxc3() {
		return tempmaxc3;
	}

	public void setTempmaxc3(String tempmaxc3) {
		this.tempmaxc3 = tempmaxc3;
	}

	public String getTempminc3() {
		return tempminc3;
	}

	public void setTempminc3(String tempminc3) {
		this.tempminc3 = tempminc3;
	}

	public String getWeathercode3() {
		return weathercode3;
	}

	public void setWeathercode3(String weathercode3) {
		this.weathercode3 = weathercode3;
	}

	public String getWinddir16point3() {
		return winddir16point3;
	}

	public void setWinddir16point3(String winddir16point3) {
		this.winddir16point3 = winddir16point3;
	}

	public String getWindspeedkmph3() {
		return windspeedkmph3;
	}

	public void setWindspeedkmph3(String windspeedkmph3) {
		this.windspeedkmph3 = windspeedkmph3;
	}

	public String getDate4() {
		return date4;
	}

	public void setDate4(String date4) {
		this.date4 = date4;
	}

	public String getPrecipmm4() {
		return precipmm4;
	}

	public void setPrecipmm4(String precipmm4) {
		this.precipmm4 = precipmm4;
	}

	public String getTempmaxc4() {
		return tempmaxc4;
	}

	public void setTempmaxc4(String tempmaxc4) {
		this.tempmaxc4 = tempmaxc4;
	}

	public String getTempminc4() {
		return tempminc4;
	}

	public void setTempminc4(String tempminc4) {
		this.tempminc4 = tempminc4;
	}

	public String getWeathercode4() {
		return weathercode4;
	}

	public void setWeathercode4(String weathercode4) {
		this.weathercode4 = weathercode4;
	}

	public String getWinddir16point4() {
		return winddir16point4;
	}

	public void setWinddir16point4(String winddir16point4) {
		this.winddir16point4 = winddir16point4;
	}

	public String getWindspeedkmph4() {
		return windspeedkmph4;
	}

	public void setWindspeedkmph4(String windspeedkmph4) {
		this.windspeedkmph4 = windspeedkmph4;
	}

	public String getDate5() {
		return date5;
	}

	public void setDate5(String date5) {
		this.date5 = date5;
	}

	public String getPrecipmm5() {
		return precipmm5;
	}

	public void setPrecipmm5(String precipmm5) {
		this.precipmm5 = precipmm5;
	}

	public String getTempmaxc5() {
		return tempmaxc5;
	}

	public void setTempmaxc5(String tempmaxc5) {
		this.tempmaxc5 = tempmaxc5;
	}

	public String getTempminc5() {
		return tempminc5;
	}

	public void setTempminc5(String tempminc5) {
		this.tempminc5 = tempminc5;
	}

	public String getWeathercode5() {
		return weathercode5;
	}

	public void setWeathercode5(String weathercode5) {
		this.weathercode5 = weathercode5;
	}

	public String getWinddir16point5() {
		return winddir16point5;
	}

	public void setWinddir16point5(String winddir16point5) {
		this.winddir16point5 = winddir16point5;
	}

	public String getWindspeedkmph5() {
		return windspeedkmph5;
	}

	public void setWindspeedkmph5(String windspeedkmph5) {
		this.windspeedkmph5 = windspeedkmph5;
	}
}
