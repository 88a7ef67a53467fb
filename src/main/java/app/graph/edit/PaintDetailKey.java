package app.graph.edit;

import java.awt.RenderingHints;

/**
 * Rendering hint key for the paint detail threshold; its values are
 * {@link Double}s.
 */
class PaintDetailKey extends RenderingHints.Key
{
    PaintDetailKey()
    {
        // RenderingHints.Key allows one instance per subclass and id, so a second construction
        // throws.
        super(6001);
    }

    public boolean isCompatibleValue(Object val)
    {
        return val instanceof Double;
    }

    public String toString() { return "Paint detail threshold key"; }

}
