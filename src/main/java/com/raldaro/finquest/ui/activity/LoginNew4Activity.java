/*
 * Shows the closing screen of registration and, when start is tapped, waits three seconds behind a
 * progress dialog, then stores the user's name, mobile, id and access token through SPUser and
 * opens Home at the top of a new task. The values come from the extras that LoginNew3Activity puts
 * on the intent; fields that are not carried there, such as email, state and images, are stored as
 * empty strings.
 */
package com.raldaro.finquest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.raldaro.finquest.R;
import com.raldaro.finquest.retrofit.CustPrograssbar;
import com.raldaro.finquest.sessions.prefs.SPUser;

public class LoginNew4Activity extends AppCompatActivity {
    private static final String TAG = "LoginNew4Activity";
    RelativeLayout btn_start;
    /**
     * These stay null when the intent has no extras; Token is always set to an empty string, never
     * read from the intent.
     */
    String Token, Name, ID, Mobile,AccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new4);
        btn_start=findViewById(R.id.btn_start);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        Token = "";
        Name = extras.getString("name");
        Mobile = extras.getString("mobile");
        ID = extras.getString("id");
        AccessToken = extras.getString("access_token");
        }

        Log.e(TAG, "onCreate: UserID ::"+ID );
        Log.e(TAG, "onCreate: Token ::"+Token );
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustPrograssbar custPrograssbar = new CustPrograssbar();
                custPrograssbar.prograssCreate(LoginNew4Activity.this);

                // The Handler is created on the main thread, so run executes there after 3000 ms
                // while the dialog stays on screen.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SPUser.setValue(LoginNew4Activity.this, "token", AccessToken);
                        SPUser.setValue(LoginNew4Activity.this, "username", Name);
                        SPUser.setValue(LoginNew4Activity.this, "email", "");
                        SPUser.setValue(LoginNew4Activity.this, "usermobile", Mobile);
                        SPUser.setValue(LoginNew4Activity.this, "state", "");
                        SPUser.setValue(LoginNew4Activity.this, "images", "");
                        SPUser.setValue(LoginNew4Activity.this, "userid", ID);
                        // The "fcm" entry is the literal text "1" on every run.
                        SPUser.setValue(LoginNew4Activity.this, "fcm", "1");

                        Intent intent = new Intent(LoginNew4Activity.this, Home.class);
                        SPUser.setValue(LoginNew4Activity.this, "newstype", "list-news");
                        // With CLEAR_TOP, if a Home instance already exists in the task, the
                        // activities above it are removed instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        custPrograssbar.closePrograssBar();
                    }
                }, 3000);
            }
        });
    }
}
