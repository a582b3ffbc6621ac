/*
 * Reports a defect at a location: a Mapbox map centred on coordinates from the intent, two dialog
 * pickers for issue name and issue type, photo attachment through ImageUploadActivity, and a send
 * button. The pickers depend on order. chooseLocation stores the chosen name's type list in
 * issueType and clears the type text, and chooseTower refuses to open until a name is shown.
 * Sending checks both texts and then either uploads a multipart form with the selected ids and
 * image files, or, offline, after a confirmation dialog stores a ReportIssueModel holding the
 * image URI strings in the local database. The MapView gets every lifecycle call forwarded from
 * the matching activity callback.
 */
package com.quamelor.stamps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.model.ReportIssueModel;
import com.quamelor.stamps.model.issueListResponse.IssueListDatum;
import com.quamelor.stamps.model.issueListResponse.IssueType;
import com.quamelor.stamps.retrofit.AppController;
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
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

public class ReportIssueActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row of thumbnails for the attached images. It stays hidden until ImageUploadActivity returns
     * a result.
     */
    LinearLayout imgLayout;

    private MapView mapView;
    SessionManager sessionManager;
    private CardView cardView;
    private Activity activity;
    /**
     * getDoubleExtra defaults to 0, so without extras the map centres and places its marker at
     * latitude 0, longitude 0.
     */
    double lat, lng;
    private ImageView expand, collapse;
    private TextView txtTowerName, txtTowerType, txtAttach, txtSendReport;
    /**
     * True while the card is shown. expandMapView flips it on each tap to choose between sliding
     * the card out and sliding it back.
     */
    private boolean isButtonState = true;
    /**
     * Image URI strings from the last ImageUploadActivity result. The list is replaced, not
     * appended to, each time, and is also sent to the picker as selectedImage.
     */
    ArrayList<String> defectImageList = new ArrayList<>();
    /**
     * issueMasterId and issueTypeId are null until the name and type dialogs set them. Both the
     * upload and the offline record use them.
     */
    private String towerName, sInspectionId, issueTypeId, issueMasterId;
    /**
     * Request code that onActivityResult matches before reading the image list.
     */
    private static final int ACTIVITY_REQUEST_CODE = 100;
    /**
     * Replaced in onCreate by the list read from SessionManager, which may be null or empty.
     * chooseLocation checks both cases.
     */
    private List<IssueListDatum> issueList = new ArrayList<IssueListDatum>();
    /**
     * Types belonging to the currently selected issue name. chooseLocation sets it and chooseTower
     * reads it.
     */
    private List<IssueType> issueType = new ArrayList<IssueType>();
    private Functions functions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_issue);
        activity = ReportIssueActivity.this;

        functions = new Functions(activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            towerName = intent.getStringExtra("sTowerName");
            sInspectionId = intent.getStringExtra("inspectionId");
            lat = intent.getDoubleExtra("sLatitude", 0);
            lng = intent.getDoubleExtra("sLongitude", 0);
        }

        // Issue names and types come from local storage under the given key, so no request is made
        // to fill the pickers.
        issueList = SessionManager.getIssueListLocal(activity, "pref_issue_list");

        mapView = findViewById(R.id.mapView);
        // Mapbox's MapView must receive onCreate with the saved state, and the overrides below
        // forward start, resume, pause, stop and destroy.
        mapView.onCreate(savedInstanceState);
        cardView = findViewById(R.id.TowerLay);

        txtTowerName = findViewById(R.id.txt_tower_name);
        txtTowerType = findViewById(R.id.txt_tower_type);
        txtAttach = findViewById(R.id.txt_attach_photo);
        txtSendReport = findViewById(R.id.txt_send_report);
        expand = findViewById(R.id.expand);
        collapse = findViewById(R.id.collapse);

        imgLayout = findViewById(R.id.imgLayout);
        // Kept hidden until onActivityResult has images to show.
        imgLayout.setVisibility(View.GONE);


        txtTowerName.setOnClickListener(this);
        txtTowerType.setOnClickListener(this);
        txtAttach.setOnClickListener(this);
        txtSendReport.setOnClickListener(this);
        expand.setOnClickListener(this);
        collapse.setOnClickListener(this);


        // Camera and marker are set only after the style finishes loading, inside onStyleLoaded.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @SuppressWarnings({"MissingPermission"})
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {

                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {

                        CameraPosition position = new CameraPosition.Builder()
                                .target(new LatLng(lat, lng)) // Sets the new camera position
                                .zoom(16) // Sets the zoom
                                .bearing(0) // Rotate the camera
                                .tilt(30) // Set the camera tilt
                                .build(); // Creates a CameraPosition from the builder

                        // Flies over 4000 ms to zoom 16 with a 30-degree tilt, centred on the
                        // intent's coordinates.
                        mapboxMap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(position), 4000);

                        // The marker icon is a vector drawable turned into a bitmap, because
                        // IconFactory takes a Bitmap here.
                        Icon icon = IconFactory.getInstance(ReportIssueActivity.this).fromBitmap(Functions.bitmapDescriptorFromVector(ReportIssueActivity.this, R.drawable.ic_map_pin));

                        mapboxMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .title(towerName)
                                .icon(icon));
                        mapboxMap.getUiSettings().setCompassEnabled(false);
                    }
                });
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // txtTowerName shows the chosen issue name and txtTowerType the chosen issue type, as
            // set by the two dialogs.
            case (R.id.txt_tower_name):
                chooseLocation();
                break;

            case (R.id.txt_tower_type):
                chooseTower();
                break;

            // The result is handled in onActivityResult under ACTIVITY_REQUEST_CODE.
            case R.id.txt_attach_photo:
                Intent intent1 = new Intent(activity, ImageUploadActivity.class);
                intent1.putExtra("fileName", "");
                intent1.putStringArrayListExtra("selectedImage", defectImageList);
                startActivityForResult(intent1, ACTIVITY_REQUEST_CODE);
                break;

            case R.id.expand:
                expandMapView();
                break;

            case R.id.txt_send_report:
                // Validation reads the displayed texts, not the ids. Picking a new name clears the
                // type text, so a stale type fails this check.
                if (txtTowerName.getText().toString().isEmpty()) {
                    ViewUtils.showToast(activity, "Please select Issue name", Toast.LENGTH_SHORT);
                } else if (txtTowerType.getText().toString().isEmpty()) {
                    ViewUtils.showToast(activity, "Please select Issue type", Toast.LENGTH_SHORT);
                } else {
                    // Offline, the dialog cannot be cancelled or dismissed by tapping outside, and
                    // its only button stores the report locally.
                    if (functions.isOnline()) {
                        uploadMultiFile();
                    } else {
                        new MaterialDialog.Builder(activity)
                                .title("No Internet Connection")
                                .content("Issue details will be stored locally")
                                .cancelable(false)
                                .titleGravity(GravityEnum.CENTER)
                                .canceledOnTouchOutside(false)
                                .positiveText("OK")
                                .onPositive((dialog1, which) -> {
                                    ReportIssueModel cModel = new ReportIssueModel();
                                    cModel.setInspectionId(sInspectionId);
                                    cModel.setIssueType(issueTypeId);
                                    cModel.setIssueMaster(issueMasterId);


                                    // Each image URI string becomes one IssueFile. With no images
                                    // the record gets an empty list, not null.
                                    List<ReportIssueModel.IssueFile> fileList = new ArrayList<>();

                                    if (defectImageList != null && defectImageList.size() > 0) {

                                        for (int i = 0; i <= defectImageList.size() - 1; i++) {
                                            ReportIssueModel.IssueFile model = new ReportIssueModel.IssueFile();

                                            model.setUrl(defectImageList.get(i));
                                            fileList.add(model);
                                        }

                                    }
                                    cModel.setFiles(fileList);
                                    submitDataInLocal(cModel);

                                })


                                .show();
                    }
                }
                break;

        }
    }

    /**
     * Writes the report on a background thread. Only after the insert does onPostExecute, on the
     * UI thread, open MainHomeActivity with the success message and finish.
     */
    private void submitDataInLocal(final ReportIssueModel cModel) {
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                //adding to database
                DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .insertIssueList(cModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Intent intent = new Intent(activity, MainHomeActivity.class);
                intent.putExtra("value", "Issue reported successfully");
                startActivity(intent);
                finish();
            }
        }
        SaveTask st = new SaveTask();
        st.execute();
    }


    /**
     * Toggles the tower card. Hiding swaps the icon, slides the card down by its own height and
     * sets it GONE when the animation ends. Showing sets it VISIBLE when the animation starts and
     * slides it back to 0.
     */
    private void expandMapView() {
        if (isButtonState) {
            Functions.ImageViewAnimatedChange(activity, expand, R.drawable.btn_collapse);
            isButtonState = false;

            // getHeight is read when the tap happens. A card that has not been laid out yet
            // reports 0 and would not move.
            cardView.animate()
                    .translationY(cardView.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cardView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                    });

        } else {
            isButtonState = true;
            Functions.ImageViewAnimatedChange(activity, expand, R.drawable.btn_expand);

            cardView.animate()
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The card becomes visible at animation start, so the slide back is
                            // seen rather than appearing only at the end.
                            cardView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }
                    });

        }
    }


    /**
     * The dialog items are built in issueList order, so the selected position indexes straight
     * back into issueList for name, types and id.
     */
    public void chooseLocation() {
        if (issueList != null && issueList.size() > 0) {

            final List<String> stringList = new ArrayList<>();
            for (int i = 0; i <= issueList.size() - 1; i++) {
                stringList.add(issueList.get(i).getIssueName());
            }

            new MaterialDialog.Builder(activity)
                    .title("Issue Name")
                    .items(stringList)
                    .itemsColor(getResources().getColor(R.color.black))
                    .titleGravity(GravityEnum.CENTER)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            txtTowerName.setText(issueList.get(position).getIssueName());
                            issueType = issueList.get(position).getIssueType();
                            issueMasterId = issueList.get(position).getIssueId();
                            // Clearing the type text forces a type to be chosen again from the new
                            // name's list before sending.
                            txtTowerType.setText("");
                        }
                    })
                    .negativeText("Close")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            ViewUtils.showToast(activity, "Issue name is empty");
        }
    }


    /**
     * Needs a shown issue name, then offers the types stored by the last name selection. Picking a
     * type records its id and saves the name and type texts to SessionManager.
     */
    private void chooseTower() {
        final String location = txtTowerName.getText().toString();
        if (location.isEmpty()) {
            ViewUtils.showToast(activity, "Please select Issue name", Toast.LENGTH_SHORT);
        } else {
            if (issueType != null && issueType.size() > 0) {

                final List<String> stringList = new ArrayList<>();
                for (int i = 0; i <= issueType.size() - 1; i++) {
                    stringList.add(issueType.get(i).getTypeName());
                }

                new MaterialDialog.Builder(activity)
                        .title("Choose Type")
                        .items(stringList)
                        .itemsColor(getResources().getColor(R.color.black))
                        .titleGravity(GravityEnum.CENTER)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                txtTowerType.setText(issueType.get(position).getTypeName());
                                issueTypeId = issueType.get(position).getIssueTypeId();

                                // The chosen name and type texts are saved under "towerName" and
                                // "towerType" for use outside this screen.
                                SessionManager.put(activity, "towerName", location);
                                SessionManager.put(activity, "towerType", txtTowerType.getText().toString());
                            }
                        })
                        .negativeText("Close")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                ViewUtils.showToast(activity, "Issue type is empty");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves the previous images and thumbnails in
        // place.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            } else {
                imgLayout.setVisibility(View.VISIBLE);
                // Old thumbnails are removed first, so the row matches the new list exactly, for
                // example three URIs give three ImageViews.
                imgLayout.removeAllViews();
                // If the extra is missing, the list becomes null, and the row stays visible but
                // empty.
                defectImageList = (ArrayList<String>) data.getSerializableExtra("imageUri");
                if (defectImageList != null && defectImageList.size() > 0) {
                    for (int i = 0; i < defectImageList.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        // LayoutParams sizes are raw pixels: each thumbnail is 100 by 120 px with
                        // 25 px margins on the left and right.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 120);
                        layoutParams.setMargins(25, 0, 25, 0);
                        imageView.setImageBitmap(functions.scaleImage(Uri.parse(defectImageList.get(i))));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgLayout.addView(imageView, layoutParams);
                    }
                }
            }
        }
    }


    /**
     * Builds one multipart form: three text parts (issueType, issueMaster, inspection), then one
     * "attachment" part per image, all under the same field name. Only the parts list is passed to
     * uploadReport.
     */
    private void uploadMultiFile() {
        Utils.showProgressDialog(activity);

        List<Uri> filesList = new ArrayList<>();

        if (defectImageList != null && defectImageList.size() > 0) {
            for (int i = 0; i <= defectImageList.size() - 1; i++) {
                filesList.add(Uri.parse(defectImageList.get(i)));
            }
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("issueType", issueTypeId);
        builder.addFormDataPart("issueMaster", issueMasterId);
        builder.addFormDataPart("inspection", sInspectionId);

        for (int i = 0; i < filesList.size(); i++) {
            // The file is located from the URI's path component, and its file name becomes the
            // part's file name.
            File file = new File(filesList.get(i).getPath());
            builder.addFormDataPart("attachment", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }

        MultipartBody requestBody = builder.build();

        AppController.getInstance().getApiManager().uploadReport(requestBody.parts())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.dismissProgressDialog();
                        int code = response.code();
                        // The outer catch handles any exception from reading or parsing the 200
                        // body, so a bad response logs a stack trace and shows nothing.
                        try {
                            if (code == 200 && response.body() != null) {
                                JSONObject object = new JSONObject(response.body().string());
                                String sStatus = object.getString("status");
                                // Only a status of "true" (case-insensitive) opens
                                // MainHomeActivity. Any other status stays on this screen
                                // silently.
                                if (!sStatus.isEmpty() && sStatus.equalsIgnoreCase("true")) {
                                    Intent intent = new Intent(activity, MainHomeActivity.class);
                                    intent.putExtra("value", "Issue reported successfully");
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (code == 400) {

                                try {
                                    // As in the 401 branch, "error" holds a JSON string that is
                                    // parsed again for "description" before it is shown.
                                    String message = new JSONObject(response.errorBody().string()).getString("error");
                                    String description = new JSONObject(message).getString("description");
                                    ViewUtils.showToast(ReportIssueActivity.this, description);
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }

                            } else if (code == 401) {
                                // Codes other than 200, 400, 401 and 500 are ignored silently.
                                try {
                                    String message = new JSONObject(response.errorBody().string()).getString("error");
                                    String description = new JSONObject(message).getString("description");
                                    ViewUtils.showToast(ReportIssueActivity.this, description);
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }

                            } else if (code == 500) {
                                ViewUtils.showToast(ReportIssueActivity.this, "Server Error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached when no HTTP response arrives. The progress dialog is closed
                        // first, so the screen becomes usable again.
                        Utils.dismissProgressDialog();
                        ViewUtils.showToast(ReportIssueActivity.this, "Could not connect to server,Please try again");
                    }
                });

    }


}
