/*
 * Expands permission-group names into concrete permissions, checks them against the running
 * application, and reports the result to a callback on the main thread. permission() builds an
 * instance whose list holds each group's members, or the name itself when it is not one of the
 * four groups. callback() stores the receiver, and request() posts one check of the whole list to
 * the main looper. isGranted() also works alone: it reads the Application through ActivityThread
 * by reflection, so no Context has to be passed in.
 */
package com.evvalio.mvp.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions (names or the permission groups STORAGE, LOCATION, PHONE, CAMERA)
 * and reports the outcome to a callback on the main thread.
 */
public class PermissionUtils {
    /**
     * Flattened permission names; a group given twice leaves duplicates, which only repeat a
     * check.
     */
    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    private PermissionUtils(String... permissionGroups) {
        for (String p : permissionGroups) {
            permissions.addAll(expand(p));
        }
    }

    public static PermissionUtils permission(String... permissionGroups) {
        return new PermissionUtils(permissionGroups);
    }

    /**
     * Returns false at the first permission not granted; with no names it returns true, so an
     * instance built from no groups reports onGranted.
     */
    public static boolean isGranted(String... permissions) {
        Context context = application();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** The outcome is delivered after the caller's turn, so a callback set after request() hears it. */
    public void request() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a callback the check is skipped and nothing is reported.
                if (callback == null) return;
                if (isGranted(permissions.toArray(new String[0]))) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        });
    }

    private static List<String> expand(String group) {
        switch (group) {
            case Manifest.permission_group.STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case Manifest.permission_group.LOCATION:
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            case Manifest.permission_group.PHONE:
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE);
            case Manifest.permission_group.CAMERA:
                return Arrays.asList(Manifest.permission.CAMERA);
            default:
                return Arrays.asList(group);
        }
    }

    @SuppressLint("PrivateApi")
    private static Application application() {
        try {
            // currentApplication is static, hence the null receiver; any exception here becomes
            // IllegalStateException, which isGranted lets propagate.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
