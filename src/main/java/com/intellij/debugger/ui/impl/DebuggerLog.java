/*
 * Routes debugger UI diagnostics to the Diagnostic base class under the single category
 * "debugger.ui.impl".
 */
package com.intellij.debugger.ui.impl;

import com.intellij.diagnostic.Diagnostic;

class DebuggerLog extends Diagnostic {
  private static final String CATEGORY = "debugger.ui.impl";
  /**
   * Read once when the class loads, so debug() keeps this answer for the life of the class.
   */
  public static final boolean DEBUG_ENABLED = isTraceEnabled(CATEGORY);

  public static void debug(String message) {
    if (DEBUG_ENABLED) {
      trace(CATEGORY, message);
    }
  }

  public static void logError(Throwable err) {
    logException(CATEGORY, err);
  }

  /**
   * Returns assertTrue's result for the given condition.
   */
  public static boolean assertWithMessage(String message, boolean condition) {
    return assertTrue(CATEGORY, message, condition);
  }

  public static boolean assertCondition(boolean condition) {
    // Same check as assertWithMessage, with an empty message.
    return assertTrue(CATEGORY, "", condition);
  }

  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(CATEGORY);
  }

  public static void methodNotImplemented(String message) {
    reportMethodNotImplemented(CATEGORY, message);
  }
}
