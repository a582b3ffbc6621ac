/*
 * Shows pending inspections as list rows and, when a row's start control is tapped, sends the user
 * to the pilot screen or the defect list depending on the role stored in the session. Each tap
 * copies that row's mission logs, attachment url and (outside the pilot role) defects into adapter
 * fields, which missionStartApi and the background SaveTask read later when they build the intent.
 * If the inspection already has mission logs, the last log's mission id is forwarded at once.
 * Otherwise a mission is started on the server when online, or the start time is saved locally
 * when offline, and navigation follows. The instruction control opens a dialog listing the pilot
 * instructions.
 */
package com.quamelor.stamps.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamelor.stamps.DefectListActivity;
import com.quamelor.stamps.PilotActivity;
import com.quamelor.stamps.R;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.model.inspectionResponse.MissionLog;
import com.quamelor.stamps.model.inspectionStart.InspectionStartResponse;
import com.quamelor.stamps.requestModel.MissionStartRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.MyViewHolder> {

    private Activity activity;
    private List<Datum> inspectionList;
    /**
     * Both lists start empty and are replaced on each start tap, so they always hold the most
     * recently tapped row's data when the asynchronous code reads them.
     */
    private List<Defect> defectsList = new ArrayList<>();
    private List<MissionLog> logList = new ArrayList<>();
    private String missionId;
    private String attachmentUrl;
    private String userRole;
    private Functions func;

    public PendingAdapter(Activity activity, List<Datum> inspectionList) {
        this.activity = activity;
        this.inspectionList = inspectionList;
        func = new Functions(activity);
        // The role is read once here with an empty default, so a role change in the session is not
        // seen until a new adapter is built.
        userRole = SessionManager.get(this.activity,
                "roleName", "");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvInspectionName,tvInspectionDate,tvInstruction, tvStart;

        public MyViewHolder(View view) {
            super(view);
            tvInspectionName = view.findViewById(R.id.tv_inspec_name);
            tvInspectionDate = view.findViewById(R.id.tv_inspec_date);
            tvInstruction = view.findViewById(R.id.txtInstruction);
            tvStart = view.findViewById(R.id.txtStart);
        }
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row; later changes to that
     * list show after the next notify.
     */
    public void addAll(List<Datum> listItems) {
        inspectionList = listItems;
        notifyDataSetChanged();
    }

    @Override
    public PendingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pending_adapter, parent, false);

        return new PendingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PendingAdapter.MyViewHolder holder, int position) {
        Datum inspectionModel = inspectionList.get(position);
        holder.tvInspectionName.setText(inspectionModel.getInspectionName());
        holder.tvInspectionDate.setText(Utils.formatInspectionDate(inspectionModel.getCreatedAt()));

        // Each view is tagged with the row's own Datum so the click listeners act on the item
        // currently bound, even after the holder is recycled for another position.
        holder.tvInstruction.setTag(inspectionModel);
        holder.tvStart.setTag(inspectionModel);

        holder.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Datum dModel = (Datum) view.getTag();
                logList = dModel.getMissionLogs();
                // A missing attachment becomes an empty string, so the pilot screen always
                // receives a non-null attachment extra.
                attachmentUrl = dModel.getAttachments()!=null ? dModel.getAttachments().getUrl():"";
                if (userRole != null && userRole.equalsIgnoreCase("Pilot")) {

                    if (logList != null && logList.size() > 0) {
                        // The newest log is taken to be the last one; with logs [A, B], B's
                        // mission id is forwarded.
                        missionId = logList.get(logList.size() - 1).getMissionId();
                        Intent intent = new Intent(activity, PilotActivity.class);
                        intent.putExtra("inspectionId", dModel.getInspectionId());
                        intent.putExtra("missionId", missionId);
                        intent.putExtra("attachment", attachmentUrl);
                        activity.startActivity(intent);

                    } else {
                        // No mission exists yet for this inspection, so one is started before the
                        // pilot screen opens.
                        missionStartApi(dModel);
                    }
                } else {
                    // Only this branch assigns defectsList, and missionStartApi's engineer path
                    // then copies that list into the intent.
                    defectsList = dModel.getDefects();
                    if (defectsList != null && defectsList.size() > 0) {
                        if (logList != null && logList.size() > 0) {
                            // This local value shadows the field, so the field keeps whatever an
                            // earlier tap or missionStartApi left in it.
                            String missionId = logList.get(logList.size() - 1).getMissionId();
                            // The defects are copied into an ArrayList because
                            // putParcelableArrayListExtra takes only that type.
                            ArrayList<? extends Parcelable> defectListValue = new ArrayList<>(defectsList);
                            Intent intent = new Intent(activity, DefectListActivity.class);
                            intent.putParcelableArrayListExtra("defectsValue", defectListValue);
                            intent.putExtra("siteName",dModel.getInspectionName());
                            intent.putExtra("inspectionId", dModel.getInspectionId());
                            intent.putExtra("missionId", missionId);
                            activity.startActivity(intent);

                        } else {
                            missionStartApi(dModel);
                        }

                    } else {
                        // With no defects, nothing is started and no screen opens; only a toast is
                        // shown.
                        ViewUtils.showToast(activity, "Inspection doesn't contain defects");

                    }
                }

            }

        });

        holder.tvInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Datum dModel = (Datum) view.getTag();
                // The dialog opens only when instructions exist; its item callback is empty, so
                // the rows are for reading only and Close just dismisses it.
                if(dModel!=null && dModel.getPilotInstruction()!=null) {
                    new MaterialDialog.Builder(activity)
                            .title("Instructions")
                            .items(dModel.getPilotInstruction())
                            .itemsColor(activity.getResources().getColor(R.color.black))
                            .titleGravity(GravityEnum.CENTER)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                }
                            })
                            .negativeText("Close")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Starts a mission for the inspection and then opens the screen for the user's role. Online,
     * the server returns the mission id; offline, only the start time is stored and no mission
     * id is forwarded.
     */
    private void missionStartApi(Datum dModel) {

        // The start time is epoch milliseconds as a string, and the same value is used whether it
        // is sent to the server or stored offline.
        String startTIme = String.valueOf(System.currentTimeMillis());
        if (func.isOnline()) {
            Utils.showProgressDialog(activity);
            MissionStartRequest missionStartRequest = new MissionStartRequest();
            missionStartRequest.setInspection(dModel.getInspectionId());
            missionStartRequest.setStartTime(startTIme);
            Call<InspectionStartResponse> apiResponse = AppController.getInstance().getApiManager().missionStart(missionStartRequest);
            apiResponse.enqueue(new Callback<InspectionStartResponse>() {
                @Override
                public void onResponse(Call<InspectionStartResponse> call, Response<InspectionStartResponse> response) {
                    // The progress dialog is dismissed before any status is checked, so it closes
                    // on every response code.
                    Utils.dismissProgressDialog();
                    if (response.code() == 200) {
                        // A 200 with an empty body closes the progress dialog and does nothing
                        // else.
                        if (response.body() != null) {
                            String missionId = response.body().getData().getMissionId();
                            // Routing here tests for "Engineer", while the tap handler tests for
                            // "Pilot"; any other role opens the pilot screen from this point.
                            if (userRole != null && userRole.equalsIgnoreCase("Engineer")) {
                                ArrayList<? extends Parcelable> defectListValue = new ArrayList<>(defectsList);
                                Intent intent = new Intent(activity, DefectListActivity.class);
                                intent.putParcelableArrayListExtra("defectsValue", defectListValue);
                                intent.putExtra("siteName",dModel.getInspectionName());
                                intent.putExtra("inspectionId", dModel.getInspectionId());
                                intent.putExtra("missionId", missionId);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, PilotActivity.class);
                                intent.putExtra("inspectionId", dModel.getInspectionId());
                                intent.putExtra("missionId", missionId);
                                intent.putExtra("attachment", attachmentUrl);
                                activity.startActivity(intent);
                            }

                        }
                    } else if (response.code() == 400) {
                        try {
                            // A 400 body is expected to hold an "error" field that is itself JSON
                            // text with a "description", for example
                            // {"error":"{\"description\":\"Busy\"}"} shows Busy. Parse or read
                            // failures are only printed and no toast appears.
                            JSONObject resObj = new JSONObject(response.errorBody().string());
                            String message = resObj.getString("error");
                            JSONObject resObj1 = new JSONObject(message);
                            String messageq = resObj1.getString("description");
                            ViewUtils.showToast(activity, messageq);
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
                public void onFailure(Call<InspectionStartResponse> call, Throwable t) {
                    // A network failure also closes the progress dialog before the toast, so the
                    // screen is never left blocked.
                    Utils.dismissProgressDialog();
                    t.printStackTrace();
                    ViewUtils.showToast(activity, "Could not connect to server,Please try again");
                }
            });
        } else {
            // Offline path: the start time is queued in the local database instead of calling the
            // server, and no mission exists yet.
            missionId = null;
            InspectionStartTime inspectionModel = new InspectionStartTime();
            inspectionModel.setInspectionId(dModel.getInspectionId());
            inspectionModel.setStartTime(startTIme);
            // Navigation is left to the task's completion step, so the screen opens only after the
            // start time has been inserted.
            storeStartTimeDb(inspectionModel, dModel.getInspectionId(), dModel.getInspectionName());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void storeStartTimeDb(InspectionStartTime inspectionModel, String inspectionId, String inspectionName) {
        // The insert runs in doInBackground off the main thread, and onPostExecute runs on the
        // main thread afterwards, where starting an activity is allowed.
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                //adding to database
                DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao().insertStartTime(inspectionModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The role test matches the online path, so offline engineers also reach the
                // defect list, with the defects taken from the field at this moment.
                if (userRole != null && userRole.equalsIgnoreCase("Engineer")) {
                    ArrayList<? extends Parcelable> defectListValue = new ArrayList<>(defectsList);
                    Intent intent = new Intent(activity, DefectListActivity.class);
                    intent.putParcelableArrayListExtra("defectsValue", defectListValue);
                    intent.putExtra("siteName",inspectionName);
                    intent.putExtra("inspectionId", inspectionId);
                    // missionId is null, since no mission was created offline.
                    intent.putExtra("missionId", missionId);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, PilotActivity.class);
                    intent.putExtra("inspectionId", inspectionId);
                    intent.putExtra("missionId", missionId);
                    intent.putExtra("attachment", attachmentUrl);
                    activity.startActivity(intent);
                }
            }
        }

        SaveTask st = new SaveTask();
        st.execute();


    }

    @Override
    public int getItemCount() {
        // inspectionList must not be null, whether it comes from the constructor or from addAll.
        return inspectionList.size();
    }

}
