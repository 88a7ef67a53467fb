/*
 * Static factories returning primary or secondary references built around null.
 */
package app.refs;

final class NullRefs {
    static Reference nullPrimary() {
        return new PrimaryReference(null);
    }

    static Reference nullSecondary() {
        return new SecondaryReference(null);
    }

    /**
     * Private, so the class is never instantiated.
     */
    private NullRefs() {
    }
}
