/*
 * Exposes a few MixLocation settings to callers outside the package by forwarding each call to the
 * wrapped instance. checkRightTime rejects empty strings before delegating, and the wrapped call
 * returns false after destroy.
 */
package com.ht.location.imp;

import android.content.Context;
import android.text.TextUtils;

import com.ht.location.imp.indoor.inertial.InertialDelegate;

public class MixLocationDelegate {

    private MixLocation location;

    public MixLocationDelegate(MixLocation location) {
        this.location = location;
    }

    public void setMobileVertical(InertialDelegate.MobileVertical verticalListener) {
        location.setVerticalListener(verticalListener);
    }

    public boolean checkRightTime(String time, String isBetweenTimeStr) {
        // TextUtils.isEmpty treats null and the empty string alike, so either argument missing
        // yields false.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(isBetweenTimeStr)) {
            return false;
        }
        return location.checkRightTime2(time, isBetweenTimeStr);
    }

    public void setFirstRssi(int firstRssi) {
        location.setFirstRssi(firstRssi);
    }

    public void setContext(Context context) {
        this.location.setContext(context);
    }

    public void setShowDebugMsg(boolean isShowDebugMsg){
        location.setDebugEnabled(isShowDebugMsg);
    }
}
