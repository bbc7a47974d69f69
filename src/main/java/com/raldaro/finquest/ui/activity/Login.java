package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldaro.finquest.R;
import com.raldaro.finquest.sessions.prefs.SPUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with mobile number and password, the password registered in LoginNew3Activity. On
 * success it stores the session in SPUser the same way LoginNew4Activity does and opens Home.
 */
public class Login extends AppCompatActivity {
    EditText edt_mobile, edt_password;
    RelativeLayout btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodLogin();
            }
        });
    }

    /**
     * Validation stops at the first field that is empty after trimming, so only one error shows
     * per tap. Both values go to POST login as form fields phone and password.
     */
    private void methodLogin() {
        if (TextUtils.isEmpty(edt_mobile.getText().toString().trim())) {
            edt_mobile.setError("Please enter Mobile Number !");
        } else if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            edt_password.setError("Please enter Password !");
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading...");
            progressDialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // No Authorization header: there is no token before the user has signed in.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.base_url) + "login", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so the dialog closes even when the body is not
                    // valid JSON.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString turns a JSON boolean true into "true", so both a boolean and a
                        // string flag match here.
                        if (jsonObject.getString("success").equals("true")) {
                            JSONObject userDetail = jsonObject.getJSONObject("user_detail");
                            // The same keys and values LoginNew4Activity writes after
                            // registration.
                            SPUser.setValue(Login.this, "token", jsonObject.getString("access_token"));
                            SPUser.setValue(Login.this, "username", userDetail.getString("name"));
                            SPUser.setValue(Login.this, "email", "");
                            SPUser.setValue(Login.this, "usermobile", userDetail.getString("phone"));
                            SPUser.setValue(Login.this, "state", "");
                            SPUser.setValue(Login.this, "images", "");
                            SPUser.setValue(Login.this, "userid", userDetail.getString("id"));
                            SPUser.setValue(Login.this, "fcm", "1");
                            SPUser.setValue(Login.this, "newstype", "list-news");

                            Intent intent = new Intent(Login.this, Home.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // finish keeps Back from returning to the login form after a
                            // successful sign-in.
                            finish();
                        } else {
                            Toast.makeText(Login.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(Login.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public HashMap<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", edt_mobile.getText().toString().trim());
                    params.put("password", edt_password.getText().toString().trim());
                    return params;
                }
            };
            // Each attempt waits up to 50000 ms (50 s) and is never retried, so the POST is sent
            // at most once per tap.
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 0;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            };
            requestQueue.add(stringRequest).setRetryPolicy(retryPolicy);
        }
    }
}
