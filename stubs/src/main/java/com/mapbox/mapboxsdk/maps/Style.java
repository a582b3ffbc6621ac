/*
 * Stand-in for Style of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls: the style a MapboxMap was given, by its URI.
 */
package com.mapbox.mapboxsdk.maps;

/**
 * A loaded map style, known by the URI it was set from (for example
 * "mapbox://styles/mapbox/streets-v11").
 */
public class Style {
    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Called once the style passed to MapboxMap.setStyle is in place.
     */
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
