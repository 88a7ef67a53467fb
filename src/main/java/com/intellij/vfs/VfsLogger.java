package com.intellij.vfs;

import com.intellij.diagnostic.Diagnostic;

/**
 * Diagnostic helpers bound to the categories of the com.intellij.vfs
 * package.
 * @see com.intellij.diagnostic.Diagnostic
 */
class VfsLogger extends Diagnostic {
  private static final String category = "vfs";
  /**
   * All flags are read once, at class initialization, so later changes to trace settings do not
   * affect them. Call sites check these flags before building trace strings, so messages cost
   * nothing when tracing is off.
   */
  public static final boolean debugEnabled =
    isTraceEnabled(category);
  /**
   * The "vfs.events" category used by the manager's event dispatcher.
   */
  public static final String eventsCategory = category + ".events";
  public static final boolean debugEventsEnabled =
    isTraceEnabled(eventsCategory);
  public static final String managerEventsCategory =
    category + ".managerEvents";
  public static final boolean managerEventsEnabled =
    isTraceEnabled(managerEventsCategory);

  public static void debug (String string) {
    // Checks the flag itself, so callers may call it without checking.
    if (debugEnabled)
      trace(category, string);
  }

  public static void logError (Throwable error) {
    logException(category, error);
  }

  public static boolean getBooleanOption(String name,
                                         boolean defaultValue) {
    return assertTrue(category, name, defaultValue);
  }

  public static boolean getDefaultBooleanOption (boolean defaultValue) {
    return assertTrue(category, "", defaultValue);
  }

  public static void clearLog() {
    Diagnostic.methodNotImplemented(category);
  }

  public static void methodNotImplemented(String id) {
    reportMethodNotImplemented(category, id);
  }
}
