/*
 * Displays one image full screen with pinch-to-zoom. The relative path arrives in the "imgUrl"
 * extra and is loaded through Functions.loadGlideImage after the AppController image domain is
 * prefixed. Every touch on the activity is fed to a ScaleGestureDetector whose listener multiplies
 * a running scale factor, clamps it and applies it to the ImageView.
 */
package com.quamelor.stamps;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;

public class FullScreenImageActivity extends AppCompatActivity {

    private ImageView mImageView;
    private String imageURL;

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Running zoom level shared with ScaleListener; it starts at 1.0, meaning no zoom.
     */
    private float mScaleFactor = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        Functions func = new Functions(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mImageView = findViewById(R.id.imageView);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            imageURL = intent.getStringExtra("imgUrl");
        }

        // Without the extra, the view is left showing whatever the layout gives it.
        if(imageURL != null){
            func.loadGlideImage(this, mImageView, AppController.getInstance().getImageDomain() + imageURL);
        }

        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch goes to the gesture detector and is reported as handled.
        mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Each scale event's ratio compounds the running factor, which is then held between
            // 0.1 and 10; for example 8.0 × 1.5 = 12.0 is clamped to 10.0.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            mImageView.setScaleX(mScaleFactor);
            mImageView.setScaleY(mScaleFactor);
            return true;
        }
    }
}
