package io.lorravan.contract.common.event;

/**
 * 合约资产变动消息 (private socket "assets" push)
 */
public class AssetsChangeSocketEvent {
}
