package io.lorravan.contract.common.event;

/**
 * 合约持仓相关消息
 */
public class PositionChangeScoketEvent {
}
