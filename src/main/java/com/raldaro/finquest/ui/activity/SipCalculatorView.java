/*
 * Computes a monthly investment's outcome from three slider values: the amount per month, the
 * yearly return rate and the number of years. Each slider echoes its value into a text field as it
 * moves, but the calculation reads only the sliders. methodCalculate runs once in onCreate and
 * again on each button tap. It writes the fields P, i, n and FV and then fills the three result
 * views.
 */
package com.raldaro.finquest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.raldaro.finquest.R;

import java.text.DecimalFormat;

/**
 * SIP (monthly investment) calculator. It reads the monthly amount, yearly rate and years from the
 * sliders, then shows the invested amount, the maturity value and the gain. Same ids and layout
 * style as LumpsumCalculator.
 */
public class SipCalculatorView extends AppCompatActivity {

    MaterialTextView totalInvestedAmountMaterialTextView, estimatedReturnsMaterialTextView, totalAmountMaterialTextView;
    TextInputEditText monthlyInvestmentAmountTextInputEditText, expectedReturnRateTextInputEditText, investmentTimePeriodTextInputEditText;
    TextInputLayout monthlyInvestmentAmountTextInputLayout, expectedReturnRateTextInputLayout, investmentTimePeriodTextInputLayout;
    Slider monthlyInvestmentAmountSlider, expectedReturnRateSlider, investmentTimePeriodSlider;
    MaterialButton calculate;
    /**
     * Written only by methodCalculate: P is the monthly amount, i the monthly rate as a fraction,
     * n the number of months and FV the maturity value.
     */
    double P, i, n, FV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_calculator);

        totalInvestedAmountMaterialTextView=findViewById(R.id.totalInvestedAmountMaterialTextView);
        estimatedReturnsMaterialTextView=findViewById(R.id.estimatedReturnsMaterialTextView);
        totalAmountMaterialTextView=findViewById(R.id.totalAmountMaterialTextView);
        monthlyInvestmentAmountTextInputEditText=findViewById(R.id.monthlyInvestmentAmountTextInputEditText);
        expectedReturnRateTextInputEditText=findViewById(R.id.expectedReturnRateTextInputEditText);
        investmentTimePeriodTextInputEditText=findViewById(R.id.investmentTimePeriodTextInputEditText);
        monthlyInvestmentAmountTextInputLayout=findViewById(R.id.monthlyInvestmentAmountTextInputLayout);
        expectedReturnRateTextInputLayout=findViewById(R.id.expectedReturnRateTextInputLayout);
        investmentTimePeriodTextInputLayout=findViewById(R.id.investmentTimePeriodTextInputLayout);
        monthlyInvestmentAmountSlider=findViewById(R.id.monthlyInvestmentAmountSlider);
        expectedReturnRateSlider=findViewById(R.id.expectedReturnRateSlider);
        investmentTimePeriodSlider=findViewById(R.id.investmentTimePeriodSlider);

        // These texts only set the initial display and match the sliders' starting values. The
        // calculation reads the sliders, not these fields.
        monthlyInvestmentAmountTextInputEditText.setText("5000");
        expectedReturnRateTextInputEditText.setText("12");
        investmentTimePeriodTextInputEditText.setText("10");
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The button only recomputes; moving a slider alone does not change the results.
        calculate = findViewById(R.id.button);
        monthlyInvestmentAmountSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                // ""+value gives float text, so a slider at 5000 shows "5000.0".
                monthlyInvestmentAmountTextInputEditText.setText(""+value);
            }
        });

        expectedReturnRateSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                expectedReturnRateTextInputEditText.setText(""+value);
            }
        });

        investmentTimePeriodSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                investmentTimePeriodTextInputEditText.setText(""+value);
            }
        });

        // Run once here, so the result views show the slider defaults before any tap.
        methodCalculate();

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodCalculate();
            }
        });

    }

    /**
     * Future value of a monthly SIP paid at the start of each month:
     * P * ((1 + i)^n - 1) / i * (1 + i), with i the monthly rate (yearly % / 12 / 100) and n the
     * number of months. For P 5000, 12 % and 10 years: invested 600000, total ≈ 1161695.38.
     */
    private void methodCalculate() {
        // Going through Float's text gives the short decimal, so a float of 0.1 becomes 0.1 rather
        // than 0.10000000149….
        P = Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "");
        // 12 % becomes 12 / 12 / 100 = 0.01 per month; at 0 %, i is 0 and the division below
        // becomes 0/0, which is NaN.
        i = Double.parseDouble(expectedReturnRateSlider.getValue() + "") / 12 / 100;
        // Years to months: 10 becomes 120, and 2.5 becomes 30.
        n = Double.parseDouble(investmentTimePeriodSlider.getValue() + "") * 12;

        // For the defaults, 1.01^120 ≈ 3.300387; minus 1 and divided by 0.01 this is ≈ 230.0387;
        // times 1.01 it is ≈ 232.3391; times 5000 it is ≈ 1161695.38.
        FV = P * ((Math.pow(1 + i, n) - 1) / i) * (1 + i);
        // Only the payments themselves: 5000 × 120 = 600000.
        double invested = P * n;

        // "##.##" rounds to at most two decimals, as in LumpsumCalculator.
        totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(invested));
        // The pattern has no grouping, so the total shows as "1161695.38", and a whole number such
        // as 600000 shows with no decimals.
        totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV));

        // Gain over the payments: 1161695.38 − 600000 = 561695.38 for the defaults.
        double estimatedReturns = FV - invested;
        estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(estimatedReturns));
    }
}
