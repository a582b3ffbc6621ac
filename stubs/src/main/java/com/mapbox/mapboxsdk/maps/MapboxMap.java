/*
 * Stand-in for MapboxMap of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls: it renders nothing and keeps the style, markers, camera and location layer the app
 * sets, for reading back.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one MapView. Camera moves take effect at once; the duration asked for is kept.
 */
public final class MapboxMap {
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<Marker> markers = new ArrayList<>();
    private Style style;
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private int lastAnimationDuration;

    MapboxMap() {
    }

    /**
     * Sets the style by URI and reports it loaded to the callback.
     */
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        style = new Style(uri);
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
    }

    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Removes every marker from the map.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * Moves the camera to the update's position; durationMs is how long the move would take on
     * screen.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        if (update == null) {
            throw new IllegalArgumentException("A camera move needs a CameraUpdate");
        }
        cameraPosition = update.getCameraPosition();
        lastAnimationDuration = durationMs;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The duration in milliseconds given to the last animateCamera call.
     */
    public int getLastAnimationDuration() {
        return lastAnimationDuration;
    }
}
