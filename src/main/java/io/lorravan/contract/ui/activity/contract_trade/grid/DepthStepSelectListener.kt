/*
 * Handles a pick in the depth step dialog. It closes the dialog, records the chosen order book
 * level against the current coin's base, then posts DepthStepChangeEvent so subscribers can read
 * the new step.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import io.lorravan.contract.common.SelectDepthStepDialog
import io.lorravan.contract.common.event.DepthStepChangeEvent
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper

import org.greenrobot.eventbus.EventBus

object DepthStepSelectListener: (SelectDepthStepDialog, Int) -> Unit {
    override fun invoke(dialog: SelectDepthStepDialog, position: Int) {
        dialog.dismiss()
        // position indexes orderBookLevel. If there is no current coin config, both the key and
        // the value are null.
        PermanentHelper.AccountHolder.getDepthStepMap().put(CommonDataHelper.getCurrentCoinConfig()?.base, CommonDataHelper.getCurrentCoinConfig()?.orderBookLevel?.get(position))
        EventBus.getDefault().post(DepthStepChangeEvent())
    }
}
