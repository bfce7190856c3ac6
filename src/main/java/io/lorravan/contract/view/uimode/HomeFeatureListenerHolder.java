package io.lorravan.contract.view.uimode;

/**
 * Holds the listener that bound feature clicks are forwarded to.
 */
public abstract class HomeFeatureListenerHolder implements UIModeHomeFeatureView.HomeFeatureListener {

    /**
     * Null until setFeatureListener is called. Subclasses must handle clicks that arrive before
     * then.
     */
    protected UIModeHomeFeatureView.HomeFeatureListener listener;

    public void setFeatureListener(UIModeHomeFeatureView.HomeFeatureListener listener) {
        this.listener = listener;
    }
}
