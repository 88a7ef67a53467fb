/*
 * Paints graph layers by passing each edge and node paint call, with its graphics and layer,
 * straight to a GraphLayoutComponent.
 */
package app.graph.edit;

import java.awt.Graphics2D;

final class PaintDelegate
  implements LayerPainter
{
  private final GraphLayoutComponent component;
  
  private PaintDelegate(GraphLayoutComponent player)
  {
    component = player;
  }
  
  public void paintEdge(Graphics2D g, int layer, Context edge)
  {
    component.paintEdge(g, layer, edge);
  }
  
  public void paintNode(Graphics2D g, int layer, Handle node)
  {
    component.paintNode(g, layer, node);
  }
  


  PaintDelegate(GraphLayoutComponent player, AccessTag tag)
  {
    this(player);
  }
}
