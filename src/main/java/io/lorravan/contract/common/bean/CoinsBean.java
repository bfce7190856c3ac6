/*
 * Pairs a coin name with its image string as public fields.
 */
package io.lorravan.contract.common.bean;

/**
 * 可充可提币种
 */
public class CoinsBean {
    public String coin;
    public String coinImg;
}
