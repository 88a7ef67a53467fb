/*
 * Static helpers that send debug traces, exceptions, assertions and not-implemented reports to
 * Diagnostic under the "debugger.impl" category.
 */
package com.intellij.debugger.support;

import com.intellij.diagnostic.Diagnostic;

class DebugLog extends Diagnostic {
	private static final String LOG_CATEGORY = "debugger.impl";
	public static final boolean DEBUG_ENABLED;

	static {
		// Read once when the class loads; later changes to the trace setting are not seen by
		// logDebug.
		DEBUG_ENABLED = isTraceEnabled("debugger.impl");
	}

	public static void logDebug(String s) {
		if(DEBUG_ENABLED)
			trace("debugger.impl", s);
	}

	public static void logError(Throwable throwable) {
		logException("debugger.impl", throwable);
	}

	/**
	 * Returns whatever assertTrue reports for the condition.
	 */
	public static boolean assertWithMessage(String s, boolean condition) {
		return assertTrue("debugger.impl", s, condition);
	}

	public static boolean assertCondition(boolean condition) {
		// Same check with an empty message.
		return assertTrue("debugger.impl", "", condition);
	}

	public static void methodNotImplemented() {
		// qualified: the local methodNotImplemented(String) hides the inherited one
		Diagnostic.methodNotImplemented("debugger.impl");
	}

	public static void methodNotImplemented(String s) {
		reportMethodNotImplemented("debugger.impl", s);
	}
}
