/*
 * Holds the available, frozen and locked amounts for one currency. currency must be assigned
 * before it is read.
 */
package io.lorravan.contract.ui.fragment.asset

class CurrencyAmounts {
    lateinit var currency: String
    var available = 0.0
    var frozen = 0.0
    var locked = 0.0
}
