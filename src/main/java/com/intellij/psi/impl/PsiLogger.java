/*
 * Routes PSI diagnostics to Diagnostic under the "psi" category and its sub-categories. Each
 * sub-category name is "psi." plus a suffix, e.g. "psi.treeEvents". Each flag beside a name is
 * read from Diagnostic once, when the class initializes, so later setting changes are not seen
 * through these constants. The static helpers forward to Diagnostic with "psi" filled in.
 */
package com.intellij.psi.impl;

import com.intellij.diagnostic.Diagnostic;

public class PsiLogger extends Diagnostic{
  private static final String LOG_CATEGORY = "psi";

  public static final boolean DEBUG_ENABLED=Diagnostic.isTraceEnabled(LOG_CATEGORY);

  public static final String TREE_EVENTS_CATEGORY=LOG_CATEGORY+".treeEvents";
  public static final boolean TREE_EVENTS_ENABLED=Diagnostic.isTraceEnabled(TREE_EVENTS_CATEGORY);

  public static final String MANAGER_EVENTS_CATEGORY=LOG_CATEGORY+".managerEvents";
  public static final boolean MANAGER_EVENTS_ENABLED=Diagnostic.isTraceEnabled(MANAGER_EVENTS_CATEGORY);

  public static final String CHECK_ATOMIC_ACTION_CATEGORY=LOG_CATEGORY + ".checkInsideAtomicAction";
  /**
   * This flag comes from isAssertEnabled, unlike the trace flags around it.
   */
  public static final boolean CHECK_ATOMIC_ACTION_ENABLED = Diagnostic.isAssertEnabled(CHECK_ATOMIC_ACTION_CATEGORY);

  public static final String BLOCK_SUPPORT_CATEGORY=LOG_CATEGORY + ".blockSupport";
  public static final boolean BLOCK_SUPPORT_ENABLED = Diagnostic.isTraceEnabled(BLOCK_SUPPORT_CATEGORY);

  public static final String LOAD_FILES_THREAD_CATEGORY=LOG_CATEGORY+".loadFilesThread";
  public static final boolean LOAD_FILES_THREAD_ENABLED=Diagnostic.isTraceEnabled(LOAD_FILES_THREAD_CATEGORY);

  public static final String SHORT_NAMES_CACHE_CATEGORY=LOG_CATEGORY+".shortNamesCache";
  public static final boolean SHORT_NAMES_CACHE_ENABLED=Diagnostic.isTraceEnabled(SHORT_NAMES_CACHE_CATEGORY);

  public static final String DISK_CACHES_CATEGORY=LOG_CATEGORY+".diskCaches";
  public static final boolean DISK_CACHES_ENABLED=Diagnostic.isTraceEnabled(DISK_CACHES_CATEGORY);

  public static final String MEMORY_MANAGER_CATEGORY=LOG_CATEGORY+".memoryManager";
  public static final boolean MEMORY_MANAGER_ENABLED=Diagnostic.isTraceEnabled(MEMORY_MANAGER_CATEGORY);

  public static final String STATISTICS_CATEGORY=LOG_CATEGORY+".statistics";
  public static final boolean STATISTICS_ENABLED=Diagnostic.isTraceEnabled(STATISTICS_CATEGORY);

  public static void debug(String message){
    // Checks the cached flag first, so trace is not called at all when psi tracing was off at
    // class load.
    if(DEBUG_ENABLED){
      Diagnostic.trace(LOG_CATEGORY, message);
    }
  }

  public static void logException(Throwable t){
    Diagnostic.logException(LOG_CATEGORY, t);
  }

  /**
   * Returns Diagnostic.assertTrue's result for the given sub-category under psi, passing condition
   * through.
   */
  public static boolean isCategoryEnabled(String category,boolean condition){
    return Diagnostic.assertTrue(LOG_CATEGORY, category, condition);
  }

  public static boolean isDefaultEnabled(boolean condition){
    return Diagnostic.assertTrue(LOG_CATEGORY, "", condition);
  }

  /**
   * Reports without a method name, while methodNotImplemented passes the given name along.
   */
  public static void unsupported(){
    Diagnostic.methodNotImplemented(LOG_CATEGORY);
  }

  public static void methodNotImplemented(String name){
    Diagnostic.reportMethodNotImplemented(LOG_CATEGORY, name);
  }
}
