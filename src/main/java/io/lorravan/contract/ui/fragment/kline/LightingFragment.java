/*
 * Shows the header of the lighting contract screen, with the coin pair, the current price, a
 * collect icon, buy and sell buttons and a position entry, and places a LightKlineFragment under
 * it. The fragment listens on the EventBus: events switch between modes 2, 1 and 0 (mock), change
 * the position mode, close the pair picker and pass chart data tagged KLINE_TYPE_LIGHT to the
 * child chart. The chart reports back through PriceDisplay to set the coin name, price text and
 * price colour. Buy and sell open ContractTradeActivity with the current mode, position mode,
 * direction, coin and shown price, or the login screen when the user is not logged in.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.CollectChangeEvent;
import io.lorravan.contract.common.event.KlineChangeEvent;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.manager.MarketCollectStore;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.LorravanPositionsActivity;
import io.lorravan.contract.ui.activity.contract_trade.ContractTradeActivity;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.activity.contract_trade.SwitchPairDialogFragment;
import io.lorravan.contract.ui.activity.contract_trade.balance.TradePresenter;
import io.lorravan.contract.ui.activity.contract_trade.infinite.InfinitePositionActivity;
import io.lorravan.contract.ui.fragment.home.like.CollectViewModel;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.login.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeLabel("合约->无限模式")
public class LightingFragment extends MvpBaseFragment  implements BaseKlineFragment.PriceDisplay {
    @BindView(io.bilian.contract.bitafx.R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.tv_coin_price)
    TextView tvCoinPrice;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_position_info)
    TextView tvPositionInfo;
    @BindView(R.id.btn_buy)
    Button btn_buy;
    @BindView(R.id.btn_sell)
    Button btn_sell;
    @BindView(R.id.btn_holds)
    LinearLayout btnHolds;

    /**
     * Created by initFragment during initViewsAndEvents; KlineChange and onHiddenChanged forward
     * to it.
     */
    private BaseKlineFragment klineFragment;
    private CollectViewModel collectViewModel;
    /**
     * Starts at 2. positionModel is read from and stored in a preference tied to the mode:
     * "actual" for 2 and "fake" for 0, while mode 1 resets it to 0 and never stores it.
     */
    private int modeType = 2;//mode 0 模拟
    /**
     * Position mode passed to the trade and position screens.
     */
    private int positionModel = 1;
    /**
     * Held while the pair picker is open so that onStart and the ChangeCoin event can remove or
     * dismiss it.
     */
    SwitchPairDialogFragment switchPairDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_contract_trade;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }
    /**
     * The chart gets contract_type KLINE_TYPE_LIGHT, the same tag KlineChange filters on, and is
     * added through getFragmentManager rather than the child manager. commitAllowingStateLoss lets
     * the add go through even after state has been saved, but then the add is lost if that state
     * is restored.
     */
    private void initFragment() {
        klineFragment = new LightKlineFragment();
        // The chart's PriceDisplay is set before the transaction, so it is in place before the
        // chart is added.
        klineFragment.setPriceDisplay(this);
        //初始化fragment
        Bundle bundle = new Bundle();
        bundle.putString("contract_type", "KLINE_TYPE_LIGHT");
        klineFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.containerTop3, klineFragment);
        fragmentTransaction.show(klineFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    @Override
    protected void onPostInit() {
        super.onPostInit();
        switch (modeType){
            case 2:
                 positionModel = AppPreferences.getInt(getBaseActivity(),"actual",0);
                break;
            case 1:
                positionModel = 0;
                break;
            case 0:
                positionModel = AppPreferences.getInt(getBaseActivity(),"fake",0);
                break;
        }
    }
    /**
     * k线图数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void KlineChange(KlineChangeEvent event) {
        // Only events tagged KLINE_TYPE_LIGHT, the type the chart was made for, are forwarded, so
        // chart data for other contract types never reaches this chart.
        if (event.kline_type.equals("KLINE_TYPE_LIGHT")){
            klineFragment.KlineChange(event);
        }
    }

    /**
     * The event is never read, so setCoinName can call this with null to refresh the collect icon
     * for the current coin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCollect(CollectChangeEvent event) {
        MarketCollectStore.instance.updateCollectIcon(ivCollect, PermanentHelper.AccountHolder.getCurrent().getName().toUpperCase());
    }
    /**
     * Called by the chart through PriceDisplay to colour the price text.
     */
    @Override
    public void setColor(int color) {
        tvCoinPrice.setTextColor(color);
    }

    /**
     * Any value other than 2 selects mode 1, and mock mode 0 is set only by switchMock. Example:
     * contractType 0 gives modeType 1, hides tvMode and the holdings button, and sets
     * positionModel to 0.
     */
    public void switchMode(int contractType) {
        if (contractType==2) {
            modeType = 2;
            tvMode.setVisibility(View.VISIBLE);
           positionModel = AppPreferences.getInt(getBaseActivity(),"actual", 0);
            btnHolds.setVisibility(View.VISIBLE);
            tvPositionInfo.setText(getString(R.string.history_position));
        }else {
            modeType = 1;
            tvMode.setVisibility(View.GONE);
           positionModel = 0;
            btnHolds.setVisibility(View.GONE);
            tvPositionInfo.setText(getString(R.string.warehouse_info));
        }
    }
    @Override
    protected TradePresenter createPresenter() {
        return null;
    }
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

        // Both the title and the collect icon use the upper-cased name of the current account
        // holder's coin.
        tvCoin.setText(PermanentHelper.AccountHolder.getCurrent().getName().toUpperCase()+"/USDT");
        MarketCollectStore.instance.updateCollectIcon(ivCollect, PermanentHelper.AccountHolder.getCurrent().getName().toUpperCase());
        initFragment();
        // This value from "actual" is kept only in mode 2; switchMode sets 0 for mode 1 and
        // switchMock reads "fake" for mode 0.
        int position = AppPreferences.getInt(getBaseActivity(),"actual",0);
        // NewInstanceFactory builds CollectViewModel through its no-argument constructor, scoped
        // to this fragment.
        collectViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CollectViewModel.class);
        positionModel = position;
        // Reapplies the current modeType so the visibility and label of the views match it on
        // first display; mock mode (0) is reapplied by switchMock.
        if (modeType == 0) {
            switchMock(null);
        } else {
            switchMode(modeType);
        }
        btn_buy.setBackgroundResource(ColorStyleUtils.getOrderBackground());
        btn_sell.setBackgroundResource(ColorStyleUtils.getMarketItemBg());

    }

    /**
     * Called by the chart through PriceDisplay; refreshes the title and then the collect icon for
     * the new coin.
     */
    @Override
    public void setCoinName(String coinName) {
        tvCoin.setText(coinName.toUpperCase()+"/USDT");
        changeCollect(null);
    }

    /**
     * The price is stored only as the text of this view, which the buy and sell branches parse
     * back.
     */
    @Override
    public void setPrice(String priceText) {
        tvCoinPrice.setText(priceText);

    }

    @Override
    public void setChangeRate(double ratio) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to the chart so that it follows this fragment.
        klineFragment.onHiddenChanged(hidden);
    }

    /**
     * A picker that is still added to the child manager but not showing is removed here, so it
     * does not stay attached once the fragment starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(switchPairDialog != null && !switchPairDialog.isVisible() && switchPairDialog.isAdded()){
            getChildFragmentManager().beginTransaction().remove(switchPairDialog).commit();
        }
    }

    /**
     * Every branch that opens a screen checks login first and opens LoginActivity otherwise; the
     * collect and menu branches do no login check.
     */
    @OnClick({ R.id.btn_buy, R.id.iv_menu,2131429639,R.id.btn_holds,R.id.ivCollect,R.id.btn_sell,2131429704})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // What opens depends on modeType: modes 0 and 1 start InfinitePositionActivity with
            // positionModel and the mode, and mode 2 shows a tip with the position page under
            // Constants.realUrl.
            case  R.id.tv_position_info:
                if (UserSession.isLoggedIn()) {
                    switch (modeType) {
                        case 0:
                            InfinitePositionActivity.Companion.start(requireContext(),positionModel,0);
                            break;
                        case 1:
                            InfinitePositionActivity.Companion.start(requireContext(),positionModel,1);
                            break;
                        case 2:
                            showTip(getContext().getResources().getString(R.string.warehouse_info), Constants.realUrl + "/position?type=trade",false);
                            break;
                    }
                } else LoginActivity.Companion.start(requireActivity());
                break;
            case R.id.btn_buy:
                if (UserSession.isLoggedIn()) {
                    // Sends the mode, position mode and direction "long"; the sell branch sends
                    // "short" with the same other keys.
                    bundle.putInt("modeType", modeType);
                    bundle.putInt("positionModel",positionModel);
                    bundle.putString("direction","long");
                    bundle.putString("coins", PermanentHelper.AccountHolder.getCurrent().getName());
                    // The price comes from the text shown on screen, so it is the last value set
                    // through setPrice.
                    bundle.putDouble("price", NumberUtils.toDouble(tvCoinPrice.getText().toString()));
                    startActivity(ContractTradeActivity.class,bundle);
                }else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.btn_sell:
                if (UserSession.isLoggedIn()) {
                    bundle.putInt("modeType", modeType);
                    bundle.putInt("positionModel",positionModel);
                    bundle.putString("direction","short");
                    bundle.putString("coins", PermanentHelper.AccountHolder.getCurrent().getName());
                    bundle.putDouble("price", NumberUtils.toDouble(tvCoinPrice.getText().toString()));
                    startActivity(ContractTradeActivity.class,bundle);
                }else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.btn_holds:
                if (UserSession.isLoggedIn()) {
                    startActivity(LorravanPositionsActivity.class);
                }else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
                // The same upper-cased name is used for the membership check, the view model and
                // the local store.
                case  R.id.ivCollect:
                    String coinName = PermanentHelper.AccountHolder.getCurrent().getName().toUpperCase();
                    // The remote change and the local store are updated together.
                    if (MarketCollectStore.instance.loadCollectList().contains(coinName)) {
                        collectViewModel.removeFromCollection(coinName);
                        MarketCollectStore.instance.removeCollect(coinName);
                    } else {
                        collectViewModel.addToCollection(coinName);
                        MarketCollectStore.instance.prependCollect(coinName);
                    }
                    // Posting CollectChangeEvent also reaches this fragment's own changeCollect,
                    // which redraws the icon from the updated store.
                    EventBus.getDefault().post(new CollectChangeEvent());
                    break;
            case R.id.iv_menu:
                switchPairDialog = SwitchPairDialogFragment.Companion.newInstance("LIGHTING",4);
                switchPairDialog.show(getChildFragmentManager(), "Dialog");
                // The callback given here sets switchPairDialog back to null when the dialog calls
                // it.
                switchPairDialog.setDialogInterface(dialog -> switchPairDialog = null);
                break;
        }
    }

    /**
     * Closes the picker when the coin changes and drops the reference to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(BizEvent.Permanent.ChangeCoin event) {
        if (switchPairDialog != null) {
            switchPairDialog.dismiss();
            switchPairDialog = null;
        }
    }
    /**
     * Sticky: a SwitchType posted before this fragment registered is still delivered at
     * registration, so the last chosen mode is applied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setContractType(BizEvent.Lighting.SwitchType model) {
        switchMode(model.type);
    }
    //切换模拟
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchMock(BizEvent.Lighting.SwitchMock switchMock) {
        // Mock mode reloads positionModel from the "fake" preference, as onPostInit does.
        modeType = 0;
        positionModel = AppPreferences.getInt(getBaseActivity(),"fake",0);
        // Hides the mode label and the holdings button and shows the warehouse_info label, as mode
        // 1 does in switchMode.
        tvMode.setVisibility(View.GONE);
        btnHolds.setVisibility(View.GONE);
        tvPositionInfo.setText(getString(R.string.warehouse_info));

    }
    /**
     * 切换仓位模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchWarehouseSuccessEvent(BizEvent.Permanent.SwitchWarehouseSuccess myEvent) {//切换仓位
        // The new position mode applies in every mode but is stored only for mode 2 under "actual"
        // and mode 0 under "fake". Example: in mode 0 an event with mode 1 writes 1 to "fake",
        // which switchMock then reads back; in mode 1 nothing is stored.
        positionModel =  myEvent.mode;
        switch (modeType){
            case 2:
                AppPreferences.putInt2(getBaseActivity(),"actual",positionModel);
                break;
            case 0:
                AppPreferences.putInt2(getBaseActivity(),"fake",positionModel);
                break;
        }
    }
}
