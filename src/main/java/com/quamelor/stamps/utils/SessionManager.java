/*
 * Stores session data in one private SharedPreferences file named stamps. The scalar put overloads
 * write with commit, while the list setters turn a list into JSON with Gson and write it with
 * apply. Each list getter parses that JSON back as an array of the element type, copies it into a
 * mutable ArrayList, and returns null when the key holds nothing.
 */
package com.quamelor.stamps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quamelor.stamps.model.defectStatusResponse.Status;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.issueListResponse.IssueListDatum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionManager {
    private static final String PREF_NAME = "stamps";

    /**
     * Resolving through the application context keeps no reference to a short-lived activity; the
     * platform returns one shared instance per file name, so calling this on every access is
     * cheap.
     */
    private static SharedPreferences getInstance(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, so each of these four
     * setters blocks the calling thread until the value is saved.
     */
    public static boolean put(Context context, String key, String value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean put(Context context, String key, int value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean put(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * value is unboxed for putLong, so it must not be null.
     */
    public static boolean put(Context context, String key, Long value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent; a key stored under another type makes the
     * platform throw ClassCastException instead.
     */
    public static String get(Context context, String key, String defaultValue) {
        return getInstance(context).getString(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return getInstance(context).getBoolean(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return getInstance(context).getInt(key, defaultValue);
    }

    /**
     * The stored long is boxed on return; defaultValue is unboxed on the way in, so passing null
     * throws NullPointerException.
     */
    public static Long get(Context context, String key, Long defaultValue) {
        return getInstance(context).getLong(key, defaultValue);
    }

    /**
     * Removes every key in the stamps file, scalar values and JSON lists alike.
     */
    public static void clearPreferenceValues(Context context) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    public static void setDefectStatusLocal(Context context, String key, List<Status> value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        Gson gson = new Gson();
        // Pass a non-null list: Gson writes null as the text null, which the matching getter
        // cannot turn back into a list. An empty list is stored as [] and reads back as an empty
        // list.
        String storingLike = gson.toJson(value);
        editor.putString(key, storingLike);
        // apply returns at once and writes in the background, so a getter called right after still
        // sees the new value from memory.
        editor.apply();
    }

    public static ArrayList<Status> getDefectStatusLocal(Context context, String key) {
        SharedPreferences sharedPreferences = getInstance(context);
        String storedTokenString = sharedPreferences.getString(key, null);
        if (storedTokenString != null) {
            // Reading into Status[].class keeps the element type, which a raw List would lose to
            // erasure, so Gson builds Status objects.
            Status[] valueArray = new Gson().fromJson(storedTokenString, Status[].class);
            List<Status> listValue = Arrays.asList(valueArray);
            // Arrays.asList gives a fixed-size view, and copying it into an ArrayList lets callers
            // add and remove. For example, stored [{...},{...}] gives an array of 2 and a list of
            // size 2.
            ArrayList<Status> listArray = new ArrayList<>(listValue);
            return listArray;
        } else {
            // A key never written, or one removed by clearPreferenceValues, gives null rather than
            // an empty list.
            return null;
        }
    }


    /**
     * Same storage as setPendingInspection; only the key the caller passes keeps the two lists
     * apart.
     */
    public static void setInspectionDetails(Context context, String key, List<Datum> value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        Gson gson = new Gson();
        String storingLike = gson.toJson(value);
        editor.putString(key, storingLike);
        editor.apply();
    }

    public static ArrayList<Datum> getInspectionDetails(Context context, String key) {
        SharedPreferences sharedPreferences = getInstance(context);
        String storedTokenString = sharedPreferences.getString(key, null);
        if (storedTokenString != null) {
            Datum[] valueArray = new Gson().fromJson(storedTokenString, Datum[].class);
            List<Datum> listValue = Arrays.asList(valueArray);
            ArrayList<Datum> listArray = new ArrayList<>(listValue);
            return listArray;
        } else {
            return null;
        }
    }

    public static void setIssueListLocal(Context context, String key, List<IssueListDatum> value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        Gson gson = new Gson();
        String storingLike = gson.toJson(value);
        editor.putString(key, storingLike);
        editor.apply();
    }

    public static ArrayList<IssueListDatum> getIssueListLocal(Context context, String key) {
        SharedPreferences sharedPreferences = getInstance(context);
        String storedTokenString = sharedPreferences.getString(key, null);
        if (storedTokenString != null) {
            IssueListDatum[] valueArray = new Gson().fromJson(storedTokenString, IssueListDatum[].class);
            List<IssueListDatum> listValue = Arrays.asList(valueArray);
            ArrayList<IssueListDatum> listArray = new ArrayList<>(listValue);
            return listArray;
        } else {
            return null;
        }
    }

    public static void setPendingInspection(Context context, String key, List<Datum> value) {
        SharedPreferences.Editor editor = getInstance(context).edit();
        Gson gson = new Gson();
        String storingLike = gson.toJson(value);
        editor.putString(key, storingLike);
        editor.apply();
    }

    public static ArrayList<Datum> getPendingInspection(Context context, String key) {
        SharedPreferences sharedPreferences = getInstance(context);
        String storedTokenString = sharedPreferences.getString(key, null);
        if (storedTokenString != null) {
            Datum[] valueArray = new Gson().fromJson(storedTokenString, Datum[].class);
            List<Datum> listValue = Arrays.asList(valueArray);
            ArrayList<Datum> listArray = new ArrayList<>(listValue);
            return listArray;
        } else {
            return null;
        }
    }
}
