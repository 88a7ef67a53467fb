/*
 * NodeVisitor run by GraphSelectionModel.dispose that detaches the model's SelectionSync from each
 * visited container, and also removes it as a change listener when the container is a Graph2D.
 */
package app.graph.tree;

import app.routing.Graph2D;
import app.routing.GraphChangeListener;
import app.reflect.NodeContainer;

class ListenerDetacher implements NodeVisitor {
   private final GraphSelectionModel graphSelectionModel;

   ListenerDetacher(GraphSelectionModel graphSelectionModel) {
      this.graphSelectionModel = graphSelectionModel;
   }

   public void visit(NodeContainer container) {
      container.removeListener(GraphSelectionModel.getGraphListener(this.graphSelectionModel));
      if(container instanceof Graph2D) {
         ((Graph2D)container).removeChangeListener((GraphChangeListener)GraphSelectionModel.getGraphListener(this.graphSelectionModel));
      }

   }
}
