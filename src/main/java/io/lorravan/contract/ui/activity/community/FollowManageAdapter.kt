/*
 * Binds each FollowItemBean to a follow-management row: leader name and avatar initial, total
 * profit rate coloured for rise or fall, USDT amounts, trade count, stop-profit and stop-loss
 * rates, an open/closed switch and a flow of label chips. Rates are held as fractions and
 * multiplied by 100 for display. Switch taps go back to the owner through openStatusCallBack with
 * the row's bean, and edit taps open FollowEditActivity with the same bean.
 */
package io.lorravan.contract.ui.activity.community

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.FollowItemBean
import io.lorravan.contract.common.utlis.DensityUtils2
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ui.activity.follow.FollowEditActivity
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.widget.FlowLayout

class FollowManageAdapter(list: List<FollowItemBean>,val openStatusCallBack: (FollowItemBean)-> Unit) :
        BaseQuickAdapter<FollowItemBean, BaseViewHolder>(R.layout.item_follow_manage, list) {

    override fun convert(holder: BaseViewHolder?, bean: FollowItemBean?) {
        // Every row hides the cross-type and profit-percent views and shows the edit area.
        holder?.setVisible(R.id.tvCrossType, false)
        holder?.setVisible(R.id.tvProfitPercent, false)
        holder?.setVisible(R.id.llEdit, true)
        // A null holder throws at this !!, so the later holder?. calls never actually see null.
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvRise))
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvAmount))
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvTimes))
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvTotalAmount))
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvFollowProfit))
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvProfitRate))
        FontHelper.setBoldFont(mContext, holder!!.getView<TextView>(R.id.tvLossRate))


        holder?.setText(R.id.tvAvatar, CommunityLabelHelper.getFirstChar(bean?.leaderName?:""))
        holder?.setText(R.id.tvName, bean?.leaderName)

        // A rate of 0.1234 becomes 12.34 before formatting; a null rate counts as 0, which takes
        // the rising branch with "+" and the rise colour.
        var rise = (bean?.totalProfitRate?:0.0) * 100
        if (rise>= 0) {
            holder?.setText(R.id.tvRise, "+" + NumberUtils.format(rise,2) + " %")
            holder?.setTextColor(R.id.tvRise, mContext.getColor(ColorStyleUtils.getRiseColor()))
        } else {
            holder?.setText(R.id.tvRise, NumberUtils.format(rise,2) + " %")
            holder?.setTextColor(R.id.tvRise, mContext.getColor(ColorStyleUtils.getFallColor()))
        }
        // A null amount sends "--" into formatNumber rather than a number.
        holder?.setText(R.id.tvAmount, NumberUtils.formatNumber(bean?.qcAmount?.toString()?:"--") + "  USDT")
        holder?.setText(R.id.tvTimes, bean?.allCount?.toString()?:"0")
        holder?.setText(R.id.tvTotalAmount, NumberUtils.formatNumber(bean?.positionAmount?.toString()?:"--") + "  USDT")
        holder?.setText(R.id.tvFollowProfit, bean?.profit?.toString()?:"")
        var profitRate = (bean?.stopProfitRate?:0.0) * 100
        // A stop-profit rate of zero or below shows "--", whereas the stop-loss rate below is
        // always shown as a percentage, even when zero.
        if (profitRate > 0) {
            holder?.setText(R.id.tvProfitRate, NumberUtils.formatNumber(profitRate.toString()) + " %")
        } else {
            holder?.setText(R.id.tvProfitRate, "--")
        }
        holder?.setText(R.id.tvLossRate, NumberUtils.formatNumber(((bean?.stopLossRate?:0.0) * 100).toString()) + " %")

        // Only status 1 counts as open; any other value, null included, shows the closed switch.
        var isOpen = bean?.status == 1
        holder?.setImageResource(R.id.ivStatus, if (isOpen) R.drawable.ic_switch_open else R.drawable.ic_switch_close)
        // The tap only reports the bean; the icon changes only when the row is bound again.
        holder?.getView<View>(R.id.ivStatus)?.setOnClickListener {
            bean?.let { openStatusCallBack(it) }
        }
        holder?.getView<LinearLayout>(R.id.llEdit)?.setOnClickListener {
            // The bean is passed as it is, even if null.
            FollowEditActivity.start(it.context,null,bean)
        }
        //绘制标签
        var llTag = holder?.getView<FlowLayout>(R.id.flowTags)
        // Recycled rows still hold the previous item's chips, so they are cleared before new ones
        // are added.
        llTag?.removeAllViews()
        // A null or empty label list gets a single placeholder text instead of chips.
        if (bean?.labelList.isNullOrEmpty()) {
            var tv = TextView(mContext)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            tv.setTextColor(0xFF878999.toInt())
            tv.setText(R.string.community_empyt_label)
            llTag?.addView(tv, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } else {
            bean?.labelList?.forEachIndexed { i, label ->
                llTag?.let {
                    // Each chip gets its index and 5dp right and 2dp bottom margins so chips space
                    // out as the flow wraps.
                    var item = CommunityLabelHelper.createGrayLabel(mContext, label, i)
                    val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.rightMargin = DensityUtils2.dpToPx(mContext, 5f)
                    params.bottomMargin = DensityUtils2.dpToPx(mContext, 2f)
                    llTag.addView(item, params)
                }
            }
        }
    }
}
