/*
 * Extends the socket base response with a tick of asks and bids; a whole side, and each [price,
 * amount] pair in it, may be null.
 */
package io.lorravan.contract.common.bean.socket.depth

import io.lorravan.contract.common.bean.base.SocketBaseResponse

/**
 * Depth push of a market_<appId>.<symbol>_depth_step0 channel: each level is [price, amount].
 */
class SocketDepthResponse : SocketBaseResponse<Any?>() {
    val tick: DepthTick? = null

    class DepthTick {
        val asks: List<List<Double>?>? = null
        val bids: List<List<Double>?>? = null
    }
}
