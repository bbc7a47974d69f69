/*
 * Shows one lesson's material: onCreate reads a lesson id and sends one GET to view-lesson/<id>
 * with the stored bearer token. On success the reply's "data" object must hold both a "video" and
 * a "pdf" array. Each array is parsed into alVideo or alPDF, and then into its own adaptor and
 * list. The click listeners read those same fields, so they work only after the reply has filled
 * them. A tap opens the row's URL with ACTION_VIEW. Any other outcome shows a toast or is only
 * logged.
 */
package com.raldaro.finquest.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.raldaro.finquest.ui.adaptors.PDFAdaptor;
import com.raldaro.finquest.ui.adaptors.VideoAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one lesson's videos and PDF notes, fetched with the lesson id passed in as the "str_id"
 * extra. Tapping a video or a PDF hands its URL to whatever app views it.
 */
public class PaidCourse extends AppCompatActivity {

    /**
     * alVideo backs the video list and alPDF the PDF list, so a clicked position indexes straight
     * into the matching one.
     */
    private ArrayList<Pojo> alVideo,alPDF;
    /**
     * Filled by the reply's adaptors; until then both lists stay empty.
     */
    RecyclerView rvVideo,rvPDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_course);

        // MyCourseTopics fills this key with a lesson id.
        String str_id = getIntent().getStringExtra("str_id");

        // Bound before methodLessonDetails runs, because the reply sets adaptors on them.
        rvVideo = findViewById(R.id.rv_video);
        rvPDF = findViewById(R.id.rv_pdf);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One request per onCreate; a missing extra is null, which the string concatenation turns
        // into the path segment "null".
        methodLessonDetails(str_id);

    }

    /**
     * GETs view-lesson/<id> and, on success, shows the video list and then the PDF list. The
     * dialog is dismissed on both the reply path and the error path.
     */
    private void methodLessonDetails(String str_id) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        // A fresh queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(PaidCourse.this);
        // The lesson id is appended as a path segment after the base URL from resources.
        StringRequest request = new StringRequest(Request.Method.GET,getResources().getString(R.string.base_url)+ "view-lesson/"+str_id, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, so a failure to parse cannot leave it showing.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "success" key throws, and the catch only logs it.
                    if (jsonObject.getString("success").equals("true")) {

                        // If "data", "video" or "pdf" is missing, this throws before either
                        // adaptor is set, so neither list shows anything.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray video = data.getJSONArray("video");
                        JSONArray pdf = data.getJSONArray("pdf");

                        // getMatchVideo assigns alVideo, which the listener below reads.
                        VideoAdaptor videoAdaptor = new VideoAdaptor(PaidCourse.this, getMatchVideo(video));
                        // Set before the adapter, since holders capture the listener when they
                        // are created.
                        videoAdaptor.setOnItemClickListener(new VideoAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // The row's video URL is parsed and offered to any app that
                                // handles ACTION_VIEW for it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alVideo.get(position).getVideos())));
                            }
                        });
                        rvVideo.setAdapter(videoAdaptor);

                        // Built only once the video list is in place; getMatchPDF assigns alPDF
                        // for the listener below.
                        PDFAdaptor pdfAdaptor = new PDFAdaptor(PaidCourse.this, getMatchPDF(pdf));
                        pdfAdaptor.setOnItemClickListener(new PDFAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // Same as for videos, with the URL taken from the row's PDF field.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alPDF.get(position).getPDFUrl())));
                            }
                        });
                        rvPDF.setAdapter(pdfAdaptor);

                    } else {
                        // This reply carries its text under "msg"; if that key is missing, the
                        // throw skips the toast.
                        Toast.makeText(PaidCourse.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Only logged; the dialog is already closed and the screen is left as it was.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Shows the error's class and message as Volley formats them.
                Toast.makeText(PaidCourse.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // The token is read at send time, sent as "Bearer <token>".
                params.put("Authorization", "Bearer "+SPUser.getValue(PaidCourse.this,"token"));
                return params;
            }

            @Override
            public HashMap<String, String> getParams() {
                // For a GET, Volley does not use these params, so the empty map has no effect.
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
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                // Rethrowing ends the request and passes the failure straight to the
                // ErrorListener.
                throw error;
            }
        };
        // The policy is set on the request instance that add returns, which is the one queued.
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    /**
     * Rebuilds alVideo on each call. A video missing any key is skipped and the rest are kept.
     */
    private ArrayList<Pojo> getMatchVideo(JSONArray plans) {
        // A new list, so the click listener always indexes the rows shown by the current adaptor.
        alVideo = new ArrayList<>();
        // Skipped entries shift later rows down, so a row's position in alVideo can be lower than
        // its index in the JSON.
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);

                Pojo pojo = new Pojo();
                // All six keys are required; a getString on any missing key throws and drops the
                // whole entry.
                pojo.setName(object1.getString("name"));
                pojo.setLessonName(object1.getString("lesson_name"));
                pojo.setImages(object1.getString("image"));
                pojo.setLanguages(object1.getString("language"));
                pojo.setDurations(object1.getString("duration"));
                pojo.setVideos(object1.getString("video"));

                alVideo.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same instance as alVideo.
        return alVideo;
    }

    /**
     * Rebuilds alPDF on each call. A PDF missing any key is skipped and the rest are kept.
     */
    private ArrayList<Pojo> getMatchPDF(JSONArray plans) {
        // A new list for each reply, read by the PDF click listener.
        alPDF = new ArrayList<>();
        for (int k = 0; k < plans.length(); k++) {
            try {
                JSONObject object1 = plans.getJSONObject(k);

                Pojo pojo = new Pojo();
                // These three keys are all required; if any is missing, only that entry is
                // dropped.
                pojo.setName(object1.getString("name"));
                pojo.setLanguages(object1.getString("language"));
                pojo.setPDFUrl(object1.getString("pdf"));

                alPDF.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same instance as alPDF.
        return alPDF;
    }
}
