/*
 * Static helpers that send undo diagnostics to the Diagnostic base class under the fixed "undo"
 * category.
 */
package com.intellij.undo.impl;

import com.intellij.diagnostic.Diagnostic;

class UndoLog extends Diagnostic {
  private static final String CATEGORY = "undo";

  /**
   * This is read once when the class loads, so later changes to the trace setting are not seen;
   * callers test it before building log strings.
   */
  public static final boolean DEBUG = isTraceEnabled(CATEGORY);

  public static void debugLog(String message) {
    if (DEBUG) trace(CATEGORY, message);
  }

  public static void logError(Throwable e) {
    logException(CATEGORY, e);
  }

  /**
   * Returns whatever assertTrue returns for the condition; checkEnabledFlag does the same with an
   * empty message.
   */
  public static boolean checkEnabled(String message, boolean condition) {
    return assertTrue(CATEGORY, message, condition);  
  }

  public static boolean checkEnabledFlag(boolean condition) {
    return assertTrue(CATEGORY, "", condition);
  }

  public static void flush() {
    Diagnostic.methodNotImplemented(CATEGORY);
  }

  public static void methodNotImplemented(String className) {
    reportMethodNotImplemented(CATEGORY, className);
  }
}
