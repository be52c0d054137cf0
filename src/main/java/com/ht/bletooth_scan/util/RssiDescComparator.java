package com.ht.bletooth_scan.util;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.Comparator;

/**
 * Description: Sort according to rssi
 * Class RssiDescComparator
 */
final class RssiDescComparator implements Comparator<ScannedDevice> {

	@Override
	public int compare(ScannedDevice d1, ScannedDevice d2) {
		// sort descending

		// Stronger signal sorts first. -40 and -80 give -80 - -40 = -40, so -40 leads.
		return d2.getRssi() - d1.getRssi();
	}
}
