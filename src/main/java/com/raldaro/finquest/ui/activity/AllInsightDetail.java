/*
 * Shows a horizontally paged list of four placeholder items, each with an empty image string, with
 * snap-to-page scrolling and a dots indicator. No data is loaded. The back image and the system
 * back button both finish the screen with the same slide transition.
 */
package com.raldaro.finquest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;
import com.raldaro.finquest.ui.adaptors.DotsIndicatorDecoration;
import com.raldaro.finquest.ui.adaptors.InsightAdaptor;

import java.util.ArrayList;

public class AllInsightDetail extends AppCompatActivity {
    RecyclerView rvNotification;
    private ArrayList<Pojo> alPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_insight);

        RecyclerView rvInsight = findViewById(R.id.rv_insight);
        // This empty list is replaced straight away by the one getMatchPlans builds.
        alPlans = new ArrayList<>();

        final int color_active = ContextCompat.getColor(this, R.color.active);
        final int color_inactive = ContextCompat.getColor(this, R.color.inactive);
        // These sizes are fixed pixel values, unlike AllInsight, which reads them from dimension
        // resources.
        rvInsight.addItemDecoration(new DotsIndicatorDecoration(10, 30, 60, color_inactive, color_active));

        new PagerSnapHelper().attachToRecyclerView(rvInsight);

        rvInsight.setAdapter(new InsightAdaptor(AllInsightDetail.this, getMatchPlans()));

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
     * Always returns a new list of exactly four items, each with an empty image string, and stores
     * it in alPlans.
     */
    private ArrayList<Pojo> getMatchPlans() {
        alPlans = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            Pojo pojo = new Pojo();
            pojo.setImages("");
            alPlans.add(pojo);
        }
        return alPlans;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
