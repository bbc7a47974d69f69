/*
 * Fetches the insight list with an authorised Volley GET and shows each entry as a tile in a grid.
 * Each entry is turned into a Pojo that holds its id, its first image and its full image array.
 * Tapping a tile opens a full-screen dialog that pages through that entry's images, with snap
 * scrolling and a dots indicator. The alPlans field links the two steps: getMatchPlans fills it,
 * and the click handler reads it by adapter position. Those positions line up because the adapter
 * is built from that same list.
 */
package com.raldaro.finquest.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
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
import com.raldaro.finquest.ui.adaptors.DotsIndicatorDecoration;
import com.raldaro.finquest.ui.adaptors.Grid_InsightAdaptor;
import com.raldaro.finquest.ui.adaptors.InsightView_Adaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllInsight extends AppCompatActivity {
    RecyclerView rvInsight;
    /**
     * alPlans is rebuilt on each successful reply and read by the grid's click listener. alPlansB
     * holds the pages of the most recently opened dialog.
     */
    private ArrayList<Pojo> alPlans,alPlansB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_insight2);

        rvInsight = findViewById(R.id.rv_insight);
        // The request starts at once, but the grid only gets an adapter when a successful reply
        // arrives. Until then, and after any failure, it shows nothing.
        methodNewsInsight();

        ImageView img_Back = findViewById(R.id.img_Back);
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

    /**
     * The slide transition runs after the activity finishes, so the previous screen enters from
     * the left while this one leaves to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The progress dialog is dismissed in both the success and the error listener, so it closes
     * whatever the outcome. A successful reply must look like
     * {"success":"true","data":{"insight":[...]}}. Any other success value shows the server's
     * "msg" text in a toast instead.
     */
    private void methodNewsInsight() {
        final ProgressDialog progressDialog = new ProgressDialog(AllInsight.this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue queue = Volley.newRequestQueue(AllInsight.this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url) + "list-insight",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("true")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray insightArray = data.getJSONArray("insight");
                                Grid_InsightAdaptor grid_insightAdaptor = new Grid_InsightAdaptor(AllInsight.this, getMatchPlans(insightArray));
                                rvInsight.setAdapter(grid_insightAdaptor);

                                grid_insightAdaptor.setOnItemClickListener(new Grid_InsightAdaptor.OnItemClickListener() {
                                    @Override
                                    public void onUsersClick(int position) {
                                        // The position indexes alPlans, the same list the adapter
                                        // was built from, so the dialog receives the whole image
                                        // array of the tapped tile.
                                        methodDialogInsight(alPlans.get(position).getImageArrays());
                                    }
                                });
                            } else {
                                Toast.makeText(AllInsight.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(AllInsight.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + SPUser.getValue(AllInsight.this, "token"));
                return headers;
            }

            @Override
            public HashMap<String, String> getParams() {

                HashMap<String, String> hashMap = new HashMap<>();


                return hashMap;
            }

        };
        // The policy gives a 50000 ms timeout and zero retries. Because retry rethrows the error,
        // the first timeout or failure goes straight to onErrorResponse.
        RetryPolicy mRetryPolicy = new RetryPolicy() {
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
        // The policy is set on the request object that add returns.
        queue.add(stringRequest).setRetryPolicy(mRetryPolicy);
    }

    /**
     * Each call replaces alPlans with a new list. For each entry, the first object of
     * insight_image supplies the tile image, and the whole array is kept for the dialog. An entry
     * whose insight_image is missing or empty throws, is logged and is skipped. For example, with
     * three entries where the second has an empty array, two tiles result, and the third entry's
     * tile sits at position 1.
     */
    private ArrayList<Pojo> getMatchPlans(JSONArray json_insight) {
        alPlans = new ArrayList<>();

        for (int i = 0; i < json_insight.length(); i++) {
            try {
                JSONObject jsonObject = json_insight.getJSONObject(i);
                JSONArray jsonArray = jsonObject.getJSONArray("insight_image");
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("id"));
                pojo.setImages(jsonObject1.getString("image"));
                pojo.setImageArrays(jsonArray);

                alPlans.add(pojo);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }

        return alPlans;
    }

    /**
     * Builds a translucent, untitled dialog that fills the screen and is centred. Its pager
     * content comes from the tapped entry's image array.
     */
    private void methodDialogInsight(JSONArray jsonArray) {
        final Dialog dialog = new Dialog(AllInsight.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_insightdialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // The bitwise AND with the inverted mask clears only the blur flag and leaves every other
        // window flag as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView recyclerView = dialog.findViewById(R.id.rv_insightview);
        ImageView img_Close = dialog.findViewById(R.id.img_close);

        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Nested scrolling is turned off so the pager handles its own swipes. Fixed size is
        // allowed because the page list does not change after the adapter is set.
        recyclerView.setAdapter(new InsightView_Adaptor(AllInsight.this, getMatchInsightView(jsonArray)));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        final int radius = getResources().getDimensionPixelSize(R.dimen.radius);
        final int dotsHeight = getResources().getDimensionPixelSize(R.dimen.dots_height);
        final int color_active = ContextCompat.getColor(this, R.color.theme_color);
        final int color_inactive = ContextCompat.getColor(this, R.color.white);
        // The second size passed is four times the radius. For example, a radius of 6 px gives 24
        // px.
        recyclerView.addItemDecoration(new DotsIndicatorDecoration(radius, radius * 4, dotsHeight, color_inactive, color_active));

        // The snap helper makes each fling settle on exactly one page, which the dots decoration
        // then marks as active.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        dialog.show();
    }

    /**
     * Each image object gives one page, with its insight_id and image. An object missing either
     * key is logged and left out, so there can be fewer pages than array entries.
     */
    private ArrayList<Pojo> getMatchInsightView(JSONArray json_insight) {
        alPlansB = new ArrayList<>();

        for (int i = 0; i < json_insight.length(); i++) {
            try {
                JSONObject jsonObject = json_insight.getJSONObject(i);

                Pojo pojo = new Pojo();
                pojo.setId(jsonObject.getString("insight_id"));
                pojo.setImages(jsonObject.getString("image"));

                alPlansB.add(pojo);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }

        return alPlansB;
    }
}
