/*
 * Screen listing the user's stopped grid policies under a titled bar with a back button.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.history

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_grid_history.*

/**
 * Stopped (history) grid policies of the user; hosts GridHistoryPolicyFragment.
 */
class GridHistoryActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_grid_history

    override fun initViewsAndEvents() {
        tvTitle?.text = getString(R.string.grid_history_policy)
        tvBack?.setOnClickListener { finish() }
        // On recreation the fragment manager restores the earlier fragment, so adding only when
        // the container is empty avoids two stacked lists.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, GridHistoryPolicyFragment()).commit()
        }
    }
}
