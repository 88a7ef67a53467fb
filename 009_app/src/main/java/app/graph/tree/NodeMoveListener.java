/*
 * Callback that receives an edge, a boolean and two graph nodes.
 */
package app.graph.tree;

import app.reflect.EdgeLike;
import app.reflect.GraphNode;

public interface NodeMoveListener {
   void onNodeMoved(EdgeLike edge, boolean flag, GraphNode first, GraphNode second);
}
