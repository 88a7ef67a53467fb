package com.intellij.util;

/**
 *  Simple callback. Same as java.lang.Runnable.
 */

public interface Callback2 {
    /**
     * Takes no arguments and returns nothing. Only unchecked exceptions can escape.
     */
    public void run();
}
