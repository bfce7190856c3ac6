/*
 * Lets the user reorder, select and delete saved market symbols, then writes the edited list back.
 * The symbols are loaded from MarketCollectStore into items, and that same list is handed to the
 * adapter as its data, so drags, go-to-top moves, swipes and batch deletes all edit one list. Row
 * checkbox changes reach the fragment through the adapter's checkChange callback, which restyles
 * the delete button and syncs the select-all box. Delete and complete both save items to the
 * store, send it through the view model when a user is logged in, and post a CollectChangeEvent.
 */
package io.lorravan.contract.ui.fragment.home.like

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.event.CollectChangeEvent
import io.lorravan.contract.manager.MarketCollectStore
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.widget.SimpleItemTouchCallBack
import io.lorravan.contract.widget.TouchCallBack
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class BatchEditCollectFragment : BaseFragment(), TouchCallBack {

    private var selfSelectionAdapter: BatchEditCollectionAdapter? = null

    /**
     * Mirrors the select-all box: flipped by onSelectAllClick and re-read from the box after every
     * row change.
     */
    private var isChecked: Boolean = false

    /**
     * After setNewData this is the adapter's data, so edits here are what the rows show and what
     * gets saved.
     */
    private val items = ArrayList<String>()

    private var mViewModel: CollectViewModel? = null

    override fun getContentViewId(): Int = R.layout.activity_edit_collect

    /**
     * The delete button is enabled only when something is selected and the list is not empty. For
     * example, select-all on an empty list passes true but still gets the disabled style.
     */
    private fun changeColor(isChecked: Boolean) {
        if (isChecked) {
            if (selfSelectionAdapter?.data != null && selfSelectionAdapter!!.data.size == 0) {
                val tvDelete = view?.findViewById<TextView>(R.id.tvDelete)
                tvDelete?.isEnabled = false
                tvDelete?.isSelected = false
                tvDelete?.setTextColor(ContextCompat.getColor(requireContext(), R.color.FF878999))
                return
            }

            val tvDelete = view?.findViewById<TextView>(R.id.tvDelete)
            tvDelete?.isEnabled = true
            tvDelete?.isSelected = true
            tvDelete?.setTextColor(ContextCompat.getColor(requireContext(), R.color.EE3E57))
        } else {
            val tvDelete = view?.findViewById<TextView>(R.id.tvDelete)
            tvDelete?.isEnabled = false
            tvDelete?.isSelected = false
            tvDelete?.setTextColor(ContextCompat.getColor(requireContext(), R.color.FF878999))
        }
    }

    fun initData() {
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(CollectViewModel::class.java)
        items.clear()
        items.addAll(MarketCollectStore.instance.loadCollectList())
        // Runs after the adapter is built in initViewsAndEvents, because the null-safe call would
        // skip the list if the adapter did not exist yet.
        selfSelectionAdapter?.setNewData(items)
        // Clears selections, so a reload starts with no rows checked.
        selfSelectionAdapter?.initBooleanList()
    }

    fun initListener() {
        val scb = SimpleItemTouchCallBack(this)
        ItemTouchHelper(scb).attachToRecyclerView(view?.findViewById<RecyclerView>(R.id.rvList))
        view?.findViewById<TextView>(R.id.tvBack)?.setOnClickListener{onBackClick(it)}
        view?.findViewById<AppCompatCheckBox>(R.id.cbAll)?.setOnClickListener{onSelectAllClick(it)}
        view?.findViewById<TextView>(R.id.tvDelete)?.setOnClickListener{   onDeleteClick(it)}
        view?.findViewById<TextView>(R.id.tvComplete)?.setOnClickListener{onCompleteClick(it)}
    }

    override fun initViewsAndEvents(view: View?) {
        this.view?.findViewById<RecyclerView>(R.id.rvList)?.layoutManager = LinearLayoutManager(requireActivity())
        // Each row toggle restyles the delete button and re-derives the select-all box from the
        // adapter. isAllBatch is true for an empty list, so the box shows checked once no rows
        // remain.
        selfSelectionAdapter = BatchEditCollectionAdapter(checkChange = { checked ->
            changeColor(checked)
            this.view?.findViewById<AppCompatCheckBox>(R.id.cbAll)?.isChecked = selfSelectionAdapter?.isAllBatch() ?: false
            isChecked = this.view?.findViewById<AppCompatCheckBox>(R.id.cbAll)?.isChecked == true
        })
        selfSelectionAdapter?.goTopListener = object : BatchEditCollectionAdapter.GoTopListener {
            override fun onGoTop(position: Int) {
                // Example: items A, B, C with position 2 becomes C, A, B. Selection is keyed by
                // name, so the checked state moves with the row.
                val symbol = items[position]
                items.removeAt(position)
                items.add(0, symbol)
                // The same list is passed again to redraw every row in the new order.
                selfSelectionAdapter?.setNewData(items)
            }
        }
        this.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter = selfSelectionAdapter
        changeColor(false)
        initListener()
        initData()
    }

    private fun onBackClick(view: View) {
        hostActivity()?.finish()
    }

    private fun onSelectAllClick(view: View) {
        // The field is flipped rather than the box being read, so this relies on the row callback
        // keeping isChecked in step with the box.
        isChecked = !isChecked
        selfSelectionAdapter?.selectAll(isChecked)
        changeColor(isChecked)
    }

    private fun onDeleteClick(view: View) {
        // Removes every checked name from items through the adapter and clears selections, which
        // is why the delete button is reset to disabled next.
        selfSelectionAdapter?.removeSelectedPosition()
        changeColor(false)
        MarketCollectStore.instance.replaceCollectList(items)
        if (UserSession.isLoggedIn()) {
            mViewModel?.batchSymbols(items)
        }
        EventBus.getDefault().post(CollectChangeEvent())
        // Rows rebind after notifyDataSetChanged on a later layout pass, so this still reads the
        // box as it was before removal. If every row was selected, the list is now empty and the
        // screen closes.
        if (this.view?.findViewById<AppCompatCheckBox>(R.id.cbAll)?.isChecked == true) {
            hostActivity()?.finish()
        }
    }

    private fun onCompleteClick(view: View) {
        // Saves the current order, including drags, go-to-top moves and swipes, without removing
        // checked rows.
        MarketCollectStore.instance.replaceCollectList(items)
        if (UserSession.isLoggedIn()) {
            mViewModel?.batchSymbols(items)
        }
        EventBus.getDefault().post(CollectChangeEvent())
        hostActivity()?.finish()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The swap is applied to items directly because it is the adapter's data, and then the
        // rows are told about the move.
        Collections.swap(items, fromPosition, toPosition)
        selfSelectionAdapter?.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDelete(position: Int) {
        // The selection entry is dropped before items shrinks, as the adapter looks up the name at
        // this index in its own data, which is items.
        selfSelectionAdapter?.removeBooleanPosition(position)
        items.removeAt(position)
        selfSelectionAdapter?.notifyItemRemoved(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): BatchEditCollectFragment {
            val args = Bundle()
            val fragment = BatchEditCollectFragment()

            fragment.arguments = args
            return fragment
        }
    }
}
