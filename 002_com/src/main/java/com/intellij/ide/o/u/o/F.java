/*
 * Adds one long-keyed operation to i5; non-sealed leaves F open to further subtypes.
 */
package com.intellij.ide.o.u.o;

public non-sealed interface F extends i5 {
    void i_3(long key);
}
