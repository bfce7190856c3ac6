/*
 * Declares one callback that receives a TransferInfo.
 */
package io.lorravan.contract.ui.fragment.asset

//划转的回调事件
interface TransferCallback {
    fun onTransfer(transfer: TransferInfo)
}
