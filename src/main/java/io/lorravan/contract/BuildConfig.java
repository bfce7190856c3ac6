package io.lorravan.contract;

/**
 * Written by hand in place of the class the Android Gradle build generates: the fields the code
 * reads, with the values of a debug build of this app. The feature flags (grid trading, inside
 * transfer, red envelopes, warehouse merge, Ixrerex KYC) are on; the offline and sandbox builds
 * are off; trueFlag and falseFlag are the constants their names say.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "io.lorravan.contract";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Field from build type: debug
  public static final boolean logFlag = true;
  public static final boolean trueFlag = true;
  public static final boolean falseFlag = false;
  public static final boolean offlineFlag = false;
  public static final boolean sandboxFlag = false;
  public static final boolean chatRoomAppendUid = false;
  public static final boolean OPEN_WARE_HOUSE = true;
  public static final boolean SUPPORT_IXREREX_KYC = true;
  public static final boolean GRID_TRADE = true;
  public static final boolean TRANSFER_INSIDE = true;
  public static final boolean RED_ENVELOPE = true;
}
