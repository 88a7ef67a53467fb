/*
 * Decides edge acceptance by the edge's source node. A source that the group provider marks takes
 * its answer from the fixed-group map, any other source is accepted only if it is not marked laid
 * out, and anything that is not an Edge is rejected.
 */
package layout.planar;

import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.EdgeMap;
import graph.util.DataProviderAdapter;

/**
 * helper class used to filter edges of our graph by their source nodes.
 *
 */
class EdgeFilter extends DataProviderAdapter {

    EdgeFilter(SubsetLayouter layouter, DataProvider groupDP, EdgeMap isFixedGroupNodeMap, EdgeMap isLaidOutMap) {
        outer = layouter;
        this.groupDP = groupDP;
        this.isFixedGroupNodeMap = isFixedGroupNodeMap;
        laidOutNodes = isLaidOutMap;
    }

    public boolean getBool(Object obj) {
        if(!(obj instanceof Edge))
            return false;
        Edge edge = (Edge)obj;
        // Without a group provider every edge goes to the laid-out test; for example, a source
        // marked laid out yields false.
        if(groupDP != null && groupDP.getBool(edge.source()))
            return isFixedGroupNodeMap.getBool(edge.source());
        else
            return !laidOutNodes.getBool(edge.source());
    }

  

    private final SubsetLayouter outer;

    private final DataProvider groupDP;

    private final EdgeMap isFixedGroupNodeMap;

    private final EdgeMap laidOutNodes;
}
