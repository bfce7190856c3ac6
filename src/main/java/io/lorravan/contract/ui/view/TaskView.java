/*
 * Task screen callbacks: the total award, open and finished TaskBean lists, and an empty-state
 * hook.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.task.TaskBean;
import io.lorravan.contract.common.bean.task.TaskTotalAwardBean;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.List;

public interface TaskView extends MvpView{
    void showTotalAward(TaskTotalAwardBean totalAward);
    void showTasks(List<TaskBean> tasks);
    void showFinishedTasks(List<TaskBean> tasks);
    void showEmptyTasks();
}
