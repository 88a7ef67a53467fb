/*
 * Abstract base for the package's checked exceptions; fillInStackTrace returns without capturing
 * anything, so instances carry no stack trace.
 */
package com.intellij.protocol;

abstract class BaseException extends Exception {
    protected BaseException() {
        super();
    }

    protected BaseException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
