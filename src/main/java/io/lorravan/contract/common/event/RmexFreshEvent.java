/*
 * Holds a single public integer code, set by the constructor.
 */
package io.lorravan.contract.common.event;

/**
 * 接口刷新
 */
public class RmexFreshEvent {
    public static int FRESH_ADDRESSLIST = 1;


    public int code;
    public RmexFreshEvent(int code) {
        this.code = code;
    }
}
