/*
 * Shows one course and its lessons: the course id arrives as the "str_id" extra, an authorised GET
 * to the "view-course/" endpoint fetches it, and the reply fills the header views and a lesson
 * list. The response handler fills alPlans through getMatchPlans and hands that same list to
 * TopicAdaptor, so a tapped row's position indexes alPlans to find the lesson id passed on to
 * PaidCourse. A progress dialog covers the request and is dismissed on either reply or error.
 */
package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.TopicAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseTopics extends AppCompatActivity {

    /**
     * Lessons parsed from the last successful reply; null until one arrives, and the same list
     * object the adapter shows, which keeps click positions aligned with it.
     */
    private ArrayList<Pojo> alPlans;
    RecyclerView rvPDF;
    TextView tvName,tvDurations;
    ImageView imgCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_topics);

        // The id is appended to the request URL as it stands, so a missing extra yields a path
        // ending in "null".
        String str_id = getIntent().getStringExtra("str_id");

        rvPDF = findViewById(R.id.rv_pdf);
        imgCourse = findViewById(R.id.img_icon);
        tvName = findViewById(R.id.tv_name);
        tvDurations =  findViewById(R.id.tv_durations);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        methodCourseDetails(str_id);

    }

    private void methodCourseDetails(String str_id) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(MyCourseTopics.this);
        // For a course id of 7 the URL is base_url + "view-course/7"; getHeaders below adds the
        // token saved under "token" as a Bearer header.
        StringRequest request = new StringRequest(Request.Method.GET,getResources().getString(R.string.base_url)+ "view-course/"+str_id, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces the value, so both a JSON true and the string "true" pass;
                    // any other value shows the server's "msg" instead.
                    if (jsonObject.getString("success").equals("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject course = data.getJSONObject("course");
                        JSONArray lesson = data.getJSONArray("lesson");

                        // An empty image string skips Glide, leaving imgCourse as the layout set
                        // it.
                        if (!course.getString("image").equals("")){
                            Glide.with(MyCourseTopics.this)
                                    .load(course.getString("image"))
                                    .centerCrop()
                                    .into(imgCourse);
                        }

                        tvName.setText(course.getString("name"));
                        // The duration is shown as sent, so "6" becomes "Course duration : 6
                        // months".
                        tvDurations.setText("Course duration : "+course.getString("duration")+" months");

                        TopicAdaptor adaptor = new TopicAdaptor(MyCourseTopics.this, getMatchPlans(lesson));
                        rvPDF.setAdapter(adaptor);
                        adaptor.setOnItemClickListener(new TopicAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                Intent intent = new Intent(MyCourseTopics.this, PaidCourse.class);
                                // The position indexes alPlans directly, which works because the
                                // adapter was built on that very list.
                                intent.putExtra("str_id", alPlans.get(position).getId());
                                startActivity(intent);
                            }
                        });

                    } else {
                        Toast.makeText(MyCourseTopics.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MyCourseTopics.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", "Bearer "+SPUser.getValue(MyCourseTopics.this,"token"));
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
     * Builds a fresh list from the lesson array, storing it in alPlans as well as returning it; an
     * element whose lookup throws is skipped, so the list can be shorter than the array.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray plans) {
        alPlans = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);

                Pojo pojo = new Pojo();
                pojo.setId(object1.getString("id"));
                pojo.setName(object1.getString("name"));
                pojo.setDesc(object1.getString("description"));
                pojo.setVidCount(object1.getString("total_video"));
                pojo.setPdfCount(object1.getString("total_pdf"));

                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }
}
