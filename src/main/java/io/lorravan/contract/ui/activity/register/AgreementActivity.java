/*
 * Shows the agreement layout on a screen whose back icon closes it by finishing the activity,
 * returning to whatever screen launched it.
 */
package io.lorravan.contract.ui.activity.register;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.lorravan.contract.R;

public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(com.example.kyx.R.id.back_iv).setOnClickListener(v -> finish());
    }
}
