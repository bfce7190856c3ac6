/*
 * Hosts a deposit or withdrawal history screen by passing its launch extras on to a
 * `WithdrawHistoryFragment`. `launch` stores the type, an optional selected coin and the coin
 * list. `initViewsAndEvents` copies these into the fragment's arguments under the same keys, adds
 * the fragment to R.id.content only when that container is empty, and sets up the back button and
 * the title.
 */
package io.lorravan.contract.ui.activity.rmex_assets.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity

@TypeLabel("充币提币历史")
class WithdrawHistoryActivity : BaseActivity() {


    companion object {
        /**
         * `bean` may be null. `putParcelableArrayListExtra` requires the coin list elements to be
         * Parcelable.
         */
        fun launch(
            context: Context,
            type: String,
            bean: LorravanUserBalances.AccountsBean.CurrenciesBean?,
            coinList: java.util.ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>
        ) {
            val intent = Intent(context, WithdrawHistoryActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("coin", bean)
            intent.putParcelableArrayListExtra("coinList", coinList)
            context.startActivity(intent)
        }
    }

    override fun initViewsAndEvents() {

        // A new fragment is built on every call but is only attached when no fragment is already
        // in the container.
        val fragment = WithdrawHistoryFragment()
        val type = intent.getStringExtra("type")
        val bundle = Bundle()
        bundle.putParcelableArrayList("coinList", intent.getParcelableArrayListExtra("coinList"))
        bundle.putParcelable("coin", intent.getParcelableExtra("coin"))
        bundle.putString("type", type)
        fragment.arguments = bundle
        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // this check stops a second copy being added.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            // Committing with state loss allowed lets the transaction go through even after the
            // state has been saved, though in that case it can be lost.
            supportFragmentManager.beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss()
        }
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
            finish()
        }
        // A toTb type shows the withdraw history title, and any other value, including null, shows
        // the deposit history title.
        findViewById<TextView>(R.id.tv_title).setText(if (type == ChooseCoinsActivity.toTb) R.string.asset_withdraw_history else R.string.asset_deposit_history)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_withdraw_history
    }
}
