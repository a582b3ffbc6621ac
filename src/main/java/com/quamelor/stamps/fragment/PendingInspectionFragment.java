/*
 * Shows inspections the server reports as pending, and fetches them again every time the fragment
 * resumes. Online, it asks for the list with status "pending", stores a non-empty result in
 * SessionManager under "pref_pending_inspection" and hands it to the adapter. Offline, it reads
 * that stored list back, so the last non-empty list stays viewable without a connection. Errors
 * and failures only produce toasts.
 */
package com.quamelor.stamps.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.ActionBarTitle;
import com.quamelor.stamps.R;
import com.quamelor.stamps.adapter.PendingAdapter;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.inspectionResponse.InspectionListResponse;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingInspectionFragment extends Fragment {

    private Activity activity;
    private PendingAdapter adapter;
    private Functions func;
    private TextView txtNoData;

    /**
     * Starts empty so the adapter can be built before any data arrives. It is reassigned from the
     * reply or the cache on each resume.
     */
    private List<Datum> inspectionList = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pending, container, false);
        activity = getActivity();
        ((ActionBarTitle)getActivity()).setTitle("Pending Inspection");
        func = new Functions(activity);

        txtNoData = root.findViewById(R.id.txt_no_data);
        RecyclerView recyclerView = root.findViewById(R.id.rvPending);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Built here around the empty list and filled later through addAll. That happens in
        // getPendingInspectionApi, which onResume calls after this view exists.
        adapter = new PendingAdapter(activity, inspectionList);
        recyclerView.setAdapter(adapter);

        return root;
    }

    private void getPendingInspectionApi(){
        if(func.isOnline()){
            InspectionRequest request = new InspectionRequest();
            // Only the status is set here; no from or to date is given, unlike the day-based
            // inspection list.
            request.setStatus("pending");
            AppController.getInstance().getApiManager().getInspectionList(request).enqueue(new Callback<InspectionListResponse>() {
                @Override
                public void onResponse(Call<InspectionListResponse> call, Response<InspectionListResponse> response) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            inspectionList = response.body().getData();
                            // The cache is written only for a non-empty list. An empty reply empties
                            // the rows and shows the no-data text but leaves the previously stored
                            // list in place for offline use.
                            if (inspectionList != null && inspectionList.size() > 0) {
                                SessionManager.setPendingInspection(activity, "pref_pending_inspection", inspectionList);
                                txtNoData.setVisibility(View.GONE);
                                adapter.addAll(inspectionList);
                            } else {
                                adapter.addAll(new ArrayList<>());
                                txtNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else if (response.code() == 400) {
                        try {
                            // The "error" value is read as text and reparsed to reach
                            // "description" for the toast. A body in any other shape only prints
                            // the trace.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorObj = jObjError.getString("error");

                            JSONObject newJson = new JSONObject(errorObj);

                            String Description = newJson.getString("description");
                            ViewUtils.showToast(activity,Description);

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500) {
                        ViewUtils.showToast(activity, "Server Error");
                    }
                    else{
                        ViewUtils.showToast(activity, "please try again later");
                    }
                }

                @Override
                public void onFailure(Call<InspectionListResponse> call, Throwable t) {
                    // No progress dialog is used on this screen. A failure only logs and shows a
                    // toast, and the rows already shown stay as they were.
                    t.printStackTrace();
                    ViewUtils.showToast(activity, "Could not connect to server,Please try again");
                }
            });
        }
        else{
            // Offline: fall back to the last cached pending list
            inspectionList = SessionManager.getPendingInspection(activity,"pref_pending_inspection");
            // A missing or empty cache shows the no-data text. The offline toast below appears in
            // either case.
            if(inspectionList != null && inspectionList.size() > 0){
                adapter.addAll(inspectionList);
                txtNoData.setVisibility(View.GONE);
            }
            else{
                adapter.addAll(new ArrayList<>());
                txtNoData.setVisibility(View.VISIBLE);
            }
            ViewUtils.showToast(activity,"You are not connected to internet");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView reloads the list every time the user returns
        // to this screen. By then txtNoData and the adapter already exist.
        getPendingInspectionApi();
    }
}
