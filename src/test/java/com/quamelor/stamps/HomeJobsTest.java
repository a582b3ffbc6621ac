/*
 * Drives MainHomeActivity and the screens it starts under Robolectric with native graphics:
 * today's inspections and map, location and weather, starting or resuming a mission, reporting an
 * issue and picking photos. A MediaStore shadow decodes real picture files, so the colour of a
 * preview can be checked. home() grants permissions, signs in and waits for the count and the map
 * before a test acts, and pick and choose drive list dialogs by item text. Server state is read
 * back from Backend's JSON, and local state through the Room DAO on a separate thread.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.quamelor.stamps.fragment.HomeFragment;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.localDB.TaskDao;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.utils.SessionManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * The home screen's jobs (today's inspections, location and weather, start or resume, report an
 * issue, pick photos) and the rules they rest on, driven from MainHomeActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeJobsTest.DecodingMedia.class)
public class HomeJobsTest extends AppTest {

    /** MediaStore's getBitmap as on a device (Robolectric's own hands out a blank 100x100 bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Decodes whatever the resolver opens for the uri, so a PNG written by picture() comes
         * back at its real size and colour. If decodeStream cannot decode the data, its null is
         * returned unchanged.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static final String ENGINEER = "engineer@stamps.test";
    private static final String PILOT = "pilot@stamps.test";
    /**
     * The order matters: locationAndWeather checks the request against this array and answers it
     * in the same order, with two denials and then two grants.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Today's four inspections, in the order the cached list keeps them.
     */
    private static final List<String> TODAY = Arrays.asList("Tower 101 North Ridge", "Tower 102 River Crossing",
            "Tower 103 Substation East", "Tower 104 Hill Top");

    @Test
    public void todaysInspections() {
        MainHomeActivity activity = home(ENGINEER, "Engineer");
        assertEquals("Priya Nair", text(activity, R.id.txt_user_name));
        assertEquals("Engineer", text(activity, R.id.txt_user_role));
        // The day label is today's abbreviated weekday in the default locale.
        assertEquals(new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date()), text(activity, R.id.txtDay));
        // insp-101..104 are today's; insp-090 (yesterday) and insp-201 (tomorrow) are not.
        assertEquals("4", text(activity, R.id.txt_remaining));
        // Home caches today's list under pref_inspection_list, and an offline home later reads it
        // back.
        assertEquals(TODAY, SessionManager.getInspectionDetails(context(), "pref_inspection_list").stream()
                .map(Datum::getInspectionName).collect(Collectors.toList()));

        // Tapping the tower field before any inspection is picked only shows a toast.
        click(activity, R.id.txtTower);
        assertEquals("Please select inspection", toast());
        pick(activity, "Tower 102 River Crossing");
        assertEquals("Tower 102 River Crossing", text(activity, R.id.txtLocation));
        // A pick places one marker titled with the inspection name at its coordinates and centres
        // the camera there.
        assertEquals("[Tower 102 River Crossing at 12.9352,77.6245]", markers(map(activity)));
        assertEquals(77.6245, map(activity).getCameraPosition().target.getLongitude(), 1e-9);
        // Once an inspection is picked, the tower field lists that inspection's single entry.
        click(activity, R.id.txtTower);
        assertEquals(Arrays.asList("Take off from the east bank"), items());

        // The expand control hides the content panel and shows it again. Settling lets any
        // animation finish before the visibility is read.
        click(activity, R.id.expand);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
        click(activity, R.id.expand);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());

        // Offline, a new home takes the count and the choice from the cached list.
        setOnline(false);
        MainHomeActivity offline = home(ENGINEER, "Engineer");
        assertEquals("4", text(offline, R.id.txt_remaining));
        assertTrue(shown("You are not connected to internet"));
        click(offline, R.id.txtLocation);
        assertEquals(TODAY, items());

        // Without location permission the map never comes, and a pick is still taken.
        shadowOf((Application) context()).denyPermissions(PERMISSIONS);
        MainHomeActivity denied = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        pick(denied, "Tower 102 River Crossing");
        assertEquals("Tower 102 River Crossing", text(denied, R.id.txtLocation));
        assertNull(map(denied));
    }

    @Test
    public void locationAndWeather() {
        signedInAs(ENGINEER, "Engineer");
        // Built directly, not through home(), so the permission request can be answered by hand.
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Storage denied (as Android 13 and later deny it), location granted.
        shadowOf((Application) context()).grantPermissions(PERMISSIONS[2], PERMISSIONS[3]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> map(activity) != null);
        MapboxMap map = map(activity);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);

        // A fix with 900 m accuracy sets the camera to zoom 6 but not onto the fix's latitude, and
        // it produces no weather or marker.
        shadowOf(locationManager).simulateLocation(fix(900));
        waitFor(() -> map.getCameraPosition().target != null);
        assertEquals(4.588306, map.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(6, map.getCameraPosition().zoom, 0);

        // The next fix comes after the update interval (1500 ms).
        settle();
        settle();
        // A 20 m fix is used: the weather for its coordinates fills the text, My Location becomes
        // the only marker, and afterwards no location listener is left registered.
        shadowOf(locationManager).simulateLocation(fix(20));
        // The weather stand-in gives 26.4 °C at 12.9716,77.5946.
        waitFor(() -> "26".equals(text(activity, R.id.weatherTxt)));
        assertEquals("C", text(activity, R.id.weatherConditionTxt));
        assertEquals("[My Location at 12.9716,77.5946]", markers(map));
        assertEquals(77.5946, map.getCameraPosition().target.getLongitude(), 1e-9);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    /** A fix that comes while Pending fills the content frame is not handed to the home screen. */
    @Test
    public void aFixWhilePendingShowsIsDropped() {
        MainHomeActivity activity = home(ENGINEER, "Engineer");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pending, 0);
        settle();
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(20));
        settle();
        // After the fix and a settle, no location listener remains registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void startOrResume() throws Exception {
        MainHomeActivity activity = home(ENGINEER, "Engineer");
        pick(activity, "Tower 101 North Ridge");
        // Online, Start creates a mission on Backend and forwards its id, together with the
        // inspection id, the site name and the defects.
        click(activity, R.id.txtStart);
        Intent defects = started(activity, DefectListActivity.class);
        assertEquals(missionLogs("insp-101").get(0).getAsJsonObject().get("missionId").getAsString(),
                defects.getStringExtra("missionId"));
        assertEquals("insp-101", defects.getStringExtra("inspectionId"));
        assertEquals("Tower 101 North Ridge", defects.getStringExtra("siteName"));
        // The defects arrive in server order, identified by their dm ids.
        assertEquals(Arrays.asList("dm-101-1", "dm-101-2", "dm-101-3"), dmIds(defects));

        pick(activity, "Tower 102 River Crossing");
        // insp-102 already has mission-102-1, so Start forwards that id instead of creating a new
        // mission.
        click(activity, R.id.txtStart);
        assertEquals("mission-102-1", started(activity, DefectListActivity.class).getStringExtra("missionId"));

        // Offline no mission exists yet, so none is forwarded (not 102's, resumed above).
        setOnline(false);
        pick(activity, "Tower 101 North Ridge");
        click(activity, R.id.txtStart);
        Intent offline = started(activity, DefectListActivity.class);
        assertEquals(3, dmIds(offline).size());
        // Offline, the start is recorded in the local start-time table.
        assertNull(offline.getStringExtra("missionId"));
        assertEquals("insp-101", db(dao -> dao.getStartTimeList()).get(0).getInspectionId());

        // A failed connection takes the progress dialog down with its toast.
        setOnline(true);
        // insp-101 is still the pick, so the next Start goes to Backend and fails to connect.
        backendUnreachable();
        click(activity, R.id.txtStart);
        waitForToast("Could not connect to server,Please try again");
        // The latest dialog is the progress dialog shown for Start, and it must be dismissed when
        // the toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportAnIssue() {
        MainHomeActivity activity = home(ENGINEER, "Engineer");
        // Home caches three issues under pref_issue_list, and the report screen chooses from them.
        waitFor(() -> SessionManager.getIssueListLocal(context(), "pref_issue_list").size() == 3);
        click(activity, R.id.txtReport);
        assertEquals("Please Select inspection", toast());
        pick(activity, "Tower 101 North Ridge");
        // Local reports of two other inspections open the report screen once.
        db(dao -> {
            dao.insertIssueList(report("insp-102"));
            dao.insertIssueList(report("insp-103"));
            return null;
        });
        click(activity, R.id.txtReport);
        Intent intent = started(activity, ReportIssueActivity.class);
        // The tap starts exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The coordinates forwarded are insp-101's location.
        assertEquals(Arrays.asList("Tower 101 North Ridge", "insp-101", 12.9716, 77.5946), Arrays.asList(intent.getStringExtra("sTowerName"),
                intent.getStringExtra("inspectionId"), intent.getDoubleExtra("sLatitude", 0), intent.getDoubleExtra("sLongitude", 0)));

        ReportIssueActivity report = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();
        // Tapping the type before a name is chosen shows a toast, so the name must be chosen
        // first.
        click(report, R.id.txt_tower_type);
        assertEquals("Please select Issue name", toast());
        choose(report, R.id.txt_tower_name, "Equipment");
        choose(report, R.id.txt_tower_type, "Camera fault");
        click(report, R.id.txt_attach_photo);
        // The two pictures handed back appear as two thumbnails in imgLayout.
        shadowOf(report).receiveResult(started(report, ImageUploadActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageUri", list(picture("a", Color.RED), picture("b", Color.GREEN))));
        assertEquals(2, ((ViewGroup) report.findViewById(R.id.imgLayout)).getChildCount());
        click(report, R.id.txt_send_report);
        Intent back = started(report, MainHomeActivity.class);
        // Backend records the server ids for the chosen name and type, and keeps the attachments
        // in pick order, so the second ends in -b.png.
        JsonObject sent = Backend.issueReports().get(0).getAsJsonObject();
        assertEquals(Arrays.asList("insp-101", "is-equipment", "it-camera"), Arrays.asList(sent.get("inspection").getAsString(),
                sent.get("issueMaster").getAsString(), sent.get("issueType").getAsString()));
        assertTrue(sent.getAsJsonArray("attachments").get(1).toString().contains("-b.png"));
        // Rebuilding home from the returned intent shows the success message in its dialog.
        Robolectric.buildActivity(MainHomeActivity.class, back).setup();
        assertEquals("Issue reported successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTxt)).getText().toString());

        // Offline the report is stored locally; Report on that inspection is then refused.
        setOnline(false);
        ReportIssueActivity offline = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();
        choose(offline, R.id.txt_tower_name, "Weather");
        choose(offline, R.id.txt_tower_type, "Rain");
        click(offline, R.id.txt_send_report);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Issue reported successfully", started(offline, MainHomeActivity.class).getStringExtra("value"));
        // Index 2 is used because the two reports inserted earlier come first.
        ReportIssueModel stored = db(dao -> dao.getIssueList()).get(2);
        assertEquals(Arrays.asList("insp-101", "is-weather", "it-rain"),
                Arrays.asList(stored.getInspectionId(), stored.getIssueMaster(), stored.getIssueType()));
        // Backend still holds only the report sent online.
        assertEquals(1, Backend.issueReports().size());
        // activity is the first home and still has insp-101 picked, so its Report now finds the
        // locally stored report and refuses.
        click(activity, R.id.txtReport);
        waitForToast("Inspection already reported");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickPhotos() {
        ImageUploadActivity none = upload(new ArrayList<>());
        // Save with no pictures shows a toast. Back still returns RESULT_OK with an empty imageUri
        // list.
        shadowOf(none).clickMenuItem(R.id.item_save);
        assertEquals("Please pick images", toast());
        none.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertEquals(new ArrayList<>(), shadowOf(none).getResultIntent().getStringArrayListExtra("imageUri"));

        // Opened with no pictures handed in, a camera picture is the first.
        ImageUploadActivity bare = Robolectric.buildActivity(ImageUploadActivity.class,
                new Intent(context(), ImageUploadActivity.class).putExtra("fileName", "Bird nest")).setup().get();
        // The camera picture becomes the first and only picture, and saving returns one uri.
        camera(bare, R.id.img_add1, Color.CYAN);
        shows(bare, Color.CYAN);
        assertEquals(1, save(bare).size());

        // Four picked; a camera picture through the crop screen makes the fifth.
        List<String> four = list(picture("a", Color.RED), picture("b", Color.GREEN), picture("c", Color.BLUE),
                picture("d", Color.YELLOW));
        ImageUploadActivity upload = upload(four);
        // A fifth picture hides the add button.
        camera(upload, R.id.fab, Color.MAGENTA);
        shows(upload, Color.MAGENTA);
        assertTrue(upload.findViewById(R.id.fab).getVisibility() != View.VISIBLE);
        List<String> saved = save(upload);
        // The camera picture is saved first, and the four picked ones follow in their order.
        assertEquals(four, saved.subList(1, 5));
        // inJustDecodeBounds reads only the size. The 1280x960 camera shot must be saved at no
        // more than 640x480.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Uri.parse(saved.get(0)).getPath(), bounds);
        assertTrue(bounds.outWidth + "x" + bounds.outHeight,
                bounds.outWidth > 0 && bounds.outWidth <= 640 && bounds.outHeight <= 480);
    }

    /** Taps the view that adds a picture, grants the camera and takes a 1280x960 one of that colour. */
    private static void camera(ImageUploadActivity upload, int id, int color) {
        // The camera permission is granted only through the result callback. The crop screen then
        // starts the image-capture intent, whose data extra carries the shot, and the crop
        // screen's result is passed back to the upload screen.
        click(upload, id);
        ShadowActivity.PermissionsRequest request = shadowOf(upload).getLastRequestedPermission();
        upload.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent crop = started(upload, CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent camera = shadowOf(cropper).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        shot.eraseColor(color);
        shadowOf(cropper).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        shadowOf(upload).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void picturesStayInStepThroughArrowsSelectionAndRemoval() {
        String a = picture("a", Color.RED);
        String b = picture("b", Color.GREEN);
        String c = picture("c", Color.BLUE);
        // Removing the first one shown keeps the others, in their order.
        ImageUploadActivity upload = upload(list(a, b, c));
        // The first picture is previewed and highlighted when the screen opens.
        shows(upload, Color.RED);
        assertEquals(0, highlighted(upload));
        // Removing the previewed item at position 0 moves the preview to the next picture.
        item(upload, 0, R.id.img_cancel);
        shows(upload, Color.GREEN);
        assertEquals(list(b, c), save(upload));

        ImageUploadActivity again = upload(list(a, b, c));
        // The right arrow moves both the preview and the highlight to the next item.
        click(again, R.id.img_right);
        shows(again, Color.GREEN);
        assertEquals(1, highlighted(again));
        // Tapping item 2 selects it. At the last item the right arrow becomes INVISIBLE, which
        // hides it but keeps its space in the layout.
        item(again, 2, R.id.img_view);
        shows(again, Color.BLUE);
        assertEquals(2, highlighted(again));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.img_right).getVisibility());
        // Removing the selected last item moves the selection back to the item before it.
        item(again, 2, R.id.img_cancel);
        shows(again, Color.GREEN);
        assertEquals(1, highlighted(again));
        // The left arrow steps back to the first item, and the two remaining pictures are saved in
        // order.
        click(again, R.id.img_left);
        shows(again, Color.RED);
        assertEquals(0, highlighted(again));
        assertEquals(list(a, b), save(again));
    }

    @Test
    public void roleSplitDecidesWhoNeedsDefectsAndWhichScreenOpens() {
        MainHomeActivity engineer = home(ENGINEER, "Engineer");
        // An engineer's Start needs a pick first. insp-104 then fails because it has no defects,
        // and nothing is started.
        click(engineer, R.id.txtStart);
        assertEquals("Please Select inspection", toast());
        pick(engineer, "Tower 104 Hill Top");
        click(engineer, R.id.txtStart);
        assertEquals("Inspection doesn't contain defects", toast());
        assertNull(shadowOf(engineer).getNextStartedActivity());

        // A pilot starts without defects, and gets the pilot screen.
        MainHomeActivity pilot = home(PILOT, "Pilot");
        pick(pilot, "Tower 104 Hill Top");
        // A pilot can start insp-104 without defects. The empty attachment shows that it has no
        // guide.
        click(pilot, R.id.txtStart);
        Intent intent = started(pilot, PilotActivity.class);
        assertEquals(missionLogs("insp-104").get(0).getAsJsonObject().get("missionId").getAsString(),
                intent.getStringExtra("missionId"));
        assertEquals("", intent.getStringExtra("attachment"));
    }

    @Test
    public void lastMissionLogOrLocalEndDecidesCompleted() {
        MainHomeActivity activity = home(PILOT, "Pilot");
        pick(activity, "Tower 103 Substation East");
        // insp-103's last mission log has already ended on Backend, so Start refuses.
        click(activity, R.id.txtStart);
        assertEquals("Inspection has been completed", toast());
        // An End stored offline for the open mission of insp-102 completes it too.
        db(dao -> {
            InspectionEndTime end = new InspectionEndTime();
            end.setInspectionId("insp-102");
            end.setMissionId("mission-102-1");
            end.setEndTime(String.valueOf(System.currentTimeMillis()));
            dao.insertEndTime(end);
            return null;
        });
        pick(activity, "Tower 102 River Crossing");
        click(activity, R.id.txtStart);
        waitForToast("Inspection has been completed");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither Start added a mission log on Backend.
        assertEquals(1, missionLogs("insp-102").size());
        assertEquals(1, missionLogs("insp-103").size());
    }

    @Test
    public void offlineTheCachedListStillStartsAndResumes() {
        // The engineer's home caches today's list while online, and the pilot's offline home then
        // uses that cache.
        home(ENGINEER, "Engineer");
        setOnline(false);
        MainHomeActivity pilot = home(PILOT, "Pilot");
        pick(pilot, "Tower 102 River Crossing");
        click(pilot, R.id.txtStart);
        Intent resumed = started(pilot, PilotActivity.class);
        // insp-102 resumes its mission from the cache and passes the guide's relative path.
        assertEquals("mission-102-1", resumed.getStringExtra("missionId"));
        assertEquals("files/pilot-guide.pdf", resumed.getStringExtra("attachment"));
        pick(pilot, "Tower 104 Hill Top");
        click(pilot, R.id.txtStart);
        // insp-104 has no mission, so it starts with no id and leaves only a local start time.
        assertNull(started(pilot, PilotActivity.class).getStringExtra("missionId"));
        List<InspectionStartTime> starts = db(dao -> dao.getStartTimeList());
        assertEquals(1, starts.size());
        assertEquals("insp-104", starts.get(0).getInspectionId());
        assertEquals(0, missionLogs("insp-104").size());
    }

    /** Home for that seed user with every permission granted, once today's list and the map are there. */
    private static MainHomeActivity home(String email, String role) {
        // Permissions are granted before sign-in, so the activity requests none. The method waits
        // until the remaining count is filled and the map field is set.
        shadowOf((Application) context()).grantPermissions(PERMISSIONS);
        signedInAs(email, role);
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.txt_remaining).isEmpty() && map(activity) != null);
        return activity;
    }

    private static MapboxMap map(MainHomeActivity activity) {
        try {
            // Reads HomeFragment's private mapboxMapNew field from the fragment in content_frame;
            // the field is null until it is set.
            Field field = HomeFragment.class.getDeclaredField("mapboxMapNew");
            field.setAccessible(true);
            return (MapboxMap) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String markers(MapboxMap map) {
        // Formats each marker as "title at lat,lng" and joins them in one list string, so a single
        // assert checks them all.
        return map.getMarkers().stream().map(marker -> marker.getTitle() + " at " + marker.getPosition().getLatitude()
                + "," + marker.getPosition().getLongitude()).collect(Collectors.toList()).toString();
    }

    private static void pick(MainHomeActivity activity, String name) {
        choose(activity, R.id.txtLocation, name);
    }

    /** Chooses the item in the list dialog the view opens. */
    private static void choose(Activity activity, int id, String item) {
        click(activity, id);
        // items() reads this same latest dialog, so an item's index is its row. The timed idle
        // lays the rows out before the tap, and the final idle runs the work the selection posts.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        dialog.getRecyclerView().getChildAt(items().indexOf(item)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items of the latest list dialog. */
    private static List<String> items() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().stream()
                .map(CharSequence::toString).collect(Collectors.toList());
    }

    private static void click(Activity activity, int id) {
        // performClick returns false when a view has no click listener, so a tap that does nothing
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether one of the centred toasts shown so far said the text. */
    private static boolean shown(String text) {
        // Only toasts with a custom view containing R.id.text are matched; toasts without a view
        // are skipped.
        for (Toast toast : shadowOf((Application) context()).getShownToasts()) {
            View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
            if (view != null && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Lets time pass on the main looper, for animations and layout. */
    private static void settle() {
        // Each call advances the clock by one second, enough for the expand animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The next activity the given one started, once there is one; it must be of that class. */
    private static Intent started(Activity activity, Class<?> screen) {
        // peek leaves the intent queued, so get takes the same one. If it is for another class,
        // the assert fails.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A GPS fix at insp-101's place with that accuracy in metres. */
    private static Location fix(float accuracy) {
        // The fix sits at insp-101's coordinates, so the weather and the report's coordinates
        // match that inspection.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9716);
        location.setLongitude(77.5946);
        location.setAccuracy(accuracy);
        // Wall time and elapsed realtime are both set to now, so the fix is current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Runs a local-database call off the main thread, as Room requires. */
    private static <T> T db(Function<TaskDao, T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        // If the call throws, the exception ends the thread, the result is never set, and null is
        // returned.
        Thread thread = new Thread(() -> result.set(call.apply(DatabaseClient.getInstance(context()).getAppDatabase().taskDao())));
        thread.start();
        try {
            // Joining the thread makes its write to the result visible before the result is read.
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result.get();
    }

    private static JsonArray missionLogs(String inspectionId) {
        return Backend.inspection(inspectionId).getAsJsonArray("missionLogs");
    }

    private static List<String> dmIds(Intent intent) {
        // Reads the defects extra as parcelables and maps them to their dm ids in order.
        return intent.<Defect>getParcelableArrayListExtra("defectsValue").stream()
                .map(Defect::getDmId).collect(Collectors.toList());
    }

    private static ReportIssueModel report(String inspectionId) {
        // The report has an empty file list. Reports like this for other inspections must not stop
        // Report on insp-101.
        ReportIssueModel report = new ReportIssueModel();
        report.setInspectionId(inspectionId);
        report.setIssueMaster("is-access");
        report.setIssueType("it-gate");
        report.setFiles(new ArrayList<>());
        return report;
    }

    /** A picture file of one colour in the cache directory, as a file uri. */
    private static String picture(String name, int color) {
        // A 64x48 bitmap filled with one colour, so shows() can identify it from its centre pixel.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(file).toString();
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // Returns a mutable ArrayList, which putStringArrayListExtra needs.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** ImageUploadActivity opened as the report screen opens it, with these pictures. */
    private static ImageUploadActivity upload(List<String> pictures) {
        // fileName is empty, and the pictures are passed under selectedImage.
        Intent intent = new Intent(context(), ImageUploadActivity.class).putExtra("fileName", "")
                .putStringArrayListExtra("selectedImage", new ArrayList<>(pictures));
        ImageUploadActivity activity = Robolectric.buildActivity(ImageUploadActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static List<String> save(ImageUploadActivity activity) {
        // Saving sets the result intent, whose imageUri list follows the screen's current order.
        shadowOf(activity).clickMenuItem(R.id.item_save);
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("imageUri");
    }

    /** Waits until the preview shows a picture of about that colour. */
    private static void shows(ImageUploadActivity activity, int color) {
        ImageView preview = activity.findViewById(R.id.img_preview);
        waitFor(() -> {
            if (!(preview.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            // Only the centre pixel is compared, so borders and scaling at the edges do not
            // matter.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Each channel must be within 40 of the expected value. For example, RED (255,0,0)
            // passes for a pixel of (230,10,5).
            return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
        });
    }

    /** The position of the strip item that shows its remove button. */
    private static int highlighted(ImageUploadActivity activity) {
        settle();
        RecyclerView strip = activity.findViewById(R.id.recycle_list);
        int found = -1;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).findViewById(R.id.img_cancel).getVisibility() == View.VISIBLE) {
                // Only one strip item may show its remove button; a second visible one fails here.
                // A result of -1 means none is visible.
                assertEquals(-1, found);
                found = strip.getChildAdapterPosition(strip.getChildAt(i));
            }
        }
        return found;
    }

    /** Taps a view (the picture or its remove button) of the strip item at that position. */
    private static void item(ImageUploadActivity activity, int position, int id) {
        // Settling first lays out the holder at that position, and the final idle runs the work
        // the tap posts.
        settle();
        RecyclerView strip = activity.findViewById(R.id.recycle_list);
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
