package layout.planar;

import java.awt.geom.Rectangle2D;

import graph.base.EdgeList;
import graph.base.GraphElement;
import graph.layout.LayoutGraph;
import graph.layout.NodeLayout;
import graph.layout.grouping.GroupBoundsCalculator;

/**
 * Internal helper class that applies a given GroupBoundsCalculator only to
 * non-empty lists; for an empty list the bounds of the node itself are returned.
 */
class Mapper implements GroupBoundsCalculator {
    private final GroupBoundsCalculator delegate;

    Mapper(SubsetPlacer outer, GroupBoundsCalculator delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    /**
     * Delegates only for a non-empty edge list; for an empty one the node's own layout box is the
     * bounds. A null list throws a NullPointerException.
     */
    public Rectangle2D calculateBounds(LayoutGraph layout, GraphElement element, EdgeList edges) {
        if(!edges.isEmpty())
            return delegate.calculateBounds(layout, element, edges);
        NodeLayout node = layout.getLayout(element);
        return new Rectangle2D.Double(node.getX(), node.getY(), node.getWidth(), node.getHeight());
    }

    private final SubsetPlacer outer;

}
