/*
 * Feeds user input from an ErrorView screen into an AbstractCalculator and passes the results
 * back. The TaskListener callbacks serve as setters: each takes the text the view reports,
 * converts it to a number and stores it in a field of the calculator's PositionState. refreshData
 * asks the model to recalculate. The model reports back through CalculatorListener, and the
 * constructor registers this presenter as that listener.
 */
package io.lorravan.contract.mvp.presenter.config;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.presenter.TaskListener;
import io.lorravan.contract.ui.view.ErrorView;
import io.lorravan.contract.util.risk.AbstractCalculator;
import io.lorravan.contract.util.risk.CalculatorListener;
import io.lorravan.contract.util.risk.PositionState;

public class CoinConfigPresenter extends BasePresenter<ErrorView> implements TaskListener, CalculatorListener {

    AbstractCalculator model;
    /**
     * The calculator must not be null, since setListener is called on it immediately.
     */
    public CoinConfigPresenter(ErrorView view,  AbstractCalculator calculator) {
        attachView(view);
        this.model = calculator;
        model.setListener(this);
    }

    @Override
    public void showPageIndex(int index) {
        model.getState().setDirection(index);
    }

    @Override
    public void showSubtitle(String title) {
        model.getState().setPrice(NumberUtils.toDouble(title));
    }

    @Override
    public void showNotice(String title) {
        model.getState().setPnl(NumberUtils.toDouble(title));
    }

    @Override
    public void showHint( String title) {
        model.getState().setMargin(NumberUtils.toDouble(title));
    }

    @Override
    public void showTip(String title) {
        model.getState().setLimitPrice(NumberUtils.toDouble(title));

    }

    /**
     * The parsed double is cast to int, which drops the fraction, so "2.9" lots becomes 2.
     */
    @Override
    public void showLink(String url) {
        // the sheets (lots) entered
        model.getState().setVolume((int) NumberUtils.parseDouble(url));
    }

    @Override
    public void showImage(String url) {
        // the short sheets of the two-way page
        model.getState().setCloseCount((int) NumberUtils.parseDouble(url));
    }

    @Override
    public void refreshData() {
        model.recalculate();
    }

    @Override
    public void showBadge(String title) {

        model.getState().setStopPrice(NumberUtils.toDouble(title));
    }

    @Override
    public void onError() {
        if(mvpView.get() !=null){
            mvpView.get().onError();
        }
    }

    @Override
    public void showCoinsConfig(LorravanCoinsConfig config) {
        model.setConfig(config);
    }

    /**
     * The status value is stored as the leverage.
     */
    @Override
    public void setStatus(int status) {
        model.getState().setLeverage(status);
    }

    @Override
    public void showLabel(String title) {
        model.getState().setBalance(NumberUtils.toDouble(title));
    }

    @Override
    public void showTitle(String title) {
        // the long sheets of the two-way page
        model.getState().setSellCount((int) NumberUtils.parseDouble(title));
    }
    /**
     * The validity result becomes the view's loading flag. Each callback checks mvpView.get()
     * first, because the view may no longer be there.
     */
    @Override
    public void onValidChanged(boolean result) {
        if(mvpView.get() !=null){
            mvpView.get().setLoading(result);

        }
    }

    @Override
    public void onStateChanged(PositionState state) {
        if(mvpView.get() !=null){
            mvpView.get().showData(state);

        }
    }
}
