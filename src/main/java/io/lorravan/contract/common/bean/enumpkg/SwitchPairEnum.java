/*
 * The constants carry no data. Since the name is passed along, renaming a constant changes what
 * receivers get.
 */
package io.lorravan.contract.common.bean.enumpkg;

/**
 * Screen a trading-pair switch was made from (its name is passed along with the switch).
 */
public enum SwitchPairEnum {
    LIGHTING,
    PERMANENT,
    PERMANENT_KLINE
}
