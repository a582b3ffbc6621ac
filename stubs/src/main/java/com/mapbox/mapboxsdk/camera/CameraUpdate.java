/*
 * Stand-in for CameraUpdate of the Mapbox Maps SDK for Android, because the SDK's map is a
 * native renderer that cannot load on the JVM where the app runs here. Own code written from the
 * app's calls: made by CameraUpdateFactory and applied by MapboxMap.animateCamera.
 */
package com.mapbox.mapboxsdk.camera;

/**
 * A camera move to a fixed position.
 */
public final class CameraUpdate {
    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * The position the camera ends at once this update is applied.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
