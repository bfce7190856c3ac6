/*
 * Socket response that carries one nullable SocketTickerBean, read from tick.
 */
package io.lorravan.contract.common.bean.socket.market

import io.lorravan.contract.common.bean.base.SocketBaseResponse

class SingleTickerResponse : SocketBaseResponse<Any?>() {
    val tick: SocketTickerBean? = null
}
