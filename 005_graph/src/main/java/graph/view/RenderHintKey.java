/*
 * Rendering hint key that accepts RenderHintValue objects or null; one shared instance is exposed,
 * and create builds a value from a view and a render context.
 */
package graph.view;

import java.awt.RenderingHints;

/**
   Rendering hint key whose values are {@link RenderHintValue} instances.
*/
final class RenderHintKey extends RenderingHints.Key
{
    public static final RenderingHints.Key INSTANCE = new RenderHintKey();

    protected RenderHintKey()
    {
        super(1764);
    }

    public boolean isCompatibleValue(Object value)
    {
        return value instanceof RenderHintValue || value == null;
    }

    public static Object create(GraphView v, RenderContext rc) {
        return new RenderHintValue(v, rc);
    }
}
