/*
 * Sorts device lists in place by weighted RSSI average, using comparator instances built once in
 * the static block, and returns the same list it was given.
 */
package com.ht.bletooth_scan.util;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:Sort class, call the comparator
 * Class DeviceSorter
 */
public class DeviceSorter {
	
	static Comparator<ScannedDevice> averageComparator;
	static Comparator<ScannedDevice> averageDescComparator;
	static Comparator<ScannedDevice> rssiDescComparator;
	
	static{
		averageComparator = new RssiAverageComparator();
		averageDescComparator = new RssiAverageDescComparator();
		rssiDescComparator = new RssiDescComparator();
	}
	
	/**
	 * Higher average first, with ties broken by lower current RSSI.
	 */
	public static List<ScannedDevice> sortByAverage(List<ScannedDevice> matches) {
		Collections.sort(matches, averageComparator);
		return matches;
	}

	/**
	 * Lower average first, with ties broken by higher current RSSI.
	 */
	public static List<ScannedDevice> sortByAverageDesc(List<ScannedDevice> matches) {
		Collections.sort(matches, averageDescComparator);
		return matches;
	}


}
