/*
 * An empty class whose instances carry no data beyond their type.
 */
package io.lorravan.contract.common.event;

public class NoticeReadChangeEvent {
}
