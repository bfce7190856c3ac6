/*
 * Hosts one InfiniteBillFragment under a titled header with a back button and no presenter.
 * Callers open it through start, which stores the mode in the "modeType" extra that
 * initViewsAndEvents reads back when it builds the fragment.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite

import android.content.Context
import android.content.Intent
import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.MvpBaseView
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfiniteBillFragment
import kotlinx.android.synthetic.main.activity_infinite_position.*

class InfiniteBillActivity : MvpBaseActivity<MvpBasePresenter<MvpBaseView>>() {
    companion object {
        /**
         * Launches from any Context, so the caller's mode reaches the fragment only through this
         * extra; the key must match the one read in initViewsAndEvents.
         */
        fun start(context: Context, modeType: Int) {
            val intent = Intent(context, InfiniteBillActivity::class.java)
            intent.putExtra("modeType", modeType)
            context.startActivity(intent)
        }
    }

    override fun initViewsAndEvents() {
        // tvTitle and tvBack come from the activity_infinite_position layout, which
        // InfinitePositionActivity also uses; the safe calls do nothing if a view is null.
        tvTitle?.text = getString(R.string.asset_trade_history)

        tvBack?.setOnClickListener {
            onBackClicked(it)
        }

        // Falls back to mode 1 when the extra is absent or the intent is null. Added only
        // when the container holds no fragment yet, so a restored one is reused.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, InfiniteBillFragment.newInstance(intent?.getIntExtra("modeType", 1) ?: 1)).commit()
        }

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_infinite_position
    }

    // Returning null means this screen runs with no presenter.
    override fun createPresenter(): MvpBasePresenter<MvpBaseView>? {
        return null
    }
}
