/*
 * Funnels logging and assertion calls for the "process" category into the shared Diagnostic
 * helpers, so callers never pass the category themselves.
 */
package com.intellij.process;

import com.intellij.diagnostic.Diagnostic;

class ProcessLog extends Diagnostic {
  private static final String CATEGORY = "process";
  /**
   * Read once when the class loads, so debug tests a constant instead of asking Diagnostic on
   * every call.
   */
  public static final boolean DEBUG_ENABLED = Diagnostic.isTraceEnabled(CATEGORY);

  public static void debug(String s) {
    if (DEBUG_ENABLED)
      trace(CATEGORY, s);
  }

  public static void error(Throwable e) {
    logException(CATEGORY, e);
  }

  public static boolean assertWithMessage(String assertion, boolean condition) {
    return assertTrue(CATEGORY, assertion, condition);
  }

  public static boolean assertCondition(boolean condition) {
    return assertTrue(CATEGORY, "", condition);
  }

  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(CATEGORY);
  }


  public static void methodNotImplemented(String methodName) {
    reportMethodNotImplemented(CATEGORY, methodName);
  }
}
