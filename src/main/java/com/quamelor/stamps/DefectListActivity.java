/*
 * Lists the defects of one inspection, received through the launching intent, and lets the user
 * give each defect a status, notes and photos in a dialog, then end the inspection. When online, a
 * status is sent to the server as a multipart form; after a successful reply it is also written to
 * the local database and the list is reloaded from the server. When offline, it is written to the
 * local database only, and stored rows are merged into the defect list as single status entries.
 * The end-inspection view is enabled only when every listed defect has at least one status. Ending
 * either calls the mission-complete API or stores the end time locally, then opens
 * MainHomeActivity and finishes. The dialog's views and the picked image list live in fields
 * shared by statusDialog, onActivityResult and the upload, so they always refer to the most
 * recently opened dialog.
 */
package com.quamelor.stamps;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamelor.stamps.adapter.DefectListAdapter;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.model.CheckListresponse;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.model.inspectionResponse.DefectStatusMaster;
import com.quamelor.stamps.model.inspectionResponse.Defectstatus;
import com.quamelor.stamps.model.inspectionResponse.InspectionListResponse;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.requestModel.MissionCompleteRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Logger;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener only for the end-inspection view; the dialog and its controls use
 * their own anonymous listeners.
 */
public class DefectListActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Defects shown in the list. onCreate replaces this with the intent's list and
     * getInspectionData replaces it with the server's list. The local-merge code changes its
     * elements in place, so it works on whichever list is current at that moment.
     */
    List<Defect> defectList = new ArrayList<>();
    RecyclerView recyclerView;

    /**
     * Scratch holder reassigned to a new one-element list for each merged status, so no two
     * defects share a status list instance.
     */
    List<Defectstatus> defectStatus;
    /**
     * Status choices loaded in onCreate from SessionManager. The picker lists their names in the
     * same order, so the picker's index also selects the matching id.
     */
    List<com.quamelor.stamps.model.defectStatusResponse.Status> defectStatusList = new ArrayList<>();

    /**
     * sDefectStatusId holds the status last picked in the status dialog. The dialog's OK handler
     * hands it to the upload, which keeps its own copy for the local save.
     */
    String sInspectionId,sMissionId,sSiteName,sDefectStatusId;

    Activity activity;
    /**
     * Request code for ImageUploadActivity. onActivityResult ignores results that carry any other
     * code.
     */
    private static final int ACTIVITY_REQUEST_CODE = 0;
    DefectListAdapter adapter;

    /**
     * These three views belong to the dialog opened most recently and are overwritten each time
     * statusDialog runs.
     */
    private TextView inspectionStatus;
    private EditText inspectionDesc;
    private LinearLayout layout;
    /**
     * Disabled in onCreate and re-enabled only by the status checks that run after data is loaded
     * or merged.
     */
    TextView txtEndInspection;

    /**
     * Provides the online check used to choose between server and local paths, and the image
     * scaling used for thumbnails.
     */
    Functions func;

    /**
     * Image URI strings for the current dialog. statusDialog clears it, the picker receives it as
     * the preselection, and onActivityResult replaces it with the picker's result.
     */
    ArrayList<String> defectImageList = new ArrayList<>();

    /**
     * Filled by getDataFromLocal's background query and read by its onPostExecute; checkDataExist
     * keeps its own rows.
     */
    List<CheckListresponse>list=new ArrayList<>();

    private BroadcastReceiver mNetworkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        activity = this;
        Intent intent = getIntent();
        if (intent != null&& intent.getExtras()!=null) {
            defectList = intent.getExtras().getParcelableArrayList("defectsValue");
            sSiteName = intent.getStringExtra("siteName");
            sInspectionId = intent.getStringExtra("inspectionId");
            sMissionId = intent.getStringExtra("missionId");
        }

        func = new Functions(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null or empty site name falls back to the fixed title "Defect".
            if (sSiteName!=null && !sSiteName.isEmpty()) {
                actionBar.setTitle(sSiteName);
            }else {
                actionBar.setTitle("Defect");
            }
        }

        // May return null or an empty list; the status picker checks for both before it uses the
        // result.
        defectStatusList = SessionManager.getDefectStatusLocal(activity, "pref_defect_status");

        txtEndInspection = findViewById(R.id.txt_end_inspection);
        txtEndInspection.setOnClickListener(this);
        txtEndInspection.setEnabled(false);

        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager1);
        // The adapter is created with the list, and addAll later hands it the list again once
        // statuses are known.
        adapter = new DefectListAdapter(this, defectList);
        recyclerView.setAdapter(adapter);
        recyclerView.scheduleLayoutAnimation();

        // Button rule, traced: for defects A (has a status) and B (none), A enables the button,
        // then B disables it and the loop breaks, so it ends disabled. If all defects have
        // statuses, each pass enables it and it ends enabled.
        if (defectList != null && defectList.size()>0) {
            if (func.isOnline()) {
                adapter.addAll(defectList);
                for(int i=0;i<=defectList.size()-1;i++){
                    if(defectList.get(i).getDefectStatus() == null || defectList.get(i).getDefectStatus().size()<=0) {
                        txtEndInspection.setEnabled(false);
                        txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                        break;
                    }else {
                        txtEndInspection.setEnabled(true);
                        txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                    }
                }
            } else{
                // Offline, the intent's list is shown only after getDataFromLocal has merged any
                // statuses saved earlier for this inspection.
                getDataFromLocal();
            }
        }
    }

    /**
     * Register network connectivity broadcast.
     */
    private void registerNetworkBroadcast() {
        // Registration happens only on API 23 and above; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * unregister network connectivity broadcast.
     */
    protected void unregisterNetworkChanges() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and ignored.
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads this inspection's stored rows in the background. On the main thread, each row's status
     * is turned into a one-entry status list on every defect whose dmId matches the row's
     * defect-marked id, ignoring case. The adapter is then refreshed and the button state is
     * recomputed. With no rows, only the button state is recomputed from the statuses the defects
     * already have.
     */
    private void getDataFromLocal() {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // Writes the shared field on the worker thread. onPostExecute runs only after
                // doInBackground returns, so the read there sees this result.
                list = DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .getDefectsById(sInspectionId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if(list !=null && list.size()>0){
                    for(int i=0;i<=list.size()-1;i++){
                        for(int k=0;k<=defectList.size()-1;k++){
                            // Every row is checked against every defect. Example: a row for "d1"
                            // with status "Fixed" matches defect "d1" and gives it a status named
                            // "Fixed" with the first color code, since the comparison ignores
                            // case.
                            if(list.get(i).getDefectMarkedId().equalsIgnoreCase(defectList.get(k).getDmId())){
                                DefectStatusMaster defectStatusMaster = new DefectStatusMaster();
                                defectStatusMaster.setStatusName(list.get(i).getDefectStatus());
                                // A color code is set only for these three status names. Any other
                                // name leaves the color code unset.
                                if(list.get(i).getDefectStatus().equalsIgnoreCase("fixed")){
                                    defectStatusMaster.setColorCode("#4daf4a");
                                }else if(list.get(i).getDefectStatus().equalsIgnoreCase("cannot fixed")){
                                    defectStatusMaster.setColorCode("#a64942");
                                }else if(list.get(i).getDefectStatus().equalsIgnoreCase("defect")){
                                    defectStatusMaster.setColorCode("#7d8b99");
                                }

                                Defectstatus defectstatus = new Defectstatus();
                                defectstatus.setDefectStatusMaster(defectStatusMaster);

                                defectStatus = new ArrayList<>();
                                defectStatus.add(defectstatus);

                                defectList.get(k).setDefectStatus(defectStatus);
                            }
                        }
                    }

                    // Called only when at least one row exists; without rows the adapter is not
                    // refreshed here.
                    adapter.addAll(defectList);
                    if (defectList != null && defectList.size()>0){
                        for (int i = 0; i <= defectList.size() - 1; i++) {
                            if (defectList.get(i).getDefectStatus() == null || defectList.get(i).getDefectStatus().size() <= 0) {
                                txtEndInspection.setEnabled(false);
                                txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                                break;
                            } else {
                                txtEndInspection.setEnabled(true);
                                txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                            }
                        }
                    }

                }else if(defectList != null && defectList.size()>0){
                    for (int i = 0; i <= defectList.size() - 1; i++) {
                        if (defectList.get(i).getDefectStatus() == null || defectList.get(i).getDefectStatus().size() <= 0) {
                            txtEndInspection.setEnabled(false);
                            txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                            break;
                        } else {
                            txtEndInspection.setEnabled(true);
                            txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
            }
        }
        // This task is submitted to the thread pool executor, while the other tasks in this class
        // use execute().
        new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_end_inspection) {
            if (func.isOnline()) {
                completedMissionApi();
            } else {
                // The end time is the current epoch time in milliseconds, written as a decimal
                // string.
                String endTime = String.valueOf( System.currentTimeMillis());
                InspectionEndTime endTime1 = new InspectionEndTime();
                endTime1.setInspectionId(sInspectionId);
                endTime1.setMissionId(sMissionId);
                endTime1.setEndTime(endTime);

                storeEndTimeDb(endTime1);
            }
        }
    }

    /**
     * Shows a progress dialog and sends the mission id and the current time for this inspection.
     * Both callbacks dismiss the dialog before they handle the result. The screen is left only
     * when the body's "status" equals "true", ignoring case; any other status shows nothing.
     */
    private void completedMissionApi() {
        Utils.showProgressDialog(activity);
        String endTime = String.valueOf(System.currentTimeMillis());
        MissionCompleteRequest request = new MissionCompleteRequest();
        request.setMissionId(sMissionId);
        request.setEndTime(endTime);

        AppController.getInstance().getApiManager().missionComplete(sInspectionId, request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Utils.dismissProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    try {
                        // The body is read once with string() and then parsed as JSON. A parse or
                        // read failure is only logged.
                        JSONObject jObj = new JSONObject(response.body().string());
                        String status = jObj.getString("status");
                        if (!status.isEmpty() && status.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(DefectListActivity.this, MainHomeActivity.class);
                            intent.putExtra("value", "Inspection completed successfully");
                            startActivity(intent);
                            finish();
                        }

                    } catch (JSONException | IOException e) {
                        Logger.error(e.toString());
                    }
                } else if (response.code() == 400) {
                    try {
                        // The error body's "error" value is read as text and parsed again as its
                        // own JSON object. The "description" of that object is shown as a toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String error = jObjError.getString("error");
                        JSONObject jsonObject1 = new JSONObject(error);
                        String value = jsonObject1.getString("description");
                        ViewUtils.showToast(activity, value);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    ViewUtils.showToast(activity, "Server Error");
                } else {
                    ViewUtils.showToast(activity, "please try again later");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                ViewUtils.showToast(activity, "Could not connect to server,Please try again");
            }
        });
    }

    /**
     * Inserts the end-time row on a worker thread, then shows the same success navigation as the
     * online path, so both paths end the screen the same way.
     */
    private void storeEndTimeDb(InspectionEndTime model){
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .insertEndTime(model);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent(DefectListActivity.this, MainHomeActivity.class);
                intent.putExtra("value", "Inspection completed successfully");
                startActivity(intent);
                finish();
            }
        }
        // Runs through execute(), so onPostExecute navigates only after the insert has finished.
        new SaveTask().execute();
    }

    /**
     * Local midnight at the start of today in the default time zone. Example: called at 15:42, it
     * returns today's 00:00:00.000.
     */
    private long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 0 for 24-hour format
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long getEndOfDayInMillis() {
        // Adds AlarmManager.INTERVAL_DAY, which is 86,400,000 ms, to reach the next midnight.
        return getStartOfDayInMillis() + AlarmManager.INTERVAL_DAY;
    }

    /**
     * Requests today's window for this inspection. The first entry's defects become the new list,
     * the adapter is set again and the button state is recomputed. An empty or null body changes
     * nothing. Offline, only a toast is shown.
     */
    private void getInspectionData() {
        if (func.isOnline()) {
            InspectionRequest cRequest = new InspectionRequest();
            cRequest.setFromDate(String.valueOf(getStartOfDayInMillis()));
            cRequest.setToDate(String.valueOf(getEndOfDayInMillis()));
            cRequest.setInspectionId(sInspectionId);

            AppController.getInstance().getApiManager().getInspectionList(cRequest).enqueue(new Callback<InspectionListResponse>() {
                @Override
                public void onResponse(Call<InspectionListResponse> call, Response<InspectionListResponse> response) {
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getData() != null && response.body().getData().size()>0) {
                            // Replaces the field's reference, so later merges and dialog results
                            // act on the server's list.
                            defectList = response.body().getData().get(0).getDefects();
                            adapter.addAll(defectList);
                            recyclerView.setAdapter(adapter);

                            if (defectList != null && defectList.size()>0){
                                for (int i = 0; i <= defectList.size() - 1; i++) {
                                    if (defectList.get(i).getDefectStatus() == null || defectList.get(i).getDefectStatus().size() <= 0) {
                                        txtEndInspection.setEnabled(false);
                                        txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                                        break;
                                    } else {
                                        txtEndInspection.setEnabled(true);
                                        txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                                    }
                                }
                            }
                        }
                    } else if (response.code() == 400) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String error = jObjError.getString("error");
                            JSONObject jsonObject1 = new JSONObject(error);
                            String value = jsonObject1.getString("description");
                            ViewUtils.showToast(activity, value);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500) {
                        ViewUtils.showToast(activity, "Server Error");
                    } else {
                        ViewUtils.showToast(activity, "please try again later");
                    }
                }

                @Override
                public void onFailure(Call<InspectionListResponse> call, Throwable t) {
                    t.printStackTrace();
                    ViewUtils.showToast(activity, "Could not connect to server,Please try again");
                }
            });
        } else {
            ViewUtils.showToast(activity, "You are not connected to internet");
        }
    }

    /**
     * Builds a fresh dialog for one defect. The status, notes and image-row views are kept in
     * fields so the upload and onActivityResult can reach the most recently opened dialog.
     */
    public void statusDialog(final Defect model) {
        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.inspection_status, null);
        AlertDialog.Builder dialogCheckListBuilder = new AlertDialog.Builder(activity);
        dialogCheckListBuilder.setView(dialogLayout);
        final AlertDialog alertDialog = dialogCheckListBuilder.create();

        inspectionStatus = dialogLayout.findViewById(R.id.txtInspectionStatus);
        inspectionDesc = dialogLayout.findViewById(R.id.edt_description);
        layout = dialogLayout.findViewById(R.id.imgLayout);
        TextView txtUpload = dialogLayout.findViewById(R.id.txt_upload);
        Button buttonOk = dialogLayout.findViewById(R.id.buttonOk);
        Button buttonCancel = dialogLayout.findViewById(R.id.buttonCancel);

        // Opens a single-choice list of status names. Picking one fills the status view and the
        // status id; the picker has no other effect.
        inspectionStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defectStatusList !=null && defectStatusList.size()>0) {
                    List<String> name = new ArrayList<>();

                    for(int i=0;i<=defectStatusList.size()-1;i++){
                        name.add(defectStatusList.get(i).getStatusName());
                    }

                    new MaterialDialog.Builder(activity)
                            .title("Defect Status")
                            .items(name)
                            .titleGravity(GravityEnum.CENTER)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    inspectionStatus.setText(defectStatusList.get(which).getStatusName());
                                    sDefectStatusId = defectStatusList.get(which).getStatusId();
                                }
                            })
                            .show();

                } else {
                    ViewUtils.showToast(activity, "Inspection status not available");
                }
            }
        });

        // Requires a status text and non-blank notes. Online, it uploads the defect directly.
        // Offline, it asks for confirmation and then saves locally. In both cases the outer dialog
        // closes at once, before the upload or the confirmation completes.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sInspectionDesc = inspectionDesc.getText().toString().trim();

                // Validation checks the status view's text, not sDefectStatusId.
                if (inspectionStatus.getText().toString().isEmpty()) {
                    ViewUtils.showToast(activity, "Please select defect status");
                } else if (sInspectionDesc.isEmpty()) {
                    ViewUtils.showToast(activity, "Please enter defect notes");
                } else {
                    if (func.isOnline()) {
                        submitInspectionData(model.getDmId(),sDefectStatusId,model.getLabel());
                    }else {
                        // The confirmation cannot be cancelled or dismissed by an outside touch,
                        // so only OK continues.
                        new MaterialDialog.Builder(activity)
                                .title("No Internet Connection")
                                .content("Defect details will be stored locally")
                                .cancelable(false)
                                .titleGravity(GravityEnum.CENTER)
                                .canceledOnTouchOutside(false)
                                .positiveText("OK")
                                .onPositive((dialog, which) -> {
                                    // The row is built from the fields as they are when OK is
                                    // pressed, not when the outer dialog closed.
                                    CheckListresponse response = new CheckListresponse();

                                    response.setInspectionId(sInspectionId);
                                    response.setInspectionName(sSiteName);
                                    response.setMissionId(sMissionId);

                                    response.setDefectStatusId(sDefectStatusId);

                                    response.setDefectMarkedId(model.getDmId());
                                    response.setDefectName(model.getLabel());

                                    response.setDefectStatus(inspectionStatus.getText().toString().trim());
                                    response.setDefectNotes(inspectionDesc.getText().toString().trim());

                                    // Each image URI string is stored as one file entry in the
                                    // same order; with no images the stored list is empty.
                                    List<CheckListresponse.File> fileList = new ArrayList<>();
                                    if (defectImageList != null && defectImageList.size() > 0) {
                                        for (int i = 0; i <= defectImageList.size() - 1; i++) {
                                            CheckListresponse.File file = new CheckListresponse.File();
                                            file.setUrl(defectImageList.get(i));
                                            fileList.add(file);
                                        }
                                    }
                                    response.setFiles(fileList);

                                    // Chooses between update and insert, depending on whether a
                                    // row already exists for this inspection and defect.
                                    checkDataExist(response);

                                }).show();
                    }
                    alertDialog.dismiss();
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the defect label as the file name and the current list as the
                // preselection. The result comes back through onActivityResult.
                Intent intent = new Intent(activity, ImageUploadActivity.class);
                intent.putExtra("fileName", model.getLabel());
                intent.putStringArrayListExtra("selectedImage", defectImageList);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        });

        // Clearing the list here makes each new dialog start with no images, so images picked for
        // a previous defect are not carried over.
        if (defectImageList != null) {
            defectImageList.clear();
        }

        alertDialog.show();
    }

    /**
     * Looks up rows for this inspection id and defect-marked id on a worker thread. If at least
     * one row exists the row is updated, otherwise a new row is inserted. The task keeps its own
     * result field and leaves the shared list untouched.
     */
    private void checkDataExist(CheckListresponse cModel) {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            List<CheckListresponse> rows;

            @Override
            protected Void doInBackground(Void... voids) {
                rows = DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .getInspectionDefects(sInspectionId,cModel.getDefectMarkedId());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (rows != null && rows.size() > 0) {
                    updateLocalData(cModel);
                } else {
                    submitDataLocal(cModel);
                }

            }
        }
        new SaveTask().execute();
    }

    /**
     * Sends one defect's status, notes and images as a multipart form. On a 200 reply whose
     * "status" is "true", it saves the same data locally and reloads the list from the server. A
     * 400 or 401 reply shows the server's description, and a 500 reply shows "Server Error".
     */
    private void submitInspectionData(String sDefectMarkedId,String sDefectStatusId,String sDefectName){
        // The image strings are parsed into URIs now, and this list is reused for the local save,
        // so later changes to defectImageList do not affect this upload.
        List<Uri> uriList = new ArrayList<>();
        if (defectImageList != null && defectImageList.size()>0){
            for (int i=0;i<=defectImageList.size()-1;i++){
                uriList.add(Uri.parse(defectImageList.get(i)));
            }
        }

        // Read now, so a dialog opened before the response arrives cannot change what is saved.
        String sDefectNotes = inspectionDesc.getText().toString().trim();
        String sDefectStatus = inspectionStatus.getText().toString().trim();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The status name is sent as "actionTaken", while its id is sent separately below as
        // "defectStatusMaster".
        builder.addFormDataPart("comment", sDefectNotes);
        builder.addFormDataPart("actionTaken", sDefectStatus);
        builder.addFormDataPart("inspection", sInspectionId);

        // The parameter hides the field of the same name, so this upload and its local save use
        // the id passed in at call time.
        builder.addFormDataPart("defectStatusMaster", sDefectStatusId);
        builder.addFormDataPart("defectMarked", sDefectMarkedId);

        // Adds one "attachment" part for each image, named by the file's last path segment.
        // Example: two images give five text parts plus two attachments.
        for (int i = 0; i < uriList.size(); i++) {
            // The file is taken from the URI's path component.
            File file = new File(uriList.get(i).getPath());
            builder.addFormDataPart("attachment", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }

        MultipartBody requestBody = builder.build();

        System.out.println("Message Input::  " + requestBody.toString());

        // The built body is sent as its list of parts.
        AppController.getInstance().getApiManager().uploadDefect(requestBody.parts()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The outer catch keeps any exception thrown while handling the reply from
                // escaping the callback.
                try {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        if (response.body() != null) {
                            try {
                                JSONObject jObj = new JSONObject(response.body().string());
                                String status = jObj.getString("status");
                                if (!status.isEmpty() && status.equalsIgnoreCase("true")) {
                                    ViewUtils.showToast(activity, "Defect added successfully");
                                    CheckListresponse response1 = new CheckListresponse();

                                    response1.setInspectionId(sInspectionId);
                                    response1.setInspectionName(sSiteName);
                                    response1.setMissionId(sMissionId);

                                    response1.setDefectStatusId(sDefectStatusId);

                                    response1.setDefectMarkedId(sDefectMarkedId);
                                    response1.setDefectName(sDefectName);

                                    response1.setDefectStatus(sDefectStatus);
                                    response1.setDefectNotes(sDefectNotes);

                                    List<CheckListresponse.File> fileList = new ArrayList<>();
                                    // The stored files are the URIs that were uploaded, written
                                    // back as strings.
                                    for (int i = 0; i <= uriList.size() - 1; i++) {
                                        CheckListresponse.File file = new CheckListresponse.File();
                                        file.setUrl(uriList.get(i).toString());
                                        fileList.add(file);
                                    }
                                    response1.setFiles(fileList);

                                    // This starts the local save in the background and then starts
                                    // the server reload; neither step waits for the other.
                                    checkDataExist(response1);

                                    getInspectionData();


                                }
                            } catch (JSONException | IOException e) {
                                Logger.error(e.toString());
                            }
                        }
                    } else if (statusCode == 400 || statusCode == 401) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String error = jObjError.getString("error");
                            JSONObject jsonObject1 = new JSONObject(error);
                            String value = jsonObject1.getString("description");
                            ViewUtils.showToast(activity, value);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else if (statusCode == 500) {
                        ViewUtils.showToast(activity, "Server Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Closes any progress dialog that is showing and tells the user the request did
                // not reach the server.
                Utils.dismissProgressDialog();
                ViewUtils.showToast(activity, "Could not connect to server,Please try again");
            }
        });

    }

    /**
     * Inserts the row on a worker thread, then merges only this row's status into the matching
     * defects, using the same name-to-color rule as getDataFromLocal. The adapter is refreshed and
     * the button state is recomputed. If the list is null or empty the row is still inserted, but
     * the screen is not updated.
     */
    private void submitDataLocal(CheckListresponse model) {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .insertCheckList(model);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (defectList != null && defectList.size()>0) {
                    for (int i = 0; i <= defectList.size() - 1; i++) {
                        String id = defectList.get(i).getDmId();
                        // Every defect whose dmId matches, ignoring case, receives its own new
                        // one-entry status list.
                        if (model.getDefectMarkedId().equalsIgnoreCase(id)) {
                            DefectStatusMaster defectStatusMaster = new DefectStatusMaster();
                            defectStatusMaster.setStatusName(model.getDefectStatus());
                            if (model.getDefectStatus().equalsIgnoreCase("fixed")) {
                                defectStatusMaster.setColorCode("#4daf4a");
                            } else if (model.getDefectStatus().equalsIgnoreCase("cannot fixed")) {
                                defectStatusMaster.setColorCode("#a64942");
                            } else if (model.getDefectStatus().equalsIgnoreCase("defect")) {
                                defectStatusMaster.setColorCode("#7d8b99");
                            }

                            Defectstatus defectstatus = new Defectstatus();
                            defectstatus.setDefectStatusMaster(defectStatusMaster);

                            defectStatus = new ArrayList<>();
                            defectStatus.add(defectstatus);

                            defectList.get(i).setDefectStatus(defectStatus);
                        }
                    }

                    adapter.addAll(defectList);

                    if (defectList != null && defectList.size()>0){

                        for (int i = 0; i <= defectList.size() - 1; i++) {
                            if (defectList.get(i).getDefectStatus() == null || defectList.get(i).getDefectStatus().size() <= 0) {
                                txtEndInspection.setEnabled(false);
                                txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.hint_color));
                                break;
                            } else {
                                txtEndInspection.setEnabled(true);
                                txtEndInspection.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                            }
                        }


                    }
                }
            }
        }
        new SaveTask().execute();
    }

    /**
     * Overwrites status id, status name, notes and files on the row found by inspection id and
     * defect-marked id, then merges the stored rows into the list again.
     */
    private void updateLocalData(CheckListresponse model) {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .updateCheckListStatus(model.getInspectionId(),model.getDefectMarkedId(),model.getDefectStatusId(),model.getDefectStatus(),model.getDefectNotes(),model.getFiles());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // After an update, all stored rows for the inspection are reloaded and merged, not
                // just the row that changed.
                getDataFromLocal();
            }
        }
        new SaveTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    defectImageList = (ArrayList<String>) data.getSerializableExtra("imageUri");
                    // Old thumbnails are removed first, so the row shows only the latest
                    // selection.
                    layout.removeAllViews();

                    if (defectImageList != null && defectImageList.size() > 0) {
                        for (int i = 0; i < defectImageList.size(); i++) {
                            ImageView imageView = new ImageView(this);
                            // LayoutParams sizes are in pixels: each thumbnail is 100 by 120, with
                            // 25 on its left and right.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 120);
                            layoutParams.setMargins(25, 0, 25, 0);
                            // The bitmap comes from func.scaleImage for the image URI and is
                            // center-cropped to fill the view.
                            imageView.setImageBitmap(func.scaleImage(Uri.parse(defectImageList.get(i))));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            layout.addView(imageView, layoutParams);
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
