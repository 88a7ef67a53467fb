package app.graph.edit;

import java.awt.RenderingHints;

/**
 * A {@link RenderingHints.Key} specialized to hold a {@link GraphicsContext} object.
 */
class GraphicsContextKey extends RenderingHints.Key {
    GraphicsContextKey() {
        // Only one instance may exist; a second key with the same id throws
        // IllegalArgumentException.
        super(6002);
    }

    public boolean isCompatibleValue(Object val) {
        return val instanceof GraphicsContext;
    }

    public String toString() {
        return "Graphics context key";
    }
}
