/*
 * Fills NetCanaryActivity's eleven view fields from the layout and nulls them again on unbind.
 * Each lookup is by id and expected type, so a missing view or a view of the wrong type fails when
 * binding rather than on first use. unbind can run once; a second call throws
 * IllegalStateException.
 */
package io.lorravan.contract.ui.activity.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class NetCanaryActivity_ViewBinding implements Unbinder {


    private NetCanaryActivity target;

    @UiThread
    public NetCanaryActivity_ViewBinding(NetCanaryActivity target) {
        // The views are searched in the window's decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetCanaryActivity_ViewBinding(NetCanaryActivity target, View source) {
        this.target = target;


        target.tvUserAgent = Utils.findRequiredViewAsType(source, R.id.tv_userAgent, "field 'tvUserAgent'", TextView.class);
        target.tvPlatform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tvPlatform'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        target.tvExplore = Utils.findRequiredViewAsType(source, R.id.tv_explore, "field 'tvExplore'", TextView.class);
        target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_deviceInfo, "field 'tvDeviceInfo'", TextView.class);
        target.tvIP = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIP'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvIsp = Utils.findRequiredViewAsType(source, R.id.tv_isp, "field 'tvIsp'", TextView.class);
        // The ll_appWs id fills the llAppApi field, the container that receives the result lines.
        target.llAppApi = Utils.findRequiredViewAsType(source, R.id.ll_appWs, "field 'llAppApi'", LinearLayout.class);

        // The click handlers for back and btnSwitch are set by the activity itself, so this class
        // has no listener to clear for them.
        target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageButton.class);
        target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btnSwitchRoute, "field 'btnSwitch'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NetCanaryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call is caught by the check above.
        this.target = null;

        // Only the bound fields are nulled. webView, dialog and linkPrefix belong to the activity
        // and are left untouched.
        target.tvUserAgent = null;
        target.tvPlatform = null;
        target.tvLanguage = null;
        target.tvExplore = null;
        target.tvDeviceInfo = null;
        target.tvIP = null;
        target.tvLocation = null;
        target.tvIsp = null;
        target.llAppApi = null;

        target.back = null;
        target.btnSwitch = null;
    }
}
