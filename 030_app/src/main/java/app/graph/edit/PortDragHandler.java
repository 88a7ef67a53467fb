/*
 * Paints and bounds a preview for one edge being reconnected, passing the edge's realizer and the
 * stored coordinates to the EdgeReconnector. setTarget must be called first. Until then, or once
 * the graph or edge has been collected, paint draws nothing.
 */
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import diagram.base.Edge;
import diagram.support.Coordinates;

/**
 * Single edge reconnection visualization helper.
 */
final class PortDragHandler implements DragHandler{
  private final EdgeReconnector reconnector;
  /**
   * Weak references keep this handler from holding the graph or the edge in memory; calling
   * setTarget with null clears either one.
   */
  private WeakReference graphRef;
  private WeakReference nodeRef;
  private Coordinates style;

  PortDragHandler(EdgeReconnector ec){
    reconnector = ec;
  }

  public void paint(Graphics2D g){
    paintItem(g, getGraph(), getNode());
  }

  private void paintItem(Graphics2D g, GraphView v, Edge e){
    if(v != null && e != null)
      reconnector.paintEdgePreview(g, v.getEdgeRealizer(e), style);
  }

  public Rectangle getBounds(){
    return computeBounds(getGraph(), getNode());
  }

  // an empty rectangle if the graph or the edge is gone
  private Rectangle computeBounds(GraphView v, Edge e){
    if(v != null && e != null)
      return reconnector.computeDirtyRect(v.getEdgeRealizer(e), style);
    return new Rectangle(0, 0, -1, -1);
  }

  void setTarget(GraphView v, Edge e, Coordinates d){
    graphRef = v == null ? null : new WeakReference(v);
    nodeRef = e == null ? null : new WeakReference(e);
    style = d;
  }

  private GraphView getGraph(){
    return graphRef == null ? null : (GraphView)graphRef.get();
  }

  private Edge getNode(){
    return nodeRef == null ? null : (Edge)nodeRef.get();
  }
}
