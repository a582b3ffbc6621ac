/*
 * Signs a user in with email and password, stores the returned session and opens the home screen.
 * Initialize wires the views and goes straight to MainHomeActivity when the stored loggedIn flag
 * is true. It also fetches a Firebase Messaging token if none is stored. Pressing enter on the
 * password field or tapping the login text runs login, which checks the input and passes a
 * LoginRequest to loginApiCall. That call's callback writes the user's fields into SessionManager
 * under fixed keys that MainHomeActivity reads back.
 */
package com.quamelor.stamps;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quamelor.stamps.model.loginResponse.LoginResponse;
import com.quamelor.stamps.model.loginResponse.Role;
import com.quamelor.stamps.requestModel.LoginRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.BaseActivity;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {


    EditText emailEdt;
    EditText passwordEdt;
    TextView loginTxt;
    TextView resetPwdTxt;

    Activity activity;
    Functions func;
    boolean isLoggedIn;
    /**
     * Both are overwritten from the text fields on each login call.
     */
    String  Password, EMail;

    final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
    final String EMAIL_PATTERN_NEW = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+\\.+[a-zA-Z]+";

    /**
     * fireBaseToken starts empty and is filled from the stored value or the Firebase callback.
     * profilePicture is set again for each login response.
     */
    String fireBaseToken = "", profilePicture;

    @Override
    public void Initialize() {

        emailEdt = findViewById(R.id.edt_email);
        passwordEdt = findViewById(R.id.edt_password);
        loginTxt = findViewById(R.id.login);
        resetPwdTxt = findViewById(R.id.reset_password);

        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        func = new Functions(activity);
        // With a stored true flag the screen starts MainHomeActivity and calls finish. finish does
        // not return early, so the rest of Initialize still runs on the finishing instance.
        isLoggedIn = SessionManager.get(activity, "loggedIn", false);
        if (isLoggedIn) {
            startActivity(new Intent(activity, MainHomeActivity.class));
            finish();
        }

        // Only the key-down event triggers login, so one press of enter or the D-pad centre sends
        // one request, not two. Other keys return false and are handled normally.
        passwordEdt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            login();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        resetPwdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

        // The token is fetched from Firebase only when none is stored. The callback runs
        // asynchronously, so fireBaseToken can still be empty right after this block. A failed
        // fetch is logged and leaves both the field and the stored value empty.
        fireBaseToken = SessionManager.get(LoginActivity.this, "firebase_token", "");
        if (TextUtils.isEmpty(fireBaseToken)) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            fireBaseToken = token;
                            SessionManager.put(LoginActivity.this, "firebase_token", token);
                        }
                    });
        }

        // Reads the stored value again, which can still be empty on a first run if the fetch above
        // has not completed.
        System.out.println("FirebaseToken:: " + SessionManager.get(LoginActivity.this, "firebase_token", ""));
    }

    /**
     * Checks run in this order: empty email, email shape, empty password, connectivity. The first
     * failing check shows its toast and stops, so only well-formed input with a connection reaches
     * loginApiCall. For example, an email of "a@b" fails the pattern check and the password is
     * never looked at.
     */
    private void login() {
        EMail = emailEdt.getText().toString();
        Password = passwordEdt.getText().toString();
        if (!EMail.isEmpty()) {

            if (EMail.matches(EMAIL_PATTERN) || EMail.matches(EMAIL_PATTERN_NEW)) {
                if (!Password.isEmpty()) {
                    if (func.isOnline()) {
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setEmailId(EMail);
                        loginRequest.setPassword(Password);
                        loginApiCall(loginRequest);
                    } else {
                        ViewUtils.showToast(this, "You are not connected to internet", Toast.LENGTH_SHORT);
                    }

                } else {
                    ViewUtils.showToast(this, "Password should not be empty", Toast.LENGTH_SHORT);
                }
            } else {
                ViewUtils.showToast(this, "Invalid Email Address", Toast.LENGTH_SHORT);
            }
        } else {
            ViewUtils.showToast(this, "Email should not be empty", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows a progress dialog and enqueues the Retrofit call. Both callbacks dismiss the dialog as
     * their first step, so it closes however the request ends.
     */
    private void loginApiCall(LoginRequest loginRequest) {
        Utils.showProgressDialog(LoginActivity.this);
        Call<LoginResponse> loginCall = AppController.getInstance()
                .getApiManager().login(loginRequest);
        loginCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call,
                                   @NonNull Response<LoginResponse> response) {
                Utils.dismissProgressDialog();
                try {
                    // Only 200, 400 and 500 are handled. Any other status closes the dialog and
                    // shows no message.
                    if (response.code() == 200) {
                        LoginResponse loginResponse = response.body();
                        // A 200 body without data is not a login. Its message, if present, is
                        // shown instead.
                        if (loginResponse != null
                                && loginResponse.getData() != null) {
                            String token = loginResponse.getToken();
                            String fullUserName = loginResponse.getData().getFullName();
                            String emailId = loginResponse.getData().getEmailId();
                            String phoneNumber = loginResponse.getData().getPhoneNo();
                            // profilePicture is a field, so it is cleared first: a user without an
                            // image URL stores none, not one from an earlier attempt.
                            profilePicture = null;
                            if (loginResponse.getData().getProfileImage() != null) {
                                if (loginResponse.getData().getProfileImage().getUrl() != null)
                                    profilePicture = loginResponse.getData().getProfileImage().getUrl();
                            }
                            String userId = loginResponse.getData().getUserId();
                            Role role = loginResponse.getData().getRole();
                            String roleId = role.getRoleId();
                            String roleName = role.getRoleName();
                            // The session is written only when the role name is non-empty, since
                            // MainHomeActivity compares roleName with "admin" to pick its first
                            // fragment. loggedIn is stored in the same step, so a later launch
                            // skips this screen through the check in Initialize.
                            if (roleName != null && !roleName.isEmpty()) {
                                SessionManager.put(LoginActivity.this, "loggedIn", true);
                                SessionManager.put(activity, "accessToken", token);
                                SessionManager.put(activity, "userName", fullUserName);
                                SessionManager.put(activity, "emailId", emailId);
                                SessionManager.put(activity, "userId", userId);
                                SessionManager.put(activity, "phoneNumber", phoneNumber);
                                SessionManager.put(activity, "profilePicture", profilePicture);
                                SessionManager.put(activity, "roleId", roleId);
                                SessionManager.put(activity, "roleName", roleName);

                                ViewUtils.showToast(LoginActivity.this, "Logged In Successfully");
                                Intent intent = new Intent(LoginActivity.this, MainHomeActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen, so back from the home screen
                                // does not return here.
                                finish();
                            } else {
                                ViewUtils.showToast(LoginActivity.this, "Role name is empty");
                            }

                        } else if (loginResponse != null && loginResponse.getMessage() != null) {
                            ViewUtils.showToast(LoginActivity.this, loginResponse.getMessage());
                        }
                    } else if (response.code() == 400) {
                        try {
                            String errorMessage;
                            JSONObject errObj = new JSONObject(response.errorBody().string());
                            String error = errObj.getString("error");
                            JSONObject errObj1 = new JSONObject(error);
                            errorMessage = errObj1.getString("description");
                            ViewUtils.showToast(LoginActivity.this, errorMessage);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 500) {
                        ViewUtils.showToast(LoginActivity.this, "Server Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                Utils.dismissProgressDialog();
                ViewUtils.showToast(LoginActivity.this, "Could not connect to server,Please try again");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }
}
