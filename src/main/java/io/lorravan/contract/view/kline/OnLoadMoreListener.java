/*
 * A single-method callback, so it can be given as a lambda.
 */
package io.lorravan.contract.view.kline;

/**
 * Told when the K-line chart is scrolled to its left edge and older candles should be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
