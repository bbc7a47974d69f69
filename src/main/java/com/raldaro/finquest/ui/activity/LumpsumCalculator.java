/*
 * Computes a lump-sum investment's future value with yearly compounding, FV = P(1 + r)^n, from
 * three sliders for amount, annual rate in percent and years, then shows the invested amount, the
 * final amount and their difference. The figures are computed once in onCreate from the sliders'
 * starting values and again on each tap of the calculate button. The text fields are only written
 * to, mirroring each slider move, and never read back. Results are printed with at most two
 * decimals.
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

public class LumpsumCalculator extends AppCompatActivity {

    MaterialTextView totalInvestedAmountMaterialTextView, estimatedReturnsMaterialTextView, totalAmountMaterialTextView;
    TextInputEditText monthlyInvestmentAmountTextInputEditText, expectedReturnRateTextInputEditText, investmentTimePeriodTextInputEditText;
    TextInputLayout monthlyInvestmentAmountTextInputLayout, expectedReturnRateTextInputLayout, investmentTimePeriodTextInputLayout;
    Slider monthlyInvestmentAmountSlider, expectedReturnRateSlider, investmentTimePeriodSlider;
    MaterialButton calculate;
    /**
     * Shared by onCreate and the click handler; after division by 100, r holds the annual rate as
     * a fraction.
     */
    double P, n, r, FV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lumpsum_calculator);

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

        // These starting texts are replaced by a slider's float value as soon as that slider
        // moves, for example "5000.0".
        monthlyInvestmentAmountTextInputEditText.setText("5000");
        expectedReturnRateTextInputEditText.setText("5");
        investmentTimePeriodTextInputEditText.setText("5");
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        calculate = findViewById(R.id.button);
        // fromUser is ignored, so programmatic slider changes also rewrite the field, with float
        // text such as "12.5".
        monthlyInvestmentAmountSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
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


        // Going through the float's string form keeps its shown decimal value: 0.1f becomes 0.1
        // rather than the 0.10000000149 that direct widening gives.
        P = Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "");
        n = Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
        r = Double.parseDouble(expectedReturnRateSlider.getValue() + "");
        // Converts the percent to a fraction, so 5 becomes 0.05.
        r = r / 100;

        // Future value with yearly compounding: P * (1 + r)^n
        FV = P * (Math.pow( (1 + r / 1), (1 * n)));

        // With P 5000, rate 5 and 5 years, FV = 5000 × 1.05^5 = 6381.4078125; "##.##" prints P as
        // "5000" without decimals and FV as "6381.41".
        totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(P));
        totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV));

        // The gain over the principal, here 6381.4078125 − 5000 = 1381.4078125, shown as
        // "1381.41"; a zero rate makes FV equal P, so the gain shows as "0".
        double estimatedReturns = FV-P;
        estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(estimatedReturns));



        // Repeats the onCreate computation with the sliders' current values, so the results change
        // only on a tap, not while a slider is dragged.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                P = Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "");
                n = Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
                r = Double.parseDouble(expectedReturnRateSlider.getValue() + "");
                r = r / 100;

                // The years come from a float slider and may be fractional; Math.pow accepts a
                // non-integer exponent, so n of 2.5 gives P × 1.05^2.5.
                FV = P * (Math.pow( (1 + r / 1), (1 * n)));

                totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(P));
                totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV));

                double estimatedReturns = FV-P;
                estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(estimatedReturns));
            }
        });




    }
}
