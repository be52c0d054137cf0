package com.naviguy.necc;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.evtevio.necc.http.venue.VenueServer;
import com.evtevio.necc.proxy.TrackProxy;
import com.norbetor.android.map.GLSurfaceStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the launcher activity as a phone with BLE would, against the venue server stand-in on this machine. */
public class AppStart {
    public final VenueServer server;
    public final ActivityController<MainActivity> controller;
    public final String[] asked;

    public AppStart() throws Exception {
        server = new VenueServer(new File(VenueServer.DATA));
        server.start(URI.create(System.getProperty("necc.server.url")).getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
    }

    /** Answers the permission request as the user would. */
    public void answer(boolean grant) throws Exception {
        int[] results = new int[asked.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        controller.get().onRequestPermissionsResult(124, asked, results);
        settle();
    }

    /** Runs the map's GL thread, the main looper and the io threads until nothing is left. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            GLSurfaceStandIn.settle();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) settle();
    }

    /** Ends the "process": the next test's Application builds its own TrackProxy. */
    public void stop() {
        server.stop();
        TrackProxy.Companion.setInstance(null);
    }
}
