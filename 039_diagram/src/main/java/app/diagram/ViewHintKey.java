/*
 * Single rendering hint key that accepts only a ViewHintValue or null; createValue wraps a graph
 * and viewport into such a value.
 */
package app.diagram;

import java.awt.RenderingHints;

final class ViewHintKey extends RenderingHints.Key 
{

    public static final RenderingHints.Key INSTANCE = new ViewHintKey();

    protected ViewHintKey() {
        super(1764);
    }

    public boolean isCompatibleValue(Object object) {
        return object instanceof ViewHintValue || object == null;
    }

    public static Object createValue(DiagramGraph graph, Viewport viewport) {
        return new ViewHintValue(graph, viewport);
    }
}
