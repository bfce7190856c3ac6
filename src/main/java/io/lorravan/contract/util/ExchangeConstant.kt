/*
 * Holds compile-time UI mode numbers and feature switches, plus the Text helpers that assemble
 * localized tip strings from string resources. The tip helpers fill placeholders written in braces
 * by plain text replacement, so each placeholder must appear in every translation spelled exactly
 * as here; a misspelled one stays visible in the output.
 */
package io.lorravan.contract.util

import android.content.Context
import io.lorravan.contract.R

object ExchangeConstant {
    const val CONTRACT_TAB_UI_MODE = 2
    const val HOME_UI_MODE = 4
    const val SHARE_INVITE_UI_MODE = 1
    const val SHARE_POSITION_UI_MODE = 1
    const val SWAP_CONTRACT_UI_MODE = 1

    /**
     * Feature switches are const values, so code that reads them gets the value inlined at compile
     * time and changing one needs a rebuild.
     */
    const val APP_QUICK_EXCHANGE = true
    const val App_SUPPORT_CHINESE = true
    const val App_SUPPORT_KOREA = false
    const val App_SUPPORT_NIGHT = true
    const val App_SUPPORT_OTC_ASSET = true

    object Text {
        fun getInfiniteModeTip(context: Context): String {
            // Each replace swaps every occurrence, so a placeholder used twice in the text is
            // filled both times.
            return context.getString(R.string.infinite_mode_tip)
                .replace("{product}", context.getString(R.string.app_name))
                .replace("{Infinite_mode}", context.getString(R.string.infinite_mode))
        }

        fun getInfiniteModeName(context: Context): String {
            return context.getString(R.string.infinite_mode)
        }

        fun getLightingCfdTip(context: Context): String {
            return context.getString(R.string.lighting_cfd_tip)
                .replace("{Quick_Futures}", context.getString(R.string.lighting_contract))
                .replace("{product}", context.getString(R.string.app_name))
                .replace("{overnight_rate}", context.getString(R.string.lighting_overnight_rate))
                .replace("{overnight_time}", context.getString(R.string.lighting_overnight_time))
        }

        fun getLightingContractName(context: Context): String {
            return context.getString(R.string.lighting_contract)
        }

        fun getAssetTransferTip(context: Context): String {
            // Unlike the brace placeholders above, this tip takes the mode name as a format
            // argument, so the resource needs a specifier such as %1$s to receive it.
            return context.getString(R.string.asset_account_transfer_tip2, getInfiniteModeName(context))
        }
    }
}
