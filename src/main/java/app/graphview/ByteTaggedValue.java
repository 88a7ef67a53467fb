/*
 * Pairs an arbitrary object with a one-byte tag; both fields final.
 */
package app.graphview;

final class ByteTaggedValue {
    final Object value;
    final byte tag;

    ByteTaggedValue(Object val, byte t) {
        value = val;
        tag = t;
    }
}
