/*
 * Holds a start and an end offset, both set once in the constructor, with no check on their order.
 */
package com.intellij.editor.actions;

public class Span {
    private int start;
    private int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
