/*
 * Stand-in for CropImage of the Android Image Cropper library
 * (com.theartofdev.edmodo:android-image-cropper), because that library is not served by the
 * Maven registry here. Own code written from the app's calls: the request builder started from
 * an activity or a fragment, the request code and the result read in onActivityResult. The work
 * is done by CropImageActivity.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Entry point of the crop request: CropImage.activity() builds the request, and the caller's
 * onActivityResult reads it back with getActivityResult once requestCode is
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE and resultCode is RESULT_OK.
 */
public final class CropImage {

    /**
     * Request code that CropImageActivity is started with. It fits in the lower 16 bits, as a
     * fragment's startActivityForResult requires.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 7301;

    /** Intent extra holding the output Uri, in the request and in the result. */
    static final String EXTRA_OUTPUT_URI = "com.theartofdev.edmodo.cropper.OUTPUT_URI";

    /** Intent extra holding the requested CropImageView.CropShape name. */
    static final String EXTRA_CROP_SHAPE = "com.theartofdev.edmodo.cropper.CROP_SHAPE";

    /** Intent extra holding the requested CropImageView.Guidelines name. */
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";

    private CropImage() {
    }

    /**
     * Starts a new request with a rectangle shape, no guide lines and no output Uri (the picture
     * then goes to a new file in the app's cache directory).
     */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Reads the result CropImageActivity finished with, or returns null when there is no result
     * intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_OUTPUT_URI);
        return new ActivityResult(uri);
    }

    /**
     * Collects the crop options and starts CropImageActivity for a result.
     */
    public static final class ActivityBuilder {
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private CropImageView.Guidelines guidelines;
        private Uri outputUri;

        private ActivityBuilder() {
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * The file the cropped picture is written to; a null Uri lets CropImageActivity create
         * one in the cache directory.
         */
        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        /**
         * Starts the crop screen; the result comes back to the activity's onActivityResult.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /**
         * Starts the crop screen; the result comes back to the fragment's onActivityResult.
         */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_OUTPUT_URI, outputUri);
            intent.putExtra(EXTRA_CROP_SHAPE, cropShape.name());
            if (guidelines != null) {
                intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            }
            return intent;
        }
    }

    /**
     * The outcome of a finished crop: the Uri of the written picture.
     */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
