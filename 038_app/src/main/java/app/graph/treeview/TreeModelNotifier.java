/*
 * Turns TreeChangeEvents into Swing TreeModelEvents for a GraphTreeModel's listeners, each built
 * from a mapper path plus one index and child. Types 10 and 11 raise and lower depth. While depth
 * is above zero, events are queued as PendingEvents, and the outermost close refreshes the model
 * and flushes the queue. Type 0 reports an insert and type 1 a removal. Type 2 reports a change
 * unless the model is suspended. When suspended, types 2 and 4 remove and reinsert the node. Types
 * 3 and 8 remove and reinsert a whole group.
 */
package app.graph.treeview;

import app.model.GraphNode;
import app.model.GroupEvent;
import app.model.NodeCursor;
import app.model.NodeEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class TreeModelNotifier implements TreeEventListener {
  /**
   * Events held while a batch is open, in arrival order; emptied after each flush.
   */
  private List pending;
  /**
   * Number of currently open batches; events fire directly only while it is zero.
   */
  private int depth;
  private final GraphTreeModel model;

  private TreeModelNotifier(GraphTreeModel graphTreeModel) {
    this.model = graphTreeModel;
    pending = new ArrayList();
  }

  public void handleEvent(TreeChangeEvent change) {
    boolean debug = TreeGraph.debug;
    l1: {
      l2: {
        l3: {
          l4: {
            l5: {
              // Types 10 and 11 open and close a batch; events inside a batch are queued.
              switch (change.getType()) {
                case 0:
                  break l5;
                case 1:
                  break l4;
                case 2:
                  break l2;
                case 3:
                case 8:
                  break l1;
                case 4:
                  break l3;
                case 10:
                  ++depth;
                  if (debug) {
                    break;
                  }
                  return;
                case 11:
                  break;
                default:
                  return;
              }
              // Only the outermost close flushes: for types 10, 10, 11, 11 depth goes 1, 2, 1, 0
              // and only the last event reaches refresh.
              --depth;
              if (depth != 0) {
                return;
              }
              model.refresh();
              l7: {
                l8: {
                  // With more than 500 queued events, one structure change from the root replaces
                  // them all. Between 2 and 500, the common graph node of every payload path's
                  // last component gets one structure change. One event or none is replayed as is.
                  if (pending.size() > 1) {
                    if (pending.size() > 500) {
                      fireStructureChanged(new TreeModelEvent(
                              this, new Object[] { model.getRoot() }));
                      if (!debug) {
                        break l8;
                      }
                    }

                    GraphNode current = null;
                    int n = 0;
                    int size = pending.size();
                    while (true) {
                      l10: {
                        l11: {
                          if (n < size) {
                            // Example: queued paths ending in nodes of graph nodes A, B and C give
                            // findCommon(findCommon(A, B), C); a last component that is not a
                            // NodeEvent stops the scan and the root graph node is used.
                            Object payload = ((PendingEvent)pending.get(n)).node.getTreePath()
                                    .getLastPathComponent();
                            if (debug) {
                              break l10;
                            }
                            if (payload instanceof NodeEvent) {
                              GraphNode gn = ((NodeEvent)payload).getGraphNode();
                              l12: {
                                if (current == null) {
                                  current = gn;
                                  if (!debug) {
                                    break l12;
                                  }
                                }
                                if (gn != null) {
                                  current = model.mapper.findCommon(current, gn);
                                  if (debug) {
                                    current = model.mapper.getRootGraphNode();
                                    break l11;
                                  }
                                }
                              }
                              ++n;
                              if (!debug) {
                                continue;
                              }
                            } else {
                              current = model.mapper.getRootGraphNode();
                            }
                          }
                        }
                        if (current != null) {
                          Object[] path = model.mapper.pathTo((Object) current);
                          TreePath treePath = new TreePath(path);
                          fireStructureChanged(new TreeModelEvent(this, treePath));
                          break l8;
                        }
                        // Reached when no common graph node was found, such as when the first
                        // graph nodes are null.
                        fireStructureChanged(new TreeModelEvent(this,
                                new Object[] { model.getRoot() }));
                      }
                      if (debug) {
                        break;
                      }
                      break l8;
                    }
                  }

                  int n = 0;
                  int size = pending.size();
                  // Replays each queued event to the model's listeners in queue order.
                  while (n < size) {
                    ((PendingEvent)pending.get(n)).fire(model.listeners);
                    ++n;

                    if (debug) {
                      break l7;
                    }

                    if (debug) {
                      break;
                    }
                  }
                }
                // Every flush outcome ends here, so the queue never outlives the batch that filled
                // it.
                pending.clear();
                model.updateRoot();
              }
              if (!debug) {
                return;
              }
            }
            NodeEvent n2 = (NodeEvent)change.getPayload();
            Object[] path = model.mapper.pathTo((Object) n2);

            int[] indices = { GraphTreeModel.insertIndex(model, n2) };
            Object[] children = { n2 };
            TreeModelEvent insertEvent = new TreeModelEvent(this, path, indices, children);

            if (depth == 0) {
              fireNodesInserted(insertEvent);

              if (!debug) {
                return;
              }
            }

            // Queued with tag 1, the tag this class pairs with every insert event; removals use 0
            // and changes 2.
            pending.add(new PendingEvent(insertEvent, (byte) 1));
            if (!debug) {
              return;
            }
          }
          NodeEvent n3 = (NodeEvent)change.getPayload();
          Object[] path2 = model.mapper.pathTo((Object) n3);

          int[] indices2 = new int[1];
          Object[] children2 = new Object[1];
          children2[0] = n3;
          // The remove index is taken before the node's nodeMap entry is dropped.
          indices2[0] = GraphTreeModel.removeIndex(model, n3);

          model.nodeMap.remove(n3);

          TreeModelEvent removeEvent = new TreeModelEvent(this, path2, indices2, children2);

          if (depth == 0) {
            fireNodesRemoved(removeEvent);

            if (!debug) {
              return;
            }
          }

          pending.add(new PendingEvent(removeEvent, (byte) 0));
          if (!debug) {
            return;
          }
        }
        // Type 4 does nothing unless the model is suspended; when suspended it joins the
        // remove-and-reinsert path below.
        if (!GraphTreeModel.isSuspended(model)) {
          return;
        }
      }
      NodeEvent n4 = (NodeEvent)change.getPayload();
      Object[] path3 = model.mapper.pathTo((Object) n4);
      int[] indices3 = new int[1];
      Object[] children3 = new Object[1];

      // Outside suspension, type 2 is a plain node change at the node's current index.
      if (!GraphTreeModel.isSuspended(model)) {
        indices3[0] = GraphTreeModel.index(model, n4);
        children3[0] = n4;
        TreeModelEvent changeEvent = new TreeModelEvent(this, path3, indices3, children3);

        if (depth == 0) {
          fireNodesChanged(changeEvent);

          if (!debug) {
            return;
          }
        }

        pending.add(new PendingEvent(changeEvent, (byte) 2));
        if (!debug) {
          return;
        }
      }

      // While suspended, the node is unlinked, reported removed at its removeIndex, then reported
      // inserted at its insertIndex under the same path, so listeners see it move.
      model.unlink(n4);

      indices3[0] = GraphTreeModel.removeIndex(model, n4);
      children3[0] = n4;
      TreeModelEvent event2 = new TreeModelEvent(this, path3, indices3, children3);

      l14: {
        if (depth == 0) {
          fireNodesRemoved(event2);

          if (!debug) {
            break l14;
          }
        }

        pending.add(new PendingEvent(event2, (byte) 0));
      }

      int[] indices4 = new int[1];
      Object[] children4 = new Object[1];
      indices4[0] = GraphTreeModel.insertIndex(model, n4);
      children4[0] = n4;
      TreeModelEvent event3 = new TreeModelEvent(this, path3, indices4, children4);

      if (depth == 0) {
        fireNodesInserted(event3);
        model.updateRoot();

        if (!debug) {
          return;
        }
      }

      pending.add(new PendingEvent(event3, (byte) 1));
      if (!debug) {
        return;
      }
    }

    GroupEvent nodeGroup = (GroupEvent)change.getPayload();
    // Removals are reported under the path that the mapper gives for the event's target.
    Object[] path4 = model.mapper.getPath(change.getTarget(), true);
    NodeCursor nc = nodeGroup.getNodes();

    // First pass removes the group's nodes, second pass inserts them again.
    while (true) {
      int state = 0;
      int inserting;
      if (nc.hasMore()) {
        NodeEvent current = nc.current();

        model.unlink(current);

        int[] indices = { GraphTreeModel.removeIndex(model, current) };
        Object[] children = { current };
        TreeModelEvent evt = new TreeModelEvent(this, path4, indices, children);

        state = depth;
        if (debug) {
          inserting = 1;
        } else {
          l16: {
            if (state == 0) {
              fireNodesRemoved(evt);

              if (!debug) {
                break l16;
              }
            }

            pending.add(new PendingEvent(evt, (byte) 0));
          }

          nc.next();

          if (!debug) {
            continue;
          }

          path4 = model.mapper.pathTo((Object) nodeGroup.firstNode());
          nc = nodeGroup.getNodes();
          inserting = 0;
        }
      } else {
        // Inserts use the path that the mapper gives for the group's first node, taken after all
        // the removals.
        path4 = model.mapper.pathTo((Object) nodeGroup.firstNode());
        nc = nodeGroup.getNodes();
        inserting = 0;
      }

      // Alternates between checking the cursor and inserting one node; it returns as soon as the
      // cursor has no more nodes.
      while (true) {
        if (inserting != 0) {
          if (state == 0) {
            return;
          }

          NodeEvent current = nc.current();

          int[] indices = { GraphTreeModel.insertIndex(model, current) };
          Object[] children = { current };
          TreeModelEvent evt2 = new TreeModelEvent(this, path4, indices, children);

          l17: {
            if (depth == 0) {
              fireNodesInserted(evt2);
              model.updateRoot();

              if (!debug) {
                break l17;
              }
            }

            pending.add(new PendingEvent(evt2, (byte) 1));
          }

          // An inserted node that the mapper reports as expanded also has its subgraph's nodes
          // reported as inserted.
          if (model.mapper.isLeafExpanded(current)) {
            handleChildren(current);
          }

          nc.next();

          if (debug) {
            return;
          }

          inserting = 0;
        } else {
          state = nc.hasMore() ? 1 : 0;
          inserting = 1;
        }
      }
    }
  }

  /**
   * Reports each node of the given node's subgraph as inserted under the subgraph's path, using
   * index rather than insertIndex. It works depth first, descending into each expanded child
   * before moving to its next sibling. Like the other events, these fire at once outside a batch
   * and are queued inside one.
   */
  private void handleChildren(NodeEvent nodeEvent) {
    boolean debug = TreeGraph.debug;
    GraphNode graphNode = model.mapper.getSubgraph(nodeEvent);
    Object[] path2 = model.mapper.pathTo((Object) graphNode);
    int[] indices = new int[1];
    Object[] children = new Object[1];
    NodeCursor nodeCursor = graphNode.nodes();

    while (nodeCursor.hasMore()) {
      NodeEvent node = nodeCursor.current();
      indices[0] = GraphTreeModel.index(model, node);
      children[0] = node;
      TreeModelEvent event = new TreeModelEvent(this, path2, indices, children);

      l2: {
        if (depth == 0) {
          fireNodesInserted(event);

          if (!debug) {
            break l2;
          }
        }

        pending.add(new PendingEvent(event, (byte) 1));
      }

      if (model.mapper.isLeafExpanded(node)) {
        handleChildren(node);
      }

      nodeCursor.next();

      if (debug) {
        break;
      }
    }
  }

  private void fireNodesInserted(TreeModelEvent insertEvent) {
    boolean debug = TreeGraph.debug;

    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    // Dispatch runs over an array copy of the listener list, so the loop does not walk the live
    // list while listeners run; a null or empty list fires nothing.
    TreeModelListener[] treeModelListener = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(treeModelListener);

    int n = 0;
    do {
      if (n >= treeModelListener.length) {
        return;
      }
      treeModelListener[n].treeNodesInserted(insertEvent);
      ++n;
    }
    while (!debug);
  }

  private void fireNodesChanged(TreeModelEvent changeEvent) {
    boolean debug = TreeGraph.debug;

    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    TreeModelListener[] treeModelListener = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(treeModelListener);

    int n = 0;
    do {
      if (n >= treeModelListener.length) {
        return;
      }
      treeModelListener[n].treeNodesChanged(changeEvent);
      ++n;
    }
    while (!debug);
  }

  private void fireStructureChanged(TreeModelEvent structureEvent) {
    boolean debug = TreeGraph.debug;

    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    TreeModelListener[] treeModelListener = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(treeModelListener);

    int n = 0;
    do {
      if (n >= treeModelListener.length) {
        return;
      }
      treeModelListener[n].treeStructureChanged(structureEvent);
      ++n;
    }
    while (!debug);
  }

  private void fireNodesRemoved(TreeModelEvent removeEvent) {
    boolean debug = TreeGraph.debug;

    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    TreeModelListener[] treeModelListener = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(treeModelListener);

    int n = 0;
    do {
      if (n >= treeModelListener.length) {
        return;
      }
      treeModelListener[n].treeNodesRemoved(removeEvent);
      ++n;
    }
    while (!debug);
  }


  /**
   * Package constructor that takes an AccessTag and delegates to the private constructor.
   */
  TreeModelNotifier(GraphTreeModel graphTreeModel, AccessTag accessTag) {
    this(graphTreeModel);
  }
}
