package app.canvas;

import javax.swing.text.Element;

/**
 * Pairs a text element with a name.
 */
final class ElementEntry {

    Element element;

    String name;


    private ElementEntry() {
    }


    /**
     * The key is not stored; both fields stay null until assigned.
     */
    ElementEntry( EntryAccessKey key ) {
        this();
    }
}
