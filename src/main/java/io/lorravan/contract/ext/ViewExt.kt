/*
 * Visibility shorthands. hide and setVisible(false) use GONE, which frees layout space. invisible
 * keeps the space.
 */
package io.lorravan.contract.ext

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
