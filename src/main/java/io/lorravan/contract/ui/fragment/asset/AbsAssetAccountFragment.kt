/*
 * Base for fragments that show account balances: it limits reloads triggered when a pager shows
 * the page, and reacts to a transfer result by the transfer's destination. An otc or cfd
 * destination opens an AddDialog, and any other shows a success toast. Subclasses supply loadData.
 */
package io.lorravan.contract.ui.fragment.asset

import android.os.Bundle
import io.lorravan.contract.R
import io.lorravan.contract.base.MvpBaseFragment
import io.lorravan.contract.common.mvp.BasePresenter
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.ui.dialog.AddDialog
import io.lorravan.contract.ui.view.BalanceView

abstract class AbsAssetAccountFragment<P : BasePresenter<*>> : MvpBaseFragment<P>(), BalanceView {
    /**
     * Time in milliseconds of the last reload; starting at 0 lets the first call always load.
     */
    var time = 0L

    // Reloads at most once every 5 seconds
    fun onShowByViewPager() {
        val t = System.currentTimeMillis()
        // Strict comparison: with time = 10000, a call at 15000 is skipped (10000 > 10000 is
        // false) and one at 15001 reloads.
        if (t - 5000 > time) {
            time = t
            loadData()
        }
    }

    abstract fun loadData()

    override fun showAssets(transfer: TransferInfo) {
        // The otc and cfd branches require the fragment to be attached, since hostActivity() is
        // unwrapped with !!.
        when (transfer.bizTo) {
            "otc" -> {
                AddDialog().apply {
                    this.type = 10
                }.show(hostActivity()!!.supportFragmentManager, this::class.java.simpleName)
            }
            "cfd" -> {
                AddDialog().apply {
                    this.type = 11
                    arguments = Bundle().apply {
                        // The limit is passed as text under the key amount, so 12.5 arrives as
                        // "12.5".
                        putString("amount", transfer.limit.toString())
                    }
                }.show(hostActivity()!!.supportFragmentManager, this::class.java.simpleName)
            }
            else -> {
                ToastUtil.showSuccessToastRes(baseActivity, R.string.transfer_success)
            }
        }
    }
}
