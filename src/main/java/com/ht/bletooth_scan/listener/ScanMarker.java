/*
 * Declares no methods, so it can serve as a marker type.
 */
package com.ht.bletooth_scan.listener;

public interface ScanMarker {
}
