/*
 * Immutable holder of a box, a flag and a node, exposing the box as its bounds and all three
 * fields through static accessors taking the instance.
 */
package layout.planar;

import graph.base.GraphElement;
import graph.geom.Bounded;
import graph.geom.Box;

final class RestrictedNode implements Bounded {

    RestrictedNode(Box bounds, boolean flag, GraphElement node) {
        this.bounds = bounds;
        this.flag = flag;
        this.node = node;
    }

    public Box getBounds() {
        return bounds;
    }

    static boolean flagOf(RestrictedNode restrictedNode) {
        return restrictedNode.flag;
    }

    static GraphElement nodeOf(RestrictedNode restrictedNode) {
        return restrictedNode.node;
    }

    static Box boundsOf(RestrictedNode restrictedNode) {
        return restrictedNode.bounds;
    }

    private final Box bounds;

    private final boolean flag;

    private final GraphElement node;
}
