/*
 * Abstract base for q implementations that supplies fixed defaults for Z_3 and K_3 and adds a
 * reflective dispatch entry point. C(long, boolean) gets an argument array and a Method from il,
 * both derived from the key, invokes that method on this instance and returns its Boolean result.
 * Every failure leaves as an unchecked throw. A static string, readable and writable through v and
 * C(String), is shared by all instances.
 */
package com.intellij.C.g;

import com.intellij.ide.C.q.il;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

public abstract class C implements q {
    static {
        if (v() != null)
            C("v1ozob");
    }

    protected C() {
    }

    @Nullable
    @Override
    public @NlsContexts.Label String K_3(long date) {
        // Null, which the Nullable contract allows, means no label for any date.
        return null;
    }

    // resolves the target method and its arguments from the key and invokes it reflectively
    public boolean C(long key, boolean flag) {
        try {
            Object[] args = il.a(key ^ 0x52917489389bL);
            Method method = il.d(-6885612674575320790L, key);
            try {
                // The resolved method must return a boolean, since the result is cast to Boolean.
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Passes on the invoked method's own exception instead of the reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean Z_3(long date) {
        // False for every input.
        return false;
    }

    // getters and setters
    private static String C_2;

    public static void C(String value) {
        C_2 = value;
    }

    public static String v() {
        return C_2;
    }

    // throws any exception, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
