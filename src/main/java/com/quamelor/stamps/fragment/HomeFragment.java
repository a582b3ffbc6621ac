/*
 * Runs the home screen: it shows the signed-in user, today's date, the local weather and a map,
 * and lets the user pick one of today's inspections and then start it or report an issue against
 * it. When online, Retrofit calls load today's inspections, the defect statuses and the issue
 * list, and each result is cached in SessionManager. When offline, the screen falls back to the
 * cached inspection list and saves mission start times in the local database reached through
 * DatabaseClient. Picking an inspection in locationListMethod fills the shared fields that the
 * Start and Report handlers read later (inspectionId, inspectionName, defectsList, logList,
 * attachmentUrl and the coordinates). Those handlers treat a non-empty txtLocation as proof that a
 * pick has been made. The host MainHomeActivity owns the location engine and calls back into
 * getLocation and getLocationDummy once initFusedLocation has prepared the map.
 */
package com.quamelor.stamps.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quamelor.stamps.ActionBarTitle;
import com.quamelor.stamps.DefectListActivity;
import com.quamelor.stamps.MainHomeActivity;
import com.quamelor.stamps.PilotActivity;
import com.quamelor.stamps.R;
import com.quamelor.stamps.ReportIssueActivity;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.model.InspectionStartTime;
import com.quamelor.stamps.model.ReportIssueModel;
import com.quamelor.stamps.model.Weather;
import com.quamelor.stamps.model.defectStatusResponse.DefectStatusResponse;
import com.quamelor.stamps.model.inspectionResponse.Datum;
import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.model.inspectionResponse.InspectionListResponse;
import com.quamelor.stamps.model.inspectionResponse.MissionLog;
import com.quamelor.stamps.model.inspectionStart.InspectionStartResponse;
import com.quamelor.stamps.model.issueListResponse.IssueListDatum;
import com.quamelor.stamps.model.issueListResponse.IssueListResponse;
import com.quamelor.stamps.requestModel.InspectionRequest;
import com.quamelor.stamps.requestModel.MissionStartRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.service.JSONWeatherParser;
import com.quamelor.stamps.service.WeatherHttpClient;
import com.quamelor.stamps.utils.Constants;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a MainHomeActivity that also implements ActionBarTitle, because the
 * code casts getActivity() and context to both types; any other host throws ClassCastException
 * during onCreateView.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds at most one entry, the pilot instruction of the selected inspection. It is cleared and
     * refilled on every pick and is the only source for the Instructions dialog.
     */
    private ArrayList<String> towerList = new ArrayList<>();
    /**
     * Today's inspections, taken from the server or from the SessionManager cache under
     * "pref_inspection_list". Its size is what the remaining-count text shows, and list positions
     * map one to one to the rows of the Choose Inspection dialog.
     */
    private List<Datum> inspectionList = new ArrayList<>();
    /**
     * Defects of the selected inspection. A non-pilot can start a mission only when this list is
     * non-empty, and it is copied into an ArrayList extra for DefectListActivity.
     */
    private List<Defect> defectsList = new ArrayList<>();
    /**
     * Filled once per view creation by getDefectStatus and written to the "pref_defect_status"
     * cache; nothing else in this class reads it.
     */
    private List<com.quamelor.stamps.model.defectStatusResponse.Status> defectStatusList = new ArrayList<>();
    private List<IssueListDatum> issueList = new ArrayList<>();
    /**
     * Issue reports already stored in the local database. It is reloaded on every Report tap and
     * used to block a second report for the same inspection.
     */
    private List<ReportIssueModel> issueListLocal = new ArrayList<>();
    /**
     * Mission logs of the selected inspection. If the last entry has a null end time, a mission is
     * still open and gets resumed instead of a new one being started.
     */
    private List<MissionLog> logList = new ArrayList<>();
    /**
     * The activity captured in onCreateView. Every callback, AsyncTask and dialog below uses it as
     * its Context, including network callbacks that may arrive later.
     */
    private Activity context;
    private LinearLayout dateLayout;
    private TextView txtTower, txtLocation, txtStart, txtReport, dateTxt, dayTxt, weatherTxt, weatherConditionTxt, userNameTxt, userRoleTxt, remainingTxt, txtPending;
    private ImageView expand;
    private ConstraintLayout content;
    private Functions func;
    private AppCompatImageView imgProfile;
    private String userName, userRole, strRemainingTowers;
    /**
     * The date pattern is kept as a field but is only used once, to build the day and date labels
     * in onCreateView.
     */
    private SimpleDateFormat dateFormat;
    private MapView mapView;
    /**
     * Coordinates of the selected inspection, parsed from its string fields. They stay 0.0 until a
     * pick is made and are passed to ReportIssueActivity.
     */
    private double latitude, longitude;
    /**
     * Assigned in onMapReady inside initFusedLocation and null before that. getLocation and
     * getLocationDummy dereference it, so the map must be ready before they run;
     * locationListMethod pins nothing without it.
     */
    private MapboxMap mapboxMapNew;
    /**
     * True while the content panel is shown. expand flips it on every tap, so the next tap runs
     * the opposite animation.
     */
    private boolean isButtonState = true;


    /**
     * Builds the view, fills the user header from the session, starts the permission and map flow,
     * wires the click handlers and, when online, fetches defect statuses and issues. The
     * inspection list itself is loaded in onResume, which always runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Captured once so later callbacks do not depend on getActivity(), which returns null
        // after the fragment detaches.
        context = getActivity();
        func = new Functions(context);
        ((ActionBarTitle) getActivity()).setTitle("Stamps");
        content = view.findViewById(R.id.content);
        txtTower = view.findViewById(R.id.txtTower);
        txtLocation = view.findViewById(R.id.txtLocation);
        txtStart = view.findViewById(R.id.txtStart);
        txtReport = view.findViewById(R.id.txtReport);
        expand = view.findViewById(R.id.expand);
        mapView = view.findViewById(R.id.mapView);
        // MapView needs the lifecycle calls forwarded to it, and onCreate must come before
        // getMapAsync is used in initFusedLocation.
        mapView.onCreate(savedInstanceState);
        weatherTxt = view.findViewById(R.id.weatherTxt);
        weatherConditionTxt = view.findViewById(R.id.weatherConditionTxt);
        userNameTxt = view.findViewById(R.id.txt_user_name);
        userRoleTxt = view.findViewById(R.id.txt_user_role);
        remainingTxt = view.findViewById(R.id.txt_remaining);
        imgProfile = view.findViewById(R.id.img_user_profile);
        dateLayout = view.findViewById(R.id.date_layout);
        dayTxt = view.findViewById(R.id.txtDay);
        dateTxt = view.findViewById(R.id.txtDate);
        txtPending = view.findViewById(R.id.txtPending);
        // Session reads default to "", so the header shows blank text instead of failing when
        // nothing was saved at login.
        userName = SessionManager.get(getActivity(), "userName", "");
        userRole = SessionManager.get(getActivity(), "roleName", "");
        strRemainingTowers = SessionManager.get(getActivity(), "remaining_towers", "");
        String profilePicture = SessionManager.get(getActivity(), "profilePicture", "");
        userNameTxt.setText(userName);
        userRoleTxt.setText(userRole);
        remainingTxt.setText(strRemainingTowers);
        // The stored picture is a path relative to AppController's image domain. Glide fetches the
        // joined URL and crops it to a circle; with no picture, the bundled user icon is shown.
        if ((profilePicture != null) && (!profilePicture.isEmpty())) {
            Glide.with(this).load(AppController.getInstance().getImageDomain() + profilePicture)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgProfile);
        } else {
            imgProfile.setImageResource(R.drawable.ic_user);
        }
        Calendar calendar = Calendar.getInstance();
        // For example, "Mon-Jan-5" splits on "-" into "Mon", "Jan" and "5".
        dateFormat = new SimpleDateFormat("EEE-MMM-d", Locale.getDefault());
        String strDate = dateFormat.format(calendar.getTime());
        if (!strDate.isEmpty()) {
            String[] splitDate = strDate.split("-");
            String strDayOfWeek = splitDate[0];
            String strMonth = splitDate[1];
            String strDate1 = splitDate[2];
            dayTxt.setText(strDayOfWeek);
            // The label is built from the day-of-month piece, its ordinal suffix and the month
            // piece, in that order: 1st, 2nd, 3rd, 11th, 22nd.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String suffix = day % 10 == 1 && day != 11 ? "st" : day % 10 == 2 && day != 12 ? "nd"
                    : day % 10 == 3 && day != 13 ? "rd" : "th";
            dateTxt.setText(strDate1 + suffix + " " + strMonth);
        }
        // Runs before the listeners are attached. When all four permissions are already granted it
        // sets up the map at once; otherwise the map waits for the permission result.
        PermissionCheck();
        dateLayout.setOnClickListener(this);
        txtLocation.setOnClickListener(this);
        txtTower.setOnClickListener(this);
        expand.setOnClickListener(this);
        txtStart.setOnClickListener(this);
        txtReport.setOnClickListener(this);
        txtPending.setOnClickListener(this);
        ((MainHomeActivity) context).imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (func.isOnline()) {
                    getInspectionList(String.valueOf(getStartOfDayInMillis()), String.valueOf(getEndOfDayInMillis()));
                    initFusedLocation();
                    txtLocation.setText("");

                } else {
                    // Offline path: the cached list replaces inspectionList, so the pick dialog
                    // still works, and the count falls to "0" when no cache exists.
                    inspectionList = SessionManager.getInspectionDetails(context, "pref_inspection_list");
                    if (inspectionList != null && inspectionList.size() > 0) {
                        remainingTxt.setText(String.valueOf(inspectionList.size()));
                    } else {
                        remainingTxt.setText("0");
                    }
                    ViewUtils.showToast(context, "You are not connected to internet");
                }

            }
        });
        // Defect statuses and issues are fetched only here, once per view creation and only when
        // online; refresh and onResume do not repeat these calls.
        if (func.isOnline()) {
            getDefectStatus();
            getIssuesList();
        }
        return view;
    }

    /**
     * One handler for every clickable view in the layout, dispatched on the view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtPending:
                // Hides the host's refresh icon before swapping in the pending list, because that
                // icon is wired to this fragment. The transaction goes on the back stack so Back
                // returns to this screen.
                if (getFragmentManager() != null) {
                    ((MainHomeActivity) context).imgRefresh.setVisibility(View.GONE);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    PendingInspectionFragment pendingInspectionFragment = new PendingInspectionFragment();
                    transaction.replace(R.id.content_frame, pendingInspectionFragment);
                    transaction.addToBackStack(PendingInspectionFragment.class.getName());
                    transaction.commit();
                }
                break;

            case R.id.txtLocation:
                locationListMethod(inspectionList);
                break;

            case R.id.txtTower:
                viewInstructions(towerList);
                break;
            case R.id.expand:
                expand();
                break;
            // Start requires a pick. Pilots may start whether or not there are defects; every
            // other role needs at least one defect. For both, the latest mission log decides the
            // next step. For example, logs [A with end time, B with null end] resume mission B;
            // logs [A with end time] report the inspection as completed; no logs start a new
            // mission.
            case R.id.txtStart:
                if (txtLocation.getText().toString().isEmpty()) {
                    ViewUtils.showToast(context, "Please Select inspection");
                } else {
                    if (userRole != null && userRole.equalsIgnoreCase("Pilot")) {
                        if (logList != null && logList.size() > 0) {
                            if ((logList.get(logList.size() - 1).getEndTime()) == null) {
                                // Written to the field, not a local variable, so the value stays
                                // for the rest of the fragment's lifetime.
                                missionId = logList.get(logList.size() - 1).getMissionId();
                                checkInspectionEnd(inspectionId, missionId);
                            } else {
                                ViewUtils.showToast(context, "Inspection has been completed");
                            }
                        } else {
                            missionStartApi();
                        }
                    } else {
                        if (defectsList != null && defectsList.size() > 0) {
                            if (logList != null && logList.size() > 0) {
                                if ((logList.get(logList.size() - 1).getEndTime()) == null) {
                                    missionId = logList.get(logList.size() - 1).getMissionId();
                                    checkInspectionEnd(inspectionId, missionId);
                                } else {
                                    ViewUtils.showToast(context, "Inspection has been completed");
                                }
                            } else {
                                missionStartApi();
                            }
                        } else {
                            ViewUtils.showToast(context, "Inspection doesn't contain defects");
                        }
                    }
                }
                break;
            // Report also requires a pick, then checks the local database for an earlier report on
            // this inspection before opening the report screen.
            case R.id.txtReport:
                if (txtLocation.getText().toString().isEmpty()) {
                    ViewUtils.showToast(context, "Please Select inspection");
                } else {
                    getIssueListFromDb();
                }
                break;
            default:
                break;
        }
    }

    /**
     * End records for one inspection, written on the background thread in checkInspectionEnd and
     * read on the main thread in onPostExecute.
     */
    private List<InspectionEndTime> inspectionEndList = new ArrayList<>();
    /**
     * Set by the selection dialog. missionId is also overwritten by the Start handler when an open
     * mission is resumed.
     */
    private String inspectionName, inspectionId, missionId, attachmentUrl;

    /**
     * Looks up the locally stored end records for inspectionId on a pool thread, then on the main
     * thread decides whether to show the completion toast or open the next screen. Pilots go to
     * PilotActivity with the attachment URL; everyone else goes to DefectListActivity with the
     * defect list and site name. missionIds is the id of the open mission being resumed.
     */
    private void checkInspectionEnd(final String inspectionId, final String missionIds) {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                inspectionEndList = DatabaseClient
                        .getInstance(context)
                        .getAppDatabase()
                        .taskDao()
                        .getInspection(inspectionId);
                return null;
            }

            @Override
            protected void onPostExecute(Void avoid) {
                super.onPostExecute(avoid);
                // With no stored end records, the next screen opens directly. Otherwise each
                // record is checked in turn: one whose id matches inspectionId (case-insensitive)
                // shows the completion toast, and any other record opens the next screen.
                if (inspectionEndList != null && inspectionEndList.size() > 0) {
                    for (int i = 0; i <= (inspectionEndList.size() - 1); i++) {
                        if (!inspectionId.isEmpty() && (inspectionId.equalsIgnoreCase(inspectionEndList.get(i).getInspectionId()))) {
                            ViewUtils.showToast(context, "Inspection has been completed");
                        } else {
                            if (userRole != null && userRole.equalsIgnoreCase("Pilot")) {
                                Intent intent = new Intent(context, PilotActivity.class);
                                intent.putExtra("inspectionId", inspectionId);
                                intent.putExtra("missionId", missionIds);
                                intent.putExtra("attachment", attachmentUrl);
                                startActivity(intent);
                            } else {
                                // A new ArrayList is built because putParcelableArrayListExtra
                                // accepts only an ArrayList, while defectsList is typed as a List
                                // from the model.
                                ArrayList<Defect> myList = new ArrayList<Defect>(defectsList);
                                Intent defectLogIntent = new Intent(context, DefectListActivity.class);
                                defectLogIntent.putParcelableArrayListExtra("defectsValue", myList);
                                defectLogIntent.putExtra("siteName", inspectionName);
                                defectLogIntent.putExtra("inspectionId", inspectionId);
                                defectLogIntent.putExtra("missionId", missionIds);
                                startActivity(defectLogIntent);
                            }
                        }

                    }
                } else {
                    if (userRole != null && userRole.equalsIgnoreCase("Pilot")) {
                        Intent intent = new Intent(context, PilotActivity.class);
                        intent.putExtra("inspectionId", inspectionId);
                        intent.putExtra("missionId", missionIds);
                        intent.putExtra("attachment", attachmentUrl);
                        startActivity(intent);
                    } else {
                        ArrayList<Defect> myList = new ArrayList<Defect>(defectsList);
                        Intent defectLogIntent = new Intent(context, DefectListActivity.class);
                        defectLogIntent.putParcelableArrayListExtra("defectsValue", myList);
                        defectLogIntent.putExtra("siteName", inspectionName);
                        defectLogIntent.putExtra("inspectionId", inspectionId);
                        defectLogIntent.putExtra("missionId", missionIds);
                        startActivity(defectLogIntent);
                    }
                }

            }
        }
        SaveTask st = new SaveTask();
        // THREAD_POOL_EXECUTOR lets this query run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads every issue report saved locally, then on the main thread either shows the "already
     * reported" toast for a record matching inspectionId or opens ReportIssueActivity. The report
     * screen receives the selected inspection's name, id and coordinates.
     */
    private void getIssueListFromDb() {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                issueListLocal = DatabaseClient
                        .getInstance(context)
                        .getAppDatabase()
                        .taskDao()
                        .getIssueList();
                return null;
            }

            @Override
            protected void onPostExecute(Void avoid) {
                super.onPostExecute(avoid);
                // An empty or null result opens the report screen straight away; otherwise each
                // stored report is compared with inspectionId, case-insensitively: a match shows
                // the toast, and the screen opens once when the last report does not match either.
                if (issueListLocal != null && issueListLocal.size() > 0) {
                    for (int i = 0; i <= (issueListLocal.size() - 1); i++) {
                        if (!inspectionId.isEmpty() && (inspectionId.equalsIgnoreCase(issueListLocal.get(i).getInspectionId()))) {
                            ViewUtils.showToast(context, "Inspection already reported");
                            break;
                        } else if (i == issueListLocal.size() - 1) {
                            Intent intent = new Intent(context, ReportIssueActivity.class);
                            intent.putExtra("sTowerName", txtLocation.getText().toString());
                            intent.putExtra("inspectionId", inspectionId);
                            intent.putExtra("sLatitude", latitude);
                            intent.putExtra("sLongitude", longitude);
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, ReportIssueActivity.class);
                    intent.putExtra("sTowerName", txtLocation.getText().toString());
                    intent.putExtra("inspectionId", inspectionId);
                    intent.putExtra("sLatitude", latitude);
                    intent.putExtra("sLongitude", longitude);
                    startActivity(intent);
                }

            }
        }
        SaveTask st = new SaveTask();
        st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts a mission for the selected inspection. The start time is taken once, as an
     * epoch-millisecond string, before the online check, so both the server request and the
     * offline record carry the same instant.
     */
    private void missionStartApi() {
        final String strTime = String.valueOf(System.currentTimeMillis());
        if (func.isOnline()) {
            Utils.showProgressDialog(context);
            MissionStartRequest request = new MissionStartRequest();
            request.setInspection(inspectionId);
            request.setStartTime(strTime);
            // Online path: the server returns the new mission id, and that id, not the missionId
            // field, is passed to the next screen.
            AppController.getInstance().getApiManager().missionStart(request).enqueue(new Callback<InspectionStartResponse>() {
                @Override
                public void onResponse(@NotNull Call<InspectionStartResponse> call, @NotNull Response<InspectionStartResponse> response) {
                    Utils.dismissProgressDialog();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String missionId = response.body().getData().getMissionId();
                            // Only the role "Engineer" goes to the defect list; every other role,
                            // including an empty one, opens PilotActivity.
                            if (userRole != null && userRole.equalsIgnoreCase("Engineer")) {
                                ArrayList<Defect> myList = new ArrayList<Defect>(defectsList);
                                Intent defectLogIntent = new Intent(context, DefectListActivity.class);
                                defectLogIntent.putParcelableArrayListExtra("defectsValue", myList);
                                defectLogIntent.putExtra("siteName", inspectionName);
                                defectLogIntent.putExtra("inspectionId", inspectionId);
                                defectLogIntent.putExtra("missionId", missionId);
                                startActivity(defectLogIntent);
                            } else {
                                Intent intent = new Intent(context, PilotActivity.class);
                                intent.putExtra("inspectionId", inspectionId);
                                intent.putExtra("missionId", missionId);
                                intent.putExtra("attachment", attachmentUrl);
                                startActivity(intent);
                            }
                        }
                    } else if (response.code() == 400) {
                        // The "error" value is read as text and parsed a second time, which works
                        // whether the server sends it as a nested object or as a JSON string; only
                        // its "description" is shown.
                        try {
                            String error = new JSONObject(response.errorBody().string()).getString("error");
                            String sDescription = new JSONObject(error).getString("description");
                            ViewUtils.showToast(context, sDescription);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500) {
                        ViewUtils.showToast(context, "Server Error");
                    } else {
                        ViewUtils.showToast(context, "please try again later");
                    }
                }

                @Override
                public void onFailure(@NotNull Call<InspectionStartResponse> call, @NotNull Throwable t) {
                    Utils.dismissProgressDialog();
                    t.printStackTrace();
                    ViewUtils.showToast(context, "Could not connect to server,Please try again");
                }
            });
        } else {
            // Offline path: no server mission id exists, so the start is saved locally and
            // storeStartTimeDb forwards no mission id.
            missionId = null;
            InspectionStartTime startTime = new InspectionStartTime();
            startTime.setInspectionId(inspectionId);
            startTime.setStartTime(strTime);
            storeStartTimeDb(startTime);
        }

    }

    /**
     * Inserts the offline start record on a background thread, then navigates with the same role
     * split as the online path once the insert has finished.
     */
    private void storeStartTimeDb(final InspectionStartTime model) {
        class SaveTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                DatabaseClient
                        .getInstance(context)
                        .getAppDatabase()
                        .taskDao()
                        .insertStartTime(model);
                return null;
            }

            @Override
            protected void onPostExecute(Void avoid) {
                super.onPostExecute(avoid);
                if (userRole != null && userRole.equalsIgnoreCase("Engineer")) {
                    ArrayList<Defect> myList = new ArrayList<Defect>(defectsList);
                    Intent defectLogIntent = new Intent(context, DefectListActivity.class);
                    defectLogIntent.putParcelableArrayListExtra("defectsValue", myList);
                    defectLogIntent.putExtra("siteName", inspectionName);
                    defectLogIntent.putExtra("inspectionId", inspectionId);
                    defectLogIntent.putExtra("missionId", missionId);
                    startActivity(defectLogIntent);
                } else {
                    Intent intent = new Intent(context, PilotActivity.class);
                    intent.putExtra("inspectionId", inspectionId);
                    intent.putExtra("missionId", missionId);
                    intent.putExtra("attachment", attachmentUrl);
                    startActivity(intent);
                }
            }
        }
        SaveTask st = new SaveTask();
        // Unlike the other tasks here, this one uses plain execute(), so it runs on the shared
        // serial AsyncTask executor.
        st.execute();
    }


    /**
     * Fetches and parses current weather for a "lat,lon" query on a background thread and writes
     * the result into the weather labels.
     */
    private class JSONWeatherTask extends AsyncTask<String, Void, Weather> {
        @Override
        protected Weather doInBackground(String... params) {
            Weather weather = new Weather();
            String data = (new WeatherHttpClient()).getWeatherData(params[0]);
            // An empty response or a JSON parse failure returns null, which onPostExecute turns
            // into the failure toast and blank labels.
            if (!TextUtils.isEmpty(data)) {
                try {
                    weather = JSONWeatherParser.getWeather(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return weather;
            }
            return null;

        }

        @Override
        protected void onPostExecute(Weather weather) {
            super.onPostExecute(weather);
            if (weather != null) {
                System.out.println("Weather condition  ::" + weather.currentCondition.getCondition() + "(" + weather.currentCondition.getDescr() + ")");
                System.out.println("Weather Temperature ::" + Math.round((weather.temperature.getTemp() - 273.15)) + "\ufffdC");
                // The temperature arrives in Kelvin and is shown as whole degrees Celsius. For
                // example, 288.65 - 273.15 = 15.5, which Math.round turns into 16.
                weatherTxt.setText("" + Math.round((weather.temperature.getTemp() - 273.15)));
                // The unit letter goes in its own view, next to the bare number.
                weatherConditionTxt.setText("C");


            } else {
                ViewUtils.showToast(context, "Something went wrong , not able to get weather of your location");
                weatherTxt.setText("");
                weatherConditionTxt.setText("");
            }
        }

    }


    /**
     * Runs after onCreateView and after returning from any started screen. Clearing the selection
     * text each time forces a new pick before Start or Report, and the list is then reloaded or
     * taken from the cache.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        txtLocation.setText("");
        if (func.isOnline()) {
            getInspectionList(String.valueOf(getStartOfDayInMillis()), String.valueOf(getEndOfDayInMillis()));
        } else {
            inspectionList = SessionManager.getInspectionDetails(context, "pref_inspection_list");
            if (inspectionList != null && inspectionList.size() > 0) {
                remainingTxt.setText(String.valueOf(inspectionList.size()));
            } else {
                remainingTxt.setText("0");
            }
            ViewUtils.showToast(context, "You are not connected to internet");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    /**
     * Checks read and write storage and both location permissions together. PERMISSION_GRANTED is
     * 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all four are granted; one denial
     * gives -1 and takes the else branch.
     */
    private void PermissionCheck() {
        int readBit, locationBit, writeBit, coarseLocationBit;
        readBit = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        locationBit = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        writeBit = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        coarseLocationBit = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (readBit + locationBit + writeBit + coarseLocationBit == 0) {
            Log.e("already", "granted");
            if (!Functions.checkGpsEnable(context)) {
                showGpsAlert();
            }
            initFusedLocation();
        } else {
            // If the platform says any of the four needs a rationale, an explanatory dialog
            // appears first and its Okay button re-requests all four; otherwise they are requested
            // at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                DisablePermissionCheckALert("Please Grant All Permissions");
            } else {
                // The request code LOCATION_PERMISSION is the value onRequestPermissionsResult
                // matches on, and the result array follows the order of this array.
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        Constants.LOCATION_PERMISSION);
            }
        }
    }

    /**
     * Continues the map setup once permission is granted. grantResults is empty when the request
     * is interrupted, which leaves both flags false and skips the map setup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean ACCESS_COARSE_LOCATION = false, ACCESS_FINE_LOCATION = false;
        if (requestCode == Constants.LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                ACCESS_COARSE_LOCATION = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                ACCESS_FINE_LOCATION = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            }
            // The GPS prompt is shown when location services are off, but the map is initialised
            // either way.
            if (ACCESS_COARSE_LOCATION && ACCESS_FINE_LOCATION) {
                if (!Functions.checkGpsEnable(context)) {
                    showGpsAlert();
                }
                initFusedLocation();
            }
        }

    }

    /**
     * Shows the rationale dialog. Okay repeats the four-permission request with code
     * LOCATION_PERMISSION; Cancel only closes it, and the map then stays uninitialised until
     * refresh calls initFusedLocation.
     */
    private void DisablePermissionCheckALert(String message) {
        DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        Constants.LOCATION_PERMISSION);
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        };
        ViewUtils.stampsAlert(context, "", message, "Okay", positiveButtonListener, "Cancel", negativeButtonListener, true);
    }

    /**
     * Returns the current day's local midnight as epoch milliseconds, by zeroing the hour, minute,
     * second and millisecond fields of a Calendar set to now.
     */
    private long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long getEndOfDayInMillis() {
        // Adds 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int, to local midnight. The
        // result is the next midnight for an ordinary 24-hour day.
        return getStartOfDayInMillis() + (1000 * 60 * 60 * 24);
    }

    /**
     * Requests the inspections between the two epoch-millisecond strings. A non-empty result
     * replaces inspectionList, updates the count and overwrites the cache; an empty result only
     * shows "0" and leaves the earlier cache as it was.
     */
    private void getInspectionList(String getStartDate, String getEndDate) {
        InspectionRequest request = new InspectionRequest();
        request.setFromDate(getStartDate);
        request.setToDate(getEndDate);
        AppController.getInstance().getApiManager().getInspectionList(request).enqueue(new Callback<InspectionListResponse>() {
            @Override
            public void onResponse(@NotNull Call<InspectionListResponse> call, @NotNull Response<InspectionListResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        // Assigned before the size check, so a null or empty response also wipes
                        // the list that the pick dialog reads.
                        inspectionList = response.body().getData();
                        if (inspectionList != null && inspectionList.size() > 0) {
                            remainingTxt.setText(String.valueOf((inspectionList.size())));
                            SessionManager.setInspectionDetails(context, "pref_inspection_list", inspectionList);
                        } else {
                            remainingTxt.setText("0");
                        }
                    }
                } else if (response.code() == 400) {
                    try {
                        String error = new JSONObject(response.errorBody().string()).getString("error");
                        String sDescription = new JSONObject(error).getString("description");
                        ViewUtils.showToast(context, sDescription);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    ViewUtils.showToast(context, "Server Error");
                } else {
                    ViewUtils.showToast(context, "please try again later");
                }
            }

            @Override
            public void onFailure(@NotNull Call<InspectionListResponse> call, @NotNull Throwable t) {
                t.printStackTrace();
                ViewUtils.showToast(context, "Could not connect to server,Please try again");
            }
        });
    }


    /**
     * Fetches the defect status catalogue and caches it under "pref_defect_status" when non-empty.
     * A body whose status flag is false shows the server's message. 400 and 401 both show the
     * error description, 500 shows a fixed text, and any other code is silent.
     */
    private void getDefectStatus() {
        AppController.getInstance().getApiManager().getDefectStatusList().enqueue(new Callback<DefectStatusResponse>() {
            @Override
            public void onResponse(@NotNull Call<DefectStatusResponse> call, @NotNull Response<DefectStatusResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().isStatus()) {
                            defectStatusList = response.body().getData().getStatus();
                            if (defectStatusList != null && defectStatusList.size() > 0) {
                                SessionManager.setDefectStatusLocal(context, "pref_defect_status", defectStatusList);
                            }
                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    try {
                        String error = new JSONObject(response.errorBody().string()).getString("error");
                        String sDescription = new JSONObject(error).getString("description");
                        ViewUtils.showToast(context, sDescription);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    try {
                        String error = new JSONObject(response.errorBody().string()).getString("error");
                        String sDescription = new JSONObject(error).getString("description");
                        ViewUtils.showToast(context, sDescription);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    ViewUtils.showToast(context, "Server Error");
                }

            }

            @Override
            public void onFailure(@NotNull Call<DefectStatusResponse> call, @NotNull Throwable t) {
                ViewUtils.showToast(context, "Could not connect to server,Please try again");
            }
        });

    }


    /**
     * Fetches the server issue list and caches it under "pref_issue_list" whenever the list is
     * non-null, including when it is empty. HTTP errors are reported the same way as in
     * getInspectionList.
     */
    private void getIssuesList() {
        AppController.getInstance().getApiManager().getIssueList().enqueue(new Callback<IssueListResponse>() {
            @Override
            public void onResponse(@NotNull Call<IssueListResponse> call, @NotNull Response<IssueListResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            issueList = response.body().getData().getIssueListData();
                            if (issueList != null) {
                                SessionManager.setIssueListLocal(context, "pref_issue_list", issueList);
                            }
                        }
                    }
                } else if (response.code() == 400) {
                    try {
                        String error = new JSONObject(response.errorBody().string()).getString("error");
                        String sDescription = new JSONObject(error).getString("description");
                        ViewUtils.showToast(context, sDescription);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    ViewUtils.showToast(context, "Server Error");
                } else {
                    ViewUtils.showToast(context, "please try again later");
                }
            }

            @Override
            public void onFailure(@NotNull Call<IssueListResponse> call, @NotNull Throwable t) {
                t.printStackTrace();
                ViewUtils.showToast(context, "Could not connect to server,Please try again");
            }
        });
    }


    /**
     * Shows the inspection names in a dialog; the tapped position indexes back into the same list
     * to find the record. The pick fills every field that Start, Report and Instructions read, and
     * recentres the map on the inspection.
     */
    private void locationListMethod(final List<Datum> locationList) {
        if (locationList != null && locationList.size() > 0) {
            List<String> listData = new ArrayList<>();
            for (int i = 0; i <= (locationList.size() - 1); i++) {
                listData.add(locationList.get(i).getInspectionName());
            }
            new MaterialDialog.Builder(context)
                    .title("Choose Inspection")
                    .items(listData)
                    .titleGravity(GravityEnum.CENTER)
                    .itemsColor(getResources().getColor(R.color.black))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            Datum model = locationList.get(position);
                            txtLocation.setText(model.getInspectionName());
                            inspectionName = model.getInspectionName();
                            inspectionId = model.getInspectionId();
                            defectsList = model.getDefects();
                            logList = model.getMissionLogs();
                            // A missing attachment becomes "" rather than null, so PilotActivity
                            // always receives a string extra.
                            if (model.getAttachments() !=null){
                                attachmentUrl = model.getAttachments().getUrl();
                            }else {
                                attachmentUrl = "";
                            }
                            towerList.clear();
                            towerList.add(String.valueOf(model.getPilotInstruction()));
                            // Coordinates come as strings and are parsed here; these values also
                            // go to ReportIssueActivity.
                            latitude = Double.parseDouble(model.getLatitude());
                            longitude = Double.parseDouble(model.getLongitude());
                            ((MainHomeActivity) context).removeCallBack();
                            // Without location permission the map was never set up, and the pick
                            // is kept without a pin.
                            if (mapboxMapNew == null) {
                                return;
                            }
                            // Clearing removes the "My Location" pin from getLocation, so only the
                            // inspection pin is left.
                            mapboxMapNew.clear();
                            Icon icon = IconFactory.getInstance(context).fromBitmap(Functions.bitmapDescriptorFromVector(context, R.drawable.ic_map_pin));
                            mapboxMapNew.addMarker(new MarkerOptions()
                                    .position(new LatLng(latitude, longitude))
                                    .icon(icon)
                                    .title(locationList.get(position).getInspectionName()));
                            // The same framing as getLocation: zoom 14, north up, 30-degree tilt,
                            // animated over 4000 ms.
                            CameraPosition position1 = new CameraPosition.Builder()
                                    .target(new LatLng(latitude, longitude))
                                    .zoom(Constants.MAP_ZOOM_LEVEL)
                                    .bearing(0)
                                    .tilt(30)
                                    .build();
                            mapboxMapNew.animateCamera(CameraUpdateFactory.newCameraPosition(position1), 4000);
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

        } else {
            ViewUtils.showToast(context, "Inspection list is empty");
        }

    }


    /**
     * Lists the selected inspection's instructions; towerList is empty until a pick, which
     * produces the "Please select inspection" toast. The item callback does nothing, so the list
     * is read-only.
     */
    private void viewInstructions(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            new MaterialDialog.Builder(context)
                    .title("Instructions")
                    .items(list)
                    .itemsColor(getResources().getColor(R.color.black))
                    .titleGravity(GravityEnum.CENTER)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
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
        } else {
            ViewUtils.showToast(context, "Please select inspection");
        }
    }


    /**
     * Toggles the content panel. Collapsing slides it down by its own height and hides it when the
     * animation ends; expanding makes it visible first, then slides it back to zero offset. Each
     * direction also swaps the button icon.
     */
    public void expand() {
        if (isButtonState) {
            Functions.ImageViewAnimatedChange(context, expand, R.drawable.btn_collapse);
            isButtonState = false;
            // getHeight() is 0 before the first layout pass, so collapsing that early only hides
            // the panel without any visible slide.
            content.animate()
                    .translationY(content.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            content.setVisibility(View.GONE);
                        }
                    });
        } else {
            isButtonState = true;
            Functions.ImageViewAnimatedChange(context, expand, R.drawable.btn_expand);
            content.animate()
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            content.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }


    /**
     * Asks for the map asynchronously, stores it in mapboxMapNew, loads the street style and, once
     * the style is in place, enables the location display. It can run several times (on permission
     * grant or on refresh), and each run sets the style again.
     */
    private void initFusedLocation() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull final MapboxMap mapboxMap) {
                mapboxMapNew = mapboxMap;
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11",
                        new Style.OnStyleLoaded() {
                            @Override
                            public void onStyleLoaded(@NonNull Style style) {
                                enableLocationComponent(style);
                                mapboxMap.getUiSettings().setCompassEnabled(false);
                            }
                        });
            }
        });

    }


    /**
     * Shows the device position on the map with camera tracking and compass rendering, without the
     * SDK's own location engine. Fixes come from the host's initLocationEngine, which is started
     * only after the component is activated.
     */
    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(Style loadedMapStyle) {
        LocationComponent locationComponent = mapboxMapNew.getLocationComponent();
        locationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(context, loadedMapStyle)
                        .useDefaultLocationEngine(false)
                        .build());
        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setCameraMode(CameraMode.TRACKING);
        locationComponent.setRenderMode(RenderMode.COMPASS);
        ((MainHomeActivity) context).initLocationEngine();
    }


    /**
     * Moves the camera to a position supplied by the host over 2000 ms; the map must already be
     * ready.
     */
    public void getLocationDummy(CameraPosition cameraPosition) {
        mapboxMapNew.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000);
    }


    /**
     * Handles a location fix from the host. It starts a weather lookup for "lat,lon" (for example
     * "10.5,20.25"), pushes the fix into the location component because the default engine is off,
     * then replaces all markers with a "My Location" pin and animates the camera there.
     */
    public void getLocation(Location location) {
        String strLati = location.getLatitude() + "," + location.getLongitude();
        JSONWeatherTask task = new JSONWeatherTask();
        task.execute(strLati);
        if (mapboxMapNew != null && strLati != null) {
            LocationComponent locationComponent = mapboxMapNew.getLocationComponent();
            locationComponent.forceLocationUpdate(location);
        }
        // Clearing here also removes any inspection pin, so each new fix moves the map away from a
        // selected inspection.
        mapboxMapNew.clear();
        Icon icon = IconFactory.getInstance(context).fromBitmap(Functions.bitmapDescriptorFromVector(context, R.drawable.ic_map_pin));
        mapboxMapNew.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(icon)
                .title("My Location"));
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(Constants.MAP_ZOOM_LEVEL)
                .bearing(0)
                .tilt(30)
                .build();
        mapboxMapNew.animateCamera(CameraUpdateFactory.newCameraPosition(position), 4000);
    }

    /**
     * Offers the system location settings when GPS is off. The dialog cannot be cancelled and has
     * only the Enable button, and the user returns to the app on their own.
     */
    private void showGpsAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("");
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
