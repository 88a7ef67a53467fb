/*
 * Routes diagnostics for the jar file system through the shared helpers under one "vfs.jar"
 * category.
 */
package com.intellij.vfs.jar;

import com.intellij.diagnostic.Diagnostic;

class JarLog extends Diagnostic {
  private static final String CATEGORY = "vfs.jar";

  /**
   * Evaluated once when the class loads; callers check it before taking timestamps, so timing code
   * costs nothing when tracing is off.
   */
  public static final boolean DEBUG = isTraceEnabled (CATEGORY);

  public static void debug(String msg) {
    if (DEBUG) trace(CATEGORY, msg);
  }

  public static void error(Throwable e) {logException(CATEGORY, e);}

  public static boolean assertTrue(String message, boolean condition) {
    return assertTrue(CATEGORY, message, condition);
  }

  public static boolean assertTrue(boolean condition) {
    return assertTrue(CATEGORY, "", condition);
  }

  public static void methodNotImplemented() {Diagnostic.methodNotImplemented(CATEGORY);}

  public static void methodNotImplemented(String method) {
    reportMethodNotImplemented(CATEGORY, method);
  }

}
