package io.lorravan.contract.common.event;

/**
 * Marker event: a grid's take-profit/stop-loss was changed.
 */
public class GridChangeLSTP {
}
