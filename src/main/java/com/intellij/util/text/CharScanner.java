/*
 * Static scans over a char array, starting from a given index and going forward or backward. Each
 * stops at the first position whose character is in, or not in, a set of characters given as a
 * String.
 */
package com.intellij.util.text;

public class CharScanner {
    public static int skipCharsForward(char[] chars, int from, String set) {
        for (; from < chars.length; from++) {
            char ch = chars[from];
            int k = 0;
            // Linear search of the set: k ends equal to set.length() only when ch is not in it.
            for (; k < set.length() && (ch != set.charAt(k)); k++) ;

            if (k == set.length()) return from;
        }
        // No match forward returns chars.length, or from itself if it started beyond the array.
        return from;
    }

    public static int skipCharsBackward(char[] chars, int from, String set) {
        for (; from >= 0; from--) {
            char ch = chars[from];
            int k = 0;
            for (; k < set.length() && (ch != set.charAt(k)); k++) ;

            if (k == set.length()) return from;
        }
        // No match backward returns -1, or from itself if it started below 0.
        return from;
    }


    public static int findFirstOf(char[] chars, int from, String set) {
        for (; from < chars.length; from++) {
            char ch = chars[from];
            int k = 0;
            for (; k < set.length() && (ch != set.charAt(k)); k++) ;

            // Opposite test to the skip methods: stop at the first character that is in the set.
            if (k < set.length()) return from;
        }
        return from;
    }

    public static int findLastOf(char[] chars, int from, String set) {
        for (; from >= 0; from--) {
            char ch = chars[from];
            int k = 0;
            for (; k < set.length() && (ch != set.charAt(k)); k++) ;

            if (k < set.length()) return from;
        }
        return from;
    }
}
