/*
 * BaseQuickAdapter inflates item_task_detail for each row and calls convert with that row's item,
 * which fills in the name and the progress text.
 */
package io.lorravan.contract.ui.fragment.task

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.task.TaskBean
import io.lorravan.contract.common.utlis.NumberUtils

/**
 * Rows of the task detail dialog: each item's name and its progress as finished / target.
 */
class TaskDetailAdapter(data: List<TaskBean.TaskItemsDTO>?) :
    BaseQuickAdapter<TaskBean.TaskItemsDTO, BaseViewHolder>(R.layout.item_task_detail, data) {

    override fun convert(helper: BaseViewHolder, item: TaskBean.TaskItemsDTO) {
        helper.setText(R.id.tvTaskItemName, item.itemName)
        // Both values go through NumberUtils.format, finished value first, joined by a slash with
        // no spaces.
        helper.setText(R.id.tvTaskItemProgress,
            NumberUtils.format(item.finishValue) + "/" + NumberUtils.format(item.itemValue))
    }
}
