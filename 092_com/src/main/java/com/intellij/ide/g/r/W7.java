/*
 * W7 passes its first string to the parent and keeps an optional second string; g returns a string
 * obtained by applying the result of an.c to this instance.
 */
package com.intellij.ide.g.r;

import org.jetbrains.annotations.Nullable;

public class W7 extends We {
    @Nullable
    private final String W;

    public W7(String s) {
        // The second string is left null.
        this(s, null);
    }

    public W7(final String object, @Nullable String s) {
        super(object);
        W = s;
    }

    @Nullable
    public String g(final byte b, int n, int low) {
        try {
            // The three arguments are packed into one long key for the reflective lookup
            return (String) an.c(-5403130744571822893L, (long) b << 56 | (long) n << 32 >>> 8 | (long) low << 40 >>> 40)
                    .get(this);
        }
        catch (Throwable t) {
            // Unchecked generic casting lets any Throwable, checked ones included, propagate
            // unwrapped.
            throw rethrow$(t);
        }
    }
    private static <T extends Throwable> RuntimeException rethrow$(final Throwable t) throws T {
        throw (T)t;
    }
}
