package io.lorravan.contract.stub;

/** Log facade whose output is switched off; each call only evaluates the check. */
public class Checker {

  /**
   * The flag is a compile-time constant, so isLoggable always returns false and every facade
   * method discards its message.
   */
  private static final boolean ENABLED = false;
  private static final String DEFAULT_NAME = "devuser";

  public static void log(String t, String m) {
    isLoggable(t);
  }

  public static void warn(String t, String m) {
    isLoggable(t);
  }

  public static void error(String t, String m) {
    isLoggable(t);
  }

  public static void debug(String t, String m) {
    isLoggable(t);
  }

  public static void info(String t, String m) {
    isLoggable(t);
  }

  /**
   * The tag is never read; the result depends on ENABLED alone.
   */
  private static boolean isLoggable(String tag) {
    return ENABLED;
  }
}
