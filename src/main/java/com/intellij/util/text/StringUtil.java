/*
 * String helpers. They replace every literal occurrence of a string, optionally ignoring case, and
 * turn CR, LF and CRLF line ends into one chosen separator. They also convert between 1-based line
 * numbers and character offsets, where each of the three line ends counts as a single break.
 */
package com.intellij.util.text;

public class StringUtil {
    public static String replace(String text, String oldStr, String newStr) {
        return replaceImpl(text, oldStr, newStr, false);
    }

    public static String replaceIgnoreCase(String text, String oldStr, String newStr) {
        return replaceImpl(text, oldStr, newStr, true);
    }

    private static String replaceImpl(String text, String oldStr, String newStr, boolean ignoreCase) {
        // Only the search copies are lowercased; the pieces copied into the result come from the
        // original text.
        String searchText = ignoreCase ? text.toLowerCase() : text;
        String searchOld = ignoreCase ? oldStr.toLowerCase() : oldStr;
        // An empty search string would match at every offset, so the text is returned unchanged.
        if (searchOld.length() == 0) return text;
        StringBuffer buffer = null;
        for (int offset = 0; offset < searchText.length();) {
            int index = searchText.indexOf(searchOld, offset);
            if (index >= 0) {
                // A null replacement yields null, but only when there is at least one match.
                if (newStr == null) return null;
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.append(text.substring(offset, index));
                buffer.append(newStr);
                // Resumes after the match; for example, replacing "a" with "bb" in "xax" copies
                // "x", appends "bb" and continues at offset 2.
                offset = index + oldStr.length();
            }
            else {
                // With no match at all, the original instance is returned without building a
                // buffer.
                if (offset == 0) return text;
                buffer.append(text.substring(offset));
                break;
            }
        }
        // A null buffer here means the text was empty, giving "". If the last match ends the text,
        // the loop exits with nothing left to append.
        return buffer != null ? buffer.toString() : "";
    }

    public static String convertLineSeparators(String s, String separator) {
        StringBuffer r = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') {
                r.append(separator);
            }
            else if (c == '\r') {
                r.append(separator);
                // CRLF is one line end: the LF is skipped, so the pair yields a single separator.
                if (i < s.length() - 1 && s.charAt(i + 1) == '\n') {
                    i++;
                }
            }
            else {
                r.append(c);
            }
        }
        return r.toString();
    }

    public static int offsetOfLine(String s, int line, int column) {
        int currentLine = 1;
        int i = 0;

        // Counts line breaks until the requested 1-based line starts; i then points at that line's
        // first character.
        while (line != currentLine) {
            // Returns -1 when the text has fewer lines than asked for.
            if (i == s.length()) return -1;
            char c = s.charAt(i);
            if (c == '\n') {
                currentLine++;
            }
            else if (c == '\r') {
                currentLine++;
                if (i < s.length() - 1 && s.charAt(i + 1) == '\n') {
                    i++;
                }
            }
            i++;
        }
        return i + column - 1;
    }

    public static int lineOfOffset(String s, int offset) {
        int line = 1;
        int i = 0;
        while (true) {
            if (offset <= i) return line;
            // Returns -1 only when offset lies past the end of the text; an offset equal to the
            // length still gets a line.
            if (i == s.length()) return -1;
            char c = s.charAt(i);
            if (c == '\n') {
                line++;
            }
            else if (c == '\r') {
                line++;
                if (i < s.length() - 1 && s.charAt(i + 1) == '\n') {
                    i++;
                }
            }
            i++;
        }
    }
}
