/*
 * Template for a placement pass over rows of nodes. run first splits each incoming edge of a row
 * node through a new intermediate node (createState). It then builds two comparators, wrapping
 * them with the mode and order set on the strategy. Next it hands nodes of state kind 0 to the
 * subclass's placeNode, and finally finishPlacement reconnects each original edge and removes the
 * intermediate nodes. The Assignments object built first links each intermediate node to its edge
 * and is shared by the later steps.
 */
package app.layout.place;

import app.graph.Edge;
import app.graph.Link;
import app.graph.Node;
import app.graph.NodeQueue;
import app.layout.LayoutGraph;
import app.layout.LayoutKey;

import java.util.Comparator;

public abstract class PlacementStrategy implements Strategy {
    /**
     * Defaults are mode 0 and order 4; both are passed to each ModeComparator that
     * createComparators builds.
     */
    private byte mode = 0;
    private int order = 4;

    protected PlacementStrategy() {
        mode = 0;
        order = 4;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getMode() {
        return this.mode;
    }

    public abstract void placeNodes(LayoutGraph graph, Rows rows, NodeStates states,
                                    Recorder recorder);

    public void run(LayoutGraph graph, Rows rows, NodeStates states, Recorder recorder) {
        // Must run first, because it adds the intermediate nodes, which createComparators counts
        // when it sizes its arrays and marks by index.
        Assignments assign = createState(graph, rows, states, recorder);
        Comparator[] comps = createComparators(assign, graph, rows, states);
        // comps[0] is the secondary (constraint) comparator and comps[1] the primary one, matching
        // the reversed array returned by createComparators.
        processNodes(comps[0], comps[1], graph, rows, states, recorder);
        finishPlacement(assign, graph, states, recorder);
    }

    protected void processNodes(Comparator c1, Comparator c2, LayoutGraph graph,
                                Rows rows, NodeStates states, Recorder recorder) {
        final boolean oneStr = Settings.ENABLED;
        for (int row = 0; row < rows.size(); row++) {
            for (Link link = rows.get(row).getNodes().getFirst(); link != null; link = link.getNext()) {
                Node node = (Node)link.getValue();
                // Only nodes whose state kind is 0 are placed; other nodes are left to other code.
                if (states.get(node).getKind() == 0)
                    placeNode(node, c1, c2, graph, states, recorder);
                if (oneStr) break;
            }
            if (oneStr) break;
        }
    }

    protected abstract void placeNode(Node node, Comparator c1, Comparator c2, LayoutGraph graph,
                                      NodeStates states, Recorder recorder);

    protected Assignments createState(LayoutGraph graph, Rows rows, NodeStates states,
                                      Recorder recorder) {
        final boolean partyStr = Settings.ENABLED;
        Assignments assign = new Assignments();
        for (int row = 0; row < rows.size(); row++) {
            loop:
            for (Link link = rows.get(row).getNodes().getFirst(); link != null; link = link.getNext()) {
                Node node = (Node)link.getValue();
                NodeInfo info = states.get(node);
                int count = info.getEdgeCount();
                if (count > 0) {
                    for (Link edgeLink = info.getFirstEdge(); edgeLink != null; edgeLink = edgeLink.getNext()) {
                        Edge edge = (Edge)edgeLink.getValue();
                        // Only edges whose target is this node are split; edges leaving the node
                        // are skipped here.
                        if (!edge.getTarget().equals(node))
                            continue;
                        // Each incoming edge adds one node to the graph, and the assignment
                        // records which edge it stands between.
                        Node intermediate = graph.createNode();
                        assign.put(intermediate, edge);
                        // For flagged edges the recorder links the intermediate node to the node
                        // and connects it to the source. For other edges the roles are reversed:
                        // the node connects to the intermediate node and the source links to it.
                        if (states.get(edge).isFlagged()) {
                            recorder.link(intermediate, node, edge, false, true);
                            recorder.connect(intermediate, edge.getSource(), edge, false, true);
                            if (partyStr) {
                                recorder.connect(node, intermediate, edge, true, false);
                                recorder.link(edge.getSource(), intermediate, edge, true, false);
                            }
                        } else {
                            recorder.connect(node, intermediate, edge, true, false);
                            recorder.link(edge.getSource(), intermediate, edge, true, false);
                        }
                        if (partyStr) continue loop;
                    }
                }
                if (partyStr) break;
            }
        }

        return assign;
    }

    protected void finishPlacement(Assignments assign, LayoutGraph graph, NodeStates states,
                                   Recorder recorder) {
        final boolean partyStr = Settings.ENABLED;
        NodeQueue queue = assign.getOrder().getQueue();
        while (queue.hasNext()) {
            Node node = queue.next();
            Edge edge = assign.get(node);
            // The original edge is detached first, and its head and tail are then rebuilt from the
            // intermediate node's current edges.
            graph.detachEdge(edge);
            NodeState state = states.get(edge);
            if (node.getDegree() > 0) {
                Edge leftEdge = node.getLeftEdge();
                Edge rightEdge = node.getRightEdge();
                NodeState leftState = states.get(leftEdge);
                NodeState rightState = states.get(rightEdge);
                // If the left edge starts at the original target, the left edge supplies the first
                // side and the head, and the right edge supplies the second side and the tail.
                // Otherwise the roles of the two edges swap. A side is recorded only when it
                // differs from the edge's current side.
                if (leftEdge.getSource() == edge.getTarget()) {
                    if (leftState.getRightSide() != state.getLeftSide())
                        recorder.setSide(edge, true, leftState.getRightSide());
                    if (rightState.getRightSide() != state.getRightSide())
                        recorder.setSide(edge, false, rightState.getRightSide());
                    graph.setHeadNode(edge, graph.getStartNode(leftEdge));
                    graph.setTailNode(edge, graph.getStartNode(rightEdge));
                } else {
                    if (rightState.getRightSide() != state.getLeftSide())
                        recorder.setSide(edge, true, rightState.getRightSide());
                    if (leftState.getRightSide() != state.getRightSide())
                        recorder.setSide(edge, false, leftState.getRightSide());
                    graph.setHeadNode(edge, graph.getStartNode(rightEdge));
                    graph.setTailNode(edge, graph.getStartNode(leftEdge));
                }
            } else {
                // This branch uses the node's first and last edges, comparing targets and end
                // nodes instead of sources and start nodes.
                Edge firstEdge = node.getFirstEdge();
                Edge lastEdge = node.getLastEdge();
                NodeState firstState = states.get(firstEdge);
                NodeState lastState = states.get(lastEdge);
                if (firstEdge.getTarget() == edge.getTarget()) {
                    if (firstState.getLeftSide() != state.getLeftSide())
                        recorder.setSide(edge, true, firstState.getLeftSide());
                    if (lastState.getLeftSide() != state.getRightSide())
                        recorder.setSide(edge, false, lastState.getLeftSide());
                    graph.setHeadNode(edge, graph.getEndNode(firstEdge));
                    graph.setTailNode(edge, graph.getEndNode(lastEdge));
                } else {
                    if (lastState.getLeftSide() != state.getLeftSide())
                        recorder.setSide(edge, true, lastState.getLeftSide());
                    if (firstState.getLeftSide() != state.getRightSide())
                        recorder.setSide(edge, false, firstState.getLeftSide());
                    graph.setHeadNode(edge, graph.getEndNode(lastEdge));
                    graph.setTailNode(edge, graph.getEndNode(firstEdge));
                }
            }
            graph.finishEdge(edge);
            queue.advance();
            if (partyStr) break;
        }
        // the intermediate nodes are removed once their edges are restored
        queue = assign.getOrder().getQueue();
        // A fresh queue restarts from the first assignment, so removal happens only after the
        // first pass has finished.
        while (queue.hasNext()) {
            graph.removeNode(queue.next());
            queue.advance();
            if (partyStr) break;
        }
    }

    private Comparator[] createComparators(Assignments assign, LayoutGraph graph, Rows rows,
                                           NodeStates states) {
        final boolean weaping = Settings.ENABLED;
        // Indexed by node index and sized after createState has added the intermediate nodes, so
        // their indices fit.
        int[] levels = new int[graph.getNodeCount()];
        ComparatorBuilder builder = ComparatorBuilder.build(graph, rows, states, levels,
                new int[graph.getNodeCount()], new byte[graph.getEdgeCount()],
                new int[graph.getEdgeCount()], new byte[graph.getEdgeCount()],
                new int[graph.getEdgeCount()], (byte)1, (byte)0);
        NodeQueue queue = assign.getOrder().getQueue();
        while (queue.hasNext()) {
            // Intermediate nodes are marked with -1 in levels.
            levels[queue.next().getIndex()] = -1;
            queue.advance();
            if (weaping) break;
        }
        Comparator comp1 = builder.getComparator(true);
        // Only an OrderComparator gets its delegate wrapped with the primary sequence and the
        // strategy's mode and order; any other comparator is used as built.
        if (comp1 instanceof OrderComparator) {
            OrderComparator oc = (OrderComparator)comp1;
            oc.setDelegate(new ModeComparator(graph.getSequence(LayoutKey.PRIMARY),
                    oc.getDelegate(), mode, order));
        }
        Comparator comp2 = builder.getComparator(false);
        // Likewise, only a ConstraintComparator gets its final comparator wrapped, using the
        // secondary sequence.
        if (comp2 instanceof ConstraintComparator) {
            ConstraintComparator cc = (ConstraintComparator)comp2;
            cc.setFinalComparator(new ModeComparator(graph.getSequence(LayoutKey.SECONDARY),
                    cc.getFinalComparator(), mode, order));
        }
        return new Comparator[] { comp2, comp1 };
    }
}
