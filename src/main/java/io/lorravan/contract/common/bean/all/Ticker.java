/*
 * Holds one market's ticker values as boxed Longs plus a Last24 object, and passes them between
 * Android components as a Parcelable. getLots and getTicks turn a null field into 0, while the
 * other getters can return null. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

public class Ticker implements Parcelable {

  private String market;
  private Long lots;
  private Long ticks;
  private Long created;
  private Long ask;
  private Long bid;
  private Last24 last24;

  public Ticker(){}

  public Long getAsk() {
    return ask;
  }

  public Long getBid() {
    return bid;
  }

  public Long getCreated() {
    return created;
  }

  public Last24 getLast24() {
    return last24;
  }

  public Long getLots() {
    // A missing lots value reads as 0, so callers do not need a null check here.
    return lots == null  ? 0 :lots;
  }

  public String getMarket() {
    return market;
  }

  public Long getTicks() {
    // The fallback to 0 means RightBtcData.getPriceRaiseRateDouble always sees a number for ticks,
    // even when none was set.
    return ticks == null ? 0 : ticks;
  }

  public void setAsk(Long ask) {
    this.ask = ask;
  }

  public void setBid(Long bid) {
    this.bid = bid;
  }

  public void setCreated(Long created) {
    this.created = created;
  }

  public void setLast24(Last24 last24) {
    this.last24 = last24;
  }

  public void setLots(Long lots) {
    this.lots = lots;
  }

  public void setMarket(String market) {
    this.market = market;
  }

  public void setTicks(Long ticks) {
    this.ticks = ticks;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * writeValue keeps null Longs as null across the parcel, so fields that were never set stay null
   * after they are read back.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(market);
    dest.writeValue(lots);
    dest.writeValue(ticks);
    dest.writeValue(created);
    dest.writeValue(ask);
    dest.writeValue(bid);
    dest.writeParcelable(last24, flags);
  }

  /**
   * The reads follow the write order exactly (market, lots, ticks, created, ask, bid, last24); any
   * change on one side must be made on the other too.
   */
  protected Ticker(Parcel in) {
    market = in.readString();
    lots = (Long) in.readValue(Long.class.getClassLoader());
    ticks = (Long) in.readValue(Long.class.getClassLoader());
    created = (Long) in.readValue(Long.class.getClassLoader());
    ask = (Long) in.readValue(Long.class.getClassLoader());
    bid = (Long) in.readValue(Long.class.getClassLoader());
    last24 = in.readParcelable(Last24.class.getClassLoader());
  }

  public static final Creator<Ticker> CREATOR = new Creator<Ticker>() {
    @Override
    public Ticker createFromParcel(Parcel in) {
      return new Ticker(in);
    }

    @Override
    public Ticker[] newArray(int size) {
      return new Ticker[size];
    }
  };
}
