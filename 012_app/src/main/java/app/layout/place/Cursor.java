/*
 * Mutable holder of a head link and a count, created through a tag argument.
 */
package app.layout.place;

import app.graph.Link;

class Cursor {
    Link head;
    int count;

    private Cursor() {}

    Cursor(CursorTag tag) {
        this();
    }
}
