/*
 * Builds an Intent that opens FragmentContainerActivity with the fragment name stored under the
 * "fragment" extra, then starts it from the held Context. Setters return this so calls can be
 * chained. If the caller supplied an Intent through setIntent, build() reuses it and adds the
 * class and extra to it.
 */
package io.lorravan.contract.ui.utils;

import android.content.Context;
import android.content.Intent;

import io.lorravan.contract.ui.activity.FragmentContainerActivity;

public class FragmentLauncher {
    private static final String FRAGMENT_KEY = "fragment";

    private Context context;
    private String fragmentName;
    /**
     * Set by build(); once it is true, start() no longer rebuilds, so a later setFragmentName is
     * not written into the Intent.
     */
    private boolean started = false;
    private Intent intent;

    public FragmentLauncher(Context context, String fragmentName) {
        this.context = context;
        this.fragmentName = fragmentName;
    }

    public FragmentLauncher setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
        return this;
    }

    public void start() {
        if (!started) {
            build();
        }
        context.startActivity(intent);
    }

    public FragmentLauncher setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public Intent build(){
        started = true;
        if (intent == null) intent = new Intent();
        intent.setClass(context, FragmentContainerActivity.class);
        intent.putExtra(FRAGMENT_KEY, fragmentName);
        return intent;
    }

}
