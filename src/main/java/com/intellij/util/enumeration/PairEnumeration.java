/*
 * Enumerates exactly two given objects, first then second, even when either of them is null.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class PairEnumeration implements Enumeration {

    private Object first;
    private Object second;
    private int position;

    public PairEnumeration(Object o1, Object o2) {
        first = o1;
        second = o2;

        position = 0;
    }

    public Object nextElement() {
        // Position keeps climbing on calls past the end, and any value of 2 or more throws.
        switch (position++) {
            case 0: return first;
            case 1: return second;
            default: throw new NoSuchElementException();
        }
    }

    public boolean hasMoreElements() {
        return (position < 2);
    }
}
