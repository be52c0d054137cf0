package com.naviguy.necc;

import android.app.Application;

import com.evtevio.necc.proxy.TrackProxy;

/**
 * Sets up the app-wide proxy (Dagger component, map SDK, voice, logging) once, at start.
 */
public class NeccApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TrackProxy.Companion.getInstance(this);
    }
}
