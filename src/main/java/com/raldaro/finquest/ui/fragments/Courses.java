/*
 * Shows the course home screen: a row of free courses, a row of paid courses, and a snapping
 * banner strip with a dot indicator. onCreateView wires up the views and navigation buttons, then
 * calls methodGetCourse, which fetches all three lists in one authorized GET. The reply is parsed
 * by getMatchPlans, getMatchPlansPaid and getArrayList_Banner. Each of these both returns a new
 * list and stores it in a field. Item click listeners read those fields at tap time to find the
 * course id to pass to MyCourseTopics, so each field must stay the same list its adapter shows.
 */
package com.raldaro.finquest.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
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
import com.raldaro.finquest.ui.activity.CourseList;
import com.raldaro.finquest.ui.activity.MyCourseTopics;
import com.raldaro.finquest.ui.activity.MySubscription;
import com.raldaro.finquest.ui.adaptors.InsightAdaptor;
import com.raldaro.finquest.ui.adaptors.DotsIndicatorDecoration;
import com.raldaro.finquest.ui.adaptors.FreeCourseAdaptor;
import com.raldaro.finquest.ui.adaptors.PaidCourseAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Courses extends  Fragment {
    /**
     * Free courses as last parsed, set by getMatchPlans and indexed by the free list's click
     * listener.
     */
    private ArrayList<Pojo> alPlans;
    private ArrayList<Pojo> alBanner;
    /**
     * Paid courses as last parsed by getMatchPlansPaid, indexed by the paid list's click listener.
     */
    private ArrayList<Pojo> alPlansb;
    TextView tvAll1,tvAll2;
    Button btn_Buy;
    RecyclerView rvFreeCourse,rvPaidCourse;
    private RecyclerView rvInsight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_course,container,false);


        rvFreeCourse = view.findViewById(R.id.rv_free);
        rvPaidCourse = view.findViewById(R.id.rv_paid);
        tvAll1 = view.findViewById(R.id.tv_all1);
        tvAll2 = view.findViewById(R.id.tv_all2);
        btn_Buy = view.findViewById(R.id.btn_buy);
        rvInsight = view.findViewById(R.id.rv_insightc);
        // Starts empty so the field is not null before the first reply replaces it.
        alBanner = new ArrayList<>();


        int activeColor = ContextCompat.getColor(getActivity(), R.color.active);
        int inactiveColor = ContextCompat.getColor(getActivity(), R.color.inactive);
        // Adds the dot indicator, colored from the active and inactive color resources.
        rvInsight.addItemDecoration(new DotsIndicatorDecoration(10, 25, 50, inactiveColor, activeColor));
        // Makes the banner list settle on a single centered item after each scroll or fling.
        new PagerSnapHelper().attachToRecyclerView(rvInsight);


        // tvAll1 and tvAll2 both open CourseList and differ only in the "strtype" extra, "Free
        // Courses" or "Paid Courses".
        tvAll1.setOnClickListener(v -> {

            Intent intent=new Intent(getActivity(), CourseList.class);
            intent.putExtra("strtype","Free Courses");
            startActivity(intent);
        });

        tvAll2.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(), CourseList.class);
            intent.putExtra("strtype","Paid Courses");
            startActivity(intent);
        });
        btn_Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MySubscription.class);
                startActivity(intent);
            }
        });
        // Runs on every view creation, so coming back to this fragment's view refetches all three
        // lists.
        methodGetCourse();

        return view;
    }


    /**
     * Fetches free courses, paid courses and banners in one GET to the base_url resource plus
     * "course-home-list", then binds each to its RecyclerView. A progress dialog covers the call.
     */
    private void methodGetCourse() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url)+"course-home-list", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing first closes the dialog even if parsing fails. A fragment that has
                // left its activity meanwhile has nothing to show the reply on.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strsuccess = jsonObject.getString("success");
                    // Any value of "success" other than "true" shows the "msg" field as a toast.
                    // All three arrays are read before any adapter is set, so a missing array
                    // throws into the catch and leaves every list as it was.
                    if (strsuccess.equals("true")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject2.getJSONArray("free_course");
                        JSONArray jsonArray1 = jsonObject2.getJSONArray("paid_course");
                        JSONArray jsonArrayb = jsonObject2.getJSONArray("banner");

                     // The helper assigns alPlans before returning it, so the adapter and the
                     // listener below share one list and their positions match. An entry that
                     // fails to parse is skipped in that shared list, which keeps them aligned.
                     FreeCourseAdaptor planAdapter = new FreeCourseAdaptor(getActivity(), getMatchPlans(jsonArray));
                        rvFreeCourse.setAdapter(planAdapter);
                        planAdapter.setOnItemClickListener(new FreeCourseAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                Intent intent=new Intent(getActivity(), MyCourseTopics.class);
                                // alPlans is read only when tapped, so the position resolves
                                // against the list parsed from the latest reply.
                                intent.putExtra("str_id",alPlans.get(position).getId());
                                startActivity(intent);
                            }
                        });

                        PaidCourseAdaptor planAdaptorb = new PaidCourseAdaptor(getActivity(), getMatchPlansPaid(jsonArray1));
                        rvPaidCourse.setAdapter(planAdaptorb);
                        planAdaptorb.setOnItemClickListener(new PaidCourseAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // Same lookup as the free list, but against alPlansb.
                                startActivity(new Intent(getActivity(), MyCourseTopics.class).putExtra("str_id",alPlansb.get(position).getId()));
                            }
                        });



                        InsightAdaptor bannerAdaptor = new InsightAdaptor(getActivity(), getArrayList_Banner(jsonArrayb));
                        rvInsight.setAdapter(bannerAdaptor);
                        bannerAdaptor.setOnItemClickListener(new InsightAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                Intent intent=new Intent(getActivity(), MyCourseTopics.class);
                                intent.putExtra("str_id",alBanner.get(position).getId());
                                startActivity(intent);
                            }
                        });


                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Same detached-fragment guard as the success path. Only the toast is skipped; the
                // dialog is still dismissed above.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {
             /**
             * Passing some request headers
             */
             @Override
             public Map<String, String> getHeaders() throws AuthFailureError {
                 Map<String, String> headers = new HashMap<String, String>();
                 // The stored "token" is read through SPUser with the current activity each time
                 // headers are built.
                 headers.put("Authorization", "Bearer " + SPUser.getValue(getActivity(), "token"));
                 return headers;
             }

            @Override
            public HashMap<String, String> getParams() {

                // The GET carries no form parameters.
                return new HashMap<>();
            }
        };
        // 50000 ms timeout and zero retries. retry rethrows, so a timeout or network error reaches
        // onErrorResponse after the first attempt.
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
        // A new queue is created for each call. The retry policy is set on the request that add
        // returns.
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    /**
     * Builds free-course items, copying id, name, description, image, status, price, duration and
     * "course_status" into each Pojo. A missing key drops only that entry, because the exception
     * is caught per item and the loop continues. An empty array yields an empty list.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray jsonArray) {
        alPlans = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Pojo pojo = new Pojo();

                pojo.setId(jsonObject.getString("id"));
                pojo.setName(jsonObject.getString("name"));
                pojo.setDesc(jsonObject.getString("description"));
                pojo.setImages(jsonObject.getString("image"));
                pojo.setStatuss(jsonObject.getString("status"));
                pojo.setPrices(jsonObject.getString("price"));
                pojo.setDurations(jsonObject.getString("duration"));
                pojo.setBuyStatus(jsonObject.getString("course_status"));

                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }

    /**
     * Same as getMatchPlans but without "course_status", so paid items get no buy status from this
     * reply.
     */
    private ArrayList<Pojo> getMatchPlansPaid(JSONArray jsonArray) {
        alPlansb = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            try {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setId(jsonObject1.getString("id"));
                pojo.setName(jsonObject1.getString("name"));
                pojo.setDesc(jsonObject1.getString("description"));
                pojo.setImages(jsonObject1.getString("image"));
                pojo.setStatuss(jsonObject1.getString("status"));
                pojo.setPrices(jsonObject1.getString("price"));
                pojo.setDurations(jsonObject1.getString("duration"));

                alPlansb.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlansb;
    }

    /**
     * Banners carry only an image and "course_id". The id is stored so that a tap opens that
     * course in MyCourseTopics.
     */
    private ArrayList<Pojo> getArrayList_Banner(JSONArray jsonArray) {

        // A new list replaces the old one rather than clearing it, so the list held by an earlier
        // adapter stays unchanged.
        alBanner = new ArrayList<>();

        for(int i = 0; i< jsonArray.length(); i++) {
            try {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                Pojo pojo = new Pojo();


                pojo.setImages(jsonObj.getString("image"));
                pojo.setId(jsonObj.getString("course_id"));

                alBanner.add(pojo);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return alBanner;
    }

}
