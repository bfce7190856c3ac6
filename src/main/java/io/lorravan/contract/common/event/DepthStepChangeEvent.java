package io.lorravan.contract.common.event;

/**
 * Marker event: the depth step of the current coin changed.
 */
public class DepthStepChangeEvent {
}
