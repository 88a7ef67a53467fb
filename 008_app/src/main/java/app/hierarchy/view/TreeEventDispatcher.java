/*
 * Translates HierarchyManager events into Swing TreeModelEvents for a HierarchyTreeModel's
 * listeners. Insertions, removals and plain changes of a single node become one event each. A
 * change under group-state tracking and every move become a removal followed by an insertion, and
 * moved folders also report their inner graphs' nodes. Between a type-10 event and its matching
 * type-11 event nothing fires: events queue in pendingEvents and, when the outermost batch closes,
 * are replayed or replaced by one structure-change event. Each event is built from the model's
 * getPath, index helpers and nodeCache at the moment it arrives, so handling order matters.
 */
package app.hierarchy.view;

import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class TreeEventDispatcher implements HierarchyListener
{
  /**
   * Queued events in arrival order, each tagged with a kind byte: 1 for insertions, 0 for
   * removals, 2 for changes.
   */
  private List pendingEvents;
  /**
   * Count of open batches; events fire immediately only while it is 0.
   */
  private int pendingDepth;
  private final HierarchyTreeModel model;

  private TreeEventDispatcher(HierarchyTreeModel model)
  {
    this.model = model;
    this.pendingEvents = new ArrayList();
  }

  public void handleEvent(HierarchyEvent event)
  {
    boolean debug = HierarchyManager.debug;
    switch (event.getType()) {
    case 10:
      // A batch opens: events are queued until the outermost batch closes.
      this.pendingDepth += 1;
      if (!debug) return;
    case 11: {
      this.pendingDepth -= 1;
      // A nested close only decrements; replay or summary happens once the count returns to zero.
      if (this.pendingDepth != 0) return;

      this.model.onBatchEnd();

      cleanup: {
        pending: {
          // One queued event or none is replayed as recorded; two or more are summarised as a
          // single structure change.
          if (this.pendingEvents.size() > 1)
          {
            // Above 500 queued events the summary covers the whole tree from the root, skipping
            // the scan.
            if (this.pendingEvents.size() > 500)
            {
              fireStructureChanged(new TreeModelEvent(this, new Object[] { this.model.getRoot() }));
              if (!debug) break pending;
            }
            // Folds the graphs of all queued paths' last components into their nearest common
            // ancestor, e.g. nodes in sibling graphs G1 and G2 give their parent graph; a
            // component that is not a Node forces the root graph.
            Graph commonGraph = null;
            scan: {
              int i = 0;
              int size = this.pendingEvents.size();
              for (; i < size; i++) {
                Object component = ((PendingTreeEvent)this.pendingEvents.get(i)).event.getTreePath().getLastPathComponent();
                if (debug) break scan;
                if (component instanceof Node) {
                  Graph graph = ((Node)component).getGraph();
                  if (commonGraph == null) {
                    commonGraph = graph;
                  } else if (graph != null) {
                    commonGraph = this.model.manager.getNearestCommonAncestor(commonGraph, graph);
                  }
                } else {
                  commonGraph = this.model.manager.getRootGraph();
                  break;
                }
              }
              // Stays null only if every component was a Node without a graph, and then the root
              // is used.
              if (commonGraph != null) {
                Object[] commonPath = this.model.manager.getPath((Object)commonGraph);

                TreePath treePath = new TreePath(commonPath);
                fireStructureChanged(new TreeModelEvent(this, treePath));
              } else {
                fireStructureChanged(new TreeModelEvent(this, new Object[] { this.model.getRoot() }));
              }
              break pending;
            }
          }
          int i = 0;
          int size = this.pendingEvents.size();
          while (i < size) {
            ((PendingTreeEvent)this.pendingEvents.get(i)).dispatch(this.model.listeners);
            i++;
            if (debug) break cleanup;
          }
        }
        // After the summary or replay the queue is emptied and onNodesInserted is called once for
        // the batch.
        this.pendingEvents.clear();
        this.model.onNodesInserted();
      }
      if (!debug) return;
    }
    case 0: {
      Node node = (Node)event.getData();
      Object[] path = this.model.manager.getPath((Object)node);
      int[] indices = new int[1];
      Object[] children = new Object[1];
      indices[0] = HierarchyTreeModel.insertIndex(this.model, node);
      children[0] = node;
      TreeModelEvent insertedEvent = new TreeModelEvent(this, path, indices, children);
      // Outside a batch the event fires now; inside one it is queued for the batch end.
      if (this.pendingDepth == 0) {
        fireNodesInserted(insertedEvent);
        if (!debug) return;
      }
      this.pendingEvents.add(new PendingTreeEvent(insertedEvent, (byte)1));
      if (!debug) return;
    }
    case 1: {
      Node node = (Node)event.getData();
      Object[] path = this.model.manager.getPath((Object)node);
      int[] indices = new int[1];
      Object[] children = new Object[1];
      children[0] = node;
      indices[0] = HierarchyTreeModel.removeIndex(this.model, node);
      this.model.nodeCache.remove(node);
      TreeModelEvent removedEvent = new TreeModelEvent(this, path, indices, children);
      if (this.pendingDepth == 0) {
        fireNodesRemoved(removedEvent);
        if (!debug) return;
      }
      this.pendingEvents.add(new PendingTreeEvent(removedEvent, (byte)0));
      if (!debug) return;
    }
    case 4:
      // Type-4 events count only when the model tracks group state, and are then handled exactly
      // like type 2.
      if (!HierarchyTreeModel.tracksGroupState(this.model)) return;
    case 2: {
      Node node = (Node)event.getData();
      Object[] path = this.model.manager.getPath((Object)node);
      int[] indices = new int[1];
      Object[] children = new Object[1];

      // Without group-state tracking a type-2 event is a plain change reported at indexOf.
      if (!HierarchyTreeModel.tracksGroupState(this.model)) {
        indices[0] = HierarchyTreeModel.indexOf(this.model, node);
        children[0] = node;
        TreeModelEvent changedEvent = new TreeModelEvent(this, path, indices, children);
        if (this.pendingDepth == 0) {
          fireNodesChanged(changedEvent);
          if (!debug) return;
        }
        this.pendingEvents.add(new PendingTreeEvent(changedEvent, (byte)2));
        if (!debug) return;
      }
      // The node is reported as removed and inserted again.
      this.model.rememberIndex(node);

      indices[0] = HierarchyTreeModel.removeIndex(this.model, node);
      children[0] = node;
      TreeModelEvent removedEvent = new TreeModelEvent(this, path, indices, children);
      removal: {
        if (this.pendingDepth == 0) {
          fireNodesRemoved(removedEvent);
          if (!debug) break removal;
        }
        this.pendingEvents.add(new PendingTreeEvent(removedEvent, (byte)0));
      }

      int[] insertIndices = new int[1];
      Object[] insertChildren = new Object[1];

      insertIndices[0] = HierarchyTreeModel.insertIndex(this.model, node);
      insertChildren[0] = node;
      TreeModelEvent insertedEvent = new TreeModelEvent(this, path, insertIndices, insertChildren);
      if (this.pendingDepth == 0) {
        fireNodesInserted(insertedEvent);
        // Immediate insertions call onNodesInserted each time; queued ones get one call at batch
        // end.
        this.model.onNodesInserted();
        if (!debug) return;
      }
      this.pendingEvents.add(new PendingTreeEvent(insertedEvent, (byte)1));
      if (!debug) return;
    }
    case 3:
    case 8: {
      // Moved nodes: removed under the old parent, then inserted under the target.
      NodeList movedNodes = (NodeList)event.getData();
      // Removal paths come from the old parent; the insertion pass below uses one path recomputed
      // from movedNodes.getTarget().
      Object[] path = this.model.manager.getPath(event.getOldParent(), true);
      NodeCursor cursor = movedNodes.nodes();
      int state = 0;
      boolean resumeInsert = false;
      while (cursor.ok()) {
        Node node = cursor.node();
        this.model.rememberIndex(node);

        int[] indices = { HierarchyTreeModel.removeIndex(this.model, node) };
        Object[] children = { node };
        TreeModelEvent removedEvent = new TreeModelEvent(this, path, indices, children);

        state = this.pendingDepth;
        if (debug) {
          resumeInsert = true;
          break;
        }
        if (state == 0) {
          fireNodesRemoved(removedEvent);
        } else {
          this.pendingEvents.add(new PendingTreeEvent(removedEvent, (byte)0));
        }
        cursor.next();
      }
      if (!resumeInsert) {
        path = this.model.manager.getPath((Object)movedNodes.getTarget());
        cursor = movedNodes.nodes();
      }

      // Second pass over a fresh cursor of the same list inserts each moved node, then, for
      // folders, the contents of their inner graphs.
      while (true) {
        if (!resumeInsert) {
          state = cursor.ok() ? 1 : 0;
        }
        if (state == 0) return;

        Node node = cursor.node();
        int[] indices = { HierarchyTreeModel.insertIndex(this.model, node) };
        Object[] children = { node };
        TreeModelEvent insertedEvent = new TreeModelEvent(this, path, indices, children);

        insertion: {
          if (this.pendingDepth == 0) {
            fireNodesInserted(insertedEvent);
            this.model.onNodesInserted();
            if (!debug) break insertion;
          }
          this.pendingEvents.add(new PendingTreeEvent(insertedEvent, (byte)1));
        }

        if (this.model.manager.isFolderNode(node)) {
          addChildEvents(node);
        }
        cursor.next();
        if (debug) return;
      }
    }
    }
  }

  /**
   * Reports every node of the folder's inner graph as inserted at its indexOf position, recursing
   * depth-first so each nested folder's contents follow right after the folder. Unlike the other
   * insertion branches it never calls onNodesInserted.
   */
  private void addChildEvents(Node folder)
  {
    boolean debug = HierarchyManager.debug;

    Graph innerGraph = this.model.manager.getInnerGraph(folder);
    Object[] path = this.model.manager.getPath((Object)innerGraph);
    int[] indices = new int[1];
    Object[] children = new Object[1];

    NodeCursor cursor = innerGraph.nodes();
    while (cursor.ok()) {
      Node child = cursor.node();
      indices[0] = HierarchyTreeModel.indexOf(this.model, child);
      children[0] = child;
      TreeModelEvent insertedEvent = new TreeModelEvent(this, path, indices, children);
      insertion: {
        if (this.pendingDepth == 0) {
          fireNodesInserted(insertedEvent);
          if (!debug) break insertion;
        }
        this.pendingEvents.add(new PendingTreeEvent(insertedEvent, (byte)1));
      }

      if (this.model.manager.isFolderNode(child)) {
        addChildEvents(child);
      }
      cursor.next();
      if (debug) break;
    }
  }

  private void fireNodesInserted(TreeModelEvent event)
  {
    boolean debug = HierarchyManager.debug;
    // Nothing happens for a null or empty listener list; the array copy lets listeners add or
    // remove listeners during notification without disturbing this pass.
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty())) {
      TreeModelListener[] listeners = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(listeners);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].treeNodesInserted(event);
        if (debug) break;
      }
    }
  }

  private void fireNodesChanged(TreeModelEvent event) {
    boolean debug = HierarchyManager.debug;
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty())) {
      TreeModelListener[] listeners = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(listeners);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].treeNodesChanged(event);
        if (debug) break;
      }
    }
  }

  private void fireStructureChanged(TreeModelEvent event) {
    boolean debug = HierarchyManager.debug;
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty())) {
      TreeModelListener[] listeners = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(listeners);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].treeStructureChanged(event);
        if (debug) break;
      }
    }
  }

  private void fireNodesRemoved(TreeModelEvent event) {
    boolean debug = HierarchyManager.debug;
    if ((this.model.listeners != null) && (!this.model.listeners.isEmpty())) {
      TreeModelListener[] listeners = new TreeModelListener[this.model.listeners.size()];
      this.model.listeners.toArray(listeners);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].treeNodesRemoved(event);
        if (debug) break;
      }
    }
  }

  /**
   * Delegates to the private constructor, which starts with an empty queue and no open batch.
   */
  TreeEventDispatcher(HierarchyTreeModel model, DispatcherToken token)
  {
    this(model);
  }
}
