/*
 * Hands out a new NumberFormat on each call for the requested count of decimals; nothing is cached
 * or shared.
 */
package io.lorravan.contract.util.format;

/**
 * Number formats shared by the chart renderers, one per count of decimals.
 */
public class ClipboardUtils {

    public static NumberFormat getFormat(int decimals) {
        return new NumberFormat(decimals);
    }
}
