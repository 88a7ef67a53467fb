package route.orthogonal;

import app.reflect.GraphNode;
import app.util.ValueMapBase;

/**
 * Provides the port flag of a node as a boolean value.
 */
class PortFlagAccessor extends ValueMapBase {

    private final PortAssignment outer;

    /**
     * Constructs the accessor.
     * 
     * @param outer
     *            the owner of the flags
     */
    PortFlagAccessor(PortAssignment outer) {
        this.outer = outer;
    }

    /**
     * Despite the parameter name, the key must be a GraphNode; any other object makes the cast
     * throw a ClassCastException.
     */
    public boolean getBool(Object edge) {
        return outer.hasPortFlag((GraphNode) edge);
    }
}
