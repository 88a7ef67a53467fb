/*
 * Binds the generic Diagnostic helpers to the "vfs" category and its "vfs.events" and
 * "vfs.managerEvents" subcategories, so package code can trace, log errors and assert without
 * passing a category each time. The enabled flags are read once, when the class is initialized.
 */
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
   * Static final, so a change to the trace settings after class initialization is not seen here;
   * callers test these flags to skip building messages at all.
   */
  public static final boolean debugEnabled =
    isTraceEnabled(category);
  public static final String eventsCategory = category + ".events";
  public static final boolean debugEventsEnabled =
    isTraceEnabled(eventsCategory);
  public static final String managerEventsCategory =
    category + ".managerEvents";
  public static final boolean managerEventsEnabled =
    isTraceEnabled(managerEventsCategory);

  public static void debug (String string) {
    if (debugEnabled)
      trace(category, string);
  }

  public static void logError (Throwable error) {
    logException(category, error);
  }

  public static boolean assertTrue(String message,
                                   boolean condition) {
    return assertTrue(category, message, condition);
  }

  public static boolean assertTrue (boolean condition) {
    // Reports under an empty message.
    return assertTrue(category, "", condition);
  }

  public static void methodNotImplemented() {
    Diagnostic.methodNotImplemented(category);
  }

  public static void methodNotImplemented(String id) {
    reportMethodNotImplemented(category, id);
  }
}
