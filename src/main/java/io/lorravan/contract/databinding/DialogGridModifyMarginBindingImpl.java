/*
 * Binds the grid margin-modification dialog layout. The static table gives each view id an index,
 * and mapBindings fills a ten-slot array whose slot 0 is the root LinearLayout. The private
 * constructor hands slots 1 to 9 to the base class. The only variable is the grid bean (id 1),
 * which setGrid stores without marking anything dirty. executeBindings writes nothing to the
 * views; it only clears the flags, so hasPendingBindings turns false.
 */
package io.lorravan.contract.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.lorravan.contract.R;

public class DialogGridModifyMarginBindingImpl extends DialogGridModifyMarginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        // The ids come from two resource classes, and only the index matters. It must match the
        // slot the private constructor reads: btn_close at 8 becomes the first Button argument and
        // btn_confirm at 9 the second.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_setting, 1);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.switchMarginView, 2);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.marginValueView, 3);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.maxValueView, 4);
        viewsWithIds.put(R.id.subMarginTipsView, 5);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.maxCanAddTipsView, 6);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.maxCanAddValueView, 7);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.btn_close, 8);
        viewsWithIds.put(io.bilian.contract.bitafx.R.id.btn_confirm, 9);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public DialogGridModifyMarginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has ten slots: the root plus the nine indices listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }
    private DialogGridModifyMarginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (io.lorravan.contract.widget.AutoPaddingEditView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has located it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only bit the class ever sets, and any non-zero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the grid; any other id returns false.
        if (1 == variableId) {
            setGrid((io.lorravan.contract.common.bean.GridDetailsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGrid(@Nullable io.lorravan.contract.common.bean.GridDetailsBean Grid) {
        // Only stores the bean; no dirty bit or rebind follows.
        this.grid = Grid;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from the grid, so a pass only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flags; -1 until the first invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
