/*
 * Holds a fixed text that toString returns unchanged.
 */
package app.canvas;

final class Tag {

    private final String text;

    Tag(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
