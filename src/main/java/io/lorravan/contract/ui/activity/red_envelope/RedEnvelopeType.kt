/*
 * Maps each red-envelope kind to its integer code: NORMAL is 1, LUCKY is 2.
 */
package io.lorravan.contract.ui.activity.red_envelope

enum class RedEnvelopeType(val type: Int) {
    NORMAL(1), LUCKY(2)
}
