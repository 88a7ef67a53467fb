package com.intellij.vfs.dummy;

import com.intellij.diagnostic.Diagnostic;

/**
 * Diagnostic for dummy vfs api
 */
class DummyLog extends Diagnostic {

  private static final String LOG_PREFIX ="vfs.dummy";
  /**
   * Read once when the class loads. Later changes to the trace setting do not affect logDebug.
   */
  public static final boolean DEBUG_ENABLED =  isTraceEnabled(LOG_PREFIX);

  public static void logDebug(String what) {
    // When tracing is off, the trace call is skipped entirely.
    if (DEBUG_ENABLED) {
        trace(LOG_PREFIX, what);
    }
  }

  public static void logError(Throwable e) {
    logException(LOG_PREFIX, e);
  }

  /**
   * Returns the result of assertTrue for condition, reported under LOG_PREFIX with the given message.
   */
  public static boolean assertTrue(String message, boolean condition) {
    return assertTrue(LOG_PREFIX, message, condition);
  }

  public static boolean assertTrue(boolean condition) {
    return assertTrue(LOG_PREFIX,"", condition);
  }

  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(LOG_PREFIX);
  }

  public static void methodNotImplemented(String what) {
     reportMethodNotImplemented(LOG_PREFIX, what);
  }
}
