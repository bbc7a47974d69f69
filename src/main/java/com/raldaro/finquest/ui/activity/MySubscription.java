/*
 * Lists the courses the signed-in user holds: an authorised GET to "my-courses" returns an array
 * that getMatchPlans turns into Pojo rows for SubscriptionAdaptor. Tapping a row opens
 * MyCourseTopics with that row's course_id in the "str_id" extra, which that screen uses to load
 * the course. alPlans is both the adapter's list and the lookup for clicks, and a progress dialog
 * covers the request until a reply or an error arrives.
 */
package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.raldaro.finquest.ui.adaptors.SubscriptionAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscription extends AppCompatActivity {

    /**
     * Replaced by getMatchPlans on each successful reply; click handling reads it by adapter
     * position.
     */
    private ArrayList<Pojo> alPlans;
    RecyclerView rvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);

        rvNotification = findViewById(R.id.rv_notification);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        methodGetMyCourse();

    }

    private void methodGetMyCourse() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(MySubscription.this);
        // The user token from SPUser key "token" is sent in the Authorization header through
        // getHeaders below.
        StringRequest request = new StringRequest(Request.Method.GET,getResources().getString(R.string.base_url)+ "my-courses", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any reply whose "success" is not "true" gets a fixed message, whatever the
                    // server sent with it.
                    if (jsonObject.getString("success").equals("true")) {

                        JSONArray data = jsonObject.getJSONArray("data");

                        SubscriptionAdaptor adaptor = new SubscriptionAdaptor(MySubscription.this, getMatchPlans(data));
                        rvNotification.setAdapter(adaptor);
                        adaptor.setOnItemClickListener(new SubscriptionAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                Intent intent = new Intent(MySubscription.this, MyCourseTopics.class);
                                // The course_id stored for this row becomes the "str_id" that
                                // MyCourseTopics appends to its view-course URL.
                                intent.putExtra("str_id", alPlans.get(position).getId());
                                startActivity(intent);
                            }
                        });

                    } else {
                        Toast.makeText(MySubscription.this, "No course found in subscriptions", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MySubscription.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", "Bearer "+SPUser.getValue(MySubscription.this,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                return new HashMap<>();
            }
        };
        // A 50-second timeout with no retries: retry rethrows the error, so a single failure
        // reaches the error listener.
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
     * Maps each subscription object to a Pojo, taking the id from "course_id" rather than "id"; an
     * element with a missing or invalid field is skipped, so positions follow the parsed list, not
     * the raw array.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray plans) {
        alPlans = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);
                Pojo pojo = new Pojo();
                pojo.setId(object1.getString("course_id"));
                pojo.setName(object1.getString("name"));
                pojo.setDesc(object1.getString("description"));
                pojo.setImages(object1.getString("image"));
                pojo.setStatuss(object1.getString("status"));
                pojo.setPrices(object1.getString("price"));
                pojo.setDurations(object1.getString("duration"));
                pojo.setS_Date(object1.getString("start_date"));
                pojo.setE_Date(object1.getString("end_date"));

                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }
}
