/*
 * Turns hierarchy change events into Swing TreeModel events for the listeners registered on the
 * owning model. Start and end events nest through a depth counter, and while that counter is above
 * zero each translated event is queued instead of fired. When the outermost end arrives, the queue
 * is flushed between the model's prepareUpdate and finishUpdate calls. One queued event is
 * replayed as it is, while several collapse into a single structure change. Moves and resorting
 * changes become a removal followed by an insertion, and moved folder nodes also announce their
 * whole inner subtree.
 */
package app.tree.swing;

import app.graph.BaseGraph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeSubset;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Translates hierarchy change events into TreeModel events for the listeners
 * of the given {@link GraphTreeModel}. While an update is in progress the
 * events are queued and delivered when the outermost update ends.
 *
 **/

class TreeEventBatcher implements TreeChangeListener {
    /**
     * Constructor.
     *
     * @param owner  the tree model
     */

    TreeEventBatcher(GraphTreeModel owner) {
        this.owner = owner;
        // Events are queued here only while batchDepth is above zero, and the list is emptied
        // after each flush.
        pending = new ArrayList();
    }

    @Override
    public void handleEvent(TreeChangeEvent anEvent) {
        TreeModelEvent treeEvent;
        int index[];
        Object nodes[];
        NodeSubset moved;
        NodeCursor traverser;
        Object parentPath[];
        Node child;

        // Event types not listed reach the default branch and are ignored.
        switch (anEvent.getType()) {
            // an update starts
            case 10:
                // Example: two nested starts raise the depth to 2. The first end drops it to 1 and
                // returns, and only the second end, at 0, flushes the queue.
                batchDepth++;
                return;
            // an update ends
            case 11:
                batchDepth--;

                if (batchDepth != 0) {
                    return;
                }

                // The model is told that an update begins before any queued event reaches
                // listeners.
                owner.prepareUpdate();

                // a single queued event is delivered as it is; more than one
                // are replaced by one structureChanged event at their nearest
                // common ancestor, or at the root beyond 500 events

                if (pending.size() > 1) {
                    // Example: with 501 queued events the ancestor search is skipped and the model
                    // root is reported as changed.
                    if (pending.size() > 500) {
                        treeEvent = new TreeModelEvent(this, new Object[]{owner
                                        .getRoot()
                        });

                        fireStructureChanged(treeEvent);
                    } else {
                        // The ancestor starts as the graph of the first node and narrows with each
                        // later node's graph; a node with no graph leaves it unchanged.
                        BaseGraph nca = null;

                        for (int ii = 0, icount = pending.size(); ii < icount; ii++) {
                            Object ref = ((PendingTreeEvent) pending
                                    .get(ii)).event
                                    .getTreePath().getLastPathComponent();

                            if (ref instanceof
                                    Node) {
                                BaseGraph graph = ((Node) ref)
                                        .getGraph();

                                if (nca == null) {
                                    nca = graph;
                                } else if (graph != null) {
                                    nca = owner.hierarchy
                                            .getNearestCommonAncestor(nca, graph);
                                }
                            } else {
                                // A path that ends in anything but a Node widens the change to the
                                // root graph and ends the search.
                                nca = owner.hierarchy
                                        .getRootGraph();
                                break;
                            }
                        }

                        // nca stays null only when every queued path ends in a node without a
                        // graph; the model root is used then.
                        if (nca != null) {
                            // path of the common ancestor
                            Object treeRelNodes[] = owner.hierarchy.getPath((Object) nca);
                            TreePath tp = new TreePath(treeRelNodes);

                            treeEvent = new TreeModelEvent(this, tp);
                            fireStructureChanged(treeEvent);
                        } else {
                            treeEvent = new TreeModelEvent(this,
                                    new Object[]{owner.getRoot()});

                            fireStructureChanged(treeEvent);
                        }
                    }
                } else {
                    // With zero or one queued event, each is replayed to the model's listeners as
                    // its own event type.
                    for (int ii = 0, icount = pending.size(); ii < icount; ii++) {
                        ((PendingTreeEvent) pending
                                .get(ii)).dispatch(owner.listeners);
                    }
                }

                // Clearing here keeps events that were already delivered out of the next batch.
                pending.clear();
                owner.finishUpdate();
                break;
            // a node is removed
            case 1: {
                child = (Node) anEvent
                        .getSubject();
                parentPath = owner.hierarchy.getPath((Object) child);
                // Each event carries exactly one child and its index, in one-element arrays.
                index = new int[1];
                nodes = new Object[1];
                index[0] = GraphTreeModel.removalIndexOf(owner, child);
                nodes[0] = child;
                owner.indexCache.remove(child);

                treeEvent = new TreeModelEvent(this,
                        parentPath, index, nodes);
                // Outside a batch the event is fired at once. Inside a batch it is queued with tag
                // 0, the tag used here for every removal, while 1 marks insertions and 2 changes.
                if (batchDepth == 0) {
                    fireNodesRemoved(treeEvent);
                } else {
                    pending.add(new PendingTreeEvent(treeEvent, (byte) 0));
                }

                break;
            }
            // a node is inserted
            case 0:
                child = (Node) anEvent
                        .getSubject();
                parentPath = owner.hierarchy.getPath((Object) child);
                index = new int[1];
                nodes = new Object[1];
                index[0] = GraphTreeModel.insertionIndexOf(owner, child);
                nodes[0] = child;

                treeEvent = new TreeModelEvent(this,
                        parentPath, index, nodes);
                if (batchDepth == 0) {
                    fireNodesInserted(treeEvent);
                } else {
                    pending.add(new PendingTreeEvent(treeEvent, (byte) 1));
                }

                break;
            // handled like a change, but only when nodes are re-sorted on change
            case 4:
                // Without resorting, a type 4 event is dropped; with resorting, it falls through
                // and follows the same remove-and-reinsert path as a resorting type 2 event.
                if (!GraphTreeModel.resortsOnChange(owner)) {
                    return;
                }
                // fall through
            // a node is changed
            case 2:
                child = (Node) anEvent
                        .getSubject();
                parentPath = owner.hierarchy.getPath((Object) child);
                index = new int[1];
                nodes = new Object[1];

                // A change that does not move the node is reported in place, at its current index.
                if (!GraphTreeModel.resortsOnChange(owner)) {
                    index[0] = GraphTreeModel.indexOf(owner, child);
                    nodes[0] = child;

                    treeEvent = new TreeModelEvent(this,
                            parentPath, index, nodes);
                    if (batchDepth == 0) {
                        fireNodesChanged(treeEvent);
                    } else {
                        pending.add(new PendingTreeEvent(treeEvent,
                                (byte) 2));
                    }

                    break;
                }

                // the node is removed and inserted again at its new position
                owner.prepareRemoval(child);
                index[0] = GraphTreeModel.removalIndexOf(owner, child);
                nodes[0] = child;

                treeEvent = new TreeModelEvent(this,
                        parentPath, index, nodes);
                if (batchDepth == 0) {
                    fireNodesRemoved(treeEvent);
                } else {
                    pending.add(new PendingTreeEvent(treeEvent, (byte) 0));
                }

                // New arrays are needed because the removal event just built keeps references to
                // the previous arrays and may still be waiting in the queue.
                index = new int[1];
                nodes = new Object[1];
                index[0] = GraphTreeModel.insertionIndexOf(owner, child);
                nodes[0] = child;

                treeEvent = new TreeModelEvent(this,
                        parentPath, index, nodes);
                if (batchDepth == 0) {
                    fireNodesInserted(treeEvent);
                    // finishUpdate follows an immediate insertion; queued insertions get it only
                    // when the outermost batch ends.
                    owner.finishUpdate();
                } else {
                    pending.add(new PendingTreeEvent(treeEvent,
                            (byte) 1));
                }

                break;
            // a set of nodes moves from one parent to another
            case 3:
            case 8: {
                moved = (NodeSubset) anEvent
                        .getSubject();
                // Every node of the subset is first removed under the previous parent's path and
                // only then inserted under the target's path.
                parentPath = owner.hierarchy
                        .getPath(anEvent.getPreviousParent(),
                                true);

                for (traverser = moved.nodeCursor(); traverser.ok(); traverser.next()) {
                    child = traverser.node();
                    owner.prepareRemoval(child);
                    index = new int[1];
                    nodes = new Object[1];
                    index[0] = GraphTreeModel.removalIndexOf(owner, child);
                    nodes[0] = child;

                    treeEvent = new TreeModelEvent(this,
                            parentPath, index, nodes);
                    if (batchDepth == 0) {
                        fireNodesRemoved(treeEvent);
                    } else {
                        pending.add(
                                new PendingTreeEvent(
                                        treeEvent, (byte) 0));
                    }
                }

                parentPath = owner.hierarchy
                        .getPath((Object) moved.getTarget());

                for (traverser = moved.nodeCursor(); traverser.ok(); traverser.next()) {
                    child = traverser.node();
                    index = new int[1];
                    nodes = new Object[1];
                    index[0] = GraphTreeModel.insertionIndexOf(owner, child);
                    nodes[0] = child;

                    treeEvent = new TreeModelEvent(this,
                            parentPath, index, nodes);
                    if (batchDepth == 0) {
                        fireNodesInserted(treeEvent);
                        owner.finishUpdate();
                    } else {
                        pending.add(new PendingTreeEvent(treeEvent,
                                (byte) 1));
                    }

                    // A moved folder node brings its inner graph along, so an insertion is
                    // reported for every node inside it, at any depth.
                    if (owner.hierarchy
                            .isFolderNode(child)) {
                        fireSubtreeInserted(child);
                    }
                }

                break;
            }
            default:
                return;
        }
    }

    // Fires insertion events for the nodes of a folder node's inner graph,
    // recursing into nested folder nodes.
    private void fireSubtreeInserted(Node node) {
        TreeModelEvent treeEvent;
        Node child;
        int prevIndices[];
        Object prevNodes[];
        // Walks the inner graph's nodes in cursor order and reports each one at its current index
        // under the inner graph's path, recursing depth first into nested folder nodes; each event
        // is fired or queued according to batchDepth.
        BaseGraph subtree =
                owner.hierarchy
                        .getInnerGraph(node);
        Object parentPath[] = owner.hierarchy.getPath((Object) subtree);
        prevIndices = new int[1];
        prevNodes = new Object[1];
        NodeCursor traverser = subtree
                .nodes();

        while (traverser.ok()) {
            child = traverser.node();
            prevIndices[0] = GraphTreeModel.indexOf(owner, child);
            prevNodes[0] = child;
            treeEvent = new TreeModelEvent(this, parentPath,
                    prevIndices, prevNodes);
            if (batchDepth == 0) {
                fireNodesInserted(treeEvent);
            } else {
                pending.add(new PendingTreeEvent(treeEvent, (byte) 1));
            }

            if (owner.hierarchy
                    .isFolderNode(child)) {
                fireSubtreeInserted(child);
            }

            traverser.next();
        }
    }

    // Fires a treeNodesInserted event.
    private void fireNodesInserted(TreeModelEvent ev) {
        // A null or empty listener list means nothing is fired. The list is copied to an array
        // first, so listeners that add or remove listeners during the call do not disturb the
        // loop.
        if (owner.listeners == null || owner.listeners.isEmpty()) {
            return;
        }

        TreeModelListener[] listeners =
                new TreeModelListener[owner.listeners
                        .size()];

        owner.listeners.toArray(listeners);

        for (int i = 0; i < listeners.length; i++) {
            listeners[i].treeNodesInserted(ev);
        }
    }

    // Fires a treeNodesChanged event.
    private void fireNodesChanged(TreeModelEvent ev) {
        // Same snapshot-and-notify pattern as fireNodesInserted, calling treeNodesChanged.
        if (owner.listeners == null || owner.listeners.isEmpty()) {
            return;
        }

        TreeModelListener[] listeners =
                new TreeModelListener[owner.listeners
                        .size()];

        owner.listeners.toArray(listeners);

        for (int i = 0; i < listeners.length; i++) {
            listeners[i].treeNodesChanged(ev);
        }
    }

    // Fires a treeStructureChanged event.
    private void fireStructureChanged(TreeModelEvent ev) {
        // Same pattern again, calling treeStructureChanged.
        if (owner.listeners == null || owner.listeners.isEmpty()) {
            return;
        }

        TreeModelListener[] listeners =
                new TreeModelListener[owner.listeners
                        .size()];

        owner.listeners.toArray(listeners);

        for (int i = 0; i < listeners.length; i++) {
            listeners[i].treeStructureChanged(ev);
        }
    }

    // Fires a treeNodesRemoved event.
    private void fireNodesRemoved(TreeModelEvent ev) {
        // Same pattern again, calling treeNodesRemoved.
        if (owner.listeners == null || owner.listeners.isEmpty()) {
            return;
        }

        TreeModelListener[] listeners =
                new TreeModelListener[owner.listeners
                        .size()];

        owner.listeners.toArray(listeners);

        for (int i = 0; i < listeners.length; i++) {
            listeners[i].treeNodesRemoved(ev);
        }
    }

    private final GraphTreeModel owner;
    /**
     * Queued events in arrival order, each paired with the tag that selects how it is replayed.
     */
    private List pending;
    /**
     * Nesting depth of open updates; at zero, events are fired immediately.
     */
    private int batchDepth;

}
