/*
 * Each test starts from launch(), which opens the sign-in screen the way the launcher does, and
 * then drives the real screens by typing into fields, clicking views and receiving the intents
 * those screens start. home() combines launch() and signIn() and then builds the home activity
 * from the intent that sign-in started. The session kept by SessionManager persists from one
 * launch to the next within a test, so a test clears it before signing in as a different user. The
 * checks are made against the accounts in the Backend class, against the stored session values and
 * against the latest toast or dialog. Backend.refuseNext makes the next call to a given path fail.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quamelor.stamps.fragment.ChangePasswordFragment;
import com.quamelor.stamps.fragment.HomeFragment;
import com.quamelor.stamps.fragment.InspectionFragment;
import com.quamelor.stamps.fragment.PendingInspectionFragment;
import com.quamelor.stamps.fragment.ProfileFragment;
import com.quamelor.stamps.model.defectStatusResponse.Status;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.issueListResponse.IssueListDatum;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.SessionManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/**
 * The account jobs (sign in, reset password, home shell, sign out, profile, change password, push
 * token), driven from the launcher through the real screens against the stand-in backend, and the
 * rules they rest on.
 */
public class AccountJobsTest extends AppTest {

    /**
     * Model lists are compared through toJson, so lists built in two separate places are matched
     * by their content rather than by object identity.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void signInChecksEachFieldThenStoresTheSessionAndOpensHome() {
        Activity login = launch();
        // Sign-in validates its fields in a fixed order: empty email, then email format, then
        // empty password. Connectivity is checked only after all three pass, and the server only
        // after that.
        assertToastOnLogin(login, "", "", "Email should not be empty");
        assertToastOnLogin(login, "engineer@stamps", "", "Invalid Email Address");
        assertToastOnLogin(login, "engineer@stamps.test", "", "Password should not be empty");
        setOnline(false);
        // Every field here is valid, so the offline toast can only come from the connectivity
        // check.
        assertToastOnLogin(login, "engineer@stamps.test", "Engineer@123", "You are not connected to internet");
        setOnline(true);
        // With the device online and the fields valid, the request reaches the server, and the
        // toast is the server's refusal.
        assertToastOnLogin(login, "engineer@stamps.test", "wrong", "Invalid email or password");
        // A hyphenated domain and a capital top-level domain pass the format check.
        assertToastOnLogin(login, "nobody@field-team.TEST", "wrong", "Invalid email or password");
        // None of the rejected attempts above started another screen.
        assertNull(nextStarted(login));

        // signIn returns once the home screen has been started, and by then the session values
        // below are stored.
        signIn(login, "engineer@stamps.test", "Engineer@123");
        assertTrue(login.isFinishing());
        assertEquals("Logged In Successfully", toast());
        assertTrue(SessionManager.get(context(), "loggedIn", false));
        assertEquals("Priya Nair", SessionManager.get(context(), "userName", ""));
        assertEquals("engineer@stamps.test", SessionManager.get(context(), "emailId", ""));
        assertEquals("9876543212", SessionManager.get(context(), "phoneNumber", ""));
        assertEquals("u-eng-1", SessionManager.get(context(), "userId", ""));
        assertEquals("r-engineer", SessionManager.get(context(), "roleId", ""));
        assertEquals("Engineer", SessionManager.get(context(), "roleName", ""));
        assertEquals("images/users/priya.png", SessionManager.get(context(), "profilePicture", ""));
        // The token's value is not fixed, so the test only checks that it is not empty.
        assertFalse(SessionManager.get(context(), "accessToken", "").isEmpty());

        // A stored session skips straight to home; Back on the sign-in screen goes to the launcher.
        Activity again = launch();
        // With loggedIn already set, the sign-in screen hands over to home and finishes without
        // showing its form.
        assertEquals(MainHomeActivity.class, nextStarted(again));
        assertTrue(again.isFinishing());
        // Once the stored session is cleared, the next launch shows the sign-in form again.
        SessionManager.clearPreferenceValues(context());
        Activity fresh = launch();
        fresh.onBackPressed();
        // Back does not return to an earlier screen. It starts the system home intent and finishes
        // the sign-in screen.
        Intent home = shadowOf(fresh).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void resetPasswordChecksTheEmailAndAlertsForAKnownOne() {
        Activity login = launch();
        login.findViewById(R.id.reset_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The reset screen is built from the exact intent that sign-in started, so it receives
        // whatever that intent carries.
        Activity reset = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        assertToastOnReset(reset, "", "Email should not be empty");
        assertToastOnReset(reset, "nobody", "Invalid Email Address");
        setOnline(false);
        assertToastOnReset(reset, "pilot@stamps.test", "You are not connected to internet");
        setOnline(true);
        // A well-formed address passes every local check, and the server's answer names the
        // unknown address.
        assertToastOnReset(reset, "nobody@field-team.TEST", "No account is registered with nobody@field-team.TEST");
        // A refusal leaves the reset screen open so that the email can be corrected.
        assertFalse(reset.isFinishing());

        type(reset, R.id.edt_email, "pilot@stamps.test");
        reset.findViewById(R.id.txt_send_otp).performClick();
        // Waiting for a dialog that contains messageTxt separates the alert from any other dialog
        // without that view that may have been shown first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.messageTxt) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("A link to reset your password has been sent to pilot@stamps.test", text(alert.findViewById(R.id.messageTxt)));
        assertEquals("Okay", text(alert.findViewById(R.id.btn_pos)));
        alert.findViewById(R.id.btn_pos).performClick();
        // Only the alert's positive button closes the reset screen after a successful send.
        assertTrue(reset.isFinishing());

        // A second screen built from the same intent checks that its sign-in link closes it
        // without any send.
        Activity second = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        second.findViewById(R.id.login).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void homeShellShowsTheSessionAndSwapsContentByRoleAndDrawer() {
        MainHomeActivity admin = home("admin@stamps.test", "Admin@123");
        View header = header(admin);
        assertEquals("Asha Menon", text(header.findViewById(R.id.txt_name)));
        assertEquals("Admin", text(header.findViewById(R.id.txt_role)));
        assertEquals("Version 1.2", text(header.findViewById(R.id.txt_version)));
        // The header picture loads asynchronously, so the test waits for it instead of checking at
        // once.
        waitFor(() -> hasPicture(header));
        // The role decides the first content: the admin gets the inspection list and has no
        // pending item in the drawer.
        assertTrue(content(admin) instanceof InspectionFragment);
        assertFalse(menu(admin).findItem(R.id.nav_pending).isVisible());

        SessionManager.clearPreferenceValues(context());
        MainHomeActivity pilot = home("pilot@stamps.test", "Pilot@123");
        View pilotHeader = header(pilot);
        assertEquals("Kiran Das", text(pilotHeader.findViewById(R.id.txt_name)));
        // The pilot's session has no picture, so the header keeps the ic_user placeholder.
        assertFalse(hasPicture(pilotHeader));
        assertTrue(content(pilot) instanceof HomeFragment);
        assertTrue(menu(pilot).findItem(R.id.nav_pending).isVisible());
        drawer(pilot, R.id.nav_profile);
        assertTrue(content(pilot) instanceof ProfileFragment);
        drawer(pilot, R.id.nav_pending);
        assertTrue(content(pilot) instanceof PendingInspectionFragment);
        drawer(pilot, R.id.nav_change_password);
        assertTrue(content(pilot) instanceof ChangePasswordFragment);
        // Back on a drawer screen returns to the home content instead of counting toward exit.
        pilot.onBackPressed();
        idle();
        assertTrue(content(pilot) instanceof HomeFragment);

        // The profile broadcast updates the header.
        pilot.sendBroadcast(new Intent("update_profile_details").putExtra("userName", "Kiran D")
                .putExtra("userProfile", "images/users/priya.png"));
        // The broadcast is handled on the main looper, so idle() lets the header update before it
        // is read.
        idle();
        assertEquals("Kiran D", text(pilotHeader.findViewById(R.id.txt_name)));
        waitFor(() -> hasPicture(pilotHeader));

        // Double Back exits: the first press only warns.
        pilot.onBackPressed();
        // The first press only toasts a warning, and the activity stays open.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(pilot.isFinishing());
        pilot.onBackPressed();
        // The second press, made right after the first, leaves through the system home intent.
        assertTrue(shadowOf(pilot).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(pilot.isFinishing());

        // A "value" extra is shown as an alert when home opens.
        Intent withValue = new Intent(context(), MainHomeActivity.class).putExtra("value", "Welcome back");
        // Building the activity runs onCreate, which shows the "value" text in the alert dialog.
        Robolectric.buildActivity(MainHomeActivity.class, withValue).setup();
        assertEquals("Welcome back", text(ShadowDialog.getLatestDialog().findViewById(R.id.messageTxt)));
    }

    @Test
    public void signOutConfirmsThenClearsTheSessionAndOpensSignIn() {
        MainHomeActivity home = home("engineer2@stamps.test", "Engineer@456");
        drawer(home, R.id.nav_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?", text(confirm.findViewById(R.id.messageTxt)));
        // The negative button only closes the confirm dialog, and the session stays stored.
        confirm.findViewById(R.id.btn_neg).performClick();
        assertTrue(SessionManager.get(context(), "loggedIn", false));
        assertFalse(home.isFinishing());

        drawer(home, R.id.nav_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Signing out empties the entire "stamps" preferences file, not just the loggedIn flag.
        assertTrue(context().getSharedPreferences("stamps", 0).getAll().isEmpty());
        assertEquals(LoginActivity.class, nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void profileUpdatesNameAndPhoneThenANewPictureKeepsTheNewName() throws Exception {
        MainHomeActivity home = home("engineer2@stamps.test", "Engineer@456");
        drawer(home, R.id.nav_profile);
        View profile = content(home).getView();
        assertEquals("Vikram Rao", text(profile.findViewById(R.id.edt_fullName)));
        assertEquals("engineer2@stamps.test", text(profile.findViewById(R.id.edt_email)));
        assertEquals("9876543213", text(profile.findViewById(R.id.edt_phone)));
        assertEquals("Engineer", text(profile.findViewById(R.id.edt_role)));
        // A name made only of spaces counts as empty.
        assertToastOnProfile(profile, " ", "9876543213", "User name should not be empty");
        assertToastOnProfile(profile, "Vikram R", "", "Phone number should not be empty");
        // Nine digits are rejected, while the ten-digit numbers below are accepted.
        assertToastOnProfile(profile, "Vikram R", "987654321", "Enter valid phone number");
        setOnline(false);
        // The offline text on this screen ends in "..!", unlike the offline toasts on the other
        // screens.
        assertToastOnProfile(profile, "Vikram R", "9000000001", "You are not connected to internet..!");
        setOnline(true);
        assertToastOnProfile(profile, "Vikram R", "9000000001", "Profile updated successfully");
        // A successful update changes the account on the server and the stored session alike.
        assertEquals("Vikram R", Backend.user("engineer2@stamps.test").get("fullName").getAsString());
        assertEquals("9000000001", Backend.user("engineer2@stamps.test").get("phoneNo").getAsString());
        assertEquals("Vikram R", SessionManager.get(context(), "userName", ""));
        assertEquals("9000000001", SessionManager.get(context(), "phoneNumber", ""));
        View header = header(home);
        // The header already shows the new name without a broadcast from the test.
        assertEquals("Vikram R", text(header.findViewById(R.id.txt_name)));

        // A new picture: camera 1280x960 through the crop stand-in, compressed, uploaded.
        newPicture(home, profile, true);
        // attach_id is stored only once the picture upload succeeds, so its appearance marks the
        // end of the upload.
        waitFor(() -> !SessionManager.get(context(), "attach_id", "").isEmpty());
        String url = SessionManager.get(context(), "profilePicture", "");
        // The stored picture path is built from the attachment id, under "uploads/profile/".
        assertTrue(url, url.startsWith("uploads/profile/" + SessionManager.get(context(), "attach_id", "")));
        try (InputStream in = new URL(AppController.getInstance().getImageDomain() + url).openStream()) {
            BufferedImage uploaded = ImageIO.read(in);
            // The camera gives 1280x960, and the uploaded file must fit within 640x480, so the
            // compression at least halves each side.
            assertTrue(uploaded.getWidth() <= 640 && uploaded.getHeight() <= 480 && uploaded.getWidth() > 0);
        }
        idle();
        // After the picture upload the header keeps "Vikram R", the name from the update above,
        // and not the name from sign-in.
        assertEquals("Vikram R", text(header.findViewById(R.id.txt_name)));
        waitFor(() -> hasPicture(header));

        // A crop whose file is gone cannot be compressed: nothing is uploaded, the placeholder shows.
        newPicture(home, profile, false);
        idle();
        // Since nothing was uploaded, the stored picture path is still the one from the previous
        // upload.
        assertEquals(url, SessionManager.get(context(), "profilePicture", ""));
        assertEquals(R.drawable.ic_user, shadowOf(((ImageView) profile.findViewById(R.id.img_profile)).getDrawable()).getCreatedFromResId());

        // The next update attaches the uploaded picture to the stored user.
        assertToastOnProfile(profile, "Vikram R", "9000000001", "Profile updated successfully");
        // The upload alone does not change the account; only this profile update attaches the
        // picture to the stored user.
        assertEquals(url, Backend.user("engineer2@stamps.test").getAsJsonObject("profileImage").get("url").getAsString());
    }

    @Test
    public void changePasswordChecksThenOpensHomeWithTheMessageAndTheNewPasswordSignsIn() {
        MainHomeActivity home = home("pilot2@stamps.test", "Pilot@456");
        drawer(home, R.id.nav_change_password);
        View root = content(home).getView();
        assertToastOnPassword(root, "", "", "New password should not be empty");
        assertToastOnPassword(root, "Pilot@789", "", "Confirm password should not be empty");
        assertToastOnPassword(root, "Pilot@789", "pilot@789", "New password and confirm password doesn't match");
        setOnline(false);
        assertToastOnPassword(root, "Pilot@789", "Pilot@789", "You are not connected to internet");
        setOnline(true);
        // A null toast means click only. A successful change opens home instead of showing a
        // toast.
        assertToastOnPassword(root, "Pilot@789", "Pilot@789", null);
        waitFor(() -> nextStarted(home) == MainHomeActivity.class);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(home.isFinishing());
        // Home shows the message it receives through the intent it was started with, which is the
        // same path the "value" extra takes above.
        Robolectric.buildActivity(MainHomeActivity.class, intent).setup();
        assertEquals("Password changed successfully", text(ShadowDialog.getLatestDialog().findViewById(R.id.messageTxt)));

        SessionManager.clearPreferenceValues(context());
        Activity login = launch();
        // After the change the old password is refused and the new one signs in.
        assertToastOnLogin(login, "pilot2@stamps.test", "Pilot@456", "Invalid email or password");
        signIn(login, "pilot2@stamps.test", "Pilot@789");
    }

    @Test
    public void pushTokenIsFetchedOnlyWhenNoneIsCached() {
        launch();
        // This is the token the messaging client hands out, which the first launch is expected to
        // store.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> token.equals(SessionManager.get(context(), "firebase_token", "")));

        // With a token already cached, a later launch must not replace it.
        SessionManager.put(context(), "firebase_token", "cached-token");
        launch();
        // idle() runs any work the launch posted, so an overwrite would show up in the check that
        // follows.
        idle();
        assertEquals("cached-token", SessionManager.get(context(), "firebase_token", ""));
    }

    /**
     * Every account call that the server refuses with a 400 toasts the description inside its
     * error text: change password, profile update and profile picture upload.
     */
    @Test
    public void refusedAccountCallsShowTheServersDescription() {
        MainHomeActivity home = home("engineer@stamps.test", "Engineer@123");
        drawer(home, R.id.nav_change_password);
        Backend.refuseNext("auth/change-password");
        // The toast text is the description taken from the 400 response, and the stored password
        // does not change.
        assertToastOnPassword(content(home).getView(), "Engineer@9", "Engineer@9", "The server refused this request");
        assertEquals("Engineer@123", Backend.user("engineer@stamps.test").get("password").getAsString());

        drawer(home, R.id.nav_profile);
        View profile = content(home).getView();
        Backend.refuseNext("users/profile");
        assertToastOnProfile(profile, "Priya N", "9876543212", "The server refused this request");
        assertEquals("Priya Nair", Backend.user("engineer@stamps.test").get("fullName").getAsString());
        // A refused update changes neither the server's account nor the session.
        assertEquals("Priya Nair", SessionManager.get(context(), "userName", ""));

        // Resetting the toasts first means that only a toast raised by the refused upload can
        // satisfy the wait.
        ShadowToast.reset();
        Backend.refuseNext("users/profile-image");
        newPicture(home, profile, true);
        waitForToast("The server refused this request");
        assertEquals("images/users/priya.png", SessionManager.get(context(), "profilePicture", ""));
        // attach_id stays empty, since it is stored only when an upload succeeds.
        assertEquals("", SessionManager.get(context(), "attach_id", ""));
    }

    /**
     * The cached lists come back as they were stored, each under its own key; a key never stored
     * gives null.
     */
    @Test
    public void sessionListsRoundTrip() {
        // Seed data for the two lookup lists, with an issue that carries a nested list of issue
        // types.
        JsonObject seed = JsonParser.parseString("{\"s\": [{\"statusId\": \"ds-1\", \"statusName\": \"Fixed\"},"
                + " {\"statusId\": \"ds-2\", \"statusName\": \"Defect\"}], \"i\": [{\"issueId\": \"is-1\", \"issueName\": \"Weather\","
                + " \"issueType\": [{\"issueTypeId\": \"it-1\", \"typeName\": \"Rain\"}]}]}").getAsJsonObject();
        List<Status> statuses = Arrays.asList(GSON.fromJson(seed.get("s"), Status[].class));
        List<IssueListDatum> issues = Arrays.asList(GSON.fromJson(seed.get("i"), IssueListDatum[].class));
        JsonArray today = new JsonArray();
        today.add(Backend.inspection("insp-101"));
        today.add(Backend.inspection("insp-102"));
        List<Datum> inspections = Arrays.asList(GSON.fromJson(today, Datum[].class));
        // The inspection's JSON text is wrapped in brackets to make a one-element array for Gson.
        List<Datum> pending = Arrays.asList(GSON.fromJson("[" + Backend.inspection("insp-201") + "]", Datum[].class));

        // Before anything is stored, each key reads back as null.
        assertNull(SessionManager.getDefectStatusLocal(context(), "pref_defect_status"));
        assertNull(SessionManager.getIssueListLocal(context(), "pref_issue_list"));
        assertNull(SessionManager.getInspectionDetails(context(), "pref_inspection_list"));
        assertNull(SessionManager.getPendingInspection(context(), "pref_pending_inspection"));
        SessionManager.setDefectStatusLocal(context(), "pref_defect_status", statuses);
        SessionManager.setIssueListLocal(context(), "pref_issue_list", issues);
        SessionManager.setInspectionDetails(context(), "pref_inspection_list", inspections);
        SessionManager.setPendingInspection(context(), "pref_pending_inspection", pending);
        // Each list is read back under its own key and compared with the original as JSON text.
        assertEquals(GSON.toJson(statuses), GSON.toJson(SessionManager.getDefectStatusLocal(context(), "pref_defect_status")));
        assertEquals(GSON.toJson(issues), GSON.toJson(SessionManager.getIssueListLocal(context(), "pref_issue_list")));
        assertEquals(GSON.toJson(inspections), GSON.toJson(SessionManager.getInspectionDetails(context(), "pref_inspection_list")));
        assertEquals(GSON.toJson(pending), GSON.toJson(SessionManager.getPendingInspection(context(), "pref_pending_inspection")));
    }

    // --- helpers -------------------------------------------------------------------------------

    private static Activity launch() {
        // This is the launcher intent for the package, so the sign-in screen opens as it would
        // from the launcher.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static MainHomeActivity home(String email, String password) {
        Activity login = launch();
        signIn(login, email, password);
        // peekNextStartedActivity reads the home intent without taking it off the queue of started
        // intents.
        return Robolectric.buildActivity(MainHomeActivity.class, shadowOf(login).peekNextStartedActivity()).setup().get();
    }

    private static void signIn(Activity login, String email, String password) {
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.login).performClick();
        // Sign-in calls the server asynchronously, so the helper waits until the home screen has
        // been started.
        waitFor(() -> nextStarted(login) == MainHomeActivity.class);
    }

    /**
     * Takes a 1280x960 camera picture for the profile's change icon through the crop stand-in and
     * hands the crop result back to the profile screen, with its file deleted unless kept.
     */
    private static void newPicture(MainHomeActivity home, View profile, boolean keepFile) {
        // The change icon starts the crop screen for a result, and the crop screen in turn asks
        // the camera for a picture.
        profile.findViewById(R.id.img_change).performClick();
        Intent cropRequest = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(crop).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366aa);
        // The camera's answer is a bitmap in the "data" extra, which the crop screen crops and
        // returns as its own result.
        shadowOf(crop).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        if (!keepFile) {
            // Deleting the cropped file means the profile screen receives a result whose file
            // cannot be read.
            assertTrue(new File(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath()).delete());
        }
        // The crop result is delivered to home under the original request, which is how it reaches
        // the profile screen.
        shadowOf(home).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    private static void assertToastOnLogin(Activity login, String email, String password, String toast) {
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, password);
        click(login.findViewById(R.id.login), toast);
    }

    private static void assertToastOnReset(Activity reset, String email, String toast) {
        type(reset, R.id.edt_email, email);
        click(reset.findViewById(R.id.txt_send_otp), toast);
    }

    private static void assertToastOnProfile(View profile, String name, String phone, String toast) {
        type(profile, R.id.edt_fullName, name);
        type(profile, R.id.edt_phone, phone);
        click(profile.findViewById(R.id.btn_update_profile), toast);
    }

    private static void assertToastOnPassword(View root, String password, String confirm, String toast) {
        type(root, R.id.edt_new_pass, password);
        type(root, R.id.edt_confirm_pass, confirm);
        click(root.findViewById(R.id.submit), toast);
    }

    /** Clicks and waits for the toast; a null toast only clicks. */
    private static void click(View view, String toast) {
        // Without this reset, a toast left over from an earlier step could satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        if (toast != null) {
            waitForToast(toast);
        }
    }

    private static void type(Activity activity, int id, String text) {
        // Typing through the decor view lets the same helper work for activities and for fragment
        // views.
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs the tasks that the screens posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavigationView navigation(MainHomeActivity home) {
        return home.findViewById(R.id.nav_view);
    }

    private static android.view.Menu menu(MainHomeActivity home) {
        return navigation(home).getMenu();
    }

    private static View header(MainHomeActivity home) {
        // The drawer has a single header view, at index 0.
        return navigation(home).getHeaderView(0);
    }

    /** Picks the drawer item as a tap does: through the navigation view's menu. */
    private static void drawer(MainHomeActivity home, int itemId) {
        // performIdentifierAction goes through the menu's item handler, the same as a tap, and
        // idle() then lets the fragment change commit.
        menu(home).performIdentifierAction(itemId, 0);
        idle();
    }

    private static Fragment content(MainHomeActivity home) {
        // content_frame holds the fragment that the drawer last placed.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** True once the header shows a loaded picture instead of the ic_user placeholder. */
    private static boolean hasPicture(View header) {
        ImageView image = header.findViewById(R.id.img_profile);
        // Before any image is set the drawable is null, and that counts as no picture.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_user;
    }
}
