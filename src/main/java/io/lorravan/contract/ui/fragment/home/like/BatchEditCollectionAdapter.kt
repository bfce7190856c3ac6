/*
 * Binds each saved symbol to a row with a checkbox and a go-to-top icon, and tracks which symbols
 * are checked. Selection lives in batchMap, keyed by the symbol string rather than by position, so
 * it survives reordering. Equal strings share one entry. Every checkbox change updates the map and
 * reports through checkChange whether anything is selected.
 */
package io.lorravan.contract.ui.fragment.home.like

import androidx.appcompat.widget.AppCompatCheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R

class BatchEditCollectionAdapter(private val checkChange: ((checked: Boolean) -> Unit)? = null) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_edit_collection) {

    var goTopListener: GoTopListener? = null

    /**
     * A missing key counts as unchecked.
     */
    private val batchMap: HashMap<String, Boolean> = HashMap()

    // Reports to the listener whether at least one item is selected
    private fun isChangeColor() {
        for (entry in batchMap.entries) {
            if (entry.value) {
                checkChange?.invoke(true)
                return
            }
        }
        checkChange?.invoke(false)
    }

    fun initBooleanList() {
        batchMap.clear()
    }

    /**
     * Returns true for an empty list, since no row fails the check.
     */
    fun isAllBatch(): Boolean {
        for (batch in data) {
            if (batchMap[batch] == null || batchMap[batch] == false) {
                return false
            }
        }
        return true
    }

    /**
     * Removes each checked name from data. data.remove drops only the first matching entry.
     */
    fun removeSelectedPosition() {
        for (entry in batchMap.entries) {
            if (entry.value) {
                data.remove(entry.key)
            }
        }
        batchMap.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, name: String) {
        val cbBox = helper.getView<AppCompatCheckBox>(R.id.cbBox)
        cbBox?.text = name
        // The listener is set before setChecked so that restoring the state writes to this row's
        // name. Otherwise, on a recycled view, the old listener would store this row's state under
        // the previous name.
        cbBox.setOnCheckedChangeListener { _, isChecked ->
            batchMap[name] = isChecked
            isChangeColor()
        }
        helper.setChecked(R.id.cbBox, batchMap[name] ?: false)
        helper.getView<ImageView>(R.id.ivTop)?.setOnClickListener {
            goTopListener?.onGoTop(helper.adapterPosition)
        }
    }

    fun removeBooleanPosition(index: Int) {
        // Looks up the name by index, so it must run before the caller removes that index from
        // data.
        batchMap.remove(data[index])
    }

    fun selectAll(isChecked: Boolean) {
        for (batch in data) {
            batchMap[batch] = isChecked
        }
        notifyDataSetChanged()
    }

    interface GoTopListener {
        fun onGoTop(position: Int)
    }
}
