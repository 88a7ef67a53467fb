/*
 * Feeds per-edge EdgeDescriptors into the EdgeRouterBase callbacks. routeEdges builds
 * routingStates, giving each selected edge with routing style 2 a copy of its descriptor with
 * label distances enlarged by 15. It temporarily installs routingStates under the descriptor
 * provider key and adds EXTRA_SPACING when bundling is weighted. performRouting removes those
 * additions, optionally prepares routing again from the selection, applies side constraints and
 * bundles, runs the base routing and restores the original provider. processedEdges holds the
 * edges that the base router must not route again.
 */
package y.layout.router.polyline.internal;

import diagram.base.DataProvider;
import diagram.base.Edge;
import diagram.base.EdgeCursor;
import diagram.base.EdgeList;
import diagram.base.EdgeMap;
import diagram.base.ItemList;
import diagram.base.ListCell;
import diagram.base.Node;
import diagram.geom.Point;
import diagram.geom.Segment;
import diagram.geom.SegmentCursor;
import diagram.geom.SegmentPath;
import diagram.layout.EdgeLabelLayouter;
import diagram.layout.EdgeRouterBase;
import diagram.layout.LabelKeys;
import diagram.layout.LayoutGraph;
import diagram.layout.PortKeys;
import diagram.util.Maps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class PolylineEdgeRouter extends EdgeRouterBase
{
  /**
   * Added to the minimum distance in routeEdges when any bundle weight is positive, and subtracted
   * again in performRouting.
   */
  private static final double EXTRA_SPACING = 3d;

  private final RouterConfig layoutContext;
  private HashSet processedEdges;
  private boolean hasCrossings;
  private EdgeMap routingStates;
  private DataProvider savedLabelMap;
  private boolean labelMapReplaced;
  private final HashSet paddedEdges = new HashSet();
  private EdgeMap edgeLabelMap;

  PolylineEdgeRouter(LayoutGraph toRoute_, RouterConfig layoutContext_)
  {
    super(toRoute_);
    layoutContext = layoutContext_;
  }

  /**
   * The preferred size getters read routingStates; when it is null, lookupState falls back to the
   * default descriptor.
   */
  protected double getPreferredWidth(Edge e_)
  {
    return lookupState(e_, routingStates).getWidth();
  }

  protected double getNodeSpacing(Edge e_)
  {
    return layoutContext.getMinimumDistance();
  }

  protected double getEdgeSpacing(Node e_)
  {
    return layoutContext.getMinimumDistance();
  }

  protected double getPreferredHeight(Edge e_)
  {
    return lookupState(e_, routingStates).getSourceDistance();
  }

  protected double getPreferredOffset(Edge e_)
  {
    return lookupState(e_, routingStates).getTargetDistance();
  }

  /**
   * Edges become unroutable once routeBundle or groupEdgesByKey adds them to processedEdges.
   */
  protected boolean isRoutable(Edge e_)
  {
    return !processedEdges.contains(e_);
  }

  protected boolean isCompatible()
  {
    return true;
  }

  /**
   * A null provider or a null entry yields the layout context's default descriptor.
   */
  private EdgeDescriptor lookupState(Edge edge_, DataProvider customDp)
  {
    if (customDp != null) {
      EdgeDescriptor edgeState = (EdgeDescriptor) customDp.get(edge_);
      if (edgeState != null) {
        return edgeState;
      }
    }
    return layoutContext.getDefaultDescriptor();
  }

  void routeEdges(EdgeMap labelMap_)
  {
    edgeLabelMap = labelMap_;
    paddedEdges.clear();
    DataProvider customDp = graph.getDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
    // Returns before touching any state, so routingStates keeps whatever value it had before.
    if (customDp == null && layoutContext.getDefaultDescriptor().getRoutingStyle() != 2) {
      return;
    }
    hasCrossings = false;

    routingStates = Maps.createEdgeMap();
    EdgeCursor k = graph.edges();
    while (k.ok()) {
      Edge edge = k.edge();
      EdgeDescriptor desc = lookupState(edge, customDp);
      hasCrossings |= desc.getCostWeights().getBundleWeight() > 0;

        // Only the first matching edge saves the previous provider and installs routingStates
        // under the key; later edges reuse that installation.
        if (labelMap_.getBool(edge) && desc.getRoutingStyle() == 2) {
        markForRerouting(edge);
        if (!labelMapReplaced) {
          labelMapReplaced = true;
          savedLabelMap = customDp;
          graph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", routingStates);
        }
        // A copy is padded so that the shared descriptor, possibly the default one, stays
        // unchanged.
        EdgeDescriptor modifiedDesc = desc.createCopy();
        routingStates.set(edge, modifiedDesc);
        paddedEdges.add(edge);
        copyLabelSpacing(desc, modifiedDesc);
      }
      else {
        routingStates.set(edge, desc);
      }
      k.next();
    }
    // Example: a minimum distance of 10 becomes 13, and performRouting takes the 3 off again.
    if (isEnabled() && hasCrossings && layoutContext.getMinimumDistance() > 0) {
      layoutContext.setMinimumDistance(layoutContext.getMinimumDistance() + EXTRA_SPACING);
    }
    // When disabled, the states are dropped so that lookups return defaults, while an installed
    // provider is still restored in performRouting through labelMapReplaced.
    if (!isEnabled()) {
      routingStates = null;
    }
  }

  private void copyLabelSpacing(EdgeDescriptor srcDesc_, EdgeDescriptor trgDesc_)
  {
    // Side 1 sets the distance to 0, and a positive distance grows by 15, so 20 becomes 35. A zero
    // or negative distance is not copied over.
    if (srcDesc_.getSourceSide() == 1) {
      trgDesc_.setSourceDistance(0.0d);
    } else if (srcDesc_.getSourceDistance() > 0) {
      trgDesc_.setSourceDistance(srcDesc_.getSourceDistance() + 15.0d);
    }
    if (srcDesc_.getTargetSide() == 1) {
      trgDesc_.setTargetDistance(0.0d);
    } else if (srcDesc_.getTargetDistance() > 0) {
      trgDesc_.setTargetDistance(srcDesc_.getTargetDistance() + 15.0d);
    }
  }

  void layoutEdgeLabels()
  {
    // The label layouter runs only when routing is enabled and a label layout or model provider is
    // missing; otherwise routing itself is performed.
    if (isEnabled() && (graph.getDataProvider(LabelKeys.LABEL_LAYOUT_KEY) == null || graph.getDataProvider(LabelKeys.LABEL_MODEL_KEY) == null)) {
      EdgeLabelLayouter el = new EdgeLabelLayouter();
      boolean ignoreFixed = layoutContext.isCompactMode() || layoutContext.isIncrementalMode();
      el.setIgnoreFixedLabels(ignoreFixed);
      el.setIgnoreGroupLabels(ignoreFixed);
      el.setPlacementMode(layoutContext.getLabelPlacementMode());
      el.setOptimizationEnabled(false);
      el.setRemoveOverlaps(false);
      el.setCandidateFilter(new LabelPlacementFilter(this));

      // temporarily register a provider for the selection key if there is none
      boolean doNot = ignoreFixed && !layoutContext.isIncrementalMode() && graph.getDataProvider(LabelKeys.LABEL_SELECTION_KEY) == null;
      if (doNot) {
        EdgeMap map = edgeLabelMap;
        graph.addDataProvider(LabelKeys.LABEL_SELECTION_KEY, new LabelSelectionProvider(this, map));
      }

      el.doLayout(graph);

      // remove the temporary provider again
      if (doNot) {
        graph.removeDataProvider(LabelKeys.LABEL_SELECTION_KEY);
      }
    } else {
      performRouting();
    }
  }

  protected void performRouting()
  {
    if (isEnabled()) {
      prepareRouting();

      processedEdges = new HashSet();
      EdgeCursor k = graph.edges();
      boolean selectedFound = false;
      while (k.ok()) {
        Edge edge = k.edge();
        // Only padded edges lose the 15 again, so 35 returns to 20, while a distance that side 1
        // set to 0 stays at 0.
        selectedFound = isPolylineEdge(edge) && paddedEdges.contains(edge);
        if (selectedFound) {
          // subtract the extra distance again
          EdgeDescriptor desc = lookupState(edge, routingStates);
          if (desc.getSourceDistance() > 0) {
            desc.setSourceDistance(desc.getSourceDistance() - 15.0d);
          }
          if (desc.getTargetDistance() > 0) {
            desc.setTargetDistance(desc.getTargetDistance() - 15.0d);
          }
        }
        k.next();
      }
      selectedFound = hasCrossings;
      // Reverses the EXTRA_SPACING that routeEdges added under the same flag.
      if (selectedFound && layoutContext.getMinimumDistance() > 0) {
        layoutContext.setMinimumDistance(layoutContext.getMinimumDistance() - EXTRA_SPACING);
      }
      // Incremental and compact modes reset routing and prepare again from the selection, which
      // can copy descriptors anew. Any spacing it adds is taken off again.
      if (layoutContext.isIncrementalMode() || layoutContext.isCompactMode()) {
        double spacing = layoutContext.getMinimumDistance();
        resetRouting();
        routeEdges(graph.getSelectedEdges());
        layoutContext.setMinimumDistance(spacing);
      }

      DataProvider incomingSides = graph.getDataProvider(PortKeys.SOURCE_SIDE_KEY);
      DataProvider outgoingSides = graph.getDataProvider(PortKeys.TARGET_SIDE_KEY);
      // Side constraints are applied to the selected edges only when at least one side provider
      // exists.
      if (incomingSides != null || outgoingSides != null) {
        applySideConstraints(graph.getSelectedEdges(), incomingSides, outgoingSides);
      }

      DataProvider groups = graph.getDataProvider(RouterConfig.BUNDLE_KEY);
      if (groups != null) {
        groupEdgesByKey(groups);
      }
    }
    // Base routing runs even when disabled. Restoring is needed when enabled or when the state map
    // took the key.
    super.performRouting();
    if (isEnabled() || labelMapReplaced) {
      restoreEdgeLabelMap();
    }
  }

  /**
   * Puts back the saved provider or removes the key, and clears the per-run fields so that the
   * next routeEdges starts fresh.
   */
  private void restoreEdgeLabelMap() {
    if (savedLabelMap != null) {
        graph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", savedLabelMap);
    } else {
        graph.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
    }
    routingStates = null;
    savedLabelMap = null;
    labelMapReplaced = false;
    edgeLabelMap = null;
  }


  protected void routeBundle(LayoutGraph autoRoute_, ItemList outParam_, HashSet processed_)
  {
    // these edges are not routable anymore
    processedEdges.addAll(outParam_);
    super.routeBundle(autoRoute_, outParam_, processed_);
  }

  protected boolean isLocked(Edge current_)
  {
    return lookupState(current_, routingStates).isLocked();
  }

  protected boolean isSelected(Edge edge_)
  {
    return edgeLabelMap.getBool(edge_);
  }

  protected byte getSide(Edge edge_, boolean incoming_)
  {
    EdgeDescriptor s = lookupState(edge_, routingStates);
    return incoming_ ? s.getSourceSide() : s.getTargetSide();
  }

  protected boolean isExpanded(Edge edge_, boolean b_)
  {
    return lookupState(edge_, routingStates).isExpanded();
  }

  protected double getExtent(Edge edge_)
  {
    EdgeDescriptor s = lookupState(edge_, routingStates);
    return s.getExtent();
  }

  /**
   * Groups edges by their BundleDescriptor as a HashMap key and skips bundles without a path. For
   * each remaining bundle it collects points where the path's segments intersect or meet member
   * edges, then routes the members with those points.
   */
  private void groupEdgesByKey(DataProvider groups)
  {
    // map group ids to bundles
    HashMap id2bundle = new HashMap();
    // iterate over all edges of the graph and add the edges to the appropriate bundle
    EdgeCursor k = graph.edges();
    while (k.ok()) {
      Edge edge = k.edge();
      BundleDescriptor core = (BundleDescriptor)groups.get(edge);
      if (core != null) {
        if (id2bundle.containsKey(core)) {
          ((EdgeList) id2bundle.get(core)).add(edge);
        } else {
          id2bundle.put(core, new EdgeList(edge));
        }
      }
      k.next();
    }

    Iterator it = id2bundle.keySet().iterator();
    while (it.hasNext()) {
      BundleDescriptor jq = (BundleDescriptor) it.next();
      EdgeList others = (EdgeList) id2bundle.get(jq);

      SegmentPath dp = jq.getPath();
      if (dp == null) {
        continue;
      }

      // collect the intersection points of the path's segments
      HashSet points = new HashSet();

      // Each pair of path segments is tested twice, and each segment is also tested with itself.
      // The HashSet keeps only one copy of equal points.
      SegmentCursor p = dp.segments();
      while (p.ok()) {
        Segment s = p.segment();
        SegmentCursor p0 = dp.segments();
        for (; p0.ok(); p0.next()) {
          Point intersection = Segment.intersection(s, p0.segment());
          if (intersection != null) {
            points.add(intersection);
          }
        }
        p.next();
      }

      HashSet importantPoints = new HashSet(points);
      k = others.edges();
      while (k.ok()) {
        Edge bundleMember = k.edge();
        SegmentCursor criticalSegmentIt = dp.segments();
        while (criticalSegmentIt.ok()) {
          Segment criticalSegment = criticalSegmentIt.segment();

          ItemList ps = graph.getPathPoints(bundleMember);
          ListCell vi = ps.firstCell();
          Point xBefore = null;
          while (vi != null) {
            Point xNow = (Point) vi.value();
            // A member point that lies on the path segment but at neither end of it is added.
            if (!xNow.equals(criticalSegment.end())) {
              boolean addLeftEnd = !xNow.equals(criticalSegment.start()) && criticalSegment.contains(xNow);
              if (addLeftEnd) {
                importantPoints.add(xNow);
              }
            }
            // For each consecutive pair of member points, a path-segment end that lies strictly
            // inside their segment is added.
            if (xBefore != null) {
              Segment nseg = new Segment(xBefore, xNow);
              if (!xBefore.equals(criticalSegment.start()) && !xNow.equals(criticalSegment.start()) && nseg.contains(criticalSegment.start())) {
                  importantPoints.add(criticalSegment.start());
              }
              if (!xBefore.equals(criticalSegment.end()) && !xNow.equals(criticalSegment.end()) && nseg.contains(criticalSegment.end())) {
                  importantPoints.add(criticalSegment.end());
              }
            }
            xBefore = xNow;
            vi = vi.next();
          }
          criticalSegmentIt.next();
        }
        // Members are marked processed before routeBundle, so the base router does not route them
        // separately.
        processedEdges.add(bundleMember);
        k.next();
      }
      // route the bundle members using the collected points
      routeBundle(graph, others, importantPoints);
    }
  }

  /**
   * Gives helper classes access to the graph.
   */
  static LayoutGraph getGraph(PolylineEdgeRouter herringbones)
  {
    return herringbones.graph;
  }

}
