package com.ht.bletooth_scan.util;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.Comparator;

/*
 *  comparator package class, to realize the comparator
 */
final class RssiAverageDescComparator implements Comparator<ScannedDevice> {

	@Override
	public int compare(ScannedDevice d1, ScannedDevice d2) {
		// sort by average ascending, then by rssi descending

		int ret = 0;
		if(d1.getRssiRecordAverage()!=d2.getRssiRecordAverage()){
			// Lower average sorts first. Averages -50 and -70 give 70 - 50 = 20, so -70 leads.
			ret = (-(d2.getRssiRecordAverage())) - (-(d1.getRssiRecordAverage()));
		}else{
			ret = d2.getRssi() - d1.getRssi();
		}


		return ret;
	}
}
