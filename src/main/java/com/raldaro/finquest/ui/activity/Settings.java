/*
 * Loads the user's notifications on open and lists them in rvNotification through a NotiAdaptor.
 * onCreate calls methodGetNotification. Its success listener parses the data array with
 * getMatchPlans into alPlans and hands that list to the adapter. The request sends the stored
 * token as a bearer header, shows a progress dialog while it is in flight, and makes one 50-second
 * attempt with no retries. No row click handling is set up here.
 */
package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.NotiAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's notifications, opened from the drawer's notification item.
 */
public class Settings extends AppCompatActivity {

    /**
     * Holds the last parsed notifications and is set only by getMatchPlans.
     */
    private ArrayList<Pojo> alPlans;
    RecyclerView rvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        rvNotification = findViewById(R.id.rv_notification);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called only from onCreate, so the list loads when the screen is created, not each time
        // it resumes.
        methodGetNotification();

    }

    /**
     * Fetches "list-notification" with the stored bearer token. The dialog is dismissed on both
     * success and error. A JSON error after that is only logged.
     */
    private void methodGetNotification() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(Settings.this);
        // The path is appended to base_url with no separator, so base_url has to end with a slash.
        StringRequest request = new StringRequest(Request.Method.GET,getResources().getString(R.string.base_url)+ "list-notification", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing success or data key throws and is only logged. A success value
                    // other than "true" toasts msg instead.
                    if (jsonObject.getString("success").equals("true")) {

                        JSONArray data = jsonObject.getJSONArray("data");

                        // Entries dropped during parsing simply don't appear, and an empty data
                        // array gives an empty list.
                        NotiAdaptor adaptor = new NotiAdaptor(Settings.this, getMatchPlans(data));
                        rvNotification.setAdapter(adaptor);

                    } else {
                        Toast.makeText(Settings.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Settings.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // The token is read from prefs each time headers are built.
                params.put("Authorization", "Bearer "+SPUser.getValue(Settings.this,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                // A GET sends no form parameters.
                return new HashMap<>();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // 50000 ms, i.e. 50 seconds, per attempt.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                // A count of 0 plus a retry that rethrows sends any failure straight to
                // onErrorResponse.
                return 0;
            }

            @Override
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                throw error;
            }
        };
        // add returns the request it was given, so the policy lands on this request.
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }
    /**
     * Rebuilds alPlans on each call. An entry missing any key is skipped and the rest are kept.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray plans) {
        // Replaced on each call rather than appended to.
        alPlans = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);
                Pojo pojo = new Pojo();
                pojo.setId(object1.getString("id"));
                pojo.setTitle(object1.getString("title"));
                // Example: {"id":5,"title":"A","description":"B"} gives id "5", title "A" and desc
                // "B". Without description the whole entry is dropped.
                pojo.setDesc(object1.getString("description"));

                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }
}
