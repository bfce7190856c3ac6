package io.lorravan.contract.common.bean.all;

/**
 * One notice in OuterNotice's list; no reader takes any of its fields yet.
 */
public class Notice {
}
