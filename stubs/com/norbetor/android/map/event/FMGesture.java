// Stand-in for the norbetor map SDK's FMGesture type.
package com.norbetor.android.map.event;

public enum FMGesture {
    SINGLETAP, LONGPRESS
}
