/*
 * Stand-in for LocationComponentActivationOptions of the Mapbox Maps SDK for Android, because
 * the SDK's map is a native renderer that cannot load on the JVM where the app runs here. Own
 * code written from the app's calls.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * What LocationComponent.activateLocationComponent is given: the context, the loaded style, and
 * whether the SDK's own location engine is used (true unless turned off).
 */
public final class LocationComponentActivationOptions {
    private final Context context;
    private final Style style;
    private final boolean useDefaultLocationEngine;

    private LocationComponentActivationOptions(Builder builder) {
        this.context = builder.context;
        this.style = builder.style;
        this.useDefaultLocationEngine = builder.useDefaultLocationEngine;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(context, style);
    }

    public Context context() {
        return context;
    }

    public Style style() {
        return style;
    }

    public boolean useDefaultLocationEngine() {
        return useDefaultLocationEngine;
    }

    public static final class Builder {
        private final Context context;
        private final Style style;
        private boolean useDefaultLocationEngine = true;

        Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
            this.useDefaultLocationEngine = useDefaultLocationEngine;
            return this;
        }

        public LocationComponentActivationOptions build() {
            if (context == null) {
                throw new IllegalArgumentException("Activation needs a context");
            }
            if (style == null) {
                throw new IllegalArgumentException("Activation needs a loaded style");
            }
            return new LocationComponentActivationOptions(this);
        }
    }
}
