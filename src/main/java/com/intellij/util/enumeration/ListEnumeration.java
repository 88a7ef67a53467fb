/*
 * Walks an ArrayList by index. Size is read on every call, so elements appended to the list before
 * the walk ends are also returned.
 */
package com.intellij.util.enumeration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ListEnumeration implements Enumeration {

    private final ArrayList list;
    private int index;

    public ListEnumeration(ArrayList list) {
        this.list = list;
        index = 0;
    }

    public Object nextElement() {
        if (index >= list.size()) {
            throw new NoSuchElementException();
        }

        return list.get(index++);
    }

    public boolean hasMoreElements() {
        return (index < list.size());
    }
}
