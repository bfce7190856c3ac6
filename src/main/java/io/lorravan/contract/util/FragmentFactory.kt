/*
 * Maps a page name to a new fragment: callers pass one of the name constants below, and factory
 * builds a fresh BaseFragment for OTC or contract history pages.
 */
package io.lorravan.contract.util

import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.ui.activity.contract_history.HistoryDelegateDetailFragment
import io.lorravan.contract.ui.activity.contract_history.HistoryPositionDetailFragment
import io.lorravan.contract.ui.fragment.otc.OtcOrderListFragment
import io.lorravan.contract.ui.fragment.otc.OtcPayAccountFragment
import io.lorravan.contract.ui.fragment.otc.OtcPayAccountListFragment
import io.lorravan.contract.ui.fragment.otc.OtcVerifyCodeFragment

object FragmentFactory {

    /**
     * Keys for the two contract history detail pages; they share one lookup with the top-level
     * keys, so all values must differ.
     */
    object ContractHistory {
        const val delegateDetailName = "DelegateDetail"
        const val positionDetailName = "PositionDetail"
    }

    object OTC



    const val otcOrderList = "otcOrderList"
    const val otcBindPhone = "otc_bind"
    const val otcPaytAccountList = "otcPayAccountList"
    const val otcPaytAccount = "otcPayAccount"


    // Unknown names fall back to the verify code page
    fun factory(name: String): BaseFragment {
        // Each call creates a new instance; since the fallback uses the same fragment as
        // otcBindPhone, a mistyped name cannot be told apart from otc_bind by the result.
        val fragment = when (name) {
            otcOrderList -> OtcOrderListFragment()
            otcBindPhone -> OtcVerifyCodeFragment()
            ContractHistory.delegateDetailName -> HistoryDelegateDetailFragment()
            otcPaytAccountList -> OtcPayAccountListFragment()
            otcPaytAccount -> OtcPayAccountFragment()

            ContractHistory.positionDetailName -> HistoryPositionDetailFragment()
            else -> OtcVerifyCodeFragment()
        }

        return fragment
    }
}
