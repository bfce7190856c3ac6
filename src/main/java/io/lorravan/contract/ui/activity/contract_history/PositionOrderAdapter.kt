/*
 * Chooses a row layout per position by its positionType, with limit and plan orders each
 * registered to their own layout. Any other type uses the limit layout, and a null item throws.
 */
package io.lorravan.contract.ui.activity.contract_history

import com.chad.library.adapter.base.util.MultiTypeDelegate
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.enumpkg.PermanentOrderTypeEnum

class PositionOrderAdapter : MultiTypeDelegate<LorravanUserUsableBalances.UserPositionsBean>() {

    init {
        registerItemType(PermanentOrderTypeEnum.LIMIT.layoutType, R.layout.item_permanent_limit_order)
        registerItemType(PermanentOrderTypeEnum.PLAN.layoutType, R.layout.item_permanent_plan_order)
    }

    override fun getItemType(item: LorravanUserUsableBalances.UserPositionsBean?): Int {
        return when (item!!.positionType) {
            PermanentOrderTypeEnum.LIMIT.requestValue -> PermanentOrderTypeEnum.LIMIT.layoutType
            PermanentOrderTypeEnum.PLAN.requestValue -> PermanentOrderTypeEnum.PLAN.layoutType
            else -> PermanentOrderTypeEnum.LIMIT.layoutType
        }
    }
}
