/*
 * Binds pending plan positions into item_lighting_plan_positions rows. It looks up the coin config
 * by instrument for price precision and skips the row if none exists. Each row shows pair,
 * leverage, open price, creation time and margin, plus a status label chosen by direction and
 * position model. The only child click target is the cancel button.
 */
package io.lorravan.contract.ui.activity.contract_trade.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.util.ColorStyleUtils;

import java.util.List;

public class PlanPositionAdapter extends BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder> {

    public PlanPositionAdapter(@Nullable List<LorravanUserUsableBalances.UserPositionsBean> data) {
        super(R.layout.item_lighting_plan_positions, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LorravanUserUsableBalances.UserPositionsBean item) {
        LorravanCoinsConfig config = CommonDataHelper.INSTANCE.getCoinConfigByName(item.getInstrument());

        if(config==null){
            return;
        }

        // Margin is concatenated as is, not formatted to a fixed precision like the open price.
        helper.setText(io.bilian.contract.bitafx.R.id.tv_coin,item.getInstrument().toUpperCase()+"/USDT").
                setText(R.id.tv_leverage,String.format(mContext.getString(R.string.leverage_unit),
                        ""+item.getLeverage(),"","")).
                setText(R.id.tv_open_price,""+NumberUtils.formatNumber(item.getOpenPrice(),config.getPricePrecision())).
                setText(R.id.tv_createtime,DateUtils.formatDate(item.getCreatedDate(),"yyyy/MM/dd HH:mm:ss")).
                setText(R.id.tv_margin,""+item.getMargin());
        // long and short get different backgrounds; position model 1 maps to order_status1 or 2,
        // and other models map to 3 or 4. A null direction throws in the String switch, and any
        // other value leaves tv_status untouched.
        switch (item.getDirection()){
            case "long":
                helper.setBackgroundRes(io.bilian.contract.bitafx.R.id.tv_status, ColorStyleUtils.getOrderBackground());
                if(item.getPositionModel()==1){
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status,mContext.getString(R.string.order_status1));
                }else{
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status,mContext.getString(R.string.order_status3));
                }
                break;
            case "short":
                helper.setBackgroundRes(io.bilian.contract.bitafx.R.id.tv_status,ColorStyleUtils.getMarketItemBg());
                if(item.getPositionModel()==1){
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status,mContext.getString(R.string.order_status2));
                }else{
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status,mContext.getString(R.string.order_status4));
                }
                break;
        }
        // Taps on btn_cancel go to the adapter's item-child click callback.
        helper.addOnClickListener(R.id.btn_cancel);

    }
}
