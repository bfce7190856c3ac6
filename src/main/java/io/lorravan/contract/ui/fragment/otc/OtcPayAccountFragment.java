/*
 * Payment account screen. It embeds the account list as a child fragment and takes the OTC config
 * from the arguments, or fetches it when none was passed. The add button is enabled only once a
 * config is present. Tapping the button opens a pay method dialog with this fragment as listener.
 * The chosen method is then passed to PayTypeHelper with type 2 when the list fragment says that
 * method can be added, else type 1.
 */
package io.lorravan.contract.ui.fragment.otc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.base.BaseFragment;
import io.lorravan.contract.common.bean.all.OTCConfigBean;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.ui.activity.cw_otc.OtcPayConstants;
import io.lorravan.contract.ui.activity.cw_otc.PayTypeHelper;
import io.lorravan.contract.ui.dialog.select.SelectAddPayMethodDialog;

public class OtcPayAccountFragment extends BaseFragment implements
        SelectAddPayMethodDialog.OnPayMethodSelectListener {

    /**
     * Created in initViewsAndEvents; onPayMethodSelected relies on it being set by then.
     */
    OtcPayAccountListFragment payAccountListFragment;
    @BindView(R.id.btn_otc_addPay)
    TextView btn_otc_addPay;

    /**
     * Null until it comes from the arguments or from the fetch; it gates both the button and the
     * dialog.
     */
    OTCConfigBean config;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_otc_pay_account;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        payAccountListFragment = new OtcPayAccountListFragment();
        // commitAllowingStateLoss lets the child commit go through even if the state has already
        // been saved.
        getChildFragmentManager().beginTransaction().add(R.id.fg_list, payAccountListFragment)
                .commitAllowingStateLoss();
        getTitleController().setTitle(R.string.otc_pay_method);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // The config is read from the argument key "OTCConfigBean".
            config = bundle.getParcelable("OTCConfigBean");
        }
        // Fetches only when the arguments did not supply a config.
        if (null == config) {
            loadConfig();
        }
        // Stays disabled while a fetch is pending; doNext enables it once the config arrives.
        btn_otc_addPay.setEnabled(config != null);
    }

    private void loadConfig() {
        // The request runs on the io scheduler and its result arrives on the main thread, which
        // doNext needs because it touches the button.
        RetrofitClient.create(ContractApi2.class)
                .getOtcConfig()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<OTCConfigBean>(requireContext()) {
                    @Override
                    public void doNext(@NonNull OTCConfigBean otcConfigBean) {
                        config = otcConfigBean;
                        // Merges the config's pay type names into a shared static map; entries
                        // with an existing key are overwritten.
                        OtcPayConstants.payTypeNames.putAll(otcConfigBean.drawPayType());
                        btn_otc_addPay.setEnabled(otcConfigBean != null);
                    }

                    @Override
                    public void error(@NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.log("wxy:" + e.getMessage());
                    }
                });
    }

    @Override
    public void onPayMethodSelected(int payMethod) {
        // The values 2 and 1 are passed to PayTypeHelper, whose navigation decides what they mean.
        int type = payAccountListFragment.canAddType(payMethod) ? 2 : 1;
        PayTypeHelper.INSTANCE.navigate(requireContext(), payMethod, type);
    }

    @OnClick(R.id.btn_otc_addPay)
    public void addPayAccount() {
        // Guards against a tap arriving before any config exists.
        if (null == config) {
            return;
        }
        SelectAddPayMethodDialog dialog = new SelectAddPayMethodDialog(config);
        // This fragment receives the dialog's choice through onPayMethodSelected.
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), "dialog");
    }


}
