package com.intellij.util.text;

import java.util.Arrays;

public class BoyerMooreSearch {
    private String pattern = null;
    private char[] patternChars = null;
    private int patternLength;
    private int[] badCharShift = new int[128];
    private boolean caseSensitive = true;

    public BoyerMooreSearch() {}

    public BoyerMooreSearch(String pattern) {
        setPattern(pattern);
    }

    public String getPattern() {
        return pattern;
    }
    
    public void setPattern(String pattern) {
        this.pattern = pattern;
        this.patternChars = caseSensitive? this.pattern.toCharArray() : this.pattern.toLowerCase().toCharArray();
        this.patternLength = patternChars.length;
        Arrays.fill(badCharShift, -1);
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        if (this.pattern != null) {
            this.patternChars = this.caseSensitive ? this.pattern.toCharArray() : this.pattern.toLowerCase().toCharArray();
        }
        Arrays.fill(badCharShift, -1);
    }
    
    public boolean isCaseSensitive() {
        return this.caseSensitive;
    }
    
    public int indexOf(char[] chars) {
        return indexOfRange(chars, 0, chars.length);
    }
    
    public int indexOfRange(char[] chars, int from, int to) {
        int i = from;
        int j;
        int lastStart = to - patternLength;

        while (i <= lastStart) {
            j = patternLength - 1;

            char lastChar = chars[i + j];
            if (!caseSensitive) {
                lastChar = Character.toLowerCase(lastChar);
            }
            if (patternChars[j] == lastChar) {
                for (j--; j >= 0; j--) {
                    char ch = chars[i + j];
                    if (!caseSensitive) {
                        ch = Character.toLowerCase(ch);
                    }
                    if (patternChars[j] != ch) {
                        break;
                    }
                }
                if (j < 0) return i;
            }
            // bad-character shift, cached per ASCII character
            int shift;
            if (('\u0000' <= lastChar) && (lastChar < '\u0080')) {
                shift = badCharShift[lastChar & 0x7f];
            }
            else shift = 1;

            if (shift <= 0) {
                int k;
                for (k = patternLength - 2; k >= 0; k--) {
                    if (patternChars[k] == lastChar) break;
                }
                shift = patternLength - k - 1;
                badCharShift[lastChar & 0x7f] = shift;
            }
            i += shift;
        }
        return -1;
    }
}
