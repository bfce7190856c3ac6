/*
 * Mutable inputs and results shared between the UI and one observing calculator. Every setter
 * except setResult, setOpenMargin and setHoldCount marks the state changed and notifies, so the
 * calculator rechecks readiness. Calculators write their output back through these notifying
 * setters (instrument, margin, pnl). A compute run therefore also fires notifications from the
 * computation thread.
 */
package io.lorravan.contract.util.risk;

import java.util.Observable;

public class PositionState extends Observable {

    /**
     * String output of the price calculators, or "--" from LockPriceCalculator.
     */
    private String instrument;
    private String orderId;

    /**
     * Input to ProfitRateCalculator, and the slot where ClosePriceCalculator stores its close
     * price.
     */
    private double margin;
    private double price;
    private double limitPrice;
    private double stopPrice;
    private double openMargin;
    /**
     * Written by ProfitRateCalculator and read as input and readiness condition by
     * ClosePriceCalculator.
     */
    private double pnl;
    private double balance;
    /**
     * Percentage string from ProfitRateCalculator; its setter does not notify.
     */
    private String result;

    private int volume;
    /**
     * sellCount and closeCount are the long and short legs for LockPriceCalculator.
     */
    private int holdCount, sellCount, closeCount;
    /**
     * Starts at 5 and feeds every calculateSheetValue call until changed.
     */
    private int leverage = 5;

    /**
     * Calculators treat 1 as long and any other value as short.
     */
    private int direction = 1;

    public void setResult(String result) {
        this.result = result;
    }

    public void setLeverage(int leverage) {
        this.leverage = leverage;
        // java.util.Observable ignores notifyObservers unless setChanged ran first.
        this.setChanged();
        this.notifyObservers();
    }

    public String getResult() {
        return result;
    }

    public void setOpenMargin(double openMargin) {
        this.openMargin = openMargin;
    }

    public int getDirection() {
        return direction;
    }

    public String getInstrument() {
        return instrument;
    }

    public int getLeverage() {
        return leverage;
    }

    public int getSellCount() {
        return sellCount;
    }

    public double getOpenMargin() {
        return openMargin;
    }

    public double getPrice() {
        return price;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public int getHoldCount() {
        return holdCount;
    }

    public int getVolume() {
        return volume;
    }

    public int getCloseCount() {
        return closeCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        this.setChanged();
        this.notifyObservers();
    }

    public void setMargin(double margin) {
        this.margin = margin;
        this.setChanged();
        this.notifyObservers();
    }

    public double getMargin() {
        return margin;
    }

    public void setPrice(double price) {
        this.price = price;
        this.setChanged();
        this.notifyObservers();
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
        this.setChanged();
        this.notifyObservers();
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
        this.setChanged();
        this.notifyObservers();
    }

    public void setHoldCount(int holdCount) {
        this.holdCount = holdCount;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
        this.setChanged();
        this.notifyObservers();
    }

    public double getBalance() {
        return balance;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        this.setChanged();
        this.notifyObservers();
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.setChanged();
        this.notifyObservers();
    }

    public void setCloseCount(int closeCount) {
        this.closeCount = closeCount;
        this.setChanged();
        this.notifyObservers();
    }

    public void setBalance(double balance) {
        this.balance = balance;
        this.setChanged();
        this.notifyObservers();
    }

    public double getPnl() {
        return pnl;
    }

    public void setPnl(double pnl) {
        this.pnl = pnl;
        this.setChanged();
        this.notifyObservers();
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
        this.setChanged();
        this.notifyObservers();
    }
}
