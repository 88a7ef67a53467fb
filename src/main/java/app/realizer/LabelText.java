/*
 * Wraps a string so that toString returns it unchanged, including null.
 */
package app.realizer;

final class LabelText {
    
    LabelText(String s) {
        text = s;
    }

    /**
     * Returns the raw text.
     */
    public String toString() {
        return text;
    }

    private final String text;
}
