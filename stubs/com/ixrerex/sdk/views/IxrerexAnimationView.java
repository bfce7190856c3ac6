// Stand-in for the ixrerex SDK's help-animation container view (SDK not served).
package com.ixrerex.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IxrerexAnimationView extends FrameLayout {
    public IxrerexAnimationView(Context context) {
        super(context);
    }

    public IxrerexAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
