/*
 * Thin static wrappers that send logging, assertion and not-implemented reports to the inherited
 * Diagnostic methods under the fixed category "application".
 */
package com.intellij.application;

import com.intellij.diagnostic.Diagnostic;

/**
 * A shortcuts class for com.intellij.diagnostic.Diagnostic
 */
class ApplicationLog extends Diagnostic{

  private static final String CATEGORY = "application";

  /**
   * Computed once when the class loads, so debug() forwards to trace only if tracing was enabled
   * for this category at that moment.
   */
  public final static boolean DEBUG_ENABLED = isTraceEnabled(CATEGORY);

  /**
   * output message to the trace buffer.
   */
  public static void debug(String message){
    if(DEBUG_ENABLED)
      trace(CATEGORY,message);
  }

  public static void logException(Throwable e){
    logException(CATEGORY,e);
  }

  public static boolean assertTrue(String message,boolean okay){
    return assertTrue(CATEGORY,message,okay);
  }

  public static boolean assertTrue(boolean okay){
    return assertTrue(CATEGORY,"",okay);
  }

  public static void methodNotImplemented(){
    Diagnostic.methodNotImplemented(CATEGORY);
  }

  public static void methodNotImplemented(String additionalMessage){
    reportMethodNotImplemented(CATEGORY,additionalMessage);
  }
}
