/*
 * Contract for observers of a PositionState that report readiness and recompute on request.
 */
package io.lorravan.contract.util.risk;

import java.util.Observer;

public interface RiskCalculator extends Observer {

    void recalculate();

    boolean isReady();

    void onValidChanged(boolean ready);

    void onStateChanged(PositionState state);

    void reset();
}
