/*
 * Callbacks a calculator delivers on the main thread for results, readiness and failure.
 */
package io.lorravan.contract.util.risk;

public interface CalculatorListener {

    void onStateChanged(PositionState state);

    void onValidChanged(boolean ready);

    void onError();
}
