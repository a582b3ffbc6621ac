/*
 * Lets the signed-in user set a new password: two fields are read, checked for emptiness and
 * equality, and the new value is sent through the shared API manager. The submit view and Enter in
 * the confirm field both lead into the same method, so validation and the request run the same way
 * either way. A 200 reply that carries a message replaces the hosting activity with
 * MainHomeActivity and passes the message along. 400 and 500 replies and network failures show
 * toasts instead.
 */
package com.quamelor.stamps.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quamelor.stamps.ActionBarTitle;
import com.quamelor.stamps.MainHomeActivity;
import com.quamelor.stamps.R;
import com.quamelor.stamps.model.PasswordResponse;
import com.quamelor.stamps.requestModel.PasswordRequest;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.utils.Functions;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {


    /**
     * Host activity, captured in onCreateView. It must implement ActionBarTitle or the title cast
     * throws, and it is finished after a successful change.
     */
    private Activity activity;
    /**
     * Reread from the fields on every attempt, so nothing from an earlier submit is reused.
     */
    private String newPassword, confirmPassword;
    private EditText newPasswordEdt, confirmPasswordEdt;
    private TextView submitTxt;
    private Functions func;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_password, container, false);
        activity = getActivity();
        ((ActionBarTitle) activity).setTitle("Change Password");
        func = new Functions(activity);

        newPasswordEdt = root.findViewById(R.id.edt_new_pass);
        confirmPasswordEdt = root.findViewById(R.id.edt_confirm_pass);
        submitTxt = root.findViewById(R.id.submit);

        // Only the key-down of Enter or D-pad centre submits, and returning true consumes it.
        // Other keys return false and type normally.
        confirmPasswordEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))){
                    // Perform action on key press
                    changePasswordApi();
                    return true;
                }
                return false;
            }
        });

        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordApi();
            }
        });
        return root;
    }

    /**
     * Checks run in a fixed order: new field empty, confirm field empty, mismatch, then
     * connectivity. Only the first failing check shows a toast. For example, "abc" and "abd" reach
     * the mismatch message without touching the network. The comparison is exact, so case and
     * trailing spaces count.
     */
    private void changePasswordApi(){
        newPassword = newPasswordEdt.getText().toString();
        confirmPassword = confirmPasswordEdt.getText().toString();

        if(!newPassword.isEmpty()){
            if(!confirmPassword.isEmpty()){
                if(newPassword.equals(confirmPassword)){
                    if(func.isOnline()){
                        // The progress dialog appears only once every check passes. Both callbacks
                        // dismiss it first, so it never stays up after a reply or a failure.
                        Utils.showProgressDialog(activity);
                        PasswordRequest request =new PasswordRequest();
                        request.setPassword(newPassword);
                        AppController.getInstance().getApiManager().changePassword(request).enqueue(new Callback<PasswordResponse>() {
                            @Override
                            public void onResponse(Call<PasswordResponse> call, Response<PasswordResponse> response) {
                                Utils.dismissProgressDialog();
                                try{
                                    // Any status other than 200, 400 or 500 just closes the dialog
                                    // and shows no message.
                                    if(response.code() == 200){
                                        PasswordResponse res = response.body();
                                        // A 200 reply with a null body or a null message is
                                        // ignored, and the user stays on this screen.
                                        if(res != null){
                                            if(res.getMessage() != null){
                                                String message = res.getMessage();
                                                // The server message goes under the key "value" for
                                                // MainHomeActivity. Finishing the current activity
                                                // afterwards keeps it off the back stack.
                                                Intent intent = new Intent(activity, MainHomeActivity.class);
                                                intent.putExtra("value", message);
                                                startActivity(intent);
                                                activity.finish();
                                            }
                                        }
                                    }
                                    else if(response.code() == 400){
                                        try {
                                            // The 400 body is read once. Its "error" value is
                                            // fetched as text and parsed again as JSON to reach
                                            // "description". A body such as
                                            // {"error":{"description":"Too short"}} therefore
                                            // shows "Too short" as the toast.
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            String errorObj = jObjError.getString("error");

                                            JSONObject newJson = new JSONObject(errorObj);

                                            String Description = newJson.getString("description");
                                            ViewUtils.showToast(activity,Description);

                                        } catch (JSONException | IOException e) {
                                            // A 400 body that is not in that shape only prints the
                                            // stack trace, so the user sees no message.
                                            e.printStackTrace();
                                        }
                                    }
                                    else if(response.code() == 500){
                                        ViewUtils.showToast(activity,"Server Error");
                                    }
                                }
                                catch (Exception e){
                                    // Any other exception thrown while handling the reply is
                                    // printed and swallowed here rather than escaping the
                                    // callback.
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(Call<PasswordResponse> call, Throwable t) {
                                // Reached when no HTTP reply arrives at all, for example on a
                                // timeout or a refused connection.
                                Utils.dismissProgressDialog();
                                ViewUtils.showToast(activity,"Could not connect to server,Please try again");
                            }
                        });
                    }
                    else{
                        ViewUtils.showToast(activity,"You are not connected to internet");
                    }
                }
                else{
                    ViewUtils.showToast(activity,"New password and confirm password doesn't match");
                }
            }
            else{
                ViewUtils.showToast(activity,"Confirm password should not be empty");
            }
        }
        else{
            ViewUtils.showToast(activity,"New password should not be empty");
        }
    }

}
