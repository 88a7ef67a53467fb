/*
 * Picks the routing style for an edge. A self-loop that has no bends first gets one bend added.
 * Self-loops with exactly one bend take the single-bend route, and every other edge takes the
 * multi-bend route.
 */
package app.graph.edit;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class EdgeRouteSelector
  implements RouteSelector
{
  public EdgeRouteSelector() {}
  
  public byte selectRoute(Context edge, BendList bendList, GeneralPath shortestVisibilityGraphPath, Point2D source, Point2D target)
  {
    boolean simple = false;
    
    if (edge.getEdge().isSelfLoop()) {
      if (bendList.isEmpty())
      {
        // place a single bend above the source port
        Handle handle = edge.getSourceRealizer();
        // The bend sits 10 units plus the source node's height above the source port. With the
        // port at y 50 and a height of 30, it lands at y 10.
        edge.appendBend(edge.getSourcePort().getX(handle), 
          edge.getSourcePort().getY(handle) - 10.0 - handle.getHeight());
      }
      

      // The size is read after the append, and only a self-loop can set simple.
      simple = bendList.size() == 1;
    }
    
    if (simple) {
      return RouteStyles.routeSingleBend(edge, shortestVisibilityGraphPath, source, target);
    }
    

    return RouteStyles.routeMultiBend(edge, shortestVisibilityGraphPath, source, target);
  }
}
