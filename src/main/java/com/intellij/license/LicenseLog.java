package com.intellij.license;

import com.intellij.diagnostic.Diagnostic;

/**
 * Diagnostic helpers for the "license" category.
 */
class LicenseLog extends Diagnostic {


    private static final String LICENSE_CATEGORY = "license";

    public static final boolean LICENSE_DEBUG_ENABLED = Diagnostic.isTraceEnabled(LICENSE_CATEGORY);

    public static void debugLog(String message) {
        if (LICENSE_DEBUG_ENABLED) {
            Diagnostic.trace(LICENSE_CATEGORY, message);
        }
    }

    public static void logError (Throwable t) {
        Diagnostic.logException(LICENSE_CATEGORY, t);
    }

    public static boolean logBoolean(String message, boolean flag) {
        return Diagnostic.assertTrue(LICENSE_CATEGORY, message, flag);
    }


    public static void methodNotImplemented(String methodName) {
        Diagnostic.reportMethodNotImplemented(LICENSE_CATEGORY, methodName);
    }

    public static boolean logFlag(boolean flag) {
        return Diagnostic.assertTrue(LICENSE_CATEGORY, "", flag);
    }

    public static final boolean LICENSE_LOG_FILE_ENABLED = Diagnostic.isTraceEnabled("license.log");

    public static final String LICENSE_LOG_FILE = "license.log";

    public static void flushLog() {
        Diagnostic.methodNotImplemented(LICENSE_CATEGORY);
    }
}
