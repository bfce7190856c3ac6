/*
 * Callback interface with five no-argument hooks for pull-to-refresh state changes.
 */
package io.lorravan.contract.widget.pulltorefresh;

public interface PullRefreshListener {

    void onReset();
    void onPullStart();
    void onPullEnd();
    void onRefresh();
    void onRefreshComplete();

}
