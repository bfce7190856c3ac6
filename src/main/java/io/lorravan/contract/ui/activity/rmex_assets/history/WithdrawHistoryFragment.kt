/*
 * Shows a list of withdrawal history records that can be filtered by coin and by date range.
 * initViewsAndEvents sets up the list and reads the starting coin and coin list from the
 * arguments. It then subscribes to the history LiveData of a presenter shared with the host
 * activity, and makes the first request through onCoinChanged. The coin and date dialogs call back
 * into refreshData, which sends the request type, coin id and optional time range. Results arrive
 * only through the observer, which replaces the adapter data and switches the empty layout.
 */
package io.lorravan.contract.ui.activity.rmex_assets.history

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.ui.dialog.select.SelectDateRangeDialog
import kotlinx.android.synthetic.main.fragment_withdraw_history.*

class WithdrawHistoryFragment : BaseFragment() {
    private val type: String? by lazy { arguments?.getString("type") }
    private var mViewModel: WithdrawalHistoryPresenter? = null
    private val adapter = WithdrawHistoryAdapter(null)

    private var currCoin: LorravanUserBalances.AccountsBean.CurrenciesBean? = null
    private var coinList: ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>? = null

    private fun getRequestType(): String {
        // Returns "2" only when the type argument equals ChooseCoinsActivity.toTb, and "1"
        // otherwise, including when the argument is missing.
        return if (TextUtils.equals(type, ChooseCoinsActivity.toTb)) "2" else "1"
    }

    private fun onCoinChanged(coin: LorravanUserBalances.AccountsBean.CurrenciesBean?) {
        // A null coin relabels the picker with the all-coins text and reloads, but leaves currCoin
        // as it was.
        if (coin == null) {
            tvCoinName.text = resources.getString(R.string.coin_all).toUpperCase()
            refreshData(null, null)
            return
        }
        this.currCoin = coin
        tvCoinName.text = coin.name.toUpperCase()
        refreshData(null, null)
    }

    private fun refreshData(startTime: Long?, endTime: Long?) {
        // The synthetic "all" entry built in showCoinFilter carries the coin_all name, so matching
        // it by name sends a null currency id; a null currCoin also gives null.
        val currId =
            if (TextUtils.equals(currCoin?.name, resources.getString(R.string.coin_all))) null
            else currCoin?.id
        // Any start or end time not passed in is sent as null, so a coin change clears a
        // previously chosen date range.
        mViewModel?.getWithdrawalHistory(getRequestType(), currId, startTime, endTime)
    }

    override fun initViewsAndEvents(rootView: View?) {
        coinList = arguments?.getParcelableArrayList("coinList")
        tvCoinName.setOnClickListener {
            showCoinFilter()
        }
        ivTimeFilter.setOnClickListener {
           showTimeFilter()
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(resources.getDrawable(R.drawable.st_block)!!)
        })
        // The details screen opens only when both the record's tradeNo and the fragment's type
        // argument are non-null; otherwise return@run skips the tap silently.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            item?.run {
                val tradeNo = tradeNo ?: return@run
                val type = this@WithdrawHistoryFragment.type ?: return@run
                WithdrawDetailsActivity.launch(requireContext(), type, currencyName, tradeNo)
            }
        }
        // The presenter is scoped to the activity, so fragments of the same activity share it and
        // its LiveData.
        mViewModel = ViewModelProviders.of(requireActivity()).get(WithdrawalHistoryPresenter::class.java)
        // The observer is registered before onCoinChanged below makes the first request.
        mViewModel?.withdrawHistories?.observe(this, Observer {
            adapter.setNewData(it)
            if (it.isEmpty()) {
                emptyLayout.showEmpty()
            } else {
                emptyLayout.showContent()
            }
        })
        val currency = arguments?.getParcelable<LorravanUserBalances.AccountsBean.CurrenciesBean>("coin")
        onCoinChanged(currency)
    }

    fun showCoinFilter() {
        // Without a coinList argument, tapping the coin label does nothing.
        if (coinList == null) return
        // This local list shadows the field; the "all" entry goes at index 0, ahead of the real
        // coins, so dialog positions map directly onto it.
        val coinList = arrayListOf<LorravanUserBalances.AccountsBean.CurrenciesBean>()
        coinList.add(0, LorravanUserBalances.AccountsBean.CurrenciesBean().apply {
            name = resources.getString(R.string.coin_all)
        })

        coinList.addAll(this.coinList!!)

        // Keeps the last index whose displayCode matches currCoin, ignoring case, and falls back
        // to 0; for example, with [all, BTC, ETH] and currCoin ETH the result is 2.
        val select = coinList.asSequence().foldIndexed(0) {index, acc, next ->
            if (next.displayCode.equals(currCoin?.displayCode, ignoreCase = true)) index else acc
        }
        val dialog = WithdrawSelectCoinDialog()
        dialog.setData(coinList)
        dialog.setSelect(select)
        // The position indexes dialog.list, so choosing index 0 passes the synthetic "all" bean on
        // to onCoinChanged.
        dialog.itemClickListener = AdapterView.OnItemClickListener { adapter, view, position, dataPosition ->
            onCoinChanged(dialog.list?.get(position) as LorravanUserBalances.AccountsBean.CurrenciesBean)
        }
        dialog.show(this.childFragmentManager, "coinList")
    }

    fun showTimeFilter() {
        val dialog = SelectDateRangeDialog()
        // Only the time range changes here; the coin filter still comes from currCoin.
        dialog.setListener { startDate, endDate ->
            refreshData(startDate, endDate)
        }
        dialog.show(this.childFragmentManager, "time")
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_withdraw_history
    }
}
