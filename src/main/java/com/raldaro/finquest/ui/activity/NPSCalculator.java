/*
 * Estimates a savings total from three sliders: a monthly amount, a yearly return rate in percent,
 * and a current age, with payments running until age 60. The same calculation runs once in
 * onCreate, so results show on opening, and again in the button handler. Both read the slider
 * values only, while slider listeners copy each value into its text field for display. Results go
 * to three text views: the amount paid in, the total value, and the difference between them.
 */
package com.raldaro.finquest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.raldaro.finquest.R;

import java.text.DecimalFormat;

public class NPSCalculator extends AppCompatActivity {

    Slider monthlyInvestmentAmountSlider;
    Slider expectedReturnRateSlider;
    Slider investmentTimePeriodSlider;
    TextInputEditText monthlyInvestmentAmountTextInputEditText;
    TextInputEditText expectedReturnRateTextInputEditText;
    TextInputEditText investmentTimePeriodTextInputEditText;
    TextInputLayout monthlyInvestmentAmountTextInputLayout;
    TextInputLayout expectedReturnRateTextInputLayout;
    TextInputLayout investmentTimePeriodTextInputLayout;
    /**
     * timePeriod, invested, FV and rate hold the last calculation's inputs and results and are
     * overwritten on each run.
     */
    double timePeriod;
    double invested;
    double FV;
    double rate;

    MaterialTextView totalInvestedAmountMaterialTextView;
    MaterialTextView estimatedReturnsMaterialTextView;
    MaterialTextView totalAmountMaterialTextView;
    MaterialButton calculate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npscalculator);
        totalInvestedAmountMaterialTextView = findViewById(R.id.totalInvestedAmountMaterialTextView);
        estimatedReturnsMaterialTextView = findViewById(R.id.estimatedReturnsMaterialTextView);
        totalAmountMaterialTextView = findViewById(R.id.totalAmountMaterialTextView);
        monthlyInvestmentAmountTextInputEditText = findViewById(R.id.monthlyInvestmentAmountTextInputEditText);
        expectedReturnRateTextInputEditText = findViewById(R.id.expectedReturnRateTextInputEditText);
        investmentTimePeriodTextInputEditText = findViewById(R.id.investmentTimePeriodTextInputEditText);
        monthlyInvestmentAmountTextInputLayout = findViewById(R.id.monthlyInvestmentAmountTextInputLayout);
        expectedReturnRateTextInputLayout = findViewById(R.id.expectedReturnRateTextInputLayout);
        investmentTimePeriodTextInputLayout = findViewById(R.id.investmentTimePeriodTextInputLayout);
        monthlyInvestmentAmountSlider = findViewById(R.id.monthlyInvestmentAmountSlider);
        expectedReturnRateSlider = findViewById(R.id.expectedReturnRateSlider);
        investmentTimePeriodSlider = findViewById(R.id.investmentTimePeriodSlider);

        // Starting text only; the calculations read the sliders, and moving a slider replaces this
        // text.
        monthlyInvestmentAmountTextInputEditText.setText("5000");
        expectedReturnRateTextInputEditText.setText("1");
        investmentTimePeriodTextInputEditText.setText("18");

        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        calculate = findViewById(R.id.button);

        monthlyInvestmentAmountSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The float is turned into a string, so 5000 shows as "5000.0".
                monthlyInvestmentAmountTextInputEditText.setText(value + "");
            }
        });

        expectedReturnRateSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                expectedReturnRateTextInputEditText.setText(value + "");
            }
        });

        investmentTimePeriodSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                investmentTimePeriodTextInputEditText.setText(value + "");
            }
        });
        // years remaining until age 60
        double yearsLeft = 60 - Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
        // The amount paid in is the monthly amount times the months left; at 5000 a month from age
        // 18 that is 5000 × 42 × 12 = 2520000.
        invested = (Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "")) * yearsLeft * 12;
        timePeriod = Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
        // Going through the float's string form keeps a slider value like 0.1 as 0.1, rather than
        // the slightly different double the float widens to.
        rate = Double.parseDouble(expectedReturnRateSlider.getValue() + "");
        // The percent becomes a fraction, so 1 becomes 0.01 and the monthly rate below is 0.01/12;
        // at a rate of 0 the formula divides 0 by 0 and FV is NaN.
        rate /= 100;
        // Each monthly amount grows from its own month: amount × ((1 + i)^months − 1) / i × (1 + i),
        // with i = rate/12. With 5000, 1% and 504 months, it comes to about 3132781.
        FV = Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "") * ((Math.pow(1 + rate / 12, yearsLeft * 12) - 1) / (rate / 12)) * (1 + rate / 12);
        // The "##.##" pattern prints at most two decimals with no grouping and drops trailing
        // zeros, so 2520000.0 prints as "2520000".
        totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(invested));
        // FV already holds the amount paid in, so the total is FV and the returns are FV less it.
        totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV));
        estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(FV - invested));
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the onCreate calculation with the current slider positions; text typed
                // into the fields is not read.
                double yearsLeft = 60 - Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
                invested = (Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "")) * yearsLeft * 12;
                timePeriod = Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
                rate = Double.parseDouble(expectedReturnRateSlider.getValue() + "");
                rate /= 100;
                FV = Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "") * ((Math.pow(1 + rate / 12, yearsLeft * 12) - 1) / (rate / 12)) * (1 + rate / 12);

                totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(invested));
                totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV));
                estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(FV - invested));
            }
        });
    }
}
