/*
 * Stand-in for UiSettings of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls.
 */
package com.mapbox.mapboxsdk.maps;

/**
 * The on-map controls of one MapboxMap; the compass is shown until turned off.
 */
public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
