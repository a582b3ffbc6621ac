/*
 * Robolectric tests drive the home screen as admin, engineer and pilot against Backend's seed
 * data, and check list rows, counts, filters, and the screens each row starts. A shadow geocoder
 * replaces Geocoder for the whole class, so a row's place depends only on its latitude. Each test
 * stores a session with signedInAs before building MainHomeActivity. waitFor pumps the main looper
 * until asynchronous fetches have posted their results. The helpers lay out each RecyclerView on a
 * fixed tall canvas, read row texts, and check the intents the rows start. dayRangeAndFilter
 * changes the default TimeZone and restores it in a finally block.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * The admin inspection list, inspection teams and defects, pending inspections, and the
 * day range and search filter of the admin list.
 */
@Config(shadows = AdminJobsTest.PlaceGeocoder.class)
public class AdminJobsTest extends AppTest {

    /**
     * Milliseconds in an hour. 24 * HOUR is 86,400,000, which still fits in an int, so the day
     * arithmetic in lateOnLongDay stays exact.
     */
    private static final int HOUR = 3600000;

    /**
     * The device's geocoder: a locality south of latitude 13, only the country name north of it.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setCountryName("India");
            // The first seeded row shows "Bengaluru" and the third shows "India", so a row shows
            // the locality when there is one and otherwise the country.
            if (latitude < 13) {
                address.setLocality("Bengaluru");
            }
            List<Address> list = new ArrayList<>();
            list.add(address);
            return list;
        }
    }

    /**
     * Covers the admin list of today, an earlier and an empty day, refresh, the search box,
     * opening a team, and replies with bad places or no list.
     */
    @Test
    public void adminListsADayFiltersRefreshesAndOpensTeams() throws Exception {
        MainHomeActivity home = adminHome();
        TextView count = home.findViewById(R.id.txt_inspection_count);
        // The count label changes only after the fetch posts back to the main looper, so the test
        // polls the label rather than reading it once.
        waitFor(() -> "Inspections : 4".equals(count.getText().toString()));
        List<View> rows = rows(home, R.id.recyclerView);
        assertEquals(4, rows.size());
        assertEquals(View.GONE, home.findViewById(R.id.txt_no_data).getVisibility());
        View row = rows.get(0);
        assertEquals("Tower 101 North Ridge", text(row, R.id.txt_ins_name));
        assertEquals("Annual check of insulators and cross arms", text(row, R.id.txt_ins_notes));
        assertEquals(Utils.formatInspectionDate(Backend.inspection("insp-101").get("createdAt").getAsString()),
                text(row, R.id.txt_ins_date));
        assertEquals("Bengaluru", text(row, R.id.txt_ins_location));
        assertEquals("India", text(rows.get(2), R.id.txt_ins_location));
        assertStatus(home, row, "Pending", R.color.red);
        assertStatus(home, rows.get(1), "In Progress", R.color.colorPrimary);
        assertStatus(home, rows.get(2), "Completed", R.color.green_color);

        // The day before today holds one seeded inspection. The day thirty days back holds none,
        // and the no-data view then shows.
        pickDay(home, -1);
        waitFor(() -> "Inspections : 1".equals(count.getText().toString()));
        assertEquals("Tower 90 Old Quarry", text(rows(home, R.id.recyclerView).get(0), R.id.txt_ins_name));
        pickDay(home, -30);
        waitFor(() -> "Inspections : 0".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_no_data).getVisibility());

        // Refresh fetches today again whatever day was picked before, so the count goes back to
        // four.
        home.imgRefresh.performClick();
        waitFor(() -> "Inspections : 4".equals(count.getText().toString()));
        EditText search = home.findViewById(R.id.editTextSearch);
        // The rows are read right after setText without waiting, so the filter runs on the loaded
        // list during the text change and sends no request. "RIVER" shows that case is ignored.
        search.setText("RIVER");
        rows = rows(home, R.id.recyclerView);
        assertEquals(1, rows.size());
        assertEquals("Tower 102 River Crossing", text(rows.get(0), R.id.txt_ins_name));
        // An empty query shows every row of the loaded day again.
        search.setText("");
        assertEquals(4, rows(home, R.id.recyclerView).size());

        // The extra key here is "InspectionId", with a capital I. The pending screens use
        // "inspectionId".
        rows(home, R.id.recyclerView).get(3).performClick();
        Intent team = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("insp-104", team.getStringExtra("InspectionId"));

        // Rows without a place or with one that is no number show none; a reply without a list is
        // an empty day, and the search then finds nothing.
        backendAnswers("{\"data\":[{\"inspectionName\":\"Tower 300\"},"
                + "{\"inspectionName\":\"Tower 301\",\"latitude\":\"n/a\",\"longitude\":\"77.1\"}]}");
        // The refresh now reaches the one-body server from backendAnswers. The first row has no
        // coordinates, and the second has a latitude that is not a number.
        home.imgRefresh.performClick();
        waitFor(() -> "Inspections : 2".equals(count.getText().toString()));
        assertEquals("", text(rows(home, R.id.recyclerView).get(0), R.id.txt_ins_location));
        assertEquals("", text(rows(home, R.id.recyclerView).get(1), R.id.txt_ins_location));
        // A null data field counts as an empty day, with no error.
        backendAnswers("{\"data\":null}");
        home.imgRefresh.performClick();
        waitFor(() -> "Inspections : 0".equals(count.getText().toString()));
        // Searching an empty list yields no rows.
        search.setText("tower");
        assertEquals(0, rows(home, R.id.recyclerView).size());
    }

    /**
     * Opens TeamActivity from the first admin row and checks its team rows and defect rows. It
     * then opens insp-104, which has neither, and checks the empty texts.
     */
    @Test
    public void teamsAndDefectsOfTheTappedInspection() {
        MainHomeActivity home = adminHome();
        waitFor(() -> rows(home, R.id.recyclerView).size() == 4);
        rows(home, R.id.recyclerView).get(0).performClick();
        // The activity is built from the intent the home screen really started, so the extras
        // reach it exactly as the app set them.
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The defect container gets its list only once the fetch has answered. rows() returns an
        // empty list until then.
        waitFor(() -> team.findViewById(R.id.defect_container).findViewById(R.id.recyclerView) != null);
        assertEquals("Team details", text(team.getWindow().getDecorView(), R.id.txt_team_title));
        assertEquals("Defect details", text(team.getWindow().getDecorView(), R.id.txt_defect_title));
        List<View> teams = rows(team.findViewById(R.id.team_container), R.id.recyclerView);
        assertEquals(3, teams.size());
        View repair = teams.get(2);
        assertEquals("Repair Team", text(repair, R.id.txt_team_name));
        assertEquals("Users : 2", text(repair, R.id.txt_user_count));
        assertEquals("Checks and fixes the marked defects", text(repair, R.id.txt_team_description));
        assertEquals(Utils.formatDate("2024-03-03T08:00:00.000Z"), text(repair, R.id.txt_team_date));
        JsonArray timeline = Backend.inspection("insp-101").getAsJsonObject("workflow").getAsJsonArray("timeline");
        // The expected times come from the seed timeline at index 1 and pass through the same
        // Utils formatter, so the test holds whatever format Utils uses.
        assertEquals(Utils.formatDateTime(timeline.get(1).getAsJsonObject().get("startTime").getAsString()),
                text(teams.get(1), R.id.txt_start_time));
        assertEquals(Utils.formatDateTime(timeline.get(1).getAsJsonObject().get("endTime").getAsString()),
                text(teams.get(1), R.id.txt_end_time));
        // The third team, Repair, shows the selected circle and the first team shows the plain
        // one. circle() reads back the resource each image was inflated from.
        assertEquals(R.drawable.ic_circle_blue_selected, circle(repair));
        assertEquals(R.drawable.ic_circle_blue, circle(teams.get(0)));
        List<View> defects = rows(team.findViewById(R.id.defect_container), R.id.recyclerView);
        assertEquals(3, defects.size());
        assertEquals("Cracked insulator", text(defects.get(0), R.id.txt_title));
        assertEquals("Rusted bolt", text(defects.get(2), R.id.txt_title));

        // insp-104 is built with its own intent instead of a tap, to reach the empty states of
        // both containers.
        Intent intent = new Intent(home, TeamActivity.class).putExtra("InspectionId", "insp-104");
        TeamActivity empty = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        waitFor(() -> empty.findViewById(R.id.defect_container).findViewById(R.id.txt_no_team) != null);
        assertEquals("Team details not available", text(empty.findViewById(R.id.team_container), R.id.txt_no_team));
        assertEquals("Defect details not available", text(empty.findViewById(R.id.defect_container), R.id.txt_no_team));
    }

    /**
     * Covers an engineer's pending list: starting creates a mission, starting again after a
     * refresh reuses it, plus the no-defect toast, the instructions dialog and a failed
     * connection.
     */
    @Test
    public void engineerStartsAndResumesFromPending() throws Exception {
        signedInAs("engineer@stamps.test", "Engineer");
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pending, 0);
        waitFor(() -> rows(home, R.id.rvPending).size() == 3);
        // The fetched pending list is also saved in preferences under pref_pending_inspection,
        // three entries.
        assertEquals(3, SessionManager.getPendingInspection(home, "pref_pending_inspection").size());
        View row = rows(home, R.id.rvPending).get(0);
        assertEquals("Tower 101 North Ridge", text(row, R.id.tv_inspec_name));

        // The first start creates a mission on Backend. Its missionId is then expected in the
        // DefectListActivity intent, with three defects.
        row.findViewById(R.id.txtStart).performClick();
        waitFor(() -> nextStarted(home) != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        JsonArray logs = Backend.inspection("insp-101").getAsJsonArray("missionLogs");
        assertEquals(1, logs.size());
        String missionId = logs.get(0).getAsJsonObject().get("missionId").getAsString();
        assertDefectList(started, "insp-101", "Tower 101 North Ridge", missionId, 3);

        // Pause and resume fetch the pending list again. The wait lasts until the saved copy shows
        // the new mission log, so the next tap sees it.
        controller.pause().resume();
        waitFor(() -> rows(home, R.id.rvPending).size() == 3
                && !SessionManager.getPendingInspection(home, "pref_pending_inspection").get(0).getMissionLogs().isEmpty());
        rows(home, R.id.rvPending).get(0).findViewById(R.id.txtStart).performClick();
        assertDefectList(shadowOf(home).getNextStartedActivity(), "insp-101", "Tower 101 North Ridge", missionId, 3);
        // The second start forwarded the same missionId and left Backend with one mission log, so
        // no second mission was created.
        assertEquals(1, Backend.inspection("insp-101").getAsJsonArray("missionLogs").size());

        // The second pending row has no defects. It shows a toast and starts nothing.
        rows(home, R.id.rvPending).get(1).findViewById(R.id.txtStart).performClick();
        assertEquals("Inspection doesn't contain defects", toast());
        assertNull(nextStarted(home));

        rows(home, R.id.rvPending).get(2).findViewById(R.id.txtInstruction).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Launch from the parking lot", dialog.getItems().get(0).toString());

        // A failed connection takes the progress dialog down with its toast.
        backendUnreachable();
        // backendUnreachable points the client at a closed port, so the start call fails to
        // connect.
        rows(home, R.id.rvPending).get(2).findViewById(R.id.txtStart).performClick();
        waitForToast("Could not connect to server,Please try again");
        // The latest dialog is the progress dialog the start opened, and it is dismissed once the
        // failure arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Covers a pilot reaching Pending from the home link, starting and resuming a mission, ending
     * it, and starting offline without a mission.
     */
    @Test
    public void pilotPendingFromHomeLinkAndOffline() throws Exception {
        signedInAs("pilot@stamps.test", "Pilot");
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        home.findViewById(R.id.txtPending).performClick();
        waitFor(() -> rows(home, R.id.rvPending).size() == 3);
        // For a pilot, the third row (insp-201) starts PilotActivity, not the defect list. Its
        // missionId is the id of the first mission log on Backend.
        rows(home, R.id.rvPending).get(2).findViewById(R.id.txtStart).performClick();
        waitFor(() -> nextStarted(home) != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PilotActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("insp-201", started.getStringExtra("inspectionId"));
        String missionId = started.getStringExtra("missionId");
        assertEquals(Backend.inspection("insp-201").getAsJsonArray("missionLogs").get(0).getAsJsonObject()
                .get("missionId").getAsString(), missionId);

        // Resumed, then ended through the app: the inspection leaves the Pending list.
        controller.pause().resume();
        // Waits until the saved pending entry at index 2 shows the mission log, so the next start
        // forwards the same missionId.
        waitFor(() -> !SessionManager.getPendingInspection(home, "pref_pending_inspection").get(2).getMissionLogs().isEmpty());
        rows(home, R.id.rvPending).get(2).findViewById(R.id.txtStart).performClick();
        assertEquals(missionId, shadowOf(home).getNextStartedActivity().getStringExtra("missionId"));
        PilotActivity pilot = Robolectric.buildActivity(PilotActivity.class, started).setup().get();
        pilot.findViewById(R.id.txt_pilot_end).performClick();
        // Waits for home itself: the home screen's permission request is also among the started.
        waitFor(() -> nextStarted(pilot) == MainHomeActivity.class);
        // Takes the MainHomeActivity intent off the pilot's queue.
        shadowOf(pilot).getNextStartedActivity();
        // Once the mission ends, the refetched pending list drops insp-201, leaving two entries.
        controller.pause().resume();
        waitFor(() -> SessionManager.getPendingInspection(home, "pref_pending_inspection").size() == 2);

        // Offline no mission exists yet, so none is forwarded (not 201's, resumed above).
        setOnline(false);
        controller.pause().resume();
        // Offline there is no reply to wait for, so one idle pass shows the toast and the two rows
        // saved in preferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You are not connected to internet", toast());
        List<View> rows = rows(home, R.id.rvPending);
        assertEquals(2, rows.size());
        // The second saved row is insp-104. Offline it starts PilotActivity without a missionId
        // and saves one start time in the local database, while Backend's mission logs stay empty.
        rows.get(1).findViewById(R.id.txtStart).performClick();
        waitFor(() -> nextStarted(home) != null);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(PilotActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("insp-104", started.getStringExtra("inspectionId"));
        assertNull(started.getStringExtra("missionId"));
        List<InspectionStartTime> stored = startTimes();
        assertEquals(1, stored.size());
        assertEquals("insp-104", stored.get(0).getInspectionId());
        assertEquals(0, Backend.inspection("insp-104").getAsJsonArray("missionLogs").size());

        // Clearing preferences removes the saved pending list too. Signing in again restores only
        // the session, so offline the screen shows no rows and the no-data view.
        SessionManager.clearPreferenceValues(home);
        signedInAs("pilot@stamps.test", "Pilot");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(0, rows(home, R.id.rvPending).size());
    }

    /**
     * The day range runs midnight to midnight of the device's zone, also over a day of 25 hours
     * (summer time ending), on start, on a picked day and on a location grant with storage
     * denied; the search covers the last fetched day, ignores case and matches inside names.
     */
    @Test
    public void dayRangeAndFilter() {
        // The default zone is kept so the finally block can restore it for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The instant of insp-101's inspection date serves as today.
            long today = Instant.parse(Backend.inspection("insp-101").get("inspectionDate").getAsString()).toEpochMilli();
            // insp-090, a day back, falls at 00:30 of this 25-hour day: five on the day.
            TimeZone.setDefault(lateOnLongDay(today));
            MainHomeActivity home = adminHome();
            TextView count = home.findViewById(R.id.txt_inspection_count);
            // In this zone today runs 25 hours, and insp-090 falls in its first half hour, so five
            // inspections count.
            waitFor(() -> "Inspections : 5".equals(count.getText().toString()));

            // The zone is swapped before picking, so the earlier day is now the 25-hour one when
            // pickDay and the fetch compute its range. One inspection falls on it.
            TimeZone.setDefault(lateOnLongDay(today - 24L * HOUR));
            pickDay(home, -1);
            waitFor(() -> "Inspections : 1".equals(count.getText().toString()));
            EditText search = home.findViewById(R.id.editTextSearch);
            // Lower-case "quarry" matches "Tower 90 Old Quarry".
            search.setText("quarry");
            assertEquals("Tower 90 Old Quarry", text(rows(home, R.id.recyclerView).get(0), R.id.txt_ins_name));
            // "River" matches a name from today, but the search covers only the day last fetched,
            // so no rows match.
            search.setText("River");
            assertEquals(0, rows(home, R.id.recyclerView).size());
            search.setText("");

            // The home screen asked for permissions at start. Index 3 of that request is fine
            // location.
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[3]);
            // The first two answers are denied and the last two granted. The location grant alone
            // sets off a fetch of today, in the zone set for the earlier day, where today holds
            // four.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                    PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            waitFor(() -> "Inspections : 4".equals(count.getText().toString()));
            // "tower 10" sits inside the names of all four rows, which shows the filter matches
            // substrings.
            search.setText("tower 10");
            assertEquals(4, rows(home, R.id.recyclerView).size());
            search.setText("NORTH");
            assertEquals("Tower 101 North Ridge", text(rows(home, R.id.recyclerView).get(0), R.id.txt_ins_name));
            assertEquals(1, rows(home, R.id.recyclerView).size());
        } finally {
            // Restored even when an assertion fails, because the default zone is JVM-wide.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A zone whose summer time ends at 02:00 on the day of the given instant, which then falls at
     * 23:30 standard time of that 25-hour day, after midnight plus 24 hours.
     */
    private static TimeZone lateOnLongDay(long at) {
        // Chooses the raw offset so that at + raw ≡ 23:30 modulo a day, which puts the instant at
        // 23:30 standard time. For example, at = 10:00 UTC gives 13.5 h. That is above 12 h, so it
        // becomes -10.5 h, and 10:00 - 10:30 is 23:30 of the day before.
        int raw = (int) Math.floorMod(23L * HOUR + HOUR / 2 - at, 24L * HOUR);
        // Wraps the offset into the range -12 h to +12 h. Subtracting a whole day keeps it
        // congruent, so the local time is still 23:30.
        if (raw > 12 * HOUR) {
            raw -= 24 * HOUR;
        }
        // A UTC calendar set to at + raw reads the local standard date, because raw has already
        // been added.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(at + raw);
        int month = day.get(Calendar.MONTH);
        // A day of week of 0 makes both rules exact dates. Summer time starts on the 1st of the
        // month three months earlier and ends at 02:00 on the instant's date. For January (0) the
        // start month is (0 + 9) % 12 = 9, October. With one hour of savings, that day's midnight
        // is summer time, so midnight plus 24 hours is 23:00 standard time, and the instant lies
        // just after it.
        return new SimpleTimeZone(raw, "LongDay", (month + 9) % 12, 1, 0, 2 * HOUR,
                month, day.get(Calendar.DAY_OF_MONTH), 0, 2 * HOUR, HOUR);
    }

    /**
     * The session must be stored before the activity is built and set up.
     */
    private static MainHomeActivity adminHome() {
        signedInAs("admin@stamps.test", "Admin");
        return Robolectric.buildActivity(MainHomeActivity.class).setup().get();
    }

    /** Picks the day that many days from today in the admin list's date picker. */
    private static void pickDay(Activity home, int days) {
        home.findViewById(R.id.txtDay).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Days are counted from now in the current default zone, so the picked date follows any
        // zone set just before the call.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calls the picker's listener directly with a zero-based month, as a real date choice
        // would.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Dismissing the picker keeps it from being taken as the latest dialog later.
        picker.dismiss();
    }

    /** The rows of a list, laid out on a tall screen. */
    private static List<View> rows(Object parent, int id) {
        // Accepts an activity, using its decor view, or any view such as a container inside
        // TeamActivity.
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        RecyclerView list = root.findViewById(id);
        List<View> rows = new ArrayList<>();
        // A list not inflated yet yields no rows, so callers can poll inside waitFor.
        if (list == null) {
            return rows;
        }
        // RecyclerView creates child views only for rows inside its laid-out height. An exact 1080
        // by 8000 pass binds every row of these short lists and reflects the adapter's current,
        // possibly filtered, data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertStatus(Activity activity, View row, String status, int color) {
        TextView view = row.findViewById(R.id.txt_ins_status);
        assertEquals(status, view.getText().toString());
        // Compares against the resolved colour value, not the resource id.
        assertEquals(activity.getResources().getColor(color), view.getCurrentTextColor());
    }

    private static int circle(View row) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_circle_view)).getDrawable()).getCreatedFromResId();
    }

    private static void assertDefectList(Intent intent, String id, String name, String missionId, int defects) {
        assertEquals(DefectListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("inspectionId"));
        assertEquals(name, intent.getStringExtra("siteName"));
        assertEquals(missionId, intent.getStringExtra("missionId"));
        // The defects travel as a Parcelable list under "defectsValue", and only their count is
        // checked.
        ArrayList<Defect> list = intent.getParcelableArrayListExtra("defectsValue");
        assertEquals(defects, list.size());
    }

    /** The start times stored locally, read off the main thread as Room requires. */
    private static List<InspectionStartTime> startTimes() throws InterruptedException {
        AtomicReference<List<InspectionStartTime>> list = new AtomicReference<>();
        // Room refuses queries on the main thread. The query runs on a worker thread, and join
        // waits for it to finish before the AtomicReference is read.
        Thread reader = new Thread(() -> list.set(DatabaseClient.getInstance(context()).getAppDatabase().taskDao().getStartTimeList()));
        reader.start();
        reader.join();
        return list.get();
    }
}
