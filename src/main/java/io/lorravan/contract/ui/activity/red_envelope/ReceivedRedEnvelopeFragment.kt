/*
 * Shows a paged list of received red envelopes from RedEnvelopeViewModel, where both
 * pull-to-refresh and load-more request pages through loadReceivedRecords. Each records update
 * first pushes count and amount totals to the host activity's title, then passes the records to
 * the base list. Tapping an item with status 1 opens one reused activation dialog. Confirming
 * activates the last tapped item, and the activation result makes the dialog show success.
 * Skipping posts an event and opens the main activity.
 */
package io.lorravan.contract.ui.activity.red_envelope

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.base.CommonListFragment
import io.lorravan.contract.common.bean.redenvelope.RedEnvelopeBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ui.activity.main.LorravanMainActivity
import org.greenrobot.eventbus.EventBus

open class ReceivedRedEnvelopeFragment : CommonListFragment<RedEnvelopeBean>() {

    /**
     * Null until initViewsAndEvents runs, so refresh or load-more calls made before then do
     * nothing.
     */
    protected var mViewModel: RedEnvelopeViewModel? = null
    private var activateDialog: RedEnvelopeActivateDialog? = null
    /**
     * The shared dialog callback reads this when the user confirms, so it must be set before the
     * dialog is shown.
     */
    private var tappedBean: RedEnvelopeBean? = null

    // thin spacer shown above the list
    override fun addHeader(): View? =
        View(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(requireContext(), 7.5f)
            )
        }

    override fun onRefresh() {
        mViewModel?.loadReceivedRecords(curPage)
    }

    /**
     * Totals fall back to "0" until records arrive; nothing happens when the host is not a
     * RedEnvelopeRecordsActivity.
     */
    fun onSelectedPage(){
        (hostActivity() as? RedEnvelopeRecordsActivity)?.refreshTitle(
            getPos(),
            (mViewModel?.receivedRecords()?.value?.totalNumber ?: "0").toString(),
            (mViewModel?.receivedRecords()?.value?.totalAmount ?: "0").toString()
        )
    }

    override fun onLoadMore(page: Int) {
        mViewModel?.loadReceivedRecords(page)
    }

    /**
     * Any type other than 1 or 2 gives an empty string, which leaves the type cell blank.
     */
    protected fun getRedType(type: Int): String {
        return when (type) {
            1 -> requireContext().getString(R.string.red_envelope_normal)
            2 -> requireContext().getString(R.string.red_envelope_lucky)
            else -> ""
        }
    }

    override fun initViewsAndEvents(rootView: View?) {
        // Scoped to this fragment, so each instance gets its own view model.
        mViewModel = ViewModelProvider(this).get(RedEnvelopeViewModel::class.java)

        //收到的红包参数
        mViewModel?.receivedRecords()?.observe(this) {
            // The title refresh runs before onLoadSuccess on every emission.
            onSelectedPage()
            onLoadSuccess(it?.records)
        }
        //错误信息
        mViewModel?.errorLiveData?.observe(this) {
            // The error message is wrapped in an exception so the base list can handle the failed
            // load.
            onLoadError(RuntimeException(it))
        }

        mViewModel?.activateResult()?.observe(this) {
            activateDialog?.showSuccess()
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            onItemClick(mAdapter.getItem(position) as RedEnvelopeBean?)
        }
        // Base setup runs last, after the observers and the click listener are registered.
        super.initViewsAndEvents(rootView)
    }

    /**
     * Subclasses override this to report their tab position to the title.
     */
    open fun getPos(): Int = 0

    open fun onItemClick(bean: RedEnvelopeBean?) {
        if (bean != null && bean.status == 1) {  //未激活
            tappedBean = bean
            if (activateDialog == null) {
                // The dialog is built only on the first click on an inactive item and reused
                // afterwards; its callback activates the item tapped last.
                activateDialog = RedEnvelopeActivateDialog(requireActivity()) { isSkip ->
                    if (!isSkip) {
                        //激活红包
                        mViewModel?.activateRedEnvelope(
                            tappedBean?.redEnvelopId ?: return@RedEnvelopeActivateDialog
                        )
                    } else {
                        EventBus.getDefault()
                            .post("toAssetsBibi")
                        startActivity(LorravanMainActivity::class.java)
                        activateDialog?.dismiss()
                    }
                }
            }
            // The dialog is given the item's id and amount, but activation uses tappedBean's
            // redEnvelopId.
            activateDialog?.show(bean.id, bean.amount.toString())
        }
    }

    override fun convert(holder: BaseViewHolder, item: RedEnvelopeBean) {
        holder.setText(R.id.tvAccount, item.nickName)
        holder.setText(R.id.tvType, getRedType(item.type))
        holder.setText(
            R.id.tvDate,
            DateUtils.formatTime(item.triggerTime ?: 0L)
        )
        // The amount is scaled to four places before trailing zeros are trimmed.
        holder.setText(
            io.bilian.contract.bitafx.R.id.tvAmount,
            NumberUtils.trimZeros(NumberUtils.formatScale(item.amount, 4))
        )
        holder.setText(io.bilian.contract.bitafx.R.id.tvState, item.statusDesc)
        // Status 1 and 2 each get their own colour; every other status uses the default colour.
        holder.setTextColor(
            io.bilian.contract.bitafx.R.id.tvState, when (item.status) {
                1 -> resources.getColor(R.color.color_F2A74B)
                2 -> resources.getColor(R.color.color_f26247)
                else -> resources.getColor(R.color.color_1111111)
            }
        )
    }

    override fun enableLoadMore(): Boolean {
        return true
    }

    override fun enableRefresh(): Boolean {
        return true
    }

    override fun itemLayout(): Int {
        return R.layout.item_red_envelope_received
    }

    /**
     * Each page request asks for 20 records.
     */
    override fun pageSize(): Int {
        return 20
    }
}
