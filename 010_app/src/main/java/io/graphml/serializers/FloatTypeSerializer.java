/*
 * Parses number text into Float values, loading the Float class once and reusing the cached copy
 * after that.
 */
package io.graphml.serializers;

final class FloatTypeSerializer extends NumberTypeSerializer {
    FloatTypeSerializer() {
        super(ValueTypes.floatClass == null?(ValueTypes.floatClass = ValueTypes.loadClass("java.lang.Float")):ValueTypes.floatClass, "Single", false);
    }

    /**
     * Float.valueOf throws NumberFormatException on malformed text.
     */
    Number parseValue(String text) throws NumberFormatException {
        return Float.valueOf(text);
    }
}
