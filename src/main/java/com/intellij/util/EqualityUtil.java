/*
 * Compares two references null-safely: two nulls are equal, one null is not, two Object arrays
 * compare element by element, anything else uses equals.
 */
package com.intellij.util;

import java.util.Arrays;

public class EqualityUtil {
    public static boolean areEqual(Object obj1, Object obj2) {
        if (obj1 == null || obj2 == null) {
            return obj1 == obj2;
        } else {
            if (obj1 instanceof Object[] && obj2 instanceof Object[]) {
                return Arrays.equals((Object[])obj1, (Object[])obj2);
            } else {
                return obj1.equals(obj2);
            }
        }
    }
}
