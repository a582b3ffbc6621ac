/*
 * Sends a password-reset request for an email address typed by the user. setLayout supplies the
 * layout and Initialize wires the email field, the send button and the login link. sendMailApi
 * validates the address, checks connectivity, then posts a PasswordRequest through the
 * AppController API manager asynchronously while a progress dialog is shown. A successful status
 * opens an alert whose Okay button closes the screen; a false status, an HTTP 400 description,
 * HTTP 500 or a network failure each surface as a toast instead.
 */
package com.quamelor.stamps;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamelor.stamps.model.PasswordResponse;
import com.quamelor.stamps.requestModel.PasswordRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.BaseActivity;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {

    final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
    final String EMAIL_PATTERN_NEW = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+\\.+[a-zA-Z]+";
    String EMail;
    EditText emailEdt;
    TextView loginTxt, sendOtpTxt;
    Functions func;

    @Override
    public int setLayout() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void Initialize() {
        emailEdt = findViewById(R.id.edt_email);
        loginTxt = findViewById(R.id.login);
        sendOtpTxt = findViewById(R.id.txt_send_otp);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        func = new Functions(ForgotPasswordActivity.this);

        // A key-down of Enter or D-pad center submits exactly like the send button and is
        // consumed; every other key returns false so the field still receives normal typing.
        emailEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    // Perform action on key press
                    sendMailApi();
                    return true;
                }
                return false;
            }
        });

        // The login link just closes this screen, returning to whatever activity launched it.
        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        sendOtpTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMailApi();
            }
        });
    }

    /**
     * Checks run in order (empty, pattern, online); the first that fails shows its own toast and
     * no request is made.
     */
    private void sendMailApi() {
        EMail = emailEdt.getText().toString();
        if (!EMail.isEmpty()) {

            if (EMail.matches(EMAIL_PATTERN) || EMail.matches(EMAIL_PATTERN_NEW)) {

                if (func.isOnline()) {

                    // The dialog is shown before enqueueing and is dismissed at the start of both
                    // onResponse and onFailure, so it closes on every outcome.
                    Utils.showProgressDialog(this);

                    PasswordRequest request = new PasswordRequest();
                    request.setEmailId(EMail);

                    Call<PasswordResponse> call = AppController.getInstance().getApiManager().sendEmail(request);
                    call.enqueue(new Callback<PasswordResponse>() {
                        @Override
                        public void onResponse(Call<PasswordResponse> call, Response<PasswordResponse> response) {
                            Utils.dismissProgressDialog();
                            try {
                                int code = response.code();
                                // A 200 with a null body falls through to the else branch but is
                                // neither 400 nor 500, so like any other status code it shows no
                                // message.
                                if (code == 200 && response.body() != null) {

                                    if (response.body().isStatus()) {
                                        String message = response.body().getMessage();
                                        showAlert(message);

                                    } else
                                        ViewUtils.showToast(ForgotPasswordActivity.this, "Required Fields are missing");

                                } else {
                                    if (code == 400) {
                                        try {
                                            // The error body is read as a JSON object whose
                                            // "error" value is itself parsed again as JSON for
                                            // "description"; for example
                                            // {"error":"{\"description\":\"Unknown email\"}"}
                                            // yields the toast "Unknown email". Parse or read
                                            // failures are only printed.
                                            String errorObj = new JSONObject(response.errorBody().string()).getString("error");
                                            String description = new JSONObject(errorObj).getString("description");
                                            ViewUtils.showToast(ForgotPasswordActivity.this, description);
                                        } catch (JSONException | IOException e) {
                                            e.printStackTrace();
                                        }

                                    } else if (code == 500) {
                                        ViewUtils.showToast(ForgotPasswordActivity.this, "Server Error");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<PasswordResponse> call, Throwable t) {
                            Utils.dismissProgressDialog();
                            ViewUtils.showToast(ForgotPasswordActivity.this, "Could not connect to server, Please try again");
                        }
                    });

                } else {
                    ViewUtils.showToast(this, "You are not connected to internet", Toast.LENGTH_SHORT);
                }

            } else {
                ViewUtils.showToast(this, "Invalid Email Address", Toast.LENGTH_SHORT);
            }
        } else {
            ViewUtils.showToast(this, "Email should not be empty", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the server message with an "Okay" button that finishes the activity; the second button
     * has empty text and only dismisses the dialog.
     */
    private void showAlert(String message) {

        ViewUtils.stampsAlert(this, "", message, "Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
