/*
 * Liquidation-price calculator that hosts three child calculators. Tag "0" is isolated, "1" is
 * cross one-way and "2" is cross two-way; the two mode flags decide which child is visible. Inputs
 * and results live in the children, so this class turns off the base input and result resets. It
 * relays each coin pair to all three children through a Handler message.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.mvp.presenter.config.CoinConfigPresenter;
import io.lorravan.contract.util.risk.LockPriceCalculator;
import io.lorravan.contract.util.risk.PositionState;

import java.lang.ref.WeakReference;

public class ForceCloseCalculatorFragment extends AbsCalculatorFragment {

    private TextView positionTypeText;
    private TextView directionText;
    private ImageView directionImage;
    FragmentManager fragmentManager;
    /**
     * Isolated mode always implies one-way; the direction toggle is ignored while isIsolated is
     * true.
     */
    private boolean isIsolated = true;
    private boolean isOneWay = true;
    /**
     * Tag of the visible child; it starts as "0" to match the isolated child shown first in
     * initViewsAndEvents.
     */
    private String currentTag = "0";

    /**
     * The children are created with this fragment and added under their tags in
     * initViewsAndEvents.
     */
    IsolatedCalculatorFragment isolatedFragment = new IsolatedCalculatorFragment();
    FullSingleCalculatorFragment fullSingleFragment = new FullSingleCalculatorFragment();
    Full2WayCalculatorFragment full2WayFragment = new Full2WayCalculatorFragment();
    private final ForceCloseHandler handler = new ForceCloseHandler();

    /**
     * The handler holds this fragment only weakly, so a queued message does not keep it alive.
     */
    public ForceCloseCalculatorFragment() {
        handler.setOwner(this);
    }

    /**
     * 持仓方向
     */
    private void refreshDirectionUi() {
        // Updates the direction label, then switches the visible child. updateModeTag must run
        // before the lookup that follows so that currentTag names the newly shown child, whose
        // state is then reset.
        if (isOneWay) {
            directionText.setText(R.string.one_way_position);
        } else {
            directionText.setText(R.string.tow_way_position);
        }
        updateModeTag();
        ((AbsCalculatorFragment) fragmentManager.findFragmentByTag(currentTag)).refreshState();
    }

    /**
     * Isolated maps to "0" whatever the direction; cross one-way maps to "1" and cross two-way to
     * "2".
     */
    private void updateModeTag() {
        if (isIsolated) {//逐仓模式
            showFragment("0");
        } else {//全仓模式
            if (isOneWay) {
                showFragment("1");
            } else {
                showFragment("2");
            }
        }
    }
    private void refreshPositionUi() {
        // In isolated mode the direction switch shows a disabled icon, matching onClick ignoring
        // the direction toggle.
        if (isIsolated) {
            positionTypeText.setText(R.string.warehouse);
            directionImage.setImageResource(R.drawable.ic_switch_unable);
        } else {
            positionTypeText.setText(R.string.whole_warehouse);
            directionImage.setImageResource(R.drawable.icon_change);
        }
        refreshDirectionUi();
    }

    /**
     * 切换fragment
     */
    private void showFragment(String tag) {
        // Switching to the tag already showing does nothing. Otherwise the current child is
        // hidden, the target is shown, and currentTag is updated.
        if (!currentTag.equals(tag)) {
            Fragment showfragment = getChildFragmentManager().findFragmentByTag(currentTag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(showfragment);
            transaction.show(fragmentManager.findFragmentByTag(tag));
            transaction.commitAllowingStateLoss();
            currentTag = tag;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        controller = new CoinConfigPresenter(this, new LockPriceCalculator());
        return null;
    }

    /**
     * Each time this fragment is shown again it returns to isolated one-way, and the visible
     * child's state is reset.
     */
    @Override
    protected void refreshState() {
        isIsolated = true;
        isOneWay = true;
        refreshPositionUi();
    }

    /**
     * The base direction, input, lever and result resets are disabled here because those fields
     * belong to the children.
     */
    @Override
    protected void resetToLong() {

    }

    @Override
    protected void clearInputs() {
    }

    @Override
    protected void resetLever() {
    }

    @Override
    void clearResults() {
    }

    /**
     * Does not call super: it only stores the pair and posts a message. The handler passes the
     * pair to every child after the current callback returns.
     */
    @Override
    public void onCoinPairChanged(LorravanCoinsConfig config) {
        coinsConfig = config;
        handler.obtainMessage().sendToTarget();
    }

    @Override
    public void showData(PositionState state) {
    }


    /**
     * The children are added under their tags before super runs, so the first pair relayed through
     * the handler has all three children to reach. The direction and position labels route through
     * onClick.
     */
    @Override
    protected void initViewsAndEvents(View view) {

        directionText = view.findViewById(R.id.tv_switchDirection);
        positionTypeText = view.findViewById(R.id.tv_switchPosition);
        directionImage = view.findViewById(R.id.iv_switchDirection);
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.fl_calclator_container, full2WayFragment, "2")
                .add(R.id.fl_calclator_container, fullSingleFragment, "1")
                .add(R.id.fl_calclator_container, isolatedFragment, "0")
                .show(isolatedFragment)
                .hide(fullSingleFragment)
                .hide(full2WayFragment)
                .commitAllowingStateLoss();

        super.initViewsAndEvents(view);
        directionText.setOnClickListener(this);
        positionTypeText.setOnClickListener(this);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_calculator_forceclose;
    }

    @Override
    public void onClick(View view) {
        // Shared ids such as the calculate button are handled by super first. Switching between
        // isolated and cross always resets the direction to one-way.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_switchDirection: {
                if (isIsolated) {
                    return;
                }
                isOneWay = !isOneWay;
                refreshDirectionUi();
                break;
            }

            case R.id.tv_switchPosition:
                isIsolated = !isIsolated;
                isOneWay = true;
                refreshPositionUi();
                break;
            default:
                break;
        }
    }

    // Forwards the selected coin pair to the child calculators on the main thread
    private static final class ForceCloseHandler extends Handler {

        WeakReference<ForceCloseCalculatorFragment> fragmentRef;

        public void setOwner(ForceCloseCalculatorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the message is dropped. Otherwise each
            // child's onCoinPairChanged updates its lever config and controller and then resets
            // its state.
            ForceCloseCalculatorFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.isolatedFragment.onCoinPairChanged(fragment.coinsConfig);
            fragment.full2WayFragment.onCoinPairChanged(fragment.coinsConfig);
            fragment.fullSingleFragment.onCoinPairChanged(fragment.coinsConfig);
        }

    }
}
