package io.lorravan.contract.ui.activity.contract_history

import android.view.View
import android.widget.CheckBox
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment

/**
 * Filter bar above the contract history pages. The shown page tells it through [applyPage]
 * which filters it supports (0 current orders, 1 order history, 2 position history, 3 fills);
 * choices go to [listener].
 */
class ContractFilterFragment : BaseFragment() {

    var listener: ContractFilterListener? = null
    private var page = 0
    private var cbShowCancel: CheckBox? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_contract_filter
    }

    override fun initViewsAndEvents(rootView: View?) {
        cbShowCancel = rootView?.findViewById(R.id.cbShowCancel)
        cbShowCancel?.isChecked = true
        cbShowCancel?.setOnCheckedChangeListener { _, checked -> listener?.onCancelChecked(checked) }
        applyPage(page)
    }

    /** Shows the filters of the given page: only order history (1) can hide cancelled orders. */
    fun applyPage(page: Int) {
        this.page = page
        cbShowCancel?.visibility = if (page == 1) View.VISIBLE else View.GONE
    }

    /** Makes the given page the receiver of the filter choices and lets it pick its filter set. */
    fun attachTo(page: ContractFilterListener?) {
        listener = page
        page?.onFilterFragmentAttached(this)
    }
}
