package com.naviguy.necc;

/**
 * Build constants that the Android Gradle plugin would generate; this Maven build writes none.
 * TrackProxy reads BUILD_TYPE: "release" is the build of the app as shipped.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
