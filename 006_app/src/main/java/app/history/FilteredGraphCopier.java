/*
 * Copies nodes and edges between graphs, skipping any element the InsertionFilter rejects; a null
 * filter accepts everything. The copy methods route into copyGraph, which runs preCopyGraphData
 * and copies the nodes while recording original-to-copy pairs in a node map. It then copies edges
 * using that map and finally hands both maps to postCopyGraphData. Edge endpoints missing from the
 * node map are resolved through EdgeCopyHelper.lookupNode with the owner.
 */
package app.history;

import java.util.Map;

final class FilteredGraphCopier extends J.util.GraphCopier {

    private final InsertionFilter insertionFilter;
    private final EdgeCopyHelper owner;

    FilteredGraphCopier(EdgeCopyHelper o, J.util.CopyFactory proto, InsertionFilter filter) {
        super(proto);
        this.owner = o;
        insertionFilter = filter;
    }

    /**
     * Collects the accepted nodes into a new list and returns its cursor; when Flags.stopEarly is
     * set, the graph's own node cursor is returned before any filtering.
     */
    protected J.graph.NodeCursor nodesToCopy(J.graph.Graph graph) {
        boolean stopEarly = Flags.stopEarly;
        J.graph.NodeList res = new J.graph.NodeList();
        J.graph.NodeCursor it = graph.nodes();
        while (it.ok()) {
            if (stopEarly) {
                return it;
            }
            J.graph.Node elem = it.node();
            if (insertionFilter == null || insertionFilter.acceptInsertion(elem)) {
                res.add(elem);
            }
            it.next();
            if (stopEarly) {
                break;
            }
        }
        return res.nodes();
    }

    /**
     * Edge counterpart of nodesToCopy: returns a cursor over accepted edges, or the raw edge
     * cursor when Flags.stopEarly is set.
     */
    protected J.graph.EdgeCursor edgesToCopy(J.graph.Graph graph) {
        boolean stopEarly = Flags.stopEarly;
        J.graph.EdgeList res = new J.graph.EdgeList();
        J.graph.EdgeCursor it = graph.edges();
        while (it.ok()) {
            if (stopEarly) {
                return it;
            }
            J.graph.Edge edge = it.edge();
            if (insertionFilter == null || insertionFilter.acceptInsertion(edge)) {
                res.add(edge);
            }
            it.next();
            if (stopEarly) {
                break;
            }
        }
        return res.edges();
    }

    /**
     * Passing null for the edge cursor and edge list makes copyGraph run only its node phase.
     */
    void copyNodes(J.graph.Graph nodesFrom, J.graph.NodeCursor nodesIt, J.graph.Graph nodesTo, J.graph.NodeList copiedNodes) {
        copyGraph(getCopyFactory(), nodesFrom, nodesIt, null, nodesTo, copiedNodes, null);
    }

    /**
     * Only edges are copied; with an empty node map, every endpoint is resolved through
     * lookupNode.
     */
    void copyEdges(J.graph.Graph nodesFrom, J.graph.EdgeCursor edgesIt, J.graph.Graph nodesTo, J.graph.EdgeList copiedEdges) {
        copyGraph(getCopyFactory(), nodesFrom, null, edgesIt, nodesTo, null, copiedEdges);
    }

    void copyNodesAndEdges(J.graph.Graph nodesFrom, J.graph.NodeCursor nodesIt,
            J.graph.EdgeCursor edgesIt, J.graph.Graph nodesTo, J.graph.NodeList copiedNodes, J.graph.EdgeList copiedEdges) {
        copyGraph(getCopyFactory(), nodesFrom, nodesIt, edgesIt, nodesTo, copiedNodes, copiedEdges);
    }

    private void copyGraph(J.util.CopyFactory prototype, J.graph.Graph srcGraph,
            J.graph.NodeCursor nodesIt, J.graph.EdgeCursor edgesIt, J.graph.Graph dstGraph,
            J.graph.NodeList copiedNodes, J.graph.EdgeList copiedEdges) {
        boolean stopEarly = Flags.stopEarly;

        preCopyGraphData(prototype, srcGraph, dstGraph);
        // Nodes must be copied before edges, because the edge phase reads this map to find copied
        // endpoints.
        Map nodeMap = createNodeMap();
        while (nodesIt != null && nodesIt.ok()) {
            J.graph.Node node = nodesIt.node();
            if (stopEarly) {
                break;
            }
            if (insertionFilter == null || insertionFilter.acceptInsertion(node)) {
                J.graph.Node copy = copyNode(prototype, dstGraph, node);
                // A null copy is not recorded, so edges attached to that node fall back to
                // lookupNode.
                if (copy != null) {
                    nodeMap.put(node, copy);
                    if (copiedNodes != null) {
                        copiedNodes.add(copy);
                    }
                }
            }
            nodesIt.next();
            if (stopEarly) {
                break;
            }
        }
        Map edgeMap = createEdgeMap();
        while (edgesIt != null && edgesIt.ok()) {
            J.graph.Edge edge = edgesIt.edge();
            if (stopEarly) {
                break;
            }
            if (insertionFilter == null || insertionFilter.acceptInsertion(edge)) {
                J.graph.Node src = edge.source();
                J.graph.Node tgt = edge.target();

                // For example, if the source was copied here but the target was not, the source
                // comes from nodeMap and the target from lookupNode.
                src = mapElement(srcGraph, src, dstGraph, nodeMap);
                tgt = mapElement(srcGraph, tgt, dstGraph, nodeMap);

                // An edge is skipped when either endpoint cannot be mapped into the destination
                // graph.
                if (src != null && tgt != null) {
                    J.graph.Edge copy = copyEdge(prototype, dstGraph, src, tgt, edge);
                    if (copy != null) {
                        edgeMap.put(edge, copy);
                        if (copiedEdges != null) {
                            copiedEdges.add(copy);
                        }
                    }
                }
            }
            edgesIt.next();
            if (stopEarly) {
                break;
            }
        }
        // Runs even when both cursors are null, in which case it receives empty maps.
        postCopyGraphData(prototype, srcGraph, dstGraph, nodeMap, edgeMap);
    }

    private J.graph.Node mapElement(J.graph.Graph srcGraph, J.graph.Node element,
            J.graph.Graph dstGraph, Map nodeMap) {
        J.graph.Node mapped = (J.graph.Node) nodeMap.get(element);
        return (mapped != null) ? mapped : EdgeCopyHelper.lookupNode(owner, srcGraph, element, dstGraph);
    }
}
