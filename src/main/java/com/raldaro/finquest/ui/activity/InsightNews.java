/*
 * Shows a news and insights hub. On creation it wires navigation listeners and calls performIndex,
 * whose single authenticated GET fills three lists: news categories, insight cards and polls. It
 * also keeps the raw category array in jsonArray_cat. The filter dialog rebuilds a checkbox list
 * from that array, and submitting posts every category's status through methodUpdateCategory,
 * which reruns performIndex on success to refresh the screen. Tapping an insight opens a paged
 * dialog of its images, and yes/no taps on a poll go to methodPoll, which writes the returned vote
 * split into the tapped row's text views. Each parser replaces its own list field, and click
 * handlers read those fields by adapter position.
 */
package com.raldaro.finquest.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Employee;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.DotsIndicatorDecoration;
import com.raldaro.finquest.ui.adaptors.Home_InsightAdaptor;
import com.raldaro.finquest.ui.adaptors.InsightView_Adaptor;
import com.raldaro.finquest.ui.adaptors.NewsCatAdaptor;
import com.raldaro.finquest.ui.adaptors.Poll_Ind_Adaptor;
import com.raldaro.finquest.ui.adaptors.SelectCatAdaptor;
import com.raldaro.finquest.utility.OnSwipeTouchListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call here builds its own Volley queue and shows a ProgressDialog until the
 * response or error arrives. Each one sends the SPUser token as a Bearer header and uses a retry
 * policy with a 50-second timeout and no second attempt.
 */
public class InsightNews extends AppCompatActivity {
    /**
     * rvCategory, rvPoll and rvInsight start without adapters; performIndex sets all three when
     * its response parses.
     */
    RecyclerView rvCategory, rvPoll, rvInsight;
    TextView tvTopic, tvViewAll, tvAllPoll, tvName;
    LinearLayout llData,llFeed,llBookmark;
    RelativeLayout rlMain, rlFilter, rlPoll;
    ScrollView scrollView;
    EditText etSearch;
    CircleImageView imgUser;
    ImageView imgBookmark;
    /**
     * These lists are rebuilt by the parser methods. Click listeners read alPlans, alPlans_cat and
     * alPlans_poll by position, so each must stay the same list instance that the current adapter
     * was built on. alPlansB backs only the most recently opened insight dialog.
     */
    private ArrayList<Pojo> alPlans, alPlans_cat, alPlans_poll,alPlansB;
    /**
     * Backs the filter dialog. On submit, each entry's checked flag is read from here and turned
     * into the request body.
     */
    private ArrayList<Employee> alPlans_CatPopup;
    /**
     * Holds the raw category array from the last successful index response. It stays null until
     * then, which is what the filter click tests.
     */
    private JSONArray jsonArray_cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insight_news);
        // Every view is looked up before any listener is attached or performIndex runs, because
        // the response handler writes into tvTopic and the three RecyclerViews.
        rvCategory = findViewById(R.id.rv_category);
        rvPoll = findViewById(R.id.rv_poll);
        tvTopic = findViewById(R.id.tv_topic);
        llData = findViewById(R.id.ll_data);
        scrollView = findViewById(R.id.scrollviews);
        rlMain = findViewById(R.id.rl_main);
        rvInsight = findViewById(R.id.rv_insight);
        rlFilter = findViewById(R.id.rl_filter);
        etSearch = findViewById(R.id.et_search);
        tvViewAll = findViewById(R.id.tv_viewinsite);
        rlPoll = findViewById(R.id.rl_poll);
        llBookmark = findViewById(R.id.ll_bookmark);
        llFeed = findViewById(R.id.ll_feed);
        imgBookmark = findViewById(R.id.img_bookmark);
        tvAllPoll = findViewById(R.id.tv_allpoll);
        // Opens Home in bookmark mode.
        llBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsightNews.this, Home.class);
                // The list mode reaches Home through SPUser under newstype, not as an intent
                // extra. The feed button writes list-news under the same key, and category taps
                // write list-news-categorywise together with cat_id.
                SPUser.setValue(InsightNews.this, "newstype", "list-bookmark-news");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        llFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsightNews.this, Home.class);
                SPUser.setValue(InsightNews.this, "newstype", "list-news");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Opens the full poll list with no extras.
        tvAllPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsightNews.this,PollListActivity.class);
                startActivity(intent);
            }
        });

        // Swiping left anywhere on the scroll view acts like the back arrow; a right swipe only
        // runs the base handler.
        scrollView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                InsightNews.this.onBackPressed();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsightNews.this.onBackPressed();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        imgUser = findViewById(R.id.img_users);
        tvName = findViewById(R.id.tv_title);
        // The greeting uses the stored username. The avatar is loaded with Glide only when a
        // non-empty images value is stored; otherwise the layout's own image stays.
        tvName.setText("Hi, " + SPUser.getValue(this, "username"));
        if (!SPUser.getValue(this, "images").equals("")) {
            Glide.with(this).load(SPUser.getValue(this, "images")).centerCrop().into(imgUser);
        }
        // Tapping the poll area opens PollActivity without the strAll extra that a tap on a single
        // poll card sends.
        rlPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsightNews.this,PollActivity.class);
                startActivity(intent);
            }
        });
        // Opens the full insight list with the same slide transition used elsewhere.
        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsightNews.this, AllInsight.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });
        // The search field only launches NewsSearch on click; nothing typed here is read.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsightNews.this, NewsSearch.class);
                startActivity(intent);
            }
        });
        rlFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter lists the categories of the last successful performIndex; until one
                // has arrived there is nothing to show.
                if (jsonArray_cat == null) {
                    return;
                }
                // This builds a full-screen translucent dialog with no title. Clearing
                // FLAG_BLUR_BEHIND leaves the activity behind it unblurred.
                final Dialog dialog = new Dialog(InsightNews.this, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_filter);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Button btnBack = dialog.findViewById(R.id.btn_back);
                Button btnSubmit = dialog.findViewById(R.id.btn_submit);
                ImageView imgCross = dialog.findViewById(R.id.img_cross);
                // The filter layout has its own header views, filled with the same greeting and
                // avatar as the activity.
                CircleImageView imgUser = dialog.findViewById(R.id.img_users);
                TextView tvName = dialog.findViewById(R.id.tv_title);
                tvName.setText("Hi, " + SPUser.getValue(InsightNews.this, "username"));
                if (!SPUser.getValue(InsightNews.this, "images").equals("")) {
                    Glide.with(InsightNews.this).load(SPUser.getValue(InsightNews.this, "images")).centerCrop().into(imgUser);
                }
                imgCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                RecyclerView rvSelectCat = dialog.findViewById(R.id.rv_selectCat);
                // jsonArray_cat is assigned only by a successful performIndex response. Each
                // opening rebuilds the list from the server's category_status, so unsubmitted ticks
                // are not kept.
                SelectCatAdaptor selectCatAdaptor = new SelectCatAdaptor(InsightNews.this, getSelectcategoryList(jsonArray_cat));
                rvSelectCat.setAdapter(selectCatAdaptor);
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The body carries every category, not just the ticked ones. Each becomes
                        // an object with id and a status of 1 or 0, for example
                        // [{"id":"4","status":"1"},{"id":"7","status":"0"}].
                        JSONArray jsonArray = new JSONArray();
                        // Nothing is sent unless the adapter reports at least one selection. The
                        // flags themselves are read from alPlans_CatPopup, the list the adapter
                        // was built on.
                        if (selectCatAdaptor.getSelected().size() > 0) {

                            for (int i = 0; i < alPlans_CatPopup.size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("id", alPlans_CatPopup.get(i).getId());
                                    if(alPlans_CatPopup.get(i).isChecked()){
                                        jsonObject.put("status", "1");
                                    }else{
                                        jsonObject.put("status", "0");
                                    }


                                    jsonArray.put(jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog is handed over so that it closes only after the server
                            // accepts the update.
                            methodUpdateCategory(jsonArray, dialog);
                        } else {
                            Toast.makeText(InsightNews.this, "No Selection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        });
        performIndex();
    }

    private void methodUpdateCategory(JSONArray jsonArray, Dialog dialog) {
        // The progress dialog blocks the screen until one of the two listeners dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A POST, so getParams below is sent as the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.base_url) + "update-user-category", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the filter dialog closes and performIndex reloads the topic count
                    // and all lists. On failure the dialog stays open and the server's message is
                    // shown.
                    if (jsonObject.getString("success").equals("true")) {
                        Toast.makeText(InsightNews.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        performIndex();
                    } else {
                        Toast.makeText(InsightNews.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(InsightNews.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The session token stored in SPUser is sent as a Bearer credential on every call
                // in this class.
                params.put("Authorization", "Bearer " + SPUser.getValue(InsightNews.this, "token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // The whole array goes as one form field whose value is its JSON text, not as
                // repeated fields.
                params.put("news_category_id[]", jsonArray.toString());
                Log.v("InsightNews", params.toString());
                return params;
            }
        };
        // Waits up to 50000 ms for a single attempt. retry rethrows, so any timeout or error goes
        // straight to onErrorResponse.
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
        // add returns the same request object, so the policy is set on the queued request.
        requestQueue.add(stringRequest).setRetryPolicy(retryPolicy);
    }

    /**
     * Maps each insight to a Pojo holding its id, the first insight_image entry as cover, and the
     * whole image array for the viewer dialog. An insight whose image array is empty or missing
     * throws JSONException and is skipped, so the list can be shorter than the input. Positions
     * still line up because the adapter receives this same list.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray json_Insight) {
        alPlans = new ArrayList<Pojo>();
        for (int i = 0; i < json_Insight.length(); i++) {
            try {
                JSONObject jsonObject = json_Insight.getJSONObject(i);
                JSONArray jsonArray = jsonObject.getJSONArray("insight_image");
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("id"));
                pojo.setImages(jsonObject1.getString("image"));
                pojo.setImageArrays(jsonArray);
                alPlans.add(pojo);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans;
    }

    /**
     * Each category needs id, name and image; an entry missing any of them is dropped. The result
     * replaces alPlans_cat, which the category click handler reads.
     */
    private ArrayList<Pojo> getMatchPlansNewsCat(JSONArray json_Category) {
        alPlans_cat = new ArrayList<Pojo>();
        for (int i = 0; i < json_Category.length(); i++) {
            try {
                JSONObject jsonObject = json_Category.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("id"));
                pojo.setName(jsonObject.getString("name"));
                pojo.setImages(jsonObject.getString("image"));
                alPlans_cat.add(pojo);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans_cat;
    }

    /**
     * Works like the category parser but also records category_status. Only the exact string 1
     * marks an entry checked; 0 or any other value leaves setChecked uncalled. It runs every time
     * the filter opens, replacing alPlans_CatPopup.
     */
    private ArrayList<Employee> getSelectcategoryList(JSONArray json_Category) {
        alPlans_CatPopup = new ArrayList<Employee>();
        for (int i = 0; i < json_Category.length(); i++) {
            try {
                JSONObject jsonObject = json_Category.getJSONObject(i);
                Employee employee = new Employee();
                employee.setId(jsonObject.getString("id"));
                employee.setName(jsonObject.getString("name"));
                employee.setImages(jsonObject.getString("image"));
                employee.setActive_Status(jsonObject.getString("category_status"));
                if(jsonObject.getString("category_status").equals("1")){
                    employee.setChecked(true);

                }
                alPlans_CatPopup.add(employee);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans_CatPopup;
    }

    /**
     * A poll needs all listed keys, with both counts readable as integers; a missing key drops
     * that poll. The whole JSON object is kept so PollActivity can receive it as text.
     */
    private ArrayList<Pojo> getMatchPlansPoll(JSONArray json_Poll) {
        alPlans_poll = new ArrayList<Pojo>();
        for (int i = 0; i < json_Poll.length(); i++) {
            try {
                JSONObject jsonObject = json_Poll.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("id"));
                pojo.setName(jsonObject.getString("title"));
                pojo.setImages(jsonObject.getString("image"));
                pojo.setDesc(jsonObject.getString("description"));
                pojo.setLinks(jsonObject.getString("link"));
                pojo.setQuestions(jsonObject.getString("question"));
                pojo.setStatussAns(jsonObject.getString("status"));
                pojo.setPCount(jsonObject.getInt("possitive_count"));
                pojo.setNCount(jsonObject.getInt("negetive_count"));
                pojo.setAllJson(jsonObject);
                alPlans_poll.add(pojo);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlans_poll;
    }

    /**
     * Every back path, whether the arrow, a left swipe or the system back, gets the same slide
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Fetches the index payload: data.category_count, data.category, data.insight.data and
     * data.poll.data. It runs on create and again after each successful category update, replacing
     * all three adapters each time.
     */
    private void performIndex() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A GET, so the empty map from getParams adds nothing to the request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url) + "index?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A JSONException partway through stops the rest of this block. For example, a
                    // missing poll object leaves the new categories and insights shown but the
                    // poll list unchanged.
                    if (jsonObject.getString("success").equals("true")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String categoryCount = jsonObject1.getString("category_count");
                        // The count is shown as sent, so 5 becomes "5 Topics selected".
                        tvTopic.setText(categoryCount + " Topics selected");
                        // Stored before the adapters are built, so the filter can open even if a
                        // later part of the body fails to parse.
                        jsonArray_cat = jsonObject1.getJSONArray("category");
                        NewsCatAdaptor newsCatAdaptor = new NewsCatAdaptor(InsightNews.this, getMatchPlansNewsCat(jsonArray_cat));
                        rvCategory.setAdapter(newsCatAdaptor);
                        newsCatAdaptor.setOnItemClickListener(new NewsCatAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // Indexes into alPlans_cat, the list this adapter was built on.
                                String catId = alPlans_cat.get(position).getId();
                                Intent intent = new Intent(InsightNews.this, Home.class);
                                SPUser.setValue(InsightNews.this, "newstype", "list-news-categorywise");
                                SPUser.setValue(InsightNews.this, "cat_id", catId);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("insight");
                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                        Home_InsightAdaptor home_insightAdaptor = new Home_InsightAdaptor(InsightNews.this, getMatchPlans(jsonArray));
                        rvInsight.setAdapter(home_insightAdaptor);
                        home_insightAdaptor.setOnItemClickListener(new Home_InsightAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // Passes the tapped card's raw insight_image array to the viewer
                                // dialog.
                                methodDialogInsight(alPlans.get(position).getImageArrays());
                            }
                        });

                        JSONObject jsonObject3 = jsonObject1.getJSONObject("poll");
                        JSONArray jsonArray1 = jsonObject3.getJSONArray("data");
                        Poll_Ind_Adaptor poll_ind_adaptor = new Poll_Ind_Adaptor(InsightNews.this, getMatchPlansPoll(jsonArray1));
                        rvPoll.setAdapter(poll_ind_adaptor);
                        // With nested scrolling off, the outer ScrollView handles vertical drags.
                        // Fixed size tells RecyclerView that adapter changes do not alter its own
                        // size.
                        rvPoll.setNestedScrollingEnabled(false);
                        rvPoll.setHasFixedSize(true);

                        final int radius = getResources().getDimensionPixelSize(R.dimen.radius);
                        final int dotsHeight = getResources().getDimensionPixelSize(R.dimen.dots_height);
                        final int color = ContextCompat.getColor(InsightNews.this, R.color.theme_color);
                        final int white = ContextCompat.getColor(InsightNews.this, R.color.white);
                        // performIndex runs again after a category update; one set of dots is
                        // enough.
                        if (rvPoll.getItemDecorationCount() == 0) {
                            rvPoll.addItemDecoration(new DotsIndicatorDecoration(radius, radius * 4, dotsHeight, white, color));
                        }
                        // attachToRecyclerView throws IllegalStateException if a fling listener is
                        // already set, and a rerun would find the previous PagerSnapHelper's
                        // listener. Clearing it first lets the new helper attach.
                        rvPoll.setOnFlingListener(null);
                        new PagerSnapHelper().attachToRecyclerView(rvPoll);

                        poll_ind_adaptor.setOnItemClickListener(new Poll_Ind_Adaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                Intent intent = new Intent(InsightNews.this, PollActivity.class);
                                // The full poll JSON goes as a string extra named strAll.
                                intent.putExtra("strAll", alPlans_poll.get(position).getAllJson().toString());
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                            }

                            @Override
                            public void onNoClick(int position, TextView tvYes, TextView tvNo) {
                                // No sends answer 0 and yes sends 1. Both pass the row's own two
                                // text views so the result lands on the tapped row.
                                methodPoll(tvNo, tvYes, alPlans_poll.get(position).getId(), "0");
                            }

                            @Override
                            public void onYesClick(int position, TextView tvYes, TextView tvNo) {
                                methodPoll(tvNo, tvYes, alPlans_poll.get(position).getId(), "1");

                            }
                        });

                    } else {
                        // The failure text here is read from msg. If that key is absent, the
                        // JSONException is only logged.
                        Toast.makeText(InsightNews.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the screen keeps whatever an earlier load displayed.
                progressDialog.dismiss();
                Toast.makeText(InsightNews.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SPUser.getValue(InsightNews.this, "token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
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
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        requestQueue.add(stringRequest).setRetryPolicy(retryPolicy);

    }

    /**
     * Opens a full-screen pager over one insight's images, one page per entry, with dots marking
     * the current page.
     */
    private void methodDialogInsight(JSONArray jsonArray) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_insightdialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView rvInsightView = dialog.findViewById(R.id.rv_insightview);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each dialog has a fresh RecyclerView, so the decoration and snap helper are added
        // without the checks performIndex needs.
        InsightView_Adaptor insightViewAdaptor = new InsightView_Adaptor(this, getMatchInsightView(jsonArray));
        rvInsightView.setAdapter(insightViewAdaptor);
        rvInsightView.setNestedScrollingEnabled(false);
        rvInsightView.setHasFixedSize(true);

        final int radius = getResources().getDimensionPixelSize(R.dimen.radius);
        final int dotsHeight = getResources().getDimensionPixelSize(R.dimen.dots_height);
        final int color = ContextCompat.getColor(this, R.color.theme_color);
        final int white = ContextCompat.getColor(this, R.color.white);
        // Uses the same dot sizes and colours as the poll pager.
        rvInsightView.addItemDecoration(new DotsIndicatorDecoration(radius, radius * 4, dotsHeight, white, color));

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvInsightView);
        dialog.show();  //For open the Dialog
    }

    /**
     * Each image entry needs insight_id and image; one lacking either is dropped. alPlansB is
     * rebuilt every time a dialog opens.
     */
    private ArrayList<Pojo> getMatchInsightView(JSONArray json_Insight) {
        alPlansB = new ArrayList<Pojo>();
        for (int i = 0; i < json_Insight.length(); i++) {
            try {
                JSONObject jsonObject = json_Insight.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("insight_id"));
                pojo.setImages(jsonObject.getString("image"));
                alPlansB.add(pojo);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlansB;
    }

    /**
     * Sends one vote and, on success, writes the returned split as whole percentages into the
     * tapped row.
     */
    private void methodPoll(TextView tvNo, TextView tvYes, String id, String ans) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.base_url) + "poll-result", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        int intNcount = jsonObject1.getInt("negetive_count");
                        int intPcount = jsonObject1.getInt("possitive_count");
                        // Both shares use integer division and are cut toward zero, so they may
                        // not sum to 100. For example, 1 no and 2 yes gives 33% and 66%, while 3
                        // yes and 1 no gives 75% and 25%.
                        int totalCount = intNcount + intPcount;
                        // When the returned total is zero, both text views keep their current text
                        // and no division by zero happens.
                        if (totalCount > 0) {
                            int nresult = (intNcount * 100) / totalCount;
                            int yresult = (intPcount * 100) / totalCount;
                            tvYes.setText(yresult + "%");
                            tvNo.setText(nresult + "%");
                        }
                    } else {
                        // A rejected vote leaves the row's percentages as they were.
                        Toast.makeText(InsightNews.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(InsightNews.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SPUser.getValue(InsightNews.this, "token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Sent as form fields: the poll id and the answer, 1 for yes or 0 for no.
                params.put("poll_id", id);
                params.put("answer", ans);
                return params;
            }
        };
        // Same single-attempt, 50-second policy as the other two calls.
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
