/*
 * Converts Boolean values to and from their text form.
 */
package io.graphml.serializers;

import b.w.b.input.ReadException;
import b.w.b.o.WriteContext;

final class BooleanTypeSerializer extends SimpleTypeSerializer {
    BooleanTypeSerializer() {
        super("Boolean");
    }

    Object parseValue(String name, String text) throws ReadException {
        // Only the exact, case-sensitive text "true" gives TRUE; null, "TRUE" or any other text
        // gives FALSE instead of an error.
        return "true".equals(text)?Boolean.TRUE:Boolean.FALSE;

    }

    String formatValue(Object value) {
        return Boolean.TRUE.equals(value)?"true":"false";
    }

    /**
     * Loads java.lang.Boolean on the first call and caches it in ValueTypes.booleanClass for later
     * calls.
     */
    protected Class getValueClass(WriteContext context) {
        Class type = ValueTypes.booleanClass;
        if(type == null) {
            type = ValueTypes.loadClass("java.lang.Boolean");
            ValueTypes.booleanClass = type;
        }

        return type;
    }
}
