/*
 * Computes a compound annual growth rate from three sliders: a start value (the "monthly
 * investment" slider), an end value (the "expected return rate" slider) and a number of years. The
 * rate is (end/start)^(1/years) − 1, shown as a percentage together with the start value and the
 * gain, end − start. The result is computed once in onCreate from the sliders' initial values and
 * again on each button press. Each slider writes its value into its text field, but the
 * calculation always reads the sliders, never the text fields.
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

public class CAGRCalculator extends AppCompatActivity {

    MaterialTextView totalInvestedAmountMaterialTextView;
    MaterialTextView estimatedReturnsMaterialTextView;
    MaterialTextView totalAmountMaterialTextView;

    MaterialButton calculate;

    TextInputEditText monthlyInvestmentAmountTextInputEditText;
    TextInputEditText expectedReturnRateTextInputEditText;
    TextInputEditText investmentTimePeriodTextInputEditText;

    TextInputLayout monthlyInvestmentAmountTextInputLayout;
    TextInputLayout expectedReturnRateTextInputLayout;
    TextInputLayout investmentTimePeriodTextInputLayout;

    Slider monthlyInvestmentAmountSlider;
    Slider expectedReturnRateSlider;
    Slider investmentTimePeriodSlider;

    /**
     * These fields hold the inputs and the result of the latest calculation, and are shared
     * between onCreate and the button listener.
     */
    double investedAmount;
    double expectedReturnRate;
    double timePeriodYears;
    /**
     * FV holds the growth rate as a fraction, for example 0.1487 for 14.87%.
     */
    double FV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cagrcalculator);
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

        // These texts appear until a slider moves. The sliders' own starting values come from the
        // layout.
        monthlyInvestmentAmountTextInputEditText.setText("5000");
        expectedReturnRateTextInputEditText.setText("5000");
        investmentTimePeriodTextInputEditText.setText("1");

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        calculate = findViewById(R.id.button);

        // Each listener writes the float with Java's default formatting, so a value of 5000 shows
        // as "5000.0".
        monthlyInvestmentAmountSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                monthlyInvestmentAmountTextInputEditText.setText(value + "");
            }
        });
        expectedReturnRateSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                expectedReturnRateTextInputEditText.setText(value + "");
            }
        });
        investmentTimePeriodSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                investmentTimePeriodTextInputEditText.setText(value + "");
            }
        });

        // Going through the float's decimal string gives the short decimal value. For example,
        // 0.1f becomes "0.1" and then 0.1, not the float's exact 0.10000000149.
        investedAmount = Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "");
        expectedReturnRate = Double.parseDouble(expectedReturnRateSlider.getValue() + "");
        timePeriodYears = Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
        // 1 / timePeriodYears is a double division. For example, start 10000, end 20000 and 5
        // years give 2^0.2 − 1 ≈ 0.1487. Zero years gives an infinite exponent, and a zero start
        // gives an infinite or NaN ratio. DecimalFormat then prints its infinity or NaN symbol.
        FV = Math.pow((expectedReturnRate / investedAmount), (1 / timePeriodYears)) - 1;

        // "##.##" keeps at most two decimals, rounding half-even by default. So 14.8698 shows as
        // "14.87" and 10000.0 as "10000".
        totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(investedAmount));
        totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV * 100) + " % p.a.");
        // The gain is the plain difference. For example, 20000 − 10000 gives 10000.
        double estimated_returns = expectedReturnRate - investedAmount;
        estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(estimated_returns));
        // The button repeats the onCreate calculation with the sliders' current values and
        // overwrites all three result texts.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                investedAmount =
                        Double.parseDouble(monthlyInvestmentAmountSlider.getValue() + "");
                expectedReturnRate =
                        Double.parseDouble(expectedReturnRateSlider.getValue() + "");
                timePeriodYears =
                        Double.parseDouble(investmentTimePeriodSlider.getValue() + "");
                FV = Math.pow((expectedReturnRate / investedAmount), (1 / timePeriodYears)) - 1;

                totalInvestedAmountMaterialTextView.setText(new DecimalFormat("##.##").format(investedAmount));
                totalAmountMaterialTextView.setText(new DecimalFormat("##.##").format(FV * 100) + " % p.a.");
                double estimated_returns = expectedReturnRate - investedAmount;
                estimatedReturnsMaterialTextView.setText(new DecimalFormat("##.##").format(estimated_returns));
            }
        });
    }
}
