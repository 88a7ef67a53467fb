/*
 * Typed node of kind 11 carrying an edge array and a left and right bound; it has no shape, so its
 * style falls back to the default.
 */
package app.layout.place;

import app.graph.Edge;

class BoundedEdgeNode extends TypedNode {
    final Edge[] edges;
    final double leftBound;
    final double rightBound;

    BoundedEdgeNode(double leftBound, double rightBound, Edge[] edges, Context context) {
        super((byte)11, null, context, null);
        this.edges = edges;
        this.rightBound = rightBound;
        this.leftBound = leftBound;
    }
}
