/*
 * Invokes a reflectively obtained method statically and lets any throwable it raises, checked ones
 * included, escape run() unchanged.
 */
package com.intellij.ide.z.W;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class j implements Runnable {

    @Override
    public void run() {
        try {
            long key = 40633147819073L;
            Object[] args = kp.a(-1);
            Method method = kp.d(-8800347589249477167L, key);
            try {
                // Static invocation; the target's own exception is rethrown unwrapped
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to erased T is unchecked at runtime, so the original throwable propagates; the
        // return type just lets callers write throw.
        throw (T) t;
    }
}
