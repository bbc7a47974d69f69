package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.SliderItemsNews;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.ViewPagerAdaptorPoll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All polls, one per page. Voting is done by ViewPagerAdaptorPoll on each page. PollActivity
 * extends this screen and only changes where its polls come from.
 */
public class PollListActivity extends AppCompatActivity {
    ViewPager viewPager;
    private ArrayList<SliderItemsNews> alPolls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_list);
        viewPager = findViewById(R.id.view_pager);

        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        methodGetPoll();
    }

    /**
     * GETs list-poll with the stored bearer token and shows every poll in the pager. The progress
     * dialog is dismissed on both the success path and the error path.
     */
    protected void methodGetPoll() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url) + "list-poll", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a JSONException below does not leave the dialog
                // on screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        viewPager.setAdapter(new ViewPagerAdaptorPoll(getMatchPoll(jsonArray), PollListActivity.this));
                    } else {
                        Toast.makeText(PollListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(PollListActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + SPUser.getValue(PollListActivity.this, "token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                return new HashMap<>();
            }
        };
        // Each attempt waits up to 50000 ms (50 s) and is never retried.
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
     * One page per poll object as list-poll and index send them. A poll has no category, so the
     * category line is "" unless one is sent. A poll missing any other key, or with counts that
     * are not numeric, is skipped. The counts go in the order the model takes them: no, then yes.
     */
    protected ArrayList<SliderItemsNews> getMatchPoll(JSONArray jsonArray) {
        alPolls = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                alPolls.add(new SliderItemsNews(
                        jsonObject.getString("image"),
                        jsonObject.getString("title"),
                        jsonObject.getString("description"),
                        jsonObject.getString("link"),
                        jsonObject.optString("category_name"),
                        jsonObject.getString("id"),
                        jsonObject.getString("question"),
                        jsonObject.getInt("negetive_count"),
                        jsonObject.getInt("possitive_count"),
                        jsonObject.getString("status")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPolls;
    }
}
