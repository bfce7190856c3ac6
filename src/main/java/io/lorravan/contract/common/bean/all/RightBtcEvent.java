/*
 * Carries a list of RightBtcData items as one object. The constructor stores the list it is given
 * as is, and the setter can replace it later.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;

public class RightBtcEvent {
  private ArrayList<RightBtcData> rightBtcDatas;

  public RightBtcEvent(ArrayList<RightBtcData> rightBtcDatas) {
    this.rightBtcDatas = rightBtcDatas;
  }

  public ArrayList<RightBtcData> getRightBtcDatas() {
    return rightBtcDatas;
  }

  public void setRightBtcDatas(ArrayList<RightBtcData> rightBtcDatas) {
    this.rightBtcDatas = rightBtcDatas;
  }
}
