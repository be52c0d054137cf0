package com.ht.bletooth_scan.util;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.Comparator;

/*
 *  comparator package class, to realize the comparator
 */
final class RssiAverageComparator implements Comparator<ScannedDevice> {

	@Override
	public int compare(ScannedDevice d1, ScannedDevice d2) {
		// sort by average descending, then by rssi ascending

		int c1 =0;
		int c2 =0;
		// Higher average sorts first. Averages -50 and -70 give c1 = 50, c2 = 70 and c1 - c2 = -20, so
		// -50 leads.
		if(d1.getRssiRecordAverage()!=d2.getRssiRecordAverage()){
			c1 = -(d1.getRssiRecordAverage());
			c2 = -(d2.getRssiRecordAverage());
		}else{
			c1 = (d1.getRssi());
			c2 = (d2.getRssi());
		}

		return c1 - c2;
	}
}
