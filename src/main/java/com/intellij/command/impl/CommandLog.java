/*
 * Routes diagnostics for the command category through Diagnostic, so debug messages, logged
 * exceptions, assertions and not-implemented reports all carry the same category name. The two
 * trace switches are read once, when the class loads.
 */
package com.intellij.command.impl;

import com.intellij.diagnostic.Diagnostic;

class CommandLog extends Diagnostic {

    private static final String CATEGORY = "command";

    private static final String STATISTICS_LOG_KEY = CATEGORY + ".statistics.log";

    /**
     * Changing the trace setting after class initialization does not change these flags.
     */
    public static final boolean DEBUG_ENABLED = isTraceEnabled(CATEGORY);

    public static final boolean STATISTICS_ENABLED = isTraceEnabled(STATISTICS_LOG_KEY);

    public static void debug(String message) {
        if (!DEBUG_ENABLED) return;
        trace(CATEGORY, message);
    }

    public static void logError(Throwable e) {
        logException(CATEGORY, e);
    }

    public static boolean assertCondition(String message, boolean condition) {
        return assertTrue(CATEGORY, message, condition);
    }

    public static boolean assertTrue(boolean condition) {
        return assertTrue(CATEGORY, "", condition);
    }

    public static void reset() {
        Diagnostic.methodNotImplemented(CATEGORY);
    }

    public static void methodNotImplemented(String message) {
        reportMethodNotImplemented(CATEGORY, message);
    }

}
