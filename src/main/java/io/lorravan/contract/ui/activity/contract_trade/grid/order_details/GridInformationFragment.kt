/*
 * Shows one grid strategy's details and lets the user edit its take-profit and stop-loss prices.
 * It reads them from a view model scoped to the activity. When the view is set up, the fragment
 * observes the details live data to bind the bean and an expected return text. It also observes
 * stop-profit changes, which re-request the details and post a GridChangeLSTP event. Tapping
 * either price opens the same dialog, and the view model sends any changed values.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBaseFragment
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.bean.GridTypeEnum
import io.lorravan.contract.common.event.GridChangeLSTP
import io.lorravan.contract.databinding.FragmentGridInformationBinding
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridTPSLDialogFragment2
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel
import io.lorravan.contract.util.calc.GridCalculator
import kotlinx.android.synthetic.main.fragment_grid_information.*
import org.greenrobot.eventbus.EventBus

class GridInformationFragment : MvvmBaseFragment<FragmentGridInformationBinding>() {

    /**
     * The view model is scoped to the activity, so other fragments in that activity share this
     * instance and its live data.
     */
    val mViewModel: GridTradeViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(
            GridTradeViewModel::class.java
        )
    }

    /**
     * This is used only when the bean has no grid id of its own.
     */
    var policyId: String? = null

    private val stopProfitObserver = Observer<String> { onPriceChanged(it) }

    private fun bindGridDetails(it: GridDetailsBean?){
        binding.gridDetails = it
        // This is set to the coin's price precision, or null when coinName is null or the coin has
        // no config.
        binding.direction = it?.coinName?.let { name -> CommonDataHelper.getCoinConfigByName(name)?.pricePrecision }

        if (it != null) {
            // Only the first value of the pair from the calculator is displayed.
            tvExpectedSingleGridProfitRateValue.text = GridCalculator.calcReturnRangeText(
                it.lowestPrice, it.highestPrice, it.gridNum, GridTypeEnum.getEnumByType(it.propertyId)
            ).first
        }
    }

    private fun onPriceChanged(it: String) {
        // The details are re-requested first, so the event below follows an up-to-date request.
        mViewModel.requestGridDetails(it)
        EventBus.getDefault().post(GridChangeLSTP())
    }

    private fun onTpPriceClick(view: View) {
        // Taps that come before any details are bound do nothing.
        val data = binding.gridDetails ?: return
        showSLTPDialog(data)
    }

    private fun onSlPriceClick(view: View) {
        val data = binding.gridDetails ?: return
        showSLTPDialog(data)
    }

    private fun showSLTPDialog(data: GridDetailsBean) {
        // The precision falls back to 2 when the coin has no config.
        GridTPSLDialogFragment2.newInstance(
            data.coinName?.let { CommonDataHelper.getCoinConfigByName(it)?.pricePrecision } ?: 2,
            data.directionId, data.lowestPrice, data.highestPrice,
            data.stopLoss, data.stopProfit,
            1
        ) { _, profit, loss ->
            if (data.stopLoss != loss || data.stopProfit != profit) {
                // Prefer the bean's own grid id, fall back to the policy id set on the fragment
                (data.gridID() ?: policyId)?.let { mViewModel.gridProfitAndLoss(it, profit?.toString(), loss?.toString()) }
            }
        }.show(childFragmentManager, "GridTPSLDialogFragment")
    }

    override fun initViewsAndEvents(view: View?) {
        // Clearing earlier observers first keeps a repeated setup from binding each update twice.
        mViewModel.gridDetailsLiveData.removeObservers(this)
        mViewModel.gridDetailsLiveData.observe(this){
            bindGridDetails(it)
        }

        mViewModel.stopProfitChangeLiveData.observe(this, stopProfitObserver)

        tvTpPriceValue.setOnClickListener {
            onTpPriceClick(it)
        }
        tvSlPriceValue.setOnClickListener {
            onSlPriceClick(it)
        }
    }

    override fun getContentViewId(): Int = R.layout.fragment_grid_information

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
