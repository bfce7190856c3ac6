/*
 * Holds no fields or methods, so an instance carries nothing but its class.
 */
package io.lorravan.contract.common.event;

public class GoContractInfiniteEvent {


}
