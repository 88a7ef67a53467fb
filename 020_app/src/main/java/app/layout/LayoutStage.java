/*
 * Abstract layout stage that temporarily replaces certain incoming edges with dummy nodes, orders
 * nodes within the blocks, and then restores the original edges. layout runs a fixed sequence.
 * First collectLinks adds a dummy and two factory edges for each qualifying edge. Next
 * buildComparators makes a target-side and a source-side comparator. Then arrangeLanes passes each
 * kind-0 node to the subclass's arrangeNode. Finally assignPositions copies end points and groups
 * from each dummy's edges back onto its original edge and deletes the dummies. The kind and
 * spacing fields feed the GroupedOrdering used by both comparators.
 */
package app.layout;

import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;

import java.util.Comparator;

public abstract class LayoutStage
        implements PlacementStage {
    private byte kind;
    private int spacing;

    /**
     * Defaults are kind 0 and spacing 4; buildComparators passes both into GroupedOrdering.
     */
    protected LayoutStage() {
        this.kind = 0;
        this.spacing = 4;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public byte getKind() {
        return kind;
    }

    public abstract void place(LayoutGraph graph, BlockList blocks, NodeLookup lookup, EdgeFactory factory);


    @Override
    public void layout(LayoutGraph graph, BlockList blocks, NodeLookup lookup, EdgeFactory factory) {
        // The steps must stay in this order because the comparators size their arrays from counts
        // that already include the dummies, and assignPositions needs the dummies built here.
        DummyEdgeMap links = collectLinks(graph, blocks, lookup, factory);

        Comparator[] comparators = buildComparators(links, graph, blocks, lookup);
        arrangeLanes(comparators[0], comparators[1], graph, blocks, lookup, factory);
        assignPositions(links, graph, lookup, factory);
    }

    protected void arrangeLanes(
            Comparator pops, Comparator sus,
            LayoutGraph graph,
            BlockList blocks,
            NodeLookup lookup,
            EdgeFactory factory) {
        int order, swimlaneIdx;
        for (swimlaneIdx = 0; swimlaneIdx < blocks.size(); ++swimlaneIdx) {
            for (ListCell cell = blocks.getBlock(swimlaneIdx).getNodes().firstCell(); cell != null; cell = cell.next()) {
                Node node = (Node) cell.getValue();
                // Only nodes whose info kind is 0 are arranged; nodes reporting another kind, such
                // as a GroupWrapper with kind 4, are skipped.
                order = lookup.getNodeInfo(node).getKind();
                if (order == 0)
                    arrangeNode(node, pops, sus, graph, lookup, factory);
            }
        }
    }

    protected abstract void arrangeNode(
            Node node,
            Comparator pops,
            Comparator sus,
            LayoutGraph graph,
            NodeLookup lookup,
            EdgeFactory factory);

    protected DummyEdgeMap collectLinks(LayoutGraph graph, BlockList blocks, NodeLookup lookup, EdgeFactory factory) {
        int order, swimlaneIdx;
        DummyEdgeMap links = new DummyEdgeMap();
        Node node;
        NodeInfo2 info;
        for (swimlaneIdx = 0; swimlaneIdx < blocks.size(); ++swimlaneIdx) {
            for (ListCell cell = blocks.getBlock(swimlaneIdx).getNodes().firstCell(); cell != null; cell = cell.next()) {
                node = (Node) cell.getValue();
                info = lookup.getNodeInfo(node);
                order = info.getIndex();
                // Dummies are created only for nodes whose info index is positive, and only for
                // edges in their child list that end at the node itself.
                if (order > 0) {
                    for (ListCell edgeCell = info.getChildren(); edgeCell != null; edgeCell = edgeCell.next()) {
                        Edge edge = (Edge) edgeCell.getValue();
                        if (!(edge.target().equals(node)))
                            continue;
                        // a dummy node connected to both end points stands in for the edge
                        Node dummy = graph.createNode();
                        // links records which original edge each dummy stands for, and
                        // assignPositions reads it back.
                        links.put(dummy, edge);
                        // For a reversed edge the dummy is the first node argument of both factory
                        // calls; otherwise it is the second, with the node and edge.source() as
                        // the other ends and the boolean flags swapped.
                        if (lookup.getEdgeInfo(edge).isReversed()) {
                            factory.createBackEdge(dummy, node, edge, false, true);
                            factory.createEdge(dummy, edge.source(),
                                    edge, false, true);
                        } else {
                            factory.createEdge(node, dummy,
                                    edge, true, false);
                            factory.createBackEdge(edge.source(), dummy,
                                    edge, true, false);
                        }
                    }
                }
            }
        }
        return links;
    }

    protected void assignPositions(DummyEdgeMap links, LayoutGraph graph, NodeLookup lookup, EdgeFactory factory) {
        int idx;
        NodeCursor cursor = links.keySet().nodeCursor();
        while (cursor.ok()) {
            Node dummy = cursor.node();
            Edge edge = links.get(dummy);
            // The original edge is taken out of the graph while its points and groups are changed,
            // and it is reinserted at the end of the loop body.
            graph.removeEdge(edge);
            EdgeData info = lookup.getEdgeInfo(edge);
            idx = dummy.inDegree();
            // A dummy with incoming edges takes its points from the target ends of its first and
            // last in-edges; a dummy without them uses the source ends of its first and last
            // out-edges.
            if (idx > 0) {
                Edge pop = dummy.firstInEdge();
                Edge su  = dummy.lastInEdge();
                EdgeData popInfo = lookup.getEdgeInfo(pop);
                EdgeData suInfo = lookup.getEdgeInfo(su);
                // If the first in-edge starts at the original edge's target, the first edge
                // supplies the new source end and the last edge the target end; otherwise the
                // roles swap. An end group is rewritten only when it differs.
                if (pop.source() == edge.target()) {
                    if (popInfo.getTargetGroup() != info.getSourceGroup())
                        factory.setEndGroup(edge, true, popInfo.getTargetGroup());
                    if (suInfo.getTargetGroup() != info.getTargetGroup())
                        factory.setEndGroup(edge, false, suInfo.getTargetGroup());
                    graph.setSourcePoint(edge, graph.getTargetPoint(pop));
                    graph.setTargetPoint(edge, graph.getTargetPoint(su));
                } else {
                    if (suInfo.getTargetGroup() != info.getSourceGroup())
                        factory.setEndGroup(edge, true, suInfo.getTargetGroup());
                    if (popInfo.getTargetGroup() != info.getTargetGroup())
                        factory.setEndGroup(edge, false, popInfo.getTargetGroup());
                    graph.setSourcePoint(edge, graph.getTargetPoint(su));
                    graph.setTargetPoint(edge, graph.getTargetPoint(pop));
                }
            } else {
                Edge pop = dummy.firstOutEdge();
                Edge su  = dummy.lastOutEdge();
                EdgeData popInfo = lookup.getEdgeInfo(pop);
                EdgeData suInfo = lookup.getEdgeInfo(su);
                // Same rule for out-edges: the first out-edge supplies the source end only when it
                // ends at the original edge's target.
                if (pop.target() == edge.target()) {
                    if (popInfo.getSourceGroup() != info.getSourceGroup())
                        factory.setEndGroup(edge, true, popInfo.getSourceGroup());
                    if (suInfo.getSourceGroup() != info.getTargetGroup())
                        factory.setEndGroup(edge, false, suInfo.getSourceGroup());
                    graph.setSourcePoint(edge, graph.getSourcePoint(pop));
                    graph.setTargetPoint(edge, graph.getSourcePoint(su));
                } else {
                    if (suInfo.getSourceGroup() != info.getSourceGroup())
                        factory.setEndGroup(edge, true, suInfo.getSourceGroup());
                    if (popInfo.getSourceGroup() != info.getTargetGroup())
                        factory.setEndGroup(edge, false, popInfo.getSourceGroup());
                    graph.setSourcePoint(edge, graph.getSourcePoint(su));
                    graph.setTargetPoint(edge, graph.getSourcePoint(pop));
                }
            }
            graph.reinsertEdge(edge);
            cursor.next();
        }
        // the dummy nodes are no longer needed
        cursor = links.keySet().nodeCursor();
        while (cursor.ok()) {
            graph.removeNode(cursor.node());
            cursor.next();
        }
    }

    private Comparator[] buildComparators(DummyEdgeMap links, LayoutGraph graph, BlockList blocks, NodeLookup lookup) {
        // These arrays are sized after collectLinks has run, so dummy node indices and the new
        // edges fall within range.
        int[] laneIdx = new int[graph.nodeCount()];
        int[] levels = new int[graph.nodeCount()];
        byte dir = +1;
        byte[] upDir = new byte[graph.edgeCount()];
        int[] upX = new int[graph.edgeCount()];
        byte[] dnDir = new byte[graph.edgeCount()];
        int[] dnX = new int[graph.edgeCount()];
        ComparatorFactory plusFactory = ComparatorFactory.create(graph, blocks, lookup,
                laneIdx, levels, upDir, upX, dnDir, dnX, dir, (byte) 0);
        NodeCursor cursor = links.keySet().nodeCursor();
        while (cursor.ok()) {
            // Each dummy's lane entry is set to -1 in the laneIdx array that was passed to the
            // factory.
            laneIdx[cursor.node().index()] = -1;
            cursor.next();
        }
        // createComparator(true) gives the source-side comparator; if it is a SourceComparator,
        // its ordering is wrapped with SOURCE_ORDER data, kind and spacing.
        Comparator suStuff = plusFactory.createComparator(true);
        if (suStuff instanceof SourceComparator) {
            SourceComparator s = (SourceComparator) suStuff;
            s.setOrdering(new GroupedOrdering(graph.getDataProvider(LayoutKeys.SOURCE_ORDER),
                    s.getOrdering(), kind, spacing));
        }
        Comparator popStuff = plusFactory.createComparator(false);
        if (popStuff instanceof TargetComparator) {
            TargetComparator v = (TargetComparator) popStuff;
            v.setOrdering(new GroupedOrdering(graph.getDataProvider(LayoutKeys.TARGET_ORDER),
                    v.getOrdering(), kind, spacing));
        }
        // Index 0 is the target-side comparator and index 1 the source-side one, matching the pops
        // and sus parameters of arrangeLanes.
        return new Comparator[]{popStuff, suStuff};
    }
}
