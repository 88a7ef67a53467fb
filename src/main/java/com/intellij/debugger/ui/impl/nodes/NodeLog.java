/*
 * Sends logging, assertions and not-implemented reports from the node classes to Diagnostic under
 * one fixed category.
 */
package com.intellij.debugger.ui.impl.nodes;

import com.intellij.diagnostic.Diagnostic;

class NodeLog extends Diagnostic {
  private static final String CATEGORY = "debugger.ui.impl.nodes";
  /**
   * Read once when the class loads, so turning on trace for this category later does not enable
   * debug output.
   */
  public static final boolean DEBUG_ENABLED = Diagnostic.isTraceEnabled(CATEGORY);

  public static void debug(String message) {
    if (DEBUG_ENABLED) {
      Diagnostic.trace(CATEGORY, message);
    }
  }

  public static void error(Throwable e) {
    Diagnostic.logException(CATEGORY, e);
  }

  public static boolean assertWithMessage(String message, boolean condition) {
    return Diagnostic.assertTrue(CATEGORY, message, condition);
  }

  public static boolean assertCondition(boolean condition) {
    // Same assertion as assertWithMessage, with an empty message.
    return Diagnostic.assertTrue(CATEGORY, "", condition);
  }

  /**
   * Reports a missing method with no details.
   */
  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(CATEGORY);
  }

  public static void methodNotImplemented(String key) {
    Diagnostic.reportMethodNotImplemented(CATEGORY, key);
  }
}
