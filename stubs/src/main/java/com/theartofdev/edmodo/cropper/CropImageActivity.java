/*
 * Stand-in for CropImageActivity of the Android Image Cropper library
 * (com.theartofdev.edmodo:android-image-cropper), because that library is not served by the
 * Maven registry here. Own code written from the app's calls: it takes a picture with the
 * device camera, writes it to the requested output Uri and finishes with that Uri, the way
 * CropImage.getActivityResult reads it. It shows no crop window and uses no layout resources.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the camera (ACTION_IMAGE_CAPTURE) with EXTRA_OUTPUT set to a capture file in the cache
 * directory. The picture is taken from that file when the camera wrote it, otherwise from the
 * "data" thumbnail in the camera's result. A rectangle shape with no aspect ratio keeps the whole
 * picture, which is written as JPEG to the output Uri (or a new cache file when none was given).
 * Any failure or a cancelled camera finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";
    private static final int CAMERA_REQUEST_CODE = 7302;
    private static final String STATE_CAPTURE_PATH = "capture_path";

    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the camera is already open; only its capture file is restored.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAPTURE_PATH) != null) {
            captureFile = new File(savedInstanceState.getString(STATE_CAPTURE_PATH));
            return;
        }
        captureFile = new File(getCacheDir(), "crop_capture_" + System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        try {
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No camera app to take the picture", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE_PATH, captureFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST_CODE) {
            return;
        }
        Uri outputUri = null;
        if (resultCode == RESULT_OK) {
            Bitmap picture = readPicture(data);
            if (picture != null) {
                outputUri = writePicture(picture);
            } else {
                Log.e(TAG, "The camera returned no picture");
            }
        }
        // The capture file is only a hand-over from the camera.
        if (captureFile != null && captureFile.exists()) {
            captureFile.delete();
        }
        if (outputUri != null) {
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_OUTPUT_URI, outputUri);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The full picture the camera wrote to EXTRA_OUTPUT, or else the "data" thumbnail of its
     * result; null when there is neither.
     */
    private Bitmap readPicture(Intent data) {
        if (captureFile != null && captureFile.length() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (data != null && data.getExtras() != null) {
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                return (Bitmap) thumbnail;
            }
        }
        return null;
    }

    /**
     * Writes the picture as JPEG to the requested output Uri, or to a new file in the cache
     * directory when the request has none, and returns the Uri written; null on failure.
     */
    private Uri writePicture(Bitmap picture) {
        Uri outputUri = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT_URI);
        if (outputUri == null) {
            outputUri = Uri.fromFile(new File(getCacheDir(),
                    "cropped_" + System.currentTimeMillis() + ".jpg"));
        }
        OutputStream out = null;
        try {
            if ("file".equals(outputUri.getScheme())) {
                out = new FileOutputStream(outputUri.getPath());
            } else {
                out = getContentResolver().openOutputStream(outputUri);
            }
            if (out == null || !picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                Log.e(TAG, "Could not write the picture to " + outputUri);
                return null;
            }
            return outputUri;
        } catch (IOException e) {
            Log.e(TAG, "Could not write the picture to " + outputUri, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not close " + outputUri, e);
                }
            }
        }
    }
}
