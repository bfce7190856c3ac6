/*
 * Binds TaskBean entries to task-list rows: a type label, a level badge, progress on the first
 * condition, a date range, the award, and an action button. The button's text, colours and enabled
 * state follow finishStatus. The action and detail views are registered as child click targets, so
 * the host handles taps through the adapter's child click listener. Type, level and status codes
 * outside the listed cases skip their when branch and leave those views unchanged.
 */
package io.lorravan.contract.ui.fragment.task

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.task.TaskBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.widget.TaskProgressView

class TaskAdapter(data: List<TaskBean>?) :
    BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.layout_item_task, data) {
    override fun convert(helper: BaseViewHolder, item: TaskBean) {
        // Type 1 gets the green new-member label, 2 the yellow grow-up label and 3 the red active
        // label.
        when (item.taskTypeId) {
            1 -> {
                helper.setBackgroundRes(R.id.viewLabel, R.drawable.bg_task_label_green)
                helper.setText(R.id.viewLabel, R.string.task_type_new_member)
            }
            2 -> {
                helper.setBackgroundRes(R.id.viewLabel, R.drawable.bg_task_label_yellow)
                helper.setText(R.id.viewLabel, R.string.task_type_grow_up)
            }
            3 -> {
                helper.setBackgroundRes(R.id.viewLabel, R.drawable.bg_task_label_red)
                helper.setText(R.id.viewLabel, R.string.task_type_active)
            }
        }
        helper.setText(R.id.viewTaskTitle, item.taskName)
        // Levels 1 to 4 map to the A, S, SS and SSS badges.
        when (item.level) {
            1 -> helper.setImageResource(R.id.viewTaskLevel, R.drawable.ic_task_level_a)
            2 -> helper.setImageResource(R.id.viewTaskLevel, R.drawable.ic_task_level_s)
            3 -> helper.setImageResource(R.id.viewTaskLevel, R.drawable.ic_task_level_ss)
            4 -> helper.setImageResource(R.id.viewTaskLevel, R.drawable.ic_task_level_sss)
        }
        // Only the first task item is displayed; when the list is empty, the progress views are
        // not touched.
        if (item.taskItems.isNotEmpty()) {
            helper.setText(R.id.viewTaskConditionTitle, item.taskItems[0].itemName)
            helper.getView<TaskProgressView>(R.id.viewTaskCondition)
                .setProgress(item.taskItems[0].finishValue, item.taskItems[0].itemValue)
            // The text reads "finish/target", with each value formatted to at most 4 decimals in
            // the NotFillZeroNoComma mode.
            helper.getView<TextView>(R.id.tv_progress)
                .text =
                AmountFormatter.formatAmount(item.taskItems[0].finishValue, 4,AmountFormatter.FormatMode.NotFillZeroNoComma) + "/" + AmountFormatter.formatAmount(item.taskItems[0].itemValue, 4,AmountFormatter.FormatMode.NotFillZeroNoComma)

        }
        // Both ends use the yyyy.MM.dd pattern and are joined by " - ".
        helper.setText(
            R.id.viewTaskTime, DateUtils.formatDate(item.startTime, "yyyy.MM.dd") + " - "
                    + DateUtils.formatDate(item.endTime, "yyyy.MM.dd")
        )
        helper.setText(R.id.viewTaskAmount, AmountFormatter.formatAmount(item.awardNum, 4,AmountFormatter.FormatMode.NotFillZeroNoComma))
        helper.setText(R.id.viewUnit, item.award)
        FontHelper.setMediumFont(mContext, helper.getView(R.id.viewTaskAmount))
        FontHelper.setMediumFont(mContext, helper.getView(R.id.viewUnit))
        // The button is disabled on every bind so that a recycled row cannot keep an enabled
        // state; only status 2 re-enables it.
        helper.getView<TextView>(R.id.viewTaskAction).isEnabled = false
        // Statuses 0 and 1 share the dim style, 2 gets the highlighted claim style, and 3 and 4
        // both use the grey backgrounds.
        when (item.finishStatus) {
            0 -> {
                helper.setText(R.id.viewTaskAction, R.string.task_unstart)
                helper.setBackgroundRes(R.id.viewTaskAction, R.drawable.bg_cor3_solid_33ffffff)
                helper.setBackgroundRes(R.id.layoutTaskAmount, R.drawable.bg_cor3_solid_1f2237)
            }
            1 -> {
                helper.setText(R.id.viewTaskAction, R.string.task_undone)
                helper.setBackgroundRes(R.id.viewTaskAction, R.drawable.bg_cor3_solid_33ffffff)
                helper.setBackgroundRes(R.id.layoutTaskAmount, R.drawable.bg_cor3_solid_1f2237)
            }
            2 -> {
                helper.setText(R.id.viewTaskAction, R.string.task_unclaim)
                helper.setBackgroundRes(R.id.viewTaskAction, R.drawable.bg_cor3_solid_0bba99)
                helper.setBackgroundRes(R.id.layoutTaskAmount, R.drawable.bg_cor3_solid_1f2237)
                helper.getView<TextView>(R.id.viewTaskAction).isEnabled = true
            }
            3 -> {
                helper.setText(R.id.viewTaskAction, R.string.task_done)
                helper.setBackgroundRes(R.id.viewTaskAction, R.drawable.bg_cor3_solid_c2c3cb)
                helper.setBackgroundRes(R.id.layoutTaskAmount, R.drawable.bg_cor3_solid_d1d2d7)
            }
            4 -> {
                helper.setText(R.id.viewTaskAction, R.string.task_over)
                helper.setBackgroundRes(R.id.viewTaskAction, R.drawable.bg_cor3_solid_c2c3cb)
                helper.setBackgroundRes(R.id.layoutTaskAmount, R.drawable.bg_cor3_solid_d1d2d7)
            }
        }
        // Registers the action and detail views as child click targets on every bind.
        helper.addOnClickListener(R.id.viewTaskAction)
        helper.addOnClickListener(R.id.viewTaskDetail)
    }

}
