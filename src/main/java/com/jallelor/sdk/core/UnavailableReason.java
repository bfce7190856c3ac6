package com.jallelor.sdk.core;

/**
 * Why the SDK cannot run; held by the terminal Unavailable state.
 */
public enum UnavailableReason {
}
