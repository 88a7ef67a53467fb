package app.settings;

/**
 * Instances of this class represent values associated with type.
 */
final class TypedValue {
    final Object value;
    /**
     * Raw byte type code; no range is checked here.
     */
    final byte type;

    /**
     * Creates a new instance of TypedValue
     */
    TypedValue(final Object value, final byte type) {
        this.value = value;
        this.type = type;
    }
}
