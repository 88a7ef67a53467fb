package app.graph.edit;

import java.util.Collection;

/**
 * Holds the two graphs of a copy and the pairs between originals and copies, in both directions.
 */
final class RouterContext
{
    // the graph the elements are copied from
    final GraphView host;

 	// the graph that will hold the copy
    final GraphView peer;

 	// the copy factory to delegate to, may be null
    final w.algo.GraphCopyFactory wrapper;

    /**
     * Pairs come from mapEdge and mapNode: edgeOriginals and nodeOriginals map originals to
     * copies, edgeCopies and nodeCopies the reverse.
     */
    private final NodeMap edgeOriginals;
    private final NodeMap nodeOriginals;
    private final NodeMap edgeCopies;
    private final NodeMap nodeCopies;


    /**
     * Initializes this instance.
     */
    RouterContext(GraphView host, w.algo.GraphCopyFactory wrapper, GraphView peer)
    {
        this.host = host;
        this.wrapper = wrapper;
        this.peer = peer;
        edgeOriginals = new NodeMap();
        nodeOriginals = new NodeMap();
        edgeCopies = new NodeMap();
        nodeCopies = new NodeMap();
    }

    /**
     * Maps the copy of the specified node to its original.
     */
    w.graph.GraphNode originalNode(w.graph.GraphNode copy)
    {
        return (w.graph.GraphNode)nodeCopies.get(copy);
    }

    /**
     * Maps the original node to its copy.
     */
    w.graph.GraphNode copyNode(w.graph.GraphNode original)
    {
        return (w.graph.GraphNode)nodeOriginals.get(original);
    }

    /**
     * Maps the original edge to its copy.
     */
    w.graph.Edge copyEdge(w.graph.Edge original)
    {
        return (w.graph.Edge)edgeOriginals.get(original);
    }

    /**
     * Maps the copy of the specified edge to its original.
     */
    w.graph.Edge originalEdge(w.graph.Edge copy)
    {
        return (w.graph.Edge)edgeCopies.get(copy);
    }

    /**
     * Copies the specified nodes and edges from the input graph
     * into the peer graph.
     * @param nodeList the nodes to copy
     * @param edgeList the edges to copy
     */
    void copyGraph(Collection nodeList, Collection edgeList)
    {
        // Each call uses a fresh ForwardingRouter that fills the maps; earlier pairs stay until
        // clearMaps.
        new w.algo.GraphCopier(createWrapper())
            .copy(host, w.algo.Cursors.fromNodes(nodeList),
                w.algo.Cursors.fromEdges(edgeList), peer);
    }

    /**
     * Clears all internal mappings.
     */
    void clearMaps()
    {
        edgeOriginals.clear();
        nodeOriginals.clear();
        edgeCopies.clear();
        nodeCopies.clear();
    }

    /**
     * Maps the original node to its copy and backwards.
     */
    void mapNode(w.graph.GraphNode original, w.graph.GraphNode copy)
    {
        nodeOriginals.put(original, copy);
        nodeCopies.put(copy, original);
    }
    
    /**
     * Maps the original edge to its copy and backwards.
     */
    void mapEdge(w.graph.Edge original, w.graph.Edge copy)
    {
        edgeOriginals.put(original, copy);
        edgeCopies.put(copy, original);
    }
    
    w.algo.GraphCopyFactory createWrapper()
    {
        return new ForwardingRouter(this);
    }

}
