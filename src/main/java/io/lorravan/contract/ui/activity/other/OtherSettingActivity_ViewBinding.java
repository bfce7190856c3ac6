/*
 * Binds OtherSettingActivity's four option views and routes clicks from them and the back icon
 * into onViewClicked. Each listener is a debouncing wrapper, and the view it sits on is kept in a
 * field so unbind can detach it. The constructor needs the activity's layout in place. unbind
 * nulls the fields, removes every listener and throws if it is called a second time.
 */
package io.lorravan.contract.ui.activity.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lorravan.contract.R;

public class OtherSettingActivity_ViewBinding implements Unbinder {


    private OtherSettingActivity target;

    /**
     * These views are kept only so unbind can remove their listeners. backClick is the only
     * reference to the back icon, since the activity has no field for it.
     */
    private View btType1Click;
    private View llType1Click;
    private View btType2Click;
    private View llType2Click;
    private View backClick;

    @UiThread
    public OtherSettingActivity_ViewBinding(OtherSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherSettingActivity_ViewBinding(final OtherSettingActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and type check are separate steps here because the same view needs both a field
        // assignment and a click listener.
        view = Utils.findRequiredView(source, R.id.bt_type1, "field 'btType1' and method 'onViewClicked'");
        target.btType1 = Utils.castView(view, R.id.bt_type1, "field 'btType1'", TextView.class);
        btType1Click = view;
        // The debouncing wrapper filters out quick repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view, whose id onViewClicked switches on.
                target.onViewClicked(v);
            }

        });
        view = Utils.findRequiredView(source, R.id.ll_type1, "field 'llType1' and method 'onViewClicked'");
        target.llType1 = Utils.castView(view, R.id.ll_type1, "field 'llType1'", LinearLayout.class);
        llType1Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        view = Utils.findRequiredView(source, R.id.bt_type2, "field 'btType2' and method 'onViewClicked'");
        target.btType2 = Utils.castView(view, R.id.bt_type2, "field 'btType2'", TextView.class);
        btType2Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        view = Utils.findRequiredView(source, R.id.ll_type2, "field 'llType2' and method 'onViewClicked'");
        target.llType2 = Utils.castView(view, R.id.ll_type2, "field 'llType2'", LinearLayout.class);
        llType2Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        // The back icon is looked up by an id from a different R class. It is bound only for
        // clicks and assigns no activity field.
        view = Utils.findRequiredView(source, com.example.kyx.R.id.back_iv, "method 'onViewClicked'");
        backClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                        @Override
                                        public void doClick(View v) {
                                            target.onViewClicked(v);
                                        }

                                    }
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        OtherSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity fields are nulled first; after that each listener is detached and its view
        // reference dropped.
        target.btType1 = null;

        target.llType1 = null;
        target.btType2 = null;
        target.llType2 = null;


        // Removing the listeners stops clicks from reaching the activity after unbind.
        btType1Click.setOnClickListener(null);
        btType1Click = null;
        llType1Click.setOnClickListener(null);
        llType1Click = null;
        btType2Click.setOnClickListener(null);
        btType2Click = null;
        llType2Click.setOnClickListener(null);
        llType2Click = null;
        // The back icon's listener is cleared here too, even though the activity holds no field
        // for it.
        backClick.setOnClickListener(null);
        backClick = null;

    }
}
