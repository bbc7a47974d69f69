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
import com.raldaro.finquest.retrofit.ResponceLoginVerify;
import com.raldaro.finquest.retrofit.ResponceMobileVerify;
import com.raldaro.finquest.retrofit.RestClient;
import com.raldaro.finquest.sessions.prefs.SPUser;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second login step: the OTP sent to the number of LoginNeww1Activity. An existing user is signed
 * in straight away and goes to Home; a new user has the number verified and goes on to
 * LoginNew3Activity to register.
 */
public class LoginNew2Activity extends AppCompatActivity {
    private static final String TAG = "LoginNew2Activity";
    EditText edt_otp;
    RelativeLayout btn_verify;
    private String firebaseMessagingToken;
    String userExists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new2);
        edt_otp = findViewById(R.id.edt_otp);
        btn_verify = findViewById(R.id.btn_verify);

        // LoginNeww1Activity passes user_exists as a string extra: "1"/"0", or "true"/"false".
        userExists = getIntent().getStringExtra("user_exists");

        // The token arrives asynchronously. The field stays null until this completes, and a
        // failed fetch only logs a warning.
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

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyOtp();
            }
        });
    }

    /**
     * Only emptiness after trimming is checked. The verify id saved by LoginNeww1Activity goes
     * with the OTP to login/new for an existing user, or to register/verify for a new one.
     */
    private void VerifyOtp() {
        if (TextUtils.isEmpty(edt_otp.getText().toString().trim())) {
            edt_otp.setError("Please enter OTP !");
        } else {
            // VERIFY_ID is written by LoginNeww1Activity after a successful mobile submit. If it
            // is absent, an empty string is sent.
            SharedPreferences prefs = getSharedPreferences(Constant.USER_PREF, MODE_PRIVATE);
            Objects.requireNonNull(prefs);
            String verify_id = prefs.getString(Constant.VERIFY_ID, "");

            RequestBody _verify_id = RequestBody.create(MediaType.parse("text/plain"), verify_id);
            RequestBody _otp = RequestBody.create(MediaType.parse("text/plain"), edt_otp.getText().toString().trim());

            if ("1".equals(userExists) || "true".equals(userExists)) {
                OtpLogin(_verify_id, _otp);
            } else {
                OtpRegister(_verify_id, _otp);
            }
        }
    }

    /**
     * Existing user: the OTP signs in. On success the session is stored in SPUser the same way
     * LoginNew4Activity does, and Home opens.
     */
    private void OtpLogin(RequestBody _verify_id, RequestBody _otp) {
        final CustPrograssbar custPrograssbar = new CustPrograssbar();
        custPrograssbar.prograssCreate(LoginNew2Activity.this);

        RequestBody _device_type = RequestBody.create(MediaType.parse("text/plain"), "android");
        // An empty token is sent while the FCM fetch has not (or not successfully) completed.
        RequestBody _device_token = RequestBody.create(MediaType.parse("text/plain"), firebaseMessagingToken == null ? "" : firebaseMessagingToken);

        RestClient.getClient().OtpVrifyLogin(_verify_id, _otp, _device_type, _device_token).enqueue(new Callback<ResponceLoginVerify>() {
            @Override
            public void onResponse(Call<ResponceLoginVerify> call, Response<ResponceLoginVerify> response) {
                Log.e(TAG, "onResponse: Code :" + response.body());
                Log.e(TAG, "onResponse: " + response.code());
                Log.e(TAG, "onResponse: " + response.message());
                Log.e(TAG, "onResponse: " + response.errorBody());
                // An error status has no body: its code and reason are shown. Any other reply falls
                // through to the success flag in the body.
                String errorCode = String.valueOf(response.code());
                if (response.body() == null) {
                    custPrograssbar.closePrograssBar();
                    Toast.makeText(LoginNew2Activity.this, errorCode + " " + response.message(), Toast.LENGTH_LONG).show();
                } else if (response.body().getSuccess().equals(true)) {
                    custPrograssbar.closePrograssBar();
                    SPUser.setValue(LoginNew2Activity.this, "token", response.body().getAccessToken());
                    SPUser.setValue(LoginNew2Activity.this, "username", response.body().getUserDetail().getName());
                    SPUser.setValue(LoginNew2Activity.this, "email", "");
                    SPUser.setValue(LoginNew2Activity.this, "usermobile", response.body().getUserDetail().getPhone());
                    SPUser.setValue(LoginNew2Activity.this, "state", "");
                    SPUser.setValue(LoginNew2Activity.this, "images", "");
                    SPUser.setValue(LoginNew2Activity.this, "userid", response.body().getUserDetail().getId().toString());
                    SPUser.setValue(LoginNew2Activity.this, "fcm", "1");
                    SPUser.setValue(LoginNew2Activity.this, "newstype", "list-news");

                    Intent intent = new Intent(LoginNew2Activity.this, Home.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // finish keeps Back from returning to the OTP form after a successful
                    // sign-in.
                    finish();

                } else {
                    // A refused OTP ends here with the server's message.
                    custPrograssbar.closePrograssBar();
                    Toast.makeText(LoginNew2Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponceLoginVerify> call, Throwable t) {
                Toast.makeText(LoginNew2Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                custPrograssbar.closePrograssBar();

            }
        });
    }

    /**
     * New user: the OTP verifies the number. On success LoginNew3Activity opens, and it reads the
     * same VERIFY_ID for the final submit.
     */
    private void OtpRegister(RequestBody _verify_id, RequestBody _otp) {
        final CustPrograssbar custPrograssbar = new CustPrograssbar();
        custPrograssbar.prograssCreate(LoginNew2Activity.this);

        RestClient.getClient().OtpVrifyReg(_verify_id, _otp).enqueue(new Callback<ResponceMobileVerify>() {
            @Override
            public void onResponse(Call<ResponceMobileVerify> call, Response<ResponceMobileVerify> response) {
                Log.e(TAG, "onResponse: Code :" + response.body());
                Log.e(TAG, "onResponse: " + response.code());
                Log.e(TAG, "onResponse: " + response.message());
                Log.e(TAG, "onResponse: " + response.errorBody());
                String errorCode = String.valueOf(response.code());
                if (response.body() == null) {
                    custPrograssbar.closePrograssBar();
                    Toast.makeText(LoginNew2Activity.this, errorCode + " " + response.message(), Toast.LENGTH_LONG).show();
                } else if (response.body().getSuccess().equals(true)) {
                    custPrograssbar.closePrograssBar();
                    Intent intent = new Intent(LoginNew2Activity.this, LoginNew3Activity.class);
                    startActivity(intent);
                    // finish keeps Back from returning to the OTP form once the number is
                    // verified.
                    finish();

                } else {
                    // A refused OTP ends here with the server's message.
                    custPrograssbar.closePrograssBar();
                    Toast.makeText(LoginNew2Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponceMobileVerify> call, Throwable t) {
                Toast.makeText(LoginNew2Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                custPrograssbar.closePrograssBar();

            }
        });
    }
}
