/*
 * Builds the location services and keeps the delegate each one is wired to, so callers can fetch
 * it afterwards through the getters. orderMixLocation is the composite path. It calls the PDR, BLE
 * and outdoor builders, each of which stores its delegate in a field. It then passes the inertial
 * and beacon delegates into MixLocation and wraps that in a MixLocationDelegate. Each getter
 * returns null until its matching order method has run.
 */
package com.ht.location.factory;

import android.content.Context;

import com.ht.location.LocationService;
import com.ht.location.imp.MixLocation;
import com.ht.location.imp.MixLocationDelegate;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;
import com.ht.location.imp.indoor.ble.IbeconLocator;
import com.ht.location.imp.indoor.ble.InertialBleScanDelegate;
import com.ht.location.imp.indoor.inertial.InertialDelegate;
import com.ht.location.imp.indoor.inertial.InertialNavigationLocation;
import com.ht.location.imp.outdoor.OutDoorDelegate;
import com.ht.location.imp.outdoor.OutDoorLocation;

public class LocationFactory {

    /**
     * Unlike the other delegate fields, this is created only on the first orderPdrLocation call
     * and is then shared by every inertial service built afterwards.
     */
    private InertialDelegate inertialDelegate = null;
    private IbeconLocationDelegate ibeconLocationDelegate = null;
    private MixLocationDelegate mixLocationDelegate = null;
    private OutDoorDelegate outDoorDelegate = null;

    public InertialDelegate getInertialDelegate() {
        return inertialDelegate;
    }

    public MixLocationDelegate getMixLocationDelegate() {
        return mixLocationDelegate;
    }

    public OutDoorDelegate getOutDoorDelegate() {
        return outDoorDelegate;
    }

    public LocationService orderIndoorBleLocation(Context mContext, InertialBleScanDelegate scanDelegate) {
        // Replaced on every call, so the field holds the delegate of the most recently built BLE
        // locator.
        ibeconLocationDelegate = new IbeconLocationDelegate();
        return new IbeconLocator(mContext, scanDelegate, ibeconLocationDelegate);
    }

    public LocationService orderMixLocation(Context mContext, InertialBleScanDelegate scanDelegate) {

        // Java evaluates these arguments left to right. orderPdrLocation and
        // orderIndoorBleLocation have therefore set inertialDelegate and ibeconLocationDelegate
        // before those two fields are read as the last arguments.
        MixLocation mixlocation = new MixLocation(mContext,
                orderPdrLocation(mContext),
                orderIndoorBleLocation(mContext, scanDelegate),
                orderOutdoorLocation(mContext),
                inertialDelegate,
                ibeconLocationDelegate);
        mixLocationDelegate = new MixLocationDelegate(mixlocation);
        return mixlocation;
    }

    public LocationService orderOutdoorLocation(Context mContext) {
        outDoorDelegate = new OutDoorDelegate();
        return new OutDoorLocation(mContext, outDoorDelegate);
    }

    public LocationService orderPdrLocation(Context mContext) {
        if (inertialDelegate == null) {
            inertialDelegate = new InertialDelegate();
        }

        return new InertialNavigationLocation(mContext, inertialDelegate);
    }


}
