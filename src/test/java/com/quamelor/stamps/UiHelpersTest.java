/*
 * Signs in an Engineer, builds the home activity with Robolectric and then exercises the dialog,
 * transition, activity-start, fragment, keyboard, list-state and Base64 helpers in turn on that
 * one activity. Each section checks what a user would see: visibilities, whether a dialog is
 * showing, slide edges and durations, started intents with their options, back stack counts and
 * decoded pixels. The click log is shared by both dialog sections and checked only after the last
 * dialog closes, so the order of clicks there matters. The participants built for the transition
 * checks are reused for the second animated start.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.transition.Fade;
import android.transition.Slide;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.fragment.ProfileFragment;
import com.quamelor.stamps.utils.Tools;
import com.quamelor.stamps.utils.TransitionHelper;
import com.quamelor.stamps.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The UI helpers no screen calls, on the home shell an Engineer signs in to.
 */
public class UiHelpersTest extends AppTest {

    @Test
    public void unusedHelpersWorkWithTheirResources() {
        signedInAs("engineer@stamps.test", "Engineer");
        // setup() runs create, start and resume at once, so the sign-in has to happen before this
        // line.
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Only listeners that are actually given add to this list; clicks on buttons whose
        // listener is null add nothing.
        List<String> clicks = new ArrayList<>();

        // Bottom alert: loader for 1 only, an empty label hides its button, no listener dismisses.
        Dialog bottom = ViewUtils.showAlert(activity, 1, "", "Sending", "Okay", null, "", null, false, 0);
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.loader).getVisibility());
        assertEquals("Sending", ((TextView) bottom.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, bottom.findViewById(R.id.btn_neg).getVisibility());
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
        bottom.findViewById(R.id.btn_pos).performClick();
        assertFalse(bottom.isShowing());
        bottom = ViewUtils.showAlert(activity, 2, "", "Retry?", "Yes", (d, w) -> clicks.add("yes"), "No", null, true, 0);
        assertEquals(View.GONE, bottom.findViewById(R.id.loader).getVisibility());
        assertEquals("No", ((TextView) bottom.findViewById(R.id.btn_neg)).getText().toString());
        bottom.findViewById(R.id.btn_pos).performClick();
        assertTrue(bottom.isShowing());
        bottom.findViewById(R.id.btn_neg).performClick();
        assertFalse(bottom.isShowing());

        // Platform alert: the negative button only with its listener.
        AlertDialog alert = ViewUtils.alert_view_dialog(activity, "", "Update?", "Okay", "No thanks", true,
                (d, w) -> clicks.add("okay"), null, "");
        // AlertDialog.getButton gives null until the dialog has been created, so the buttons are
        // read only after it shows.
        waitFor(alert::isShowing);
        // The negative label "No thanks" is passed, but with a null negative listener the button
        // stays hidden.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                alert.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !alert.isShowing());
        AlertDialog second = ViewUtils.alert_view_dialog(activity, "", "Update?", "Okay", "No thanks", true,
                null, (d, w) -> clicks.add("no thanks"), "");
        waitFor(second::isShowing);
        assertEquals("No thanks", second.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !second.isShowing());
        assertEquals(List.of("yes", "okay", "no thanks"), clicks);

        // Window transitions: a right slide, the bottom slide resource, and a duration change.
        Window window = activity.getWindow();
        ViewUtils.setupWindowAnimations(window, activity);
        assertEquals(Gravity.RIGHT, ((Slide) window.getEnterTransition()).getSlideEdge());
        assertEquals(500, window.getEnterTransition().getDuration());
        ViewUtils.setupWindowAnimationsBottom(window, activity);
        assertEquals(Gravity.BOTTOM, ((Slide) window.getEnterTransition()).getSlideEdge());
        window.setEnterTransition(new Fade());
        ViewUtils.setupWindowAnimationsFragment(window, activity);
        assertEquals(500, window.getEnterTransition().getDuration());

        // Participants: the system bars only, a given pair kept, a single null ignored.
        Pair<View, String> header = new Pair<>(activity.findViewById(R.id.headerText), "header");
        Pair<View, String>[] participants = TransitionHelper.createSafeTransitionParticipants(activity, true, header);
        assertSame(header, participants[participants.length - 1]);
        // The cast makes the null a single vararg element, giving the array {null}, instead of
        // passing null as the array itself.
        int bars = TransitionHelper.createSafeTransitionParticipants(activity, true, (Pair) null).length;
        // The same length minus one shows that the null pair was dropped and that the remaining
        // entries match those built with the header.
        assertEquals(participants.length - 1, bars);
        for (Pair<View, String> pair : participants) {
            assertNotNull(pair.first);
        }

        // Both animated starts hand the scene-transition options on.
        ShadowActivity shadow = shadowOf(activity);
        ViewUtils.startActivityWithAnimation(new Intent(activity, TeamActivity.class), activity);
        // IntentForResult carries the options bundle that was passed with the start; the plain
        // started-intent queue gives only the Intent.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(TeamActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(started.options);
        ViewUtils.startActivityWithAnimation(new Intent(activity, GridImageActivity.class), activity, participants);
        started = shadow.getNextStartedActivityForResult();
        assertEquals(GridImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(started.options);

        // Fragment swap into the content frame, on the back stack.
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        Fragment profile = new ProfileFragment();
        ViewUtils.addFragmentToActivity(activity.getSupportFragmentManager(), profile, R.id.content_frame);
        // Fragment commits run later on the main looper, so the test waits until the fragment has
        // been added.
        waitFor(() -> profile.isAdded());
        assertSame(profile, activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(entries + 1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Keyboard shown for a focused field and hidden again; a null view does nothing.
        EditText field = new EditText(activity);
        // The field has to be in the window before it can take focus and receive the keyboard.
        activity.addContentView(field, new android.view.ViewGroup.LayoutParams(100, 50));
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.showHideKeyboard(field, true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ViewUtils.showHideKeyboard(field, false);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        ViewUtils.showHideKeyboard(null, true);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // List states: exactly one of list, loader and error shown.
        RecyclerView list = new RecyclerView(activity);
        LinearLayout loading = new LinearLayout(activity);
        LinearLayout error = new LinearLayout(activity);
        Tools.loadingState(list, loading, error);
        // VISIBLE is 0 and GONE is 8, so "8 0 8" means the list is gone, the loader is visible and
        // the error view is gone.
        assertEquals("8 0 8", list.getVisibility() + " " + loading.getVisibility() + " " + error.getVisibility());
        Tools.successState(list, loading, error);
        assertEquals("0 8 8", list.getVisibility() + " " + loading.getVisibility() + " " + error.getVisibility());
        Tools.failState(list, loading, error);
        assertEquals("8 8 0", list.getVisibility() + " " + loading.getVisibility() + " " + error.getVisibility());

        // Base64 of a bitmap: one line of PNG that decodes to the same pixels.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.RED);
        String encoded = Tools.toBase64(bitmap);
        assertFalse(encoded.contains("\n"));
        // Decoding with DEFAULT also accepts input without line breaks.
        byte[] png = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(3, decoded.getWidth());
        assertEquals(2, decoded.getHeight());
        // PNG is lossless and the pixel is fully opaque, so the red value comes back exactly.
        assertEquals(Color.RED, decoded.getPixel(1, 1));
    }
}
