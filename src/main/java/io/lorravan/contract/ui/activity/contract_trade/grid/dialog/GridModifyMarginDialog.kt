/*
 * Bottom-sheet dialog for adding margin to, or removing margin from, the grid strategy in the
 * inherited bean. The switch flips direction, clears the input and refreshes the shown limit: the
 * account's free margin when adding, or the strategy's risk buffer when removing. Confirm works
 * out the same limit again, checks the typed amount against it and passes direction and amount to
 * the callback. Tapping the max label copies its number into the input. bindingBean must run
 * before the views are set up, because data binding and both limits read the bean.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBottomDialog
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.databinding.DialogGridModifyMarginBinding
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.util.calc.GridCalculator
import kotlinx.android.synthetic.main.dialog_grid_modify_margin.*
import java.math.BigDecimal
import java.math.RoundingMode

class GridModifyMarginDialog : MvvmBottomDialog<GridDetailsBean, DialogGridModifyMarginBinding>() {

    override fun getContentViewLayoutId(): Int = R.layout.dialog_grid_modify_margin

    override fun initViewAndEvents(view: View) {

        setTitle(R.string.adjust_margin_title)

        btn_close.setOnClickListener(::onCloseClick)
        switchMarginView.setOnClickListener(::onSwitchMarginClick)
        btn_confirm.setOnClickListener(::onConfirmClick)
        maxValueView.setOnClickListener(::onMaxValueClick)

        // Gives the layout's binding expressions the strategy set by bindingBean, which may be
        // null.
        binding.grid = bean

        updateMaxOrMinMargin()

    }

    /**
     * Shows the limit for the current direction: the account's free margin when adding, risk
     * buffer when removing.
     */
    private fun updateMaxOrMinMargin() {
        if (direction) {
            val accountInfo = PermanentHelper.getAccountInfo()
            // A negative free margin shows as 0, and so does a missing account.
            val maxVal = accountInfo?.let { maxOf(0.0, PermanentHelper.freeMargin(it)) } ?: 0.0
            maxCanAddValueView.text = getString(
                R.string.usdt_value,
                NumberUtils.format(maxVal, 2)
            )
        } else {
            val t = bean
            val riskBuffer = if (t == null) null else GridCalculator.calcRiskBuffer(t)
            val maxVal = if (riskBuffer == null) {
                null
            } else {
                // Clamps a negative buffer to zero and rounds half-up to two places, so -3.2 shows
                // as 0.00 and 7.5 as 7.50.
                BigDecimal(0.0.coerceAtLeast(riskBuffer.toDouble()))
                    .setScale(2, RoundingMode.HALF_UP)
                    .toPlainString()
            }
            maxCanAddValueView.text = getString(
                R.string.usdt_value,
                maxVal
            )
        }
    }

    /**
     * Called with true and the amount when adding, or false when removing. Only onConfirmClick
     * calls it, after the amount has passed the limit check.
     */
    var callback: ((type: Boolean, value: Double) -> Unit)? = null

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * true 增加保证金
     * false 减少保证金
     */
    private var direction: Boolean = true
    private fun onSwitchMarginClick(view: View) {
        direction = !direction

        switchMarginView.text = if (direction) {
            requireContext().resources.getString(R.string.add_margin)
        } else {
            requireContext().resources.getString(R.string.sub_margin)
        }
        maxCanAddTipsView.text = if (direction) {
            requireContext().resources.getString(R.string.max_value_can_add)
        } else {
            requireContext().resources.getString(R.string.max_value_can_sub)
        }

        //清除输入框数据
        marginValueView.setText("")

        //对应更新最大可调用数量
        updateMaxOrMinMargin()
    }

    private fun onConfirmClick(view: View) {
        var confirmed = false
        val valueStr = marginValueView.text.toString()
        // Each click ends with one result: the callback, a not-enough toast or a please-enter
        // toast. confirmed is set after each branch so the outer checks do not show a second
        // toast.
        if (!TextUtils.isEmpty(valueStr) && cn.hutool.core.util.NumberUtil.isNumber(valueStr)) {
            val volume = valueStr.toDouble()
            if (volume > 0) {

                // The limit is read fresh, not parsed from the label, so it is neither rounded nor
                // clamped. Without account info or a risk buffer it is null, and the amount is
                // rejected.
                val max: Number? = if (direction) {
                    PermanentHelper.getAccountInfo()?.let { PermanentHelper.freeMargin(it) }
                } else {
                    // Removing margin without a bean ends the click with no toast.
                    val t = bean ?: return
                    GridCalculator.calcRiskBuffer(t)
                }
                if (max != null && volume <= max.toDouble()) {
                    callback?.let {
                        confirmed = true
                        it.invoke(
                            direction,
                            valueStr.toDouble()
                        )
                    }
                }
                // Also reached when the amount is within the limit but no callback has been set.
                if (!confirmed) {
                    ToastUtils.show(requireContext(), R.string.margin_not_enough)
                }
                confirmed = true
            }
            // Only reached for zero or negative amounts.
            if (!confirmed) {
                ToastUtils.show(requireContext(), R.string.please_price)
            }
            confirmed = true
        }
        if (!confirmed) {
            ToastUtils.show(requireContext(), R.string.please_price)
        }
    }

    private fun onMaxValueClick(view: View) {
        val value = maxCanAddValueView.text.toString()
        if (!TextUtils.isEmpty(value)) {
            // Drops the last five characters of the label, so the usdt_value format must end in
            // exactly five characters after the number, or a wrong value is copied.
            val v =
                maxCanAddValueView.text.toString().substring(
                    0,
                    (maxCanAddValueView.text.toString().length - 5)
                )
            marginValueView.setText(v)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取Dialog实例
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            // A transparent window background leaves only the layout's own drawing visible; the
            // window is asserted to be non-null.
            window!!.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    /**
     * Call before the dialog's views are created, because binding and both limit calculations read
     * this bean.
     */
    fun bindingBean(bean: GridDetailsBean) {
        this.bean = bean
    }
}
