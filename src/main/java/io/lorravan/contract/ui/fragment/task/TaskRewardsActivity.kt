/*
 * Runs the task-rewards screen: a list of reward tasks and a header with total, received and
 * unclaimed reward amounts. TaskPresenter does the loading and calls back into this activity
 * through TaskView. The presenter's callbacks put the task list into the adapter and fill the
 * header. Pull-to-refresh, the first load after presenter setup, and showEmptyTasks all run
 * loadData. The header's account and trade links need a logged-in user; they post an EventBus
 * event and close this screen.
 */
package io.lorravan.contract.ui.fragment.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.task.TaskBean
import io.lorravan.contract.common.bean.task.TaskTotalAwardBean
import io.lorravan.contract.common.event.GoAssetInfiniteEvent
import io.lorravan.contract.common.event.GoContractInfiniteEvent
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.SpaceItemDecorationUtils
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.presenter.TaskPresenter
import io.lorravan.contract.ui.view.TaskView
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.LoginManager
import kotlinx.android.synthetic.main.activity_task_rewards.*
import org.greenrobot.eventbus.EventBus

class TaskRewardsActivity : MvpBaseActivity<TaskPresenter>(), TaskView, View.OnClickListener {

    /**
     * Assigned in initViewsAndEvents; any use before then, including a showFinishedTasks callback,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: TaskAdapter

    override fun createPresenter(): TaskPresenter {
        return TaskPresenter(this, this)
    }

    override fun getContentViewId(): Int = R.layout.activity_task_rewards

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TaskRewardsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initListeners() {
        viewBack.setOnClickListener(this)
        // Inside run, plain this is layoutHeader, so each listener names the activity explicitly.
        layoutHeader.run {
            findViewById<TextView>(R.id.viewRewardAccount).setOnClickListener(this@TaskRewardsActivity)
            findViewById<TextView>(R.id.viewTrade).setOnClickListener(this@TaskRewardsActivity)
            findViewById<TextView>(R.id.viewTaskDesc).setOnClickListener(this@TaskRewardsActivity)
        }
        viewClaimQuick.setOnClickListener(this)
        refreshLayout.setOnRefreshListener { loadData() }
    }

    override fun initViewsAndEvents() {
        initListeners()
        adapter = TaskAdapter(ArrayList())
        viewTask.layoutManager = LinearLayoutManager(mContext)
        viewTask.addItemDecoration(SpaceItemDecorationUtils(DensityUtils.dp2px(this, 8f)))
        adapter.bindToRecyclerView(viewTask)
        // This takes a layout id, so the adapter must already be bound to viewTask above to
        // inflate the empty view.
        adapter.setEmptyView(R.layout.view_permanent_empty)
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position] as TaskBean
            when (view.id) {
                R.id.viewTaskAction -> {
                    // Both ids are sent as strings; what happens to the list afterwards depends on
                    // the presenter's callbacks.
                    mPresenter.receiveAward(bean.taskId.toString(), bean.id.toString())
                }
                R.id.viewTaskDetail -> {
                    DialogHelper().showTaskDetailDialog(this, bean)
                }
            }
        }
    }

    override fun afterInitPresenter() {
        // The presenter gets the refresh layout before the first request, so it holds it from the
        // first load on.
        mPresenter.refreshLayout = refreshLayout
        loadData()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.viewBack -> finish()
            R.id.viewClaimQuick -> mPresenter.loadAllAwards()
            R.id.viewRewardAccount -> {
                // A guest is sent to login and this screen stays open; only a logged-in user posts
                // the event and leaves.
                if (!UserSession.isLoggedIn()) {
                    LoginManager.service.startLogin(this)
                    return
                }
                EventBus.getDefault().post(GoAssetInfiniteEvent())
                finish()
            }
            R.id.viewTrade -> {
                if (!UserSession.isLoggedIn()) {
                    LoginManager.service.startLogin(this)
                    return
                }
                EventBus.getDefault().post(GoContractInfiniteEvent())
                finish()
            }
            R.id.viewTaskDesc -> DialogHelper().showTaskDescDialog(this)
        }
    }

    private fun loadData() {
        // Task items load for everyone; the header totals are requested only for a logged-in user.
        mPresenter.loadAwardItems()
        if (UserSession.isLoggedIn()) {
            mPresenter.loadTotalAward()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showTotalAward(bean: TaskTotalAwardBean?) {
        // A null bean leaves the header showing whatever it had before.
        bean ?: return
        with(layoutHeader) {
            // All three amounts use 4 digits and the same format mode; only the total gets a "
            // USDT" suffix.
            findViewById<TextView>(R.id.viewReward).text = "${AmountFormatter.format(
                bean.totalAward,
                4,
                AmountFormatter.FormatMode.NotFillZeroNoComma
            )} USDT"
            findViewById<TextView>(R.id.viewRewardUsed).text = AmountFormatter.format(
                bean.received,
                4,
                AmountFormatter.FormatMode.NotFillZeroNoComma
            )
            findViewById<TextView>(R.id.viewRewardUnaccalimed).text = AmountFormatter.format(
                bean.notReceive,
                4,
                AmountFormatter.FormatMode.NotFillZeroNoComma
            )
        }
    }

    override fun showTasks(list: MutableList<TaskBean>?) {
    }

    override fun showEmptyTasks() {
        // Reloads instead of showing an empty state; the adapter's empty view covers an empty
        // list.
        loadData()
    }

    override fun showFinishedTasks(list: MutableList<TaskBean>?) {
        adapter.setNewData(list)
        // The quick-claim button is enabled only if some item has finishStatus 2. A null list, or
        // one with no such item, disables it.
        val isClaimable = list?.any { it.finishStatus == 2 } ?: false
        viewClaimQuick.isEnabled = isClaimable
    }
}
