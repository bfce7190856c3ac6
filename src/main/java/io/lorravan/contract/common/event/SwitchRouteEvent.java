package io.lorravan.contract.common.event;

/**
 * 切换路由
 */
public class SwitchRouteEvent {


}
