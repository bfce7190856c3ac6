/*
 * Paged list of OTC orders built on BaseListFragment, with the presenter loading pages by index
 * starting at 1. convertItem binds each order's amounts, date and type label, then maps the order
 * state to a status label and colour. It also decides the visibility of a pay tip and an arrow,
 * and sets a click that opens a detail screen chosen by order type and state. The states handled
 * are -2, 1, 2, 3, 4 and 5; any other state gets the fail label and no navigation.
 */
package io.lorravan.contract.ui.fragment.otc;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseListFragment;
import io.lorravan.contract.base.PresenterListView;
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.presenter.OtcOrderListPresenter;
import io.lorravan.contract.ui.activity.cw_otc.OtcAppealDetailActivity;
import io.lorravan.contract.ui.activity.cw_otc.OtcBuyOrderDetailActivity;
import io.lorravan.contract.ui.activity.cw_otc.OtcBuyPendingctivity;
import io.lorravan.contract.ui.activity.cw_otc.OtcOrderFinishActivity;
import io.lorravan.contract.ui.activity.cw_otc.OtcSellOrderDetailActivity;

public class OtcOrderListFragment extends BaseListFragment<OTCOrderDetailBean, OtcOrderListPresenter> implements PresenterListView<OTCOrderDetailBean> {
    /**
     * Separates rows with a vertical divider drawn from the st_block drawable.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getDrawable(R.drawable.st_block));
        return itemDecoration;
    }

    @Override
    protected void loadFirstPage() {
        // Page numbering starts at 1.
        presenter.loadData(1);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        getTitleController().setTitle(getString(R.string.otc_roder_list));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_otc_order;
    }

    @Override
    protected OtcOrderListPresenter createPresenter() {
        // The presenter gets this fragment as its list view, so loaded pages flow back through the
        // base list.
        return new OtcOrderListPresenter(mContext, this);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, OTCOrderDetailBean item) {
        holder.setText(R.id.tv_otc_orderId, item.getId());
        // All three amounts go through bindAmountText so they share one text format.
        bindAmountText(holder, R.id.tv_otc_orderPrice, item.getAdverPrice());
        bindAmountText(holder, R.id.tv_otc_orderAmount, item.getNumber());
        bindAmountText(holder, R.id.tv_otc_orderSum, item.getTotalPrice());
        holder.setText(R.id.tv_otc_orderNickName, item.getAppName());
        holder.setText(R.id.tv_otc_orderDate, DateUtils.formatDateTime(item.getCreatedDate()));
        // The total and price labels are formatted with the pay coin's name.
        holder.setText(R.id.sum, mContext.getString(R.string.otc_order_all_cny, item.getPayCoinName()));
        holder.setText(R.id.price, mContext.getString(R.string.otc_order_price_cny, item.getPayCoinName()));

        // Type matching is exact and case-sensitive; any type other than "buy" or "sell" gets an
        // empty label.
        if ("buy".equals(item.getOrderType())) {
            holder.setText(R.id.tv_otc_orderType, R.string.otc_order_buy);
            holder.setTextColor(R.id.tv_otc_orderType, mContext.getColor(R.color.rise));
        } else if ("sell".equals(item.getOrderType())) {
            holder.setText(R.id.tv_otc_orderType, R.string.otc_order_sell);
            holder.setTextColor(R.id.tv_otc_orderType, mContext.getColor(R.color.fall));
        } else {
            holder.setText(R.id.tv_otc_orderType, "");
        }

        holder.setText(R.id.tv_otc_orderPayType, item.getPayType());

        int resId;
        int colorId;
        // Chooses a status label and colour from the state; both are applied after the visibility
        // logic below.
        switch (item.getOrderState()) {
            case -2://取消
                resId = R.string.otc_order_result_cancel;
                colorId = R.color.st_text_lv2;
                break;
            case 1:
                resId = R.string.otc_order_result_pay;
                colorId = R.color.D0A858;
                break;
            case 2://待卖家放币
                if ("buy".equals(item.getOrderType())) {
                    resId = R.string.otc_order_result_pending;
                    colorId = R.color.st_text_lv1;
                } else if ("sell".equals(item.getOrderType())) {
                    // For a sell order waiting on the seller, a confirm time of 0 or less shows
                    // the "receive" label and anything greater shows the "received" label.
                    if (item.getConfirmTime() <= 0) {
                        resId = R.string.otc_order_result_receive;
                        colorId = R.color.D0A858;
                    } else {
                        resId = R.string.otc_order_result_received;
                        colorId = R.color.st_text_lv1;
                    }
                } else {
                    // A resId of 0 makes the status text empty further down.
                    resId = 0;
                    colorId = R.color.st_text_lv1;
                }
                break;
            case 3://申诉
                resId = R.string.otc_order_result_appeal;
                colorId = R.color.fall;
                break;
            case 4://成功
                resId = R.string.otc_order_result_success;
                colorId = R.color.st_text_lv1;
                break;
            case 5://取消
                resId = R.string.otc_order_result_cancel;
                colorId = R.color.st_text_lv2;
                break;
            // Any state not listed above, e.g. 0 or 6, shows the fail label.
            default:
                resId = R.string.otc_order_result_fail;
                colorId = R.color.st_text_lv2;
                break;
        }

        // Cancelled states -2 and 5 are handled first, so they never reach the buy/sell split,
        // even though isActionable would return true for them.
        if (item.getOrderState() == -2 || item.getOrderState() == 5) {
            holder.setGone(R.id.tv_otc_orderPayTip, false);
            holder.setGone(R.id.arrow, true);
        } else {
            // Past the cancelled check, an actionable buy order is only state 1 and an actionable
            // sell order is state 1 or 2; here only the order type changes the pay-tip flag.
            if (isActionable(item)) {
                if ("buy".equals(item.getOrderType())) {
                    holder.setGone(R.id.tv_otc_orderPayTip, false);
                } else {
                    holder.setGone(R.id.tv_otc_orderPayTip, true);
                }
                holder.setGone(R.id.arrow, true);
            } else {
                holder.setGone(R.id.tv_otc_orderPayTip, false);
                holder.setGone(R.id.arrow, false);
            }
        }

        holder.setTextColor(R.id.tv_otc_orderPayStatus, mContext.getColor(colorId));
        // Resolves the label here so that resId 0 can become empty text.
        holder.setText(R.id.tv_otc_orderPayStatus, resId == 0 ? "" : mContext.getString(resId));

        // Every order that is not "buy", including an unknown type, opens through the sell
        // routing.
        holder.itemView.setOnClickListener(v -> {
            if ("buy".equals(item.getOrderType())) {
                openBuyDetail(item);
            } else {
                openSellDetail(item);
            }
        });
    }

    /**
     * An order of unknown type is never actionable.
     */
    private boolean isActionable(OTCOrderDetailBean orderDetailBean) {
        if ("buy".equals(orderDetailBean.getOrderType())) {
            return isBuyActionable(orderDetailBean);
        } else if ("sell".equals(orderDetailBean.getOrderType())) {
            return isSellActionable(orderDetailBean);
        } else {
            return false;
        }
    }

    /**
     * Buy routing: -2, 1 and 5 open the buy detail, 2 opens the pending screen, 3 the appeal and 4
     * the finish screen; any other state opens nothing.
     */
    private void openBuyDetail(OTCOrderDetailBean detailBean) {
        switch (detailBean.getOrderState()) {
            case -2://取消
            case 1:
            case 5://已取消
                OtcBuyOrderDetailActivity.start(mContext, detailBean.getId());
                break;
            case 2:
                OtcBuyPendingctivity.launch(mContext, detailBean.getId());
                break;
            case 3:
                OtcAppealDetailActivity.start(mContext, detailBean.getId());
                break;
            case 4:
                OtcOrderFinishActivity.launch(mContext, detailBean.getId());
                break;
            default:
        }
    }


    /**
     * Unlike the buy routing, sell state 2 opens the sell detail screen instead of a pending
     * screen.
     */
    private void openSellDetail(OTCOrderDetailBean detailBean) {
        switch (detailBean.getOrderState()) {
            case -2://取消
            case 1:
            case 2://待卖家放币
            case 5://已取消
                OtcSellOrderDetailActivity.start(mContext, detailBean.getId());
                break;
            case 3:
                OtcAppealDetailActivity.start(mContext, detailBean.getId());
                break;
            case 4:
                OtcOrderFinishActivity.launch(mContext, detailBean.getId());
                break;
            default:
        }
    }

    @Override
    protected void loadPage(int pageIndex) {
        // Later pages use the same presenter call as the first page, with the index the base class
        // gives.
        presenter.loadData(pageIndex);
    }

    private boolean isBuyActionable(OTCOrderDetailBean orderDetailBean) {
        int state = orderDetailBean.getOrderState();
        // State 1 together with the two cancelled states -2 and 5.
        return state == -2 || state == 1 || state == 5;
    }

    private boolean isSellActionable(OTCOrderDetailBean orderDetailBean) {
        int state = orderDetailBean.getOrderState();
        // Same as for buy orders, plus state 2.
        return state == -2 ||
                state == 5 || state == 1 || state == 2;
    }

    private void bindAmountText(BaseViewHolder viewHolder, int id, double value) {
        viewHolder.setText(id, "" + NumberUtils.toDouble(value));
    }
}
