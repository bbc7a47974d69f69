/*
 * Collects name, age and password for the last registration step and posts them, together with the
 * verify id stored by the mobile-number screen and this device's messaging token, as plain-text
 * parts of one request. The token is fetched asynchronously in onCreate and only read when the
 * button is pressed, so a tap before the fetch completes sends an empty token. On a successful
 * reply the user details are saved to the user preferences and handed to LoginNew4Activity as
 * extras, and this screen finishes.
 */
package com.raldaro.finquest.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.raldaro.finquest.R;
import com.raldaro.finquest.retrofit.Constant;
import com.raldaro.finquest.retrofit.CustPrograssbar;
import com.raldaro.finquest.retrofit.ResponceRegFinalSubmit;
import com.raldaro.finquest.retrofit.RestClient;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNew3Activity extends AppCompatActivity {
    private static final String TAG = "LoginNew3Activity";
    RelativeLayout btn_Submit;
    /**
     * Set only by the FCM callback on success; stays null if the fetch fails or has not completed,
     * and SubmitRegData sends an empty string in that case.
     */
    private String firebaseMessagingToken;
    EditText edt_name, edt_age, edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new3);
        edt_name=findViewById(R.id.edt_name);
        edt_age=findViewById(R.id.edt_age);
        btn_Submit=findViewById(R.id.btn_Submit);
        edt_password=findViewById(R.id.edt_password);
        // The listener runs later, when the task completes, so onCreate returns before the token
        // is known.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                firebaseMessagingToken = task.getResult();

            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitRegData();
            }
        });
    }

    /**
     * Checks the fields in the order name, age, password and marks only the first blank one, so
     * with name and age both blank the error shows on name alone. Nothing is sent until all three
     * are non-blank after trimming.
     */
    private void SubmitRegData() {
        if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            edt_name.setError("Please enter Name !");
        } else if (TextUtils.isEmpty(edt_age.getText().toString().trim())) {
            edt_age.setError("Please enter Age !");
        } else if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            edt_password.setError("Please enter Email !");
        } else {
            // The progress dialog is opened before the call and closed separately in every
            // callback branch, including onFailure, so each new branch must close it too.
            final CustPrograssbar custPrograssbar = new CustPrograssbar();
            custPrograssbar.prograssCreate(LoginNew3Activity.this);

            SharedPreferences prefs = getSharedPreferences(Constant.USER_PREF, MODE_PRIVATE);
            Objects.requireNonNull(prefs);
            // Falls back to an empty string when no verify id was stored, and that empty value is
            // then sent as its own part.
            String verify_id = prefs.getString(Constant.VERIFY_ID, "");

            RequestBody _verify_id = RequestBody.create(MediaType.parse("text/plain"), verify_id);
            // Values are trimmed again here, so spaces the user typed around a field are never
            // sent.
            RequestBody _name = RequestBody.create(MediaType.parse("text/plain"), edt_name.getText().toString().trim());
            RequestBody _age = RequestBody.create(MediaType.parse("text/plain"), edt_age.getText().toString().trim());
            RequestBody _password = RequestBody.create(MediaType.parse("text/plain"), edt_password.getText().toString().trim());
            // The device type part is always the fixed text "android".
            RequestBody _device_type = RequestBody.create(MediaType.parse("text/plain"), "android");
            RequestBody _device_token = RequestBody.create(MediaType.parse("text/plain"), firebaseMessagingToken == null ? "" : firebaseMessagingToken);


            RestClient.getClient().SubmitRegData(_verify_id, _name, _age, _password, _device_type, _device_token).enqueue(new Callback<ResponceRegFinalSubmit>() {
                @Override
                public void onResponse(Call<ResponceRegFinalSubmit> call, Response<ResponceRegFinalSubmit> response) {
                    Log.e(TAG, "onResponse: Code :" + response.body());
                    Log.e(TAG, "onResponse: " + response.code());
                    Log.e(TAG, "onResponse: " + response.message());
                    Log.e(TAG, "onResponse: " + response.errorBody());
                    // An error status has no body: its code and reason are shown. Any other reply
                    // falls through to the success flag in the body.
                    String errorCode = String.valueOf(response.code());
                    if (response.body() == null) {
                        custPrograssbar.closePrograssBar();
                        Toast.makeText(LoginNew3Activity.this, errorCode + " " + response.message(), Toast.LENGTH_LONG).show();
                    } else if (response.body().getSuccess().equals(true)) {
                        custPrograssbar.closePrograssBar();
                        // Writes to the same preference file that holds the verify id;
                        // LOGIN_REMEMBER is stored as the string "true", not as a boolean.
                        SharedPreferences.Editor editor = getSharedPreferences(Constant.USER_PREF, MODE_PRIVATE).edit();
                        editor.putString(Constant.USER_NAME, response.body().getUserDetail().getName());
                        editor.putString(Constant.USER_MOBILE, response.body().getUserDetail().getPhone());
                        editor.putString(Constant.USER_ID, response.body().getUserDetail().getId().toString());
                        editor.putString(Constant.LOGIN_REMEMBER, "true");
                        editor.apply();
                        Intent intent = new Intent(LoginNew3Activity.this, LoginNew4Activity.class);
                        // The "token" extra is always empty and LoginNew4Activity never reads it,
                        // so the server's access token reaches the next screen only through
                        // "access_token".
                        intent.putExtra("token", "");
                        intent.putExtra("name", response.body().getUserDetail().getName());
                        intent.putExtra("mobile", response.body().getUserDetail().getPhone());
                        intent.putExtra("id", response.body().getUserDetail().getId().toString());
                        intent.putExtra("access_token", response.body().getAccessToken());

                        startActivity(intent);
                        // Finishing removes the form from the back stack, so going back from the
                        // next screen does not return here.
                        finish();

                    } else {
                        // The server replied but its success flag is not true; its own message is
                        // shown briefly.
                        custPrograssbar.closePrograssBar();
                        Toast.makeText(LoginNew3Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponceRegFinalSubmit> call, Throwable t) {
                    // Reached when no HTTP reply was obtained, such as a network error; the
                    // throwable's message is shown instead of a status code.
                    Toast.makeText(LoginNew3Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    custPrograssbar.closePrograssBar();

                }
            });
        }
    }
}
