/*
 * Holds three integer size constants; the private constructor prevents instantiation.
 */
package app.view;

class Sizes {
    static final int SECONDARY_SIZE = 46;
    static final int PRIMARY_SIZE = 81;
    static final int TERTIARY_SIZE = 124;

    private Sizes() {
    }
}
