/*
 * Mirrors graph node selection into a GraphSelectionModel. Selection events and type 6 node events
 * add or remove the node's tree path at once, unless a batch opened by a type 12 event is still
 * open. In that case paths are collected in two sets and applied together when the matching type
 * 13 events bring the depth back to zero.
 */
package app.graph.tree;

import app.routing.Graph2D;
import app.routing.GraphChangeListener;
import app.routing.SelectionEvent;
import app.reflect.GraphEvent;
import app.reflect.GraphListener;
import app.reflect.GraphNode;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.tree.TreePath;

class SelectionSync implements GraphChangeListener, GraphListener {
   int batchDepth;
   /**
    * This class's handlers keep a path in at most one of the two sets, because adding it to one
    * removes it from the other, so the last change in a batch wins. For example, selecting and
    * then deselecting a node in one batch leaves its path only in pathsToRemove.
    */
   Collection pathsToAdd;
   Collection pathsToRemove;
   private final GraphSelectionModel graphSelectionModel;

   private SelectionSync(GraphSelectionModel graphSelectionModel) {
      this.graphSelectionModel = graphSelectionModel;
      this.batchDepth = 0;
      this.pathsToAdd = new HashSet();
      this.pathsToRemove = new HashSet();
   }

   public void onGraph2DSelectionEvent(SelectionEvent event) {
      boolean flag = GraphView.FLAG;
      if(event.getItem() instanceof GraphNode) {
         GraphNode node = (GraphNode)event.getItem();
         // The path is the view's path to the node plus the node itself. TreePath equality
         // compares components, so the sets merge repeated events for the same node.
         TreePath path = (new TreePath(this.graphSelectionModel.view.pathTo(node))).pathByAddingChild(node);
         // The selected state is read from the graph at handling time, not taken from the event.
         if(event.getGraph().isSelected(node)) {
            if(this.batchDepth > 0) {
               this.pathsToAdd.add(path);
               this.pathsToRemove.remove(path);
               if(!flag) {
                  return;
               }
            }

            this.graphSelectionModel.addSelectionPath(path);
            if(!flag) {
               return;
            }
         }

         if(this.batchDepth > 0) {
            this.pathsToRemove.add(path);
            this.pathsToAdd.remove(path);
            if(!flag) {
               return;
            }
         }

         this.graphSelectionModel.removeSelectionPath(path);
      }

   }

   public void onGraphEvent(GraphEvent event) {
      boolean flag = GraphView.FLAG;
      if(event.getType() == 12) {
         ++this.batchDepth;
         if(!flag) {
            return;
         }
      }

      if(event.getType() == 13) {
         --this.batchDepth;
         if(this.batchDepth != 0) {
            return;
         }

         // Paths whose nodes have lost their owner are pruned before anything is applied, and
         // additions are applied before removals.
         this.graphSelectionModel.pruneDetached(this.pathsToAdd);
         if(!this.pathsToAdd.isEmpty()) {
            this.graphSelectionModel.addSelectionPaths((TreePath[])this.pathsToAdd.toArray(new TreePath[this.pathsToAdd.size()]));
            this.pathsToAdd.clear();
         }

         this.graphSelectionModel.pruneDetached(this.pathsToRemove);
         if(this.pathsToRemove.isEmpty()) {
            return;
         }

         this.graphSelectionModel.removeSelectionPaths((TreePath[])this.pathsToRemove.toArray(new TreePath[this.pathsToRemove.size()]));
         this.pathsToRemove.clear();
         if(!flag) {
            return;
         }
      }

      if(event.getType() == 6) {
         // Type 6 carries the node directly. Its owner is cast to Graph2D to read the selection
         // state, and the node is then handled like a selection event.
         GraphNode node = (GraphNode)event.getNode();
         Graph2D graph = (Graph2D)node.getOwner();
         TreePath path = (new TreePath(this.graphSelectionModel.view.pathTo(node))).pathByAddingChild(node);
         if(graph.isSelected(node)) {
            if(this.batchDepth > 0) {
               this.pathsToAdd.add(path);
               this.pathsToRemove.remove(path);
               if(!flag) {
                  return;
               }
            }

            this.graphSelectionModel.addSelectionPath(path);
            if(!flag) {
               return;
            }
         }

         if(this.batchDepth > 0) {
            this.pathsToRemove.add(path);
            this.pathsToAdd.remove(path);
            if(!flag) {
               return;
            }
         }

         this.graphSelectionModel.removeSelectionPath(path);
      }

   }

   SelectionSync(GraphSelectionModel graphSelectionModel, PathCollector tag) {
      this(graphSelectionModel);
   }
}
