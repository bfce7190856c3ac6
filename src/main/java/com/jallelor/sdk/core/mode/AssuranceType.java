/*
 * Names the two assurance kinds, whose toString gives lowercase strings.
 */
package com.jallelor.sdk.core.mode;

import androidx.annotation.Nullable;

public enum AssuranceType {
    GENUINE_PRESENCE_ASSURANCE {
        @Override
        public String toString() {
            return "genuine_presence";
        }
    },
    LIVENESS {
        @Override
        public String toString() {
            return "liveness";
        }
    };

    @Nullable
    public static AssuranceType parse(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        for (AssuranceType assuranceType : values()) {
            // Compares against the constant name, not the toString text, ignoring case. "liveness"
            // yields LIVENESS, but "genuine_presence" yields null.
            if (assuranceType.name().equalsIgnoreCase(value)) {
                return assuranceType;
            }
        }
        return null;
    }
}
