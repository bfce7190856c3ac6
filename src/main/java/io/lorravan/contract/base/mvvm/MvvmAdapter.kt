/*
 * Binds each row by handing its item to the holder's bind, then runs executePendingBindings so the
 * row's views hold the new values at once rather than on the next frame.
 */
package io.lorravan.contract.base.mvvm

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Adapter of a data-binding item layout: each row's Holder (made from the adapter's type argument)
 * binds its bean, then the pending bindings run at once.
 */
open class MvvmAdapter<Bean, ItemBinding : ViewDataBinding, Holder : MvvmHolder<Bean, ItemBinding>>(
    @LayoutRes layoutResId: Int
) : BaseQuickAdapter<Bean, Holder>(layoutResId) {

    override fun convert(holder: Holder, item: Bean) {
        holder.bind(item)
        holder.binding.executePendingBindings()
    }
}
