/*
 * Collects a set of photos, each taken through a crop screen and compressed, shows them in a large
 * preview with a horizontal strip, and hands their URI strings back to the caller. Pictures may
 * arrive as the "selectedImage" extra in onCreate; new ones go from startRequest through the
 * permission result to openBackCamera, then return in onActivityResult, which compresses, decodes
 * and inserts each one at the front. image_list and uri_list are kept index-aligned, and
 * imagePosition picks which picture the preview, the strip selection and the arrow visibility
 * follow. Two broadcast receivers, live only between onResume and onPause, remove or select a
 * picture by a "position" extra. The save menu item returns uri_list.
 */
package com.quamelor.stamps;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quamelor.stamps.adapter.CameraImageAdapter;
import com.quamelor.stamps.utils.Constants;
import com.quamelor.stamps.utils.ViewUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageUploadActivity extends AppCompatActivity {

    FloatingActionButton fab;
    /**
     * image_list and uri_list run in parallel: index i in each names the same picture, kept in
     * step by the paired front inserts in onActivityResult and the paired removes in
     * removeReceiver. image_list can hold null where a decode in onCreate failed.
     */
    List<Bitmap> image_list = new ArrayList<>();
    ArrayList<String> uri_list = new ArrayList<String>();
    AppCompatImageView img_add1, img_preview, img_left, img_right;
    RecyclerView recycle_list;
    /**
     * Index into image_list of the picture in img_preview and marked selected in Adapter; arrows,
     * receivers and new captures all move it.
     */
    int imagePosition;
    /**
     * Stays null until AdapterClass first runs, and onActivityResult uses that to tell the first
     * capture from later ones.
     */
    CameraImageAdapter Adapter;
    LinearLayout lyt_bottom;
    LinearLayoutManager linearLayoutManager;
    Uri imageUri;
    TextView tv_picture;
    /**
     * path and fileName are set from the compressed file in onActivityResult; imageFileName comes
     * from the "fileName" extra and picks the folder in getImagePath and compressFile.
     */
    String path, fileName, imageFileName;
    /**
     * Holds the latest compressFile result, set back to null when compression throws.
     */
    private File compressedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_image_upload);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Select Image");
        }


        Intent intent = getIntent();
        // Extras are read only when the starting Intent carries a bundle; otherwise uri_list keeps
        // its empty initial list.
        if (intent != null && intent.getExtras() != null) {
            imageFileName = intent.getStringExtra("fileName");
            uri_list = (ArrayList<String>) intent.getSerializableExtra("selectedImage");
            if (uri_list != null) {
                // Reversed so that the insert-at-front loop below, which inverts order again, ends
                // with the first extra at index 0 of image_list; uri_list is turned back after it.
                Collections.reverse(uri_list);
            } else {
                uri_list = new ArrayList<String>();
            }
        }

        fab = findViewById(R.id.fab);
        img_add1 = findViewById(R.id.img_add1);
        img_preview = findViewById(R.id.img_preview);
        recycle_list = findViewById(R.id.recycle_list);
        img_left = findViewById(R.id.img_left);
        img_right = findViewById(R.id.img_right);
        tv_picture = findViewById(R.id.tv_picture);
        lyt_bottom = findViewById(R.id.lyt_bottom);


        // Starting state shows only the add controls; the block below switches to the gallery
        // state when pictures came in.
        img_left.setVisibility(View.INVISIBLE);
        img_right.setVisibility(View.INVISIBLE);
        img_preview.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);

        if (uri_list != null && uri_list.size() > 0) {

            // The first picture is shown, so the left arrow starts hidden and the right one
            // appears only when there is a second picture.
            if (uri_list.size() > 1) {
                img_right.setVisibility(View.VISIBLE);
            } else {
                img_right.setVisibility(View.INVISIBLE);
            }
            // The fab adds more pictures; it is hidden only when exactly five came in, so four
            // incoming pictures still show it.
            if (uri_list.size() == 5) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
            img_left.setVisibility(View.INVISIBLE);
            img_preview.setVisibility(View.VISIBLE);
            lyt_bottom.setVisibility(View.VISIBLE);
            img_add1.setVisibility(View.GONE);
            tv_picture.setVisibility(View.GONE);
            lyt_bottom.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            // Each decode also loads into the preview, so the last pass, which is the first
            // incoming picture, is what stays shown, matching imagePosition 0.
            for (int i = 0; i <= uri_list.size() - 1; i++) {
                imageUri = Uri.parse(uri_list.get(i));
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                    Glide.with(this).load(bitmap).into(img_preview);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Inserting at index 0 after reversing restores the incoming order in image_list.
                // A failed decode still inserts null here.
                image_list.add(0, bitmap);

            }
            // Back to the incoming order, so index i names the same picture in both lists.
            Collections.reverse(uri_list);
            // AdapterClass passes imagePosition to the adapter as its starting selection, so it is
            // set first.
            imagePosition = 0;
            AdapterClass();
        }

        // All three add controls take the same permission-then-crop path.
        img_add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequest();
            }
        });

        tv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequest();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequest();
            }
        });

        // Steps back one; from 0 the decrement gives -1, which is reset to 0 without reloading.
        // Example: three pictures at index 2 moves to 1, and both arrows show.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePosition--;
                if (imagePosition >= 0) {
                    Bitmap bitmap = image_list.get(imagePosition);
                    Glide.with(ImageUploadActivity.this).load(bitmap).into(img_preview);
                    linearLayoutManager.scrollToPosition(imagePosition);
                    Adapter.setSelectedPosition(imagePosition);
                    Adapter.notifyDataSetChanged();
                } else {
                    imagePosition = 0;
                }
                if (image_list.size() > 1) {
                    img_right.setVisibility(View.VISIBLE);
                } else {
                    img_right.setVisibility(View.INVISIBLE);
                }

                if (imagePosition == 0) {
                    img_left.setVisibility(View.INVISIBLE);
                } else {
                    img_left.setVisibility(View.VISIBLE);
                }
            }
        });

        // Steps forward one; past the end it clamps to the last index. Example: three pictures at
        // index 1 moves to 2, which equals lastItemPosition, so the right arrow hides and the left
        // shows.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                imagePosition++;
                int lastItemPosition = image_list.size() - 1;

                if (imagePosition <= lastItemPosition) {
                    Bitmap bitmap = image_list.get(imagePosition);
                    Glide.with(ImageUploadActivity.this).load(bitmap).into(img_preview);

                    linearLayoutManager.scrollToPosition(imagePosition);
                    Adapter.setSelectedPosition(imagePosition);
                    Adapter.notifyDataSetChanged();
                } else {
                    imagePosition = image_list.size() - 1;
                }


                if (imagePosition == lastItemPosition) {
                    img_right.setVisibility(View.INVISIBLE);
                } else {
                    img_right.setVisibility(View.VISIBLE);
                }

                if (image_list.size() > 1) {
                    img_left.setVisibility(View.VISIBLE);
                } else {
                    img_left.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    /**
     * Request code REQUEST_CAMERA_PERMISSION marks the camera request; onRequestPermissionsResult
     * listens for it. Below API 23 permissions are granted at install time, so the crop screen
     * opens at once.
     */
    private void startRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA_PERMISSION);
        } else {
            openBackCamera();
        }
    }

    private void openBackCamera() {
        // Opens the crop library's screen with a rectangular frame and guidelines, writing to a
        // fresh file from getImagePath; the result returns to onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputUri(getImagePath())
                .start(this);
    }

    /**
     * Builds the crop output file, e.g. cacheDir/Stamps/Report_2024-01-05_031522.jpg. The "_" is
     * joined onto the directory name, so the file sits beside the created folder, not inside it.
     * The pattern uses "HH", a 24-hour clock, so a morning name and an evening name differ.
     */
    private Uri getImagePath() {

        // The timestamp resolves to one second, so two calls in the same second yield the same
        // name and the existing file is reused, since createNewFile is then skipped.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault()).format(new Date());
        String directoryName;
        String filePath;
        // A non-empty imageFileName is put into the name: "A1" gives
        // cacheDir/Stamps/Engineer/Defect_A1_<timestamp>.jpg.
        if (imageFileName != null && !imageFileName.isEmpty()) {
            directoryName = getCacheDir().getAbsolutePath() + "/Stamps/Engineer/Defect";
            File directory = new File(directoryName);
            filePath = directoryName + "_" + imageFileName + "_" + timeStamp + ".jpg";

            // mkdirs creates the folder and any missing parents; its boolean result is not
            // checked.
            if (!directory.exists() && !directory.isDirectory()) {
                directory.mkdirs();
            }
        } else {
            directoryName = getCacheDir().getAbsolutePath() + "/Stamps/Report";
            File directory = new File(directoryName);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            filePath = directoryName + "_" + timeStamp + ".jpg";
        }

        File file = new File(filePath);

        // The file is created empty up front so the Uri names an existing file; if creation
        // throws, it is only logged and the Uri is still returned.
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return Uri.fromFile(file);
    }


    /**
     * The layout manager is kept in a field because the arrow handlers call scrollToPosition on
     * it; after changing image_list the activity calls notifyDataSetChanged on the adapter.
     */
    private void AdapterClass() {
        linearLayoutManager = new LinearLayoutManager(ImageUploadActivity.this, RecyclerView.HORIZONTAL, false);
        recycle_list.setLayoutManager(linearLayoutManager);
        Adapter = new CameraImageAdapter(ImageUploadActivity.this, image_list, imagePosition);
        recycle_list.setAdapter(Adapter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes behave the same way: a grant opens the crop screen, and a denial or
        // empty result shows a dialog whose Yes asks for the permission again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Constants.REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openBackCamera();
            } else {
                AlertBoxMethod(2, "You need to enable Camera permissions for this app. The following screen will ask for permission, please approve?");
            }
        } else if (requestCode == Constants.CAMERA_REQUEST_WRITE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openBackCamera();
            } else {
                AlertBoxMethod(90, "You need to enable Camera permissions for this app. The following screen will ask for permission, please approve?");
            }
        }
    }

    /**
     * Yes dismisses and calls startRequest, so the request repeats until it is granted or the user
     * picks No; the dialog can be cancelled, per the final true argument.
     */
    private void AlertBoxMethod(final int from, String text) {
        ViewUtils.stampsAlert(ImageUploadActivity.this, "",
                text, "Yes", (dialog, id) -> {
                    dialog.dismiss();
                    startRequest();
                }, "No", (dialog, id) -> dialog.dismiss(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only crop results are handled; a cancelled crop or a null intent leaves both lists
        // unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            if (resultCode == RESULT_OK && intent != null) {

                try {
                    // The crop result is turned into a File through its path; a Uri with no path
                    // leaves photo null, which is still passed to compressFile.
                    Uri resultUri = CropImage.getActivityResult(intent).getUri();
                    File photo = null;
                    if (resultUri.getPath() != null) {
                        photo = new File(resultUri.getPath());
                    }

                    // compressFile returns null if compression fails, and then nothing is added.
                    File compressed = compressFile(photo);
                    if (compressed == null) {
                        return;
                    }
                    // The compressed copy, not the crop output, is what gets decoded and stored,
                    // so every URI in uri_list added here points at a JPEG bounded by 640x480.
                    imageUri = Uri.fromFile(compressed);

                    path = imageUri.getPath();
                    if (path != null) {
                        fileName = new File(path).getName();
                    }

                    // An IOException from this decode jumps to the catch before either list
                    // changes, so the two lists stay aligned.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);

                    Glide.with(ImageUploadActivity.this).load(bitmap).into(img_preview);
                    // New pictures go to the front of both lists, so index 0 is always the newest
                    // capture, and it is the one shown.
                    image_list.add(0, bitmap);
                    uri_list.add(0, imageUri.toString());
                    imagePosition = 0;

                    // A null Adapter marks the first picture built here: the layout switches from
                    // empty to gallery and the strip is created. Otherwise the newest picture sits
                    // at 0, so the left arrow hides and the right one shows when there are others.
                    if (Adapter == null) {

                        img_preview.setVisibility(View.VISIBLE);
                        img_left.setVisibility(View.INVISIBLE);
                        img_right.setVisibility(View.INVISIBLE);
                        lyt_bottom.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);
                        img_add1.setVisibility(View.GONE);
                        tv_picture.setVisibility(View.GONE);
                        lyt_bottom.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        AdapterClass();
                    } else {
                        if (image_list.size() > 1) {
                            img_left.setVisibility(View.INVISIBLE);
                            img_right.setVisibility(View.VISIBLE);
                        }

                        Adapter.setSelectedPosition(imagePosition);
                        Adapter.notifyDataSetChanged();
                    }
                    // Checked after the insert, so the capture that brings the count from four to
                    // five hides the fab.
                    if (image_list.size() == 5) {
                        fab.setVisibility(View.INVISIBLE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Scales the crop result to fit 640x480 at JPEG quality 75, in the same folder that
     * getImagePath chooses. On IOException it returns null.
     */
    public File compressFile(File actualImageFile) {

        // The output folder is chosen by the same imageFileName test as in getImagePath.
        try {
            String directoryName;
            if (imageFileName != null && !imageFileName.isEmpty()) {
                directoryName = getCacheDir().getAbsolutePath() + "/Stamps/Engineer/Defect";
            } else {
                directoryName = getCacheDir().getAbsolutePath() + "/Stamps/Report";
            }

            File directory = new File(directoryName);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            compressedImage = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(directory.getAbsolutePath())
                    .compressToFile(actualImageFile);
        } catch (IOException e) {
            e.printStackTrace();
            compressedImage = null;
        }
        return compressedImage;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so these broadcasts are handled only while
        // the activity is in the foreground, and each registration is matched by one removal.
        IntentFilter cancelFilter = new IntentFilter();
        cancelFilter.addAction("Cancel_Item");
        registerReceiver(removeReceiver, cancelFilter);

        IntentFilter selectedFilter = new IntentFilter();
        selectedFilter.addAction("Selected_Item");
        registerReceiver(SelectedReceiver, selectedFilter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs it so onPause still completes.
        try {
            if (removeReceiver != null)
                unregisterReceiver(removeReceiver);
            if (SelectedReceiver != null)
                unregisterReceiver(SelectedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the picture at the "position" extra from both lists; a position out of range for
     * either list, or unparsable, is ignored.
     */
    private BroadcastReceiver removeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int pos = parsePosition(intent);
            if (pos < 0 || pos >= image_list.size() || uri_list == null || pos >= uri_list.size()) {
                return;
            }

            if (image_list.size() > 0) {
                image_list.remove(pos);
                uri_list.remove(pos);

                if (image_list.size() > 0) {

                    // The preview moves to the previous picture, except at 0, where the next one
                    // has shifted into index 0. Example: three pictures, removing 2 shows 1;
                    // removing 0 shows the old index 1, now 0.
                    if (pos != 0) {
                        pos -= 1;
                    }
                    if (image_list.size() == 1) {
                        img_left.setVisibility(View.INVISIBLE);
                        img_right.setVisibility(View.INVISIBLE);
                    }
                    Bitmap bitmap = image_list.get(pos);
                    Glide.with(ImageUploadActivity.this).load(bitmap).into(img_preview);

                    imagePosition = pos;

                    Adapter.setSelectedPosition(imagePosition);
                    Adapter.notifyDataSetChanged();
                    // The count has just dropped, so there is room for another capture and the fab
                    // returns.
                    fab.setVisibility(View.VISIBLE);
                } else {
                    // The last picture is gone, so the layout returns to the empty state with the
                    // add image and text showing.
                    Adapter.notifyDataSetChanged();
                    img_preview.setVisibility(View.GONE);
                    img_left.setVisibility(View.INVISIBLE);
                    img_right.setVisibility(View.INVISIBLE);
                    lyt_bottom.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.GONE);
                    img_add1.setVisibility(View.VISIBLE);
                    tv_picture.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Shows the picture at the "position" extra, moves the strip selection there, and sets the
     * arrows by where it sits. Example: four pictures, selecting 3 hides right and shows left;
     * selecting 1 shows both.
     */
    private BroadcastReceiver SelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // lastPosition is read before the checks; 0 means exactly one image, so both arrows are
            // hidden.
            int lastPosition = image_list.size() - 1;
            final int selected_pos = parsePosition(intent);
            if (selected_pos < 0 || selected_pos >= image_list.size() || Adapter == null) {
                return;
            }
            // Logs at error level on every valid selection.
            Log.e("selected_position", String.valueOf(selected_pos));


            Bitmap bitmap = image_list.get(selected_pos);
            Glide.with(ImageUploadActivity.this).load(bitmap).into(img_preview);

            imagePosition = selected_pos;

            Adapter.setSelectedPosition(imagePosition);
            Adapter.notifyDataSetChanged();

            if (lastPosition == 0) {
                img_right.setVisibility(View.INVISIBLE);
                img_left.setVisibility(View.INVISIBLE);
            }

            if (imagePosition == 0) {
                img_left.setVisibility(View.INVISIBLE);
                if (image_list.size() > 1) {
                    img_right.setVisibility(View.VISIBLE);
                } else {
                    img_right.setVisibility(View.INVISIBLE);
                }
            } else if (image_list.size() - 1 == imagePosition) {
                img_right.setVisibility(View.INVISIBLE);
                if (image_list.size() > 1) {
                    img_left.setVisibility(View.VISIBLE);
                } else {
                    img_left.setVisibility(View.INVISIBLE);
                }
            } else if (imagePosition < image_list.size() - 1) {
                img_left.setVisibility(View.VISIBLE);
                img_right.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Reads "position" as a String extra and returns -1 when it is missing or not a number, so "2"
     * gives 2 and "x" gives -1; both receivers reject negatives.
     */
    private int parsePosition(Intent intent) {
        String value = intent.getStringExtra("position");
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The action bar's up button acts like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.item_save) {
            // With at least one picture, uri_list is returned under "imageUri" with RESULT_OK and
            // the screen closes; otherwise a toast asks for pictures and it stays open.
            if (uri_list != null && uri_list.size() > 0) {
                Intent returnIntent = new Intent();
                returnIntent.putStringArrayListExtra("imageUri", uri_list);
                setResult(RESULT_OK, returnIntent);

                finish();
            } else
                ViewUtils.showToast(this, "Please pick images");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With an empty list the screen closes with RESULT_OK and that empty list under
        // "imageUri"; with pictures, the default back handling runs and no result is set here.
        if (uri_list != null && uri_list.size() == 0) {
            Intent returnIntent = new Intent();
            returnIntent.putStringArrayListExtra("imageUri", uri_list);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
