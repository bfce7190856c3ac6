/*
 * Gives all three TextWatcher callbacks empty bodies, so a subclass overrides only the callbacks
 * it needs.
 */
package io.lorravan.contract.common.text

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with no-op callbacks, meant to be subclassed.
 */
open class EmptyTextWatcher : TextWatcher {
    /**
     * These overrides stay open in Kotlin, so subclasses can replace any of them.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
