/*
 * Runs in two steps: onReceive only checks connectivity and hands the work to a background thread,
 * and sendStored then sends every stored row through four loops that share one TaskDao and one
 * ApiInterface. The start loop fills a map from inspection id to the mission id the server
 * returns, and the end-time loop reads that map, so starts must be sent before end times within a
 * run. Each send blocks on execute(), and accepted() applies the same status check to every
 * upload, the end-time call included. Because sendStored is static and synchronized, runs from
 * different receivers never overlap.
 */
package com.quamelor.stamps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.localDB.TaskDao;
import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;
import com.quamelor.stamps.model.inspectionStart.InspectionStartResponse;
import com.quamelor.stamps.requestModel.MissionCompleteRequest;
import com.quamelor.stamps.requestModel.MissionStartRequest;
import com.quamelor.stamps.retrofit.ApiInterface;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a connectivity change that finds the device online, sends what the offline paths stored,
 * through the same calls the online paths make: mission starts first, then checklist entries and
 * issue reports, then end times. Each row is deleted once the server accepts it; a refused row
 * stays for the next change.
 */
public class NetworkStatus extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the change leaves the device offline, nothing happens and the rows stay stored
        // until a later change finds it online.
        if (new Functions(context).isOnline()) {
            // The background job holds the application context, which lives beyond this one
            // broadcast, rather than the receiver's context.
            final Context appContext = context.getApplicationContext();
            // The calls below block on execute(), so they run on the shared pool and onReceive
            // returns at once.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    sendStored(appContext);
                }
            });
        }
    }

    /**
     * Synchronized, as every resume registers a new receiver and each may fire at once.
     */
    private static synchronized void sendStored(Context context) {
        TaskDao dao = DatabaseClient.getInstance(context).getAppDatabase().taskDao();
        ApiInterface api = AppController.getInstance().getApiManager();
        // The mission id the server gives each started inspection, for end times stored without one.
        Map<String, String> missionIds = new HashMap<>();
        try {
            for (InspectionStartTime start : dao.getStartTimeList()) {
                MissionStartRequest request = new MissionStartRequest();
                request.setInspection(start.getInspectionId());
                request.setStartTime(start.getStartTime());
                Response<InspectionStartResponse> response = api.missionStart(request).execute();
                // A start counts as sent on a 200 whose body has data, without the "status" check
                // that accepted() applies. A refused start puts nothing in missionIds for its
                // inspection.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    missionIds.put(start.getInspectionId(), response.body().getData().getMissionId());
                    // The row is removed only after the server answers, so a start sent but cut
                    // off before its reply is sent again on the next run.
                    dao.deleteStartTime(start.getInspectionId());
                }
            }
            for (CheckListresponse entry : dao.getDefectList()) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("comment", entry.getDefectNotes());
                builder.addFormDataPart("actionTaken", entry.getDefectStatus());
                builder.addFormDataPart("inspection", entry.getInspectionId());
                builder.addFormDataPart("defectStatusMaster", entry.getDefectStatusId());
                builder.addFormDataPart("defectMarked", entry.getDefectMarkedId());
                // An entry with a null file list is sent as text parts only.
                if (entry.getFiles() != null) {
                    for (CheckListresponse.File file : entry.getFiles()) {
                        addAttachment(builder, file.getUrl());
                    }
                }
                // The multipart body is built only so that its parts can be passed to the call one
                // by one.
                if (accepted(api.uploadDefect(builder.build().parts()).execute())) {
                    dao.deleteDefect(entry.getDefectMarkedId());
                }
            }
            for (ReportIssueModel report : dao.getIssueList()) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("issueType", report.getIssueType());
                builder.addFormDataPart("issueMaster", report.getIssueMaster());
                builder.addFormDataPart("inspection", report.getInspectionId());
                if (report.getFiles() != null) {
                    for (ReportIssueModel.IssueFile file : report.getFiles()) {
                        addAttachment(builder, file.getUrl());
                    }
                }
                if (accepted(api.uploadReport(builder.build().parts()).execute())) {
                    dao.deleteIssue(report.getInspectionId());
                }
            }
            // End times go last, after every start in this run has had its chance to record a
            // mission id.
            for (InspectionEndTime end : dao.getEndTimeList()) {
                MissionCompleteRequest request = new MissionCompleteRequest();
                // A stored end time whose mission id is null or empty takes the id that this run's
                // start loop got back for its inspection. For example, a start for "insp-7" sent
                // above, returning "m-3", gives "m-3" here. If that start was refused, or was not
                // sent in this run, missionIds.get returns null.
                request.setMissionId(TextUtils.isEmpty(end.getMissionId()) ? missionIds.get(end.getInspectionId()) : end.getMissionId());
                request.setEndTime(end.getEndTime());
                if (accepted(api.missionComplete(end.getInspectionId(), request).execute())) {
                    dao.deleteEndTime(end.getInspectionId());
                }
            }
        } catch (IOException | JSONException e) {
            // The connection went again: what is left is sent on the next change.
            e.printStackTrace();
        }
    }

    private static void addAttachment(MultipartBody.Builder builder, String uri) {
        File file = new File(Uri.parse(uri).getPath());
        builder.addFormDataPart("attachment", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    /**
     * Accepted is what the online paths take as success: 200 with a "status" of true.
     */
    private static boolean accepted(Response<ResponseBody> response) throws IOException, JSONException {
        // The body can be read only once, so it is turned into a string a single time here. A body
        // with no "status" key throws JSONException, which ends the run the same way a lost
        // connection does. equalsIgnoreCase also lets "TRUE" through.
        return response.code() == 200 && response.body() != null
                && new JSONObject(response.body().string()).getString("status").equalsIgnoreCase("true");
    }
}
