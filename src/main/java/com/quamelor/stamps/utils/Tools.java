/*
 * Static helpers for list screens and data. Three methods switch which one of a RecyclerView, a
 * loading layout and an error layout is shown, two log JSON responses, and one turns a Bitmap into
 * Base64 text.
 */
package com.quamelor.stamps.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tools {

    Activity activity;
    Context context;

    /**
     * context must be an Activity; the cast throws ClassCastException for an application or
     * service context.
     */
    public Tools(Context context) {
        this.context = context;
        this.activity = (Activity) context;
    }

    /**
     * Each state method sets all three views, leaving exactly one VISIBLE; GONE also frees the
     * layout space the hidden views took.
     */
    public static void failState(RecyclerView recyclerview, LinearLayout loadingLayout,
                                 LinearLayout errorLayout) {
        recyclerview.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public static void successState(RecyclerView recyclerview, LinearLayout loadingLayout, LinearLayout errorLayout) {
        recyclerview.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public static void loadingState(RecyclerView recyclerview, LinearLayout loadingLayout, LinearLayout errorLayout) {
        recyclerview.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public static void handleSuccess (String TAG, JSONArray response) {
        // Logs the whole response at error level under the caller's tag.
        Log.e(TAG, response.toString());
    }
    public static void handleSuccessObj (String TAG, JSONObject response) {
        Log.e(TAG, response.toString());
    }

    public static String toBase64(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        // NO_WRAP keeps the output on one line with no line breaks; every 3 input bytes become 4
        // characters, so 300 bytes give 400.
        return Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
    }
}
