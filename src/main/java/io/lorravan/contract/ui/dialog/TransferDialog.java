/*
 * Builds and immediately shows a dialog for moving a currency balance from one account type to
 * another. It is backed by an AssetTransferHelper that holds the current source account, the
 * selected target type and the currency list. The constructor checks its inputs and calls
 * setupDialog, which looks up the views, wires the listeners and runs refreshAccounts;
 * refreshAccounts redraws the accounts and calls updateCoinInfo, which sets selectedCurrency from
 * selectedIndex. Confirm checks the amount against that currency and fills the TransferInfo passed
 * to TransferCallback.onTransfer. The object is registered with EventBus only while the dialog is
 * showing, so InitAvaiableCoinEvent and InitAccountEvent refresh it only then.
 */
package io.lorravan.contract.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.event.InitAccountEvent;
import io.lorravan.contract.common.event.InitAvaiableCoinEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CoinLogoLoader;
import io.lorravan.contract.ui.dialog.select.SelectAccountDialog;
import io.lorravan.contract.ui.dialog.select.SelectCoinDialog;
import io.lorravan.contract.ui.fragment.asset.AssetBalanceView;
import io.lorravan.contract.ui.fragment.asset.TransferCallback;
import io.lorravan.contract.ui.fragment.asset.TransferInfo;
import io.lorravan.contract.ui.utils.AssetTransferHelper;
import io.lorravan.contract.util.DecimalInputFilter;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.util.ImageLoader;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TransferDialog implements View.OnClickListener {

    private FragmentActivity activity;
    private AlertDialog dialog;
    private AssetBalanceView currencyProvider;
    private TransferCallback transferCallback;
    private TransferInfo accountCallback;

    /**
     * Index into accountManager.getCurrencies(); the coin picker sets it, and it goes back to 0 on
     * reload or whenever the picker is hidden.
     */
    private int selectedIndex = 0;
    /**
     * The currency the amount applies to; it is null after resetCoin, and then the confirm and
     * fill-all buttons do nothing.
     */
    private LorravanUserBalances.AccountsBean.CurrenciesBean selectedCurrency;

    View transferFromLayout;
    View transferToLayout;
    ImageView coinLogoView;
    TextView coinNameView;
    TextView transferLimitView;
    TextView unitView;
    TextView transferFromView;
    TextView transferToView;
    EditText transferAmountView;
    TextView totalView;
    ImageView fromMoreIcon;
    ImageView toMoreIcon;
    View selectCoinLayout;

    private AssetTransferHelper accountManager;

    public TransferDialog(FragmentActivity activity, TransferInfo accountCallback, Set<String> transferAccount, AssetBalanceView currencyProvider, TransferCallback transferCallback) {
        this.activity = activity;
        this.dialog = new AlertDialog.Builder(activity).create();
        this.accountCallback = accountCallback;
        this.transferCallback = transferCallback;
        // Checked before the helper is built, because the account type is read from
        // currencyProvider.
        if (currencyProvider == null) {
            throw new NullPointerException();
        }
        this.currencyProvider = currencyProvider;
        String accountType = currencyProvider.getCurrentType();
        accountManager = new AssetTransferHelper(accountType, activity, currencyProvider);
        // Extra target types are added before the type check; a null set adds none.
        if (transferAccount != null) {
            accountManager.addTransferTargets(transferAccount);
        }
        // An unknown type stops construction with an exception whose message says the account type
        // is unsupported.
        if (accountManager.isUnknownType(accountType)) {
            throw new IllegalArgumentException("不支持的账户类型");
        }
        // Without both a current account and a target type, a toast is shown and the constructor
        // returns before setupDialog, so no views are looked up and no dialog is shown.
        if (!isAccountValid()) {
            ToastUtil.showShortToast(activity, "账户初始化失败");
            return;
        }
        setupDialog();
    }

    /**
     * Picks the currency at selectedIndex and falls back to the first one when the index is past
     * the end, e.g. index 3 with two currencies shows the first while selectedIndex stays 3. An
     * empty list or a null entry resets the coin area instead.
     */
    private void updateCoinInfo() {
        List<LorravanUserBalances.AccountsBean.CurrenciesBean> currencies = accountManager.getCurrencies();
        if (currencies.size() == 0) {
            resetCoin();
            return;
        }
        LorravanUserBalances.AccountsBean.CurrenciesBean targetCurrency = null;
        if (selectedIndex < currencies.size()) {
            targetCurrency = currencies.get(selectedIndex);
        } else {
            targetCurrency = currencies.get(0);
        }
        if (targetCurrency == null) {
            resetCoin();
            return;
        }
        selectedCurrency = targetCurrency;
        CoinLogoLoader.loadCoinLogo(targetCurrency.getDisplayCode(), activity, coinLogoView);
        coinNameView.setText(targetCurrency.getDisplayCode().toUpperCase());
        // Shows the available balance to 4 decimal places, followed by the upper-cased currency
        // name.
        transferLimitView.setText(NumberUtils.formatAmount(targetCurrency.getBalance().getAvailable(), 4) + " " + targetCurrency.getName().toUpperCase());
        unitView.setText(targetCurrency.getName().toUpperCase());
        // The source biz name and target type written here are what TransferInfo carries when
        // confirm calls onTransfer.
        accountCallback.setBizFrom(accountManager.getCurrentAccount().getBiz().getName());
        accountCallback.setBizTo(accountManager.getSelectedType());
    }

    /**
     * Must run only after setupDialog has looked up every view it writes. It clears the amount on
     * each call, so a value typed for one account pair is never submitted for another.
     */
    private void refreshAccounts() {
        transferFromView.setText(accountManager.getCurrentAccountTypeName());
        transferToView.setText(accountManager.getSelectedTypeName());
        setArrowVisible(transferFromView, fromMoreIcon, accountManager.hasMultipleFromTypes());
        setArrowVisible(transferToView, toMoreIcon, accountManager.hasMultipleToTypes());
        // When isBlindBoxTransferAllowed is true, the coin picker is shown and the unit and
        // fill-all views are hidden; otherwise there is no picker, so selectedIndex returns to the
        // first currency.
        if (accountManager.isBlindBoxTransferAllowed()) {
            selectCoinLayout.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
            transferAmountView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            selectedIndex = 0;
            selectCoinLayout.setVisibility(View.GONE);
            unitView.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.VISIBLE);
            transferAmountView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        transferAmountView.setText("");
        // Calls loadCurrencies(true), then shows whatever list the helper returns now;
        // initAvaiableCoinFinish later calls loadCurrencies(false) and redraws.
        setAccountsLoading(true);
        updateCoinInfo();
    }

    //初始化币种
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initAvaiableCoinFinish(InitAvaiableCoinEvent avaiableCoinEvent) {
        // Delivered on the main thread because the handler changes views; a null event is ignored.
        if (avaiableCoinEvent == null) {
            return;
        }
        setAccountsLoading(false);
        updateCoinInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker gets the list as it is at click time and the current index; a pick stores
            // the new index and redraws only the coin area.
            case R.id.ll_selectCoin: {
                List<LorravanUserBalances.AccountsBean.CurrenciesBean> currencies = accountManager.getCurrencies();
                SelectCoinDialog coinSelectDialog = new SelectCoinDialog();
                coinSelectDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        selectedIndex = position;
                        updateCoinInfo();
                    }
                });
                coinSelectDialog.setData(currencies);
                coinSelectDialog.setSelect(selectedIndex);
                coinSelectDialog.show(activity.getSupportFragmentManager(), "");
            }
            break;
            case R.id.ll_transfrom: {
                List<String> fromTypes = accountManager.getFromTypes();
                // With one source type or none, tapping this row does nothing.
                if (fromTypes.size() > 1) {
                    SelectAccountDialog accountSelectDialog = new SelectAccountDialog();
                    accountSelectDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String accountType = fromTypes.get(position);
                            // 选中的类型账户是不存在的，需要重新获取账户
                            LorravanUserBalances.AccountsBean selectedAccount = accountManager.getAccountByType(accountType);
                            // If the helper has no account of the chosen type, the provider is
                            // asked to switch to it and the dialog keeps its current account;
                            // otherwise that account becomes current and everything is redrawn.
                            if (selectedAccount == null) {
                                currencyProvider.switchAccount(accountType, false);
                                AppLogger2.getInstance().logError("jsample", "from:" + accountType + " 获取账户失败");
                            } else {
                                accountManager.setCurrentAccount(selectedAccount);
                                refreshAccounts();
                            }
                        }
                    });
                    accountSelectDialog.setData(accountManager.mapToTypeNames(fromTypes));
                    // indexOf yields -1 when the current biz name is not in the list.
                    accountSelectDialog.setSelect(fromTypes.indexOf(accountManager.getCurrentAccount().getBiz().getName()));
                    accountSelectDialog.show(activity.getSupportFragmentManager(), "");
                }
            }
            break;

            case R.id.ll_transto: {
                List<String> toTypes = accountManager.getToTypes();
                if (toTypes.size() > 1) {
                    SelectAccountDialog accountSelectDialog = new SelectAccountDialog();
                    accountSelectDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Only the target type changes here; refreshAccounts then clears the
                            // amount and redraws the currency for the new pair.
                            accountManager.setSelectedType(toTypes.get(position));
                            refreshAccounts();
                        }
                    });
                    accountSelectDialog.setData(accountManager.mapToTypeNames(toTypes));
                    accountSelectDialog.setSelect(toTypes.indexOf(accountManager.getSelectedType()));
                    accountSelectDialog.show(activity.getSupportFragmentManager(), "");
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitAccountComplete(InitAccountEvent initaccountEvent) {
        AppLogger2.getInstance().logError("jsample", "AssertActivityTransferDialog.onInitAccountComplete");
        if (initaccountEvent != null) {
            // An event that needs a transfer calls reloadAccounts(false); otherwise the account
            // for the event's svcId becomes current and the view is redrawn.
            if (initaccountEvent.isNeedTransfer()) {
                reloadAccounts(false);
            } else {
                LorravanUserBalances.AccountsBean account = accountManager.getAccountByType(initaccountEvent.getSvcId());
                accountManager.setCurrentAccount(account);
                refreshAccounts();
            }
        }
    }

    private boolean isAccountValid() {
        if (accountManager.getCurrentAccount() == null) {
            return false;
        }
        return accountManager.getSelectedType() != null;
    }

    private void setupDialog() {
        View view = View.inflate(activity, R.layout.dialog_select_transfer, null);
        dialog.setView(view);
        TextView tipView = (TextView) view.findViewById(R.id.tipView);
        transferFromView = (TextView) view.findViewById(R.id.transferFromView);
        transferToView = (TextView) view.findViewById(R.id.transferToView);
        fromMoreIcon = (ImageView) view.findViewById(R.id.iv_fromAccountMore);
        toMoreIcon = (ImageView) view.findViewById(R.id.iv_toAccountMore);
        transferFromLayout = view.findViewById(R.id.ll_transfrom);
        transferToLayout = view.findViewById(R.id.ll_transto);
        coinLogoView = (ImageView) view.findViewById(R.id.iv_coin_logo);
        coinNameView = (TextView) view.findViewById(io.bilian.contract.bitafx.R.id.tv_coin_name);
        TextView enableTransferView = (TextView) view.findViewById(R.id.enableTransferView);
        totalView = (TextView) view.findViewById(R.id.totalView);
        selectCoinLayout = (View) view.findViewById(R.id.ll_selectCoin);
        selectCoinLayout.setOnClickListener(this);
        transferAmountView = (EditText) view.findViewById(R.id.transferAmountView);
        unitView = (TextView) view.findViewById(R.id.unitView);
        transferLimitView = (TextView) view.findViewById(R.id.transferLimitView);
        ImageView closeView = (ImageView) view.findViewById(R.id.closeView);
        TextView confirmView = (TextView) view.findViewById(R.id.confirmView);
        // Runs only after every view field above is assigned, since it writes to them.
        refreshAccounts();
        transferToLayout.setOnClickListener(this);
        transferFromLayout.setOnClickListener(this);
        closeView.setOnClickListener(v -> TransferDialog.this.dialog.dismiss());
        tipView.setText(this.accountCallback.getTransferTip());
        // The 4 here is the same digit count passed to formatAmount for the shown limit and for
        // the fill-all value.
        transferAmountView.setFilters(new InputFilter[]{new DecimalInputFilter(4)});
        FontHelper.INSTANCE.setBoldFont(activity, transferLimitView);
        FontHelper.INSTANCE.setMediumFont(activity, transferAmountView);
        // Passes true to swapDirection through reloadAccounts, which then starts again from the
        // first currency.
        enableTransferView.setOnClickListener(v -> reloadAccounts(true));
        // Fills in the full available balance of the selected currency, if one is selected.
        totalView.setOnClickListener(v -> {
            if (selectedCurrency != null) {
                transferAmountView.setText(NumberUtils.formatAmount(selectedCurrency.getBalance().getAvailable(), 4));
            }
        });
        confirmView.setOnClickListener(v -> {
            if (selectedCurrency == null) {
                return;
            }
            String amount = transferAmountView.getText().toString().trim();
            // The checks run in order and stop at the first failure: an empty or zero amount, an
            // amount above the available balance, then, only when getBizEnabled() is true, an
            // amount below getTransferAmount(). E.g. with 10 available, "12.5" gets the over-limit
            // toast and "0" the input toast.
            if (TextUtils.isEmpty(amount) || NumberUtils.parseNumber(amount) == 0) {
                ToastUtils.showToast(activity, R.string.asset_account_transfer_tip_input);
                return;
            } else if (Double.parseDouble(amount) > selectedCurrency.getBalance().getAvailable()) {
                ToastUtils.showToast(activity, R.string.asset_account_transfer_tip_over);
                return;
            } else if ((accountCallback.getBizEnabled() && Double.parseDouble(amount) < accountCallback.getTransferAmount())) {
                ToastUtils.showToast(activity, R.string.asset_account_transfer_tip_less);
                return;
            }
            if (transferCallback != null) {

                // The parsed amount, the currency id and the currency name are written into the
                // shared TransferInfo before it goes to the callback.
                accountCallback.setLimit(Double.parseDouble(amount.toString().trim()));
                accountCallback.setCurrencyId(selectedCurrency.getId() + "");
                accountCallback.setCurrencyName(selectedCurrency.getName() + "");

                transferCallback.onTransfer(accountCallback);
            }
            // The dialog closes after a valid amount even when there is no callback.
            TransferDialog.this.dialog.dismiss();
        });
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Removes the default window background so only the inflated layout is drawn;
        // setDialogWidth then sets the width.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(view);
        setDialogWidth(activity, window);
        // Registering on show and unregistering on dismiss means the event handlers above run only
        // while the dialog is visible.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventBus.getDefault().register(TransferDialog.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(TransferDialog.this);
            }
        });
        // Construction ends with the dialog on screen; the public show() displays it again later.
        dialog.show();
    }

    /**
     * Also empties the biz fields, so a TransferInfo built after a reset carries no source or
     * target left over from before.
     */
    private void resetCoin() {
        selectedCurrency = null;
        ImageLoader.with(activity).load("").placeholder(R.drawable.coin_default).error(R.drawable.coin_default).into(coinLogoView);
        coinNameView.setText("");
        transferLimitView.setText("--");
        unitView.setText("");
        accountCallback.setBizFrom("");
        accountCallback.setBizTo("");
    }

    /**
     * selectedIndex goes to 0 before refreshAccounts, so the first currency of the new pair is
     * picked.
     */
    private void reloadAccounts(boolean isReversed) {
        accountManager.swapDirection(isReversed);
        this.selectedIndex = 0;
        this.refreshAccounts();
        transferAmountView.setText("");
    }


    private void setAccountsLoading(boolean isLoading) {
        accountManager.loadCurrencies(isLoading);
    }

    /**
     * Only the arrow's visibility depends on isOn; the label is centered either way.
     */
    private void setArrowVisible(TextView textView, ImageView onImageView, boolean isOn) {
        if (isOn) {
            onImageView.setVisibility(View.VISIBLE);
            textView.setGravity(Gravity.CENTER);
        } else {
            onImageView.setVisibility(View.GONE);
            textView.setGravity(Gravity.CENTER);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void setDialogWidth(Context context, Window window) {
        // Multiplies the value from the external call by 0.86 and truncates the result to an int,
        // e.g. 1080 gives 928; only the width is changed.
        int screenWidth = (int) (com.mob.tools.j.l_2.k(context) * 0.86F);
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.width = screenWidth;
        window.setAttributes(dialogParams);
    }

}
