/*
 * Shows a bottom sheet where the user picks an integer grid level by typing it, by stepping with
 * the reduce and add buttons, or by tapping one of a row of preset values. onCreate takes the
 * preset list from the activity-scoped GridTradeViewModel and uses its last element as the upper
 * bound, dismissing when no list value is present. initViews fills the field, builds the preset
 * row and wires the clicks. LeverTextWatcher then keeps the button colours, the "X" label and the
 * preset highlight in step with the field. Confirm hands the parsed number to the callback passed
 * to newInstance.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.dialog

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel
import io.lorravan.contract.ui.fragment.lever.OnLeverChange
import io.lorravan.contract.widget.DecimalInputWatcher

//调整网格数的底部弹窗
class AdjustGridLevelDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Scoped to the host activity, so this dialog reads the same GridTradeViewModel instance the
     * activity uses; it is created on first access of mViewModel in onCreate.
     */
    private val viewModelDelegate = lazy { ViewModelProvider(requireActivity()).get(GridTradeViewModel::class.java) }

    private var root: View? = null
    /**
     * Set in onCreate to the last preset; the add button and the watcher fall back to 50 when it
     * is null.
     */
    private var maxLevel: Int? = null
    private var onLeverChange: OnLeverChange? = null
    /**
     * Lower bound for the reduce button; the watcher greys reduce when the text is exactly "1".
     */
    private val minLevel: Int = 1
    /**
     * Order matters: position i in this list is child i of llLever, and checkLever maps a value
     * back to a child through indexOf, so a duplicate value highlights only its first occurrence.
     */
    private var levelList: List<Int>? = null
    private var levelChange:((Int)->Unit)? = null
    private var currentGridLevel = 0
    companion object {
        /**
         * Callback and starting level are stored straight into fields rather than into fragment
         * arguments.
         */
        fun newInstance(currentGridLevel: Int, levelChange: ((Int) -> Unit)): AdjustGridLevelDialogFragment {
            val dialogFragment = AdjustGridLevelDialogFragment()
            dialogFragment.levelChange = levelChange
            dialogFragment.currentGridLevel = currentGridLevel
            return dialogFragment
        }

    }
    private val mViewModel: GridTradeViewModel
        get() = viewModelDelegate.value
    private fun initViews() {
        // The watcher is attached before the initial setText below, so that first text already
        // runs it and colours the buttons and sets the label.
        with(requireView().findViewById<EditText>(R.id.etLever)) {
            addTextChangedListener(LeverTextWatcher(requireView().findViewById<EditText>(R.id.etLever)))
        }
        requireView().findViewById<EditText>(R.id.etLever).setText(currentGridLevel.toString())
        // Each inflate with attachToRoot true appends one item to llLever, so getChildAt(index) is
        // the item just added when llLever starts with no children.
        levelList?.let { list ->
            list.forEachIndexed { index, item ->

                layoutInflater.inflate(
                    R.layout.fragment_adjust_lever_item,
                    requireView().findViewById<LinearLayout>(R.id.llLever),
                    true
                )
                (requireView().findViewById<LinearLayout>(R.id.llLever).getChildAt(index) as TextView)
                    .apply {
                        text = item.toString()
                        (layoutParams as? LinearLayout.LayoutParams)?.also {
                            // Only the items after the first get a 6dp left gap, so the row starts
                            // flush.
                            if (index > 0) {
                                it.leftMargin = DensityUtils.dp2px(requireContext(), 6f)
                            }
                        }
                        // Highlights the preset matching the starting level here because the
                        // watcher's checkLever ran before any items existed and found no child to
                        // select.
                        if (requireView().findViewById<EditText>(R.id.etLever).text?.toString() == item.toString()) {
                            this.isSelected = true
                        }
                        this.setOnClickListener {
                            onLevelItemClick(list, index, it)
                        }
                    }
            }
        }
        requireView().findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            onCloseClick(it)
        }
        with(requireView().findViewById<TextView>(R.id.tv_reduce)) {
            setOnClickListener {
                onReduceClick(it)
            }
        }
        with(requireView().findViewById<TextView>(R.id.tv_add)) {
            setOnClickListener {
                onAddClick(it)
            }
        }
        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            onCancelClick(it)
        }
        requireView().findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * 取消点击
     * @param clickView View
     */
    private fun onCancelClick(clickView: View) {
        dismiss()
    }

    /**
     * 确认点击
     * @param clickView View
     */
    private fun onConfirmClick(clickView: View) {
        // Empty or non-integer text makes confirm do nothing and keeps the dialog open; no range
        // check is done here, so limits come only from the buttons and the watcher.
        val level = requireView().findViewById<EditText>(R.id.etLever).text.toString().toIntOrNull()
            ?: return
        levelChange?.invoke(level)
        dismiss()
    }


    private fun onCloseClick(clickView: View) {
        dismiss()
    }


    @SuppressLint("SetTextI18n")
    private fun onReduceClick(clickView: View) {
        val lever = requireView().findViewById<EditText>(R.id.etLever).text.toString().toIntOrNull()
            ?: return

        // Example: 2 becomes 1; at 1 the click changes nothing. Empty text returns early.
        if (lever - 1 >= minLevel) {
            requireView().findViewById<EditText>(R.id.etLever).setText((lever - 1).toString())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun onAddClick(clickView: View) {
        val lever = NumberUtils.parseInt(requireView().findViewById<EditText>(R.id.etLever).text.toString())
        // Example with maxLevel 50: 49 becomes 50; at 50 the click changes nothing.
        if (lever + 1 <= (maxLevel ?: 50)){
            requireView().findViewById<EditText>(R.id.etLever).setText((lever + 1).toString())
        }
    }

    /**
     * 网格数选项的点击事件
     * levelList 网格数集合
     * levelIndex 当前的index
     * currentLevelView 当前的view
     */
    private fun onLevelItemClick(
        levelList: List<Int>, levelIndex: Int, currentLevelView: View
    ) {
        // Clearing first keeps a single item highlighted; the setText below also re-runs
        // checkLever through the watcher, which selects by value.
        clearLever()
        currentLevelView.isSelected = true //选中当前项
        requireView().findViewById<EditText>(R.id.etLever).setText(levelList[levelIndex].toString())
    }

    inner class LeverTextWatcher(tv: View) : DecimalInputWatcher(tv as EditText) {

        override fun afterTextChanged(s: Editable?) {
            // The DecimalInputWatcher base handling runs before the checks below.
            super.afterTextChanged(s)
            onLeverChange?.onLeverSelected(s.toString())
            if (requireView().findViewById<EditText>(R.id.etLever).text.toString() == minLevel.toString())
                requireView().findViewById<TextView>(R.id.tv_reduce).setTextColor(resources.getColor(R.color.FF878999))
            else requireView().findViewById<TextView>(R.id.tv_reduce).setTextColor(resources.getColor(R.color.D0A858))
            if (requireView().findViewById<EditText>(R.id.etLever).text.toString() == maxLevel.toString())
                requireView().findViewById<TextView>(R.id.tv_add).setTextColor(resources.getColor(R.color.FF878999))
            else requireView().findViewById<TextView>(R.id.tv_add).setTextColor(resources.getColor(R.color.D0A858))
            // Over the bound, the last typed character is dropped and written back, which
            // re-enters this watcher for the shortened text. Example with max 50: "500" becomes
            // "50", and the nested pass handles "50" as a normal value. The early return skips the
            // label and highlight steps for the over-limit text.
            if ((s.toString().toDoubleOrNull() ?: 0.0) > (maxLevel ?: 50)) {
                val result = s?.subSequence(0, s.length - 1)?.toString()
                requireView().findViewById<EditText>(R.id.etLever).setText(result)
                requireView().findViewById<TextView>(R.id.tv_lever).text =
                    "${result}X"
                if (result != null) {
                    // The cursor goes to result.length - 1, one before the end, capped at the
                    // current text length, which nested passes may have shortened. An empty result
                    // would give -1 here.
                    requireView().findViewById<EditText>(R.id.etLever).let {
                        it.setSelection(minOf(result.length - 1, it.text.length))
                    }
                }
                return
            }
            // Label shows the value with an "X" suffix, or nothing when the field is empty.
            if (TextUtils.isEmpty(s.toString())) {
                requireView().findViewById<TextView>(R.id.tv_lever).text = ""
            } else
                requireView().findViewById<TextView>(R.id.tv_lever).text = "${s}X"
            s?.also {
                checkLever(it.toString())
            }

        }
    }

    /**
     * Re-highlights the preset equal to the typed value after clearing all of them. No list
     * returns early, and a value not in the list leaves nothing selected.
     */
    private fun checkLever(leverValue: String) {
        clearLever()
        val levelIndex = NumberUtils.parseInt(leverValue).let {
            levelList?.indexOf(it) ?: return
        }
        if (levelIndex != -1) {
            requireView().findViewById<LinearLayout>(R.id.llLever)?.getChildAt(levelIndex)?.isSelected =
                true
        }
    }

    /**
     * 清除所有选项的选中状态
     */
    private fun clearLever() {
        // Walks by index over levelList, so only the first levelList.size children of llLever are
        // reset.
        levelList?.forEachIndexed { index, item ->
            requireView().findViewById<LinearLayout>(R.id.llLever)?.getChildAt(index)?.isSelected = false
        }
    }

    /**
     * 弹窗高度：屏幕高度的90%
     * @return Int
     */
    private fun getPeekHeight() = (Resources.getSystem().displayMetrics.heightPixels * 0.9).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Reads the LiveData value once; later changes to the list are not observed by this
        // dialog.
        levelList = mViewModel.gridLevelLiveData.value
        // A null or empty list gives no bound, so the dialog dismisses itself and onCreate stops
        // here.
        maxLevel = levelList?.lastOrNull()
            ?: run {
                dismiss()
                return
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in root and returned again on later onCreateView calls instead
        // of inflating anew.
        if (root == null) {
            root = inflater.inflate(R.layout.dialog_fragment_adjust_grid_level, container,false)
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The material bottom sheet container is sized to 90% of the screen height, and the peek
        // height is set to the same value, so the sheet shows at that full height when it opens;
        // the !! throws if the container is not found.
        val bottomSheet =
            dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet?.layoutParams
        layoutParams?.height = getPeekHeight()
        bottomSheet?.layoutParams = layoutParams

        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.peekHeight = getPeekHeight()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs here because it calls requireView, which needs the view from
        // onCreateView.
        initViews()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
