/*
 * Stand-in for the Baidu map SDK's found place (no registry serves the SDK). Only what
 * WaterStoreMap reads.
 */
package com.baidu.mapapi.search;

public class MKPoiInfo {
	public String name;
}
