/*
 * Translates graph events into updates of the TreeGraph's maps and tree, then reports them to tree
 * listeners as TreeChangeEvents. Graph types 12 and 13 become change types 10 and 11, which the
 * model notifier treats as opening and closing a batch. Types 0 and 6 create and attach a tree
 * node. Type 3 drops one. Type 2 re-parents a node. Type 11 moves a group's nodes under another
 * parent. Other types are ignored.
 */
package app.graph.treeview;

import app.model.EdgeEvent;
import app.model.GraphEvent;
import app.model.GraphListener;
import app.model.GraphNode;
import app.model.GroupEvent;
import app.model.NodeCursor;
import app.model.NodeEvent;

class GraphEventHandler
        implements GraphListener {
  private final TreeGraph treeGraph;

  GraphEventHandler(TreeGraph tree) {
    this.treeGraph = tree;
  }

  public void onGraphEvent(GraphEvent graphEvent) {
    boolean debug = TreeGraph.debug;
    l1: {
      l2: {
        l3: {
          l4: {
            switch (graphEvent.getType()) {
              case 0:
              case 6:
                break l2;
              case 2:
                break l4;
              case 3:
                break l3;
              case 11:
                break l1;
              case 12:
                // Opens a batch; the matching type 13 closes it below.
                treeGraph.fireChange(new TreeChangeEvent(treeGraph, (byte) 10, null, null));

                if (debug) {
                  break;
                }
                return;
              case 13:
                break;
              default:
                return;
            }
            // Only graph type 13 reaches this line, closing the batch opened by type 12.
            treeGraph.fireChange(new TreeChangeEvent(treeGraph, (byte) 11, null, null));

            if (!debug) {
              return;
            }
          }
          NodeEvent n1 = (NodeEvent)graphEvent.getSource();

          // A moved group node is dissolved: its children are added back as a group and the group
          // node itself is removed from the tree graph.
          if (treeGraph.isGroupNode(n1)) {
            GroupEvent g1 = new GroupEvent(treeGraph.getChildren(n1));

            treeGraph.addGroup(g1);
            treeGraph.removeNode(n1);
          }

          NodeEvent n2 = treeGraph.getParentOf(n1);

          // When the moved node sits under a group node, it is also attached to the node found for
          // the event's target.
          if (treeGraph.isGroupNode(n2)) {
            GroupEvent g2 = new GroupEvent(n1);
            treeGraph.attach(g2, treeGraph.findNode(graphEvent.getTarget()));
          }

          // Points the target's tree node at the moved source before firing change type 1 with
          // target and source.
          TreeGraph.nodeFor(treeGraph, graphEvent.getTarget()).setTarget((NodeEvent)graphEvent.getSource());

          treeGraph.fireChange(new TreeChangeEvent(treeGraph, (byte) 1, graphEvent.getTarget(), graphEvent.getSource()));

          if (!debug) {
            return;
          }
        }
        NodeEvent graphRemoveSource = (NodeEvent)graphEvent.getSource();
        // The tree node is looked up before its nodeMap entry is removed, so it can still be
        // released from the tree.
        NodeEvent nodeToRemove = (NodeEvent)TreeGraph.nodeMap(treeGraph).get(graphRemoveSource);

        TreeGraph.treeOf(treeGraph).release(nodeToRemove);
        TreeGraph.nodeMap(treeGraph).remove(graphRemoveSource);

        if (!debug) {
          return;
        }
      }
      NodeEvent nodeEventToInsert = (NodeEvent)graphEvent.getSource();
      GraphNode graphNodeTarget = graphEvent.getTarget();
      NodeEvent parentNode = (NodeEvent)TreeGraph.graphMap(treeGraph).get(graphNodeTarget);
      // Both mappings are stored before the node is attached and type 0 is fired, so the new node
      // resolves from either side by then: nodeMap maps graph node to tree node, parentMap maps
      // tree node back.
      NodeEvent treeNode = TreeGraph.treeOf(treeGraph).newNode();

      TreeGraph.nodeMap(treeGraph).put(nodeEventToInsert, treeNode);
      TreeGraph.parentMap(treeGraph).set(treeNode, nodeEventToInsert);

      TreeGraph.treeOf(treeGraph).attach(treeNode, parentNode);

      treeGraph.fireChange(new TreeChangeEvent(treeGraph, (byte) 0, graphEvent.getTarget(), graphEvent.getSource()));

      if (!debug) {
        return;
      }
    }
    GroupEvent group = (GroupEvent)graphEvent.getSource();

    // An empty group changes nothing and fires no event.
    if (group.size() > 0) {
      GraphNode graphNode = group.firstNode().getGraphNode();
      GraphNode graphNodeInserted = graphEvent.getTarget();

      NodeEvent node = treeGraph.findNode(graphNode);

      NodeEvent nodeInserted = treeGraph.findNode(graphNodeInserted);

      // If the inserted node shares a parent with the group's first node, the group goes under the
      // first node's mapped node, and each member passes only its own selected state. Otherwise
      // the group goes under the mapped parent of the inserted node, and group nodes also pass
      // true. Both paths end with change type 3.
      if (treeGraph.isSameParent(nodeInserted, node)) {
        NodeEvent nodeInserted2 = TreeGraph.mapNode(treeGraph, node);
        GroupEvent mappedGroup = TreeGraph.mapGroup(treeGraph, group);
        NodeCursor cursor = mappedGroup.getNodes();

        while (true) {
          l7: {
            if (cursor.hasMore()) {
              NodeEvent current = cursor.current();
              NodeEvent nodeToInsert = TreeGraph.mapNode(treeGraph, current);
              // The next out edge is read before attachChild, so the attach receives the edge as
              // it stood before the node moved.
              EdgeEvent edge = nodeToInsert.getNextOutEdge();

              TreeGraph.attachChild(treeGraph, nodeToInsert, nodeInserted2, edge, treeGraph.isSelected(current));

              cursor.next();

              if (debug) {
                break l7;
              }

              if (!debug) {
                continue;
              }
            }

            treeGraph.fireChange(new TreeChangeEvent(treeGraph, (byte) 3, TreeGraph.nodeOf(treeGraph,

                    TreeGraph.sourceNode(treeGraph, nodeInserted2)), mappedGroup));
          }

          if (debug) {
            break;
          }

          return;
        }
      }

      NodeEvent nodeInserted2 = TreeGraph.mapNode(treeGraph, treeGraph.getParentOf(nodeInserted));
      GroupEvent mappedGroup = TreeGraph.mapGroup(treeGraph, group);
      NodeCursor cursor = mappedGroup.getNodes();
      TreeGraph tree;

      while (true) {
        if (cursor.hasMore()) {
          NodeEvent current = cursor.current();
          NodeEvent nodeToInsert = TreeGraph.mapNode(treeGraph, current);
          EdgeEvent edge = nodeToInsert.getNextOutEdge();
          tree = treeGraph;

          if (debug) {
            break;
          }

          TreeGraph.attachChild(tree, nodeToInsert, nodeInserted2, edge, treeGraph.isSelected(current) || treeGraph.isGroupNode(current));

          cursor.next();

          if (!debug) {
            continue;
          }
        }

        tree = treeGraph;
        break;
      }

      tree.fireChange(new TreeChangeEvent(treeGraph, (byte) 3, graphNodeInserted,

              mappedGroup));

      return;
    }
  }
}
