/*
 * Binds each currency balance to a row showing its display code in upper case. The row also shows
 * the logo that CoinLogoLoader loads for that code into iv_coin with the adapter's context. A null
 * display code leaves the name empty and passes null to the loader.
 */
package io.lorravan.contract.ui.activity.rmex_assets.choosecoins

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.manager.CoinLogoLoader

/**
 * One row per currency that can be deposited or withdrawn: its logo and upper-case name.
 */
class ChooseCoinsAdapter(data: List<LorravanUserBalances.AccountsBean.CurrenciesBean>?) :
    BaseQuickAdapter<LorravanUserBalances.AccountsBean.CurrenciesBean, BaseViewHolder>(R.layout.item_choose_coin, data) {

    override fun convert(helper: BaseViewHolder, item: LorravanUserBalances.AccountsBean.CurrenciesBean) {
        helper.setText(R.id.tv_coin_name, item.displayCode?.toUpperCase())
        CoinLogoLoader.loadCoinLogo(item.displayCode, mContext, helper.getView(R.id.iv_coin))
    }
}
