/*
 * onCreate shows the strType title, wires the back arrow and calls methodGetCourse, which sends
 * one authorised Volley GET. On a successful reply it passes the chosen section's array to
 * getMatchPlans or getMatchPlansPaid. Each of these builds the Pojo list, stores it in alPlans and
 * returns it for the adapter. A tap reports an adapter position, and methodOpenCourse turns it
 * into the course id from alPlans and starts MyCourseTopics with it as "str_id". alPlans is the
 * state shared between parsing and clicks, and it exists only after a reply has been parsed.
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
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.FreeCourseAdaptor;
import com.raldaro.finquest.ui.adaptors.PaidCourseAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All courses of one section of the Courses tab. The "strtype" extra ("Free Courses" or "Paid
 * Courses") is the title and picks the section; a tap opens that course in MyCourseTopics.
 */
public class CourseList extends AppCompatActivity {

    /**
     * Null until a reply is parsed. The adapter and the click handler share this same list, so a
     * position means the same entry to both.
     */
    private ArrayList<Pojo> alPlans;
    RecyclerView rvCourse;
    TextView tvTitle;
    String strType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        // A missing extra gives null: the title is empty and the paid branch is taken, since the
        // equals call is made on the literal.
        strType = getIntent().getStringExtra("strtype");

        rvCourse = findViewById(R.id.rv_course);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(strType);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        methodGetCourse();

    }

    /**
     * Fetches the same "course-home-list" the Courses tab reads and keeps only this screen's
     * section: "free_course" for Free Courses, "paid_course" for anything else.
     */
    private void methodGetCourse() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        // The dialog keeps Android's default cancelable setting, so back can hide it while the
        // request still runs.
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(CourseList.this);
        // The path is appended straight to base_url, so that string must end with a slash: a base
        // ending in "/api/" gives ".../api/course-home-list".
        StringRequest request = new StringRequest(Request.Method.GET,getResources().getString(R.string.base_url)+ "course-home-list", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the text "true" counts as success; anything else shows the server's
                    // "msg".
                    if (jsonObject.getString("success").equals("true")) {

                        // A missing "data" object or section array throws here and is only logged,
                        // leaving the list with no adapter.
                        JSONObject data = jsonObject.getJSONObject("data");

                        if ("Free Courses".equals(strType)) {
                            FreeCourseAdaptor adaptor = new FreeCourseAdaptor(CourseList.this, getMatchPlans(data.getJSONArray("free_course")));
                            // Set before the adapter, since holders capture the listener when
                            // they are created. Positions index alPlans.
                            adaptor.setOnItemClickListener(new FreeCourseAdaptor.OnItemClickListener() {
                                @Override
                                public void onUsersClick(int position) {
                                    methodOpenCourse(position);
                                }
                            });
                            rvCourse.setAdapter(adaptor);
                        } else {
                            // Any title other than "Free Courses", null included, lands on the
                            // paid section.
                            PaidCourseAdaptor adaptor = new PaidCourseAdaptor(CourseList.this, getMatchPlansPaid(data.getJSONArray("paid_course")));
                            adaptor.setOnItemClickListener(new PaidCourseAdaptor.OnItemClickListener() {
                                @Override
                                public void onUsersClick(int position) {
                                    methodOpenCourse(position);
                                }
                            });
                            rvCourse.setAdapter(adaptor);
                        }

                    } else {
                        // If "msg" is absent, getString throws and the catch below logs it, so no
                        // toast appears.
                        Toast.makeText(CourseList.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // No retry happens, so a timeout lands here after one 50-second attempt.
                Toast.makeText(CourseList.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // The token is read from prefs each time headers are built.
                params.put("Authorization", "Bearer "+SPUser.getValue(CourseList.this,"token"));
                return params;
            }

            // Volley reads params only when it builds a request body, so this empty map adds
            // nothing to the GET.
            @Override
            public HashMap<String, String> getParams() {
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
                // Zero retries: the request gets a single attempt.
                return 0;
            }

            @Override
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                // Rethrowing ends the request and passes the error to the error listener above.
                throw error;
            }
        };
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    private void methodOpenCourse(int position) {
        Intent intent = new Intent(CourseList.this, MyCourseTopics.class);
        // Positions count only the entries that parsed. With no reply yet alPlans is null, but
        // there are no rows to tap then.
        intent.putExtra("str_id", alPlans.get(position).getId());
        startActivity(intent);
    }

    /**
     * Builds the free course list and keeps it in alPlans, reading the same keys as the Courses
     * tab. An entry missing any key is skipped, so positions refer to the filtered list.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray plans) {
        // A fresh list each time, replacing the previous one rather than clearing it.
        alPlans = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);
                Pojo pojo = new Pojo();
                // Every getString throws when its key is absent, which drops the whole entry. Of
                // three entries where the second lacks "image", alPlans holds two and position 1
                // is the third.
                pojo.setId(object1.getString("id"));
                pojo.setName(object1.getString("name"));
                pojo.setDesc(object1.getString("description"));
                pojo.setImages(object1.getString("image"));
                pojo.setStatuss(object1.getString("status"));
                pojo.setPrices(object1.getString("price"));
                pojo.setDurations(object1.getString("duration"));
                pojo.setBuyStatus(object1.getString("course_status"));

                alPlans.add(pojo);
            } catch (JSONException e) {
                // The skipped entry is only logged, and the loop goes on to the next one.
                e.printStackTrace();
            }
        }
        return alPlans;
    }

    /**
     * Builds the paid course list and keeps it in alPlans. Same skip rule as getMatchPlans, but
     * paid entries carry no "course_status".
     */
    private ArrayList<Pojo> getMatchPlansPaid(JSONArray plans) {
        // Replaced the same way as in getMatchPlans, so alPlans follows whichever section this
        // reply shows.
        alPlans = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);
                Pojo pojo = new Pojo();
                pojo.setId(object1.getString("id"));
                pojo.setName(object1.getString("name"));
                pojo.setDesc(object1.getString("description"));
                pojo.setImages(object1.getString("image"));
                pojo.setStatuss(object1.getString("status"));
                pojo.setPrices(object1.getString("price"));
                // A "course_status" key, if present, is ignored here.
                pojo.setDurations(object1.getString("duration"));

                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }
}
