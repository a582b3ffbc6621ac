/*
 * Stand-in for CameraMode of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls.
 */
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the camera follows the device location: NONE (the start value) or TRACKING.
 */
public final class CameraMode {
    public static final int NONE = 0;
    public static final int TRACKING = 1;

    private CameraMode() {
    }
}
