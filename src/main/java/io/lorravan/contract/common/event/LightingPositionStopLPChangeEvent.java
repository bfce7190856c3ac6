package io.lorravan.contract.common.event;

/**
 * 闪电合约-止盈(止损)数据修改
 */
public class LightingPositionStopLPChangeEvent {
}
