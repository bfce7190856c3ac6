/*
 * Connects each bound field of PermanentCloseActivity to its view in the layout by id, with a type
 * check, and nulls them again on unbind. The one-argument constructor binds against the activity
 * window's decor view. Once unbind has run, the binding holds no target, and a second unbind
 * throws IllegalStateException.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;

import io.bilian.contract.bitafx.R;

public class PermanentCloseActivity_ViewBinding implements Unbinder {
    private PermanentCloseActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * when this runs.
     */
    @UiThread
    public PermanentCloseActivity_ViewBinding(PermanentCloseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermanentCloseActivity_ViewBinding(PermanentCloseActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view has a different type.
        target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
        target.tv_leverage = Utils.findRequiredViewAsType(source, R.id.tv_leverage, "field 'tv_leverage'", TextView.class);
        target.tv_contract_type = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tv_contract_type'", TextView.class);
        target.tv_open_price = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'tv_open_price'", TextView.class);
        target.tv_index_price = Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'tv_index_price'", TextView.class);
        target.et_close_price = Utils.findRequiredViewAsType(source, R.id.et_close_price, "field 'et_close_price'", EditText.class);
        target.tv_sheet_count = Utils.findRequiredViewAsType(source, R.id.tv_sheet_count, "field 'tv_sheet_count'", TextView.class);
        target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", TextView.class);
        target.btn_close_all = Utils.findRequiredViewAsType(source, R.id.btn_close_all, "field 'btn_close_all'", TextView.class);
        // The count field is bound as a TextView, matching its declared type, though its id
        // suggests an edit field.
        target.et_close_count = Utils.findRequiredViewAsType(source, R.id.et_close_count, "field 'et_close_count'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.tv_close_count_label = Utils.findRequiredViewAsType(source, R.id.tv_close_count_label, "field 'tv_close_count_label'", TextView.class);
        // Bound as a plain View with no type cast; the activity only changes its background.
        target.layout_close_limit = Utils.findRequiredView(source, R.id.layout_close_limit, "field 'layout_close_limit'");
        target.tv_close_type = Utils.findRequiredViewAsType(source, R.id.tv_close_type, "field 'tv_close_type'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", IndicatorSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PermanentCloseActivity target = this.target;
        // Guards against a second unbind, since the target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to its views once the binding is
        // released.
        target.tv_coin = null;
        target.tv_leverage = null;
        target.tv_contract_type = null;
        target.tv_open_price = null;
        target.tv_index_price = null;
        target.et_close_price = null;
        target.tv_sheet_count = null;
        target.btn_close = null;
        target.btn_close_all = null;
        target.et_close_count = null;
        target.iv_close = null;
        target.tv_close_count_label = null;
        target.layout_close_limit = null;
        target.tv_close_type = null;
        target.seekBar = null;
    }
}
