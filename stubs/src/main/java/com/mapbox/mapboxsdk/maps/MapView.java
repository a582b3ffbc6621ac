/*
 * Stand-in for MapView of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls: an empty FrameLayout that layouts can inflate and that hands out one MapboxMap.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A map view that draws nothing. getMapAsync posts the callback to the main looper, the way the
 * map is reported ready after its view was set up, and every call gets the same MapboxMap.
 */
public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap = new MapboxMap();
    private boolean created;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwarded from the host's onCreate; savedInstanceState is not used since nothing is kept
     * across re-creation.
     */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    /** Forwarded from the host's lifecycle; the stand-in draws nothing, so there is nothing to start. */
    public void onStart() {
    }

    public void onResume() {
    }

    /** Forwarded from the host's lifecycle; the stand-in holds nothing to pause or release. */
    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Hands the map to the callback on the main looper; onCreate must have been forwarded first.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!created) {
            throw new IllegalStateException("MapView.onCreate must be called before getMapAsync");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mapboxMap);
            }
        });
    }
}
