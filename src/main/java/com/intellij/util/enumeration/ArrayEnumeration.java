/*
 * Walks a given array front to back, one element per nextElement call, and throws once the end is
 * passed. The array is held by reference, so later writes to it show through.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ArrayEnumeration implements Enumeration {

    private Object[] array;
    private int index;

    public ArrayEnumeration(Object[] arr) {
        this.array = arr;
        index = 0;
    }

    public boolean hasMoreElements() {
        return (index < array.length);
    }

    public Object nextElement() {
        if (index < array.length) return array[index++];
        throw new NoSuchElementException();
    }
}
