// Stand-in for the androidx data-binding adapters' ViewBindingAdapter (no registry serves the runtime AAR): only the called adapter.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
