/*
 * Static helpers that send compiler traces, exceptions, assertions and not-implemented reports to
 * the diagnostic facility, all under the single "compiler" category.
 */
package com.intellij.compiler;

import com.intellij.diagnostic.Diagnostic;

class CompilerLog extends Diagnostic {
    private static final String CATEGORY = "compiler";

    /**
     * Read once when the class loads, so later changes to tracing do not affect it; callers test
     * it to skip building debug strings.
     */
    public static final boolean DEBUG_ENABLED = isTraceEnabled(CATEGORY);

    public static void debug(String message) {
        if (DEBUG_ENABLED) {
            trace(CATEGORY, message);
        }
    }

    public static void logError(Throwable e) {
        Diagnostic.logException(CATEGORY, e);
    }

    public static boolean assertWithMessage(String message, boolean condition) {
        return assertTrue(CATEGORY, message, condition);
    }

    public static boolean assertCondition(boolean condition) {
        return assertTrue(CATEGORY, "", condition);
    }

    public static void methodNotImplemented() {
        Diagnostic.methodNotImplemented(CATEGORY);
    }

    public static void methodNotImplemented(String method) {
        Diagnostic.reportMethodNotImplemented(CATEGORY, method);
    }
}
