package com.intellij.codeInsight;

import com.intellij.diagnostic.Diagnostic;

/**
 * Diagnostic output of the code insight and code editor classes, under the category "codeInsight".
 */
public class DebugLog extends Diagnostic {
  private static final String CATEGORY = "codeInsight";

  /**
   * Read once when the class loads.
   */
  public static final boolean enabled = isTraceEnabled(CATEGORY);
  public static final boolean DEBUG = enabled;

  public static boolean isEnabled() {
    return enabled;
  }

  public static void trace(String message) {
    if (enabled) trace(CATEGORY, message);
  }

  public static void debug(String message) {
    trace(message);
  }

  public static void log(String message) {
    trace(message);
  }

  /**
   * Reports the message as a failed assertion unless condition holds.
   */
  public static boolean log(String message, boolean condition) {
    return assertTrue(CATEGORY, message, condition);
  }

  public static boolean check(boolean condition) {
    return assertTrue(CATEGORY, "", condition);
  }

  public static void error(Throwable e) {
    logException(CATEGORY, e);
  }

  public static void logError(Throwable e) {
    logException(CATEGORY, e);
  }
}
