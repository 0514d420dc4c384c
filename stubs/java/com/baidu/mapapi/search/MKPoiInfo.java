/*
 * Stand-in for the Baidu map SDK's found place (no registry serves the SDK). WaterStoreMap only
 * hands it on, reading none of its fields.
 */
package com.baidu.mapapi.search;

public class MKPoiInfo {
}
