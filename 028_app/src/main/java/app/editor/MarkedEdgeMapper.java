/*
 * Gives each object a boolean: true only when the node map stores EdgeMark.MARKED for it, and
 * false for any other stored value.
 */
package app.editor;

import H.graph.NodeMap;
import H.util.ValueMapper;

class MarkedEdgeMapper extends ValueMapper {
    private final NodeMap markedInterEdges;
    private final InterEdgeSupport outer;
    MarkedEdgeMapper(InterEdgeSupport outer, NodeMap markedInterEdges) {
        this.outer = outer;
        this.markedInterEdges = markedInterEdges;
    }
    public boolean getBool(Object object) {
        return markedInterEdges.get(object) == EdgeMark.MARKED;
    }
}
