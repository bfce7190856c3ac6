/*
 * Binds each history row from the leader detail response into a list item. For each row, convert
 * looks up the coin's config to set price precision, builds the pair and contract-type title, and
 * formats the profit rate in a colour by sign. It also picks the long or short badge and shows the
 * close time if the row has an update date, otherwise the open time.
 */
package io.lorravan.contract.ui.activity.community;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.CommunityLeaderDetailBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FontHelper;

import java.util.List;

public class CommunityLeaderHistoryAdapter extends BaseQuickAdapter<CommunityLeaderDetailBean.Rows, BaseViewHolder> {

    /**
     * The data may be null, as it is when the activity first creates the adapter.
     */
    public CommunityLeaderHistoryAdapter(@Nullable List<CommunityLeaderDetailBean.Rows> data) {
        super(R.layout.item_community_leader_history_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityLeaderDetailBean.Rows item) {
        // If no coin config exists for the base, the prices are shown without precision
        // formatting.
        LorravanCoinsConfig coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(item.getBase());
        // The fonts are set again on every bind, because recycled item views pass through here
        // each time.
        FontHelper.INSTANCE.setBoldFont(mContext, helper.getView(io.bilian.contract.bitafx.R.id.tv_coin));
        FontHelper.INSTANCE.setBoldFont(mContext, helper.getView(R.id.tv_openPrice));
        FontHelper.INSTANCE.setBoldFont(mContext, helper.getView(R.id.tv_closePrice));
        FontHelper.INSTANCE.setBoldFont(mContext, helper.getView(R.id.tv_allProfitRate));

        // getBase() must be non-null. For example, base "btc" with contract type 0 gives "BTC/USDT
        // " followed by the str_lighting text.
        helper.setText(io.bilian.contract.bitafx.R.id.tv_coin, item.getBase().toUpperCase() +
                "/USDT " + CommunityLabelHelper.getContractTypeName(mContext, item.getContractType()));
        // With a config, the price is rounded to that coin's pricePrecision. Without one, the raw
        // value's default string form is shown.
        helper.setText(R.id.tv_openPrice, coinsConfig == null ? String.valueOf(item.getOpenPrice())
                : NumberUtils.format(item.getOpenPrice(), coinsConfig.getPricePrecision()));
        helper.setText(R.id.tv_closePrice, coinsConfig == null ? String.valueOf(item.getClosePrice())
                : NumberUtils.format(item.getClosePrice(), coinsConfig.getPricePrecision()));
        helper.setText(R.id.tv_allProfitRate, NumberUtils.format(item.getProfitRate() * 100.0, 2) + "%");

        // Both branches set a colour, so a recycled view never keeps the colour of the row it
        // showed before.
        if (item.getProfitRate() >= 0) {
            helper.setTextColor(R.id.tv_allProfitRate,
                    mContext.getResources().getColor(ColorStyleUtils.getRiseColor()));
        } else {
            helper.setTextColor(R.id.tv_allProfitRate,
                    mContext.getResources().getColor(ColorStyleUtils.getFallColor()));
        }
        // Only the exact, case-sensitive "long" gets the long badge. Any other value shows short,
        // and getDirection() must be non-null.
        if (item.getDirection().equals("long")) {
            helper.getView(io.bilian.contract.bitafx.R.id.tv_status).setBackgroundResource(ColorStyleUtils.getOrderBackground());
            // Leverage follows the direction text with an "x", for example leverage 10 gives the
            // long text and then "10x".
            helper.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getResources().getString(R.string.community_long) + item.getLeverage() + "x");
        } else {
            helper.getView(io.bilian.contract.bitafx.R.id.tv_status).setBackgroundResource(ColorStyleUtils.getMarketItemBg());
            helper.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getResources().getString(R.string.community_short) + item.getLeverage() + "x");
        }
        // A non-empty updated date means the row shows a close time. Otherwise the created date is
        // shown as the open time. Either string is parsed to a long and formatted as MM/dd
        // HH:mm:ss.
        if (!TextUtils.isEmpty(item.getUpdatedDate())) {
            helper.setText(R.id.tv_closeTime,
                    mContext.getResources().getString(R.string.community_close_time) +
                    DateUtils.format(NumberUtils.parseLong(item.getUpdatedDate()), "MM/dd HH:mm:ss"));
        } else {
            helper.setText(R.id.tv_closeTime,
                    mContext.getResources().getString(R.string.community_open_time) +
                    DateUtils.format(NumberUtils.parseLong(item.getCreatedDate()), "MM/dd HH:mm:ss"));
        }
    }
}
