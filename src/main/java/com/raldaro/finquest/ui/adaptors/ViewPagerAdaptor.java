/*
 * Builds the pages of a ViewPager feed from SliderItems and picks a layout by article type: news
 * cards with bookmark, share and read-more actions, yes/no polls with percentage results, a
 * horizontal carousel of insight images, and an ad image for any other type. instantiateItem
 * inflates and adds each page, and its click handlers call methodBookmark or methodPoll. Those
 * send Volley requests carrying a bearer token and update the page's views from the JSON reply.
 * getMatchInsightView builds the carousel's list into the shared alPlansB field, which the
 * carousel's scroll listener reads. Each page view is its own key, added in instantiateItem and
 * removed in destroyItem.
 */
package com.raldaro.finquest.ui.adaptors;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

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
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.models.SliderItems;
import com.raldaro.finquest.sessions.prefs.SPUser;
import com.raldaro.finquest.ui.activity.InsightNews;
import com.raldaro.finquest.ui.activity.WebviewNews;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdaptor extends PagerAdapter {
    ArrayList<SliderItems> sliderItems;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Replaced with a new list by each getMatchInsightView call, so it holds the items of the most
     * recently built carousel page, not of any particular one.
     */
    private ArrayList<Pojo> alPlansB;

    public ViewPagerAdaptor(ArrayList<SliderItems> sliderItems, Context context) {
        this.sliderItems = sliderItems;
        this.context = context;
        // Resolved once from the given context and reused for every page inflation.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }
    private int lastdone;

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view;
        // The article type is a string, so a null value makes this switch throw a
        // NullPointerException. Any value other than "1", "2" or "3" falls to the ad layout.
        switch (sliderItems.get(position).getArticleType()){
            case "1":
                view = layoutInflater.inflate(R.layout.layout_insightnews,container,false);
                // Added before the JSON is read, so the page is in the container and returned even
                // when parsing fails, and destroyItem can remove it later.
                container.addView(view);

                final ImageView imgBookmark = view.findViewById(R.id.img_bookmark);
                ImageView imgNews = view.findViewById(R.id.img_news);
                ImageView imgShares = view.findViewById(R.id.img_shares);
                ImageView imgSettings = view.findViewById(R.id.img_settings);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                TextView tvReadMore = view.findViewById(R.id.tv_read_more);
                TextView tvCatName = view.findViewById(R.id.nfbjeh);

                try {
                    // The main object is parsed first, so if it is not valid JSON the exception
                    // skips every text, image and listener binding below and leaves the bare
                    // layout.
                    JSONObject jsonObject = new JSONObject(sliderItems.get(position).getMainObject());
                    tvTitle.setText(sliderItems.get(position).getTitle());
                    tvDesc.setText(sliderItems.get(position).getDesc());
                    tvCatName.setText(sliderItems.get(position).getCatName());
                    // Pages are inflated fresh each time, so an empty image string just leaves the
                    // layout's default and nothing needs clearing.
                    if (!sliderItems.get(position).getImages().equals("")){
                        Glide.with(context).load(sliderItems.get(position).getImages()).centerCrop().into(imgNews);
                    }

                    // Only exactly "0" shows the empty icon and every other value shows the filled
                    // one. methodBookmark later switches the icon from the server reply.
                    if (sliderItems.get(position).getIsSaved().equals("0")){
                        imgBookmark.setImageResource(R.drawable.bookmark);
                    }else{
                        imgBookmark.setImageResource(R.drawable.bookmarked);
                    }

                    imgBookmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the final parameter captured when the page was built, so
                            // the click always refers to this page's item.
                            methodBookmark(sliderItems.get(position).getIds(),imgBookmark);
                        }
                    });

                    imgSettings.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        Intent intent = new Intent(context, InsightNews.class);
                        context.startActivity(intent);
                        }
                    });
                    tvReadMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WebviewNews.class);
                            // WebviewNews receives the link under the "str_link" extra key, the
                            // same key the ad page uses.
                            intent.putExtra("str_link",sliderItems.get(position).getLinks());
                            context.startActivity(intent);
                        }
                    });


                    imgShares.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Share link: news id followed by a random suffix
                            String serialId = randomString(6) ;
                            String str_ids = sliderItems.get(position).getIds()+serialId;
                            String my_url = "Download the Quillsy app now and get regular updates \n" +
                                    "https://app.example/"+str_ids;
                            // An ACTION_SEND intent of plain-text type lets the system offer any
                            // app that accepts shared text.
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, my_url);
                            sharingIntent.setType("text/plain");
                            context.startActivity(sharingIntent);
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "2":
                view = layoutInflater.inflate(R.layout.layout_polllist,container,false);
                container.addView(view);

                TextView tvYes = view.findViewById(R.id.tv_yes);
                TextView tvNo = view.findViewById(R.id.tv_no);
                ImageView imgNews2 = view.findViewById(R.id.img_news);
                TextView tvTitle2 = view.findViewById(R.id.tv_title);
                TextView tvDesc2 = view.findViewById(R.id.tv_desc);
                TextView tvCatName2 = view.findViewById(R.id.nfbjeh);
                try {
                    JSONObject jsonObject = new JSONObject(sliderItems.get(position).getMainObject());
                    tvTitle2.setText(sliderItems.get(position).getTitle());
                    tvDesc2.setText(sliderItems.get(position).getDesc());

                    TextView tvQuestion = view.findViewById(R.id.tv_question);
                    // getString throws if "question" is missing, which skips the category, result
                    // and click bindings that follow.
                    tvQuestion.setText(jsonObject.getString("question"));
                    tvCatName2.setText(sliderItems.get(position).getCatName());
                    // Results show only when status is "1". Otherwise the yes and no labels keep
                    // their layout text until a vote reply arrives.
                    if (jsonObject.getString("status").equals("1")){
                        int total = jsonObject.getInt("negetive_count")+jsonObject.getInt("possitive_count");
                        // The guard avoids dividing by zero when nobody has voted.
                        if (total>0){
                            int percentNo = jsonObject.getInt("negetive_count")*100/total;
                            // Integer division truncates each share: 1 no and 2 yes give 100/3 =
                            // 33% and 200/3 = 66%, so the two can sum to less than 100.
                            int percentYes = jsonObject.getInt("possitive_count")*100/total;
                            tvYes.setText(percentYes+"%");
                            tvNo.setText(percentNo+"%");
                        }

                    }
                    if (!sliderItems.get(position).getImages().equals("")){
                        Glide.with(context).load(sliderItems.get(position).getImages()).centerCrop().into(imgNews2);
                    }

                    tvNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        // Answer "0" is sent for no and "1" for yes. Both labels are passed so the
                        // reply can refresh both percentages.
                        methodPoll(tvNo,tvYes,sliderItems.get(position).getIds(),"0");
                        }
                    });
                    tvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            methodPoll(tvNo,tvYes,sliderItems.get(position).getIds(),"1");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "3":
                view = layoutInflater.inflate(R.layout.layout_insightmain,container,false);
                container.addView(view);
                try {
                    JSONObject jsonObject = new JSONObject(sliderItems.get(position).getMainObject());
                    // Throws if "insight_image" is absent or not an array, which leaves the
                    // carousel without an adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("insight_image");

                    RecyclerView rvInsightView = view.findViewById(R.id.rv_insightview);
                    rvInsightView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    // getMatchInsightView also stores this list in alPlansB, overwriting the list
                    // of any earlier carousel page.
                    rvInsightView.setAdapter(new InsightView_Adaptor(context,getMatchInsightView(jsonArray)));


                    final int radius = context.getResources().getDimensionPixelSize(R.dimen.radius);
                    final int dotsHeight = context.getResources().getDimensionPixelSize(R.dimen.dots_height);
                    final int color =  ContextCompat.getColor(context, R.color.theme_color);
                    final int color2 =  ContextCompat.getColor(context, R.color.white);
                    // The dot indicator is sized from the radius and dots-height dimensions and
                    // given the white and theme colours. PagerSnapHelper makes each swipe settle
                    // on a single item.
                    rvInsightView.addItemDecoration(new DotsIndicatorDecoration(radius, radius * 4, dotsHeight, color2, color));
                    new PagerSnapHelper().attachToRecyclerView(rvInsightView);
                    rvInsightView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int scrollPosition = rvInsightView.computeHorizontalScrollOffset();
                            // Only exact multiples of the width count as a resting page. With a
                            // width of 1080, offset 2160 gives item 2, while 1500 mid-swipe fails
                            // the test.
                            if(0 == scrollPosition%rvInsightView.getWidth()){
                                int currentItem = scrollPosition/rvInsightView.getWidth();
                                alPlansB.size();
                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                view = layoutInflater.inflate(R.layout.layout_ad,container,false);
                container.addView(view);
                // Any unknown type, including an empty string, uses this ad page, whose image
                // opens the item's link in WebviewNews.
                ImageView imgNews3 = view.findViewById(R.id.img_news);
                if (!sliderItems.get(position).getImages().equals("")){
                    Glide.with(context).load(sliderItems.get(position).getImages()).centerCrop().into(imgNews3);
                }
                imgNews3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebviewNews.class);
                        intent.putExtra("str_link",sliderItems.get(position).getLinks());
                        context.startActivity(intent);
                    }
                });


                break;
        }

        return view;
    }

    /**
     * Builds a string of str_size characters, each picked uniformly by SecureRandom from 62 digits
     * and letters. A size of 0 gives an empty string, and a negative size makes the StringBuilder
     * constructor throw.
     */
    public static String randomString(int str_size) {
        String AlphaNumericString =  "0123456789"+"ABCDEFGHIJKLMNOPQRSTUVWXYZ"+"abcdefghijklmnopqrstuvwxyz";

        SecureRandom rn = new SecureRandom();
        StringBuilder sb = new StringBuilder(str_size);
        for (int k = 0; k < str_size; k++) {
            int position = rn.nextInt(AlphaNumericString.length());
            sb.append(AlphaNumericString.charAt(position));
        }
        return sb.toString();
    }




    /**
     * Sends a GET to the base URL plus "bookmark-news/" and the item id, then sets the given icon
     * from the reply. The server's message decides whether the icon shows added or removed.
     */
    private void methodBookmark(String ids, final ImageView imgBookmark) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String strUrl = context.getResources().getString(R.string.base_url)+"bookmark-news/"+ids;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // success is compared as the string "true". A missing key throws, and the
                    // reply is then ignored apart from the stack trace.
                    if (jsonObject.getString("success").equals("true")){
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        // The icon choice rests on an exact text match with the removal message,
                        // so any other success message shows the filled icon.
                        if (jsonObject.getString("message").equals("Removed News to Bookmark.")){
                            imgBookmark.setImageResource(R.drawable.bookmark);
                        }else{
                            imgBookmark.setImageResource(R.drawable.bookmarked);
                        }
                    }else{
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                    Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The value saved under "token" is sent as a bearer header on each request,
                // whatever SPUser returns for it.
                params.put("Authorization", "Bearer "+ SPUser.getValue(context,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                // Empty, so nothing is added. Volley reads params only to build a request body,
                // which a GET does not carry.
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A 50-second timeout with zero retries. retry rethrows the error at once, so the first
        // timeout or failure goes straight to the error listener.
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
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Turns each array entry into a Pojo with insight_id and image. An entry that is not an object
     * or lacks either key is skipped, so 3 entries with one bad entry give 2 items. The list is
     * also kept in alPlansB.
     */
    private ArrayList<Pojo> getMatchInsightView(JSONArray json_Insight) {
        alPlansB = new ArrayList<>();

        for (int i = 0; i < json_Insight.length(); i++) {
            try {
                JSONObject obj = json_Insight.getJSONObject(i);
                Pojo pojo = new Pojo();
                pojo.setId(obj.getString("insight_id"));
                pojo.setImages(obj.getString("image"));

                alPlansB.add(pojo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alPlansB;
    }

    /**
     * Posts the chosen answer for a poll and, on success, writes fresh percentages into the two
     * labels. A ProgressDialog covers the page until either callback dismisses it.
     */
    private void methodPoll(final TextView tvNo, final TextView tvYes, final String ids, final String strAns) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String strUrl = context.getResources().getString(R.string.base_url)+"poll-result";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so a parse failure below cannot leave the dialog showing.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Same calculation as the first render, but the counts come from the
                        // reply's "data" object. A zero total leaves the labels unchanged.
                        int total = jsonObject1.getInt("negetive_count")+jsonObject1.getInt("possitive_count");
                        if (total>0){
                            int percentNo = jsonObject1.getInt("negetive_count")*100/total;
                            int percentYes = jsonObject1.getInt("possitive_count")*100/total;

                            tvYes.setText(percentYes+"%");
                            tvNo.setText(percentNo+"%");
                        }
                    }else{
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // The error path also dismisses the dialog, so it closes whichever callback runs.
                Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer "+ SPUser.getValue(context,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Sent as the POST form body: poll_id is the item id and answer is "0" or "1".
                params.put("poll_id", ids);
                params.put("answer", strAns);
                return params;
            }
        };
        // Same policy as for bookmarks: 50 seconds, no retry.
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
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires every page layout's root to be a RelativeLayout. Any other root makes
        // removal throw ClassCastException.
        container.removeView((RelativeLayout)object);

    }
}
