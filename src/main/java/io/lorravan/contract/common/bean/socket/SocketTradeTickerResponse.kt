/*
 * Socket response that carries one nullable TickBean in tick, with Any? as base type argument.
 */
package io.lorravan.contract.common.bean.socket

import io.lorravan.contract.common.bean.all.permanent.TickBean
import io.lorravan.contract.common.bean.base.SocketBaseResponse

class SocketTradeTickerResponse : SocketBaseResponse<Any?>() {
    val tick: TickBean? = null
}
