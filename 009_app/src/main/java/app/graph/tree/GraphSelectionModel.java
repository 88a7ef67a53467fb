/*
 * Keeps a Swing tree selection model in step with node selection in the graph shown by a
 * GraphView. The constructor creates a SelectionSync and replays into it, as one batch, the nodes
 * a PathCollector puts into a list while every expanded container is visited. Only afterwards does
 * it register a TreeSelectionSync as its own tree selection listener, and dispose removes both
 * again. SelectionSync reads the view field and calls pruneDetached before applying batched paths.
 */
package app.graph.tree;

import app.routing.Graph2D;
import app.routing.SelectionEvent;
import app.reflect.GraphEvent;
import app.reflect.GraphNode;
import app.reflect.NodeContainer;
import app.reflect.NodeIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class GraphSelectionModel extends DefaultTreeSelectionModel {
   GraphView view;
   private boolean updating;
   private SelectionSync graphListener;
   private TreeSelectionSync treeListener;

   public boolean isUpdating() {
      return this.updating;
   }

   public void setUpdating(boolean updating) {
      this.updating = updating;
   }

   public GraphSelectionModel(GraphView view) {
      boolean flag = GraphView.FLAG;
      this.view = view;
      ArrayList selectedNodes = new ArrayList();
      this.graphListener = new SelectionSync(this, null);
      visitSubtree(view.getRootContainer(), view, new PathCollector(this, selectedNodes));
      if(!selectedNodes.isEmpty()) {
         NodeContainer root = view.getRootContainer();
         // Type 12 opens a batch in SelectionSync, so each replayed selection is queued in
         // pathsToAdd instead of being added one at a time. The type 13 event below closes it and
         // adds every queued path in one addSelectionPaths call.
         this.graphListener.onGraphEvent(new GraphEvent(root, (byte)12, (Object)null));
         Iterator iterator = selectedNodes.iterator();

         while(iterator.hasNext()) {
            GraphNode node = (GraphNode)iterator.next();
            this.graphListener.onGraph2DSelectionEvent(new SelectionEvent((Graph2D)node.getOwner(), node));
            if(flag) {
               return;
            }

            if(flag) {
               break;
            }
         }

         this.graphListener.onGraphEvent(new GraphEvent(root, (byte)13, (Object)null));
      }

      // The tree listener is added only after the replay, so the selection changes made above are
      // never reported to it.
      this.treeListener = new TreeSelectionSync(this, (PathCollector)null);
      this.addTreeSelectionListener(this.treeListener);
   }

   public void dispose() {
      this.removeTreeSelectionListener(this.treeListener);
      this.treeListener = null;
      // This must run before view and graphListener are nulled, because the visit reads the view
      // and ListenerDetacher fetches graphListener through getGraphListener.
      visitSubtree(this.view.getRootContainer(), this.view, new ListenerDetacher(this));
      this.graphListener = null;
      this.view = null;
   }

   // Visits every expanded nested container first, then the given container itself.
   private static void visitSubtree(NodeContainer container, GraphView view, NodeVisitor visitor) {
      boolean flag = GraphView.FLAG;
      NodeIterator iterator = container.childIterator();

      while(iterator.hasNext()) {
         GraphNode node = iterator.next();
         if(flag) {
            return;
         }

         if(view.isExpanded(node)) {
            visitSubtree(view.containerOf(node), view, visitor);
         }

         iterator.advance();
         if(flag) {
            break;
         }
      }

      visitor.visit(container);
   }

   // Drops every path that passes through a node no longer owned by a graph.
   void pruneDetached(Collection paths) {
      boolean flag = GraphView.FLAG;
      Iterator iterator = paths.iterator();

      nextPath:
      while(true) {
         boolean proceed = iterator.hasNext();

         scan:
         while(proceed) {
            TreePath path = (TreePath)iterator.next();

            // The walk goes from the leaf up through getParentPath until no parent is left, so a
            // detached ancestor also removes the path. Components that are not GraphNode are
            // skipped, and removal goes through the iterator, which the collection must support.
            do {
               if(path == null) {
                  continue nextPath;
               }

               Object component = path.getLastPathComponent();
               proceed = component instanceof GraphNode;
               if(flag) {
                  continue scan;
               }

               if(proceed && ((GraphNode)component).getOwner() == null) {
                  iterator.remove();
                  if(!flag) {
                     continue nextPath;
                  }
               }

               path = path.getParentPath();
            } while(!flag);

            break;
         }

         return;
      }
   }

   static SelectionSync getGraphListener(GraphSelectionModel model) {
      return model.graphListener;
   }

   static boolean getUpdatingFlag(GraphSelectionModel model) {
      return model.updating;
   }
}
