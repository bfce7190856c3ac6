/*
 * Holds three int type constants, valued 1, 2 and 3.
 */
package io.lorravan.contract.ui.activity.cw_otc;

public class OtcTypeConstants {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
}
