/*
 * Keeps a static factory and a shared array of G values. The static initializer installs a
 * SimpleFactory through a field looked up by key, sets the array to two empty slots, and rethrows
 * any failure unchecked.
 */
package com.intellij.V.c;

import com.intellij.ide.V.G;
import com.jetbrains.codeWithMe.model.m;

public final class Log {
    public static V FACTORY;
    private static G[] V;
    
    /**
     * Stores the given array reference, so later V() calls return this same array.
     */
    public static void V(final G[] values) {
        Log.V = values;
    }
    
    public static G[] V() {
        return Log.V;
    }
    
    static {
        long key = 53685673584187L;
        try {
            // FACTORY is assigned reflectively through a field resolved by key
            m.c(-1757216091001640069L, key).set(null, new SimpleFactory());
            Log.V = new G[2];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * The cast to T lets a checked throwable leave without being declared, and the return type
     * lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
