package layout.partition;

import graph.DataProvider;
import util.DataProviderAdapter;

/**
 * Maps nodes to their original IDs.
 */
class NodeIdMapping extends DataProviderAdapter {
    private final PartitionLayouter outer;
    private final DataProvider node2OrigId;

    NodeIdMapping(PartitionLayouter outer, DataProvider n2oId) {
        this.outer = outer;
        node2OrigId = n2oId;
    }

    /**
     * Returns the original ID for the given node, or the node itself if it has none.
     */
    public Object get(Object node) {
        // Nodes without an original ID map to themselves, so a non-null node never yields null.
        Object id = node2OrigId.get(node);
        return (id != null) ? id : node;
    }
}
