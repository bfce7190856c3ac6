/*
 * Serializable holder whose limits and digit counts are all Strings, set and returned unchanged,
 * so callers must parse them before comparing or rounding.
 */
package io.lorravan.contract.common.bean.exchange;

/**
 * Quick-exchange limits of one source/target pair: smallest and largest source amount (max 0 = no limit)
 * and the decimal digits (unit) of each side.
 */
public class ExchangeCurrency implements java.io.Serializable {
    private String source_min_amount;
    /**
     * Example: with min "10" and max "0", any amount from 10 upward is allowed, because a max of 0
     * sets no upper bound.
     */
    private String source_max_amount;
    /**
     * Example: a unit of "2" allows amounts such as 12.34, with two decimal digits.
     */
    private String source_unit;
    private String target_unit;

    public String getSource_min_amount() {
        return source_min_amount;
    }

    public void setSource_min_amount(String source_min_amount) {
        this.source_min_amount = source_min_amount;
    }

    public String getSource_max_amount() {
        return source_max_amount;
    }

    public void setSource_max_amount(String source_max_amount) {
        this.source_max_amount = source_max_amount;
    }

    public String getSource_unit() {
        return source_unit;
    }

    public void setSource_unit(String source_unit) {
        this.source_unit = source_unit;
    }

    public String getTarget_unit() {
        return target_unit;
    }

    public void setTarget_unit(String target_unit) {
        this.target_unit = target_unit;
    }
}
