/*
 * Seeds the app's Room database with one inspection's offline rows: a start time, a defect entry
 * with a photo, an issue report and an end time. It then signs in as an Engineer, opens the home
 * activity and sends connectivity broadcasts. After each broadcast the test polls the row counts
 * and checks what Backend received. The database singleton and Backend's state are shared between
 * the seeding, the app's sync and the assertions. The order matters: the first broadcast runs with
 * one refusal armed, and the second runs without it.
 */
package com.quamelor.stamps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.localDB.TaskDao;
import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;
import com.quamelor.stamps.service.NetworkStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Backend;

/**
 * What the offline paths stored for an Engineer's inspection goes to the server once a
 * connectivity change finds the device online.
 */
public class OfflineSyncTest extends AppTest {

    /**
     * The same id goes on all four rows, is used to look the inspection up on Backend, and is
     * expected back in the issue payload.
     */
    private static final String ID = "insp-101";

    @Test
    public void connectivitySendsStoredRowsAndKeepsRefusedOnes() throws Exception {
        // A real four-byte file, so the defect's file URI resolves and the single attachment
        // asserted later can be uploaded.
        File photo = new File(context().getCacheDir(), "defect-1.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        // The rows as HomeFragment, DefectListActivity and ReportIssueActivity store them offline;
        // the start was offline too, so no mission id exists yet.
        db(dao -> {
            InspectionStartTime start = new InspectionStartTime();
            start.setInspectionId(ID);
            start.setStartTime("1700000000000");
            dao.insertStartTime(start);
            CheckListresponse entry = new CheckListresponse();
            entry.setInspectionId(ID);
            entry.setInspectionName("Tower 101 North Ridge");
            entry.setMissionId(null);
            entry.setDefectStatusId("ds-fixed");
            entry.setDefectMarkedId("dm-101-1");
            entry.setDefectName("Cracked insulator");
            entry.setDefectStatus("Fixed");
            entry.setDefectNotes("Insulator disc replaced");
            CheckListresponse.File file = new CheckListresponse.File();
            file.setUrl(Uri.fromFile(photo).toString());
            entry.setFiles(Collections.singletonList(file));
            dao.insertCheckList(entry);
            ReportIssueModel report = new ReportIssueModel();
            report.setInspectionId(ID);
            report.setIssueType("it-wind");
            report.setIssueMaster("is-weather");
            report.setFiles(new ArrayList<>());
            dao.insertIssueList(report);
            InspectionEndTime end = new InspectionEndTime();
            end.setInspectionId(ID);
            // Like the start row, the end row has no mission id. The first-change assertions still
            // expect a single mission log that carries both times.
            end.setMissionId(null);
            end.setEndTime("1700000900000");
            dao.insertEndTime(end);
            return null;
        });
        signedInAs("engineer@stamps.test", "Engineer");
        // setup() resumes once and the two resume() calls resume twice more. A receiver registered
        // on every resume would therefore show up as three in the check below.
        Robolectric.buildActivity(MainHomeActivity.class).setup().pause().resume().pause().resume();
        // One receiver answers a change however often home was resumed.
        assertEquals(1, shadowOf((Application) context()).getReceiversForIntent(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream().filter(r -> r instanceof NetworkStatus).count());

        // First change: the issue report is refused and stays; the rest goes and is deleted.
        Backend.refuseNext("issues/report");
        // Delivery and the app's database and network work do not finish inside this call, so the
        // state is polled until the counts settle.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Counts are starts, defects, issue reports, end times. "0 0 1 0" means only the refused
        // issue report is left.
        waitFor(() -> counts().equals("0 0 1 0"));
        JsonObject inspection = Backend.inspection(ID);
        assertEquals(1, inspection.getAsJsonArray("missionLogs").size());
        JsonObject mission = inspection.getAsJsonArray("missionLogs").get(0).getAsJsonObject();
        assertEquals("1700000000000", mission.get("startTime").getAsString());
        assertEquals("1700000900000", mission.get("endTime").getAsString());
        JsonObject defect = inspection.getAsJsonArray("defects").get(0).getAsJsonObject();
        assertEquals("dm-101-1", defect.get("dmId").getAsString());
        // The status text stored on the row comes back nested: the first element of defectStatus,
        // then defectStatusMaster, then statusName.
        assertEquals("Fixed", defect.getAsJsonArray("defectStatus").get(0).getAsJsonObject()
                .getAsJsonObject("defectStatusMaster").get("statusName").getAsString());
        assertEquals("Insulator disc replaced", defect.get("defectNotes").getAsString());
        assertEquals(1, defect.getAsJsonArray("attachments").size());
        // The refused upload left no report on the server.
        assertEquals(0, Backend.issueReports().size());

        // Next change: the kept report goes as well, and every table is empty.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // No refusal is armed this time, so the kept report uploads and all four tables reach
        // zero.
        waitFor(() -> counts().equals("0 0 0 0"));
        assertEquals(1, Backend.issueReports().size());
        JsonObject issue = Backend.issueReports().get(0).getAsJsonObject();
        assertEquals(ID, issue.get("inspection").getAsString());
        assertEquals("is-weather", issue.get("issueMaster").getAsString());
        assertEquals("it-wind", issue.get("issueType").getAsString());
        // Still one mission log, so resending after the first sync did not start a second mission.
        assertEquals(1, Backend.inspection(ID).getAsJsonArray("missionLogs").size());
    }

    /** Rows left: starts, defect entries, issue reports, end times. */
    private static String counts() {
        // Joins the four sizes into one string so waitFor can compare the whole state at once, for
        // example "0 0 1 0" after the first change.
        return db(dao -> dao.getStartTimeList().size() + " " + dao.getDefectList().size() + " "
                + dao.getIssueList().size() + " " + dao.getEndTimeList().size());
    }

    /** Room refuses the main thread, so the work runs on a worker thread, as the app's does. */
    private static <T> T db(Function<TaskDao, T> work) {
        // This DAO comes from the same singleton database the app's sync code reads and deletes
        // from.
        TaskDao dao = DatabaseClient.getInstance(context()).getAppDatabase().taskDao();
        AtomicReference<T> result = new AtomicReference<>();
        // The result comes back through an AtomicReference. join() makes the worker's write
        // visible before get(). Work returning null, as the seeding does, is fine.
        Thread thread = new Thread(() -> result.set(work.apply(dao)));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // An interruption becomes an AssertionError, so the test fails instead of going on
            // with a missing result.
            throw new AssertionError(e);
        }
        return result.get();
    }
}
