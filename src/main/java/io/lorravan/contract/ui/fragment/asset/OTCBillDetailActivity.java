/*
 * Shows the full details of one OTC bill record handed over in the launching Intent. start stores
 * the bean under the "Data" key, initViewsAndEvents reads it back, and initView fills the bound
 * views. These show the signed amount, the totals after the operation, the time, and the type and
 * status labels. The code-to-label, code-to-colour and sign rules repeat those of the list screen,
 * so both must change together for the list and the detail to agree.
 */
package io.lorravan.contract.ui.fragment.asset;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.kyx.R;

import io.lorravan.contract.common.base.activity.BaseActivity;
import io.lorravan.contract.common.bean.all.OTCBillBean;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.util.ColorStyleUtils;

public class OTCBillDetailActivity extends BaseActivity {

    /**
     * These fields are filled by OTCBillDetailActivity_ViewBinding, which looks up each id in the
     * layout and clears the fields again in unbind.
     */
    @BindView(R.id.back_iv)
    View back_iv;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(io.lorravan.contract.R.id.tv_count)
    TextView tv_count;
    @BindView(io.lorravan.contract.R.id.tv_type)
    TextView tv_type;
    @BindView(io.lorravan.contract.R.id.tv_type_detail)
    TextView tv_type_detail;
    @BindView(io.bilian.contract.bitafx.R.id.tv_status)
    TextView tv_status;

    @BindView(io.lorravan.contract.R.id.tv_all)
    TextView tv_all;
    @BindView(io.lorravan.contract.R.id.tv_balance)
    TextView tv_balance;
    @BindView(io.lorravan.contract.R.id.tv_freeze)
    TextView tv_freeze;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * The bill being shown; it is null until initViewsAndEvents runs.
     */
    private OTCBillBean bill;

    public static void start(Context context, OTCBillBean bill) {
        Intent intent = new Intent(context, OTCBillDetailActivity.class);
        // The bean is read back with getSerializableExtra under the same "Data" key, so the two
        // key strings must match.
        intent.putExtra("Data", bill);
        context.startActivity(intent);
    }

    /**
     * Same mapping as the list screen: "1" and "2" have their own label and colour, and anything
     * else gets the default label in red.
     */
    private void setStatusText(TextView tvStatus, String orderState) {
        switch (orderState) {
            case "1":
                tvStatus.setText(io.lorravan.contract.R.string.otc_bills_status_1);
                tvStatus.setTextColor(getColor(io.lorravan.contract.R.color.daynightFF111111));
                break;
            case "2":
                tvStatus.setText(io.lorravan.contract.R.string.otc_bills_status_2);
                tvStatus.setTextColor(getColor(io.lorravan.contract.R.color.D0A858));
                break;
            default:
                tvStatus.setText(io.lorravan.contract.R.string.otc_bills_status_default);
                tvStatus.setTextColor(getColor(io.lorravan.contract.R.color.color_red));
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_otc_bill_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without the "Data" extra, bill stays null and initView fails on its first getter call,
        // so this screen must be opened through start.
        bill = (OTCBillBean) getIntent().getSerializableExtra("Data");
        initView();
    }

    private void initView() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(io.lorravan.contract.R.string.detail);
        // Minus signs are stripped and the sign comes from the type: type "4" with number "7"
        // shows "-", then 7 formatted at precision 4, then the coin name.
        tv_count.setText(getSignPrefix(bill.getType()) + NumberUtils.format(NumberUtils.toDecimal(bill.getNumber().replace("-", "")), 4) + " "+bill.getCoinName());
        // The total, balance and frozen amounts after the operation are shown unsigned, each at
        // precision 4 with the coin name.
        tv_all.setText(NumberUtils.format(NumberUtils.toDecimal(bill.getAfterTotal()), 4)+" "+bill.getCoinName());
        tv_balance.setText(NumberUtils.format(NumberUtils.toDecimal(bill.getAfterBalance()), 4)+" "+bill.getCoinName());
        tv_freeze.setText(NumberUtils.format(NumberUtils.toDecimal(bill.getAfterFreeze()), 4)+" "+bill.getCoinName());

        tv_time.setText(DateUtils.format(bill.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));

        // Types "1" and "3" get the rise colour, and all other types the fall colour.
        if (getSignPrefix(bill.getType()).contains("-")) {
            tv_count.setTextColor(getColor(ColorStyleUtils.getFallColor()));
        } else {
            tv_count.setTextColor(getColor(ColorStyleUtils.getRiseColor()));
        }
        setTypeText(tv_type, bill.getType());
        setStatusText(tv_status, bill.getOrderState());
    }

    /**
     * Codes other than "1", "2" and "3" show the otc_bills_type_out label.
     */
    public void setTypeText(TextView tvType, String type) {
        switch (type) {
            case "1"://买入
                tvType.setText(io.lorravan.contract.R.string.otc_bills_type_buy);
                break;
            case "2"://卖出
                tvType.setText(io.lorravan.contract.R.string.otc_bills_type_sell);
                break;
            case "3"://充币
                tvType.setText(io.lorravan.contract.R.string.otc_bills_type_in);
                break;
            default:
                tvType.setText(io.lorravan.contract.R.string.otc_bills_type_out);
                break;
        }
    }


    /**
     * Gives an empty prefix for types "1" and "3" and "-" otherwise; a null type throws
     * NullPointerException in the switch.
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

}
