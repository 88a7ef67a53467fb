/*
 * Exception type that never records a stack trace, making it cheaper to create and throw, and that
 * also keeps one shared static int array behind a getter and setter.
 */
package com.intellij.ide.chain;

public class NoStackTraceException extends Exception{
    static {
        if (getCounters() == null) {
            setCounters(new int[5]);
        }
    }

    public NoStackTraceException() {

    }

    public NoStackTraceException(String message) {
        super(message);
    }

    // Skips capturing the stack trace.
    @Override
    public final synchronized Throwable fillInStackTrace() {
        // Returning this without calling super leaves the stack trace empty.
        return this;
    }

    public static void setCounters(int[] counters) {
        NoStackTraceException.counters = counters;
    }

    public static int[] getCounters() {
        return counters;
    }

    private static int[] counters;
}
