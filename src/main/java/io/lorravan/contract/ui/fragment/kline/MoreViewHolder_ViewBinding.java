/*
 * Binds the three period labels of a MoreViewHolder to its fields, its list and its onViewClicked
 * handler, and undoes all of that in unbind. Each label is looked up twice: once for its own field
 * and listener, and again for the list. The list therefore holds the same three view objects, in a
 * fixed order.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class MoreViewHolder_ViewBinding implements Unbinder {
    private MoreViewHolder holder;

    private View v4hourView;
    private View v1DayView;
    private View tv1weekView;

    @UiThread
    public MoreViewHolder_ViewBinding(MoreViewHolder target, View source) {
        this.holder = target;

        View view;
        view = Utils.findRequiredView(source, R.id.v4Hour, "field 'v4hour' and method 'onViewClicked'");
        target.v4hour = Utils.castView(view, R.id.v4Hour, "field 'v4hour'", TextView.class);
        v4hourView = view;
        // Clicks pass through the debouncing listener to onViewClicked, which notifies the
        // holder's outside listener and then recolors the labels.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.v1Day, "field 'v1Day' and method 'onViewClicked'");
        target.v1Day = Utils.castView(view, R.id.v1Day, "field 'v1Day'", TextView.class);
        v1DayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv1week, "field 'tv1week' and method 'onViewClicked'");
        target.tv1week = Utils.castView(view, R.id.tv1week, "field 'tv1week'", TextView.class);
        tv1weekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // listFilteringNull keeps the arguments in order, giving v4Hour, v1Day, tv1week. Required
        // lookups throw instead of returning null, so the list holds all three views here.
        target.mainTvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.v4Hour, "field 'mainTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.v1Day, "field 'mainTvs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv1week, "field 'mainTvs'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // This follows the one-shot rule: a second call finds the holder null and throws
        // IllegalStateException.
        MoreViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        target.v4hour = null;
        target.v1Day = null;
        target.tv1week = null;
        // Once mainTvs is null, updateSelection or selectPeriod on the holder would throw
        // NullPointerException, so the holder must not be used after unbind.
        target.mainTvs = null;

        // Listeners are removed through the binding's own view references because the holder's
        // fields are already null at this point.
        v4hourView.setOnClickListener(null);
        v4hourView = null;
        v1DayView.setOnClickListener(null);
        v1DayView = null;
        tv1weekView.setOnClickListener(null);
        tv1weekView = null;
    }
}
