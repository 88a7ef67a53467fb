/*
 * Turns graph change events into Swing TreeModelEvents for the listeners of a GraphTreeModel.
 * handle branches on the event type: insertions, removals, changes and child rebuilds are fired at
 * once when no batch is open and are queued as PendingEvents otherwise. Types 10 and 11 open and
 * close batches. When the outermost batch closes, the queue is either replayed as it stands, for
 * at most one event, or replaced by a single structure-changed event. flushBatch and resetBatch on
 * the model bracket each flush, and resetBatch also follows each immediate insertion sent by the
 * update and child-rebuild paths.
 */
package app.graph.tree;

import app.reflect.ContainerNode;
import app.reflect.GraphNode;
import app.reflect.NodeContainer;
import app.reflect.NodeIterator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class TreeModelSync implements GraphEventHandler {
   /**
    * Holds events in arrival order while batchDepth is above zero. Each is tagged 0 for removed, 1
    * for inserted and 2 for changed, matching the fire method used when no batch is open.
    */
   private List pendingEvents;
   /**
    * Counts the type 10 events not yet matched by a type 11.
    */
   private int batchDepth;
   private final GraphTreeModel treeModel;

   private TreeModelSync(GraphTreeModel treeModel) {
      this.treeModel = treeModel;
      this.pendingEvents = new ArrayList();
   }

   public void handle(TreeChangeEvent changeEvent) {
      boolean flag = GraphView.FLAG;
      onChildren: {
         onUpdate: {
            onBatchedUpdate: {
               onRemove: {
                  onInsert: {
                     // Each case breaks out to the labelled block that handles it. 0 inserts, 1
                     // removes, 2 changes, 3 and 8 rebuild children, 4 changes only while
                     // GraphTreeModel.isBatching holds, and 10 opens a batch. 11 falls out of the
                     // switch into the batch close below, and any other type is ignored.
                     switch(changeEvent.getType()) {
                     case 0:
                        break onInsert;
                     case 1:
                        break onRemove;
                     case 2:
                        break onUpdate;
                     case 3:
                     case 8:
                        break onChildren;
                     case 4:
                        break onBatchedUpdate;
                     case 10:
                        ++this.batchDepth;
                        if(flag) {
                           break;
                        }

                        return;
                     case 11:
                        break;
                     default:
                        return;
                     }

                     // Only closing the outermost batch flushes; a nested close just lowers the
                     // depth. For example, two type 10 events followed by two type 11 events flush
                     // once, on the second 11.
                     --this.batchDepth;
                     if(this.batchDepth != 0) {
                        return;
                     }

                     this.treeModel.flushBatch();
                     flushed: {
                        dispatched: {
                           // With two or more pending events, none is replayed on its own and
                           // listeners get one structure change instead. More than 500 go straight
                           // to a structure change at the root, without looking at the events.
                           if(this.pendingEvents.size() > 1) {
                              if(this.pendingEvents.size() > 500) {
                                 this.fireStructureChanged(new TreeModelEvent(this, new Object[]{this.treeModel.getRoot()}));
                                 if(!flag) {
                                    break dispatched;
                                 }
                              }

                              // Collapse the pending events into one structure change at their common ancestor.
                              NodeContainer ancestor = null;
                              int i = 0;
                              int size = this.pendingEvents.size();

                              while(true) {
                                 fired: {
                                    resolved: {
                                       if(i < size) {
                                          // The last component of an event's tree path is the
                                          // parent under which children changed. Its owner
                                          // container feeds the running common ancestor.
                                          Object component = ((PendingEvent)this.pendingEvents.get(i)).event.getTreePath().getLastPathComponent();
                                          if(flag) {
                                             break fired;
                                          }

                                          if(component instanceof GraphNode) {
                                             NodeContainer owner = ((GraphNode)component).getOwner();
                                             merged: {
                                                // Null owners are skipped: the first non-null owner
                                                // seeds the ancestor, and later ones are merged into
                                                // it with graph.commonAncestor.
                                                if(ancestor == null) {
                                                   ancestor = owner;
                                                   if(!flag) {
                                                      break merged;
                                                   }
                                                }

                                                if(owner != null) {
                                                   ancestor = this.treeModel.graph.commonAncestor(ancestor, owner);
                                                   if(flag) {
                                                      ancestor = this.treeModel.graph.getRootContainer();
                                                      break resolved;
                                                   }
                                                }
                                             }

                                             ++i;
                                             if(!flag) {
                                                continue;
                                             }
                                          } else {
                                             // A parent that is not a GraphNode ends the scan and
                                             // widens the event to the root container.
                                             ancestor = this.treeModel.graph.getRootContainer();
                                          }
                                       }
                                    }

                                    // If no event had a usable owner, the ancestor stays null and
                                    // the model's root is used instead. For example, pending
                                    // events under containers B and C, which commonAncestor joins
                                    // at A, yield one structure change at the path to A.
                                    if(ancestor != null) {
                                       Object[] ancestorPath = this.treeModel.graph.pathTo(ancestor);
                                       TreePath treePath = new TreePath(ancestorPath);
                                       this.fireStructureChanged(new TreeModelEvent(this, treePath));
                                       break dispatched;
                                    }

                                    this.fireStructureChanged(new TreeModelEvent(this, new Object[]{this.treeModel.getRoot()}));
                                 }

                                 if(flag) {
                                    break;
                                 }

                                 break dispatched;
                              }
                           }

                           // Reached only with zero or one pending event, which is replayed
                           // through PendingEvent.dispatch.
                           int index = 0;
                           int count = this.pendingEvents.size();

                           while(index < count) {
                              ((PendingEvent)this.pendingEvents.get(index)).dispatch(this.treeModel.listeners);
                              ++index;
                              if(flag) {
                                 break flushed;
                              }

                              if(flag) {
                                 break;
                              }
                           }
                        }

                        // Every flush clears the queue and resets the model, whichever way the
                        // events were delivered.
                        this.pendingEvents.clear();
                        this.treeModel.resetBatch();
                     }

                     if(!flag) {
                        return;
                     }
                  }

                  GraphNode node = (GraphNode)changeEvent.getNode();
                  Object[] path = this.treeModel.graph.pathTo(node);
                  // Each event carries exactly one child in one-element index and child arrays,
                  // here with the index from GraphTreeModel.indexOf.
                  int[] indices = new int[1];
                  Object[] children = new Object[1];
                  indices[0] = GraphTreeModel.indexOf(this.treeModel, node);
                  children[0] = node;
                  TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
                  if(this.batchDepth == 0) {
                     this.fireNodesInserted(event);
                     if(!flag) {
                        return;
                     }
                  }

                  this.pendingEvents.add(new PendingEvent(event, (byte)1));
                  if(!flag) {
                     return;
                  }
               }

               GraphNode node = (GraphNode)changeEvent.getNode();
               Object[] path = this.treeModel.graph.pathTo(node);
               int[] indices = new int[1];
               Object[] children = new Object[1];
               children[0] = node;
               indices[0] = GraphTreeModel.storedIndex(this.treeModel, node);
               // The node's entry leaves indexMap only after storedIndex has supplied the index
               // this removal event reports.
               this.treeModel.indexMap.remove(node);
               TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
               if(this.batchDepth == 0) {
                  this.fireNodesRemoved(event);
                  if(!flag) {
                     return;
                  }
               }

               this.pendingEvents.add(new PendingEvent(event, (byte)0));
               if(!flag) {
                  return;
               }
            }

            // Type 4 goes on to the update code only when GraphTreeModel.isBatching holds;
            // otherwise it does nothing.
            if(!GraphTreeModel.isBatching(this.treeModel)) {
               return;
            }
         }

         GraphNode node = (GraphNode)changeEvent.getNode();
         Object[] path = this.treeModel.graph.pathTo(node);
         int[] indices = new int[1];
         Object[] children = new Object[1];
         // When isBatching does not hold, a type 2 event is reported as a plain change at the
         // node's current index.
         if(!GraphTreeModel.isBatching(this.treeModel)) {
            indices[0] = GraphTreeModel.currentIndex(this.treeModel, node);
            children[0] = node;
            TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
            if(this.batchDepth == 0) {
               this.fireNodesChanged(event);
               if(!flag) {
                  return;
               }
            }

            this.pendingEvents.add(new PendingEvent(event, (byte)2));
            if(!flag) {
               return;
            }
         }

         // When isBatching holds, the node is refreshed, reported as removed at its stored index
         // and then inserted at the index indexOf gives, so listeners see a removal followed by an
         // insertion instead of a change.
         this.treeModel.refreshNode(node);
         indices[0] = GraphTreeModel.storedIndex(this.treeModel, node);
         children[0] = node;
         TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
         removed: {
            if(this.batchDepth == 0) {
               this.fireNodesRemoved(event);
               if(!flag) {
                  break removed;
               }
            }

            this.pendingEvents.add(new PendingEvent(event, (byte)0));
         }

         int[] insertedIndices = new int[1];
         Object[] insertedChildren = new Object[1];
         insertedIndices[0] = GraphTreeModel.indexOf(this.treeModel, node);
         insertedChildren[0] = node;
         TreeModelEvent insertEvent = new TreeModelEvent(this, path, insertedIndices, insertedChildren);
         // An insertion sent at once is followed by resetBatch; a queued one leaves resetBatch to
         // the flush.
         if(this.batchDepth == 0) {
            this.fireNodesInserted(insertEvent);
            this.treeModel.resetBatch();
            if(!flag) {
               return;
            }
         }

         this.pendingEvents.add(new PendingEvent(insertEvent, (byte)1));
         if(!flag) {
            return;
         }
      }

      // Children are first reported as removed, then re-inserted under the container node.
      ContainerNode containerNode = (ContainerNode)changeEvent.getNode();
      // The removal pass uses the path to the event's container, built with the extra true
      // argument. The insertion pass below switches to the path of the container node's own node.
      Object[] path = this.treeModel.graph.pathTo(changeEvent.getContainer(), true);
      NodeIterator iterator = containerNode.childIterator();

      while(true) {
         int state = 0;
         int phase;
         if(iterator.hasNext()) {
            GraphNode child = iterator.next();
            // Each child is refreshed before its stored index is read for the removal event.
            this.treeModel.refreshNode(child);
            int[] indices = new int[]{GraphTreeModel.storedIndex(this.treeModel, child)};
            Object[] children = new Object[]{child};
            TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
            state = this.batchDepth;
            if(flag) {
               phase = 1;
            } else {
               removed: {
                  if(state == 0) {
                     this.fireNodesRemoved(event);
                     if(!flag) {
                        break removed;
                     }
                  }

                  this.pendingEvents.add(new PendingEvent(event, (byte)0));
               }

               iterator.advance();
               if(!flag) {
                  continue;
               }

               path = this.treeModel.graph.pathTo(containerNode.getNode());
               iterator = containerNode.childIterator();
               phase = 0;
            }
         } else {
            // Once the last removal is done, the iterator restarts over the same children for the
            // insertion pass.
            path = this.treeModel.graph.pathTo(containerNode.getNode());
            iterator = containerNode.childIterator();
            phase = 0;
         }

         // Phase 0 checks for another child and sets state to 1 or 0. Phase 1 returns when state
         // is 0; otherwise it reports the next child inserted at indexOf and goes back to phase 0.
         while(true) {
            if(phase != 0) {
               if(state == 0) {
                  return;
               }

               GraphNode child = iterator.next();
               int[] indices = new int[]{GraphTreeModel.indexOf(this.treeModel, child)};
               Object[] children = new Object[]{child};
               TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
               inserted: {
                  if(this.batchDepth == 0) {
                     this.fireNodesInserted(event);
                     this.treeModel.resetBatch();
                     if(!flag) {
                        break inserted;
                     }
                  }

                  this.pendingEvents.add(new PendingEvent(event, (byte)1));
               }

               // An expanded child also gets insertion events for its descendants through
               // fireChildrenInserted.
               if(this.treeModel.graph.isExpanded(child)) {
                  this.fireChildrenInserted(child);
               }

               iterator.advance();
               if(flag) {
                  return;
               }

               phase = 0;
            } else {
               state = iterator.hasNext() ? 1 : 0;
               phase = 1;
            }
         }
      }
   }

   /**
    * Reports every child of the node's container as inserted at its currentIndex, parents before
    * their children, and recurses into each expanded child. Events go out at once or into the
    * queue depending on batchDepth. For example, if the container holds X and an expanded Y whose
    * container holds Z, events come in the order X, Y, Z.
    */
   private void fireChildrenInserted(GraphNode node) {
      boolean flag = GraphView.FLAG;
      NodeContainer container = this.treeModel.graph.containerOf(node);
      Object[] path = this.treeModel.graph.pathTo(container);
      int[] indices = new int[1];
      Object[] children = new Object[1];
      NodeIterator iterator = container.childIterator();

      while(iterator.hasNext()) {
         GraphNode child = iterator.next();
         indices[0] = GraphTreeModel.currentIndex(this.treeModel, child);
         children[0] = child;
         TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
         inserted: {
            if(this.batchDepth == 0) {
               this.fireNodesInserted(event);
               if(!flag) {
                  break inserted;
               }
            }

            this.pendingEvents.add(new PendingEvent(event, (byte)1));
         }

         if(this.treeModel.graph.isExpanded(child)) {
            this.fireChildrenInserted(child);
         }

         iterator.advance();
         if(flag) {
            break;
         }
      }

   }

   /**
    * The listeners are copied into an array first, so a listener that adds or removes listeners
    * while handling the event does not disturb this loop. A null or empty listener collection
    * fires nothing.
    */
   private void fireNodesInserted(TreeModelEvent event) {
      boolean flag = GraphView.FLAG;
      if(this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
         TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
         this.treeModel.listeners.toArray(listeners);

         int i = 0;
         while(i < listeners.length) {
            listeners[i].treeNodesInserted(event);
            ++i;
            if(flag) {
               break;
            }
         }

      }
   }

   /**
    * Uses the same snapshot-and-loop pattern as fireNodesInserted, calling treeNodesChanged.
    */
   private void fireNodesChanged(TreeModelEvent event) {
      boolean flag = GraphView.FLAG;
      if(this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
         TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
         this.treeModel.listeners.toArray(listeners);

         int i = 0;
         while(i < listeners.length) {
            listeners[i].treeNodesChanged(event);
            ++i;
            if(flag) {
               break;
            }
         }

      }
   }

   /**
    * Used for the collapsed batch flush, with the same snapshot pattern, calling
    * treeStructureChanged.
    */
   private void fireStructureChanged(TreeModelEvent event) {
      boolean flag = GraphView.FLAG;
      if(this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
         TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
         this.treeModel.listeners.toArray(listeners);

         int i = 0;
         while(i < listeners.length) {
            listeners[i].treeStructureChanged(event);
            ++i;
            if(flag) {
               break;
            }
         }

      }
   }

   /**
    * Uses the same snapshot pattern, calling treeNodesRemoved.
    */
   private void fireNodesRemoved(TreeModelEvent event) {
      boolean flag = GraphView.FLAG;
      if(this.treeModel.listeners != null && !this.treeModel.listeners.isEmpty()) {
         TreeModelListener[] listeners = new TreeModelListener[this.treeModel.listeners.size()];
         this.treeModel.listeners.toArray(listeners);

         int i = 0;
         while(i < listeners.length) {
            listeners[i].treeNodesRemoved(event);
            ++i;
            if(flag) {
               break;
            }
         }

      }
   }

   TreeModelSync(GraphTreeModel treeModel, EventTag tag) {
      this(treeModel);
   }
}
