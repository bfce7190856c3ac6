/*
 * Shows a list in a bottom sheet, optionally with a search box, and reports the tapped item before
 * closing itself. setData and setSelect only store their values until initViewAndEvents creates
 * the adapter, which then receives them. Typing runs filter, which swaps the adapter's items for
 * the matches and moves the highlight. onItemClick maps a tapped row back to its full-list index
 * for itemClickListener. Subclasses supply the adapter and may enable search or change the match
 * rule.
 */
package io.lorravan.contract.ui.dialog.select

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.TitleBottomSheetDialogFragment
import kotlinx.android.synthetic.main.pop_bottom_content_select.*

abstract class SelectDialogFragment<T> : TitleBottomSheetDialogFragment(),
    AdapterView.OnItemClickListener {

    // Full data set; filter forces it non-null, so setData must come before any search text is
    // typed.
    var list: List<T>? = null
    // Non-null only while a search query is active; onItemClick uses this to tell whether row
    // positions refer to the filtered list.
    var filtedList: List<*>? = null
    var listAdapter: SelectAdapter<*>? = null
    // Selected index in the full list, not in the filtered one.
    var pos: Int = 0
    var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun onCreateContentView(from: LayoutInflater): View = from.inflate(R.layout.pop_bottom_content_select, null)
    abstract fun getAdapter(): SelectAdapter<*>
    // Matches when the item's toString contains the query in all upper or all lower case, so the
    // query "ban" matches both "BANK" and "banana"; a null item never matches.
    protected open fun onFilter(o: Any?, s: String): Boolean {
        if (o != null) {
            val sStr =
                o.toString()
            if (sStr.contains(s.toUpperCase()) || sStr.contains(s.toLowerCase())) {
                return true
            }
        }
        return false
    }
    protected open fun searchAble(): Boolean {
        return false
    }

    // An empty or null query clears the filter state and returns the full list with the original
    // highlight restored.
    protected fun filter(s: String?): List<*> {
        if (s == null || s.isEmpty()) {
            filtedList = null
            listAdapter?.setSelectedPosition(pos)
            return list!!
        }
        filtedList = list!!.filter { onFilter(it, s) }
        // Moves the highlight into the filtered list. indexOf gives -1 when the selected item is
        // filtered out, so no row is highlighted. A pos outside list also highlights no row.
        listAdapter?.setSelectedPosition(if (pos in list!!.indices) filtedList?.indexOf(list!![pos]) ?: -1 else -1)
        return filtedList!!
    }

    override fun initViewAndEvents(view: View) {
        listAdapter = getAdapter()
        mListView.adapter = listAdapter
        listAdapter?.setItems(list)
        listAdapter?.setSelectedPosition(pos)
        mListView.onItemClickListener = this
        if (searchAble()) {
            view_search.visibility = View.VISIBLE
            et_search.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    listAdapter?.setItems(filter(et_search.text.toString().trim()))
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        } else {
            view_search.visibility = View.GONE
        }
        // Keep the touch in the list while it can still scroll up, instead of dragging the sheet
        mListView.setOnTouchListener { _, _ ->
            if (mListView.canScrollVertically(-1)) {
                mListView.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // While filtering, report the clicked item's index in the full list
        val position = if (filtedList != null) {
            // indexOf returns the first equal item, so with duplicate items the first one's index
            // is reported.
            list?.indexOf(filtedList?.get(position)) ?: position
        } else {
            position
        }
        itemClickListener?.onItemClick(parent, view, position, id)
        dismiss()
    }

    fun setData(list: List<T>) {
        this.list = list
        listAdapter?.setItems(list)
    }

    fun setSelect(pos: Int) {
        this.pos = pos
        listAdapter?.setSelectedPosition(pos)
    }
}
