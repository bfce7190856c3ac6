/*
 * Names the three verification actions, each printing as its lowercase name.
 */
package com.jallelor.sdk.core.mode;

import androidx.annotation.NonNull;

public enum VerificationAction {
    ENROL {
        @Override
        public String toString() {
            return "enrol";
        }
    },
    VERIFY {
        @Override
        public String toString() {
            return "verify";
        }
    },
    ID_MATCH {
        @Override
        public String toString() {
            return "id_match";
        }
    };

    @NonNull
    public static VerificationAction parse(String value) {
        // Compares case-insensitively against the constant name, so "id_match" finds ID_MATCH.
        for (VerificationAction action : values()) {
            if (action.name().equalsIgnoreCase(value)) {
                return action;
            }
        }

        // Null or unknown input, such as "delete", falls back to VERIFY instead of null.
        return VERIFY;
    }
}
