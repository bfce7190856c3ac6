package io.lorravan.contract.common.event;

/**
 * Marker event with no fields: the user's favourite (collected) pairs changed, so the favourites
 * list and the k-line pages' star reload.
 */
public class CollectChangeEvent {
}
