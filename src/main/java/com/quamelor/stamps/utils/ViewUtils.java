/*
 * Static helpers that activities and fragments call to build their UI. They swap fragments into a
 * container, show a centred custom toast, show or hide the soft keyboard, start activities with or
 * without scene transitions, set window enter transitions, and build four kinds of dialog. The
 * only required order is that setupWindowAnimationsFragment changes an enter transition the window
 * already has. The only shared state is the static alert field, which alert_view_dialog overwrites
 * on every call. The two custom dialogs keep no reference
 * of their own, so dismissing them falls to the caller, unless a button without a listener is
 * tapped.
 */
package com.quamelor.stamps.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.TransitionInflater;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quamelor.stamps.R;
import com.quamelor.stamps.widget.FontTextView;

/**
 * ViewUtils класс авторадно с создание и использование собитие UIView
 */

public class ViewUtils {
    /**
     * alert holds the last dialog built by alert_view_dialog and outlives the call. It is also
     * what that method returns, so a call with a null activity returns the previous dialog, or
     * null if none was ever built.
     */
    private static AlertDialog alert, gpsalert;
    /**
     * Add fragment to activity
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // Despite the method name, replace() removes whatever fragment sits in frameId before
        // adding the new one, and addToBackStack(null) records the swap so Back restores the
        // earlier fragment. commit() only schedules the transaction, so the fragment is not
        // attached yet when this returns. The fragment library also throws IllegalStateException
        // if commit() runs after the activity's state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Show toast
     *
     * @param activity
     * @param message
     */
    public static void showToast(Activity activity, String message) {
        // Defaults to Toast.LENGTH_LONG; use the three-argument form to pass Toast.LENGTH_SHORT.
        showToast(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * Show toast
     *
     * @param activity
     * @param message
     * @param duration
     */
    public static void showToast(Activity activity, String message, int duration) {
        // A finishing activity returns early, so the message is silently dropped instead of being
        // inflated against an activity that is being torn down.
        if (activity.isFinishing()) {
            return;
        }

        // The toast layout is inflated with no parent, so its root layout params from XML are not
        // applied; the lint warning for that is suppressed. The layout must contain a TextView
        // with id R.id.text to receive the message.
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.toast, null);
        TextView txtMsg = view.findViewById(R.id.text);
        txtMsg.setText(message);

        // The toast is created on the application context, but its view came from the activity's
        // inflater, so the activity's theme styles the text.
        Toast toast = new Toast(activity.getApplicationContext());
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // the platform's default lower position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);

        toast.show();
    }

    /**
     * To show / hide keyboard
     *
     * @param view
     * @param show
     */
    public static void showHideKeyboard(View view, boolean show) {
        // A null view makes the call a no-op in both directions.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                // SHOW_IMPLICIT marks the request as not user-initiated, and the input method
                // manager only shows the keyboard for the view that is the current input target,
                // so the view should already hold focus.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // Hiding uses the window token, so any attached view in the same window will do; a
                // view that is not attached has no token, and nothing is hidden.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * To start activity with animation if 5.0 & up.
     *
     * @param intent
     * @param activity
     */
    public static void startActivityWithAnimation(Intent intent, Activity activity) {
        // check  5.0 & up
        if (Utils.isLollipopHigher()) {
            // When Utils.isLollipopHigher() is true, the shared-element participants come from
            // TransitionHelper.createSafeTransitionParticipants(activity, true), and the
            // scene-transition bundle sent with the intent animates those views into the new
            // activity.
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, TransitionHelper.createSafeTransitionParticipants(activity, true)).toBundle());
        } else {
            // Without the version check passing, the activity starts with no options, so no
            // transition plays.
            activity.startActivity(intent);
        }
    }

    /**
     * To start activity with animation if 5.0 & up.
     *
     * @param intent
     * @param activity
     * @param pair
     */
    public static void startActivityWithAnimation(Intent intent, Activity activity, Pair<View, String>[] pair) {
        // check  5.0 & up
        if (Utils.isLollipopHigher()) {
            // Works like the two-argument form, but the caller names each shared view and its
            // transition name. A view animates only if its name matches a transition name in the
            // started activity.
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Setup transition animations for this activity.
     *
     * @param window
     * @param context
     */
    public static void setupWindowAnimations(Window window, Context context) {
        // check  5.0 & up
        if (Utils.isLollipopHigher()) {
            // The slide is built only behind the version check, because Slide and
            // Window.setEnterTransition exist from API 21, which the @TargetApi on
            // slideRightEnterTransition also assumes.
            window.setEnterTransition(slideRightEnterTransition(context));
        }
    }

    /**
     * Returns a new Slide that brings content in from the right edge over the anim_duration_long
     * integer resource, in milliseconds. Callers must guard it with a version check, as
     * setupWindowAnimations does.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Visibility slideRightEnterTransition(Context context) {
        Slide slide = new Slide();
        slide.setDuration(context.getResources().getInteger(R.integer.anim_duration_long));
        slide.setSlideEdge(Gravity.RIGHT);
        return slide;
    }

    /**
     * Setup transition animations for this activity.
     *
     * @param window
     * @param context
     */
    public static void setupWindowAnimationsBottom(Window window, Context context) {
        // Inflates the slide_from_bottom transition resource and installs it as this window's
        // enter transition, replacing any that was set before.
        window.setEnterTransition(TransitionInflater.from(context).inflateTransition(R.transition.slide_from_bottom));
    }

    /**
     * Setup transition animations for this fragment
     *
     * @param window
     * @param context
     */
    public static void setupWindowAnimationsFragment(Window window, Context context) {
        // check  5.0 & up
        if (Utils.isLollipopHigher()) {
            // Changes only the duration of the enter transition already on the window, setting it
            // to anim_duration_long. The window must already have one, for example from
            // setupWindowAnimations, because getEnterTransition() is dereferenced directly.
            window.getEnterTransition().setDuration(context.getResources().getInteger(R.integer.anim_duration_long));
        }
    }

    /**
     * Builds, but does not show, a dialog with the dia_progress layout that spans the full screen
     * width and is as tall as its content. The caller must show and dismiss it.
     */
    public static Dialog getDialog(Context ctx) {
        // Create custom dialog object
        Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // FEATURE_NO_TITLE has to be requested before setContentView, because the window's decor
        // is fixed once content is added and a later request throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dia_progress);
        // Copying the current attributes first means only width and height change; every other
        // window setting stays as the dialog created it.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Shows a platform AlertDialog with MESSAGE and a positive button wired to onClickListener. A
     * negative button labelled No_Thanks is added only when noThanksListener is non-null. The
     * dialog is stored in the static alert field and returned already showing. Cancel is unboxed,
     * so it must not be null.
     */
    public static AlertDialog alert_view_dialog(final Activity mContext, String TITLE, String MESSAGE, String Button, String No_Thanks, Boolean Cancel, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener noThanksListener, String messagetitle) {
        if (mContext != null) {
            System.out.println("updateGetPassUpdate*****3");
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mContext);
            builder.setCancelable(Cancel);
            builder.setMessage(MESSAGE);
            builder.setPositiveButton(Button, onClickListener);
            if (noThanksListener != null) {
                builder.setNegativeButton(No_Thanks, noThanksListener);
            }
            alert = builder.create();
            // An AlertDialog's buttons only become available once it is shown, so their colours
            // are set from the show listener, on the dialog that is shown.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                }
            });
            alert.show();
        }
        return alert;
    }

    /**
     * Builds and shows a bottom-anchored dialog from the alert_bottom layout. An isProgShow of 1
     * shows the loader; any other value, such as 0 or 2, hides it. A button whose label is null or
     * empty is hidden. isCancel controls both Back and outside-touch cancelling.
     */
    public static Dialog showAlert(final Context context, final int isProgShow, String title,
                                   final String message, String posBtn_name,
                                   final DialogInterface.OnClickListener posClickCallListener,
                                   String negBtn_name, final DialogInterface.OnClickListener negClickCallListener, boolean isCancel, int mStyle) {

        final Dialog alertDialog = new Dialog(context);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        // The animation style is written straight into the window attributes before any content
        // exists; the later copyFrom carries it over, so it survives when the layout params are
        // replaced.
        window.getAttributes().windowAnimations = R.style.DialogStyle;
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_bottom);
        alertDialog.setCancelable(isCancel);
        alertDialog.setCanceledOnTouchOutside(isCancel);

        ProgressBar pBar = alertDialog.findViewById(R.id.loader);
        pBar.setVisibility(isProgShow == 1 ? View.VISIBLE : View.GONE);

        FontTextView tvPosMsg = alertDialog.findViewById(R.id.tv_message);
        tvPosMsg.setText(message);
        FontTextView btnPos = alertDialog.findViewById(R.id.btn_pos);
        if (!TextUtils.isEmpty(posBtn_name)) {
            btnPos.setText(posBtn_name);
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (posClickCallListener != null) {
                        // A button with a listener calls it with this dialog and which set to 0,
                        // and does not dismiss, so the listener must dismiss the dialog itself.
                        // Both buttons pass 0, so listeners tell the buttons apart by which
                        // listener fires, not by the value.
                        posClickCallListener.onClick(alertDialog, 0);
                    } else {
                        // With no listener, tapping the labelled button simply closes the dialog.
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            btnPos.setVisibility(View.GONE);
        }
        FontTextView btnneg = alertDialog.findViewById(R.id.btn_neg);
        if (!TextUtils.isEmpty(negBtn_name)) {
            btnneg.setText(negBtn_name);
            btnneg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negClickCallListener != null) {
                        negClickCallListener.onClick(alertDialog, 0);
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            btnneg.setVisibility(View.GONE);
        }
        alertDialog.show();

        // Layout params are applied after show(), copying the current attributes so only gravity,
        // width and height change. The dialog sits at the bottom of the screen, spans its full
        // width and is as tall as its content.
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return alertDialog;
    }

    /**
     * Follows the same button rules as showAlert, using the alert_stamps layout and the NewDialog
     * animation style, with no loader and no change to window size or gravity. The title argument
     * is not displayed.
     */
    public static Dialog stampsAlert(final Context context, String title,
                                     final String message, String posBtn_name,
                                     final DialogInterface.OnClickListener posClickCallListener,
                                     String negBtn_name, final DialogInterface.OnClickListener negClickCallListener, boolean isCancel) {

        final Dialog alertDialog = new Dialog(context);
        Window window = alertDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.NewDialog;
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_stamps);
        alertDialog.setCancelable(isCancel);
        alertDialog.setCanceledOnTouchOutside(isCancel);

        TextView messageTxt = alertDialog.findViewById(R.id.messageTxt);
        messageTxt.setText(message);

        // The close image is looked up here but wired only after both action buttons; its handler
        // ignores the listeners and always dismisses.
        AppCompatImageView closeBtn = alertDialog.findViewById(R.id.img_close);

        FontTextView btnPos = alertDialog.findViewById(R.id.btn_pos);
        if (!TextUtils.isEmpty(posBtn_name)) {
            btnPos.setText(posBtn_name);
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (posClickCallListener != null) {
                        posClickCallListener.onClick(alertDialog, 0);
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            btnPos.setVisibility(View.GONE);
        }
        FontTextView btnneg = alertDialog.findViewById(R.id.btn_neg);
        if (!TextUtils.isEmpty(negBtn_name)) {
            btnneg.setText(negBtn_name);
            btnneg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negClickCallListener != null) {
                        negClickCallListener.onClick(alertDialog, 0);
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            btnneg.setVisibility(View.GONE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Shown before returning, so the caller receives a live dialog and needs the reference to
        // dismiss it from a listener.
        alertDialog.show();
        return alertDialog;
    }
}
