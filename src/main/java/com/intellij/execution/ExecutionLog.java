/*
 * Forwards logging, trace and assertion calls to Diagnostic, always under the fixed "execution"
 * tag.
 */
package com.intellij.execution;

import com.intellij.diagnostic.Diagnostic;

class ExecutionLog extends Diagnostic {

  private static final String LOG_TAG = "execution";

  /**
   * Evaluated once when the class loads, so debug skips tracing cheaply while the tag is disabled.
   */
  public final static boolean DEBUG = isTraceEnabled(LOG_TAG);


  public static void debug(String message) {
    if (DEBUG) {
      trace(LOG_TAG, message);
    }
  }

  public static void logException(Throwable exception) {
    Diagnostic.logException(LOG_TAG, exception);
  }

  public static boolean assertWithMessage(String message, boolean condition) {
    return assertTrue(LOG_TAG, message, condition);
  }

  public static boolean assertCondition(boolean condition) {
    return assertTrue(LOG_TAG, "", condition);
  }

  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(LOG_TAG);
  }

  public static void methodNotImplemented(String methodName) {
    reportMethodNotImplemented(LOG_TAG, methodName);
  }

}
