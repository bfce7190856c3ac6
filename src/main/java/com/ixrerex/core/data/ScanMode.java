/*
 * Enum of the three scan kinds, MRP, MRV and LINEFINDER, with no fields or methods.
 */
package com.ixrerex.core.data;

/**
 * Kind of document scan being run.
 */
public enum ScanMode {
    MRP,
    MRV,
    LINEFINDER
}
