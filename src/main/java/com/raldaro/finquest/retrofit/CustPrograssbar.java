/*
 * Wraps a single ProgressDialog: prograssCreate builds and shows it, and closePrograssBar
 * dismisses it if it is still showing.
 */
package com.raldaro.finquest.retrofit;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Loading..." dialog shown while a Retrofit call is running.
 */
public class CustPrograssbar {
    private ProgressDialog progressDialog;

    public void prograssCreate(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // Back presses and outside touches can't close it, so closePrograssBar must be called to
        // remove it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closePrograssBar() {
        // These guards let it be called before prograssCreate, or twice, without error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
