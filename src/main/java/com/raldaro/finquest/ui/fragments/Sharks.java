/*
 * Loads the list of sharks from the server and shows it in a RecyclerView; tapping a row opens a
 * full-screen dialog with that shark's holdings. One authorized GET fills alSharks. The click
 * listener then looks up the tapped position in alSharks and passes that shark's raw "holdings"
 * array to methodDialogHoldings. methodDialogHoldings parses the array into alHoldings for the
 * dialog's table. No second request is made, so the dialog shows the holdings as they were when
 * the list loaded.
 */
package com.raldaro.finquest.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.raldaro.finquest.ui.adaptors.HoldingsAdaptor;
import com.raldaro.finquest.ui.adaptors.SharksAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sharks tab: the list of investors. Tapping a shark's holdings label opens a full-screen dialog
 * with that shark's holdings, one row per stock with its January to December figures.
 */
public class Sharks extends Fragment {
    /**
     * alSharks backs the list adapter, so a clicked position indexes straight into it. alHoldings
     * backs the table in the currently open dialog.
     */
    private ArrayList<Pojo> alSharks,alHoldings;
    /**
     * Filled only once the reply arrives, so it has no adapter until the request succeeds.
     */
    RecyclerView rvSharks;

    /**
     * Each time the view is created, it inflates the layout and starts a fresh request; the list
     * appears later, from the response callback.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_sharks,container,false);

        rvSharks = view.findViewById(R.id.rv_sharks);

        methodGetSharks();

        return view;
    }

    /**
     * Shows a progress dialog and sends an authorized GET on a new queue. On success it binds the
     * list; on failure, or when the server says no, it shows a toast. Both listeners dismiss the
     * progress dialog.
     */
    private void methodGetSharks() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The endpoint is the base_url string resource with "list-sharks" appended, so base_url
        // must end with a path separator.
        StringRequest request = new StringRequest(Request.Method.GET, getResources().getString(R.string.base_url)+"list-sharks", new com.android.volley.Response.Listener<String>() {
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
                    // The flag is compared as the text "true". If "success" or "data" is missing,
                    // control jumps to the catch, the list stays without an adapter, and no
                    // message is shown.
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        SharksAdaptor sharksAdaptor = new SharksAdaptor(getActivity(), getMatchSharks(jsonArray));
                        // Set before the adapter, since holders capture the listener when they
                        // are created.
                        sharksAdaptor.setOnItemClickListener(new SharksAdaptor.OnItemClickListener() {
                            @Override
                            public void onUsersClick(int position) {
                                // The position is looked up in alSharks, the filtered list that
                                // getMatchSharks built for this adapter, so row and shark match
                                // even when bad entries were skipped.
                                methodDialogHoldings(alSharks.get(position).getName(), alSharks.get(position).getImageArrays());
                            }
                        });
                        rvSharks.setAdapter(sharksAdaptor);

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
                // The token is read from preferences when Volley asks for headers, so it uses
                // whatever token is stored at send time.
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
                // Timeout in milliseconds: 50000 ms is the 50 seconds.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing from retry tells Volley to stop, so the first timeout or failure goes
                // straight to onErrorResponse.
                throw error;
            }
        };
        // add returns the same request, so the policy is set on the request that was queued.
        requestQueue.add(request).setRetryPolicy(retryPolicy);
    }

    /**
     * One row per shark. The "holdings" array is kept as is for the dialog. An entry missing any
     * key is skipped, so positions refer to the filtered list.
     */
    private ArrayList<Pojo> getMatchSharks(JSONArray jsonArray) {
        // Replaced on every load, so clicks always index the list that the current adapter shows.
        alSharks = new ArrayList<>();
        // An empty "data" array gives an empty list and an empty RecyclerView, with no message.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Pojo pojo = new Pojo();

                pojo.setId(jsonObject.getString("id"));
                pojo.setName(jsonObject.getString("name"));
                pojo.setDesc(jsonObject.getString("description"));
                pojo.setImages(jsonObject.getString("image"));
                // The value must be a JSON array; a string or null here throws and drops the whole
                // entry.
                pojo.setImageArrays(jsonObject.getJSONArray("holdings"));

                // Reached only after all five reads succeed, so a half-filled Pojo never enters
                // the list.
                alSharks.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alSharks;
    }

    /**
     * Shows one shark's holdings in a full-screen dialog with a close icon.
     */
    private void methodDialogHoldings(String strName, JSONArray jsonArray) {
        // A translucent, title-less theme lets the layout draw its own header and close icon over
        // the screen.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_holdingsdialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind bit and keeps the other window flags as they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Stretches the window to the full screen in both directions after the gravity is set.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView rvHoldings = dialog.findViewById(R.id.rv_holdings);
        TextView tvName = dialog.findViewById(R.id.tv_name);
        ImageView img_Close = dialog.findViewById(R.id.img_close);

        tvName.setText(strName);
        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Parsing happens here on each open, so every dialog builds its own row list from the
        // shark's stored array.
        rvHoldings.setAdapter(new HoldingsAdaptor(getActivity(), getMatchHoldings(jsonArray)));

        dialog.show();
    }

    /**
     * One row per stock with its twelve monthly figures. An entry missing any key is skipped.
     */
    private ArrayList<Pojo> getMatchHoldings(JSONArray jsonArray) {
        // Overwritten by each dialog; only the most recently opened dialog's rows are kept in the
        // field.
        alHoldings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Pojo pojo = new Pojo();

                pojo.setName(jsonObject.getString("name"));
                pojo.setJan(jsonObject.getString("jan"));
                pojo.setFeb(jsonObject.getString("feb"));
                pojo.setMar(jsonObject.getString("mar"));
                pojo.setApr(jsonObject.getString("apr"));
                pojo.setMay(jsonObject.getString("may"));
                pojo.setJun(jsonObject.getString("jun"));
                pojo.setJul(jsonObject.getString("jul"));
                pojo.setAug(jsonObject.getString("aug"));
                pojo.setSep(jsonObject.getString("sep"));
                pojo.setOct(jsonObject.getString("oct"));
                pojo.setNov(jsonObject.getString("nov"));
                // If any of the thirteen reads throws, for example when "dec" is missing, the
                // stock is skipped and the rows after it move up one position.
                pojo.setDec(jsonObject.getString("dec"));

                alHoldings.add(pojo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alHoldings;
    }
}
