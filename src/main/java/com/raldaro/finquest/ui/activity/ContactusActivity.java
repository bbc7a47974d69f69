package com.raldaro.finquest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldaro.finquest.R;

/**
 * Static contact page. The email, phone and address are string resources shown by the layout;
 * nothing is fetched from the server.
 */
public class ContactusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
