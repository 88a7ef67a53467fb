/*
 * Yields the one given value exactly once, null included. The consumed flag, not the value, marks
 * that it is used up.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class SingleEnumeration implements Enumeration {

    private Object value;
    private boolean consumed;

    public SingleEnumeration(Object value) {
        this.value = value;
        this.consumed = false;
    }

    public Object nextElement() {
        if (consumed) throw new NoSuchElementException();
        consumed = true;
        return value;
    }

    public boolean hasMoreElements() {
        return (!consumed);
    }
}
