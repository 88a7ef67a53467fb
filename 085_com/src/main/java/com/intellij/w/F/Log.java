/*
 * Holds a static LogFactory and an int state. Class initialization installs a SimpleFactory
 * through a static field that ReflectionBridge resolves, then sets state to 126.
 */
package com.intellij.w.F;

import com.intellij.remoting.protocol.guard.GuardException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

public final class Log {
    /**
     * Public and mutable, so any caller may replace the installed factory.
     */
    public static LogFactory FACTORY;
    private static int state;

    static {
        try {
            long key = 39270525379695L;
            SimpleFactory factory = new SimpleFactory();
            // Installs the factory through a reflectively resolved static field.
            ReflectionBridge.field(2677641417162584901L, key).set(null, factory);
            setState(126);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }
    /**
     * Gives 38 when state is 0, else 0; with the initial state of 126 it returns 0 until
     * setState(0) is called.
     */
    public static int computeStatus() {
        int current = getState();
        try {
            if (current == 0)
                return 38;
            return 0;
        } catch (GuardException ex) {
            throw wrapException(ex);
        }
    }
    private static GuardException wrapException(GuardException ex) {
        return ex;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
