/*
 * Thin wrapper over Diagnostic that sends every message to the "refactoring" category.
 */
package com.intellij.usageTree.model;

import com.intellij.diagnostic.Diagnostic;

class RefactoringLog extends Diagnostic {
    private static final String LOG_CATEGORY = "refactoring";

    /**
     * Read once at class initialisation. logInfo checks it, so trace output is skipped when
     * tracing was off at that time.
     */
    public static final boolean DEBUG_ENABLED = isTraceEnabled(LOG_CATEGORY);

    public static void logInfo(String info) {
        if (DEBUG_ENABLED) {
            trace(LOG_CATEGORY, info);
        }
    }

    public static void logError(Throwable ex) {
        logException(LOG_CATEGORY, ex);
    }

    /**
     * Passes the flag to assertTrue and returns its result; callers pass false to record an
     * unexpected case.
     */
    public static boolean logMessageFlag(String message, boolean flag) {
        return assertTrue(LOG_CATEGORY, message, flag);
    }

    public static boolean logFlag(boolean flag) {
        return assertTrue(LOG_CATEGORY, "", flag);
    }

    public static void clearLog() {
        Diagnostic.methodNotImplemented(LOG_CATEGORY);
    }

    public static void methodNotImplemented(String message) {
        reportMethodNotImplemented(LOG_CATEGORY, message);
    }

}
