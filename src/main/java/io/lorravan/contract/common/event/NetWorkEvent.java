package io.lorravan.contract.common.event;

/**
 * 网络监听
 */
public class NetWorkEvent {
}
