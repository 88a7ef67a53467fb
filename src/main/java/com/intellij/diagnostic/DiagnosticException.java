package com.intellij.diagnostic;

/**
 * Instances of this exception class represents failures in application logic
 * that shouldn't have thrown an exception.
 */
public class DiagnosticException extends Exception {

	/**
	 * Has no message; Diagnostic itself only uses the message constructor when printing stack
	 * traces.
	 */
	public DiagnosticException() {
	}

	/**
	 * Creates the exception with a message that is shown in its stack trace.
	 *
	 * @param message String message to associated with this exception
	 */
	@SuppressWarnings("all")
    public DiagnosticException(String message) {
		super(message);
	}

}
