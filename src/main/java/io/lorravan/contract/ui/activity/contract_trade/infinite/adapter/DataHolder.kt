/*
 * Holds one position row's values, already formatted as display strings and colors, together with
 * the raw position bean. The adapter copies these values straight into views and passes the bean
 * to click callbacks, so it does no formatting of its own.
 */
package io.lorravan.contract.ui.activity.contract_trade.infinite.adapter

import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances

class DataHolder {
    var styleInSection: Int = 0

    var contractName: String = ""

    var currency: String = ""

    var symbol: String = ""
    var profit: String = ""
    /**
     * Color fields are passed directly to setTextColor, so they hold color ints, not color
     * resource ids.
     */
    var profitColor: Int = 0
    var floatProfit: String = ""
    var floatProfitColor: Int = 0
    var marginValue: String = ""

    var quantity: String = ""
    var openValue: String = ""
    var openPrice: String = ""
    var createTime: String = ""
    var averagePrice: String = ""
    var openTime: String? = null
    var stopProfitValue: String = ""
    var stopProfitTime: String? = null
    var stopLossValue: String = ""
    var stopLossTime: String? = null
    var closePriceValue: String = ""
    var markPrice: String? = null
    var liquidationPrice: String? = null
    var leverage: String = ""
    var fundingFee: String = ""

    /** Dotted-line drawable res id of the row's profit side (rise or fall style). */
    var positionType: Int = 0

    var positionId: String? = null
    var direction: String? = null
    var marginMode: String? = null
    var riskRate: Double = 0.0
    var lastTime: String? = null

    var orderId: String? = null

    /**
     * Must be set before the row is bound. convert dereferences it with !! and throws if it is
     * null, and a tap on a row whose bean is null is ignored.
     */
    var position: LorravanUserUsableBalances.UserPositionsBean? = null
}
