/*
 * Attaches a data binding to the row view when the holder is constructed; the !! makes
 * construction fail when DataBindingUtil.bind gives null, and subclasses copy a bean into binding
 * in bind.
 */
package io.lorravan.contract.base.mvvm

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Row holder of a data-binding item layout: the binding is bound to the row view, and bind(bean)
 * fills it.
 */
abstract class MvvmHolder<Bean, ItemBinding : ViewDataBinding>(view: View) : BaseViewHolder(view) {

    val binding: ItemBinding = DataBindingUtil.bind<ItemBinding>(view)!!

    abstract fun bind(bean: Bean)
}
