/*
 * Stand-in for MarkerOptions of the Mapbox Maps SDK for Android, because the SDK's map is a
 * native renderer that cannot load on the JVM where the app runs here. Own code written from the
 * app's calls: the settings of a marker, handed to MapboxMap.addMarker.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Position, title and icon of a marker still to be added.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;
    private Icon icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * The marker these options describe; a marker needs a position.
     */
    public Marker getMarker() {
        if (position == null) {
            throw new IllegalStateException("A marker needs a position");
        }
        return new Marker(position, title, icon);
    }
}
