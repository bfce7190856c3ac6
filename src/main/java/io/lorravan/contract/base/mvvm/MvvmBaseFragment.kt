/*
 * Replaces BaseFragment's view creation with a data-binding inflation of getContentViewId() and
 * keeps the result in binding; a root already kept in view is not reused here.
 * BaseFragment.onViewCreated still runs afterwards, so ButterKnife binding and initViewsAndEvents
 * work on the binding's root.
 */
package io.lorravan.contract.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import io.lorravan.contract.base.BaseFragment

/**
 * Fragment whose layout (getContentViewId()) is a data-binding layout; the binding exists from
 * onCreateView on.
 */
abstract class MvvmBaseFragment<T : ViewDataBinding> : BaseFragment() {
    protected lateinit var binding: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, contentViewId, container, false)
        return binding.root
    }
}
