/*
 * Steers routes through anchor points. If the engine uses a SplitStrategy, applyPenalties does the
 * following for each routable edge whose request has anchors: it registers a 1x1 item per anchor,
 * splits the grid around it, and cuts the request's legs at each anchor. During a search, onStart
 * keeps the route segment that ends the previous leg's path, and computePenalty charges the step
 * out of the source cell based on that segment. addPenalty adds a large cost for entering a
 * non-target cell that holds an anchor of the current request.
 */
package app.graph.solver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Determines penalties for cells containing anchors of the current edge and
 * for the segment taken at the start of a leg; also splits edge requests at
 * their anchor points.
 */
class NodeGroupPenalty extends SearchExtension {
  // minimal distance between consecutive anchors
  private static final double MIN_DISTANCE = 0.1;
  // penalty for cells containing an anchor of the current edge
  private static final double BIG_PENALTY = 1000;

  private app.graph.RouteSegment previousLayer;

  protected void onStart(SearchContext stage) {
    super.onStart(stage);
    // Cleared on every start, so a first leg, or a leg whose predecessor has no path, never
    // inherits an earlier leg's segment.
    previousLayer = null;

    List layerList = stage.getRequest().getLegs();
    int index = layerList.indexOf(stage.getCurrentLeg());
    // indexOf returns -1 when the leg is not in the list and 0 for the first leg, and both cases
    // skip the lookup.
    if (index > 0) {
      RoutePath prevBoundaries = ((PathLeg)layerList.get(index - 1)).getPath();
      if (prevBoundaries != null) {
        previousLayer = prevBoundaries.getEntry(prevBoundaries.getEntryCount() - 1).getRouteSegment();
      }
    }
  }

  protected double computePenalty(CellEntrance node) {
    double priorityPenalty = 0;
    if (previousLayer != null) {
      CellEntrance pn = node.getPrevious();
      // Only the step that leaves a source cell is judged; every other step gets 0.
      if ((pn != null) && getContext().isSourceCell(pn.getCell())) {
        // Staying on the previous leg's last segment returns the same-segment cost at once and
        // skips the change-segment check.
        if (node.getInterval().getRouteSegment() == previousLayer) {
          priorityPenalty = getContext().getSettings().getCosts().getSameSegmentCost();
          return priorityPenalty;
        }
        if (node.getInterval() != previousLayer) {
          priorityPenalty = getContext().getSettings().getCosts().getChangeSegmentCost();
        }
      }
    }
    return priorityPenalty;
  }

  protected double addPenalty(CellEntrance node, PartitionCell aux0, CellInterval info, CellEdgeInfo label,
    double oldPenalty) {
    EdgeRequest container = getContext().getRequest();
    // There is no anchor cost inside a target cell or when the request has no anchors.
    if (getContext().isTargetCell(aux0) || (container.getAnchors() == null) || container.getAnchors().isEmpty()) {
      return 0;
    }

    Iterator it = getConfiguration().getEngineProvider().getEngine().getItems(aux0).iterator();
    while (it.hasNext()) {
      PartitionItem item = (PartitionItem)it.next();
      if ((item.getData() instanceof AnchorData)) {
        AnchorData anchor = (AnchorData)item.getData();
        // Only anchors of this same request count, and the first match returns BIG_PENALTY no
        // matter what oldPenalty is.
        if (anchor.request == container) {
          return BIG_PENALTY;
        }
      }
    }
    return 0;
  }

  private static List createBaseEdgeList() {
    List baseEdges = new ArrayList();
    baseEdges.add(app.graph.PortOption.create(0.0, 0.0, 255, 0.0));
    return baseEdges;
  }

  /**
   * Splits the legs of each routable edge at its anchor points and registers
   * the anchors at the engine.
   */
  static void applyPenalties(app.graph.LayoutGraph g, RequestFactory cstrFact, EngineProvider layouter) {
    app.base.Edge[] adaptees = g.getEdgeArray();
    Map anchorCache = new HashMap();
    PartitionEngine engine = layouter.getEngine();
    // Anchors are applied only when the engine's strategy is a SplitStrategy; otherwise the method
    // changes nothing.
    if (!(engine.getStrategy() instanceof SplitStrategy)) {
      return;
    }

    SplitStrategy splitter = (SplitStrategy)engine.getStrategy();
    double size = engine.getCellSize();
    // A single option list is shared by every leg end created at an anchor.
    List baseEdges = createBaseEdgeList();

    for (int i = 0; i < adaptees.length; ++i) {
      app.base.Edge adaptee = adaptees[i];
      if (cstrFact.isRoutable(adaptee)) {
        EdgeRequest cstr = cstrFact.createRequest(adaptee, engine);
        List anchors = cstr.getAnchors();
        if ((anchors == null) || anchors.isEmpty()) {
          continue;
        }

        PathLeg lt = (PathLeg)cstr.getLegs().get(0);
        PathLeg rt;
        app.geom.Point prevAnchor = null;
        Iterator it = anchors.iterator();
        while (it.hasNext()) {
          app.geom.Point anchor = (app.geom.Point)it.next();
          // An anchor closer than MIN_DISTANCE to the last used anchor, such as (0,0) followed by
          // (0,0.05), is skipped and does not become the new reference point.
          if ((prevAnchor != null)
              && (prevAnchor.distanceTo(anchor) < MIN_DISTANCE)) {
            continue;
          }

          // Anchors already in the cache reuse their item, so the point is added and split only
          // once, and its AnchorData keeps the request that first added it.
          PartitionItem item = (PartitionItem)anchorCache.get(anchor);
          if (item == null) {
            // The item is a 1x1 square centered on the anchor; for example, anchor (10,20) covers
            // x 9.5 to 10.5 and y 19.5 to 20.5.
            item = engine.addItem(new app.geom.Rect(anchor
                .getX() - 0.5, anchor.getY() - 0.5,
                1.0, 1.0), new AnchorData(anchor,
                cstr));
            splitter.split(item, size);
            anchorCache.put(anchor, item);
          }
          // lt gets its target side and rt its source side set to the base options with zero
          // distance. rt then becomes the leg that the next anchor splits.
          rt = cstr.splitLeg(lt, item);

          lt.setTargetOptions(baseEdges);
          rt.setSourceOptions(baseEdges);

          rt.getSettings().setSourceDistance(0.0);
          lt.getSettings().setTargetDistance(0.0);

          lt = rt;
          prevAnchor = anchor;
        }
      }
    }
  }
}
