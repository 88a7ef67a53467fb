/*
 * Places the labels of routed edges in boxes along their routes and then routes those edges
 * through the placed boxes. For each routed edge with labels, routeEdges splits every route
 * segment into SegmentInfo pieces, sorts the labels into a start, middle and end group, and builds
 * one EdgeRoute box per non-empty group at a point on a chosen piece. Temporary proxy nodes are
 * added as obstacles, a labeling algorithm moves the box proxies while LabelingAlgorithm.KEY is
 * swapped, and then the proxies are removed and each edge is routed through its moved box by the
 * engine. labelStrategy.begin is called in routeEdges and strategy.end in finishRouting, so the
 * two methods are used as a pair with the same strategy.
 */
package app.layout.routing.polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.geom.Dimension;
import app.geom.Point;
import app.geom.PointCursor;
import app.geom.Rect;
import app.layout.EdgeLabel;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.Insets;
import app.layout.LabelKeys;
import app.layout.LabelModel;
import app.layout.LabelStrategy;
import app.layout.LayoutGraph;
import app.layout.NodeBox;
import app.layout.NodeLabel;
import app.layout.PortCandidate;
import app.layout.Side;
import app.layout.grouping.NodeLayoutKeys;
import app.layout.labeling.LabelingAlgorithm;
import app.reflect.DataMap;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.ElementCursor;
import app.reflect.ElementList;
import app.reflect.ListCursor;
import app.reflect.MapLayoutMap;
import app.reflect.Node;
import app.reflect.ObjectList;
import app.util.LayoutMapV;
import app.util.PortRegistry;

/**
 * Holder of static routines; the private constructor keeps it from being created.
 */
class EdgeLabelRouting {
  private static final double ONE = 1.0;
  private static final int ZERO = 0;
  private static final int TWO = 2;
  private static final int ONE_INDEX = 1;
  /**
   * Multiplies the longer side of a label to get the diagonal of a square on that side, a size
   * that does not depend on how the label is turned.
   */
  private static final double SQRT_TWO = Math.sqrt(TWO);

  private EdgeLabelRouting() {
    super();
  }

  /**
   * Builds label boxes for every routed edge that has labels, lets a labeling pass move them among
   * obstacle proxies, and then routes each edge through its moved box. Every proxy node added to
   * the graph here is removed again before the method returns.
   */
  static void routeEdges(RouteContext routeContext, LabelStrategy labelStrategy) {
    boolean isLeaf = RouterFlags.enabled;
    LayoutGraph graph = routeContext.getGraph();
    LayoutSettings settings = routeContext.getSettings();
    RouterModel routerModel = settings.getRouterModel();
    LayoutEngine engine = settings.getEngine();
    RouterState routerState = (RouterState) engine.getState();
    NodeFactory nodeFactory = routeContext.getNodeFactory();
    DataMap labelsDp = graph.getDataMap(LabelKeys.EDGE_LABELS);
    // Holds one EdgeRoute per non-empty label group of each edge; the final loop removes each
    // entry after routing it, so the list ends empty.
    ObjectList labelRoutes = new ObjectList();
    // Shared by every edge and never cleared here, so each buildPath call receives all edges and
    // endpoints added to it before that call.
    RouteBoxes collector = new RouteBoxes(routerModel, routerModel.bounds);
    labelStrategy.begin(graph);

    for (EdgeCursor cursor = graph.getEdgeCursor(); cursor.hasNext(); cursor.next()) {
      Edge edge = cursor.current();

      if (nodeFactory.isRouted(edge)) {
        EdgeLabel[] labels = (EdgeLabel[]) labelsDp.get(edge);

        // Edges without labels get no box and are not added to the collector.
        if ((labels == null) || (labels.length == 0)) {
          continue;
        }

        collector.add(edge);

        EdgeRouteSegments segments = nodeFactory.createSegments(edge, engine);
        // j sums the lengths of all SegmentInfo pieces of the edge; it sets the fan-mode threshold
        // in partitionRoutes and locates the middle of the edge.
        double j = 0;
        // groups[i] and extents[i] hold the SegmentInfo pieces of segment i and their summed
        // length; both are indexed like segments.getSegments().
        List[] groups = new List[segments.getSegments().size()];
        double[] extents = new double[segments.getSegments().size()];
        int segmentCount = 0;
        boolean original = nodeFactory.isFlipped(edge);
        // Null for the first segment; afterwards it holds the opposite of the last side of the
        // previous path and is passed to the builder for the next one.
        Side oppositeSide = null;

        for (int i = 0; i < extents.length; i++) {
          RouteEndpoint endpoint = (RouteEndpoint) segments.getSegments().get(i);
          RoutePath path = endpoint.getPath();

          if (isLeaf || (path == null)) {
            collector.add(endpoint);
            path = routerModel.getBuilder().buildPath(collector, oppositeSide);
          }

          oppositeSide = path.get(path.size() - 1).getSide().opposite();

          List collectedSegments = collectSegments(path);
          groups[i] = collectedSegments;

          if (i == 0) {
            segmentCount += collectedSegments.size();

            if (isLeaf) {
              segmentCount += collectedSegments.size() - 1;
            }
          } else {
            // Each segment after the first adds its pieces minus one, so a joint is counted once;
            // with RouterFlags.enabled false, pieces 3, 2 and 4 give 3 + 1 + 3 = 7.
            segmentCount += collectedSegments.size() - 1;
          }

          double extent = ZERO;

          for (int k = ZERO; k < collectedSegments.size(); k++) {
            extent += ((SegmentInfo) collectedSegments.get(k)).getLength();
          }

          extents[i] = extent;
          j += extent;
        }

        // Index 0 holds the labels placed at the start of the route, 1 those in the middle and 2
        // those at the end; a group may be empty.
        List[] routes = partitionRoutes(labels, j, segmentCount, original);

        for (int route = 0; route < routes.length; route++) {
          if (routes[route].isEmpty()) {
            continue;
          }

          int idx;
          SegmentInfo si;
          double horizontalSideOffset;
          double posOnSegment;

          // The start group sits on the first piece of the segment chosen by countLow; the offset
          // 0.5 later shifts the anchor forward by half of one plus the box length, e.g. a box 40
          // long gives pointAt(0 + 0.5 * 41) = pointAt(20.5).
          if (route == 0) {
            idx = countLow(segments, routes[route]);
            si = (SegmentInfo) groups[idx].get(ZERO);
            horizontalSideOffset = 0.5;
            posOnSegment = ZERO;
          } else if (route == 2) {
            // The end group sits on the last piece of the segment from countHigh; with offset -0.5
            // a box 40 long on a piece of length 100 gets pointAt(100 - 20.5) = pointAt(79.5).
            idx = countHigh(segments, routes[route]);
            si = (SegmentInfo) groups[idx].get(groups[idx].size() - 1);
            posOnSegment = si.getLength();
            horizontalSideOffset = -0.5;
          } else  {
            // find the segment that holds the middle of the whole edge
            double requiredLength = j / 2.0;
            idx = ZERO;

            // Whole segments shorter than the remaining distance are skipped; with extents 30 and
            // 50 the middle is 40, segment 0 is passed leaving 10, and idx becomes 1.
            while ((idx < extents.length) && (extents[idx] < requiredLength)) {
              requiredLength -= extents[idx];
              idx++;
            }
            List currentSegment = groups[idx];
            // Defaults to the last piece of that segment; the loop below picks the first piece
            // long enough for the remainder and reduces the remainder by each shorter piece.
            si = ((SegmentInfo) currentSegment.get(groups[idx].size() - 1));

            for (int s = ZERO; s < currentSegment.size(); s++) {
              SegmentInfo candidate = (SegmentInfo) currentSegment.get(s);

              if (SegmentInfo.lengthOf(candidate) >= requiredLength) {
                si = candidate;
                break;
              }

              requiredLength -= SegmentInfo.lengthOf(candidate);
            }

            // The remainder is the offset of the middle inside the chosen piece, and a zero side
            // offset keeps the box centred on it.
            posOnSegment = requiredLength;
            horizontalSideOffset = ZERO;
          }

          RouteEndpoint edgeEndpoint = (RouteEndpoint) segments.getSegments().get(idx);

          // Sizes the box, sets every label's position inside it and picks the box location from
          // si and the offsets.
          EdgeRoute route1 = createEdgeRoute(
                  graph,
                  routes[route],
                  si,
                  labelStrategy,
                  posOnSegment,
                  horizontalSideOffset,
                  settings.getRoutePoint(), original
          );

          // start and segments are read again in the final loop, where the route is attached after
          // this endpoint.
          route1.start = edgeEndpoint;
          route1.segments = segments;
          // The search area spans the endpoint's cells, the segment's pieces and the box, grown by
          // the box size on every side.
          route1.points = expandRouteBox(edgeEndpoint, groups[idx], new Rect(route1.getLocation(), route1.getSize()));
          labelRoutes.add(route1);
        }
      }
    }

    // Every routed edge is registered here; finish() is called after the labeling pass while the
    // proxy nodes are still in the graph.
    PortRegistry portRegistry = new PortRegistry(graph);
    ElementList proxies = new ElementList();
    Node[] nodes = graph.getNodes();
    // An edge joining two group nodes would otherwise add proxies for its points twice.
    HashSet alreadyChecked = new HashSet();

    // 1. obstacles for the label points of routed edges and for the labels of the other edges
    for (EdgeCursor ec = graph.getEdgeCursor(); ec.hasNext(); ec.next()) {
      Edge edge = ec.current();

      if (nodeFactory.isRouted(edge)) {
        portRegistry.add(edge);
        List labels = nodeFactory.getInfo(edge).getLabels();

        if (labels == null || labels.isEmpty()) {
          continue;
        }
        for (Iterator labelIt = labels.iterator(); labelIt.hasNext();) {
          Point labelCorner = (Point) labelIt.next();
          // Each label point becomes a 1 x 1 proxy centred on the point.
          Node proxyNode = createNode(graph, nodeFactory, labelCorner.getX() - 0.5, labelCorner.getY() - 0.5, ONE, ONE);
          proxies.add(proxyNode);
        }
      } else if (settings.hasPorts() || settings.hasLabels()) {
        EdgeLabelLayout[] labelLayouts = graph.getLabelLayouts(edge);

        if (labelLayouts != null) {
          EdgeLayout layout = graph.getEdgeLayout(edge);
          NodeBox sourceNodeBox = graph.getNodeBox(edge.source());
          NodeBox targetNodeBox = graph.getNodeBox(edge.target());

          for (int labelIdx = 0; labelIdx < labelLayouts.length; labelIdx++) {
            Rect labelRect = RoutingSupport.getLabelBounds(
                    labelLayouts[labelIdx],
                    layout,
                    sourceNodeBox,
                    targetNodeBox,
                    0.0
            );
            // Same as createNode, but the size and location come straight from the label bounds.
            Node proxyNode = nodeFactory.newNode(Point.ORIGIN);
            proxies.add(proxyNode);
            graph.setSize(proxyNode, labelRect);
            graph.setLocation(proxyNode, labelRect.getLocation());
          }
        }
      }
    }

    // 2. obstacles for the nodes
    DataMap groupKey = graph.getDataMap(NodeLayoutKeys.GROUP);
    DataMap labelKey = graph.getDataMap(LabelKeys.IGNORED_LABELS);
    DataMap insetsKey = graph.getDataMap(Insets.INSETS_KEY);

    for (int nodeIdx = 0; nodeIdx < nodes.length; nodeIdx++) {
      Node node = nodes[nodeIdx];
      NodeBox nodeBox = graph.getNodeBox(node);

      // insets of nodes that are not groups ...
      if ((insetsKey != null) && ((groupKey == null) || !groupKey.getBool(node))) {
        Insets inset = ((Insets) insetsKey.get(node));

        // Null or empty insets add no proxy.
        if ((inset != null) && !Insets.EMPTY.equals(inset)) {
          Node proxyNode = createNode(
                  graph,
                  nodeFactory,
                  nodeBox.getX() - inset.left,
                  nodeBox.getY() - inset.top,
                  nodeBox.getWidth() + inset.left + inset.right,
                  nodeBox.getHeight() + inset.top + inset.bottom
          );

          proxies.add(proxyNode);
        }
      }

      // ... node labels ...
      if (settings.hasNodeLabels()) {
        NodeLabel[] nodeLabels = graph.getNodeLabels(node);

        if (nodeLabels != null) {
          for (int j = 0; j < nodeLabels.length; j++) {
            NodeLabel nodeLabel = nodeLabels[j];

            // ... except for the ignored ones
            if ((labelKey == null) || !labelKey.getBool(nodeLabel)) {
              Node proxyNode = createNodeFromBox(graph, nodeFactory, LabelLocator.getBounds(nodeLabel, nodeBox));
              proxies.add(proxyNode);
            }
          }
        }
      }

      // ... borders of group nodes and the paths of their edges
      if ((groupKey != null) && groupKey.getBool(node)) {
        // Each border becomes a strip 2 thick, shifted out by 1 so it straddles the border line; a
        // group at (0, 0) of size 100 x 50 gives top (0, -1, 100, 2), right (99, 0, 2, 50), bottom
        // (0, 49, 100, 2) and left (-1, 0, 2, 50).
        double borderExt = 2;
        double shrink = 1;
        Node proxyNode = createNode(graph, nodeFactory, nodeBox.getX(), nodeBox.getY() - shrink, nodeBox.getWidth(), borderExt);
        proxies.add(proxyNode);
        proxyNode = createNode(
                graph,
                nodeFactory,
                nodeBox.getX() + nodeBox.getWidth() - shrink,
                nodeBox.getY(),
                borderExt,
                nodeBox.getHeight()
        );

        proxies.add(proxyNode);
        proxyNode = createNode(
                graph,
                nodeFactory,
                nodeBox.getX(),
                nodeBox.getY() + nodeBox.getHeight() - shrink,
                nodeBox.getWidth(),
                borderExt
        );

        proxies.add(proxyNode);
        proxyNode = createNode(graph, nodeFactory, nodeBox.getX() - shrink, nodeBox.getY(), borderExt, nodeBox.getHeight());
        proxies.add(proxyNode);

        // Every point of the current path of an edge at a group node becomes a proxy of that
        // point's bounds.
        for (EdgeCursor ec = node.edges(); ec.hasNext(); ec.next()) {
          Edge adjacent = ec.current();

          if (alreadyChecked.add(adjacent)) {
            for (PointCursor pc = graph.getEdgePath(adjacent).getPointCursor(); pc.hasNext(); pc.next()) {
              proxyNode = createNodeFromBox(graph, nodeFactory, pc.current().getBounds());
              proxies.add(proxyNode);
            }
          }
        }
      }
    }

    // pathResultsDp maps each box proxy to its EdgeRoute for the labeling layouter and for the key
    // swapped in below; proxyBoxesDp maps it to the list of its edge's cell boxes.
    MapLayoutMap pathResultsDp = LayoutMapV.create();
    MapLayoutMap proxyBoxesDp = LayoutMapV.create();
    // Looks up the proxy of each route again in the final loop.
    HashMap routesToProxies = new HashMap();

    // one proxy node for each label route
    for (ListCursor routeCursor = labelRoutes.getCursor(); routeCursor.hasNext(); routeCursor.next()) {
      EdgeRoute current = (EdgeRoute) routeCursor.current();
      Node obstacleProxy = nodeFactory.newNode(Point.ORIGIN);
      graph.setSize(obstacleProxy, current.getSize());
      graph.setLocation(obstacleProxy, current.getLocation());
      routesToProxies.put(current, obstacleProxy);
      pathResultsDp.put(obstacleProxy, current);
      ObjectList obsBoxes = new ObjectList();
      Rect sbox = current.segments.getSource().getSourceCell().getBounds();
      Rect tbox = current.segments.getTarget().getTargetCell().getBounds();

      // A box lying inside the other one is left out, so a nested source and target cell yield
      // only the enclosing box.
      if (!sbox.contains(tbox)) {
        obsBoxes.add(sbox);
      }

      if (!tbox.contains(sbox)) {
        obsBoxes.add(tbox);
      }

      proxyBoxesDp.put(obstacleProxy, obsBoxes);
    }

    RoutePoint routePoint = settings.getRoutePoint();
    LabelingAlgorithm layouter = new EdgeLayouter(proxyBoxesDp, routePoint, pathResultsDp);
    DataMap oldLayouter = graph.getDataMap(LabelingAlgorithm.KEY);
    // the key is replaced for the time of the layout and restored afterwards
    graph.addDataMap(LabelingAlgorithm.KEY, new MapProvider(pathResultsDp));
    layouter.setMode((byte) 0);
    layouter.setFlags((byte) 3);
    layouter.setOrientation(settings.getLayoutOrientation());
    layouter.setSpacing(3);
    // The layout moves the box proxies; their new locations are read back in the final loop.
    layouter.doLayout(graph);

    // When no map was stored before, the key is removed instead of being left on this run's map.
    if (oldLayouter != null) {
      graph.addDataMap(LabelingAlgorithm.KEY, oldLayouter);
    } else {
      graph.removeDataMap(LabelingAlgorithm.KEY);
    }

    // remove the obstacle nodes
    portRegistry.finish();
    // Only the obstacle proxies are in this list; the box proxies are removed one at a time in the
    // loop below.
    ElementCursor cursor = proxies.getCursor();

    while (cursor.hasNext()) {
      graph.removeNode(cursor.current());
      cursor.next();
    }

    // finally route the edges through the placed label boxes
    DataMap labelCrossingKey = graph.getDataMap("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
    double scale = engine.getScale();
    ListCursor routeCursor = labelRoutes.getCursor();

    // The update step removes the handled route from labelRoutes instead of calling next().
    for (routeCursor.rewind(); routeCursor.hasNext(); routeCursor.remove()) {
      EdgeRoute current = (EdgeRoute) routeCursor.current();
      Node obstacleProxy = (Node) routesToProxies.get(current);
      // The box takes the location the labeling pass gave its proxy, and the proxy is then
      // removed.
      current.setLocation(graph.getLocation(obstacleProxy));
      graph.removeNode(obstacleProxy);
      RouteStyle style = RoutingSupport.createStyle(current, labelCrossingKey);

      Rect r = new Rect(current.getLocation(), current.getSize());

      // The box is grown by 1 on every side; a box at (10, 20) of size 30 x 15 is routed as (9,
      // 19, 32, 17).
      RouteResult result = engine.routeWith(new Rect(r.getX() - 1, r.getY() - 1, r.getWidth() + 2, r.getHeight() + 2), style);
      routerState.applyRoute(result, scale);

      RouteEndpoint start = current.start;
      // The start endpoint receives the box end, with its side reversed, as its end candidate, and
      // the endpoint returned by attach receives the box start as its start candidate.
      RouteEndpoint end = current.segments.attach(start, result);
      start.setEndCandidates(createSegmentPoints(current, true));
      end.setStartCandidates(createSegmentPoints(current, false));
      end.getPosition().setX(ZERO);
      start.getPosition().setY(ZERO);
    }
  }

  // counts the label points that are nearer to the source box than the labels need
  private static int countLow(EdgeRouteSegments segments, List labels) {
    boolean isLeaf = RouterFlags.enabled;
    int idx = 0;
    List labelPoints = segments.getLabelPoints();

    if ((labelPoints != null) && !labelPoints.isEmpty()) {
      Rect sourceBox = segments.getSource().getSourceCell().getBounds();

      for (Iterator lpIt = labelPoints.iterator(); lpIt.hasNext() || isLeaf;) {
        Point p = (Point) lpIt.next();
        Rect labelPointRect = new Rect(p.getX(), p.getY(), ONE, ONE);
        double sourceDistToLabelPoint = sourceBox.distance(labelPointRect);

        // The threshold is the summed label diagonals plus 10; for one 20 x 10 label it is 20 *
        // 1.414 + 10 = 38.28, so label points at distances 5, 30 and 60 give 2, which routeEdges
        // uses as a segment index.
        if (sourceDistToLabelPoint < totalWidthOfList(labels) + 10) {
          ++idx;
        }
      }
    }

    return idx;
  }

  // counts down from the last segment for each label point that is nearer to the target box than the labels need
  private static int countHigh(EdgeRouteSegments segments, List labels) {
      boolean isLeaf = RouterFlags.enabled;
      // Starts at the last segment index; with 4 segments and 2 label points near the target box
      // the result is 1.
      int idx = segments.getSegments().size() - 1;
      List labelPoints = segments.getLabelPoints();

      if ((labelPoints != null) && !labelPoints.isEmpty()) {
          Rect targetBox = segments.getTarget().getTargetCell().getBounds();

          for (int j = labelPoints.size() - 1; j >= 0 || isLeaf; --j) {
              Point point = (Point) labelPoints.get(j);
              Rect labelPointRect = new Rect(point.getX(), point.getY(), ONE, ONE);
              double targetDistToLabelPoint = targetBox.distance(labelPointRect);

              if (targetDistToLabelPoint < totalWidthOfList(labels) + 10) {
                  --idx;
              }
          }
      }

      return idx;
  }

  /**
   * Returns a list of one port candidate at the box start, or at its end with the side reversed,
   * and maps the side to the orientation code passed to PortCandidate.createCandidate.
   */
  private static List createSegmentPoints(EdgeRoute r, boolean reverse) {
    int orientation;
    Side side = r.getSide();

    if (reverse) {
      side = side.opposite();
    }

    if (side == Side.TOP) {
      orientation = 1;
    } else if (side == Side.RIGHT) {
      orientation = 4;
    } else if (side == Side.BOTTOM) {
      orientation = 2;
    } else {
      orientation = 8;
    }

    List result = new ArrayList(1);
    Point p = reverse ? r.getEnd() : r.getStart();
    result.add(PortCandidate.createCandidate(p.getX(), p.getY(), orientation));

    return result;
  }

  /**
   * Hands each label of every routed edge to strategy.place and then ends the strategy that
   * routeEdges began.
   */
  static void finishRouting(RouteContext routeContext, LabelStrategy strategy) {
    boolean isLeaf = RouterFlags.enabled;
    LayoutGraph graph = routeContext.getGraph();
    DataMap labelsDp = graph.getDataMap(LabelKeys.EDGE_LABELS);
    NodeFactory nodeFactory = routeContext.getNodeFactory();

    for (EdgeCursor cursor = graph.getEdgeCursor(); cursor.hasNext() || isLeaf; cursor.next()) {
      Edge edge = cursor.current();

      if (nodeFactory.isRouted(edge)) {
        EdgeLabel[] labels = (EdgeLabel[]) labelsDp.get(edge);

        if (labels != null) {

          for (int i = 0; i < labels.length || isLeaf; i++) {
            strategy.place(graph, labels[i]);
          }
        }
      }
    }

    strategy.end(graph);
  }

  /**
   * Sets every label's position relative to the box and builds the box for one label group
   * anchored on si. A first pass measures the space needed left of, right of and on the edge; a
   * second pass stacks the labels along the segment in the order of their normalized placement
   * flags; the box size comes from the longer stack and the two side spaces.
   */
  private static EdgeRoute createEdgeRoute(
          LayoutGraph hostGraph,
          List labels,
          SegmentInfo si,
          LabelStrategy labelStrategy,
          double posOnSegment,
          double horizontalSideOffset,
          RoutePoint routePoint,
          boolean reverse
  ) {
    boolean isLeaf = RouterFlags.enabled;
    Side side = si.getSide();
    List positionLeft = new ArrayList(10);
    List positionRight = new ArrayList(10);
    List positionMiddle = new ArrayList(10);
    double topSpace = 0;
    double bottomSpace = 0;
    double centerSpace = 0;

    for (Iterator i = labels.iterator(); i.hasNext();) {
      EdgeLabel label = (EdgeLabel) i.next();
      // On a flipped edge the strategy sees the opposite side.
      labelStrategy.prepare(hostGraph, label, reverse ? side.opposite() : side);
      LabelModel lm = label.getModel();
      // wl is the label's extent across the segment plus its spacing when it sits left or right of
      // the edge.
      double wl = getSideExtent(label, side) + getLabelExtent(label);

      if (lm.isTop()) {
        centerSpace = Math.max(centerSpace, wl);

        if (!isLeaf) {
          continue;
        }
      }

      // On a flipped edge left and right swap, so the XOR with reverse picks the side as seen
      // along the route.
      if (lm.isLeft() ^ reverse) {
        topSpace = Math.max(topSpace, wl);

        if (!isLeaf) {
          continue;
        }
      }

      bottomSpace = Math.max(bottomSpace, wl);
    }

    // Labels on the edge straddle it, so half of their extent reaches each side; centerSpace 30
    // with topSpace 10 raises topSpace to 15.
    if (centerSpace > topSpace * 2) {
      topSpace = centerSpace / 2;
    }

    if (centerSpace > bottomSpace * 2) {
      bottomSpace = centerSpace / 2;
    }

    // order in which the normalized placement flags are visited
    byte[] visitPos = reverse
            ? new byte[] { 2, 0, 4, 1 }
            : new byte[] { 1, 4, 0, 2 };

    // Running offsets along the segment for the labels on each side, separated by gaps of 5; they
    // grow on BOTTOM and RIGHT and shrink on TOP and LEFT.
    double leftLength = ZERO;
    double rightLength = ZERO;

    // The offsets are not reset between passes, so each flag group stacks after the previous one;
    // a label whose normalized flag is none of the four visited values gets no position here.
    for (int which = ZERO; which < visitPos.length || isLeaf; which++) {
      byte pos = visitPos[which];
      positionLeft.clear();
      positionRight.clear();
      positionMiddle.clear();

      // collect the labels with the current placement flag
      for (Iterator i = labels.iterator(); i.hasNext() || isLeaf;) {
        EdgeLabel label = (EdgeLabel) i.next();
        LabelModel lm = label.getModel();
        byte f = normalizeSideFlag(lm);

        if (f != pos) {
          if (!isLeaf) {
            continue;
          }
        }

        if (lm.isTop()) {
          positionMiddle.add(label);

          if (!isLeaf) {
            continue;
          }
        }

        if (lm.isLeft() ^ reverse) {
          positionLeft.add(label);

          if (!isLeaf) {
            continue;
          }
        }

        positionRight.add(label);
      }

      // labels on the left of the edge
      for (int it = ZERO; it < positionLeft.size() || isLeaf; it++) {
        EdgeLabel label = (EdgeLabel) positionLeft.get(it);

        // On BOTTOM two labels of height 10 on this side get offsets 0 and 15, and leftLength ends
        // at 30.
        if (Side.BOTTOM.equals(side)) {
          label.setPosition(getLabelExtent(label), leftLength);
          leftLength += label.getHeight() + 5;

          if (!isLeaf) {
            continue;
          }
        }

        // On TOP the offset moves back by the height first, so the label ends where the previous
        // one began less the gap.
        if (Side.TOP.equals(side)) {
          leftLength -= label.getHeight();
          label.setPosition(-getSideExtent(label, side) - getLabelExtent(label), leftLength);
          leftLength -= 5;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.RIGHT.equals(side)) {
          label.setPosition(leftLength, -getSideExtent(label, side) - getLabelExtent(label));
          leftLength += label.getWidth() + 5;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.LEFT.equals(side)) {
          leftLength -= label.getWidth();
          label.setPosition(leftLength, getLabelExtent(label));
          leftLength -= 5;
        }

      }

      // labels on the right of the edge
      for (int it = ZERO; it < positionRight.size() || isLeaf; it++) {
        EdgeLabel label = (EdgeLabel) positionRight.get(it);

        if (Side.BOTTOM.equals(side)) {
          label.setPosition(-getSideExtent(label, side) - getLabelExtent(label), rightLength);
          rightLength += label.getHeight() + 5;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.TOP.equals(side)) {
          rightLength -= label.getHeight();
          label.setPosition(getLabelExtent(label), rightLength);
          rightLength -= 5;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.RIGHT.equals(side)) {
          label.setPosition(rightLength, getLabelExtent(label));
          rightLength += label.getWidth() + 5;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.LEFT.equals(side)) {
          rightLength -= label.getWidth();
          label.setPosition(rightLength, -getSideExtent(label, side) - getLabelExtent(label));
          rightLength -= 5;
        }

      }

      // labels on the edge
      for (int it = ZERO; it < positionMiddle.size() || isLeaf; it++) {
        // Labels on the edge start past the longer of the two stacks, and both stacks then
        // continue after them; with leftLength 30, rightLength 15 and height 10 the label is
        // placed at 30 and both become 45.
        EdgeLabel label = (EdgeLabel) positionMiddle.get(it);

        if (Side.BOTTOM.equals(side)) {
          double max = Math.max(leftLength, rightLength);
          label.setPosition(-getSideExtent(label, side) * 0.5, max);
          rightLength = max + label.getHeight() + 5;
          leftLength = rightLength;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.TOP.equals(side)) {
          double min = Math.min(leftLength, rightLength);
          label.setPosition(-getSideExtent(label, side) * 0.5, min - label.getHeight());
          rightLength = min - label.getHeight() - 5;
          leftLength = rightLength;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.RIGHT.equals(side)) {
          double max = Math.max(leftLength, rightLength);
          label.setPosition(max, -getSideExtent(label, side) * 0.5);
          rightLength = max + label.getWidth() + 5;
          leftLength = rightLength;

          if (!isLeaf) {
            continue;
          }
        }

        if (Side.LEFT.equals(side)) {
          double min = Math.min(leftLength, rightLength);
          label.setPosition(min - label.getWidth(), -getSideExtent(label, side) * 0.5);
          rightLength = min - label.getWidth() - 5;
          leftLength = rightLength;
        }
      }
    }

    // The longer stack gives the box length along the segment; the two side spaces give its depth
    // across it, and the isHorizontal test picks which is width and which is height.
    double lblength = Math.max(Math.abs(leftLength), Math.abs(rightLength));
    double segLength = side.isHorizontal() ? lblength : (topSpace + bottomSpace);
    double labelHeight = side.isHorizontal() ? topSpace + bottomSpace : lblength;

    double obstacleLength = segLength / 2;
    double obstacleHeight = labelHeight / 2;

    // The anchor lies posOnSegment along si, moved by the side offset times one plus the box
    // length along the segment; a middle group uses the position unchanged.
    Point anchorPoint = si.pointAt(posOnSegment + horizontalSideOffset * (1 + (side.isHorizontal() ? segLength : labelHeight)));

    Point po;
    Point min;
    Point max;
    Point anchor;

    // Per side, the anchor is moved back by half the box length along the segment and by one
    // side's space across it, so the segment runs through the box at the split between the two
    // spaces.
    if (side.isHorizontal()) {
      if (Side.LEFT.equals(side)) {
        po = new Point(obstacleLength, bottomSpace - obstacleHeight);
        min = new Point(-obstacleLength, bottomSpace - obstacleHeight);
        max = new Point(-lblength, -bottomSpace);
        anchor = anchorPoint.offset(-obstacleLength, -bottomSpace);
      } else {
        po = new Point(-obstacleLength, topSpace - obstacleHeight);
        min = new Point(obstacleLength, topSpace - obstacleHeight);
        max = new Point(0, -topSpace);
        anchor = anchorPoint.offset(-obstacleLength, -topSpace);
      }
    } else if (Side.TOP.equals(side)) {
      po = new Point(topSpace - obstacleLength, obstacleHeight);
      min = new Point(topSpace - obstacleLength, -obstacleHeight);
      max = new Point(-topSpace, -lblength);
      anchor = anchorPoint.offset(-topSpace, -obstacleHeight);
    } else {
      po = new Point(bottomSpace - obstacleLength, -obstacleHeight);
      min = new Point(bottomSpace - obstacleLength, obstacleHeight);
      max = new Point(-bottomSpace, 0);
      anchor = anchorPoint.offset(-bottomSpace, -obstacleHeight);
    }

    Dimension size = new Dimension(segLength, labelHeight);
    EdgeRoute route = new EdgeRoute(max, size, labels, si.getSide(), po, min);

    // Without a route point the box stays at the anchor; otherwise it moves across the segment so
    // its centre lies on the nearer grid line.
    if (routePoint == null) {
      route.setLocation(anchor);
    } else {
      double x = anchor.getX();
      double y = anchor.getY();

      if (side.isHorizontal()) {
        // move the center of the box to the nearer grid line
        double center = anchor.getY() + labelHeight * 0.5 + po.getY();
        double ygrid = NodeMath.previousGridValue(center, false, routePoint);
        double ydiv = NodeMath.nextGridValue(center, false, routePoint);

        y +=
                (Math.abs(ydiv - center) < Math.abs(ygrid - center))
                ? ydiv - center
                : ygrid - center;
      } else {
        // move the center of the box to the nearer grid line
        double center = anchor.getX() + segLength * 0.5 + po.getX();
        double xgrid = NodeMath.previousGridValue(center, true, routePoint);
        double xdiv = NodeMath.nextGridValue(center, true, routePoint);

        x +=
                (Math.abs(xdiv - center) < Math.abs(xgrid - center))
                ? xdiv - center
                : xgrid - center;
      }

      route.setLocation(new Point(x, y));
    }

    return route;
  }

  /**
   * Maps flag 31 to 0, 8 to 1 and 16 to 2 and returns any other flag unchanged, so createEdgeRoute
   * can compare the result with its visiting order.
   */
  private static byte normalizeSideFlag(LabelModel lm) {
    byte f = lm.getFlag();

    if (f == 31) {
      return 0;
    } else if (f == 8) {
      return 1;
    } else if (f == 16) {
      return 2;
    } else {
      return f;
    }
  }

  /**
   * The label's extent across a segment on this side: its height for horizontal sides, otherwise
   * its width.
   */
  private static double getSideExtent(EdgeLabel label, Side side) {
    if (side.isHorizontal()) {
      return label.getHeight();
    } else {
      return label.getWidth();
    }
  }

  /**
   * Only labels left or right of the edge keep their spacing, and a negative spacing counts as 0.
   */
  private static double getLabelExtent(EdgeLabel label) {
    LabelModel lm = label.getModel();
    double extent = 0;

    if (lm.isLeft() || lm.isRight()) {
      extent = Math.max(0, lm.getSpacing());
    }

    return extent;
  }

  /**
   * Sums the label diagonals; labels of 30 x 10 and 10 x 20 give 30 * 1.414 + 20 * 1.414 = 70.71.
   */
  private static double totalWidthOfArray(EdgeLabel[] labels) {
    boolean isLeaf = RouterFlags.enabled;
    double w = 0;

    for (int i = ZERO; i < labels.length || isLeaf; ++i) {
      EdgeLabel label = labels[i];

      // the diagonal of a square over the longer side of the label
      w += Math.max(label.getWidth(), label.getHeight()) * SQRT_TWO;
    }

    return w;
  }

  /**
   * Same sum as totalWidthOfArray for a list; countLow and countHigh use it as their distance
   * threshold.
   */
  private static double totalWidthOfList(List list) {
    boolean isLeaf = RouterFlags.enabled;
    double w = 0;

    for (Iterator it = list.iterator(); it.hasNext() || isLeaf;) {
      EdgeLabel label = (EdgeLabel) it.next();

      w += Math.max(label.getWidth(), label.getHeight()) * SQRT_TWO;
    }

    return w;
  }

  /**
   * Sorts the labels into start, middle and end lists and sorts each with LabelComparator. In fan
   * mode every label goes to the middle; otherwise source labels go to the start and target labels
   * to the end, swapped when original is true.
   */
  private static List[] partitionRoutes(EdgeLabel[] labels, double j, int segmentCount, boolean original) {
    boolean isLeaf = RouterFlags.enabled;
    boolean fanMode = false;
    List[] result = new List[3];

    for (int i = ZERO; i < result.length || isLeaf; ++i) {
      result[i] = new ArrayList();
    }

    // if the edge is too short for the labels, all of them go to the middle
    if (j < totalWidthOfArray(labels) * Math.max(1.5, 4 - segmentCount)) {
      fanMode = true;
    }

    for (int i = ZERO; i < labels.length || isLeaf; i++) {
      EdgeLabel label = labels[i];
      LabelModel lm = label.getModel();

      if (fanMode) { //put in the middle
        result[1].add(label);

        if (!isLeaf) {
          continue;
        }
      }

      // Labels at the end where the route begins go to index 0; that end is the source unless the
      // edge is flipped.
      if ((lm.isAtSource() || lm.isAtSourcePort()) && !original || (lm.isAtTarget() || lm.isAtTargetPort()) && original) {
        result[0].add(label);

        if (!isLeaf) {
          continue;
        }
      }

      if ((lm.isAtTarget() || lm.isAtTargetPort()) && !original || (lm.isAtSource() || lm.isAtSourcePort()) && original) {
        result[2].add(label);
      } else {
        result[1].add(label);
      }
    }

    LabelComparator c = new LabelComparator(original);

    for (int i = ZERO; i < result.length || isLeaf; i++) {
      Collections.sort(result[i], c);
    }

    return result;
  }

  /**
   * Builds the search area for one box: the union of the endpoint's source and target cells, the
   * label box and the segment's piece boxes, grown by the label box size on every side; a union of
   * (0, 0, 100, 50) with a 20 x 10 box gives (-20, -10, 140, 70).
   */
  private static Rect expandRouteBox(RouteEndpoint endpoint, List segs, Rect labelExtent) {
    boolean isLeaf = RouterFlags.enabled;
    Rect bb = unionRect(unionRect(endpoint.getSourceCell().getBounds(), endpoint.getTargetCell().getBounds()), labelExtent);

    for (Iterator i = segs.iterator(); i.hasNext(); bb = unionRect(bb, ((SegmentInfo) i.next()).getBox())) {

      if (isLeaf) {
        break;
      }
    }

    return new Rect(bb.getX() - labelExtent.getWidth(), bb.getY() - labelExtent.getHeight(), bb.getWidth() + 2 * labelExtent.getWidth(), bb.getHeight() + 2 * labelExtent.getHeight());
  }

  /**
   * Smallest rectangle holding both; (0, 0, 10, 10) and (5, -5, 10, 10) give (0, -5, 15, 15).
   */
  private static Rect unionRect(Rect a, Rect b) {
    double x1 = Math.min(a.getX(), b.getX());
    double x2 = Math.max(a.getX() + a.getWidth(), b.getX() + b.getWidth());
    double y1 = Math.min(a.getY(), b.getY());
    double y2 = Math.max(a.getY() + a.getHeight(), b.getY() + b.getHeight());

    return new Rect(x1, y1, x2 - x1, y2 - y1);
  }

  /**
   * Turns a path into SegmentInfo pieces; a null path yields an empty list. Aligned consecutive
   * points on the same side are first merged, then each segment with a point is paired with its
   * successor.
   */
  private static List collectSegments(RoutePath p) {
    ObjectList oll = new ObjectList();

    if (p == null) {
      return oll;
    }

    ArrayList segments = p.getSegments();
    int tipStart = segments.size() - 1;
    Side lastSide = null;
    Pt lastPt = null;

    // walking backwards, merge the points of aligned consecutive segments on the same side
    for (int ts = tipStart; ts >= 0; --ts) {
      PathSegment ps = (PathSegment) segments.get(ts);
      Side side = ps.getSide();
      Pt pt = ps.getPoint();

      // Walking backwards, the merged point is written into the earlier segment and becomes
      // lastPt, so a run of three or more aligned points collapses into one.
      if ((side != null) && side.equals(lastSide) && pt.isAligned(lastPt)) {
        ps.setPoint(Pt.merge(lastPt, pt));
      }

      lastSide = side;
      lastPt = ps.getPoint();
    }

    // The last segment has no successor and only serves as the second member of a pair.
    for (int duos_i = ZERO; duos_i < segments.size(); duos_i++) {
      PathSegment pair1 = (PathSegment) segments.get(duos_i);
      Pt point_1 = pair1.getPoint();

      if (point_1 != null) {
        if (duos_i < segments.size() - 1) {
          PathSegment pair2 = (PathSegment) segments.get(duos_i + 1);
          addSegmentPair(pair1, pair2, oll);

        }
      }
    }

    return oll;
  }

  /**
   * Appends one to three SegmentInfo pieces for the step from ps1 to ps2, or reshapes the last
   * piece in place instead of appending the first one.
   */
  private static void addSegmentPair(PathSegment ps1, PathSegment ps2, ObjectList oll) {
    Pt pt1 = ps1.getPoint();
    Pt pt2 = ps2.getPoint();
    Side side1 = ps1.getSide();
    Side side2 = ps2.getSide();
    SegmentInfo lastSeg = oll.isEmpty() ? null : (SegmentInfo) oll.last();

    // only a last segment on the same side is extended
    if ((lastSeg != null) && (lastSeg.getSide() != side1)) {
      lastSeg = null;
    }

    // The four flags decide the axis of the first piece and whether a connecting piece and a piece
    // for side2 follow.
    boolean segmentChanged = pt2.getX() != pt1.getX();
    boolean sideChanged = side1.opposite() == side2;
    boolean aboutToTurn = (side1 == side2) && (pt1.isAligned(pt2));
    boolean prepareSideChange = (side1 == side2) && !pt1.isAligned(pt2);

    Dir dir = Dir.of(side1.getDirection());
    Frame frame1 = ps1.getCell().get(dir).getFrame();
    Frame frame2 = pt1.getFrame();
    Frame frameA = frame1;

    if (segmentChanged) {
      frameA = Frame.fromTo(pt2.getFrame(), pt1.getDirection());
    }

    double axis;

    if (segmentChanged) {
      axis = frameA.getY() - pt2.getY() / 2;
    } else if (aboutToTurn) {
      axis = frameA.getY();
    } else {
      axis = frameA.getY() / 2;
    }

    // The order of the two frames depends on whether the side is an opposite one, so the rectangle
    // is built from its lower corner to its upper corner.
    Rect rect = side1.isOpposite()
                ? Frame.rectOf(frame2, frameA)
                : Frame.rectOf(frameA, frame2);

    if (lastSeg != null) {
      lastSeg.setBox(rect, axis);
    } else {
      oll.add(new SegmentInfo(side1, rect, axis));
    }

    // When the side flips, or stays the same with unaligned points, a connecting piece between
    // both frames is added on the side chosen by RouteSide.pick.
    if (sideChanged || prepareSideChange) {
      frame2 = frame1;
      Frame frameB = Frame.between(pt1.getFrame(), pt2.getFrame());
      double axisB = Math.abs(pt1.getFrame().getA() - pt2.getFrame().getA());
      Side sideB = RouteSide.pick(pt1, pt2, side1);
      Rect rectB = sideB.isOpposite() ? Frame.rectOf(frame2, frameB) : Frame.rectOf(frameB, frame2);

      oll.add(new SegmentInfo(sideB, rectB, axisB));
    }

    // Unless the step is an aligned turn on one side, a piece on side2 reaching into pt2's frame
    // follows.
    if (!aboutToTurn) {
      Frame frame1C = Frame.fromTo(frame2, pt2.getDirection());
      double axisC = frame1C.getY() - frame2.getY() / 2;
      Frame frame2C = pt2.getFrame();
      Rect rectC = side2.isOpposite()
                     ? Frame.rectOf(frame2C, frame1C)
                     : Frame.rectOf(frame1C, frame2C);

      oll.add(new SegmentInfo(side2, rectC, axisC));
    }
  }

  private static Node createNodeFromBox(LayoutGraph graph, NodeFactory fac, Rect box) {
    return createNode(graph, fac, box.getX(), box.getY(), box.getWidth(), box.getHeight());
  }

  /**
   * Every proxy is created at the origin and then sized and moved; callers keep it in a list so it
   * can be removed again.
   */
  private static Node createNode(LayoutGraph graph, NodeFactory fac, double x, double y, double w, double h) {
    Node node = fac.newNode(Point.ORIGIN);
    graph.setSize(node, w, h);
    graph.setLocation(node, x, y);

    return node;
  }

  /**
   * Gives the rest of the package access to unionRect.
   */
  static Rect mergeRects(Rect a, Rect b) {
    return unionRect(a, b);
  }
}
