/*
 * Yields every element of up to three enumerations in turn, moving to the next one when the
 * current one runs dry. Null sources are skipped.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ChainedEnumeration implements Enumeration {

    private Enumeration first;
    private Enumeration second;
    private Enumeration third;
    private Enumeration current;
    private int stage;

    public ChainedEnumeration(Enumeration first, Enumeration second) {
        this(first, second, null);
    }

    public ChainedEnumeration(Enumeration first, Enumeration second, Enumeration third){

        this.first = first;
        this.second = second;
        this.third = third;

        this.current = this.first;
        this.stage = 0;
    }

    public boolean hasMoreElements() {
        // Stage counts the sources already used up. At 3 all of them are done, which also ends the
        // recursion below.
        if (stage == 3) return false;

        if ((current != null)&&current.hasMoreElements()) return true;

        // At stage 2, current stays on the drained third source and only stage advances, so the
        // recursive call then returns false.
        if (stage == 0) current = second;
        else if (stage == 1) current = third;

        stage++;

        return hasMoreElements();
    }

    public Object nextElement() {
        // Only hasMoreElements moves current to the next source, so it must run before delegating.
        if (!hasMoreElements()) throw new NoSuchElementException();
        return current.nextElement();
    }
}
