/*
 * Shows a bottom sheet where the trigger, take-profit and stop-loss prices of a grid policy are
 * edited and then passed back through a callback. create() puts the policy bean in the arguments
 * and keeps the callback in a field. onCreateView reads the bean and the price precision, and
 * onViewCreated fills the three inputs from the bean and attaches watchers and listeners.
 * checkTPPrice and checkSLPrice compare the entered prices with the bean's lowestPrice and
 * highestPrice, chosen by directionId, and show or hide a tip. onSureClick reruns those checks and
 * treats any visible tip as a block, so the callback fires only when no tip shows and the trigger
 * price passes.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment
import io.lorravan.contract.common.bean.GridCreatePolicyBean
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.widget.DecimalInputWatcher

class GridTPSLDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Cached after the first inflate, so later onCreateView calls return the same view and do not
     * read the bean again.
     */
    private var root: View? = null

    /**
     * Each argument is null when its field is empty or its text does not parse as a number.
     */
    private var callback: ((triggerPrice: Double?, tp: Double?, sl: Double?) -> Unit)? = null
    private var policyBean: GridCreatePolicyBean? = null
    /**
     * Number of decimal places used to format prefilled prices and passed to each watcher. It
     * stays 2 unless the coin config for the bean's instrument supplies a value.
     */
    private var pricePrecision: Int = 2

    companion object {
        fun create(
            createPolicyBean: GridCreatePolicyBean,
            callback: (triggerPrice: Double?, tp: Double?, sl: Double?) -> Unit
        ): GridTPSLDialogFragment {
            // Only the bean goes into the arguments; the callback is kept in a plain field, so a
            // fragment recreated by the system has a null callback and closes at once.
            val fragment = GridTPSLDialogFragment()
            Bundle().apply {
                putParcelable("bean", createPolicyBean)
                fragment.arguments = this
            }
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * An empty input hides the tip and counts as valid. For directionId 1 or 2, a stop loss above
     * lowestPrice shows a tip, with a different string for each. For any other id, including a
     * null bean, a stop loss below highestPrice shows one. Example: directionId 1 and lowestPrice
     * 100 give a tip for 101 and none for 100. Missing bounds fall back to 0.0.
     */
    private fun checkSLPrice() {
        val slPrice = view?.findViewById<EditText>(R.id.etSlPrice)?.text?.toString()
        val tvSlPriceTip = view?.findViewById<TextView>(R.id.tvSlPriceTip)
        if (slPrice.isNullOrEmpty()) {
            tvSlPriceTip?.visibility = View.INVISIBLE
            return
        }
        // Text that does not parse, such as ".", is treated as 0.0.
        val slPriceValue = slPrice.toDoubleOrNull() ?: 0.0
        when (policyBean?.directionId) {
            1 -> {
                val lowestPrice = policyBean?.lowestPrice ?: 0.0
                if (slPriceValue > lowestPrice) {
                    tvSlPriceTip?.visibility = View.VISIBLE
                    tvSlPriceTip?.text = getString(R.string.grid_tip_tpsl_set6)
                } else {
                    tvSlPriceTip?.visibility = View.INVISIBLE
                }
            }

            2 -> {
                val lowestPrice = policyBean?.lowestPrice ?: 0.0
                if (slPriceValue > lowestPrice) {
                    tvSlPriceTip?.visibility = View.VISIBLE
                    tvSlPriceTip?.text = getString(R.string.grid_tip_tpsl_set4)
                } else {
                    tvSlPriceTip?.visibility = View.INVISIBLE
                }
            }

            else -> {
                // In this branch the local named lowestPrice holds highestPrice.
                val lowestPrice = policyBean?.highestPrice ?: 0.0
                if (slPriceValue < lowestPrice) {
                    tvSlPriceTip?.visibility = View.VISIBLE
                    tvSlPriceTip?.text = getString(R.string.grid_tip_tpsl_set5)
                } else {
                    tvSlPriceTip?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * The take-profit check uses the opposite bounds. For directionId 1 or 2, a price below
     * highestPrice shows a tip; for any other id, a price above lowestPrice does. Example:
     * directionId 2 and highestPrice 200 give a tip for 199 and none for 200. An empty input hides
     * the tip.
     */
    private fun checkTPPrice() {
        val tpPrice = view?.findViewById<EditText>(R.id.etTpPrice)?.text?.toString()
        val tvTpPriceTip = view?.findViewById<TextView>(R.id.tvTpPriceTip)
        if (tpPrice.isNullOrEmpty()) {
            tvTpPriceTip?.visibility = View.INVISIBLE
            return
        }
        val tpPriceValue = tpPrice.toDoubleOrNull() ?: 0.0
        when (policyBean?.directionId) {
            1 -> {
                val highestPrice = policyBean?.highestPrice ?: 0.0
                if (tpPriceValue < highestPrice) {
                    tvTpPriceTip?.visibility = View.VISIBLE
                    tvTpPriceTip?.text = getString(R.string.grid_tip_tpsl_set3)
                } else {
                    tvTpPriceTip?.visibility = View.INVISIBLE
                }
            }

            2 -> {
                val highestPrice = policyBean?.highestPrice ?: 0.0
                if (tpPriceValue < highestPrice) {
                    tvTpPriceTip?.visibility = View.VISIBLE
                    tvTpPriceTip?.text = getString(R.string.grid_tip_tpsl_set1)
                } else {
                    tvTpPriceTip?.visibility = View.INVISIBLE
                }
            }

            else -> {
                val lowestPrice = policyBean?.lowestPrice ?: 0.0
                if (tpPriceValue > lowestPrice) {
                    tvTpPriceTip?.visibility = View.VISIBLE
                    tvTpPriceTip?.text = getString(R.string.grid_tip_tpsl_set2)
                } else {
                    tvTpPriceTip?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Unlike the TP and SL checks, this one reports failure through a toast and a return value,
     * not a tip. An empty field passes. Text that does not parse counts as 0.0, so "abc" or "0"
     * fails.
     */
    private fun checkTriggerPrice(): Boolean {
        val triggerPrice = view?.findViewById<EditText>(R.id.etTriggerPrice)?.text?.toString()
        var result = true
        if (!triggerPrice.isNullOrEmpty()) {
            if ((triggerPrice.toDoubleOrNull() ?: 0.0) <= 0.0) {
                ToastUtils.show(getString(R.string.grid_trigger_error))
                result = false
            }
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // With no callback there is nowhere to deliver the values, so the dialog closes before it
        // is shown.
        if (callback == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (root == null) {
            root = inflater.inflate(R.layout.dialog_fragment_grid_tpsl_set, container, false)
            policyBean = arguments?.getParcelable<GridCreatePolicyBean>("bean")
            // Bean and precision are read here, before onViewCreated uses them to format the
            // prefilled text.
            pricePrecision =
                policyBean?.instrument?.let { CommonDataHelper.getCoinConfigByName(it) }?.pricePrecision ?: 2
        }
        return root
    }

    /**
     * Computed on each read as 90% of the full display height in pixels, for example 2000 px gives
     * 1800.
     */
    private val peekHeight: Int
        get() = (Resources.getSystem().displayMetrics.heightPixels * 0.9).toInt()

    override fun onStart() {
        super.onStart()
        // The Material container found here is stretched to peekHeight, and its behavior's
        // peekHeight gets the same value, so the sheet opens at 90% height. The !! throws if the
        // container is missing.
        val parent = dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        var params = parent?.layoutParams
        params?.height = (peekHeight)
        parent?.layoutParams = params
        BottomSheetBehavior.from(parent!!).peekHeight = peekHeight
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { onCloseClick(it) }
        // Only non-null bean values are written, each formatted to pricePrecision; the others stay
        // empty. This runs before the watchers are attached below, so the prefilled text does not
        // pass through them.
        policyBean?.triggerPrice?.toDouble()?.let {
            requireView().findViewById<EditText>(R.id.etTriggerPrice)?.setText(
                NumberUtils.format(it, pricePrecision)
            )
        }
        policyBean?.stopProfit?.toDouble()?.let {
            requireView().findViewById<EditText>(R.id.etTpPrice)?.setText(
                NumberUtils.format(
                    it,
                    pricePrecision
                )
            )
        }
        policyBean?.stopLoss?.toDouble()?.let {
            requireView().findViewById<EditText>(R.id.etSlPrice)?.setText(
                NumberUtils.format(
                    it,
                    pricePrecision
                )
            )
        }
        requireView().findViewById<EditText>(R.id.etTriggerPrice)
            ?.apply {
                addTextChangedListener(TriggerPriceWatcher(this))
            }
        requireView().findViewById<EditText>(R.id.etTpPrice)
            ?.apply {
                addTextChangedListener(TpPriceWatcher(this))
            }
        requireView().findViewById<EditText>(R.id.etSlPrice)
            ?.apply {
                addTextChangedListener(SlPriceWatcher(this))
            }
        // TP and SL are validated when their field loses focus, not on each keystroke, so a tip
        // can lag until focus moves or Sure is tapped.
        requireView().findViewById<EditText>(R.id.etTpPrice)
            ?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onTpPriceFocusLost(
                    v,
                    hasFocus
                )
            }
        requireView().findViewById<EditText>(R.id.etSlPrice)
            ?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onSlPriceFocusLost(
                    v,
                    hasFocus
                )
            }
        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { onCancelClick(it) }
        requireView().findViewById<TextView>(R.id.tvSure)?.setOnClickListener { onSureClick(it) }
        //初始化赋值后检查价格
        checkTPPrice()
        checkSLPrice()
    }

    /**
     * 止盈价格输入框失去焦点
     */
    private fun onTpPriceFocusLost(view: View?, hasFocus: Boolean) {
        // Gaining focus does nothing; only blur revalidates.
        if (!hasFocus) {
            checkTPPrice()
        }
    }
    /**
     * 止损价格输入框失去焦点
     */
    private fun onSlPriceFocusLost(view: View?, hasFocus: Boolean) {
        // Same blur-only rule as the take-profit field.
        if (!hasFocus) {
            checkSLPrice()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The TP and SL checks run first so their tips reflect the current text, not the state from
     * the last blur. The trigger check then runs and may toast and stop. Finally the tips act as
     * the gate.
     */
    private fun onSureClick(view: View) {
        checkTPPrice()
        checkSLPrice()
        if (!checkTriggerPrice()) {
            return
        }
        val tvTpPriceTip = this.view?.findViewById<TextView>(R.id.tvTpPriceTip)
        val tvSlPriceTip = this.view?.findViewById<TextView>(R.id.tvSlPriceTip)
        // Tip visibility is the only record of the TP and SL results, so showing or hiding a tip
        // anywhere else changes whether confirmation is allowed.
        if (tvTpPriceTip?.visibility == View.VISIBLE || tvSlPriceTip?.visibility == View.VISIBLE) {
            return
        }
        // With a null callback nothing is delivered, but the dialog still closes below.
        callback?.let { callback ->
            val triggerPrice =
                this.view?.findViewById<EditText>(R.id.etTriggerPrice)?.text?.toString()
                    ?.toDoubleOrNull()
            val tp = this.view?.findViewById<EditText>(R.id.etTpPrice)?.text?.toString()
                ?.toDoubleOrNull()
            val sl = this.view?.findViewById<EditText>(R.id.etSlPrice)?.text?.toString()
                ?.toDoubleOrNull()
            callback.invoke(triggerPrice, tp, sl)
        }
        // Runs only after validation passes; any failed check above returns first and keeps the
        // dialog open.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each of the three watchers calls the base DecimalInputWatcher rule, then ensureBehind with
     * pricePrecision. Because these are inner classes, the current field value is read on every
     * change.
     */
    inner class TriggerPriceWatcher(view: EditText) : DecimalInputWatcher(view) {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            ensureBehind(editable, pricePrecision)
        }
    }

    inner class TpPriceWatcher(view: EditText) : DecimalInputWatcher(view) {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable) //调用父类默认输入规则
            ensureBehind(editable, pricePrecision)
        }
    }

    inner class SlPriceWatcher(view: EditText) : DecimalInputWatcher(view) {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable) //调用父类默认输入规则
            ensureBehind(editable, pricePrecision)
        }
    }
}
