/*
 * Inflates contentViewId through data binding as the activity's content, so subclasses can use
 * binding once setUiView has run.
 */
package io.lorravan.contract.base.mvvm

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import io.lorravan.contract.common.base.activity.BaseActivity

abstract class MvvmBaseActivity<T: ViewDataBinding>: BaseActivity() {
    protected lateinit var binding: T
    override fun setUiView() {
        binding = DataBindingUtil.setContentView(this, contentViewId)
    }

}
