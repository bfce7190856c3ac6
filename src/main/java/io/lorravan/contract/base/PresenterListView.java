package io.lorravan.contract.base;

/**
 * The list view a paging presenter calls back into: page loaded, full list, error.
 */
public interface PresenterListView<T> extends DataView<T> {
}
