/*
 * Turns numbered graph state events into Swing TreeModelEvents for the model's tree listeners,
 * keeping the model's child indices, node cache and selection in step. Types 10 and 11 open and
 * close batches. While a batch is open, events are queued rather than fired. When the outermost
 * batch closes, several queued events collapse into one structure change, and zero or one are
 * replayed as queued. Type 2 fires a plain change when there is no comparator; with a comparator,
 * it and type 4 remove the node and insert it again. Types 3 and 8 remove and reinsert a whole
 * group's children.
 */
package app.graph.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import app.reflect.Group;
import app.reflect.GraphNode;
import app.reflect.NodeContainer;
import app.reflect.NodeCursor;

class ModelEventDispatcher implements GraphStateListener {
    /**
     * Holds the PendingEvent entries queued while batchDepth is above zero. The byte code is 1 for
     * an insert, 0 for a removal and 2 for a change, matching the fire method used outside a
     * batch.
     */
    private List pending;
    /**
     * Counts open batches: type 10 raises it and type 11 lowers it, and only the drop back to zero
     * flushes pending.
     */
    private int batchDepth;
    private final GroupTreeModel model;

    ModelEventDispatcher(GroupTreeModel model) {
        this.model = model;
        pending = new ArrayList();
    }

    public void stateChanged(GraphEventRecord event) {
        GraphNode node;
        TreeModelEvent evt;

        switch (event.getType()) {

        case 0:
            // a single node was inserted
            {
                node = (GraphNode) event.getPayload();
                Object[] nodePath = model.source.pathTo((Object) node);
                int[] nodeIndex = new int[1];
                Object[] nodeObject = new Object[1];
                // insertChildOf runs before the event is built, and the index it returns is the
                // child index the listeners receive.
                nodeIndex[0] = model.insertChildOf (node);
                nodeObject[0] = node;
                evt = new TreeModelEvent (this, nodePath, nodeIndex, nodeObject);

                if (batchDepth == 0) {
                    fireNodesInserted(evt);
                } else {
                    pending.add (new PendingEvent (evt, (byte) 1));
                }
            }
            return;

        case 1:
            // a single node was removed
            {
                node = (GraphNode) event.getPayload();
                Object[] nodePath = model.source.pathTo((Object) node);
                int[] nodeIndex = new int[1];
                Object[] nodeObject = new Object[1];
                nodeObject[0] = node;
                // removeChildOf supplies the node's index for the event, and the node's nodeCache
                // entry is then dropped as well.
                nodeIndex[0] = model.removeChildOf (node);
                model.nodeCache.remove(node);
                evt = new TreeModelEvent (this, nodePath, nodeIndex, nodeObject);

                if (batchDepth == 0) {
                    fireNodesRemoved(evt);
                } else {
                    pending.add (new PendingEvent (evt, (byte) 0));
                }
            }
            return;

        // Type 4 is ignored unless the model has a comparator; with one, it runs the type 2
        // remove-and-reinsert path below.
        case 4:
            if (!model.hasComparatorOf()) {
                return;
            }
            // falls through

        case 2:
            {
                node = (GraphNode) event.getPayload();

                Object[] updatePath = model.source.pathTo((Object) node);
                int[] insertIndices = new int[1];
                Object[] insertedNode = new Object[1];
                // Without a comparator the node keeps its index, so a single change event at
                // indexOfNodeOf is enough.
                if (!model.hasComparatorOf()) {
                    insertIndices[0] = model.indexOfNodeOf(node);
                    insertedNode[0] = node;
                    evt = new TreeModelEvent(this, updatePath,
                            insertIndices,
                            insertedNode);

                    if (batchDepth == 0) {
                        fireNodesChanged(evt);
                    } else {
                        pending.add(new PendingEvent (evt, (byte) 2));
                    }
                    return;
                }

                // remove the node and insert it again at its new position
                model.markSelectable(node);
                insertIndices[0] = model.removeChildOf (node);
                insertedNode[0] = node;
                evt = new TreeModelEvent (this, updatePath,
                        insertIndices,
                        insertedNode);

                if (batchDepth == 0) {
                    fireNodesRemoved(evt);
                } else {
                    pending.add (new PendingEvent (evt, (byte) 0));
                }

                // Fresh arrays keep the insert event's index and node apart from those of the
                // removal event built above.
                insertIndices = new int[1];
                insertedNode = new Object[1];
                insertIndices[0] = model.insertChildOf (node);
                insertedNode[0] = node;
                evt = new TreeModelEvent (this, updatePath,
                                          insertIndices,
                                          insertedNode);

                if (batchDepth == 0) {
                    fireNodesInserted(evt);
                    model.applySelection();
                } else {
                    pending.add (new PendingEvent (evt, (byte) 1));
                }
            }
            return;

        // Removes every child of the group under the event target's path, then reinserts each
        // child in cursor order under the path of the group's owner.
        case 3:
        case 8:
            Group group = (Group) event.getPayload();
            Object[] groupPath = model.source.pathTo (event.getTarget(), true);
            NodeCursor cursor;

            for (cursor = group.childCursor();	//removal of all children
                 cursor.hasMore();
                 cursor.forward()) {
                node = cursor.getNode();
                model.markSelectable(node);
                int[] groupIndex = {model.removeChildOf(node)};
                Object[] nodeArray = {node};
                evt = new TreeModelEvent(this, groupPath,
                        groupIndex, nodeArray);

                if (batchDepth == 0) {
                    fireNodesRemoved(evt);
                } else {
                    pending.add(new PendingEvent(evt, (byte) 0));
                }
            }
            //Now insert them back, one at a time
            groupPath = model.source.pathTo((Object) group.getOwner());
            cursor = group.childCursor();
            do {
                if (cursor.hasMore()) {
                    node = cursor.getNode();
                    int[] groupIndex = {model.insertChildOf(node)};
                    Object[] nodeArray = {node};
                    evt = new TreeModelEvent(this, groupPath,
                            groupIndex, nodeArray);

                    if (batchDepth == 0) {
                        fireNodesInserted(evt);
                        model.applySelection();
                    } else {
                        pending.add (new PendingEvent (evt, (byte) 1));
                    }
                    // After an expanded node is reinserted, fireSubtreeChanged announces its
                    // descendants again.
                    if (model.source.isExpanded(node)) {
                        fireSubtreeChanged(node);
                    }
                    cursor.forward();
                } else {
                    break;
                }
            } while (true);
            return;

        case 10:
            batchDepth++;
            return;

        case 11:
            batchDepth--;
            // Only the outermost batch end flushes; a nested end just lowers the count.
            if (batchDepth != 0) {
                return;
            }

            model.refreshSelectable();

            // See if this could have been a big event
            if (pending.size() > 1) {
                if (pending.size() > 500) {
                    fireStructureChanged
                    (new TreeModelEvent (this, new Object[] {model.getRoot()}));
                } else {
                    // find the common container of all pending events
                    NodeContainer parentNode = null;
                    boolean treeSelected = false;
                    // A path that ends in anything other than a GraphNode sets the root container
                    // and stops the scan.
                    for (int i = 0, n = pending.size(); !treeSelected && i < n; i++) {
                        Object target = ((PendingEvent) pending.get(i)).event.getTreePath().getLastPathComponent();
                        if (target instanceof GraphNode) {
                            NodeContainer tmp = ((GraphNode) target).getOwner();
                            if (parentNode == null) {
                                parentNode = tmp;
                            } else if (tmp != null) {
                                parentNode = model.source.commonContainer
                                        (parentNode, tmp);
                            }
                        } else {
                            // not a graph node: use the root container
                            treeSelected = true;
                            parentNode = model.source.getRootContainer();
                        }
                    }
                    // parentNode is still null only if every owner seen was null, and the root is
                    // then used instead.
                    if (parentNode != null) {
                        TreePath temp =
                               new TreePath(model.source.pathTo((Object) parentNode));
                        evt = new TreeModelEvent(this, temp);
                        fireStructureChanged(evt);
                    } else {  //nothing in common
                        fireStructureChanged(new TreeModelEvent(this, new Object[] {model.getRoot()}));
                    }
                }
            } else {
                // Zero or one queued event is replayed unchanged, each PendingEvent dispatching
                // itself to the model's tree listeners.
                for (int i = 0, n = pending.size(); i < n; ++i) {
                    ((PendingEvent) pending.get(i)).dispatch(model.treeListeners);
                }
            }
            // After any flush, the queue is emptied and the selection reapplied once.
            pending.clear();
            model.applySelection();
        default:
        }
    }

    /**
     * Fires an insert event, not a change event, for each child of the node's container and
     * recurses into every child that is expanded in the source. Each event honours batchDepth, so
     * inside a batch it is queued instead.
     */
    private void fireSubtreeChanged(GraphNode parent) {
        NodeContainer parentNode = model.source.containerOf(parent);
        Object[] nodePath = model.source.pathTo((Object) parentNode);
        int[] nodeIndices = new int[1];
        Object[] nodes = new Object[1];
        for (NodeCursor c = parentNode.childCursor(); c.hasMore(); c.forward()) {
            GraphNode current = c.getNode();
            nodeIndices[0] = model.indexOfNodeOf(current);
            nodes[0] = current;
            TreeModelEvent evt = new TreeModelEvent(this, nodePath, nodeIndices, nodes);
            if (batchDepth == 0) {
                fireNodesInserted(evt);
            } else {
                pending.add(new PendingEvent(evt, (byte) 1));
            }
            if (model.source.isExpanded(current)) {
                fireSubtreeChanged(current);
            }
        }
    }

    /**
     * Each fire method returns at once when there are no listeners. Otherwise it calls them from
     * an array snapshot of treeListeners taken before the loop.
     */
    private void fireNodesInserted(TreeModelEvent e) {
        if (model.treeListeners == null || model.treeListeners.isEmpty()) {
            return;
        }
        TreeModelListener[] eventListeners = new TreeModelListener[model.treeListeners.size()];
        model.treeListeners.toArray(eventListeners);
        for (int i = 0; i < eventListeners.length; ++i) {
            eventListeners[i].treeNodesInserted(e);
        }
    }

    private void fireNodesChanged(TreeModelEvent e) {
        if (model.treeListeners == null || model.treeListeners.isEmpty()) {
            return;
        }
        TreeModelListener[] modelListeners = new TreeModelListener[model.treeListeners.size()];
        model.treeListeners.toArray(modelListeners);
        for (int i = 0; i < modelListeners.length; ++i) {
            modelListeners[i].treeNodesChanged(e);
        }
    }

    private void fireStructureChanged(TreeModelEvent e) {
        if (model.treeListeners == null || model.treeListeners.isEmpty()) {
            return;
        }
        TreeModelListener[] modelListeners = new TreeModelListener[model.treeListeners.size()];
        model.treeListeners.toArray(modelListeners);
        for (int i = 0; i < modelListeners.length; ++i) {
            modelListeners[i].treeStructureChanged(e);
        }
    }

    private void fireNodesRemoved(TreeModelEvent e) {
        if (model.treeListeners == null || model.treeListeners.isEmpty()) {
            return;
        }
        TreeModelListener[] modelListeners = new TreeModelListener[model.treeListeners.size()];
        model.treeListeners.toArray(modelListeners);
        for (int i = 0; i < modelListeners.length; ++i) {
            modelListeners[i].treeNodesRemoved(e);
        }
    }

}
