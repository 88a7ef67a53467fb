/*
 * An untyped pair with value equality. equals compares both fields through EqualityUtil.areEqual.
 * hashCode adds the hashes of the non-null fields, so (a, b) and (b, a) hash alike.
 */
package com.intellij.util;

/**
 *  Simple pair of two objects.
 */

public class Pair {
    public Object first;
    public Object second;

    public Pair(Object i_first, Object i_second) {
        first = i_first;
        second = i_second;
    }

    public final boolean equals(Object o) {
        return (o instanceof Pair && EqualityUtil.areEqual(first, ((Pair)o).first) && EqualityUtil.areEqual(second, ((Pair)o).second));
    }

    public final int hashCode() {
        int hashcode = 0;
        if (first != null) hashcode += first.hashCode();
        if (second != null) hashcode += second.hashCode();
        return hashcode;

    }

}
