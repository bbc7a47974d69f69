/*
 * Runs a news search: a tap on the search icon sends the trimmed query to search-news with the
 * stored bearer token, and a successful reply's "data" array becomes the rows of the results list.
 * getMatchPlans stores those rows in alPlans before the adaptor is built, and the click listener
 * reads alPlans, so a tapped position maps to that row's link, which is handed to WebviewNews.
 * Each search replaces the list's adaptor, and a failed request or a reply without success leaves
 * the earlier results showing.
 */
package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.SearchAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the news by a query. Each result shows its image, title and description, and a tap
 * opens the article's link in WebviewNews.
 */
public class NewsSearch extends AppCompatActivity {
    /**
     * Bound in onCreate, read again on each search tap.
     */
    EditText etSearch;
    RecyclerView rvSearch;
    /**
     * Null until the first successful search, then replaced by each later one.
     */
    private ArrayList<Pojo> alPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        etSearch = findViewById(R.id.et_search);
        rvSearch = findViewById(R.id.rv_search);

        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness after trimming is checked.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    // The request is not sent; the field shows the error instead.
                    etSearch.setError("Please enter search text !");
                } else {
                    // The trimmed text is sent, so "  gold  " searches for "gold".
                    methodSearch(etSearch.getText().toString().trim());
                }
            }
        });
    }

    /**
     * GETs search-news with the query URL-encoded into "search". A reply without success, such as
     * no match, shows the server's message and leaves the previous results in place.
     */
    private void methodSearch(String strQuery) {
        // A new dialog for each search, dismissed by whichever listener runs.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        // Volley.newRequestQueue builds a fresh queue on every search.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Uri.encode escapes the query, so "gold rate" is sent as "gold%20rate".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url) + "search-news?search=" + Uri.encode(strQuery), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a body that is not JSON still closes the dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a JSON boolean true into the text "true", so either form
                    // passes; a reply without "success" throws and ends in the catch below.
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // getMatchPlans reassigns alPlans, the same list this adaptor receives.
                        SearchAdaptor searchAdaptor = new SearchAdaptor(NewsSearch.this, getMatchPlans(jsonArray));
                        // The adaptor captures the listener when it creates each row, so it is set
                        // before the list is attached.
                        searchAdaptor.setOnItemClickListener(new SearchAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // alPlans is the list given to the adaptor, so positions index it.
                                Intent intent = new Intent(NewsSearch.this, WebviewNews.class);
                                intent.putExtra("str_link", alPlans.get(position).getLinks());
                                startActivity(intent);
                            }
                        });
                        // Replacing the adaptor drops the earlier results; an empty "data" array
                        // shows an empty list.
                        rvSearch.setAdapter(searchAdaptor);
                    } else {
                        // This reply uses the key "message"; if it is absent, the throw skips the
                        // toast.
                        Toast.makeText(NewsSearch.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Only logged, so a reply that cannot be parsed closes the dialog and changes
                    // nothing on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(NewsSearch.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from SPUser each time the headers are built and sent as
                // "Bearer <token>".
                params.put("Authorization", "Bearer " + SPUser.getValue(NewsSearch.this, "token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                // Volley only uses these params as a body for POST or PUT, so for this GET they
                // add nothing.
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
                // Rethrowing ends the request at once, so the ErrorListener gets the first
                // failure.
                throw error;
            }
        };
        // add returns the same request, so the policy is set on the request that was queued.
        requestQueue.add(stringRequest).setRetryPolicy(retryPolicy);
    }

    /**
     * Builds the result rows and keeps them in alPlans. An entry missing any of its keys is
     * skipped.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray jsonArray) {
        // A new list each time, so a previous adaptor's list is never changed.
        alPlans = new ArrayList<>();
        // Because a failing entry is skipped, the rows of alPlans can sit at lower indexes than
        // their entries in jsonArray.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("id"));
                pojo.setTitle(jsonObject.getString("title"));
                pojo.setDesc(jsonObject.getString("description"));
                pojo.setImages(jsonObject.getString("image"));
                pojo.setLinks(jsonObject.getString("link"));
                alPlans.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The caller gets the same instance that alPlans now holds.
        return alPlans;
    }
}
