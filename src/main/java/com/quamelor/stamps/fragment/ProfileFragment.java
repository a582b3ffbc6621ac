/*
 * Shows the signed-in user's profile from values stored by SessionManager, and lets the user edit
 * name and phone or replace the picture. A new picture goes from the change icon through a crop
 * screen, whose result arrives in onActivityResult, is shrunk by compressFile, then posted as a
 * multipart upload; the server's attachment id and url are saved back to the session. A later
 * profile update sends that attachment id along with name and phone. Both successful calls
 * broadcast an "update_profile_details" intent carrying the current name and picture url.
 */
package com.quamelor.stamps.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quamelor.stamps.ActionBarTitle;
import com.quamelor.stamps.R;
import com.quamelor.stamps.model.profileImageResponse.ProfileImageResponse;
import com.quamelor.stamps.requestModel.ProfileRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    private EditText etUserName, etEmailId, etPhone, etRole;
    private Button btnUpdate;
    private ImageView imgProfile, imgChange;
    /**
     * These fields are filled from the session in onCreateView. attachmentId and profileUrl are
     * replaced after a successful upload, and userName after a successful profile update, so each
     * later broadcast carries the newest values.
     */
    private String userName, emailId, phoneNumber, role, profileUrl, attachmentId;
    private Functions func;
    private Uri imageUri;
    private File compressedImage;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        ((ActionBarTitle) getActivity()).setTitle("Profile");
        func = new Functions(getActivity());
        // Kept so getImagePath, compressFile and the upload's reply can reach the activity after
        // the crop screen returns or the screen is left, without calling getActivity again.
        activity = getActivity();
        etUserName = root.findViewById(R.id.edt_fullName);
        etEmailId = root.findViewById(R.id.edt_email);
        etPhone = root.findViewById(R.id.edt_phone);
        etRole = root.findViewById(R.id.edt_role);
        imgProfile = root.findViewById(R.id.img_profile);
        imgChange = root.findViewById(R.id.img_change);
        btnUpdate = root.findViewById(R.id.btn_update_profile);
        // Each session read passes an empty string as its default, so the checks below are written
        // for empty values rather than null ones.
        userName = SessionManager.get(getActivity(), "userName", "");
        emailId = SessionManager.get(getActivity(), "emailId", "");
        phoneNumber = SessionManager.get(getActivity(), "phoneNumber", "");
        role = SessionManager.get(getActivity(), "roleName", "");
        profileUrl = SessionManager.get(getActivity(), "profilePicture", "");
        attachmentId = SessionManager.get(getActivity(), "attach_id", "");
        etUserName.setText(userName);
        etEmailId.setText(emailId);
        etPhone.setText(phoneNumber);
        etRole.setText(role);
        // Moves the cursor to the end of the existing text in the name and role fields.
        etUserName.setSelection(etUserName.getText().toString().length());
        etRole.setSelection(etRole.getText().toString().length());
        // The stored picture is a path relative to the image domain from AppController; the two
        // are joined to form the load address. An empty or missing value falls back to the bundled
        // user icon.
        if (profileUrl != null && !profileUrl.isEmpty()) {
            Glide.with(this).load(AppController.getInstance().getImageDomain() + profileUrl).apply(RequestOptions.circleCropTransform()).into(imgProfile);
        } else {
            imgProfile.setImageResource(R.drawable.ic_user);
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before checking, so a name of only spaces counts as
                // empty. The phone check only looks at length, so "98765" is rejected while any
                // ten or more characters pass. The email and role fields are never read here, so
                // edits to them are not sent.
                String sName = etUserName.getText().toString().trim();
                String sPhone = etPhone.getText().toString().trim();
                if (sName.isEmpty()) {
                    ViewUtils.showToast(getActivity(), "User name should not be empty");
                } else if (sPhone.isEmpty()) {
                    ViewUtils.showToast(getActivity(), "Phone number should not be empty");
                } else if (sPhone.length() < 10) {
                    ViewUtils.showToast(getActivity(), "Enter valid phone number");
                } else {
                    updateProfileApi(sName, sPhone);
                }
            }
        });
        imgChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the crop screen from being launched while the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                // getImagePath creates the output file before the crop screen opens. Passing this
                // fragment to start delivers the result to onActivityResult here.
                CropImage.activity()
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setOutputUri(getImagePath())
                        .start(getActivity(), ProfileFragment.this);
            }
        });
        return root;
    }

    private Uri getImagePath() {
        // Builds a timestamped jpg name in the cache, creating the Stamps/Profile directories
        // first if needed. The name is joined to the directory path with "_" rather than a path
        // separator, so the file lands beside the Profile directory, as Stamps/Profile_ followed
        // by the stamp and ".jpg". If the file cannot be created, the error is only logged and a
        // Uri for the path is still returned.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_hhmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = new File(activity.getCacheDir().getAbsolutePath() + "/Stamps/Profile");
        if (!mediaFile.exists() && !mediaFile.isDirectory()) {
            mediaFile.mkdirs();
        }
        String imageFileName = String.valueOf(mediaFile) + "_" + timeStamp + ".jpg";
        File imageFile = new File(imageFileName);
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(imageFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop that returns an intent is handled. A cancelled crop leaves the
        // picture and imageUri as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    Uri compressedImageUri = null;
                    File file = resultUri.getPath() != null ? new File(resultUri.getPath()) : null;
                    // The cropped file is compressed before upload; imageUri afterwards points at
                    // the compressed copy, not the crop output, or is null if compression failed.
                    File compressed = compressFile(file);
                    if (compressed != null) {
                        compressedImageUri = Uri.fromFile(compressed);
                    }
                    imageUri = compressedImageUri;
                    // If compression failed, nothing is uploaded and the picture resets to the
                    // default icon. The same reset happens when offline, even if a stored picture
                    // was showing before.
                    if (imageUri != null && imageUri.getPath() != null) {
                        if (func.isOnline()) {
                            uploadProfileImage();
                        } else {
                            ViewUtils.showToast(getActivity(), "You are not connected to internet..!");
                            imgProfile.setImageResource(R.drawable.ic_user);
                        }
                    } else {
                        imgProfile.setImageResource(R.drawable.ic_user);
                    }
                }
            }
        }
    }

    private void uploadProfileImage() {
        Utils.showProgressDialog(getActivity());
        // The compressed file is sent as one form part named "file"; only the list of parts from
        // the built body is passed to uploadProfileImage.
        MultipartBody.Builder multiPart = new MultipartBody.Builder();
        multiPart.setType(MultipartBody.FORM);
        File fileUri = new File(imageUri.getPath());
        multiPart.addFormDataPart("file", fileUri.getName(), RequestBody.create(MediaType
                .parse("multipart/form-data"), fileUri));
        MultipartBody requestBodyObj = multiPart.build();
        AppController.getInstance().getApiManager().uploadProfileImage(requestBodyObj.parts()).enqueue(new Callback<ProfileImageResponse>() {
            @Override
            public void onResponse(Call<ProfileImageResponse> call, Response<ProfileImageResponse> response) {
                // The dialog is closed before any branch, so it goes away for every status code.
                // The outer catch keeps a malformed body or a missing data field from throwing out
                // of the callback.
                Utils.dismissProgressDialog();
                try {
                    // Codes other than 200, 400, 401 and 500 end without any message once the
                    // dialog is closed.
                    int responsecode = response.code();
                    if (responsecode == 200) {
                        if (response.body() != null && response.body().isStatus()) {
                            // On success the local compressed file is displayed rather than the
                            // returned url. The new attachment id and url are saved so that
                            // updateProfileApi and the next visit use them.
                            Glide.with(activity).load(imageUri).apply(RequestOptions.circleCropTransform()).into(imgProfile);
                            attachmentId = response.body().getData().getAttachId();
                            profileUrl = response.body().getData().getUrl();
                            SessionManager.put(activity, "attach_id", attachmentId);
                            SessionManager.put(activity, "profilePicture", profileUrl);
                            Intent intent =
                                    new Intent("update_profile_details");
                            intent.putExtra("userName", userName);
                            intent.putExtra("userProfile", profileUrl);
                            activity.sendBroadcast(intent);

                        } else {
                            imgProfile.setImageResource(R.drawable.ic_user);
                        }

                    } else if (responsecode == 400) {
                        // The error body is expected to hold an "error" field whose value is
                        // itself a JSON string containing "description". For example,
                        // {"error":"{\"description\":\"Bad file\"}"} shows the toast "Bad file".
                        try {
                            String errorJSON = new JSONObject(response.errorBody().string()).getString("error");
                            String desc = new JSONObject(errorJSON).getString("description");
                            ViewUtils.showToast(getActivity(), desc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (responsecode == 401) {
                        try {
                            String errorJSON = new JSONObject(response.errorBody().string()).getString("error");
                            new JSONObject(errorJSON).getString("description");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (responsecode == 500) {
                        ViewUtils.showToast(getActivity(), "Server Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProfileImageResponse> call, Throwable t) {
                // Reached when no HTTP response arrived at all, so the dialog must also be closed
                // here.
                Utils.dismissProgressDialog();
                ViewUtils.showToast(getActivity(), "Could not connect to server,Please try again");
            }
        });
    }

    private void updateProfileApi(String sName, String sPhone) {
        // Connectivity is checked before any request is built; when offline, only a toast is
        // shown.
        if (func.isOnline()) {
            ProfileRequest profileRequest = new ProfileRequest();
            profileRequest.setFullName(sName);
            profileRequest.setPhoneNo(sPhone);
            // An empty attachment id is sent as null rather than as an empty string, so an update
            // made before any picture upload carries no image id.
            if (attachmentId != null && !attachmentId.isEmpty()) {
                profileRequest.setProfileImage(attachmentId);
            } else {
                profileRequest.setProfileImage(null);
            }
            Utils.showProgressDialog(getActivity());
            AppController.getInstance().getApiManager().updateProfile(profileRequest).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.dismissProgressDialog();
                    try {
                        int responsecode = response.code();
                        if (responsecode == 200) {
                            if (response.body() != null) {
                                // The 200 body is parsed as raw JSON, and "status" is compared
                                // case-insensitively with "true". Any other value shows the
                                // missing-fields toast and leaves the session untouched.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                String status = jsonObject.getString("status");
                                if (!status.isEmpty() && status.equalsIgnoreCase("true")) {
                                    ViewUtils.showToast(getActivity(), "Profile updated successfully");
                                    // The session and the local name change only after the server
                                    // confirms, so a rejected update keeps the stored values.
                                    SessionManager.put(getActivity(), "userName", sName);
                                    // Kept for the picture's broadcast, which sends userName.
                                    userName = sName;
                                    SessionManager.put(getActivity(), "phoneNumber", sPhone);
                                    Intent intent =
                                            new Intent("update_profile_details");
                                    intent.putExtra("userName", sName);
                                    // profileUrl is the value read from the session or set by a
                                    // later upload, so this broadcast also carries the current
                                    // picture.
                                    intent.putExtra("userProfile", profileUrl);
                                    getActivity().sendBroadcast(intent);
                                } else {
                                    ViewUtils.showToast(getActivity(), "Required Fields are missing");
                                }
                            }
                        } else if (responsecode == 400) {
                            try {
                                String errorJSON = new JSONObject(response.errorBody().string()).getString("error");
                                String desc = new JSONObject(errorJSON).getString("description");
                                ViewUtils.showToast(getActivity(), desc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (responsecode == 500) {
                            ViewUtils.showToast(getActivity(), "Server Error");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Utils.dismissProgressDialog();
                    ViewUtils.showToast(getActivity(), "Could not connect to server, Please try again");
                }
            });
        } else {
            ViewUtils.showToast(getActivity(), "You are not connected to internet..!");
        }
    }

    /**
     * Compresses the image to at most 640x480 as a JPEG at quality 75 and writes it into the
     * Profile cache directory. On IOException null is returned.
     */
    private File compressFile(File uri) {
        try {
            // Ensures the same cache directory used by getImagePath, since Compressor is told to
            // write its output there.
            File mediaFile = new File(activity.getCacheDir().getAbsolutePath() + "/Stamps/Profile");
            if (!mediaFile.exists()) {
                mediaFile.mkdirs();
            }
            // The result is also kept in the compressedImage field, but the upload reads imageUri
            // instead.
            compressedImage = new Compressor(activity)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(mediaFile.getAbsolutePath())
                    .compressToFile(uri);
        } catch (IOException e) {
            e.printStackTrace();
            compressedImage = null;
        }
        return compressedImage;
    }
}
