package com.raldaro.finquest.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.SliderItems;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.ViewPagerAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home's first tab: the news feed as swiped cards. Which list it loads is set in SPUser
 * "newstype" before Home opens: all news, bookmarks, or one category ("cat_id").
 */
public class Feed extends Fragment {
    ViewPager viewPager;
    private ArrayList<SliderItems> sliderItems;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        // Runs on every onCreateView, so coming back to the tab reloads the feed.
        methodGetNews();
        return view;
    }

    /**
     * GETs the list named by SPUser "newstype". The category list takes the category id as its
     * last path segment, e.g. list-news-categorywise/3.
     */
    private void methodGetNews() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        String strType = SPUser.getValue(getActivity(), "newstype");
        if (strType.equals("list-news-categorywise")) {
            strType = strType + "/" + SPUser.getValue(getActivity(), "cat_id");
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url) + strType, new com.android.volley.Response.Listener<String>() {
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
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        viewPager.setAdapter(new ViewPagerAdaptor(getMatchNews(jsonArray), getActivity()));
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
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + SPUser.getValue(getActivity(), "token"));
                return headers;
            }

            @Override
            public HashMap<String, String> getParams() {
                // A GET sends no form parameters.
                return new HashMap<>();
            }
        };
        // Allows up to 50 seconds with no retries.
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
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    /**
     * One card per item. The whole item also goes along as JSON text, since ViewPagerAdaptor
     * reads the poll and insight fields from it. Only article_type is required: each type carries
     * its own keys (an ad has just image and link), so the rest are read with optString and an
     * absent one is "". An item without article_type is skipped.
     */
    private ArrayList<SliderItems> getMatchNews(JSONArray jsonArray) {
        sliderItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                sliderItems.add(new SliderItems(
                        jsonObject.optString("image"),
                        jsonObject.optString("title"),
                        jsonObject.optString("description"),
                        jsonObject.optString("link"),
                        jsonObject.optString("category_name"),
                        jsonObject.optString("id"),
                        jsonObject.optString("is_saved"),
                        jsonObject.toString(),
                        jsonObject.getString("article_type")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sliderItems;
    }
}
