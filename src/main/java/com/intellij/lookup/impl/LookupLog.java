/*
 * Diagnostic helpers bound to the "lookup" tag: ENABLED is read once at class load, so debug
 * output follows the trace setting as it stood then. reportError forwards a message and condition
 * to assertTrue; the renderer passes false for invalid elements.
 */
package com.intellij.lookup.impl;

import com.intellij.diagnostic.Diagnostic;

class LookupLog extends Diagnostic {
  private static final String LOG_TAG = "lookup";
  public static final boolean ENABLED = isTraceEnabled(LOG_TAG);

  public static void debug (String s) {
    if (ENABLED) {
      trace(LOG_TAG, s);
    }
  }

  public static void logError(Throwable e) {
    logException(LOG_TAG, e);
  }

  public static boolean reportError(String assertion, boolean expression) {
    return assertTrue(LOG_TAG, assertion, expression);
  }

  public static boolean reportErrorFlag(boolean expression) {
    return assertTrue(LOG_TAG, "", expression);
  }

  public static void flushLog () {
    Diagnostic.methodNotImplemented(LOG_TAG);
  }

  public static void methodNotImplemented(String methodName) {
    reportMethodNotImplemented(LOG_TAG, methodName);
  }
}
