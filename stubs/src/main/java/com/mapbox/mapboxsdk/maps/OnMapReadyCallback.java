/*
 * Stand-in for OnMapReadyCallback of the Mapbox Maps SDK for Android, because the SDK's map is a
 * native renderer that cannot load on the JVM where the app runs here. Own code written from the
 * app's calls.
 */
package com.mapbox.mapboxsdk.maps;

/**
 * Receives the MapboxMap asked for with MapView.getMapAsync.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
