/*
 * Loads the risk options with a GET when the screen opens, parses them into alPlans, and shows
 * them in rvRisk through a RiskAdaptor. A tap on a row posts that row's id back to the server. The
 * tap handler reads alPlans by position, so alPlans must be the same list the adapter was given.
 * getMatchPlans both fills the field and returns it, which keeps the two the same. Both requests
 * build their own Volley queue, show their own progress dialog, send the stored token as a bearer
 * header and make one attempt with no retries.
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
import com.raldaro.finquest.ui.adaptors.RiskAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the risk profile options. Tapping one saves it as the user's choice and toasts the
 * server's reply; the adaptor moves the highlight to the tapped row.
 */
public class RiskProfile extends AppCompatActivity {

    /**
     * Set only by getMatchPlans. It is null until the first successful reply, and no tap can reach
     * it earlier because the click listener is attached only after the list is built.
     */
    private ArrayList<Pojo> alPlans;
    RecyclerView rvRisk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_profile);

        rvRisk = findViewById(R.id.rv_risk);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request runs asynchronously, so onCreate returns while the dialog is still showing.
        methodGetRisk();

    }

    /**
     * Fetches the options from "risk-profile" with the stored bearer token.
     */
    private void methodGetRisk() {

        // A local captured by both listeners, so whichever listener runs dismisses this same
        // dialog.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(RiskProfile.this);
        // The path is appended to base_url with no separator, so base_url has to end with a slash
        // for the URL to come out as base + "risk-profile".
        StringRequest request = new StringRequest(Request.Method.GET,getResources().getString(R.string.base_url)+ "risk-profile", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so a malformed body that throws below still closes the dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString returns the text of a JSON boolean too, so both true and "true"
                    // pass. Any other value toasts msg, and a missing key throws into the catch,
                    // so nothing is shown.
                    if (jsonObject.getString("success").equals("true")) {

                        JSONArray data = jsonObject.getJSONArray("data");

                        RiskAdaptor adaptor = new RiskAdaptor(RiskProfile.this, getMatchPlans(data));
                        // Set before the adapter, since holders capture the listener when they
                        // are created. Positions index alPlans, the list given to the adapter.
                        adaptor.setOnItemClickListener(new RiskAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // Example: a tap on the third row gives position 2 and posts
                                // alPlans.get(2)'s id. Entries skipped during parsing are absent
                                // from the list, so positions match the rows shown.
                                methodUpdateRisk(alPlans.get(position).getId());
                            }
                        });
                        rvRisk.setAdapter(adaptor);

                    } else {
                        // A failure reply is expected to carry msg. Without it the JSONException
                        // is only logged.
                        Toast.makeText(RiskProfile.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Only logged. No adapter is set, so the list stays empty.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Volley reports network failures, timeouts and non-2xx statuses here. The toast
                // shows the error's toString.
                Toast.makeText(RiskProfile.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // The token is read from prefs each time headers are built.
                params.put("Authorization", "Bearer "+SPUser.getValue(RiskProfile.this,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                // Empty, as a GET sends no form body.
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
                // With a count of 0 and a retry that rethrows, a failed or timed-out attempt goes
                // straight to onErrorResponse.
                return 0;
            }

            @Override
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                throw error;
            }
        };
        // add returns the request it was given, so the policy is set on this request.
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    /**
     * POSTs the chosen option's id as "risk_id". The reply's "message" is toasted on success and
     * its "msg" otherwise.
     */
    private void methodUpdateRisk(final String strRiskId) {

        // Each tap gets its own dialog, dismissed by whichever listener runs.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(RiskProfile.this);
        // As a POST, the body is the form built from getParams, not a JSON object.
        StringRequest request = new StringRequest(Request.Method.POST,getResources().getString(R.string.base_url)+ "update-risk-profile", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is not reloaded after an update, so the screen only changes through
                    // the toast and the adaptor's highlight.
                    if (jsonObject.getString("success").equals("true")) {
                        Toast.makeText(RiskProfile.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RiskProfile.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(RiskProfile.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", "Bearer "+SPUser.getValue(RiskProfile.this,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // strRiskId is final so the anonymous request can still read it when Volley builds
                // the body later.
                params.put("risk_id", strRiskId);
                return params;
            }
        };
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
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                throw error;
            }
        };
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    /**
     * Rebuilds alPlans on each call. An entry missing "id" or "name" is skipped.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray plans) {
        // A new list on each call, so a second load replaces the old entries instead of appending
        // to them.
        alPlans = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);
                Pojo pojo = new Pojo();
                // getString also accepts a numeric id and returns its text, so 2 becomes "2".
                pojo.setId(object1.getString("id"));
                pojo.setName(object1.getString("name"));

                // Added only after both keys are read, so a partly read entry never enters the
                // list.
                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }
}
