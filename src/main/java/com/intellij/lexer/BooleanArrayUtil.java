/*
 * Builds boolean lookup tables indexed by short codes, combines them, and maps a code back to the
 * name of a public static field that holds it. Each set operation returns a new array sized from
 * its first argument.
 */
package com.intellij.lexer;

import java.lang.reflect.Field;

public class BooleanArrayUtil {
    public static boolean[] makeSet(short maxCode, short[] array) {
        // The length is maxCode+1, so codes 0 to maxCode can index the result. A code outside that
        // range throws ArrayIndexOutOfBoundsException. Duplicate codes are harmless, and an empty
        // array gives all false.
        boolean[] result = new boolean[maxCode + 1];

        for(int i = 0; i < array.length; ++i) {
            result[array[i]] = true;
        }

        return result;
    }

    public static boolean[] negate(boolean[] original) {
        boolean[] result = new boolean[original.length];

        for(int i = 0; i < original.length; ++i) {
            result[i] = !original[i];
        }

        return result;
    }

    public static boolean[] union(boolean[] left, boolean[] right) {
        // right must be at least as long as left; any extra entries in right are ignored.
        boolean[] result = new boolean[left.length];

        for(int i = 0; i < left.length; ++i) {
            result[i] = left[i] || right[i];
        }

        return result;
    }

    public static boolean[] intersect(boolean[] left, boolean[] right) {
        boolean[] result = new boolean[left.length];

        for(int i = 0; i < left.length; ++i) {
            result[i] = left[i] && right[i];
        }

        return result;
    }

    public static String findFieldName(Class cl, short value) {
        Field[] fields = cl.getFields();

        for(int i = 0; i < fields.length; ++i) {
            try {
                // only public static fields are considered
                if ((~fields[i].getModifiers() & 9) == 0 && fields[i].getShort(null) == value) {
                    return fields[i].getName();
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // fields that cannot be read as a short are skipped
            }
        }

        // When several fields hold the value, as the alias constants do, the one that comes first
        // in getFields order wins, and that order is not specified.
        return null;
    }
}
