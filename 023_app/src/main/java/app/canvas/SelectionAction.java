/*
 * Replaces the current node selection with one new hub node joined to every previously selected
 * node. performSelection gathers the selected nodes, then, inside a begin/end update pair, creates
 * the hub and its edges through collectNeighbors, hands it to clearSelection for placement and
 * makes it the only selection through selectItems. Afterwards it updates the canvas bounds and
 * repaints. The reverse flag sets the direction of the new edges.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

import H.D.w.HierarchyManager;
import H.base.Node;
import H.base.NodeCursor;
import H.base.NodeList;
import H.base.NodeMap;

class SelectionAction extends AbstractAction {
    Canvas view;
    boolean reverse;

    public SelectionAction(Canvas canvas, boolean reverseEdges) {
        this.view = canvas;
        this.reverse = reverseEdges;
    }

    public void actionPerformed(ActionEvent event) {
        // When no canvas is found, the action does nothing, not even updateViews.
        Canvas canvas = this.getViewFromEvent(event);
        if (canvas != null) {
            this.performSelection(canvas);
            canvas.getGraph().updateViews();
        }

    }

    public void performSelection(Canvas canvas) {
        RenderContext graph = canvas.getGraph();
        NodeList selected = this.collectSelectableItems(graph);
        // With nothing selected, the graph is left untouched and no update pair is opened.
        if (!selected.isEmpty()) {
            graph.beginUpdate();

            try {
                NodeList created = this.collectNeighbors(graph, selected);
                this.clearSelection(graph, created, selected);
                this.selectItems(graph, created, selected);
            } finally {
                graph.endUpdate();
            }

            canvas.updateBounds();
            canvas.refresh();
        }

    }

    protected NodeList collectNeighbors(RenderContext graph, NodeList nodes) {
        boolean earlyExit = Settings.earlyExit;
        NodeList result = new NodeList();
        // An empty input returns an empty list without creating a hub.
        if (nodes.size() > 0) {
            Node hub = graph.createNode();
            result.add(hub);
            NodeMap parentCounts = graph.createNodeMap();
            ArrayList parents = new ArrayList();
            HierarchyManager hierarchy = graph.getHierarchyManager();
            int topLevelCount = 0;
            NodeCursor cursor = nodes.nodes();

            int reverseFlag;
            while(true) {
                if (cursor.ok()) {
                    Node node = cursor.node();
                    reverseFlag = this.reverse ? 1 : 0;
                    if (earlyExit) {
                        break;
                    }

                    // With reverse set, each edge runs from the selected node to the hub;
                    // otherwise it runs from the hub to the node.
                    if (reverseFlag != 0) {
                        graph.createEdge(node, hub);
                        if (earlyExit) {
                            graph.createEdge(hub, node);
                        }
                    } else {
                        graph.createEdge(hub, node);
                    }

                    Node parent = hierarchy == null ? null : hierarchy.getParentNode(node);
                    counted: {
                        // Nodes with no parent, or every node when the graph has no hierarchy
                        // manager, count as top-level and are kept out of the map.
                        if (parent == null) {
                            ++topLevelCount;
                            if (!earlyExit) {
                                break counted;
                            }
                        }

                        // Counts how many of the nodes share each parent group.
                        int count = parentCounts.getInt(parent);
                        // A zero count marks a parent not yet seen, so each parent enters the list
                        // once, in first-seen order.
                        if (count == 0) {
                            parents.add(parent);
                        }

                        count += 1;
                        parentCounts.setInt(parent, count);
                    }

                    cursor.next();
                    if (!earlyExit) {
                        continue;
                    }
                }

                reverseFlag = 0;
                break;
            }

            // reverseFlag was reset to zero when the cursor ran out, so the search for the largest
            // group starts at zero.
            int bestCount = reverseFlag;
            Node bestParent = null;
            Iterator iterator = parents.iterator();

            int left;
            int right;
            while(true) {
                if (iterator.hasNext()) {
                    Node parent = (Node)iterator.next();
                    int count = parentCounts.getInt(parent);
                    left = bestCount;
                    right = count;
                    if (earlyExit) {
                        break;
                    }

                    // Only a strictly larger count wins, so on a tie the parent seen first stays
                    // best.
                    if (left >= right) {
                        continue;
                    }

                    bestCount = count;
                    bestParent = parent;
                    if (!earlyExit) {
                        continue;
                    }
                }

                left = bestCount;
                right = topLevelCount;
                break;
            }

            graph.disposeNodeMap(parentCounts);
            // Moves the new nodes into the group holding most of the nodes.
            if (left > right) {
                hierarchy.groupNodes(result, bestParent);
            }

            return result;
        }

        return result;
    }

    protected NodeList collectSelectableItems(RenderContext graph) {
        boolean earlyExit = Settings.earlyExit;
        NodeList selected = new NodeList();
        NodeCursor cursor = graph.nodes();

        while(cursor.ok()) {
            Node node = cursor.node();
            if (graph.isSelected(node)) {
                selected.add(node);
            }

            cursor.next();
            if (earlyExit) {
                break;
            }
        }

        return selected;
    }

    protected void clearSelection(RenderContext graph, NodeList created, NodeList selected) {
        // Only the created nodes are passed to NodePlacer; the selection itself is changed later
        // by selectItems.
        NodePlacer.placeNodes(graph, created);
    }

    protected void selectItems(RenderContext graph, NodeList created, NodeList selected) {
        boolean earlyExit = Settings.earlyExit;
        // Clearing first means the created nodes end up as the only selection, replacing the nodes
        // the hub was joined to.
        graph.unselectAll();
        NodeCursor cursor = created.nodes();

        while(cursor.ok()) {
            graph.setSelected(cursor.node(), true);
            cursor.next();
            if (earlyExit) {
                break;
            }
        }

    }

    protected Canvas getViewFromEvent(ActionEvent event) {
        return ViewLocator.findView(event, this.view);
    }
}
