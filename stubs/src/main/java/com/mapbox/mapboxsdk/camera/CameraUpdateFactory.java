/*
 * Stand-in for CameraUpdateFactory of the Mapbox Maps SDK for Android, because the SDK's map is
 * a native renderer that cannot load on the JVM where the app runs here. Own code written from
 * the app's calls.
 */
package com.mapbox.mapboxsdk.camera;

/**
 * Makes CameraUpdates for MapboxMap.animateCamera.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * A move to the given position (target, zoom, bearing and tilt).
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
