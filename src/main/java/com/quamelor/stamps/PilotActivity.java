/*
 * Lets a pilot open a mission's guide PDF inside a WebView and mark the mission as finished. The
 * inspection id, mission id and attachment path are read from the launching intent in onCreate,
 * and both click actions use them. Ending a mission depends on connectivity. When online,
 * completeMissionApi sends the mission id and the current epoch-millisecond time to the server.
 * When offline, storeEndTimeDb saves an InspectionEndTime row to the local database on a
 * background thread. Both routes open MainHomeActivity with the same success message and finish
 * this screen, but the online route does so only after the server confirms.
 */
package com.quamelor.stamps;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quamelor.stamps.localDB.DatabaseClient;
import com.quamelor.stamps.model.InspectionEndTime;
import com.quamelor.stamps.requestModel.MissionCompleteRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Logger;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PilotActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set once in onCreate and used as the Context by the Retrofit callback and the AsyncTask,
     * both of which run after onClick returns.
     */
    private Activity activity;
    private WebView webView;
    private Functions func;
    /**
     * Filled from intent extras. They stay null when the activity starts without extras, and
     * getStringExtra also gives null for any missing key.
     */
    private String inspectionId, missionId, pdfUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilot);
        activity = PilotActivity.this;

        func = new Functions(activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {

            inspectionId = intent.getStringExtra("inspectionId");
            missionId = intent.getStringExtra("missionId");
            pdfUrl = intent.getStringExtra("attachment");
        }

        webView = findViewById(R.id.webView);

        TextView txtGuide = findViewById(R.id.txt_pilot_guide);
        TextView txtPilotEnd = findViewById(R.id.txt_pilot_end);
        txtGuide.setOnClickListener(this);
        txtPilotEnd.setOnClickListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so every menu selection counts as handled, not only the
        // home button.
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txt_pilot_guide:
                if (pdfUrl == null || pdfUrl.isEmpty()) {
                    ViewUtils.showToast(activity, "Pdf data not available");
                } else {
                    // A plain WebViewClient keeps page loads inside this WebView, and JavaScript
                    // is switched on before loadUrl so the loaded page's scripts can run.
                    webView.setWebViewClient(new WebViewClient());
                    webView.getSettings().setJavaScriptEnabled(true);
                    // The document URL is the image domain followed by the attachment path,
                    // appended unencoded to the viewer's url query parameter.
                    webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + AppController.getInstance().getImageDomain() + pdfUrl);
                }
                break;


            case R.id.txt_pilot_end:

                // With no network, the end time is saved locally, so the user still leaves this
                // screen without contacting the server.
                if (func.isOnline()) {
                    completeMissionApi();
                } else {
                    // The timestamp is taken at tap time, so the stored row keeps the moment the
                    // user ended the mission, not the later moment it is sent.
                    String stEndTime = String.valueOf(System.currentTimeMillis());
                    InspectionEndTime cModel = new InspectionEndTime();
                    cModel.setInspectionId(inspectionId);
                    cModel.setMissionId(missionId);
                    cModel.setEndTime(stEndTime);
                    storeEndTimeDb(cModel);
                }

                break;


        }
    }

    /**
     * Shows a progress dialog, posts the mission id and end time with the inspection id, and
     * dismisses the dialog in both callbacks before acting on the outcome.
     */
    private void completeMissionApi() {
        Utils.showProgressDialog(activity);

        String stEndTime = String.valueOf(System.currentTimeMillis());

        MissionCompleteRequest missionCompleteRequest = new MissionCompleteRequest();
        missionCompleteRequest.setMissionId(missionId);
        missionCompleteRequest.setEndTime(stEndTime);
        AppController.getInstance().getApiManager().missionComplete(inspectionId, missionCompleteRequest)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.dismissProgressDialog();

                        // Only HTTP 200 with a body can navigate away. A status other than "true"
                        // (compared case-insensitively) leaves the user on this screen with no
                        // message.
                        if (response.code() == 200 && response.body() != null) {
                            try {
                                // ResponseBody.string() consumes the stream, so the body can be
                                // read only once.
                                String status = new JSONObject(response.body().string()).getString("status");
                                if (!status.isEmpty() && status.equalsIgnoreCase("true")) {
                                    Intent intent = new Intent(activity, MainHomeActivity.class);
                                    intent.putExtra("value", "Inspection completed successfully");
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException | IOException e) {
                                Logger.error(e.toString());
                            }

                        } else if (response.code() == 400) {

                            try {
                                // The "error" value is itself a JSON string, so it is parsed a
                                // second time to reach "description". If either parse fails, no
                                // toast is shown.
                                String message = new JSONObject(response.errorBody().string()).getString("error");
                                String description = new JSONObject(message).getString("description");
                                ViewUtils.showToast(activity, description);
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
                        // onFailure covers transport problems where no HTTP response arrived, as
                        // opposed to error status codes.
                        ViewUtils.showToast(activity, "Could not connect to server,Please try again");
                    }
                });
    }


    /**
     * The insert runs in doInBackground, off the main thread. onPostExecute runs on the UI thread
     * only after the insert returns, so navigation waits for the row to be written.
     */
    private void storeEndTimeDb(final InspectionEndTime model) {
        class SaveTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                //adding to database
                DatabaseClient.getInstance(activity).getAppDatabase()
                        .taskDao()
                        .insertEndTime(model);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent(activity, MainHomeActivity.class);
                intent.putExtra("value", "Inspection completed successfully");
                startActivity(intent);
                finish();
            }
        }
        SaveTask st = new SaveTask();
        st.execute();
    }

}
