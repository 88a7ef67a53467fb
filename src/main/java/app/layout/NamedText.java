/*
 * Holds a fixed string and returns it from toString.
 */
package app.layout;

final class NamedText {
    private final String text;

    NamedText(String text) {
        this.text = text;
    }

    public String toString() {
        return this.text;
    }
}
