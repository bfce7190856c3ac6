/*
 * Shows a full-screen list of hot activity tasks with a back button and pull-to-refresh. The list
 * is filled by passing the adapter itself to the presenter's loadHotActiveList. That call runs
 * once after the presenter is created and again on each refresh. afterInitPresenter gives the
 * presenter the refresh layout before the first load.
 */
package io.lorravan.contract.ui.fragment.task

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.task.TaskBean
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.SpaceItemDecorationUtils
import io.lorravan.contract.presenter.TaskHotActivePresenter
import io.lorravan.contract.ui.view.EmptyView
import kotlinx.android.synthetic.main.activity_task_hot_activity.*
import java.util.ArrayList

class TaskHotActiveActivity : MvpBaseActivity<TaskHotActivePresenter>(), EmptyView,
        View.OnClickListener {
    private lateinit var mAdapter: TaskAdapter

    private fun initListeners() {
        viewBack.setOnClickListener(this)
        //加载数据
        refreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_task_hot_activity

    override fun initViewsAndEvents() {
        initListeners()
        //设置适配器
        mAdapter = TaskAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Items are spaced 8dp apart, the same spacing as the task list on the main task screen.
        recyclerView.addItemDecoration(SpaceItemDecorationUtils(DensityUtils.dp2px(this@TaskHotActiveActivity, 8f)))
        mAdapter.bindToRecyclerView(recyclerView)

        //处理child item 事件
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val taskBean = mAdapter.getData()[position] as TaskBean
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.viewBack -> {
                finish()
            }
        }
    }

    override fun createPresenter(): TaskHotActivePresenter {
        return TaskHotActivePresenter(this, this)
    }

    private fun loadData() {
        // The presenter is given the adapter itself, and this activity has no method of its own
        // that puts tasks into the list.
        mPresenter.loadHotActiveList(mAdapter)
    }

    override fun afterInitPresenter() {
        // The layout is assigned before loadData, so the first load already has the refresh
        // layout.
        mPresenter.refreshLayout = refreshLayout
        loadData()
    }


    companion object {
        /**
         * This is the entry point used by the task screen's viewActiveMore button, and it needs
         * only a Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskHotActiveActivity::class.java))
        }
    }
}
