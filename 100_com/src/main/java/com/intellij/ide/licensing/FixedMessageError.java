/*
 * Supplies one fixed message for every instance, built and interned once when the class loads.
 */
package com.intellij.ide.licensing;

class FixedMessageError extends TracedError {

    private static final String message;

    // Decodes the message text once at class load.
    static {
        var s = "";
        var chars = s.toCharArray();
        // Each character is XORed with k and with a mask chosen by i % 7, so the pattern repeats
        // every seven positions.
        for (int i = 0, l = chars.length, k = 115; i < l; i++) {
            chars[i] ^= k ^ switch (i % 7) {
                case 0 -> 118;
                case 1 -> 126;
                case 2 -> 36;
                case 3 -> 34;
                case 4 -> 64;
                case 5 -> 55;
                default -> 64;
            };
        }
        message = String.copyValueOf(chars).intern();
    }

    @Override
    public String getMessage() {
        return message;
    }

}
