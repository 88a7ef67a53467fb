package app.realizer;

import o.graph.Edge;
import o.graph.GraphElement;
import o.util.ElementFilter;

/**
 * Accepts or rejects graph elements depending on whether they are
 * <i>passable</i> and on the mask configured for their kind.
 */
public class PassabilityFilter implements ElementFilter {

    /**
     * Mask with all bits set; accepts passable and non-passable elements.
     */
    public static final int UNSET = -1;

    /**
     * Mask bit that accepts passable elements.
     */
    public static final int ALLOW = 1;

    /**
     * Mask bit that accepts non-passable elements.
     */
    public static final int DENY = 2;

    /**
     * A mask holding both bits, such as UNSET or 3, accepts everything of its kind; 0 rejects
     * everything.
     */
    final LayoutGraph network;
    int nodeMask;
    int edgeMask;
    int endpointMask;
    int turnMask;

    /**
     * Creates a new filter that uses {@link #ALLOW} for every mask.
     *
     * @param g the graph used to look up the passability of elements.
     */
    public PassabilityFilter(LayoutGraph g) {
        // With ALLOW alone, only passable elements are accepted.
        this(g, PassabilityFilter.ALLOW, PassabilityFilter.ALLOW,
                PassabilityFilter.ALLOW, PassabilityFilter.ALLOW);
    }

    public PassabilityFilter(LayoutGraph g, int nodeMask,
            int edgeMask, int endpointMask, int turnMask) {
        this.network = g;
        this.nodeMask = nodeMask;
        this.edgeMask = edgeMask;
        this.endpointMask = endpointMask;
        this.turnMask = turnMask;
    }

    /**
     * Returns the mask applied to {@link GraphElement graph elements}.
     *
     * @return The current mask for {@link GraphElement graph elements}.
     */
    public int getNodeMask() {
        return this.nodeMask;
    }

    /**
     * Sets the mask applied to {@link GraphElement graph elements}.
     */
    public void setNodeMask(int nodeMask) {
        this.nodeMask = nodeMask;
    }

    /**
     * Gets the mask applied to {@link Link links}.
     */
    public int getEdgeMask() {
        return this.edgeMask;
    }

    /**
     * Sets the mask applied to {@link Link links}.
     *
     * @see #setEdgeMask(int)
     */
    public void setEdgeMask(int edgeMask) {
        this.edgeMask = edgeMask;
    }

    /**
     * Gets the mask applied to {@link Edge edges}, {@link PathNode path nodes}
     * and {@link StartAnchor start anchors}.
     */
    public int getEndpointMask() {
        return this.endpointMask;
    }

    /**
     * Sets the mask applied to {@link Edge edges}, {@link PathNode path nodes}
     * and {@link StartAnchor start anchors}.
     */
    public void setEndpointMask(int endpointMask) {
        this.endpointMask = endpointMask;
    }

    /**
     * Gets the mask applied to {@link Routable} items, which also depends on
     * {@link Routable#getTurn()}.
     */
    public int getTurnMask() {
        return this.turnMask;
    }

    /**
     * Sets the mask applied to {@link Routable} items.
     */
    public void setTurnMask(int turnMask) {
        this.turnMask = turnMask;
    }

    // ElementFilter
    @Override
    public boolean accepts(Object node) {
        // The first matching type decides, so an object of several of these types is judged by the
        // earliest test. Edges use endpointMask, not edgeMask.
        if (node instanceof Edge) {
            if (this.network.getPathModel((Edge) node)
                    .isPassable()) {
                return (this.endpointMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.endpointMask & PassabilityFilter.DENY) != 0;
            }
        } else if (node instanceof GraphElement) {
            if (this.network.getNodeModel((GraphElement) node)
                    .isPassable()) {
                return (this.nodeMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.nodeMask & PassabilityFilter.DENY) != 0;
            }
        } else if (node instanceof Routable) {
            Routable ed = (Routable) node;
            // A Routable counts as passable only if it and its turn both are. A null turn counts
            // as passable.
            if (ed.isPassable() && (ed.getTurn() == null
                    || ed.getTurn().isPassable())) {
                return (this.turnMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.turnMask & PassabilityFilter.DENY) != 0;
            }
        } else if (node instanceof PathNode) {
            // A path node is judged by its edge's path model, under the endpoint mask.
            if (this.network.getPathModel(((PathNode) node).getEdge())
                    .isPassable()) {
                return (this.endpointMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.endpointMask & PassabilityFilter.DENY) != 0;
            }
        } else if (node instanceof StartAnchor) {
            if (((StartAnchor) node).getPathModel().isPassable()) {
                return (this.endpointMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.endpointMask & PassabilityFilter.DENY) != 0;
            }
        } else if (node instanceof Link) {
            // Links are the only kind tested against edgeMask.
            if (((Link) node).isPassable()) {
                return (this.edgeMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.edgeMask & PassabilityFilter.DENY) != 0;
            }
        } else if (node instanceof Waypoint) {
            if (((Waypoint) node).getNodeModel().isPassable()) {
                return (this.nodeMask & PassabilityFilter.ALLOW) != 0;
            } else {
                return (this.nodeMask & PassabilityFilter.DENY) != 0;
            }
        } else {
            // Objects of any other type are rejected whatever the masks say.
            return false;
        }
    }
}
