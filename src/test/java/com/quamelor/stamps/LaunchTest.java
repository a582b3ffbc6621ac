/*
 * Finds the activity the package manager would start from the home screen, runs it through
 * Robolectric to the resumed state, and checks that it is the sign-in screen with email and
 * password fields and visible login and reset buttons. It then walks the window's view tree and
 * prints every visible text it finds.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quamelor.stamps.retrofit.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a launcher would: the manifest's launcher activity inside AppController. Run
 * alone (README), it prints what the first screen shows.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensTheSignInScreen() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class name comes from the launch intent's component, and asSubclass makes a
        // non-Activity launcher fail here with ClassCastException instead of later.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and making the window visible, which isShown()
        // below depends on.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.edt_email) instanceof EditText);
        assertTrue(activity.findViewById(R.id.edt_password) instanceof EditText);
        // isShown() is stricter than presence: the view and every ancestor must be visible and
        // attached.
        assertTrue(activity.findViewById(R.id.login).isShown());
        assertTrue(activity.findViewById(R.id.reset_password).isShown());
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth-first recursion with a fixed indent, so the output is flat. EditText and Button extend
     * TextView, so fields and buttons are printed too, with their hint when one is set.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": \"" + text.getText() + "\""
                    + (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
