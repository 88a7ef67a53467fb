/*
 * Declares methods only, with no bodies; some take another x2, others take or return long values
 * or an int array.
 */
package com.intellij.ide.w.R;

public interface x2 {

    void a(x2 node);

    int[] b();

    long a(long value);
    void b(long value);

    boolean b(x2 node);
}
