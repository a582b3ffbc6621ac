/*
 * Stand-in for IconFactory of the Mapbox Maps SDK for Android, because the SDK's map is a native
 * renderer that cannot load on the JVM where the app runs here. Own code written from the app's
 * calls.
 */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Turns bitmaps into marker Icons, each with its own id. One factory serves the process.
 */
public final class IconFactory {
    private static IconFactory instance;

    private int nextIconId;

    private IconFactory() {
    }

    /**
     * The process-wide factory; the context is not needed for bitmaps.
     */
    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory();
        }
        return instance;
    }

    /**
     * Wraps the bitmap in an Icon with a new id, for example "icon_1".
     */
    public synchronized Icon fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("An icon needs a bitmap");
        }
        nextIconId++;
        return new Icon("icon_" + nextIconId, bitmap);
    }
}
