/*
 * PRESENT is filled with every Capability constant by EnumSet.allOf, so require passes for any
 * constant. It throws UnsupportedOperationException only for null, which an EnumSet never
 * contains.
 */
package com.jallelor.sdk.core;

import java.util.EnumSet;
import java.util.Set;

/**
 * The capabilities present in this build; require fails for a missing one.
 */
public final class Capabilities {
    private static final Set<Capability> PRESENT = EnumSet.allOf(Capability.class);

    private Capabilities() {
    }

    public static void require(Capability capability) {
        if (!PRESENT.contains(capability)) {
            throw new UnsupportedOperationException("Missing capability " + capability);
        }
    }
}
