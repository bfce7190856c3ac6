/*
 * Shows a bottom-sheet dialog where the user enters a trigger price, a take-profit price and a
 * stop-loss price for a grid order. The take-profit and stop-loss prices are checked against the
 * grid's lowest and highest prices. newInstance puts the direction, precision, range and any
 * current take-profit or stop-loss into the arguments Bundle, and keeps the result callback in a
 * field. onViewCreated fills the inputs and checks each price when its field loses focus. It also
 * checks all of them on confirm. The visibility of the two tip TextViews holds the result of the
 * checks, and the confirm handler reads it before it calls the callback and dismisses.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.dialog

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.widget.DecimalInputWatcher

class GridTPSLDialogFragment2 : BaseBottomSheetDialogFragment() {

    /**
     * Bundle.getInt and getDouble return 0 for a missing key, so these values are null only when
     * arguments itself is null.
     */
    private val gridDirectionId: Int?  by lazy { arguments?.getInt("gridDirectionId") }
    private val lowest: Double?  by lazy { arguments?.getDouble("lowest") }
    private val highest: Double?  by lazy { arguments?.getDouble("highest") }
    /**
     * Falls back to 2 only when there are no arguments; a Bundle without the key gives 0.
     */
    private val pricePrecision: Int by lazy { arguments?.getInt("pricePrecision") ?: 2 }

    private var root: View? = null
    private var callback: ((Double?, Double?, Double?) -> Unit)? = null

    companion object {

        const val TYPE_ALL        = 0
        const val TYPE_ONLY_ST_TP = 1

        @IntDef(TYPE_ALL, TYPE_ONLY_ST_TP)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class GridTPSLDialogType

        /**
         * stopLoss and stopProfit are stored only when they are non-null, so a missing key means
         * there is no current value.
         */
        fun newInstance(
            pricePrecision: Int,
            gridDirectionId: Int,
            lowest: Double,
            highest: Double,
            stopLoss: Double?,
            stopProfit: Double?,
            @GridTPSLDialogType type: Int = TYPE_ALL,
            callback: (trigger: Double?, tp: Double?, sl: Double?) -> Unit
        ): GridTPSLDialogFragment2 {
            return GridTPSLDialogFragment2().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("gridDirectionId", gridDirectionId)
                    putInt("pricePrecision", pricePrecision)
                    putDouble("lowest", lowest)
                    putDouble("highest", highest)
                    stopLoss?.let { putDouble("stopLoss", it) }
                    stopProfit?.let { putDouble("stopProfit", it) }
                }
                this.callback = callback
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before the dialog is built, so the theme set here applies to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // The callback is held only in a field, so a fragment recreated by the system closes.
        if (callback == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached in root, so a later onCreateView call returns the same view
        // instead of inflating a new one.
        if (root == null) {
            root = inflater.inflate(R.layout.dialog_fragment_grid_tpsl_set2, container, false)
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        // The sheet height and the peekHeight are both set to the same value, so the sheet opens
        // showing its full 90%-of-screen height.
        val bottomSheet = dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet?.layoutParams

        // 设置高度
        layoutParams?.height = getPeekHeight()

        bottomSheet?.layoutParams = layoutParams

        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        // 同步设置 peekHeight
        behavior.peekHeight = getPeekHeight()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { dismiss() }

        // containsKey is checked first because getDouble would return 0.0 for a missing key, and
        // the field would then show a zero price instead of staying empty.
        val currTp = if (arguments?.containsKey("stopProfit") == true) arguments?.getDouble("stopProfit") else null
        requireView().findViewById<EditText>(R.id.etTpPrice)?.setText(currTp?.let { NumberUtils.format(it, pricePrecision) })

        val currSl = if (arguments?.containsKey("stopLoss") == true) arguments?.getDouble("stopLoss") else null
        requireView().findViewById<EditText>(R.id.etSlPrice)?.setText(currSl?.let { NumberUtils.format(it, pricePrecision) })
        
        // 获取止盈价输入框
        requireView().findViewById<EditText>(R.id.etTpPrice)?.let { tpPriceInput ->
            tpPriceInput.addTextChangedListener(object : DecimalInputWatcher(tpPriceInput) {
                // The base DecimalInputWatcher handling runs first, and then ensureBehind is
                // applied with the price precision after each edit.
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    ensureBehind(s, pricePrecision)
                }
            })
        }

        // 获取止损价输入框
        requireView().findViewById<EditText>(R.id.etSlPrice)?.let { slPriceInput ->
            slPriceInput.addTextChangedListener(object : DecimalInputWatcher(slPriceInput) {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    ensureBehind(s, pricePrecision)
                }
            })
        }

        // Take-profit and stop-loss are checked when their field loses focus, not on every
        // keystroke.
        requireView().findViewById<EditText>(R.id.etTpPrice)?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) checkTPPrice()
        }
        requireView().findViewById<EditText>(R.id.etSlPrice)?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) checkSLPrice()
        }

        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSure)?.setOnClickListener {
            // The checks run again here because the user can tap confirm while still typing in a
            // field, before it loses focus.
            checkTPPrice()
            checkSLPrice()
            if (!checkTriggerPrice()) return@setOnClickListener

            val tpPriceTip = requireView().findViewById<TextView>(R.id.tvTpPriceTip)
            val slPriceTip = requireView().findViewById<TextView>(R.id.tvSlPriceTip)
            // The tip visibility is the only record of a failed take-profit or stop-loss check.
            val hasTip = (tpPriceTip?.visibility == View.VISIBLE) || (slPriceTip?.visibility == View.VISIBLE)
            if (!hasTip) {
                callback?.invoke(
                    requireView().findViewById<EditText>(R.id.etTriggerPrice)?.text?.toString()?.toDoubleOrNull(),
                    requireView().findViewById<EditText>(R.id.etTpPrice)?.text?.toString()?.toDoubleOrNull(),
                    requireView().findViewById<EditText>(R.id.etSlPrice)?.text?.toString()?.toDoubleOrNull()
                )
                dismiss()
            }
        }

        // Runs the checks once at start, so any preset value outside the range shows its tip at
        // once.
        checkTPPrice()
        checkSLPrice()
    }

    private fun checkSLPrice() {
        val slPrice = view?.findViewById<EditText>(R.id.etSlPrice)?.text?.toString()
        val slPriceTip = view?.findViewById<TextView>(R.id.tvSlPriceTip)
        // An empty stop-loss means none is set, so the tip is hidden. INVISIBLE keeps the tip's
        // space in the layout.
        if (slPrice.isNullOrEmpty()) {
            slPriceTip?.visibility = View.INVISIBLE
            return
        }

        // Unparsable text is checked as 0.0.
        val value = slPrice.toDoubleOrNull() ?: 0.0

        // For direction 1 or 2, a stop-loss above lowest is flagged. For example, with lowest 100
        // and a stop-loss of 105, the set6 tip shows for direction 1. For other directions, a
        // stop-loss below highest is flagged. A null bound is compared as 0.0.
        val (show, message) = when (gridDirectionId) {
            1 -> (value > (lowest ?: 0.0)) to R.string.grid_tip_tpsl_set6
            2 -> (value > (lowest ?: 0.0)) to R.string.grid_tip_tpsl_set4
            else -> (value < (highest ?: 0.0)) to R.string.grid_tip_tpsl_set5
        }

        if (show) {
            slPriceTip?.visibility = View.VISIBLE
            slPriceTip?.text = getString(message)
        } else {
            slPriceTip?.visibility = View.INVISIBLE
        }
    }

    private fun checkTPPrice() {
        val tpPrice = view?.findViewById<EditText>(R.id.etTpPrice)?.text?.toString()
        val tpPriceTip = view?.findViewById<TextView>(R.id.tvTpPriceTip)
        if (tpPrice.isNullOrEmpty()) {
            tpPriceTip?.visibility = View.INVISIBLE
            return
        }
        val value = tpPrice.toDoubleOrNull() ?: 0.0

        // For direction 1 or 2, a take-profit below highest is flagged. For example, with highest
        // 200 and a take-profit of 190 in direction 2, the set1 tip shows. For other directions, a
        // take-profit above lowest is flagged.
        val (show, message) = when (gridDirectionId) {
            1 -> (value < (highest ?: 0.0)) to R.string.grid_tip_tpsl_set3
            2 -> (value < (highest ?: 0.0)) to R.string.grid_tip_tpsl_set1
            else -> (value > (lowest ?: 0.0)) to R.string.grid_tip_tpsl_set2
        }

        if (show) {
            tpPriceTip?.visibility = View.VISIBLE
            tpPriceTip?.text = getString(message)
        } else {
            tpPriceTip?.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns true when the trigger field is empty or holds a positive number. Zero, negative or
     * unparsable text such as "abc" becomes 0.0 or less, which shows a toast and returns false.
     */
    private fun checkTriggerPrice(): Boolean {
        val triggerPrice = view?.findViewById<EditText>(R.id.etTriggerPrice)?.text?.toString()
        if (triggerPrice.isNullOrEmpty()) {
            return true
        }

        val value = triggerPrice.toDoubleOrNull() ?: 0.0

        val (show, message) = when {
            value > 0 -> false to R.string.grid_trigger_error
            else -> true to R.string.grid_trigger_error
        }

        if (show) {
            ToastUtils.show(getString(message))
        }
        return !show
    }

    private fun getPeekHeight(): Int {
        // Uses the system display height. For example, a 2400 px screen gives 2160.
        return (Resources.getSystem().displayMetrics.heightPixels * 0.9).toInt()
    }
}
