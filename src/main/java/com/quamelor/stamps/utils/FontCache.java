/*
 * Caches fonts loaded from the app's assets by path, so each Typeface is built once per process
 * and then reused from the map.
 */
package com.quamelor.stamps.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so the next call for the
                // same name tries to load it again.
                return null;
            }

            fontCache.put(fontname, typeface);
        }

        return typeface;
    }

}
