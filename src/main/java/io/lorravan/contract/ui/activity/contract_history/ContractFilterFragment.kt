/*
 * Holds the pair spinner and the show-cancelled checkbox that all history tabs share, and forwards
 * each change to the current listener. The host calls attachTo whenever the visible tab changes.
 * The tab answers through onFilterFragmentAttached, usually with applyPage, and attachTo then
 * pushes the current pair if the tab's own pair differs. page keeps the last applyPage value, so
 * views created later still get the right filters.
 */
package io.lorravan.contract.ui.activity.contract_history

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.manager.CommonDataHelper

/**
 * Filter bar above the contract history pages. The shown page tells it through [applyPage]
 * which filters it supports (0 current orders, 1 order history, 2 position history, 3 fills);
 * choices go to [listener].
 */
class ContractFilterFragment : BaseFragment() {

    var listener: ContractFilterListener? = null
    private var page = 0
    private var cbShowCancel: CheckBox? = null
    /** The pair chosen in the bar (null: all pairs); every page filters by it. */
    private var contract: String? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_contract_filter
    }

    override fun initViewsAndEvents(rootView: View?) {
        cbShowCancel = rootView?.findViewById(R.id.cbShowCancel)
        // The box is checked before the listener is set, so this default sends no onCancelChecked.
        cbShowCancel?.isChecked = true
        cbShowCancel?.setOnCheckedChangeListener { _, checked -> listener?.onCancelChecked(checked) }
        val pairs = listOf(getString(R.string.contract_history_all_pairs)) + CommonDataHelper.getOnlineSymbols().map { it.name.uppercase() }
        rootView?.findViewById<Spinner>(R.id.spContract)?.apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, pairs)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 is the all-pairs entry and maps to null; any other position
                    // passes the upper-cased symbol name that is shown.
                    val chosen = if (position == 0) null else pairs[position]
                    // The spinner reports position 0 once it is laid out; while contract is still
                    // null that first event stops here, as do reselections of the same pair.
                    if (chosen == contract) return
                    contract = chosen
                    listener?.onContractSelect(chosen)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        // applyPage may have run before the views existed, when cbShowCancel was still null; this
        // applies the stored page again.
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
        // A page that is not a ContractHistoryPageFragment compares as null, so it receives the
        // pair whenever one is chosen.
        if (contract != (page as? ContractHistoryPageFragment<*>)?.contract) page?.onContractSelect(contract)
    }
}
