/*
 * Checked exception from K's decoding of bytes, optionally wrapping a cause.
 */
package com.intellij.C.q;

public class Z extends Exception {
    public Z() {
    }

    public Z(Throwable e) {
        super(e);
    }
}
