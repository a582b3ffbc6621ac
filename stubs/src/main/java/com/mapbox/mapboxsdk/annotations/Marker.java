/*
 * Stand-in for Marker of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls: what MapboxMap.addMarker returns and keeps.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A marker on the map, made from MarkerOptions.
 */
public class Marker {
    private final LatLng position;
    private final String title;
    private final Icon icon;

    Marker(LatLng position, String title, Icon icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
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
}
