/*
 * Gives the contract account screen its two actions. A click on the exchange view opens a
 * TransferDialog prefilled to move funds from the contract account ("cfd") to the OTC account
 * ("otc"). A click on the bill view opens ContractBillsActivity. The dialog gets the presenter
 * directly and also through ContractTransferListener, which passes a confirmed TransferInfo on to
 * AssetPresenter.submitTransfer.
 */
package io.lorravan.contract.ui.fragment.asset

import android.view.View
import android.widget.FrameLayout

import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.presenter.AssetPresenter
import io.lorravan.contract.ui.dialog.TransferDialog

class AssetContractFunctionFragment : BaseFragment(), View.OnClickListener {
    /**
     * Must be assigned from outside before the exchange view is tapped; while it is null, that
     * click does nothing.
     */
    var mPresenter: AssetPresenter? = null
    /**
     * Sent to the dialog as bizBalance; it stays 0.0 unless something outside assigns it.
     */
    var mContractAvailable = 0.0
    var mOtcAvailable = 0.0

    override fun getContentViewId(): Int {
        return R.layout.fragment_asset_contract_function
    }

    override fun initViewsAndEvents(rootView: View) {
        findView<View>(R.id.view_exchange).setOnClickListener(this)
        findView<FrameLayout>(R.id.view_bill).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_exchange -> {
                val presenter = mPresenter
                if (presenter != null) {
                    val transfer = TransferInfo(
                        getString(R.string.asset_account_contract),
                        getString(R.string.asset_account_otc),
                        "cfd",
                        "otc",
                        "",
                        transferable = true,
                        bizBalance = mContractAvailable,
                        fee = mOtcAvailable,
                    )
                    TransferDialog(
                        activity,
                        transfer,
                        null,
                        presenter,
                        ContractTransferListener(presenter)
                    )
                }
            }

            // activity!! throws if the fragment is no longer attached when the click arrives.
            R.id.view_bill -> ContractBillsActivity.start(activity!!)
        }
    }

    /**
     * A nested class with no link to the fragment, so holding it does not keep the fragment alive.
     */
    class ContractTransferListener(private val presenter: AssetPresenter) : TransferCallback {
        override fun onTransfer(transfer: TransferInfo) {
            presenter.submitTransfer(transfer)
        }
    }
}
