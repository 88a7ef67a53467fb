/*
 * A Swing action that takes the selected nodes of the target view's graph, creates one new node
 * joined by an edge to each of them, arranges it and leaves it as the only selection. Inside a
 * begin/end update pair it runs filterNeighbors, clearSelection and restoreSelection in order,
 * each using the list the previous step produced. It then refreshes the view's bounds and display,
 * and the action also updates every view of the graph.
 */
package app.overview;

import Z.u.hierarchy.GroupHierarchy;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

class SelectNeighborsAction extends AbstractAction {
    GraphView node;
    /**
     * Sets the edge direction: true runs each edge from a selected node to the new node, and false
     * runs it from the new node to each selected node.
     */
    boolean extendSelection;

    public SelectNeighborsAction(GraphView node, boolean extendSelection) {
        this.node = node;
        this.extendSelection = extendSelection;
    }

    public void actionPerformed(ActionEvent e) {
        GraphView target = getTargetNode(e);

        // A null target makes the action do nothing.
        if (target != null) {
            selectNeighbors(target);
            target.getGraph().updateViews();
        }
    }


    public void selectNeighbors(GraphView targetNode) {
        DisplayGraph graph = targetNode.getGraph();
        Z.graph.NodeList selectedNodes = collectNodes(graph);

        // With nothing selected, no node is created and the graph is left as it is.
        if (!selectedNodes.isEmpty()) {
            graph.beginUpdate();
            // The finally block makes endUpdate run even if a step throws, so the graph is not
            // left inside an update.
            try {
                Z.graph.NodeList neighborhood = filterNeighbors(graph, selectedNodes);
                clearSelection(graph, neighborhood, selectedNodes);
                restoreSelection(graph, neighborhood, selectedNodes);
            } finally {
                graph.endUpdate();
            }


            targetNode.updateBounds();
            targetNode.updateView();
        }
    }


    // Creates a new node linked to all selected nodes and moves it into the
    // parent group that holds more of the selected nodes than any other.
    protected Z.graph.NodeList filterNeighbors(DisplayGraph graph, Z.graph.NodeList selectedNodes) {
        boolean bl = Node.debugMode;
        // The returned list holds only the newly created node.
        Z.graph.NodeList neighborhood = new Z.graph.NodeList();

        if (selectedNodes.size() > 0) {
            Z.graph.GraphNode newNode = graph.createNode();
            neighborhood.add(newNode);
            // connectivity counts, for each parent group node, how many selected nodes it holds;
            // connectedNodes lists each parent once, when its count first rises from zero.
            Z.graph.NodeMap connectivity = graph.createNodeMap();
            ArrayList connectedNodes = new ArrayList();
            int unconnectedSelectedCount = 0;
            GroupHierarchy reachability = graph.getHierarchy();
            Z.graph.NodeCursor nodeIterator = selectedNodes.nodes();
            do {
                if (!nodeIterator.ok()) {
                    break;
                }
                Z.graph.GraphNode selected = nodeIterator.node();
                boolean connectToAllSelected = this.extendSelection;

                if (bl) {
                    return neighborhood;
                }

                if (connectToAllSelected) {
                    graph.createEdge(selected, newNode);

                    if (bl) {
                        graph.createEdge(newNode, selected);
                    }
                } else {
                    graph.createEdge(newNode, selected);
                }

                // Without a hierarchy, every selected node counts as ungrouped.
                Z.graph.GraphNode connected = (reachability == null) ? null : reachability.getParentNode(selected);

                if (connected == null) {
                    unconnectedSelectedCount++;
                } else {
                    int currentMax = connectivity.getInt(connected);

                    if (currentMax == 0) {
                        connectedNodes.add(connected);
                    }

                    currentMax++;

                    connectivity.setInt(connected, currentMax);
                }
                nodeIterator.next();

                if (bl) {
                    break;
                }
            } while (!bl);

            int maxConnections = 0;
            Z.graph.GraphNode bestConnected = null;

            Iterator e = connectedNodes.iterator();
            do {
                if (!e.hasNext()) {
                    break;
                }
                Z.graph.GraphNode connectedNode = (Z.graph.GraphNode) e.next();
                int numConnections = connectivity.getInt(connectedNode);

                if (bl) {
                    break;
                }

                // Only a strictly larger count replaces the leader, so on a tie the parent seen
                // first in selection order wins.
                if (maxConnections < numConnections) {
                    maxConnections = numConnections;
                    bestConnected = connectedNode;
                }
            } while (!bl);

            // The new node moves only when the leading group holds more selected nodes than are
            // ungrouped. Example: two in group G and one top-level gives 2 > 1, so it moves into
            // G; one in G and one top-level gives 1 > 1, which is false, so it stays where
            // createNode placed it. A count above zero implies that a hierarchy and a best parent
            // exist.
            if (maxConnections > unconnectedSelectedCount) {
                reachability.moveToGroup(neighborhood, bestConnected);
            }

        }

        return neighborhood;
    }


    /**
     * Collects the selected nodes in the order graph.nodes() yields them.
     */
    protected Z.graph.NodeList collectNodes(DisplayGraph graph) {
        boolean bl = Node.debugMode;
        Z.graph.NodeList selectedNodes = new Z.graph.NodeList();
        Z.graph.NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Z.graph.GraphNode node = nodes.node();
            boolean selected = graph.isSelected(node);

            if (selected) {
                selectedNodes.add(node);
            }

            nodes.next();
            if (bl) {
                break;
            }
        }

        return selectedNodes;
    }


    protected void clearSelection(DisplayGraph graph, Z.graph.NodeList neighborhood, Z.graph.NodeList partialSelectedNodes) {
        // Only the new-node list goes to NodeArranger, and the arranging happens before the
        // selection changes.
        NodeArranger.arrange(graph, neighborhood);
    }


    protected void restoreSelection(DisplayGraph graph, Z.graph.NodeList neighborhood, Z.graph.NodeList selectedNodes) {
        boolean bl = Node.debugMode;
        // Clearing first leaves the new node as the only selected node, and every previously
        // selected node ends up unselected.
        graph.unselectAll();

        Z.graph.NodeCursor neighbors = neighborhood.nodes();
        do {
            if (!neighbors.ok()) break;
            Z.graph.GraphNode neighbor = neighbors.node();
            graph.setSelected(neighbor, true);
            neighbors.next();
        } while (!bl);
    }


    protected GraphView getTargetNode(ActionEvent e) {
        return ViewActions.getView(e, this.node);
    }
}
