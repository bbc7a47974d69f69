package com.raldaro.finquest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldaro.finquest.R;

/**
 * One screen for the drawer's text pages. The page title comes in as the "str" extra ("Privacy
 * Policy", "Terms and Conditions" or "About Us") and picks the matching text resource.
 */
public class DummyActivity extends AppCompatActivity {
    TextView tvTitle,tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);

        String str = getIntent().getStringExtra("str");

        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setText(str);
        // Any other title leaves the text area empty.
        if ("Privacy Policy".equals(str)) {
            tvDesc.setText(R.string.dummy_privacy_policy);
        } else if ("Terms and Conditions".equals(str)) {
            tvDesc.setText(R.string.dummy_terms);
        } else if ("About Us".equals(str)) {
            tvDesc.setText(R.string.dummy_about_us);
        }
    }
}
