/*
 * Holds one mutable boolean flag, which is read and written through isEnabled.
 */
package io.lorravan.contract.ui.fragment.asset

class ToggleState(private var enabled: Boolean) {
    var isEnabled: Boolean
        get() = enabled
        set(enabled) {
            this.enabled = enabled
        }
}
