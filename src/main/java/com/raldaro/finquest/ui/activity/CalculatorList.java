/*
 * Acts as a menu of four calculators. Each text view starts its own calculator activity through an
 * explicit Intent with no extras, so every calculator opens with its own default values. The back
 * image runs the normal back action and finishes this screen.
 */
package com.raldaro.finquest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldaro.finquest.R;

public class CalculatorList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_list);

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The SIP entry opens SipCalculatorView. Each tap starts a new instance on top of this
        // menu, which stays on the back stack.
        TextView sip = findViewById(R.id.tv_sip);
        sip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalculatorList.this, SipCalculatorView.class);
                startActivity(intent);
            }
        });

        TextView lumpsum = findViewById(R.id.tv_Lumpsum);
        lumpsum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalculatorList.this, LumpsumCalculator.class);
                startActivity(intent);
            }
        });


        // The CAGR entry opens CAGRCalculator, which computes its first result from its sliders'
        // initial values before any input.
        TextView cagr = findViewById(R.id.tv_cagr);
        cagr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalculatorList.this, CAGRCalculator.class);
                startActivity(intent);
            }
        });

        TextView nps = findViewById(R.id.tv_nps);
        nps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalculatorList.this, NPSCalculator.class);
                startActivity(intent);
            }
        });
    }
}
