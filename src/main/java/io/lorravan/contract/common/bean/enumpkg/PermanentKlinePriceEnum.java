/*
 * Two-way choice with no stored values; code compares the constants directly.
 */
package io.lorravan.contract.common.bean.enumpkg;

/**
 * Which price a perpetual-contract K-line follows: the latest trade price or the mark price.
 */
public enum PermanentKlinePriceEnum {
    NEWEST,
    MARKED
}
