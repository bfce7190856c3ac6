/*
 * Sorts RightBtcData items by price raise rate from smallest to largest.
 */
package io.lorravan.contract.common.bean.all;

import java.util.Comparator;

public class SmailToBigComparator implements Comparator {

  @Override public int compare(Object o1, Object o2) {

    return ((RightBtcData)o2).compareTo(o1);
  }
}
