/*
 * Callbacks reporting progress as a count out of a total, and step changes.
 */
package io.lorravan.contract.widget

interface ProgressListener {
    fun onProgressChanged(process: Int, total: Int)


    fun onStepChanged(step: Int)
}
