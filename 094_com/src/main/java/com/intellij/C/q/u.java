/*
 * Checked exception from K's encoding that can wrap a cause; it also holds a static o array shared
 * class-wide.
 */
package com.intellij.C.q;

import com.intellij.ide.C.o;

public class u extends Exception {
    public u() {
    }

    public u(Throwable e) {
        super(e);
    }

    // getters and setters
    private static o[] C;

    public static void C(o[] cache) {
        C = cache;
    }

    public static o[] C() {
        return C;
    }

    static {
        // A four-slot array is created only when none has been set.
        if (C() == null)
            C(new o[4]);
    }
}
