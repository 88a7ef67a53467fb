/*
 * Base SessionInfo with neutral defaults, giving no label and never reporting a pause. It also
 * holds a class-wide active flag that the static initializer sets when the class first loads.
 * invokeBoolean dispatches reflectively to a method picked by its key and returns that method's
 * boolean result.
 */
package com.intellij.remote.model;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.remote.core.errors.SessionException;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSessionInfo implements SessionInfo {

    protected AbstractSessionInfo() {}

    @NlsContexts.Label
    @Nullable
    @Override
    public String getLabel(long action) {
        return null;
    }

    public boolean invokeBoolean(boolean flag, long key) {
        try {
            // Resolves the target method and its arguments from the key, then dispatches reflectively
            Object[] args = CallHelper.decodeArguments(key ^ 0xedf0c6efbadL);
            Method method = CallHelper.resolveMethod(7823349945367286374L, key);
            try {
                // Unboxing the Boolean means a null return from the target surfaces as a
                // NullPointerException.
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isPaused(long action) {
        return false;
    }

    /**
     * Shared by every instance; it starts false, and the static block below turns it true at class
     * load.
     */
    private static boolean active;

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    static {
        if (checkActive()) {
            setActive(true);
        }
    }

    /**
     * Returns the inverse of the flag, so it returns true while inactive. On first load the flag
     * is false, this returns true, and the initializer activates it.
     */
    public static boolean checkActive() {var current = isActive();try
    {
        if (!current) {return true;}
        return false;
    }
    catch (SessionException e)
    {
        throw unwrap(e);
    }}

    private static SessionException unwrap(SessionException e) {
        return e;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
