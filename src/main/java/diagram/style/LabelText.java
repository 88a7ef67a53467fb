/*
 * Immutable string holder whose toString returns the wrapped text, possibly null.
 */
package diagram.style;

final class LabelText {
    private final String text;

    LabelText(String text) {
        this.text = text;
    }

    public String toString() {
        return this.text;
    }
}
