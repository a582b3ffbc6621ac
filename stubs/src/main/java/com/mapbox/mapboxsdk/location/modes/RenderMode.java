/*
 * Stand-in for RenderMode of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls.
 */
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the device location is drawn: NORMAL (the start value) or COMPASS.
 */
public final class RenderMode {
    public static final int NORMAL = 0;
    public static final int COMPASS = 1;

    private RenderMode() {
    }
}
