package layout.planar;

import java.util.ArrayList;

import graph.base.DataProvider;
import graph.base.ElementCursor;
import graph.base.GraphElement;
import graph.base.ItemList;
import graph.geom.Point;
import graph.layout.LayoutGraph;

/**
 * Holds one CircularNodeInfo per node, indexed by node index, plus a reusable list of edge infos.
 */
class LayoutContext {
    private final LayoutGraph layout;
    private final CircularNodeInfo nodeData[];
    private final ItemList nodeOrder;
    private ArrayList edgeList;
    private ArrayList freeNodes;
    private int edgeCount;

	LayoutContext(LayoutGraph graph, double distance, DataProvider groupDPtmp) {
        boolean flag = SubsetLayouter.flag;
        layout = graph;
        edgeCount = 0;
        // edgeList may hold more entries than edgeCount; only the first edgeCount entries are
        // current, and the rest wait for reuse by addEdge.
        edgeList = new ArrayList(graph.nodeCount() * 4);
        nodeData = new CircularNodeInfo[graph.nodeCount()];
        freeNodes = new ArrayList(graph.nodeCount());
        nodeOrder = new ItemList();
        DataProvider groupconnectivity = graph.getDataProvider(LayoutKeys.FIXED_NODE_KEY);
        for(ElementCursor graphconnectivity = graph.nodes(); graphconnectivity.ok();) {
            GraphElement node = graphconnectivity.node();
            // Without a fixed-node provider, every node is free.
            boolean fixed = groupconnectivity != null && groupconnectivity.getBool(node);
            boolean inGroup = groupDPtmp != null && groupDPtmp.getBool(node);
            CircularNodeInfo info = new CircularNodeInfo(node, fixed, graph.getBoundingBox(node), distance, inGroup);
            if(!fixed)
                freeNodes.add(info);
            // The slot is the node index, so node indices must lie in 0 to nodeCount-1.
            nodeData[node.index()] = info;
            nodeOrder.add(info);
            graphconnectivity.next();
            if(flag)
                break;
        }

    }

    /**
     * Returns the underlying graph layout.
     * @return the underlying graph layout.
     */
    public LayoutGraph getLayout() {
        return layout;
    }

    /**
     * Returns the current position of a specified node.
     * @return a {@link Point} object that represents the position of
     * the specified node.
     */
    public Point getNodePosition(GraphElement graphelement) {
        return getNodeData(graphelement).getPosition();
    }

    /**
     * Returns the {@link CircularNodeInfo} object that is associated with
     * the specified node.
     *
     * @param graphelement a node in the underlying graph
     * @return The {@link CircularNodeInfo} that describes the specified node.
     */
    public CircularNodeInfo getNodeData(GraphElement graphelement) {
        return getNodeDataByIndex(graphelement.index());
    }

    /**
     * Returns the {@link CircularNodeInfo} of the node with the given index.
     *
     * @param n an index in the node array.
     * @return The {@link CircularNodeInfo} that describes the specified node.
     */
    public CircularNodeInfo getNodeDataByIndex(int n) {
        return nodeData[n];
    }

    /**
     * Shallow copy: the array is new, but the infos are shared, so changes to them show in this
     * context.
     */
    public CircularNodeInfo[] copyNodeData() {
        CircularNodeInfo copy[] = new CircularNodeInfo[nodeData.length];
        System.arraycopy(nodeData, 0, copy, 0, nodeData.length);
        return copy;
    }

    /**
     * Resets the edge lengths of all node infos, then adds the length of
     * every recorded edge with at least one non-fixed end to both end
     * infos.
     * @return the sum of the added lengths.
     */
    public double applyEdgeLengths() {
        boolean flag = SubsetLayouter.flag;
        int start = 0;
        for(int i = 0; i < nodeData.length; i++) {
            nodeData[i].resetEdgeLengths();
            if(flag) {
                start = i + 1;
                break;
            }
        }

        double d = 0.0D;
        for(int j = start; j < edgeCount; j++) {
            EdgeInfo edgeInfo = (EdgeInfo)edgeList.get(j);
            CircularNodeInfo source = edgeInfo.getSource();
            CircularNodeInfo target = edgeInfo.getTarget();
            // Edges with both ends fixed count for neither end. Example: length 3 with both ends
            // fixed and length 4 otherwise give a sum of 4, and 4 is added to each end of the
            // second edge.
            if(!source.isFixed() || !target.isFixed()) {
                double length = edgeInfo.getLength();
                source.addEdgeLength(length);
                target.addEdgeLength(length);
                d += length;
            }
            if(flag)
                break;
        }

        return d;
    }

    /**
     * Indices up to the list size work, but only those below getEdgeCount refer to current edges.
     */
    public EdgeInfo getEdge(int n) {
        return (EdgeInfo)edgeList.get(n);
    }

    public int getNodeCount() {
        return nodeData.length;
    }

    public int getEdgeCount() {
        return edgeCount;
    }

    /**
     * Returns the list itself, so changes to it change what placeFreeNodes writes.
     */
    public ArrayList getFreeNodes() {
        return freeNodes;
    }

    public ItemList getNodeOrder() {
        return nodeOrder;
    }

    /**
     * Also adds the edge info to the edge lists of both end infos.
     */
    public EdgeInfo addEdge(CircularNodeInfo source, CircularNodeInfo target) {
    	boolean flag = SubsetLayouter.flag;
       EdgeInfo edgeInfo;
        // reuse an edge info left over from before the last reset
        if(edgeCount < edgeList.size()) {
            edgeInfo = (EdgeInfo)edgeList.get(edgeCount);
            // The reused info gets new ends, so a reference kept from before the reset now sees
            // those ends.
            edgeInfo.setSource(source);
            edgeInfo.setTarget(target);
            if(!flag) {
                edgeCount++;
                source.addEdge(edgeInfo);
                target.addEdge(edgeInfo);
                return edgeInfo;
            }
        }
        // Beyond the reusable range, a new info is appended.
        edgeInfo = new EdgeInfo(source, target);
        edgeList.add(edgeInfo);
        edgeCount++;
        source.addEdge(edgeInfo);
        target.addEdge(edgeInfo);
        return edgeInfo;
    }

    /**
     * Writes the positions recorded for the free nodes back to the layout.
     */
    public void placeFreeNodes() {
    	boolean flag = SubsetLayouter.flag;
        for(int i = 0; i < freeNodes.size(); i++) {
            CircularNodeInfo info = (CircularNodeInfo)freeNodes.get(i);
            // Only free nodes are written; fixed nodes keep their layout positions.
            layout.setCenter(info.getNode(), info.getX(), info.getY());
            if(flag)
                break;
        }

    }

    /**
     * Discards all recorded edges and clears the edges of every node info.
     */
    public void resetEdgeCount() {
    	boolean flag = SubsetLayouter.flag;
        // The edge infos stay in the list for reuse by addEdge; only the count is reset.
        edgeCount = 0;
        for(int i = 0; i < nodeData.length; i++) {
            nodeData[i].clearEdges();
            if(flag)
                break;
        }

    }
}
