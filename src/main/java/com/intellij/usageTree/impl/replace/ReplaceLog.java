/*
 * Diagnostic helpers for the replace feature. Each one delegates to inherited Diagnostic methods
 * under the single category name "replaceInProject".
 */
package com.intellij.usageTree.impl.replace;

import com.intellij.diagnostic.Diagnostic;

public class ReplaceLog extends Diagnostic {
  private static final String category = "replaceInProject";
  /**
   * Evaluated once when the class loads, so debug follows the trace setting from that moment.
   */
  public static final boolean debugEnabled = isTraceEnabled( category );

  public static void debug( String message ) {
    // Callers still build the message string even when tracing is off.
    if ( debugEnabled ) {
      trace( category, message );
    }
  }

  public static void error( Throwable exception ) {
    logException( category, exception );
  }

  public static boolean checkMessage( String message, boolean condition ) {
    // Returns whatever assertTrue reports for the condition.
    return assertTrue( category, message, condition );
  }

  public static boolean checkCondition( boolean condition ) {
    // The same check as checkMessage, but with an empty message.
    return assertTrue( category, "", condition );
  }

  public static void flush() {
    Diagnostic.methodNotImplemented( category );
  }

  public static void methodNotImplemented( String message ) {
    reportMethodNotImplemented( category, message );
  }
}
