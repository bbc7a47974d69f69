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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.models.SliderInsightList;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.adaptors.ExpCatAdaptor;
import com.raldaro.finquest.ui.adaptors.ViewPagerAdaptorInsight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock insights tab. One tile per category on top, and below it a pager with one page per
 * category, each page a carousel of that category's images. Tapping a tile turns the pager to that
 * category's page.
 */
public class Stocks extends Fragment {
    private ArrayList<Pojo> alCategory;
    private ArrayList<SliderInsightList> alInsight;
    RecyclerView rvCategory;
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_stocks,container,false);

        rvCategory = view.findViewById(R.id.rv_category);
        viewPager = view.findViewById(R.id.viewpager);

        // Runs on every onCreateView, so coming back to the tab reloads the categories.
        methodStockInsight();

        return view;
    }

    private void methodStockInsight() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url)+"stock-insight", new com.android.volley.Response.Listener<String>() {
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

                        // Tiles and pages are built from the same entries in the same order, so a
                        // tile's position is also its page's position.
                        ExpCatAdaptor catAdaptor = new ExpCatAdaptor(getActivity(), getMatchCategory(jsonArray));
                        catAdaptor.setOnItemClickListener(new ExpCatAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                viewPager.setCurrentItem(position);
                            }
                        });
                        rvCategory.setAdapter(catAdaptor);

                        viewPager.setAdapter(new ViewPagerAdaptorInsight(alInsight, getActivity()));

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
     * Builds the tile list and, alongside it, one SliderInsightList per category holding that
     * category's "images" array. An entry missing "name" or "images" is skipped in both lists, so
     * they always have the same length.
     */
    private ArrayList<Pojo> getMatchCategory(JSONArray jsonArray) {
        alCategory = new ArrayList<>();
        alInsight = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray images = jsonObject.getJSONArray("images");

                Pojo pojo = new Pojo();
                pojo.setName(jsonObject.getString("name"));
                pojo.setImageArrays(images);

                alCategory.add(pojo);
                alInsight.add(new SliderInsightList(images));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alCategory;
    }
}
