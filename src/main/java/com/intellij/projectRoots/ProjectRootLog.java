/*
 * Diagnostic helpers bound to the "projectRoots" category, plus a separate events category that
 * ProjectRootContainer traces when root events fire. Both trace flags are computed once at class
 * initialization, so callers test final booleans. assertWithMessage guards the
 * startChange/finishChange rule.
 */
package com.intellij.projectRoots;

import com.intellij.diagnostic.Diagnostic;

class ProjectRootLog extends Diagnostic {
  private static final String logCategory = "projectRoots";
  public static final boolean debugEnabled = isTraceEnabled(logCategory);
  public static final String eventsLogCategory = "projectRoots.events";
  public static final boolean eventsDebugEnabled = isTraceEnabled(eventsLogCategory);

  public static void logDebug(String message) {
    if (debugEnabled) trace (logCategory, message);
  }

  public static void logError(Throwable t) {
    logException(logCategory, t);
  }

  public static boolean assertWithMessage(String message, boolean predicate) {
    return assertTrue(logCategory, message, predicate);
  }

  public static boolean assertCondition(boolean predicate) {
    return assertTrue(logCategory, "", predicate);
  }

  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(logCategory);
  }

  public static void methodNotImplemented(String s) {
    reportMethodNotImplemented(logCategory, s);
  }
  
}
