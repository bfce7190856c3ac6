/*
 * Hosts InfinitePositionFragment in the activity_infinite_position layout with a back button and
 * no presenter. start stores the position model and the mode as extras. initViewsAndEvents reads
 * each one back, falling back to 1, and passes both to a new fragment only when the container is
 * empty, so a fragment restored after recreation is kept rather than added twice.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite

import android.content.Context
import android.content.Intent
import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.MvpBaseView
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import kotlinx.android.synthetic.main.activity_infinite_position.*

class InfinitePositionActivity : MvpBaseActivity<MvpBasePresenter<MvpBaseView>>() {
    companion object {
        /**
         * newInstance takes positionModel and modeType in the same order as this method's
         * parameters.
         */
        fun start(context: Context, positionModel: Int, modeType: Int) {
            val intent = Intent(context, InfinitePositionActivity::class.java)
            intent.putExtra("modeType", modeType)
            intent.putExtra("positionModel", positionModel)
            context.startActivity(intent)
        }
    }
    // Unlike InfiniteBillActivity, no title text is set here.
    override fun initViewsAndEvents() {
        tvBack?.setOnClickListener {
            onBackClicked(it)
        }

        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, InfinitePositionFragment.newInstance(intent?.getIntExtra("positionModel", 1) ?: 1, intent?.getIntExtra("modeType", 1) ?: 1)).commit()
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_infinite_position
    }

    override fun createPresenter(): MvpBasePresenter<MvpBaseView>? {
        return null
    }
}
