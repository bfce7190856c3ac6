/*
 * Groups a Ticker, Contract, Market and Recommend for one market and derives a current price and a
 * price change rate from them. The Parcel constructor and writeToParcel carry ticker, contract and
 * market in that order. compareTo sorts by change rate from highest to lowest, and
 * SmailToBigComparator reverses that order.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.text.NumberFormat;

public class RightBtcData implements Comparable, Parcelable {

  private Ticker ticker;
  private Contract contract;
  private Market market;
  private Recommend recommend;

  public RightBtcData() {}

  protected RightBtcData(Parcel in) {
    ticker = in.readParcelable(Ticker.class.getClassLoader());
    contract = in.readParcelable(Contract.class.getClassLoader());
    market = in.readParcelable(Market.class.getClassLoader());
  }

  /**
   * The write order ticker, contract, market must match the read order in the Parcel constructor
   * above.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(ticker, flags);
    dest.writeParcelable(contract, flags);
    dest.writeParcelable(market, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Recommend getRecommend() {
    return recommend;
  }

  public void setRecommend(Recommend recommend) {
    this.recommend = recommend;
  }

  public static final Creator<RightBtcData> CREATOR = new Creator<RightBtcData>() {
    @Override
    public RightBtcData createFromParcel(Parcel in) {
      return new RightBtcData(in);
    }

    @Override
    public RightBtcData[] newArray(int size) {
      return new RightBtcData[size];
    }
  };

  public void setTicker(Ticker ticker) {
    this.ticker = ticker;
  }

  public Ticker getTicker() {
    return ticker;
  }

  public void setContract(Contract contract) {
    this.contract = contract;
  }

  public void setMarket(Market market) {
    this.market = market;
  }

  public Contract getContract() {
    return contract;
  }

  public Market getMarket() {
    return market;
  }
  public String getCurrencySymbol(){
    return "$";
  }
  /**
   * Divides the raw tick count by the contract's tick denominator as a double; for example, 123450
   * ticks over a denominator of 100 gives 1234.5.
   */
  public double getCurrentPrice() {
    return (double) getTicker().getTicks() / getContract().getTickDenom();
  }
  /**
   * Formats the rate as a percentage with at most two decimals and no grouping, for example 0.1
   * gives "10" and -0.0525 gives "-5.25"; NumberFormat.getInstance follows the default locale, so
   * the decimal separator can be a comma.
   */
  public String getPriceRaiseRate() {
    NumberFormat instance = NumberFormat.getInstance();
    instance.setMaximumFractionDigits(2);
    instance.setGroupingUsed(false);
    return instance.format(getPriceRaiseRateDouble() * 100);
  }
  public String getCcyAndUsdt(){
    return  getContract().getCcy()+"USDT";
  }
  /**
   * Computes (ticks - tail) / tail from last24; for example, ticks 110 and tail 100 give 0.1. It
   * returns 0 when ticker or contract is null, or when the tail is null or zero, so there is no
   * division by zero.
   */
  public double getPriceRaiseRateDouble() {
    return ticker != null
        && contract != null
        && ticker.getTicks() != null
        && ticker.getLast24().getTail() != null
        && ticker.getLast24().getTail()!= 0
        ? (ticker.getTicks() - ticker.getLast24().getTail()) * 1.0 / ticker.getLast24().getTail()
        : 0;
  }

  /**
   * Returns -1 when this rate is higher, so sorting with it puts the highest raise first; equal
   * rates return 0.
   */
  @Override public int compareTo(@NonNull Object o) {
    if (getPriceRaiseRateDouble() > ((RightBtcData)o).getPriceRaiseRateDouble()) {
      return -1;
    }else if ( getPriceRaiseRateDouble() < ((RightBtcData)o).getPriceRaiseRateDouble()) {
      return 1;
    }

    return 0;
  }
}
