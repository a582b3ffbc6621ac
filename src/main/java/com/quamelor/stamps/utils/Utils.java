package com.quamelor.stamps.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The one progress dialog the screens share, the keyboard, the version check and the date labels.
 */
public class Utils {

    /**
     * The dialog shown by showProgressDialog; a second show replaces it, so one dismiss closes
     * what is on screen.
     */
    private static Dialog progressDialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        progressDialog = ViewUtils.getDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        ViewUtils.showHideKeyboard(view != null ? view : activity.getWindow().getDecorView(), false);
    }

    public static boolean isLollipopHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Server dates come as ISO-8601 UTC text such as "2026-12-18T09:30:00.000Z", mission times as
     * epoch milliseconds; either is shown in the device's zone.
     */
    private static Date parse(String value) {
        if (TextUtils.isDigitsOnly(value)) {
            return new Date(Long.parseLong(value));
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return iso.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String value, String pattern) {
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(String value) {
        return format(value, Constants.DATE_PATTERN);
    }

    public static String formatDateTime(String value) {
        return format(value, Constants.DATE_TIME);
    }

    public static String formatInspectionDate(String value) {
        return format(value, Constants.DATE_TIME_2);
    }
}
