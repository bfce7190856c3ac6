/*
 * Shows a paged list of OTC bill records and opens a detail screen for a tapped record.
 * loadFirstPage and loadPage, hooks of the base list activity, both go through the inner
 * BillPresenter. The presenter hands each fetched page or error back to this activity as its data
 * view, and on completion or failure it stops the refresh indicator. Each row is filled in
 * convertItem, which maps the type and order-state codes to labels and colours and builds a signed
 * amount from the bill's number and coin name.
 */
package io.lorravan.contract.ui.fragment.asset;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.base.BaseListActivity;
import io.lorravan.contract.base.DataView;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.all.OTCBillBean;
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum;
import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.ColorStyleUtils;

public class OTCBillActivity extends BaseListActivity<OTCBillBean, OTCBillActivity.BillPresenter> {


    @Override
    protected int getContentViewId() {
        return R.layout.activity_otc_bills;
    }

    @Override
    protected OTCBillActivity.BillPresenter createPresenter() {
        // The activity is both the context and the DataView, so loaded pages come back to its
        // onDataLoaded and errors to its onError2.
        return new OTCBillActivity.BillPresenter(this, this);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_item_otc_bill;
    }

    @Override
    public RecyclerView.ItemDecoration addItemDecoration() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // back_iv and tv_title are inherited fields, not declared here; the back arrow simply
        // closes this screen.
        super.initViewsAndEvents();
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(R.string.asset_account_bills);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, OTCBillBean item) {
        // Type and order-state codes are strings, and a null code would make the string switch in
        // these helpers throw NullPointerException.
        setTypeText(helper.getView(R.id.tv_type), item.getType());
        setStatusText(helper.getView(io.bilian.contract.bitafx.R.id.tv_status), item.getOrderState());
        // Every minus sign is stripped from the number, so the sign shown comes only from the
        // type: type "2" with number "-12.5" shows "-", then 12.5 formatted at precision 4, then
        // the coin name, while type "3" with "-5" shows 5 with no sign.
        helper.setText(R.id.tv_count, getSignPrefix(item.getType()) + NumberUtils.format(NumberUtils.toDecimal(item.getNumber().replace("-", "")), 4)+" "+ item.getCoinName());
        helper.setText(com.example.kyx.R.id.tv_time, DateUtils.format(item.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        // The colour follows the same prefix: types "1" and "3" get the rise colour, every other
        // type the fall colour.
        if (getSignPrefix(item.getType()).contains("-")) {
            helper.setTextColor(R.id.tv_count, getColor(ColorStyleUtils.getFallColor()));
        } else {
            helper.setTextColor(R.id.tv_count, getColor(ColorStyleUtils.getRiseColor()));
        }

        // Tapping a row opens the detail screen with this same bean passed as its Intent extra.
        helper.itemView.setOnClickListener(v -> OTCBillDetailActivity.start(OTCBillActivity.this, item));
    }

    @Override
    protected void loadFirstPage() {
        // Pages are 1-based, so the first page is page 1.
        mPresenter.loadBills(1);
    }

    @Override
    protected void loadPage(int page) {
        mPresenter.loadBills(page);
    }

    /**
     * Any code other than "1", "2" or "3", including an unknown one, shows the otc_bills_type_out
     * label.
     */
    public void setTypeText(TextView tvType, String type) {
        switch (type) {
            case "1"://买入
                tvType.setText(R.string.otc_bills_type_buy);
                break;
            case "2"://卖出
                tvType.setText(R.string.otc_bills_type_sell);
                break;
            case "3"://充币
                tvType.setText(R.string.otc_bills_type_in);
                break;
            default:
                tvType.setText(R.string.otc_bills_type_out);
                break;
        }
    }

    /**
     * Codes "1" and "2" get their own label and colour; any other code falls to the default label
     * in red.
     */
    private void setStatusText(TextView tvStatus, String orderState) {
        switch (orderState) {
            case "1":
                tvStatus.setText(R.string.otc_bills_status_1);
                tvStatus.setTextColor(getColor(R.color.daynightFF111111));

                break;
            case "2":
                tvStatus.setText(R.string.otc_bills_status_2);
                tvStatus.setTextColor(getColor(R.color.D0A858));
                break;
            default:
                tvStatus.setText(R.string.otc_bills_status_default);
                tvStatus.setTextColor(getColor(R.color.color_red));
                break;
        }
    }

    private void setPositionStyle(TextView tvPosition, LorravanUserUsableBalances.UserPositionsBean item) {
        if (TextUtils.equals(item.getDirection(), "long")) {
            if (item.getPositionModel() == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                tvPosition.setText(getString(R.string.order_status1));
            } else {
                tvPosition.setText(getString(R.string.order_status3));
            }
            tvPosition.setBackgroundResource(R.drawable.bg_cor3_solid_0bba99);
        } else {
            if (item.getPositionModel() == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                tvPosition.setText(getString(R.string.order_status2));
            } else {
                tvPosition.setText(getString(R.string.order_status4));
            }
            tvPosition.setBackgroundResource(R.drawable.bg_cor3_solid_ee3e57);
        }

    }


    /**
     * Returns an empty prefix for types "1" and "3" and "-" for every other type; callers use it
     * both for the amount text and, by testing for "-", to pick the colour.
     */
    public String getSignPrefix(String type) {

        String flag;
        switch (type) {
            case "1"://买入
            case "3"://充币
                flag = "";//+
                break;
            default:
                flag = "-";
                break;
        }
        return flag;
    }

    /**
     * Needs no extras, because the screen loads its data itself through the presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OTCBillActivity.class));
    }

    /**
     * It is an inner, non-static class so that its callbacks can reach the activity's
     * refreshLayout.
     */
    public class BillPresenter extends BasePresenter<DataView<OTCBillBean>> {

        public BillPresenter(Context mContext, DataView<OTCBillBean> mvpView) {
            super(mContext, mvpView);
        }

        /**
         * Fetches one page of 15 bills; the request runs on the RxJava io scheduler and results
         * are delivered on the Android main thread.
         */
        public void loadBills(int page) {
            RetrofitClient.create(ContractApi2.class).getOtcBills(page,15)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Throwable {
                            // Stopping the indicator here on completion, and below on error, keeps
                            // it from spinning after either outcome.
                            refreshLayout.setRefreshing(false);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            refreshLayout.setRefreshing(false);
                        }
                    })
                    .subscribe(new ErrorObserver<PageResult<OTCBillBean>>(mContext.get()) {
                        @Override
                        public void doNext(@NonNull PageResult<OTCBillBean> result) {
                            // mvpView.get() yields the activity passed in createPresenter, which
                            // receives the page.
                            mvpView.get().onDataLoaded(result);
                        }

                        @Override
                        public void error(@NonNull Throwable e) {
                            mvpView.get().onError2(e);
                        }
                    });
        }
    }
}
