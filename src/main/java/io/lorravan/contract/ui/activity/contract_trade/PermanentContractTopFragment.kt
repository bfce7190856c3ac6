package io.lorravan.contract.ui.activity.contract_trade

import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment

/**
 * 上半部分: the upper (order-entry) part of the perpetual trading screen, added by
 * PermanentContractFragment into its containerTop. No caller reaches into it, so it carries only
 * its own layout.
 */
class PermanentContractTopFragment : BaseFragment() {

    override fun getContentViewId(): Int = R.layout.fragment_permanent_contract_top

    override fun initViewsAndEvents(rootView: View?) {
    }
}
