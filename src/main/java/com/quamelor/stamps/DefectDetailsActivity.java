/*
 * Shows one inspection defect received as a Parcelable under the "defectDetails" intent extra.
 * onCreate binds the views, loads the thumbnail through Functions.loadGlideImage with the
 * AppController image domain prefixed, then fills the label, notes, location and severity fields
 * from the defect's nested image-upload and severity-level objects. The severity panel is tinted
 * from the severity color code when it parses. Tapping the thumbnail opens FullScreenImageActivity
 * with the full-size image path, and the action bar's up arrow acts as back.
 */
package com.quamelor.stamps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quamelor.stamps.model.inspectionResponse.Defect;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Logger;

/**
 * This is a Defect Details screen, which shows whole defect details.
 */
public class DefectDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only from the intent extra in onCreate; onCreate and onClick both read it afterwards.
     */
    Defect model;
    private Activity activity;
    private ImageView imgThumb;
    private TextView txtDefectLabel, txtDefectNotes, txtDefectElevation, txtDefectLatitude, txtDefectLongitude, txtSeverityName, txtSeverityDesc, txtSeverityLevel;
    private LinearLayout layoutSeverity;
    private Functions func;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_details);

        activity = this;

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            model = intent.getParcelableExtra("defectDetails");
        }

        func = new Functions(activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        imgThumb = findViewById(R.id.img_defect);
        txtDefectLabel = findViewById(R.id.txt_defect_label);
        txtDefectNotes = findViewById(R.id.txt_defect_notes);
        txtDefectElevation = findViewById(R.id.txt_defect_elevation);
        txtDefectLatitude = findViewById(R.id.txt_defect_latitude);
        txtDefectLongitude = findViewById(R.id.txt_defect_longitude);
        txtSeverityName = findViewById(R.id.txt_severity_name);
        txtSeverityDesc = findViewById(R.id.txt_severity_desc);
        txtSeverityLevel = findViewById(R.id.txt_severity_level);
        layoutSeverity = findViewById(R.id.severityView);

        // The thumb path is relative: it is appended to the AppController image domain, and
        // nothing is loaded unless both the upload object and its thumb path exist.
        if (model.getImageUploads() != null && model.getImageUploads().getThumbUrl() != null) {
            func.loadGlideImage(activity, imgThumb, AppController.getInstance().getImageDomain() + model.getImageUploads().getThumbUrl());
        }
        txtDefectLabel.setText(model.getLabel());
        txtDefectNotes.setText(model.getDefectNotes());

        // Elevation and coordinates live on the image upload; without one these three views keep
        // whatever text the layout gives them.
        if (model.getImageUploads() != null) {
            txtDefectElevation.setText(model.getImageUploads().getElevation());
            txtDefectLatitude.setText(model.getImageUploads().getLatitude());
            txtDefectLongitude.setText(model.getImageUploads().getLongitude());
        }

        if (model.getSeverityLevel() != null) {
            txtSeverityName.setText(model.getSeverityLevel().getSeverityName());
            txtSeverityDesc.setText(model.getSeverityLevel().getSeverityDescription());
            txtSeverityLevel.setText(model.getSeverityLevel().getLevel());

            // Color.parseColor throws on a null or unrecognised string; the catch only logs, so
            // the panel keeps its layout background. A code such as "#FF0000" would give an opaque
            // red panel.
            String colorCode = model.getSeverityLevel().getColorCode();
            try {
                int backgroundColor = Color.parseColor(colorCode);
                layoutSeverity.setBackgroundColor(backgroundColor);

            } catch (Exception e) {
                Logger.e("DefectDetails", e.toString());
            }
        }

        imgThumb.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true and so counts as handled, but only the home (up) item
        // triggers back navigation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_defect) {

            // The relative image path is passed as is, because FullScreenImageActivity prefixes
            // the image domain itself; with no full-size path the tap does nothing.
            if (model.getImageUploads() != null && model.getImageUploads().getImageUrl() != null) {
                Intent intent = new Intent(activity, FullScreenImageActivity.class);
                intent.putExtra("imgUrl", model.getImageUploads().getImageUrl());
                startActivity(intent);
            }

        }

    }
}
