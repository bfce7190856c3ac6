package io.lorravan.contract.common.event;

/**
 * 刷新付款方式列表
 */
public class RefreshPayAccountListEvent {


}
