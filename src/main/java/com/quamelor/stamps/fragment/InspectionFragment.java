/*
 * Lists inspections for one calendar day. On creation it asks for storage and location
 * permissions, labels today's date and fetches inspections from local midnight to the next
 * midnight. The date picker, the host's refresh icon and a granted permission result all call
 * getInspectionList with a new millisecond range, and the reply replaces inspectionList and the
 * adapter contents. Search text filters that same list by inspection name on every edit. Tapping a
 * row opens TeamActivity with that inspection's id.
 */
package com.quamelor.stamps.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quamelor.stamps.ActionBarTitle;
import com.quamelor.stamps.MainHomeActivity;
import com.quamelor.stamps.R;
import com.quamelor.stamps.TeamActivity;
import com.quamelor.stamps.adapter.InspectionDetailsAdapter;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.inspectionResponse.InspectionListResponse;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Constants;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionFragment extends Fragment implements View.OnClickListener, InspectionDetailsAdapter.OnItemClickListener {

    private Activity activity;
    private TextView dateTxt, txtCount, txtNoData;
    private RecyclerView recyclerView;
    /**
     * Created by setCurrentDate and reused in the date picker callback, so setCurrentDate must run
     * before any date is picked; onCreateView ensures this.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Reassigned to the server's list on every successful fetch. filter reads it, so a search
     * always covers the whole last fetched day, not only the rows currently shown.
     */
    private List<Datum> inspectionList = new ArrayList<>();
    private InspectionDetailsAdapter adapter;
    private EditText editTextSearch;
    private Functions func;
    /**
     * Used only to open the picker on today's date each time.
     */
    private int mYear, mMonth, mDay;
    /**
     * Last picked range as millisecond strings. Refresh ignores them and loads today instead.
     */
    private String startDate, endDate;


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inspection,
                container, false);
        activity = getActivity();
        func = new Functions(activity);

        ((ActionBarTitle)getActivity()).setTitle("Stamps");

        // The permission request is asynchronous, so the fetch at the end of this method does not
        // wait for its result.
        PermissionCheck();


        dateTxt = root.findViewById(R.id.txtDay);
        editTextSearch = root.findViewById(R.id.editTextSearch);
        txtCount = root.findViewById(R.id.txt_inspection_count);
        txtNoData = root.findViewById(R.id.txt_no_data);


        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);


        setCurrentDate();

        adapter = new InspectionDetailsAdapter(activity, inspectionList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        ((MainHomeActivity)activity).imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(activity);
                setCurrentDate();
                if (func.isOnline()) {
                    getInspectionList(String.valueOf(getStartOfDayInMillis()), String.valueOf(getEndOfDayInMillis()));
                } else {
                    ViewUtils.showToast(activity, "You are not connected to internet");
                }
            }
        });

        dateTxt.setOnClickListener(this);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deletions. An empty string matches every
                // name, so clearing the box shows the full list again.
                filter(s.toString());
            }
        });

        // Initial load for today. getInspectionList checks connectivity itself, so an offline user
        // only sees a toast.
        getInspectionList(String.valueOf(getStartOfDayInMillis()), String.valueOf(getEndOfDayInMillis()));
        return root;
    }


    private void setCurrentDate() {
        final Calendar c = Calendar.getInstance();
        // The pattern yields weekday, full month name and day of month joined by "-", and the
        // trailing space stays on the last piece.
        dateFormat = new SimpleDateFormat("EEE-MMMM-dd ", Locale.getDefault());
        String currentDate = dateFormat.format(c.getTime());

        if (!currentDate.isEmpty()) {
            // For example, "Mon-March-05 " splits into "Mon", "March" and "05 ", which gives the
            // label "Mon 05 th March".
            String[] data = currentDate.split("-");
            String day = data[0];
            String month = data[1];
            String dayOfMonth = data[2];
            dateTxt.setText(day);
            dateTxt.setText(day + " " + dayOfMonth + "th " + month);
        }

    }


    /**
     * checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). Any non-zero
     * sum of the four results therefore means at least one permission is missing; two denied give
     * -2.
     */
    private void PermissionCheck() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat
                .checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) +

                ContextCompat
                        .checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) +

                ContextCompat
                        .checkSelfPermission(activity, Manifest.permission
                                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // If any of them was refused before, an explanatory alert is shown first and its Okay
            // button sends the request. Otherwise the system dialog is requested directly. Both
            // paths use request code LOCATION_PERMISSION.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                    .READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale
                    (activity, Manifest
                            .permission
                            .WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale
                    (activity, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, Manifest
                            .permission.ACCESS_COARSE_LOCATION)) {

                DisablePermissionCheckAlert("Please Grant All Permissions");
            } else
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, Constants.LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code LOCATION_PERMISSION are handled. An empty result array,
        // which the system gives for a cancelled request, is ignored. When both location entries
        // (indexes 2 and 3, in the order of the request) are granted, the day's list is fetched
        // again.
        if (requestCode == Constants.LOCATION_PERMISSION && grantResults.length > 0) {
            boolean Coarse_Location = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean Fine_Location = grantResults[3] == PackageManager.PERMISSION_GRANTED;

            if (Coarse_Location && Fine_Location) {
                getInspectionList(String.valueOf(getStartOfDayInMillis()), String.valueOf(getEndOfDayInMillis()));
            }
        }
    }

    /**
     * Cancel only closes the alert and leaves permissions as they were.
     */
    private void DisablePermissionCheckAlert(final String Message) {
        ViewUtils.stampsAlert(getActivity(), "", Message, "Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, Constants.LOCATION_PERMISSION);
                dialog.dismiss();
            }
        }, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Case-insensitive substring match on the inspection name; "pump" matches "Main Pump Check".
     * Matches keep the order of inspectionList and are handed to the adapter.
     */
    private void filter(String text) {

        List<Datum> filterdNames = new ArrayList<>();
        for (Datum datum : inspectionList) {
            if (datum.getInspectionName().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(datum);
            }
        }

        adapter.addAll(filterdNames);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance(); // this will use default TimeZone and Locale
        // Zeroing hour, minute, second and millisecond of the current time gives local midnight
        // today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    private long getEndOfDayInMillis() {
        // Adds one calendar day, so the range runs from this midnight to the next, also on a day
        // of 23 or 25 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartOfDayInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Both bounds arrive as decimal strings of epoch milliseconds. The progress dialog appears
     * only when a request is actually sent, and both callbacks dismiss it first.
     */
    private void getInspectionList(String startDateInMillis, String endDateInMillis) {

        if (func.isOnline()) {
            Utils.showProgressDialog(activity);

            InspectionRequest request = new InspectionRequest();
            request.setFromDate(startDateInMillis);
            request.setToDate(endDateInMillis);
            AppController.getInstance().getApiManager().getInspectionList(request).enqueue(new Callback<InspectionListResponse>() {
                @Override
                public void onResponse(Call<InspectionListResponse> call, Response<InspectionListResponse> response) {
                    Utils.dismissProgressDialog();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // The fetched list becomes the search source. The count label and the
                            // no-data text follow its size, and a null list is taken as an empty
                            // one.
                            inspectionList = response.body().getData() != null ? response.body().getData() : new ArrayList<>();
                            adapter.addAll(inspectionList);
                            if (inspectionList != null && inspectionList.size() > 0) {
                                txtCount.setText("Inspections : " + inspectionList.size());
                                txtNoData.setVisibility(View.GONE);
                            } else {
                                txtCount.setText("Inspections : 0");
                                txtNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (response.code() == 400) {
                        try {
                            // The "error" value is read as text and parsed again to reach
                            // "description", which becomes the toast. A body in any other shape
                            // only prints the trace.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorObj = jObjError.getString("error");

                            JSONObject newJson = new JSONObject(errorObj);

                            String Description = newJson.getString("description");
                            ViewUtils.showToast(activity, Description);

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500) {
                        ViewUtils.showToast(activity, "Server Error");
                    } else {
                        // Any status other than 200, 400 or 500 gets this generic message.
                        ViewUtils.showToast(activity, "please try again later");
                    }
                }

                @Override
                public void onFailure(Call<InspectionListResponse> call, Throwable t) {
                    Utils.dismissProgressDialog();
                    // No HTTP reply arrived, so the list already on screen stays as it was.
                    ViewUtils.showToast(activity, "Could not connect to server,Please try again");
                }
            });
        } else {
            ViewUtils.showToast(activity, "You are not connected to internet");
        }

    }

    @Override
    public void onClick(View v) {

        // Only the date label registers this fragment as its click listener, so it is the only
        // view routed here.
        if (v.getId() == R.id.txtDay) {
            datePickerDialog();
        }
    }


    @SuppressLint("SetTextI18n")
    private void datePickerDialog() {
        // The picker opens on today, and setMaxDate below stops a future day being chosen.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        Calendar cal = Calendar.getInstance();
                        // set() leaves milliseconds alone, so clearing to the epoch first makes
                        // the start exactly local midnight of the picked day. monthOfYear is
                        // zero-based, as Calendar expects.
                        cal.setTimeInMillis(0);
                        cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

                        String formattedDate = dateFormat.format(cal.getTime());

                        if (!formattedDate.isEmpty()) {
                            String[] data = formattedDate.split("-");
                            String day = data[0];
                            String month = data[1];
                            String pickedDayOfMonth = data[2];

                            dateTxt.setText(day + " " + pickedDayOfMonth + "th " + month);
                            // The range runs from the picked day's midnight to the next one.
                            startDate = String.valueOf(cal.getTimeInMillis());
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            endDate = String.valueOf(cal.getTimeInMillis());

                            getInspectionList(startDate, endDate);
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    @Override
    public void onItemClick(String inspectionId) {
        // The tapped row's id is passed to TeamActivity under "InspectionId".
        Intent intent = new Intent(activity, TeamActivity.class);
        intent.putExtra("InspectionId", inspectionId);
        startActivity(intent);
    }
}
