/*
 * Fills a titled bottom sheet with a subclass-chosen layout through data binding and keeps the
 * binding for subclasses; bean is an optional value the caller can set.
 */
package io.lorravan.contract.base.mvvm

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import io.lorravan.contract.common.base.widget.TitleBottomSheetDialogFragment

abstract class MvvmBottomDialog<Bean, Binding:ViewDataBinding>  : TitleBottomSheetDialogFragment() {
    lateinit var binding: Binding;
    var bean: Bean? = null

    @LayoutRes
    abstract fun getContentViewLayoutId():Int

    /**
     * Final, so binding is always assigned here; it is inflated with no parent and not attached.
     */
    final override fun onCreateContentView(from: LayoutInflater): View {
        binding = DataBindingUtil.inflate(from, getContentViewLayoutId(), null, false)
        return binding.root
    }
}
