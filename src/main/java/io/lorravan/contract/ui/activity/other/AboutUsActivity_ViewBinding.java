/*
 * Connects AboutUsActivity's three view fields to views in its layout and later clears them. The
 * constructor looks up each required view by id and casts it to the field's type. unbind nulls the
 * same fields and may run only once.
 */
package io.lorravan.contract.ui.activity.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class AboutUsActivity_ViewBinding implements Unbinder {


    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // The one-argument form searches the window's decor view, so the layout must already be
        // set on the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;


        target.textVersion = Utils.findRequiredViewAsType(source, R.id.textVersion, "field 'textVersion'", TextView.class);
        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", LinearLayout.class);
        // The back icon's id comes from a different R class than the other two ids.
        target.back_iv = Utils.findRequiredViewAsType(source, com.example.kyx.R.id.back_iv, "field 'back_iv'", ImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // target is cleared on the first call, so a second unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any repeated call reaches the check above.
        this.target = null;

        target.textVersion = null;
        target.web = null;
        target.back_iv = null;
    }
}
