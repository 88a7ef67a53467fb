/*
 * Steps through the first textLength chars of an array one line at a time. For the current line it
 * gives the start index, the content length without the terminator, and the terminator length: 1
 * for a lone '\r' or '\n', 2 for "\r\n", and 0 for a final line without one. The constructor moves
 * onto the first line, and each nextLine starts right after the previous terminator. Empty text is
 * at end at once.
 */
package com.intellij.editor.actions;

public class LineScanner {
    private int lineStart = 0;
    private int contentLength = 0;
    private int separatorLength = 0;
    private boolean atEnd = false;
    private char[] text;
    private int textLength;

    public LineScanner(char[] text, int textLength) {
        this.text = text;
        this.textLength = textLength;
        nextLine();
    }

    public final boolean isAtEnd() {
        return atEnd;
    }

    public final int getLineStart() {
        return lineStart;
    }

    public final int getContentLength() {
        return contentLength;
    }

    public final int getSeparatorLength() {
        return separatorLength;
    }

    public void nextLine() {
        // For "ab\r\ncd" the first line is start 0, content 2, separator 2. The next starts at 4
        // with content 2 and separator 0, and the call after that reaches index 6 and sets atEnd.
        // Text ending in a terminator therefore yields no empty last line.
        int index = lineStart + contentLength + separatorLength;
        if (index >= textLength) {
            atEnd = true;
            return;
        }
        while (index < textLength) {
            char c = text[index];
            if (c == '\r' || c == '\n') break;
            index++;
        }
        lineStart = lineStart + contentLength + separatorLength;
        contentLength = index - lineStart;
        separatorLength = 0;
        if (index == textLength) return;

        char c = text[index];
        if (c == '\r' || c == '\n') separatorLength = 1;
        index++;

        if (index == textLength) return;
        char lf = text[index];
        // Only '\r' followed by '\n' is one two-char terminator, so "\n\r" ends two separate
        // lines.
        if (c == '\r' && lf == '\n') separatorLength = 2;
    }
}
