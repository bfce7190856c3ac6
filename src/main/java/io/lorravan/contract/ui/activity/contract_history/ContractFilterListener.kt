/*
 * Callbacks through which the filter bar reports each filter change to the page it is attached to.
 */
package io.lorravan.contract.ui.activity.contract_history

/**
 * A contract list page that the filter bar ([ContractFilterFragment]) reports its choices to.
 * Null values mean the filter is cleared.
 */
interface ContractFilterListener {
    fun onDateSelect(start: Long?, end: Long?)

    fun onPosTypeSelect(posType: Int?)

    fun onCancelChecked(checked: Boolean)

    fun onTypeSelect(type: String?)

    fun onContractSelect(contract: String?)

    /**
     * Called when the filter bar is attached to this page; the page tells it which filter set it
     * supports (see [ContractFilterFragment.applyPage]).
     */
    fun onFilterFragmentAttached(fragment: ContractFilterFragment?) {
        // The default only forwards to filterSupports, which does nothing unless the page
        // overrides it, so the bar's filters stay as they were.
        filterSupports(fragment)
    }

    fun filterSupports(contractFilterFragment: ContractFilterFragment?) {
    }
}
