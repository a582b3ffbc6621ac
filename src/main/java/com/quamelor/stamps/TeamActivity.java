/*
 * Fetches one inspection by id from the server and, when the reply holds one, fills two
 * containers: one with a team timeline fragment and one with a defect fragment. onCreate sets both
 * section titles, then starts getInspection. The Retrofit callback dismisses the progress dialog
 * on every outcome. On success, showDetails uses only the first item of the reply's data list.
 * Error replies become toasts chosen by status code.
 */
package com.quamelor.stamps;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quamelor.stamps.fragment.DefectFragment;
import com.quamelor.stamps.fragment.TeamFragment;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.inspectionResponse.InspectionListResponse;
import com.quamelor.stamps.model.timelineResponse.Timeline;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the inspection handed in under "InspectionId" and shows its team timeline (TeamFragment,
 * the inspection's current team marked) above its defects (DefectFragment), each under its TITLE.
 */
public class TeamActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous Retrofit callback can show toasts against this screen.
     */
    private Activity activity;
    /**
     * Connectivity check used before any request is sent.
     */
    private Functions func;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        activity = this;
        func = new Functions(activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.txt_team_title)).setText(TeamFragment.TITLE);
        ((TextView) findViewById(R.id.txt_defect_title)).setText(DefectFragment.TITLE);
        getInspection(getIntent().getStringExtra("InspectionId"));
    }

    private void getInspection(String inspectionId) {
        // Offline, nothing is requested and no dialog appears, so both containers stay empty.
        if (!func.isOnline()) {
            ViewUtils.showToast(activity, "You are not connected to internet");
            return;
        }
        // Shown before enqueue; both callback methods dismiss it before anything else.
        Utils.showProgressDialog(activity);
        InspectionRequest request = new InspectionRequest();
        request.setInspectionId(inspectionId);
        AppController.getInstance().getApiManager().getInspectionList(request).enqueue(new Callback<InspectionListResponse>() {
            @Override
            public void onResponse(Call<InspectionListResponse> call, Response<InspectionListResponse> response) {
                Utils.dismissProgressDialog();
                if (response.code() == 200) {
                    // A 200 reply with a missing or empty data list leaves the screen blank and
                    // shows no message.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                        showDetails(response.body().getData().get(0));
                    }
                } else if (response.code() == 400) {
                    try {
                        // The 400 body's "error" value is itself JSON text carrying "description".
                        // For example, {"error":"{\"description\":\"Not found\"}"} toasts Not
                        // found. If either parse fails, only a stack trace is printed and no toast
                        // appears.
                        String error = new JSONObject(response.errorBody().string()).getString("error");
                        ViewUtils.showToast(activity, new JSONObject(error).getString("description"));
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
                Utils.dismissProgressDialog();
                // Reached when no HTTP reply arrives at all, unlike the status-code branches
                // above.
                ViewUtils.showToast(activity, "Could not connect to server,Please try again");
            }
        });
    }

    private void showDetails(Datum inspection) {
        setTitle(inspection.getInspectionName());
        ArrayList<Timeline> timeline = new ArrayList<>();
        // A missing workflow or timeline gives the fragment an empty list instead of null.
        if (inspection.getWorkflow() != null && inspection.getWorkflow().getTimeline() != null) {
            timeline.addAll(inspection.getWorkflow().getTimeline());
        }
        // Without an assigned team, the fragment receives an empty id.
        String currentTeamId = inspection.getCurrentAssignedTeam() != null ? inspection.getCurrentAssignedTeam().getTeamId() : "";
        // Both replaces go in one transaction, so the two fragments appear together. Copying
        // getDefects into a new ArrayList requires that list to be non-null.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.team_container, TeamFragment.newInstance(timeline, currentTeamId))
                .replace(R.id.defect_container, DefectFragment.newInstance(new ArrayList<>(inspection.getDefects())))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item marks each menu selection as handled, not only the home
        // arrow.
        return true;
    }
}
