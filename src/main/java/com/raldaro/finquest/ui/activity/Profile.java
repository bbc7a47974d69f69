package com.raldaro.finquest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.sessions.prefs.SPUser;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the signed-in user's name, mobile number and picture, all read from the stored session.
 * Nothing is fetched from the server here.
 */
public class Profile extends AppCompatActivity {
    TextView tvName,tvMobile;
    CircleImageView imgUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        tvName = findViewById(R.id.tv_name);
        tvMobile = findViewById(R.id.tv_mobile);
        imgUser = findViewById(R.id.img_user);

        ImageView imgBack = findViewById(R.id.img_Back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvName.setText(SPUser.getValue(this,"username"));
        tvMobile.setText(SPUser.getValue(this,"usermobile"));
        // As in Home, the image is loaded only when a stored value exists. Otherwise the image
        // from the layout stays in place.
        if (!SPUser.getValue(this,"images").equals("")){
            Glide.with(this)
                    .load(SPUser.getValue(this,"images"))
                    .centerCrop()
                    .into(imgUser);
        }
    }
}
