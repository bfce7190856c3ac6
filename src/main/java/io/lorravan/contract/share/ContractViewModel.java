/*
 * Reads and writes two boolean flags in a private SharedPreferences file through the application
 * context, so the values outlive both the ViewModel and the process. Every call looks the file up
 * again. Both flags read false until written, and only the launched flag has a setter.
 */
package io.lorravan.contract.share;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Flags kept across launches for the start-up screen: whether the app has been launched before,
 * and whether the user has confirmed (not set anywhere yet, so false).
 */
public class ContractViewModel extends AndroidViewModel {

    private static final String PREFS = "contract_view_model";
    private static final String KEY_LAUNCHED = "launched";
    private static final String KEY_CONFIRMED = "confirmed";

    public ContractViewModel(@NonNull Application application) {
        super(application);
    }

    private SharedPreferences prefs() {
        return getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasLaunched() {
        return prefs().getBoolean(KEY_LAUNCHED, false);
    }

    public void setLaunched(boolean launched) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value.
        prefs().edit().putBoolean(KEY_LAUNCHED, launched).apply();
    }

    public boolean isConfirmed() {
        return prefs().getBoolean(KEY_CONFIRMED, false);
    }
}
