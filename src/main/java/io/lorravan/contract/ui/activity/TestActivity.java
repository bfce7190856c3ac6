/*
 * Opens an empty screen; launch starts it from any Context with a plain explicit intent.
 */
package io.lorravan.contract.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Test screen opened from the main menu actions; it has no content of its own.
 */
public class TestActivity extends AppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }
}
