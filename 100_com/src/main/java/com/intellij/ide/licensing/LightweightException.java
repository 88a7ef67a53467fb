/*
 * An unchecked exception that carries an ErrorSource and records no stack trace.
 */
package com.intellij.ide.licensing;

class LightweightException extends RuntimeException {

    final ErrorSource owner;

    LightweightException(ErrorSource owner) {
        this.owner = owner;
    }

    // No stack trace is captured.
    @Override
    public synchronized Throwable fillInStackTrace() {
        // Returning this without calling super leaves the trace empty.
        return this;
    }

}
