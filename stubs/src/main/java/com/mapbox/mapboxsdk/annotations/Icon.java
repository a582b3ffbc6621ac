/*
 * Stand-in for Icon of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls: a named bitmap made by IconFactory.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/**
 * A marker image and the id the map knows it by.
 */
public class Icon {
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
