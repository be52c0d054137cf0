/*
 * Forwards accuracy limits to the OutDoorLocation that registered itself through setLocation;
 * setAccuracy fails until that registration has happened.
 */
package com.ht.location.imp.outdoor;

public class OutDoorDelegate {
    private OutDoorLocation location;

    public void setAccuracy(float accuracy) {
        location.setAccuracyLimit(accuracy);
    }

    public void setLocation(OutDoorLocation location){
        this.location = location;
    }
}
