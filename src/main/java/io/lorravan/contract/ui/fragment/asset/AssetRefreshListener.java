/*
 * A single no-argument callback, notifyUpdate, that implementers receive when an update is
 * signalled.
 */
package io.lorravan.contract.ui.fragment.asset;

public interface AssetRefreshListener {
    public void notifyUpdate();
}
