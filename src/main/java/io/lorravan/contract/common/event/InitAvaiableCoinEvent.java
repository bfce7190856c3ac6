/*
 * An empty class with no fields, so instances carry only their type.
 */
package io.lorravan.contract.common.event;

public class InitAvaiableCoinEvent {

}
