/*
 * Carries the accounts, amounts, fee and limit for one transfer. Only the source, target, tip,
 * transferable flag, balance and fee have no defaults.
 */
package io.lorravan.contract.ui.fragment.asset

class TransferInfo(
        var transferFrom: String,
        var transferTo: String,
        var bizFrom: String = "",
        var bizTo: String = "",
        var transferTip: String,
        var transferable: Boolean,
        var bizEnabled: Boolean = false,
        var transferAmount: Double = 0.0,
        var bizBalance: Double,
        var fee: Double,
        var limit: Double = 0.0,
        var currencyId: String? = "",
        var currencyName: String? = "",
)
