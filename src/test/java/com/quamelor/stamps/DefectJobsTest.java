/*
 * Drives the defect checklist under Robolectric against Backend, from a started mission to its
 * end. DefectListActivity is opened with the extras home would pass, and each row's status badge
 * opens a dialog whose status, notes and photos are posted to Backend online or, after a
 * confirming dialog, written to the Room database offline. The checklist tests call engineerStarts
 * before checklist, because that call caches the status list the dialog offers and returns the
 * mission id passed in the extras. Details, full-screen, grid and pilot screens are built from the
 * intents the tapped screen started. Results are read back from Backend's JSON records and, on a
 * separate thread, from the local DAO.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.localDB.TaskDao;
import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.requestModel.MissionStartRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.retrofit.ApiInterface;
import com.quamelor.stamps.utils.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * The defect checklist, defect details and pictures, the pilot mission, then the rules they rest
 * on: End Inspection, insert versus update of a local entry, the status colours.
 */
public class DefectJobsTest extends AppTest {

    /**
     * One defect goes through the dialog's two validations, the photo picker and an online OK. The
     * test then compares what Backend stored with what the local database kept, marks the other
     * two defects and ends the mission on the server.
     */
    @Test
    public void checklistUploadsEachStatusThenEndsTheMission() throws Exception {
        // This call creates a new mission log on Backend for insp-101, so the first log checked at
        // the end is this mission's.
        String missionId = engineerStarts("insp-101");
        DefectListActivity list = checklist("insp-101", missionId);
        TextView end = list.findViewById(R.id.txt_end_inspection);
        // Rows follow the order of the defects in today's record of insp-101 as Backend returns
        // it.
        String[] labels = {"Cracked insulator", "Bird nest", "Rusted bolt"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(row(list, i), R.id.txt_title));
        }
        // With no status yet, a badge reads Status on a light grey background, and End Inspection
        // stays off while any defect lacks a status.
        TextView badge = row(list, 0).findViewById(R.id.txt_status);
        assertEquals("Status", badge.getText().toString());
        assertEquals(Color.parseColor("#E0E0E0"), colour(badge));
        assertFalse(end.isEnabled());

        // OK is pressed twice before the form is complete, to show the checks run in order: a
        // missing status is reported first, and a missing note only once a status is picked.
        badge.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("Please select defect status", toast());
        pickStatus(dialog, "Fixed");
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("Please enter defect notes", toast());
        ((EditText) dialog.findViewById(R.id.edt_description)).setText("Insulator replaced");
        dialog.findViewById(R.id.txt_upload).performClick();
        // Upload starts ImageUploadActivity for a result, and receiveResult hands back one PNG uri
        // under imageUri, which becomes this defect's single attachment.
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageUploadActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra("imageUri", photos(1));
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, picked);
        // The backend answers only once the next defect's dialog has a status picked; what is kept
        // locally stays this defect's.
        Dialog next;
        // The OK, the tap on row 1 and the status pick all run while the test thread holds
        // Backend's class monitor. waitForToast comes after the block, so the reply is awaited
        // only once the monitor is released.
        synchronized (Backend.class) {
            dialog.findViewById(R.id.buttonOk).performClick();
            row(list, 1).findViewById(R.id.txt_status).performClick();
            next = ShadowDialog.getLatestDialog();
            pickStatus(next, "Defect");
        }
        waitForToast("Defect added successfully");

        // Backend nests the chosen status as defectStatus[0].defectStatusMaster.statusName. One
        // picked photo gives exactly one attachment.
        JsonObject stored = Backend.inspection("insp-101").getAsJsonArray("defects").get(0).getAsJsonObject();
        assertEquals("Fixed", stored.getAsJsonArray("defectStatus").get(0).getAsJsonObject()
                .getAsJsonObject("defectStatusMaster").get("statusName").getAsString());
        assertEquals("Insulator replaced", stored.get("defectNotes").getAsString());
        assertEquals(1, stored.getAsJsonArray("attachments").size());
        // The local row, the list's model and the badge are updated asynchronously, so all three
        // are awaited together. A count of one row shows that the pick in the second dialog added
        // no row of its own.
        waitFor(() -> rows("insp-101").size() == 1 && "Insulator replaced".equals(list.defectList.get(0).getDefectNotes())
                && "Fixed".equals(text(row(list, 0), R.id.txt_status)));
        CheckListresponse kept = rows("insp-101").get(0);
        // dm-101-1 is the first defect and ds-fixed is the stored id for Fixed. The row is
        // therefore keyed to the defect edited in the first dialog, not to the one that was open
        // when the reply arrived.
        assertEquals("dm-101-1", kept.getDefectMarkedId());
        assertEquals("ds-fixed", kept.getDefectStatusId());
        assertEquals("Insulator replaced", kept.getDefectNotes());
        assertEquals(1, kept.getFiles().size());
        // Cancelling the second dialog leaves row 1 without a status. The saved badge of row 0 can
        // no longer be tapped, and End Inspection stays off.
        next.findViewById(R.id.buttonCancel).performClick();
        assertFalse(row(list, 0).findViewById(R.id.txt_status).isEnabled());
        assertFalse(end.isEnabled());

        // mark waits for each badge to show its new status, so both defects are saved before the
        // End button is awaited.
        mark(list, 1, "Defect", "Nest removed");
        mark(list, 2, "Cannot Fixed", "Needs a crane");
        // All three defects now have a status, which turns the button on. Three local rows show
        // that each online save is also kept locally.
        waitFor(() -> end.isEnabled() && rows("insp-101").size() == 3);
        // Online, ending sets endTime on Backend's mission log and returns home with the
        // completion message.
        end.performClick();
        waitFor(() -> nextStarted(list) != null);
        assertHomeCompleted(list);
        assertTrue(Backend.inspection("insp-101").getAsJsonArray("missionLogs").get(0).getAsJsonObject().has("endTime"));
    }

    /**
     * Opens the first defect's details from its row and checks the fields and the severity colour.
     * It then checks pinch zoom in the full-screen image, the two-picture screenshot grid, and the
     * dialog shown for a defect with no screenshots.
     */
    @Test
    public void detailsThumbnailFullScreenZoomAndScreenshots() throws Exception {
        DefectListActivity list = checklist("insp-101", engineerStarts("insp-101"));
        row(list, 0).findViewById(R.id.relative_layout).performClick();
        // The details screen is built from the intent that the row tap started, so it sees exactly
        // the extras the list supplied.
        DefectDetailsActivity details = Robolectric.buildActivity(DefectDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Cracked insulator", text(details.getWindow().getDecorView(), R.id.txt_defect_label));
        assertEquals("Hairline crack on the second disc", text(details.getWindow().getDecorView(), R.id.txt_defect_notes));
        assertEquals("42.5", text(details.getWindow().getDecorView(), R.id.txt_defect_elevation));
        assertEquals("12.97161", text(details.getWindow().getDecorView(), R.id.txt_defect_latitude));
        assertEquals("77.59462", text(details.getWindow().getDecorView(), R.id.txt_defect_longitude));
        assertEquals("High", text(details.getWindow().getDecorView(), R.id.txt_severity_name));
        assertEquals("Fix within a week", text(details.getWindow().getDecorView(), R.id.txt_severity_desc));
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.txt_severity_level));
        assertEquals(Color.parseColor("#C62828"), colour(details.findViewById(R.id.severityView)));
        ImageView thumb = details.findViewById(R.id.img_defect);
        // The thumbnail loads asynchronously, so its drawable is awaited before it is tapped.
        waitFor(() -> thumb.getDrawable() != null);

        thumb.performClick();
        Intent full = shadowOf(details).getNextStartedActivity();
        // The full-screen intent carries the image's relative path, not a full address.
        assertEquals("images/defects/101-1.png", full.getStringExtra("imgUrl"));
        FullScreenImageActivity fullScreen = Robolectric.buildActivity(FullScreenImageActivity.class, full).setup().get();
        ImageView image = fullScreen.findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() != null);
        // The spans are the distances in pixels between the two fingers. The first gesture spreads
        // from 200 to 800 and is expected to leave the scale at 2.
        pinch(fullScreen, 200, 400, 800);
        assertEquals(2.0f, image.getScaleX(), 0.01f);
        // The next two gestures go far out of range in each direction, from 200 to 20000 and from
        // 50000 back to 200. The asserts show the scale is held between 0.1 and 10.
        pinch(fullScreen, 200, 400, 20000);
        assertEquals(10.0f, image.getScaleX(), 0.0001f);
        pinch(fullScreen, 200, 50000, 200);
        assertEquals(0.1f, image.getScaleY(), 0.0001f);

        // Row 0's screenshot icon opens a grid of two pictures. Tapping the second one forwards
        // its relative path to the full-screen screen.
        row(list, 0).findViewById(R.id.img_screenShot).performClick();
        GridImageActivity grid = Robolectric.buildActivity(GridImageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView cells = grid.findViewById(R.id.recyclerView);
        waitFor(() -> cells.getChildCount() == 2
                && ((ImageView) cells.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
        cells.getChildAt(1).performClick();
        assertEquals("images/screens/101-1-b.png", shadowOf(grid).getNextStartedActivity().getStringExtra("imgUrl"));

        // Row 1 has no screenshots, so nothing is started and a message dialog explains why.
        row(list, 1).findViewById(R.id.img_screenShot).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("Defect Screenshots unavailable", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.messageTxt));
    }

    /**
     * The pilot screen loads the guide PDF in a WebView through an embedded viewer address, and
     * online End closes the mission on Backend. Without a guide, the guide tap shows a toast, and
     * an offline End becomes a local end time.
     */
    @Test
    public void pilotGuideAndEndOnlineAndOffline() throws Exception {
        signedInAs("pilot@stamps.test", "Pilot");
        // Today's record supplies the guide's relative path, which the pilot screen receives as
        // its attachment extra.
        Datum inspection = inspection("insp-102");
        PilotActivity pilot = pilot("insp-102", "mission-102-1", inspection.getAttachments().getUrl());
        pilot.findViewById(R.id.txt_pilot_guide).performClick();
        // The expected address is the viewer prefix, then the app's image domain, then the
        // attachment path from insp-102's record.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + AppController.getInstance().getImageDomain()
                + "files/pilot-guide.pdf", shadowOf((WebView) pilot.findViewById(R.id.webView)).getLastLoadedUrl());
        pilot.findViewById(R.id.txt_pilot_end).performClick();
        waitFor(() -> nextStarted(pilot) != null);
        assertHomeCompleted(pilot);
        assertTrue(Backend.inspection("insp-102").getAsJsonArray("missionLogs").get(0).getAsJsonObject().has("endTime"));

        // An empty attachment is what makes the guide tap show the toast instead of loading
        // anything.
        PilotActivity noGuide = pilot("insp-104", "mission-104-1", "");
        noGuide.findViewById(R.id.txt_pilot_guide).performClick();
        assertEquals("Pdf data not available", toast());
        // Offline, End still returns home as completed, but the end time is stored locally, keyed
        // by this mission id.
        setOnline(false);
        noGuide.findViewById(R.id.txt_pilot_end).performClick();
        waitFor(() -> nextStarted(noGuide) != null);
        assertHomeCompleted(noGuide);
        assertEquals("mission-104-1", endTimes("insp-104").get(0).getMissionId());
    }

    /**
     * Offline entries: the first OK inserts a row and merges its status into the list, a second OK
     * for the same defect (the list was opened online from home's stale list) updates that row and
     * the list; End Inspection is enabled only once every defect has a status and then stores the
     * end time locally.
     */
    @Test
    public void offlineEntryInsertThenUpdateAndTheEndInspectionRule() throws Exception {
        // The mission is started while online, so a mission id exists before the device goes
        // offline.
        String missionId = engineerStarts("insp-101");
        setOnline(false);
        DefectListActivity list = checklist("insp-101", missionId);
        TextView end = list.findViewById(R.id.txt_end_inspection);
        // The first offline OK inserts one row, and the badge takes the local green for Fixed. Two
        // defects remain unmarked, so End stays off.
        markOffline(list, 0, "Fixed", "first");
        waitFor(() -> "Fixed".equals(text(row(list, 0), R.id.txt_status)));
        assertEquals(Color.parseColor("#4daf4a"), colour(row(list, 0).findViewById(R.id.txt_status)));
        assertEquals(1, rows("insp-101").size());
        assertFalse(end.isEnabled());

        // A list opened online takes its statuses from the server record, which lacks the offline
        // entry. Row 0 therefore shows Status again and can be edited.
        setOnline(true);
        DefectListActivity again = checklist("insp-101", missionId);
        assertEquals("Status", text(row(again, 0), R.id.txt_status));
        setOnline(false);
        // A second entry for the same defect must update the existing row: one row remains, with
        // the new status id and notes, and the badge switches to the local colour for Cannot
        // Fixed.
        markOffline(again, 0, "Cannot Fixed", "second");
        waitFor(() -> "second".equals(rows("insp-101").get(0).getDefectNotes()));
        List<CheckListresponse> rows = rows("insp-101");
        assertEquals(1, rows.size());
        assertEquals("ds-cannot", rows.get(0).getDefectStatusId());
        waitFor(() -> "Cannot Fixed".equals(text(row(again, 0), R.id.txt_status)));
        assertEquals(Color.parseColor("#a64942"), colour(row(again, 0).findViewById(R.id.txt_status)));

        // After two of three defects are marked, End stays off. Marking the remaining defect turns
        // it on and brings the local count to three.
        markOffline(again, 2, "Defect", "third");
        waitFor(() -> rows("insp-101").size() == 2 && "Defect".equals(text(row(again, 2), R.id.txt_status)));
        assertFalse(again.findViewById(R.id.txt_end_inspection).isEnabled());
        markOffline(again, 1, "Fixed", "fourth");
        TextView endAgain = again.findViewById(R.id.txt_end_inspection);
        waitFor(endAgain::isEnabled);
        assertEquals(3, rows("insp-101").size());

        // Reopened while still offline, the list merges the local rows into its badges, so row 0
        // shows the stored status and End is on at once.
        DefectListActivity reopened = checklist("insp-101", missionId);
        waitFor(() -> "Cannot Fixed".equals(text(row(reopened, 0), R.id.txt_status)));
        assertTrue(reopened.findViewById(R.id.txt_end_inspection).isEnabled());
        reopened.findViewById(R.id.txt_end_inspection).performClick();
        waitFor(() -> nextStarted(reopened) != null);
        assertHomeCompleted(reopened);
        // An offline end is stored locally for this mission, while Backend's mission log stays
        // without an endTime.
        assertEquals(missionId, endTimes("insp-101").get(0).getMissionId());
        assertFalse(Backend.inspection("insp-101").getAsJsonArray("missionLogs").get(0).getAsJsonObject().has("endTime"));
    }

    /**
     * Badges: the server's colour, grey clickable "Status" without one, the local colours by name;
     * End Inspection off when any defect lacks a status, on when all have one; an admin's tap on a
     * badge opens nothing.
     */
    @Test
    public void statusColoursEndRuleAndAdminTap() throws Exception {
        // In insp-102 the first defect already has a Defect status from the server. That badge
        // shows the server's amber and cannot be tapped, while the unmarked row 1 can.
        engineerStarts("insp-102");
        DefectListActivity list = checklist("insp-102", "mission-102-1");
        TextView served = row(list, 0).findViewById(R.id.txt_status);
        assertEquals("Defect", served.getText().toString());
        assertEquals(Color.parseColor("#F9A825"), colour(served));
        assertFalse(served.isEnabled());
        assertTrue(row(list, 1).findViewById(R.id.txt_status).isEnabled());
        assertFalse(list.findViewById(R.id.txt_end_inspection).isEnabled());
        // Every defect of insp-103 already has a status on the server, so its End Inspection is on
        // as soon as the list opens.
        assertTrue(checklist("insp-103", "mission-103-1").findViewById(R.id.txt_end_inspection).isEnabled());

        setOnline(false);
        // The local colour for Defect differs from the server's colour for the same name, so
        // locally set badges are coloured by status name.
        markOffline(list, 1, "Defect", "checked");
        waitFor(() -> list.findViewById(R.id.txt_end_inspection).isEnabled());
        assertEquals(Color.parseColor("#7d8b99"), colour(row(list, 1).findViewById(R.id.txt_status)));

        // The admin's list is opened with an arbitrary mission id. The reference check shows that
        // the badge tap opened no new dialog.
        signedInAs("admin@stamps.test", "Admin");
        DefectListActivity admin = checklist("insp-101", "m");
        Dialog before = ShadowDialog.getLatestDialog();
        row(admin, 0).findViewById(R.id.txt_status).performClick();
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    // ---- helpers

    private static ApiInterface api() {
        // Returns the application's Retrofit API. The helpers call it synchronously with
        // execute(), so each response is ready before the next step.
        return AppController.getInstance().getApiManager();
    }

    /** The inspection's locally kept checklist rows, read off the main thread as Room requires. */
    private static List<CheckListresponse> rows(String inspectionId) {
        // Reads the rows back in the order the DAO returns them. Tests use index 0 as the only or
        // first row.
        return db(dao -> dao.getDefectsById(inspectionId));
    }

    /**
     * Returns the end times stored locally for the inspection. The offline End tests read the
     * mission id from the first one.
     */
    private static List<InspectionEndTime> endTimes(String inspectionId) {
        return db(dao -> dao.getInspection(inspectionId));
    }

    /**
     * Runs the query on a new thread and blocks on the FutureTask. An exception thrown by the
     * query comes back through get() and fails the test as an AssertionError.
     */
    private static <T> T db(Function<TaskDao, T> query) {
        FutureTask<T> task = new FutureTask<>(() -> query.apply(DatabaseClient.getInstance(context()).getAppDatabase().taskDao()));
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in the engineer, caches the defect statuses as HomeFragment does and starts a mission
     * on the server the way HomeFragment's Start does; returns its id.
     */
    private static String engineerStarts(String inspectionId) throws Exception {
        signedInAs("engineer@stamps.test", "Engineer");
        // The status list must be cached before any status dialog opens, because pickStatus
        // expects exactly Fixed, Cannot Fixed and Defect.
        SessionManager.setDefectStatusLocal(context(), "pref_defect_status",
                api().getDefectStatusList().execute().body().getData().getStatus());
        MissionStartRequest request = new MissionStartRequest();
        request.setInspection(inspectionId);
        // The start time is sent as epoch milliseconds in string form.
        request.setStartTime(String.valueOf(System.currentTimeMillis()));
        return api().missionStart(request).execute().body().getData().getMissionId();
    }

    /** Today's record of the inspection from the server, as home lists it. */
    private static Datum inspection(String inspectionId) throws Exception {
        // The request window runs from local midnight today to one day later, which is midnight
        // plus 86,400,000 ms (AlarmManager.INTERVAL_DAY). Only records dated today can match.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        InspectionRequest request = new InspectionRequest();
        request.setFromDate(String.valueOf(midnight.getTimeInMillis()));
        request.setToDate(String.valueOf(midnight.getTimeInMillis() + AlarmManager.INTERVAL_DAY));
        request.setInspectionId(inspectionId);
        // get(0) throws if the inspection is not among today's records.
        return api().getInspectionList(request).execute().body().getData().get(0);
    }

    /** DefectListActivity with the extras HomeFragment gives it. */
    private static DefectListActivity checklist(String inspectionId, String missionId) throws Exception {
        Datum inspection = inspection(inspectionId);
        // The defects are copied into a new ArrayList because the extra takes an ArrayList of
        // parcelables.
        Intent intent = new Intent(context(), DefectListActivity.class)
                .putParcelableArrayListExtra("defectsValue", new ArrayList<>(inspection.getDefects()))
                .putExtra("siteName", inspection.getInspectionName())
                .putExtra("inspectionId", inspectionId)
                .putExtra("missionId", missionId);
        DefectListActivity activity = Robolectric.buildActivity(DefectListActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Returns only once the RecyclerView has one child per defect, so row() can find each
        // holder.
        waitFor(() -> rows.getChildCount() == inspection.getDefects().size());
        return activity;
    }

    private static PilotActivity pilot(String inspectionId, String missionId, String attachment) {
        // The attachment extra is the guide's relative path; an empty string means there is no
        // guide.
        Intent intent = new Intent(context(), PilotActivity.class).putExtra("inspectionId", inspectionId)
                .putExtra("missionId", missionId).putExtra("attachment", attachment);
        return Robolectric.buildActivity(PilotActivity.class, intent).setup().get();
    }

    private static View row(Activity activity, int position) {
        // Settling first lets pending layout bind the holder. A position that is not laid out
        // gives a null holder, and this line then throws a NullPointerException.
        settle();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the main looper run frames (layout) and posted work. */
    private static void settle() {
        // Advances the main looper's clock by 50 ms, running any frames and posted tasks that fall
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int colour(View view) {
        // Expects the badge background to be a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Taps the status field of the open status dialog and the named item of the list it shows. */
    private static void pickStatus(Dialog dialog, String name) {
        dialog.findViewById(R.id.txtInspectionStatus).performClick();
        MaterialDialog statuses = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The list must hold the three cached statuses in this order, so a name's index is also
        // its row. For example, Defect is index 2, the third row.
        assertEquals("[Fixed, Cannot Fixed, Defect]", statuses.getItems().toString());
        int which = statuses.getItems().indexOf(name);
        // Settling lays out the list dialog's rows before one is tapped.
        settle();
        statuses.getRecyclerView().getChildAt(which).performClick();
        // The pick is confirmed by the status field showing the chosen name.
        assertEquals(name, text(dialog.getWindow().getDecorView(), R.id.txtInspectionStatus));
    }

    /** Fills the status dialog of a row and presses OK. */
    private static Dialog fill(DefectListActivity list, int position, String status, String notes) {
        // Pressing OK sends the entry. Online, the reply is awaited by mark; offline, markOffline
        // answers the confirmation that follows.
        row(list, position).findViewById(R.id.txt_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickStatus(dialog, status);
        ((EditText) dialog.findViewById(R.id.edt_description)).setText(notes);
        dialog.findViewById(R.id.buttonOk).performClick();
        // The status dialog is returned so a caller can still reach its views after OK.
        return dialog;
    }

    private static void mark(DefectListActivity list, int position, String status, String notes) {
        fill(list, position, status, notes);
        // The badge text changing to the chosen status is taken as proof that the online save went
        // through.
        waitFor(() -> status.equals(text(row(list, position), R.id.txt_status)));
    }

    private static void markOffline(DefectListActivity list, int position, String status, String notes) {
        fill(list, position, status, notes);
        // Offline, OK opens a MaterialDialog announcing local storage, and its positive button
        // confirms the save.
        MaterialDialog stored = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Defect details will be stored locally", stored.getContentView().getText().toString());
        stored.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Small PNG files standing for what the photo picker hands back, as file uris. */
    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture is an 8x6 PNG written to the cache directory and returned as a file uri
            // string, the form the picker hands back.
            File file = new File(context().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(android.net.Uri.fromFile(file).toString());
        }
        return uris;
    }

    /**
     * Checks completion on both sides. The ending activity finishes and passes the message in the
     * value extra, and a MainHomeActivity built from that intent shows the message in its dialog.
     */
    private static void assertHomeCompleted(Activity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Inspection completed successfully", home.getStringExtra("value"));
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(MainHomeActivity.class, home).setup();
        assertEquals("Inspection completed successfully", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.messageTxt));
    }

    /** One two-finger gesture: the fingers start the first span apart, then move to each next span. */
    private static void pinch(Activity activity, float... spans) {
        // All events share down time t. Moves come 10 ms apart, the second finger lifts at t+100
        // and the first at t+110.
        long t = SystemClock.uptimeMillis();
        // Shifting 1 into the pointer-index bits marks pointer index 1 as the finger going down or
        // up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.onTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100));
        // Finger 0 stays at x=100 and finger 1 at 100 plus the span. For spans 200, 400 and 800,
        // finger 1 goes to x 300, then 500, then 900.
        activity.onTouchEvent(touch(t, t, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100 + spans[0]));
        for (int i = 1; i < spans.length; i++) {
            activity.onTouchEvent(touch(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + spans[i]));
        }
        activity.onTouchEvent(touch(t, t + 100, MotionEvent.ACTION_POINTER_UP | second, 100, 100 + spans[spans.length - 1]));
        activity.onTouchEvent(touch(t, t + 110, MotionEvent.ACTION_UP, 100));
    }

    private static MotionEvent touch(long downTime, long eventTime, int action, float... xs) {
        // Pointer ids equal their index, and every pointer is at y=300, so only x sets the spread.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        // The arguments after the coords are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(downTime, eventTime, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
