/*
 * Binds each exchange record row into one list item: currency codes, date, fee, received amount,
 * paid amount, a coloured status label and two currency icons. convert first fills the fields
 * every row shares, then rewrites status, paid amount and sometimes fee and received amount. Which
 * rules apply depends on whether exchangePlatform starts with "1" and on the numeric status. The
 * icons map is read on each bind, so it has to be set before rows bind for icons to load.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.ExchangeRecordBean
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.util.FontHelper
import io.lorravan.contract.util.ImageLoader
import java.math.BigDecimal

class ExchangeRecordAdapter(data: List<ExchangeRecordBean.RowsBean>?) :
    BaseQuickAdapter<ExchangeRecordBean.RowsBean, BaseViewHolder>(R.layout.view_exchange_record_item, data) {
    /**
     * Maps a currency code to the value passed to ImageLoader.load; while it is null, setIcon
     * leaves both icon views untouched.
     */
    var icons: Map<String, String>? = null
    override fun convert(holder: BaseViewHolder?, item: ExchangeRecordBean.RowsBean?) {

        // Default values for the shared fields; the status branches below may overwrite tv_fee and
        // tv_get_amount, so these calls must stay ahead of them.
        holder?.setText(R.id.tv_coin_from, item?.sourceCurrencyCode)
            ?.setText(R.id.tv_coin_to, item?.targetCurrencyCode)?.setText(
                io.bilian.contract.bitafx.R.id.tv_fee, decmicalFee(item)
            )?.setText(
                R.id.tv_date, item?.let {
                    DateUtils.format(it.createdDate, "yyyy/MM/dd HH:mm:ss")
                }
            )?.setText(
                io.bilian.contract.bitafx.R.id.tv_get_amount,

                "" + item?.let {
                    // The received amount is targetChangeNum re-read as a BigDecimal from its
                    // string form, then a space and the target currency code.
                    BigDecimal(it.targetChangeNum.toString()).toString()
                } + " " + item?.targetCurrencyCode
            )
        // The medium font is applied to these four text views on every bind, not only when the
        // view is created.
        holder?.getView<TextView>(io.bilian.contract.bitafx.R.id.tv_fee)?.let {
            FontHelper.setMediumFont(mContext, it)
        }
        holder?.getView<TextView>(R.id.tv_date)?.let {
            FontHelper.setMediumFont(mContext, it)
        }
        holder?.getView<TextView>(io.bilian.contract.bitafx.R.id.tv_get_amount)?.let {
            FontHelper.setMediumFont(mContext, it)
        }
        holder?.getView<TextView>(io.bilian.contract.bitafx.R.id.tv_pay_amount)?.let {
            FontHelper.setMediumFont(mContext, it)
        }


        // Source and target icons are looked up by their own currency codes in the shared icons
        // map.
        setIcon(item?.sourceCurrencyCode, holder?.getView(R.id.iv_icon_from))
        setIcon(item?.targetCurrencyCode, holder?.getView(R.id.iv_icon_to))
        if (!TextUtils.isEmpty(item?.exchangePlatform)) {
            // On platforms starting with "1", the fee gets the target currency code after it. For
            // example, commission "0.3" plus exchangeFee "0.2" gives "0.5", followed by a space
            // and the target code.
            if (item?.exchangePlatform!!.startsWith("1")) {
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_fee, decmicalFee(item) + " " + item?.targetCurrencyCode
                )
            }
        }
        //兑换中-1只保留私有交易所的兑换中
        if (!TextUtils.isEmpty(item?.exchangePlatform) && item?.exchangePlatform!!.startsWith("1")) {
            // On this path status 1 means success. It is full when exchangeSuccessAmount equals
            // sourceChangeNum and partial otherwise, and the paid amount shows
            // exchangeSuccessAmount instead of the requested amount.
            if (item?.status == 1) {
                if (item?.exchangeSuccessAmount == item?.sourceChangeNum) {
                    holder?.setTextColor(
                        io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_0ABC87)
                    )
                    holder?.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.exchange_sucess))
                } else {
                    holder?.setTextColor(
                        io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_0ABC87)
                    )
                    holder?.setText(
                        io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.exchange_sucess_part)
                    )
                }
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_pay_amount,
                    "" + item?.let { BigDecimal(it.exchangeSuccessAmount.toString()).toString() } + " " + item?.sourceCurrencyCode
                )
                //兑换失败
            } else if (item?.status == -1) {
                // Status -1 is shown as failed, with the full requested sourceChangeNum as the
                // paid amount.
                holder?.setTextColor(
                    io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.EE3E57)
                )
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.exchange_fail))
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_pay_amount,
                    "" + item?.let { BigDecimal(it.sourceChangeNum.toString()).toString() } + " " + item?.sourceCurrencyCode
                )
            } else {
                // Every other status on this path is shown as in progress. Fee and received amount
                // become "- -", replacing the values set at the top.
                holder?.setTextColor(
                    io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.D0A858)
                )
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.redeeming))
                //兑换中-1 不展示实际 兑换数量和手续费
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_fee, "- -")
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_get_amount, "- -")
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_pay_amount,
                    "" + item?.let { BigDecimal(it.sourceChangeNum.toString()).toString() } + " " + item?.sourceCurrencyCode
                )
            }
        } else {
            //中心化兑换中
            if (item?.status == 0) {
                // On the other path, status 0 is in progress and gets the same "- -" display.
                holder?.setTextColor(
                    io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.D0A858)
                )
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.redeeming))
                //兑换中-1 不展示实际 兑换数量和手续费
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_fee, "- -")
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_get_amount, "- -")
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_pay_amount,
                    "" + item?.let { BigDecimal(it.sourceChangeNum.toString()).toString() } + " " + item?.sourceCurrencyCode
                )
            } else if (item?.status == 1) {
                // Status 1 here is always full success, and the paid amount is the whole
                // sourceChangeNum.
                holder?.setTextColor(
                    io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_0ABC87)
                )
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.exchange_sucess))
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_pay_amount,
                    "" + item?.let { BigDecimal(it.sourceChangeNum.toString()).toString() } + " " + item?.sourceCurrencyCode
                )
            } else {
                // Any status other than 0 or 1, including -1, is shown as failed.
                holder?.setTextColor(
                    io.bilian.contract.bitafx.R.id.tv_status, ContextCompat.getColor(mContext, R.color.EE3E57)
                )
                holder?.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.exchange_fail))
                holder?.setText(
                    io.bilian.contract.bitafx.R.id.tv_pay_amount,
                    "" + item?.let { BigDecimal(it.sourceChangeNum.toString()).toString() } + " " + item?.sourceCurrencyCode
                )
            }
        }
    }

    /**
     * Adds commission and exchangeFee, treating null as "0". BigDecimal.valueOf works from the
     * shortest string of each double, so "0.1" plus "0.2" yields "0.3" rather than a long binary
     * fraction. A non-numeric string throws NumberFormatException out of convert.
     */
    private fun decmicalFee(item: ExchangeRecordBean.RowsBean?): String {
        val feeString = BigDecimal.valueOf((item?.commission ?: "0").toDouble()).add(
                BigDecimal.valueOf((item?.exchangeFee ?: "0").toDouble())
            ).toString()
        return feeString
    }

    private fun setIcon(currencyCode: String?, item: ImageView?) {
        // Without icons the view keeps whatever image it already had.
        if (icons == null) {
            return
        }
        // coin_default is shown while the image loads and again if loading fails.
        ImageLoader.with(mContext).load(icons?.get(currencyCode))
            .placeholder(R.drawable.coin_default)
            .error(R.drawable.coin_default).into(item!!)
    }

}
