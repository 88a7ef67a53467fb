/*
 * Mutable pair of a Swing text element and a name; both start unset.
 */
package app.view;

import javax.swing.text.Element;

final class ElementInfo {
    Element element;
    String name;

    private ElementInfo() {
    }

    ElementInfo(DocumentSupport support) {
        this();
    }
}
