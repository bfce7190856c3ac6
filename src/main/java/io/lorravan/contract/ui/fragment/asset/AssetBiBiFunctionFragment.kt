/*
 * Shows the spot-asset action buttons and routes each tap. Deposit and records open activities,
 * withdraw and transfer go through the AssetPresenter, and swap is broadcast as a GoBibiEvent on
 * EventBus. It also listens for ServiceAccountEvent to collect which extra service accounts exist,
 * and hands that set, with the cached contract and OTC balances, to the transfer dialog.
 * mPresenter must be assigned from outside before withdraw or transfer do anything.
 */
package io.lorravan.contract.ui.fragment.asset

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.event.GoBibiEvent
import io.lorravan.contract.common.event.ServiceAccountEvent
import io.lorravan.contract.presenter.AssetPresenter
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.ui.activity.rmex_assets.record.AssetsRecordActivity
import io.lorravan.contract.ui.dialog.TransferDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssetBiBiFunctionFragment : BaseFragment(), View.OnClickListener {
    /**
     * Left null, withdraw and transfer taps are ignored, because both go through a safe call.
     */
    var mPresenter: AssetPresenter? = null
    /**
     * Passed to the transfer dialog as they stand at tap time; this class never assigns them, so
     * they stay 0.0 unless set from outside.
     */
    var mContractAvailable = 0.0
    var mOtcAvailable = 0.0
    /**
     * Insertion-ordered and duplicate-free, so repeated events for one service add it only once;
     * the same set object is passed to each transfer dialog.
     */
    val thirdAccount: MutableSet<String> by lazy {
        linkedSetOf<String>()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_asset_bibi_function
    }


    override fun initViewsAndEvents(rootView: View?) {
        findView<FrameLayout>(R.id.depositLayout).setOnClickListener(this)
        findView<FrameLayout>(R.id.withdrawLayout).setOnClickListener(this)
        findView<FrameLayout>(R.id.swapLayout).setOnClickListener(this)
        findView<FrameLayout>(R.id.transferLayout).setOnClickListener(this)
        findView<FrameLayout>(R.id.recordsLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.depositLayout -> {
                val bundle = Bundle()
                bundle.putString("type", ChooseCoinsActivity.toCb)
                startActivity(ChooseCoinsActivity::class.java, bundle)
            }
            R.id.withdrawLayout -> {
                //判断是否设置资金密码
                mPresenter?.checkAssetPassword()
            }
            R.id.recordsLayout -> {
                startActivity(AssetsRecordActivity::class.java)
            }
            R.id.transferLayout -> {
                // Clears the presenter's accounts before building the dialog with the contract and
                // OTC labels, the codes cfd and otc, and the two cached balances.
                mPresenter?.let { presenter ->
                    presenter.clearAccounts()
                    //转账
                    TransferDialog(
                        hostActivity(), TransferInfo(
                            getString(R.string.asset_account_contract),
                            getString(R.string.asset_account_otc),
                            "cfd",
                            "otc",
                            "",
                            true,
                            false,
                            0.0,
                            mContractAvailable,
                            mOtcAvailable,
                            0.0,
                            null,
                            null
                        ), thirdAccount, presenter, TransferForwarder(presenter)
                    )
                }
            }
            R.id.swapLayout -> {
                EventBus.getDefault().post(GoBibiEvent())
            }
        }
    }

    /**
     * Runs on the main thread, so thirdAccount is only changed there; delivery depends on
     * isRegisterEventBus returning true. Any svcId other than the three listed is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitAccountComplete(event: ServiceAccountEvent) {
        if ("blindbox" == event.svcId) {
            thirdAccount.add("blindbox")
        } else if ("bullbear" == event.svcId) {
            thirdAccount.add("bullbear")
        } else if ("worldcup" == event.svcId) {
            thirdAccount.add("worldcup")
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Declared without inner, so it holds the presenter but no reference to the fragment; it
     * forwards each transfer the dialog reports to submitTransfer.
     */
    private class TransferForwarder(private val presenter: AssetPresenter) : TransferCallback {
        override fun onTransfer(transfer: TransferInfo) {
            presenter.submitTransfer(transfer)
        }
    }
}
