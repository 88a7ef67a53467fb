/*
 * Finds what lies under a point in a view. It builds a HitResult from an iterator over the graph's
 * elements. For a first hit on a visible realizer, it may replace that result with one for the
 * owner's edge or for a node label that also contains the point. Mode bits decide which of these
 * checks run. The view's z-order model and depth set the iteration order, and invisible elements
 * are filtered out unless the view's client property asks for them.
 */
package app.diagram;

import g.graph.Node;

import java.util.Iterator;

public class ElementHitTester
  implements HitTester
{
  private HitView view;

  public ElementHitTester(HitView view)
  {
    this.view = view;
  }

  public HitResult hitTest(double x, double y, int mode, boolean firstHit)
  {
    HitResult result = createHitResult(getView(), getGraph(), x, y, mode, firstHit);
    // Refinement needs all of these: firstHit requested, bit 0x10 set, something hit, and a
    // realizer that is not hidden. Otherwise the iterator-built result is returned unchanged.
    if ((firstHit) && ((mode & 0x10) != 0) && (result.hasHit()) && (!result.getRealizer().isHidden()))
    {
      // With both 0x1 and 0x40 set, the label is tried before the edge. For example, mode 0x51
      // checks the label first and falls back to the owner's edge.
      if (((mode & 0x1) != 0) && ((mode & 0x40) != 0))
      {
        ItemRealizer realizer = result.getRealizer();
        GraphItem item = realizer.getOwner();
        if (item != null)
        {
          LabelHit label;
          // Labels are looked up only when the label model is a NodeLabelModel. Any other model
          // leaves just the edge check.
          if ((realizer.getLabelModel() instanceof NodeLabelModel))
          {
            label = NodeLabelModel.findLabel(item, realizer.getLabelIndex());
            // A label counts only if it exists, is visible and contains the point.
            if ((label != null) && (label.isVisible()) && (label.hitsPoint(x, y)))
              return resultForLabel(label);
            if ((item.getEdge() != null) && (item.hitsPoint(x, y)))
              return resultForEdge(item.getEdge());
          }
          else if ((item.getEdge() != null) && (item.hitsPoint(x, y)))
          {
            return resultForEdge(item.getEdge());
          }
        }
      }
      else if ((mode & 0x1) != 0)
      {
        GraphItem item = result.getRealizer().getOwner();
        if ((item != null) && (item.getEdge() != null) && (item.hitsPoint(x, y)))
          return resultForEdge(item.getEdge());
      }
      else if ((mode & 0x40) != 0)
      {
        ItemRealizer realizer = result.getRealizer();
        GraphItem item = realizer.getOwner();
        if ((item != null) && ((realizer.getLabelModel() instanceof NodeLabelModel)))
        {
          LabelHit label = NodeLabelModel.findLabel(item, realizer.getLabelIndex());
          if ((label != null) && (label.isVisible()) && (label.hitsPoint(x, y)))
            return resultForLabel(label);
        }
      }
    }
    return result;
  }

  /**
   * Subclasses may override this. The iterator decides which elements the HitResult examines for
   * the point.
   */
  protected HitResult createHitResult(HitView view, HitNode graph, double x, double y, int mode, boolean firstHit)
  {
    Iterator iterator = createHitIterator(view, graph, mode);
    return new HitResult(graph, iterator, x, y, firstHit);
  }

  protected HitView getView()
  {
    return this.view;
  }

  protected HitNode getGraph()
  {
    return getView().getHitNode();
  }

  private static Iterator createHitIterator(HitView view, HitNode graph, int mode)
  {
    HitIteratorFactory factory;
    if ((view.getZOrderModel() instanceof ZOrderModel))
    {
      ZOrderModel model = (ZOrderModel)view.getZOrderModel();
      // Forward order is used once the view's depth has reached its maximum, backward order
      // otherwise.
      factory = view.getDepth() >= view.getMaxDepth() ? model.forward() : model.backward();
      // When GraphItem.checksEnabled is set, the z-order factory is replaced by the default one.
      if (GraphItem.checksEnabled)
        factory = new DefaultHitIteratorFactory();
    }
    else
    {
      factory = new DefaultHitIteratorFactory();
    }
    // invisible elements are skipped unless the view asks to hit them too
    if (!Boolean.TRUE.equals(view.getClientProperty("Graph2DView.hitTestInvisibleElements")))
    {
      int enabled = 1;
      return new g.util.FilterIterator(factory.createIterator(graph, mode), new HitFilter(graph, enabled, enabled, enabled, enabled));
    }
    return factory.createIterator(graph, mode);
  }

  /**
   * Builds a new result holding just the given edge, separate from the iterator-built result.
   */
  private static HitResult resultForEdge(Node node)
  {
    HitResult result = new HitResult();
    result.setEdge(node);
    return result;
  }

  private static HitResult resultForLabel(LabelHit label)
  {
    HitResult result = new HitResult();
    result.setLabel(label);
    return result;
  }
}
