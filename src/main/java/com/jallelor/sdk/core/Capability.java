/*
 * Enum with one constant, AND1, checked by Capabilities.require against PRESENT.
 */
package com.jallelor.sdk.core;

/**
 * Optional SDK features that code can require before running.
 */
public enum Capability {
    AND1
}
