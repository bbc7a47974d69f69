/*
 * Builds one swipeable poll page per SliderItemsNews entry and lets the user vote on it.
 * instantiateItem inflates layout_polllist, fills in the title, description, question and category
 * text, and loads the image through Glide. When the item's answer status is "1" it also shows the
 * stored yes/no percentages. Tapping the yes or no text calls methodPoll, which posts the vote
 * with a bearer token and rewrites the same two text views with the percentages from the reply.
 * The inflated view doubles as the page key, which isViewFromObject and destroyItem both rely on.
 */
package com.raldaro.finquest.ui.adaptors;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.SliderItemsNews;
import com.raldaro.finquest.sessions.prefs.SPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdaptorPoll extends PagerAdapter {

    /**
     * Backs every page: getCount reports its size and each page reads its entry by position.
     */
    ArrayList<SliderItemsNews> sliderItems;
    Context context;
    LayoutInflater layoutInflater;

    public ViewPagerAdaptorPoll(ArrayList<SliderItemsNews> sliderItems, Context context) {
        this.sliderItems = sliderItems;
        this.context = context;
        // Fetched once from the given context and reused for every page.
        layoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the view can be added explicitly on the next line and then
        // returned as the key.
        View view=layoutInflater.inflate(R.layout.layout_polllist,container,false);
        container.addView(view);

        TextView tvYes = view.findViewById(R.id.tv_yes);
        TextView tvNo = view.findViewById(R.id.tv_no);
        ImageView imgNews = view.findViewById(R.id.img_news);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvQuestion = view.findViewById(R.id.tv_question);
        TextView tvCatName = view.findViewById(R.id.nfbjeh);

        tvTitle.setText(sliderItems.get(position).getTitle());
        tvDesc.setText(sliderItems.get(position).getDesc());
        tvQuestion.setText(sliderItems.get(position).getQuestions());
        tvCatName.setText(sliderItems.get(position).getCatName());

        // Percentages come from the entry only when getStatussAns() is "1"; otherwise both vote
        // texts keep what the layout sets.
        if (sliderItems.get(position).getStatussAns().equals("1"))
        {
            int total = sliderItems.get(position).getNos() + sliderItems.get(position).getYess();
            // The total guard avoids dividing by zero. Integer division truncates, so 1 no and 2
            // yes give 33% and 66%, and the two figures can sum to less than 100.
            if (total > 0) {
                int percentNo = sliderItems.get(position).getNos() * 100 / total;
                int percentYes = sliderItems.get(position).getYess() * 100 / total;
                tvYes.setText(percentYes + "%");
                tvNo.setText(percentNo + "%");
            }

        }

        // An empty image string skips Glide, leaving the image view as the layout defines it.
        if (!sliderItems.get(position).getImages().equals(""))
        {
            Glide.with(context).load(sliderItems.get(position).getImages()).centerCrop().into(imgNews);
        }

        // Each listener looks up the id when tapped. Tapping no sends answer "0" and tapping yes
        // sends "1"; the listeners stay attached after a vote, so every tap posts again.
        tvNo.setOnClickListener(v -> methodPoll(tvNo,tvYes,sliderItems.get(position).getIds(),"0"));
        tvYes.setOnClickListener(v -> methodPoll(tvNo,tvYes,sliderItems.get(position).getIds(),"1"));

        return view;
    }

    /**
     * Posts one vote and shows the server's updated split on the given text views. A progress
     * dialog covers the request and is dismissed by both listeners. The result goes only to the
     * views, not back into sliderItems.
     */
    private void methodPoll(TextView tvNo, TextView tvYes,String ids, String strAns) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // A fresh request queue is built for each vote; the endpoint is the base_url string
        // resource followed by "poll-result".
        StringRequest request = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.base_url)+"poll-result", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strSuccess = jsonObject.getString("success");
                    // Only the literal string "true" counts as success; any other value shows the
                    // server's "message" as a toast. A reply missing these keys lands in the catch
                    // and shows nothing.
                    if (strSuccess.equals("true")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        // Same truncating percentage split as instantiateItem, using the counts
                        // returned for this poll.
                        int total = jsonObject2.getInt("negetive_count") + jsonObject2.getInt("possitive_count");
                        if (total > 0) {
                            int percentNo = jsonObject2.getInt("negetive_count") * 100 / total;
                            int percentYes = jsonObject2.getInt("possitive_count") * 100 / total;
                            tvYes.setText(percentYes + "%");
                            tvNo.setText(percentNo + "%");
                        }
                    }
                    else
                    {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The value stored under "token" is read each time headers are built and sent as a
                // bearer credential.
                headers.put("Authorization", "Bearer " + SPUser.getValue(context, "token"));
                return headers;
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String,String> params = new HashMap<String,String>();
                // Form parameters of the POST: the poll id and the "0" or "1" answer.
                params.put("poll_id",ids);
                params.put("answer",strAns);

                return params;
            }
        };
        // Fixed 50000 ms timeout with no retries. retry rethrows at once, so a timeout or network
        // failure goes straight to onErrorResponse.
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

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {


        // The cast expects the root of layout_polllist to be a RelativeLayout, since the object is
        // the view returned by instantiateItem.
        container.removeView((RelativeLayout)object);
    }
}
