/*
 * Stand-in for LocationComponent of the Mapbox Maps SDK for Android, because the SDK's map is a
 * native renderer that cannot load on the JVM where the app runs here. Own code written from the
 * app's calls: it draws nothing and keeps the state the app sets, for reading back.
 */
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;

/**
 * The device-location layer of one map. It must be activated before it is enabled, given modes
 * or fed locations.
 */
public final class LocationComponent {
    private LocationComponentActivationOptions activationOptions;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;
    private Location lastKnownLocation;

    public LocationComponent() {
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("Activation needs options");
        }
        this.activationOptions = options;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivated();
        this.enabled = enabled;
    }

    public void setCameraMode(int cameraMode) {
        checkActivated();
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    /**
     * Takes a fix from the app's own location engine as the current device location.
     */
    public void forceLocationUpdate(Location location) {
        checkActivated();
        this.lastKnownLocation = location;
    }

    public boolean isLocationComponentActivated() {
        return activationOptions != null;
    }

    public LocationComponentActivationOptions getActivationOptions() {
        return activationOptions;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    private void checkActivated() {
        if (activationOptions == null) {
            throw new IllegalStateException("The location component is not activated");
        }
    }
}
