/*
 * First login screen: it takes a mobile number, sends it as a single text/plain part to the mobile
 * registration call, and on success stores the returned verify id in the user preferences and
 * opens LoginNew2Activity with a flag for whether the user already exists. That stored verify id
 * is what LoginNew3Activity reads back for its final submission. A second link on the screen
 * leaves this flow for Login and finishes this activity.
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

import androidx.appcompat.app.AppCompatActivity;

import com.raldaro.finquest.R;
import com.raldaro.finquest.retrofit.Constant;
import com.raldaro.finquest.retrofit.CustPrograssbar;
import com.raldaro.finquest.retrofit.ResponceMobileRegister;
import com.raldaro.finquest.retrofit.RestClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNeww1Activity extends AppCompatActivity {
    private static final String TAG = "LoginNeww1Activity";
    EditText edt_mobile;
    RelativeLayout btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_neww1);
        edt_mobile=findViewById(R.id.edt_mobile);
        btn_login=findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMobile();
            }
        });

        // A layout used as a link; tapping it opens Login and finishes this screen, so going back
        // from Login does not return here.
        RelativeLayout txt_login = findViewById(R.id.txt_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginNeww1Activity.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Only emptiness after trimming is checked; blank input marks the field with an error and
     * sends no request, any other text is sent as typed minus surrounding spaces.
     */
    private void LoginMobile() {
        if (TextUtils.isEmpty(edt_mobile.getText().toString().trim())) {
            edt_mobile.setError("Please enter Mobile Number !");
        }  else {
            // The dialog is shown before the call is queued and closed in each response branch and
            // in onFailure.
            final CustPrograssbar custPrograssbar = new CustPrograssbar();
            custPrograssbar.prograssCreate(LoginNeww1Activity.this);

            RequestBody _mobile = RequestBody.create(MediaType.parse("text/plain"), edt_mobile.getText().toString().trim());


            RestClient.getClient().MobileReg(_mobile).enqueue(new Callback<ResponceMobileRegister>() {
                @Override
                public void onResponse(Call<ResponceMobileRegister> call, Response<ResponceMobileRegister> response) {
                    Log.e(TAG, "onResponse: Code :" + response.body());
                    Log.e(TAG, "onResponse: " + response.code());
                    Log.e(TAG, "onResponse: " + response.message());
                    Log.e(TAG, "onResponse: " + response.errorBody());
                    String errorCode = String.valueOf(response.code());
                    // Same handling order as the final registration step: an error status (no
                    // body) first, then the success flag, otherwise the server message as a short
                    // toast.
                    if (response.body() == null) {
                        custPrograssbar.closePrograssBar();
                        Toast.makeText(LoginNeww1Activity.this, errorCode + " " + response.message(), Toast.LENGTH_LONG).show();
                    } else if (response.body().getSuccess().equals(true)) {
                        custPrograssbar.closePrograssBar();
                        SharedPreferences.Editor editor = getSharedPreferences(Constant.USER_PREF, MODE_PRIVATE).edit();
                        // apply writes in the background but updates the in-memory preferences at
                        // once, so LoginNew3Activity reading VERIFY_ID later sees the new value.
                        editor.putString(Constant.VERIFY_ID, "" + response.body().getData().getVerifyId().toString());
                        editor.apply();
                        Intent intent = new Intent(LoginNeww1Activity.this, LoginNew2Activity.class);
                        // The flag travels as a string extra holding the text form of whatever the
                        // server returned.
                        intent.putExtra("user_exists", "" + response.body().getData().getUser_exists().toString());
                        startActivity(intent);
                        // Finishing here means going back from the next screen does not reopen
                        // number entry.
                        finish();

                    } else {
                        custPrograssbar.closePrograssBar();
                        Toast.makeText(LoginNeww1Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponceMobileRegister> call, Throwable t) {
                    // Reached when no HTTP reply was obtained; the throwable's message is shown
                    // and the dialog closed.
                    Toast.makeText(LoginNeww1Activity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    custPrograssbar.closePrograssBar();

                }
            });
        }
    }
}
