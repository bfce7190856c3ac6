/*
 * Shows the task screen: a header with reward totals, a list of tasks, and buttons that lead to
 * reward records, the asset page, trading, a task description dialog and a hot-activity list. All
 * loading goes through loadData. It always asks the presenter for the finish-rate task list, and
 * it asks for the total award only when a user is logged in. The TaskView callbacks below receive
 * the results and write them into the adapter and the header. loadData runs on view setup, on
 * pull-to-refresh, on login, when the fragment is shown again and when the task list comes back
 * empty. Login and inflation events arrive through EventBus on the main thread, which is why
 * isRegisterEventBus returns true.
 */
package io.lorravan.contract.ui.fragment.task

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import io.lorravan.contract.R
import io.lorravan.contract.base.AsyncInflateFragment
import io.lorravan.contract.common.bean.task.TaskBean
import io.lorravan.contract.common.bean.task.TaskTotalAwardBean
import io.lorravan.contract.common.event.GoAssetInfiniteEvent
import io.lorravan.contract.common.event.GoContractInfiniteEvent
import io.lorravan.contract.common.event.TaskInflateFinishEvent
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.SpaceItemDecorationUtils
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.presenter.TaskPresenter
import io.lorravan.contract.ui.view.TaskView
import io.lorravan.contract.util.AmountFormatter
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.LoginManager
import io.lorravan.login.event.LoginEvent
import kotlinx.android.synthetic.main.fragment_task.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class TaskFragment : AsyncInflateFragment<TaskPresenter>(), TaskView, View.OnClickListener {
    private lateinit var mAdapter: TaskAdapter

    companion object {
        fun newInstance() = TaskFragment()
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun getContentViewId(): Int = R.layout.fragment_task

    override fun createPresenter(): TaskPresenter {
        return TaskPresenter(this, baseActivity)
    }


    private fun initListeners() {
        viewRecord.setOnClickListener(this)
        layoutHeader.findViewById<TextView>(R.id.viewRewardAccount).setOnClickListener(this)
        layoutHeader.findViewById<TextView>(R.id.viewTrade).setOnClickListener(this)
        layoutHeader.findViewById<TextView>(R.id.viewTaskDesc).setOnClickListener(this)
        viewClaimQuick.setOnClickListener(this)
        viewActiveMore.setOnClickListener(this)
        // The refresh layout is set here before initViewsAndEvents first calls loadData, so the
        // presenter already has it when the first load starts.
        presenter.refreshLayout = refreshLayout
        //加载数据
        refreshLayout.setOnRefreshListener {
            loadData()
        }
    }


    private fun loadData() {
        presenter.loadFinishRateList()
        // Logged-out users never request the total award, so the header keeps its placeholder
        // text.
        if (UserSession.isLoggedIn()) {
            presenter.loadTotalAward()
        }
    }

    /**
     * Puts placeholder dashes back into the three reward fields; it is called on logout so the
     * previous user's amounts stay hidden.
     */
    private fun resetViews() {
        layoutHeader.findViewById<TextView>(R.id.viewReward).text = "- - USDT"
        layoutHeader.findViewById<TextView>(R.id.viewRewardUsed).text = "- -"
        layoutHeader.findViewById<TextView>(R.id.viewRewardUnaccalimed).text = "- -"
    }


    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        initListeners()
        // task_my_reward is a format pattern whose argument is the app name.
        val i = getString(R.string.task_my_reward)
        val string = String.format(i, getString(R.string.app_name))
        tv_app_title.text = string
        //设置适配器
        mAdapter = TaskAdapter(ArrayList())
        viewTask.layoutManager = LinearLayoutManager(mContext)
        viewTask.addItemDecoration(SpaceItemDecorationUtils(DensityUtils.dp2px(context, 8f)))
        mAdapter.bindToRecyclerView(viewTask)

        //处理child item 事件
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val taskBean = mAdapter.getData()[position] as TaskBean
            when (view.id) {
                R.id.viewTaskAction -> {
                    //直接领取奖励
                    presenter.receiveAward(taskBean.id.toString(), null)

                }
                R.id.viewTaskDetail -> {
                    DialogHelper().showTaskDetailDialog(requireContext(), taskBean)
                }
            }
        }
        // The first load runs only after the listeners and the adapter exist, because showTasks
        // writes into mAdapter.
        loadData()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.viewActiveMore -> {
                TaskHotActiveActivity.start(context!!)
            }
            R.id.viewClaimQuick -> {
                // This asks the presenter for all awards; the button is enabled only while the
                // last showTasks call found a claimable task.
                presenter.loadAllAwards()
            }
            R.id.viewRecord -> {
                // Records, reward account and trade each require login; without it the login
                // screen opens and the click ends here.
                if (!UserSession.isLoggedIn()) {
                    LoginManager.service.startLogin(activity!!)
                    return
                }
                TaskRewardsActivity.start(context!!)
            }
            R.id.viewRewardAccount -> {
                if (!UserSession.isLoggedIn()) {
                    LoginManager.service.startLogin(activity!!)
                    return
                }
                // The asset and contract pages are reached by posting events for another
                // subscriber, not by starting an activity here.
                EventBus.getDefault().post(GoAssetInfiniteEvent())
            }
            R.id.viewTrade -> {
                if (!UserSession.isLoggedIn()) {
                    LoginManager.service.startLogin(activity!!)
                    return
                }
                EventBus.getDefault().post(GoContractInfiniteEvent())
            }
            R.id.viewTaskDesc -> {
                DialogHelper().showTaskDescDialog(context)
            }

        }
    }

    override fun showTasks(taskBeans: MutableList<TaskBean>?) {
        mAdapter.setNewData(taskBeans)
        //finishStatus 为 2 时可领取奖励
        val hasTaskToClaim = taskBeans?.any { it.finishStatus == 2 } ?: false
        viewClaimQuick.isEnabled = hasTaskToClaim
    }

    /**
     * Only the finish-rate task list drives this screen, so the award-items callback is left empty.
     */
    override fun showFinishedTasks(taskBeans: MutableList<TaskBean>?) {}


    /**
     * An empty result triggers loadData again, so each empty response starts another pair of
     * requests.
     */
    override fun showEmptyTasks() {
        //刷新任务列表
        loadData()
    }


    /**
     * A null award bean leaves the header unchanged. Each amount is formatted to 4 decimals with
     * NotFillZeroNoComma, and only the total gets the " USDT" suffix, matching the placeholder in
     * resetViews.
     */
    override fun showTotalAward(totalAward: TaskTotalAwardBean?) {
        totalAward?.let {
            layoutHeader.findViewById<TextView>(R.id.viewReward).text = AmountFormatter.format(
                it.totalAward,
                4,
                AmountFormatter.FormatMode.NotFillZeroNoComma
            ) + " USDT"
            layoutHeader.findViewById<TextView>(R.id.viewRewardUsed).text = AmountFormatter.format(
                it.received,
                4,
                AmountFormatter.FormatMode.NotFillZeroNoComma
            )
            layoutHeader.findViewById<TextView>(R.id.viewRewardUnaccalimed).text = AmountFormatter.format(
                it.notReceive,
                4,
                AmountFormatter.FormatMode.NotFillZeroNoComma
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        AppLogger2.getInstance().logInfo("TaskFragment LoginEvent " + event.loginEnum.name)
        when (event.loginEnum) {
            LoginEvent.LoginEnum.LOGIN_IN -> {
                loadData()
            }
            LoginEvent.LoginEnum.LOGIN_OFF -> {
                resetViews()
            }
            else -> {}
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads each time the fragment goes from hidden to visible, so the list and totals are
        // fresh whenever it is shown again.
        if (!hidden) {
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInflate(event: TaskInflateFinishEvent) {
        // Only the first view delivered by a TaskInflateFinishEvent is kept; later events are
        // ignored once a view is set.
        if (view != null) {
            return
        }
        view = event.view
    }


}
