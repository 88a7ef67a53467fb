/*
 * Places the labels of routed edges as blocks beside each edge path, then makes those blocks part
 * of the routing problem. placeEdgeLabels walks the routed edges and builds label segments from
 * each path segment's cell path. It sorts the labels into source, center and target lists and
 * stacks each non-empty list into a LabelGroup anchored on the path. It then adds temporary
 * obstacle nodes, lets LabelGroupPlacer move the groups as dummy nodes, and turns each placed
 * group into a partition obstacle that splits its path segment. applyEdgeLabels later hands every
 * label to the handler and calls finish on the handler that placeEdgeLabels prepared.
 */
package app.layout.routing.polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class PolylineRouter {

    private static final double UNIT_SIZE = 1.0;
    /**
     * These values match the list indexes that partitionLabels fills: 0 for labels at the source
     * end, 1 for center labels and 2 for labels at the target end.
     */
    private static final int SOURCE_LABELS = 0;
    private static final int TARGET_LABELS = 2;
    private static final int CENTER_LABELS = 1;
    /**
     * max(width, height) times this factor is the diagonal of a square whose side is the label's
     * larger side. No label diagonal is longer than that, so the width estimate covers the label
     * in any orientation.
     */
    private static final double SQRT_2 = Math.sqrt(2.0);

    /**
     * The class has only static members, so it is never instantiated.
     */
    private PolylineRouter() {
    }

    // Groups the labels of each routed edge, places the groups along the path and splits the path segments around them.
    static void placeEdgeLabels(RoutingContext context, app.layout.EdgeLabelHandler labelHandler) {
        // useCustomWeights copies RouterFlags.debug. When it is false, the checks on it in this
        // method let every loop run to completion, and the comments here follow that run.
        boolean useCustomWeights = RouterFlags.debug;
        app.layout.GraphLayoutModel graph = context.getGraph();
        RouterConfiguration config = context.getConfiguration();
        PathSearch pathSearch = config.getPathSearch();
        GraphPartition partition = config.getPartition();
        // The partition's decomposition must be a DynamicObstaclePartition, or this cast fails
        // before any work is done; each placed group obstacle is inserted into it at the end.
        DynamicObstaclePartition dynamicPartition = (DynamicObstaclePartition) partition.getDecomposition();
        RoutingData routingData = context.getRoutingData();
        app.base.DataSource labelProvider = graph.getDataProvider(app.layout.LabelKeys.EDGE_LABELS_DPKEY);
        app.base.ItemList labelGroups = new app.base.ItemList();
        // One search context serves every edge; setCurrentEdge and setCurrentSegment point it at
        // the current work before each findPath call.
        PathSearchContext searchContext = new PathSearchContext(pathSearch, pathSearch.context);
        // prepare runs once, before orient is called on any label in layoutEdgeGroup; the matching
        // finish call is in applyEdgeLabels.
        labelHandler.prepare(graph);
        app.base.EdgeIterator edges = graph.edges();
        // Each pass of this outer loop handles one edge. When the iterator is exhausted, the flow
        // falls through to the obstacle phase and never returns here, because that phase ends in
        // the method's only return.
        while (true) {
            boolean hasMore = edges.hasCurrent();
            nextEdge:
            while (true) {
                if (hasMore) {
                    app.base.GraphEdge edge = edges.edge();
                    if (routingData.isRouted(edge)) {
                        Object value = labelProvider.get(edge);
                        labelBlock:
                        while (true) {
                            app.layout.EdgeLabel[] labels = (app.layout.EdgeLabel[]) value;
                            // Only routed edges with a non-empty label array get groups; an edge
                            // with a null or empty array is skipped before any path work.
                            if (labels == null || labels.length == 0) {
                                break;
                            }
                            searchContext.setCurrentEdge(edge);
                            EdgePath path = routingData.getEdgePath(edge, partition);
                            // size is the number of path segments. segmentLists and segmentLengths
                            // are indexed by path segment and hold that segment's label pieces and
                            // their summed length.
                            int size = path.getSegments().size();
                            List[] segmentLists = new List[size];
                            double[] segmentLengths = new double[size];
                            boolean reversed = routingData.isReversed(edge);
                            double totalLength = 0.0;
                            int segmentCount = 0;
                            app.layout.RouteDirection direction = null;
                            int index = 0;
                            while (true) {
                                if (index < size) {
                                    PathSegment segment = (PathSegment) path.getSegments().get(index);
                                    // A segment that already holds a cell path reuses it. Only a
                                    // segment without one gets a fresh findPath call, with
                                    // direction carrying the entry direction into that search.
                                    value = segment.getPath();
                                    if (useCustomWeights) {
                                        continue labelBlock;
                                    }
                                    CellPath cellPath;
                                    if (value != null) {
                                        cellPath = segment.getPath();
                                        if (useCustomWeights) {
                                            searchContext.setCurrentSegment(segment);
                                            cellPath = pathSearch.getPathFinder().findPath(searchContext, direction);
                                        }
                                    } else {
                                        searchContext.setCurrentSegment(segment);
                                        cellPath = pathSearch.getPathFinder().findPath(searchContext, direction);
                                    }
                                    // The opposite of the last transition's direction seeds the
                                    // next segment's search. The cell path needs at least one
                                    // transition, or getTransition(-1) is requested.
                                    direction = cellPath.getTransition(cellPath.getTransitionCount() - 1).getDirection().opposite();
                                    List segments = collectSegments(cellPath);
                                    segmentLists[index] = segments;
                                    // The first segment counts all its label pieces and each later
                                    // one counts one fewer: segments with 3, 2 and 4 pieces give 3
                                    // + 1 + 3 = 7. partitionLabels uses this count to choose its
                                    // crowding factor.
                                    if (index == 0) {
                                        segmentCount += segments.size();
                                        if (useCustomWeights) {
                                            segmentCount += segments.size() - 1;
                                        }
                                    } else {
                                        segmentCount += segments.size() - 1;
                                    }
                                    // Sums the lengths of this segment's label pieces. totalLength
                                    // collects the sum over all segments, and both partitionLabels
                                    // and the center search measure against it.
                                    double length = 0.0;
                                    int i = 0;
                                    while (true) {
                                        if (i < segments.size()) {
                                            length += ((LabelSegment) segments.get(i)).getLength();
                                            i++;
                                            if (useCustomWeights) {
                                                break;
                                            }
                                            if (!useCustomWeights) {
                                                continue;
                                            }
                                        }
                                        segmentLengths[index] = length;
                                        totalLength += length;
                                        index++;
                                        break;
                                    }
                                    if (!useCustomWeights) {
                                        continue;
                                    }
                                }
                                // Only non-empty lists produce a group, so an edge yields at most
                                // three groups, made in the order source, center, target.
                                List[] labelLists = partitionLabels(labels, totalLength, segmentCount, reversed);
                                int listIndex = 0;
                                listLoop:
                                while (true) {
                                    int position = listIndex;
                                    // position starts each pass equal to listIndex, so this test
                                    // walks the three lists. The center search below reuses
                                    // position as a comparison result, and continue listLoop
                                    // resets it.
                                    listCheck:
                                    while (position < labelLists.length) {
                                        // hasMore is reused here as the empty flag; it is read
                                        // again from the iterator before the next edge.
                                        hasMore = labelLists[listIndex].isEmpty();
                                        if (useCustomWeights) {
                                            continue nextEdge;
                                        }
                                        if (!hasMore) {
                                            int segmentIndex;
                                            LabelSegment anchor;
                                            double offset;
                                            double shift;
                                            // Source labels anchor at offset 0 on the first label
                                            // piece of the path segment chosen by
                                            // sourceSegmentIndex. Shift 0.5 moves the group
                                            // forward by about half its own length, so the group
                                            // starts at the anchor point.
                                            if (listIndex == 0) {
                                                segmentIndex = sourceSegmentIndex(path, labelLists[listIndex]);
                                                anchor = (LabelSegment) segmentLists[segmentIndex].get(0);
                                                offset = 0.0;
                                                shift = 0.5;
                                            } else if (listIndex != 2) {
                                                // center labels go to the middle of the whole path
                                                double remaining = totalLength / 2.0;
                                                // Walks the path segments, subtracting their lengths
                                                // until one is at least as long as what remains.
                                                // With lengths 30, 50 and 20 and remaining 50, the
                                                // first segment leaves 20, and segment 1 is chosen
                                                // because 50 > 20.
                                                segmentIndex = 0;
                                                while (segmentIndex < size) {
                                                    double segmentLength = segmentLengths[segmentIndex];
                                                    position = segmentLength > remaining ? 1 : segmentLength == remaining ? 0 : -1;
                                                    if (useCustomWeights) {
                                                        continue listCheck;
                                                    }
                                                    if (position >= 0) {
                                                        break;
                                                    }
                                                    remaining -= segmentLength;
                                                    segmentIndex++;
                                                    if (useCustomWeights) {
                                                        break;
                                                    }
                                                }
                                                // The same walk then runs over the chosen segment's
                                                // label pieces. anchor starts as the last piece, so
                                                // if no piece is long enough the group anchors
                                                // there. With pieces 15 and 35 and remaining 20, the
                                                // second piece is chosen and offset becomes 5.
                                                List segments = segmentLists[segmentIndex];
                                                anchor = (LabelSegment) segments.get(segmentLists[segmentIndex].size() - 1);
                                                int i = 0;
                                                while (i < segments.size()) {
                                                    LabelSegment candidate = (LabelSegment) segments.get(i);
                                                    double candidateLength = LabelSegment.lengthOf(candidate);
                                                    position = candidateLength > remaining ? 1 : candidateLength == remaining ? 0 : -1;
                                                    if (useCustomWeights) {
                                                        continue listCheck;
                                                    }
                                                    if (position >= 0) {
                                                        anchor = candidate;
                                                        if (!useCustomWeights) {
                                                            break;
                                                        }
                                                    }
                                                    remaining -= LabelSegment.lengthOf(candidate);
                                                    i++;
                                                    if (useCustomWeights) {
                                                        break;
                                                    }
                                                }
                                                // Shift 0 puts the group's middle on the midpoint of
                                                // the path.
                                                offset = remaining;
                                                shift = 0.0;
                                            } else {
                                                // Target labels anchor at the end of the last label
                                                // piece of the segment chosen by targetSegmentIndex.
                                                // offset is that piece's full length, and shift -0.5
                                                // pulls the group back by about half its length,
                                                // mirroring the source case.
                                                segmentIndex = targetSegmentIndex(path, labelLists[listIndex]);
                                                anchor = (LabelSegment) segmentLists[segmentIndex].get(segmentLists[segmentIndex].size() - 1);
                                                offset = anchor.getLength();
                                                shift = -0.5;
                                            }
                                            PathSegment segment = (PathSegment) path.getSegments().get(segmentIndex);
                                            // The group remembers its path segment and path; the
                                            // last phase splits that segment, and the placer's
                                            // avoid list reads the path's end cells.
                                            LabelGroup group = layoutEdgeGroup(graph, labelLists[listIndex], anchor, labelHandler, offset, shift, config.getGrid(), reversed);
                                            group.segment = segment;
                                            group.path = path;
                                            // The area is computed from the unplaced group bounds
                                            // together with the segment's end cells and label
                                            // pieces.
                                            group.area = computeArea(segment, segmentLists[segmentIndex], new app.geom.Rect(group.getLocation(), group.getSize()));
                                            labelGroups.add(group);
                                        }
                                        listIndex++;
                                        if (useCustomWeights) {
                                            break;
                                        }
                                        continue listLoop;
                                    }
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                    }
                    edges.next();
                    if (!useCustomWeights) {
                        break;
                    }
                }
                // temporary obstacle nodes keep the label groups away from fixed points, labels, margins and group borders
                app.util.GraphHider hider = new app.util.GraphHider(graph);
                app.base.NodeCollection obstacleNodes = new app.base.NodeCollection();
                app.base.GraphNode[] nodes = graph.getNodeArray();
                HashSet hashSet = new HashSet<>();
                app.base.EdgeIterator edgesIterator = graph.edges();
                while (edgesIterator.hasCurrent()) {
                    app.base.GraphEdge edge = edgesIterator.edge();
                    edgeDone:
                    {
                        obstaclesDone:
                        {
                            // A routed edge always leaves this block through obstaclesDone, either
                            // with no intermediate points or after its last one. So only edges
                            // that are not routed reach the label test below.
                            if (routingData.isRouted(edge)) {
                                hider.hideEdge(edge);
                                List points = routingData.getEdgeInfo(edge).getIntermediatePoints();
                                if (points == null || points.isEmpty()) {
                                    break obstaclesDone;
                                }
                                Iterator iterator = points.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break obstaclesDone;
                                    }
                                    app.geom.Point point = (app.geom.Point) iterator.next();
                                    // Each intermediate point becomes a 1 x 1 obstacle centered on
                                    // it: point (10, 20) gives a node at (9.5, 19.5).
                                    obstacleNodes.add(createObstacleNode(graph, routingData, point.getX() - 0.5, point.getY() - 0.5, 1.0, 1.0));
                                    if (useCustomWeights) {
                                        break edgeDone;
                                    }
                                } while (!useCustomWeights);
                            }
                            // The existing labels of an unrouted edge become obstacles, each sized
                            // and placed at its computed label bounds.
                            if (config.isConsiderEdgeLabels() || config.isIntegratedLabeling()) {
                                app.layout.EdgeLabelBox[] edgeLabels = graph.getEdgeLabels(edge);
                                if (edgeLabels != null) {
                                    app.layout.EdgeGeometry geometry = graph.getEdgeGeometry(edge);
                                    app.layout.NodeBox sourceBox = graph.getNodeBox(edge.source());
                                    app.layout.NodeBox targetBox = graph.getNodeBox(edge.target());
                                    int i = 0;
                                    do {
                                        if (i >= edgeLabels.length) {
                                            break;
                                        }
                                        app.geom.Rect bounds = LabelGeometry.getLabelBounds(edgeLabels[i], geometry, sourceBox, targetBox, 0.0);
                                        app.base.GraphNode node = routingData.createDummyNode(app.geom.Point.ORIGIN);
                                        obstacleNodes.add(node);
                                        graph.setNodeSize(node, bounds);
                                        graph.setPosition(node, bounds.getLocation());
                                        i++;
                                        if (useCustomWeights) {
                                            break edgeDone;
                                        }
                                    } while (!useCustomWeights);
                                }
                            }
                        }
                        edgesIterator.next();
                    }
                    if (useCustomWeights) {
                        break;
                    }
                }
                app.base.DataSource groupProvider = graph.getDataProvider(app.layout.grouping.GroupingKeys.GROUP_DPKEY);
                app.base.DataSource ignoredLabelsProvider = graph.getDataProvider(app.layout.LabelKeys.IGNORED_NODE_LABELS_DPKEY);
                app.base.DataSource marginProvider = graph.getDataProvider(app.layout.NodeMargin.MARGIN_DPKEY);
                int nodeIndex = 0;
                // Each pass handles one node. After the last node, state reaches nodes.length and
                // the flow moves on to placing the groups.
                while (true) {
                    int state = nodeIndex;
                    nodeLoop:
                    while (true) {
                        if (state < nodes.length) {
                            app.base.GraphNode node = nodes[nodeIndex];
                            app.layout.NodeBox box = graph.getNodeBox(node);
                            // A node that is not a group node and has a margin other than NONE
                            // gets an obstacle enlarged by that margin. A 40 x 20 box at (0, 0)
                            // with margin 5 on every side becomes a 50 x 30 obstacle at (-5, -5).
                            if (marginProvider != null && (groupProvider == null || !groupProvider.getBool(node))) {
                                app.layout.NodeMargin margin = (app.layout.NodeMargin) marginProvider.get(node);
                                if (margin != null && !app.layout.NodeMargin.NONE.equals(margin)) {
                                    obstacleNodes.add(createObstacleNode(graph, routingData, box.getX() - margin.left, box.getY() - margin.top, box.getWidth() + margin.left + margin.right,
                                            box.getHeight() + margin.top + margin.bottom));
                                }
                            }
                            app.base.DataSource provider;
                            nodeLabels:
                            {
                                // Node labels become obstacles unless the ignored-labels provider
                                // marks them; without that provider every label of the node
                                // counts.
                                if (config.isConsiderNodeLabels()) {
                                    app.layout.NodeLabelBox[] labelBoxes = graph.getNodeLabels(node);
                                    if (labelBoxes != null) {
                                        int i = 0;
                                        do {
                                            if (i >= labelBoxes.length) {
                                                break;
                                            }
                                            app.layout.NodeLabelBox labelBox = labelBoxes[i];
                                            provider = ignoredLabelsProvider;
                                            if (useCustomWeights) {
                                                break nodeLabels;
                                            }
                                            if (provider == null || !ignoredLabelsProvider.getBool(labelBox)) {
                                                obstacleNodes.add(createObstacle(graph, routingData, NodeLabelGeometry.getBounds(labelBox, box)));
                                            }
                                            i++;
                                        } while (!useCustomWeights);
                                    }
                                }
                                // provider carries groupProvider to the group test below, so a
                                // graph without a group provider treats no node as a group.
                                provider = groupProvider;
                            }
                            if (provider != null && groupProvider.getBool(node)) {
                                // thin obstacles along the four borders of the group node
                                obstacleNodes.add(createObstacleNode(graph, routingData, box.getX(), box.getY() - 1.0, box.getWidth(), 2.0));
                                obstacleNodes.add(createObstacleNode(graph, routingData, box.getX() + box.getWidth() - 1.0, box.getY(), 2.0, box.getHeight()));
                                obstacleNodes.add(createObstacleNode(graph, routingData, box.getX(), box.getY() + box.getHeight() - 1.0, box.getWidth(), 2.0));
                                obstacleNodes.add(createObstacleNode(graph, routingData, box.getX() - 1.0, box.getY(), 2.0, box.getHeight()));
                                // Every path segment of an edge at a group node becomes an
                                // obstacle. hashSet makes an edge between two group nodes add its
                                // segments only once.
                                app.base.EdgeIterator nodeEdges = node.edges();
                                groupEdges:
                                do {
                                    if (!nodeEdges.hasCurrent()) {
                                        break;
                                    }
                                    app.base.GraphEdge edge = nodeEdges.edge();
                                    state = hashSet.add(edge) ? 1 : 0;
                                    if (useCustomWeights) {
                                        continue nodeLoop;
                                    }
                                    if (state != 0) {
                                        app.geom.SegmentCursor segmentCursor = graph.getPath(edge).segments();
                                        do {
                                            if (!segmentCursor.hasCurrent()) {
                                                break;
                                            }
                                            obstacleNodes.add(createObstacle(graph, routingData, segmentCursor.segment().getBounds()));
                                            segmentCursor.next();
                                            if (useCustomWeights) {
                                                continue groupEdges;
                                            }
                                        } while (!useCustomWeights);
                                    }
                                    nodeEdges.next();
                                } while (!useCustomWeights);
                            }
                            nodeIndex++;
                            if (!useCustomWeights) {
                                break;
                            }
                        }
                        app.base.NodeValueMap groupMap = app.util.NodeMaps.create();
                        app.base.NodeValueMap avoidMap = app.util.NodeMaps.create();
                        HashMap map = new HashMap<>();
                        app.base.ListCursor cursor = labelGroups.cursor();
                        while (cursor.hasCurrent()) {
                            LabelGroup group = (LabelGroup) cursor.current();
                            // A dummy node of the group's size and location stands in for each
                            // group. map finds that node again after placement, and groupMap lets
                            // the placer and the data provider reach the group.
                            app.base.GraphNode node = routingData.createDummyNode(app.geom.Point.ORIGIN);
                            graph.setNodeSize(node, group.getSize());
                            graph.setPosition(node, group.getLocation());
                            map.put(group, node);
                            groupMap.set(node, group);
                            app.base.ItemList endBounds = new app.base.ItemList();
                            // avoidMap gives the placer the end cells of the group's path. A cell
                            // is left out when it covers the other one, so only the smaller cell
                            // is kept, and neither is kept when the two are equal.
                            app.geom.Rect first = group.path.getFirstSegment().getSourceCell().getBounds();
                            app.geom.Rect last = group.path.getLastSegment().getTargetCell().getBounds();
                            if (!first.covers(last)) {
                                endBounds.add(first);
                            }
                            if (!last.covers(first)) {
                                endBounds.add(last);
                            }
                            avoidMap.set(node, endBounds);
                            cursor.next();
                            if (useCustomWeights) {
                                break;
                            }
                        }
                        RoutingGrid grid = config.getGrid();
                        app.layout.placement.NodePlacer placer = new LabelGroupPlacer(avoidMap, grid, groupMap);
                        // The group provider is registered only for the placer run. Afterwards the
                        // previous provider is put back, or the key is removed if there was none.
                        app.base.DataSource previousProvider = graph.getDataProvider(app.layout.placement.NodePlacer.LABEL_GROUP_DPKEY);
                        graph.addDataProvider(app.layout.placement.NodePlacer.LABEL_GROUP_DPKEY, new LabelGroupDataProvider(groupMap));
                        // The placer is set to modes 0 and 3, the configured placement policy and
                        // 3 iterations before doLayout moves the dummy nodes.
                        placer.setPrimaryMode((byte) 0);
                        placer.setSecondaryMode((byte) 3);
                        placer.setPolicy(config.getPlacementPolicy());
                        placer.setIterations(3);
                        placer.doLayout(graph);
                        if (previousProvider != null) {
                            graph.addDataProvider(app.layout.placement.NodePlacer.LABEL_GROUP_DPKEY, previousProvider);
                            if (useCustomWeights) {
                                graph.removeDataProvider(app.layout.placement.NodePlacer.LABEL_GROUP_DPKEY);
                            }
                        } else {
                            graph.removeDataProvider(app.layout.placement.NodePlacer.LABEL_GROUP_DPKEY);
                        }
                        // restoreAll brings back the hidden routed edges. The loop then removes
                        // every temporary obstacle node, leaving only the group dummy nodes in the
                        // graph.
                        hider.restoreAll();
                        app.base.NodeIterator obstacleCursor = obstacleNodes.nodes();
                        app.layout.GraphLayoutModel layoutGraph;
                        while (true) {
                            if (obstacleCursor.hasCurrent()) {
                                layoutGraph = graph;
                                if (useCustomWeights) {
                                    break;
                                }
                                layoutGraph.removeNode(obstacleCursor.node());
                                obstacleCursor.next();
                                if (!useCustomWeights) {
                                    continue;
                                }
                            }
                            layoutGraph = graph;
                            break;
                        }
                        // The crossing cost provider is looked up by this literal key and passed
                        // to createCrossingCost as found.
                        app.base.DataSource crossingCostProvider = layoutGraph.getDataProvider("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
                        double defaultCost = partition.getDefaultCost();
                        app.base.ListCursor groupCursor = labelGroups.cursor();
                        // Groups are handled from last to first, so of two groups on the same path
                        // segment, the one added later splits that segment first.
                        groupCursor.toLast();
                        while (groupCursor.hasCurrent()) {
                            LabelGroup group = (LabelGroup) groupCursor.current();
                            app.base.GraphNode node = (app.base.GraphNode) map.get(group);
                            // The group takes the location the placer gave its dummy node, and the
                            // node is then removed.
                            group.setLocation(graph.getNodeLocation(node));
                            graph.removeNode(node);
                            CrossingCost cost = LabelGeometry.createCrossingCost(group, crossingCostProvider);
                            app.geom.Rect bounds = new app.geom.Rect(group.getLocation(), group.getSize());
                            // The obstacle is the group bounds grown by 1 on every side: a 20 x 10
                            // group at (5, 5) gives a 22 x 12 obstacle at (4, 4).
                            Obstacle obstacle = partition.addObstacle(new app.geom.Rect(bounds.getX() - 1.0, bounds.getY() - 1.0, bounds.getWidth() + 2.0, bounds.getHeight() + 2.0), cost);
                            dynamicPartition.insertObstacle(obstacle, defaultCost);
                            // splitSegment returns the part after the obstacle. The old segment's
                            // only target candidate becomes the group entry and the new segment's
                            // only source candidate becomes the group exit, each with cost 0 at
                            // that end.
                            PathSegment before = group.segment;
                            PathSegment after = group.path.splitSegment(before, obstacle);
                            before.setTargetCandidates(createPortSpecs(group, true));
                            after.setSourceCandidates(createPortSpecs(group, false));
                            after.getCosts().setSourceCost(0.0);
                            before.getCosts().setTargetCost(0.0);
                            groupCursor.previous();
                            if (useCustomWeights) {
                                break;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Counts every bend point whose 1 x 1 box lies closer to the source cell than the list's width
     * estimate plus 10, and uses that count as the path segment index. Two labels estimated at
     * 28.28 each give a bound of 66.57, so bend points at distances 12, 50 and 90 give index 2. A
     * far point does not stop the count.
     */
    private static int sourceSegmentIndex(EdgePath path, List labels) {
        boolean createPortSegments = RouterFlags.debug;
        int count = 0;
        List points = path.getBendPoints();
        int result;
        if (points != null && !points.isEmpty()) {
            app.geom.Rect bounds = path.getFirstSegment().getSourceCell().getBounds();
            for (app.geom.Point point : (List<app.geom.Point>) points) {
                double distance = bounds.distanceTo(new app.geom.Rect(point.getX(), point.getY(), 1.0, 1.0));
                double totalWidth = totalWidthOfList(labels) + 10.0;
                result = distance < totalWidth ? -1 : distance == totalWidth ? 0 : 1;
                if (createPortSegments) {
                    return result;
                }
                if (result < 0) {
                    count++;
                    if (createPortSegments) {
                        break;
                    }
                }
            }
        }
        result = count;
        return result;
    }

    /**
     * Mirrors sourceSegmentIndex from the target end. It starts at the last segment index and
     * steps back once for each bend point closer to the target cell than the width estimate plus
     * 10. Four segments and two near points give 1.
     */
    private static int targetSegmentIndex(EdgePath path, List labels) {
        boolean createPortSegments = RouterFlags.debug;
        int indexOfLastNearbyLabel = path.getSegments().size() - 1;
        List points = path.getBendPoints();
        int result;
        if (points != null && !points.isEmpty()) {
            app.geom.Rect bounds = path.getLastSegment().getTargetCell().getBounds();
            int i = points.size() - 1;
            do {
                if (i < 0) {
                    break;
                }
                app.geom.Point point = (app.geom.Point) points.get(i);
                double distance = bounds.distanceTo(new app.geom.Rect(point.getX(), point.getY(), 1.0, 1.0));
                double totalWidth = totalWidthOfList(labels) + 10.0;
                result = distance < totalWidth ? -1 : distance == totalWidth ? 0 : 1;
                if (createPortSegments) {
                    return result;
                }
                if (result < 0) {
                    indexOfLastNearbyLabel--;
                }
                i--;
            } while (!createPortSegments);
        }
        result = indexOfLastNearbyLabel;
        return result;
    }

    /**
     * Builds a one-element list holding a port spec at the group's entry or exit point. At the
     * entry the group direction is reversed first. The resulting direction picks side 1 for UP, 4
     * for RIGHT, 2 for DOWN and 8 for any other. A RIGHT group therefore gets 8 at its entry,
     * where the direction becomes LEFT, and 4 at its exit.
     */
    private static List createPortSpecs(LabelGroup group, boolean atEntry) {
        boolean createPortSegments = RouterFlags.debug;
        app.layout.RouteDirection direction = group.getDirection();
        if (atEntry) {
            direction = direction.opposite();
        }
        int side;
        sideSet:
        {
            if (direction == app.layout.RouteDirection.UP) {
                side = 1;
                if (!createPortSegments) {
                    break sideSet;
                }
            }
            if (direction == app.layout.RouteDirection.RIGHT) {
                side = 4;
                if (!createPortSegments) {
                    break sideSet;
                }
            }
            if (direction == app.layout.RouteDirection.DOWN) {
                side = 2;
                if (createPortSegments) {
                    side = 8;
                }
            } else {
                side = 8;
            }
        }
        ArrayList nodeIndexMap = new ArrayList<>(1);
        app.geom.Point point = atEntry ? group.getEntryPoint() : group.getExitPoint();
        nodeIndexMap.add(app.layout.PortSpec.create(point.getX(), point.getY(), side));
        return nodeIndexMap;
    }

    /**
     * Passes each label of every routed edge to labelHandler.apply in edge order, then calls
     * finish once. It reads the same EDGE_LABELS_DPKEY provider whose labels got their offsets in
     * placeEdgeLabels.
     */
    static void applyEdgeLabels(RoutingContext context, app.layout.EdgeLabelHandler labelHandler) {
        boolean layoutPolygonalEdge = RouterFlags.debug;
        app.layout.GraphLayoutModel graph = context.getGraph();
        app.base.DataSource labelProvider = graph.getDataProvider(app.layout.LabelKeys.EDGE_LABELS_DPKEY);
        RoutingData routingData = context.getRoutingData();
        app.base.EdgeIterator edges = graph.edges();
        while (edges.hasCurrent()) {
            app.base.GraphEdge edge = edges.edge();
            if (layoutPolygonalEdge) {
                return;
            }
            edgeDone:
            {
                if (routingData.isRouted(edge)) {
                    app.layout.EdgeLabel[] labels = (app.layout.EdgeLabel[]) labelProvider.get(edge);
                    if (labels != null) {
                        int i = 0;
                        do {
                            if (i >= labels.length) {
                                break;
                            }
                            labelHandler.apply(graph, labels[i]);
                            i++;
                            if (layoutPolygonalEdge) {
                                break edgeDone;
                            }
                        } while (!layoutPolygonalEdge);
                    }
                }
                edges.next();
            }
            if (layoutPolygonalEdge) {
                break;
            }
        }
        labelHandler.finish(graph);
    }

    /**
     * Stacks a list of labels into a rectangular block along the anchor piece and returns it as a
     * LabelGroup. North labels are those left of the edge, or those not left of it when reversed.
     * Centered labels straddle the line, and the rest go south. Labels advance along the direction
     * in lane order, each side with its own cursor. The block is then centered on a point of the
     * anchor piece and snapped to the grid when one is given.
     */
    private static LabelGroup layoutEdgeGroup(app.layout.GraphLayoutModel graph, List labels, LabelSegment anchor, app.layout.EdgeLabelHandler labelHandler, double offset, double shift,
            RoutingGrid grid, boolean reversed) {
        // createPortSegments copies RouterFlags.debug; these comments follow the run with it
        // false.
        boolean createPortSegments = RouterFlags.debug;
        app.layout.RouteDirection direction = anchor.getDirection();
        List centerList = new ArrayList<>(10);
        List southList = new ArrayList<>(10);
        List dummyList = new ArrayList<>(10);
        double northLaneWidth = 0.0;
        double southLaneWidth = 0.0;
        double dummyLaneWidth = 0.0;
        Iterator it = labels.iterator();
        while (true) {
            if (it.hasNext()) {
                app.layout.EdgeLabel label = (app.layout.EdgeLabel) it.next();
                if (createPortSegments) {
                    break;
                }
                // Each label is oriented for the anchor direction, reversed for a reversed edge,
                // before its extent is read.
                labelHandler.orient(graph, label, reversed ? direction.opposite() : direction);
                app.layout.LabelPlacement placement = label.getPlacement();
                // The space a label needs across the line is its extent plus its distance: a 30 x
                // 12 label beside a horizontal piece with distance 4 needs 12 + 4 = 16.
                double widthForSide = labelExtent(label, direction) + labelDistance(label);
                if (placement.isCentered()) {
                    dummyLaneWidth = Math.max(dummyLaneWidth, widthForSide);
                    if (!createPortSegments) {
                        continue;
                    }
                }
                if (placement.isLeftOfEdge() ^ reversed) {
                    northLaneWidth = Math.max(northLaneWidth, widthForSide);
                    if (!createPortSegments) {
                        continue;
                    }
                }
                southLaneWidth = Math.max(southLaneWidth, widthForSide);
                if (!createPortSegments) {
                    continue;
                }
            }
            // A centered label sits half on each side of the line, so each side must be at least
            // half its extent. A centered extent of 40 raises a north side of 15 to 20.
            if (dummyLaneWidth > northLaneWidth * 2.0) {
                northLaneWidth = dummyLaneWidth / 2.0;
            }
            break;
        }
        if (dummyLaneWidth > southLaneWidth * 2.0) {
            southLaneWidth = dummyLaneWidth / 2.0;
        }
        // Lanes are visited in this fixed order, reversed for reversed edges; a label whose laneOf
        // value is not in the order is not positioned here.
        byte[] laneOrder = reversed ? new byte[]{2, 0, 4, 1} : new byte[]{1, 4, 0, 2};
        double nextJVal = 0.0;
        double nextYVal = 0.0;
        int laneIndex = 0;
        lanes:
        while (true) {
            int state = laneIndex;
            laneCheck:
            while (true) {
                int length = laneOrder.length;
                laneBody:
                while (state < length) {
                    // For this lane the labels are split again into north (centerList), south
                    // (southList) and centered (dummyList) labels, keeping the sorted order of the
                    // list.
                    byte lane = laneOrder[laneIndex];
                    centerList.clear();
                    southList.clear();
                    dummyList.clear();
                    for (app.layout.EdgeLabel label : (List<app.layout.EdgeLabel>) labels) {
                        app.layout.LabelPlacement placement = label.getPlacement();
                        state = laneOf(placement);
                        length = lane;
                        if (createPortSegments) {
                            continue laneBody;
                        }
                        if (state != length) {
                            continue;
                        }
                        if (placement.isCentered()) {
                            dummyList.add(label);
                            if (!createPortSegments) {
                                continue;
                            }
                        }
                        if (placement.isLeftOfEdge() ^ reversed) {
                            centerList.add(label);
                            if (!createPortSegments) {
                                continue;
                            }
                        }
                        southList.add(label);
                        if (createPortSegments) {
                            break;
                        }
                    }
                    // North labels advance nextJVal along the direction with a gap of 5. Going
                    // DOWN, labels 10 and 14 high sit at 0 and 15 and leave nextJVal at 34. Going
                    // UP or LEFT the cursor runs negative, and each label ends at it.
                    int centerIndex = 0;
                    int isDown;
                    while (true) {
                        if (centerIndex < centerList.size()) {
                            app.layout.EdgeLabel label = (app.layout.EdgeLabel) centerList.get(centerIndex);
                            isDown = app.layout.RouteDirection.DOWN.equals(direction) ? 1 : 0;
                            if (createPortSegments) {
                                break;
                            }
                            placed:
                            {
                                if (isDown != 0) {
                                    label.setOffset(labelDistance(label), nextJVal);
                                    nextJVal += label.getHeight() + 5.0;
                                    if (!createPortSegments) {
                                        break placed;
                                    }
                                }
                                if (app.layout.RouteDirection.UP.equals(direction)) {
                                    double start = nextJVal - label.getHeight();
                                    label.setOffset(-labelExtent(label, direction) - labelDistance(label), start);
                                    nextJVal = start - 5.0;
                                    if (!createPortSegments) {
                                        break placed;
                                    }
                                }
                                if (app.layout.RouteDirection.RIGHT.equals(direction)) {
                                    label.setOffset(nextJVal, -labelExtent(label, direction) - labelDistance(label));
                                    nextJVal += label.getWidth() + 5.0;
                                    if (!createPortSegments) {
                                        break placed;
                                    }
                                }
                                if (app.layout.RouteDirection.LEFT.equals(direction)) {
                                    double start = nextJVal - label.getWidth();
                                    label.setOffset(start, labelDistance(label));
                                    nextJVal = start - 5.0;
                                }
                            }
                            centerIndex++;
                            if (!createPortSegments) {
                                continue;
                            }
                        }
                        isDown = 0;
                        break;
                    }
                    // isDown is 0 when the north loop ends, so southIndex starts at 0. South
                    // labels use their own cursor, nextYVal, on the other side of the line, so
                    // both sides start level at the anchor.
                    int southIndex = isDown;
                    int isDownSouth;
                    while (true) {
                        if (southIndex < southList.size()) {
                            app.layout.EdgeLabel label = (app.layout.EdgeLabel) southList.get(southIndex);
                            isDownSouth = app.layout.RouteDirection.DOWN.equals(direction) ? 1 : 0;
                            if (createPortSegments) {
                                break;
                            }
                            placed:
                            {
                                if (isDownSouth != 0) {
                                    label.setOffset(-labelExtent(label, direction) - labelDistance(label), nextYVal);
                                    nextYVal += label.getHeight() + 5.0;
                                    if (!createPortSegments) {
                                        break placed;
                                    }
                                }
                                if (app.layout.RouteDirection.UP.equals(direction)) {
                                    double start = nextYVal - label.getHeight();
                                    label.setOffset(labelDistance(label), start);
                                    nextYVal = start - 5.0;
                                    if (!createPortSegments) {
                                        break placed;
                                    }
                                }
                                if (app.layout.RouteDirection.RIGHT.equals(direction)) {
                                    label.setOffset(nextYVal, labelDistance(label));
                                    nextYVal += label.getWidth() + 5.0;
                                    if (!createPortSegments) {
                                        break placed;
                                    }
                                }
                                if (app.layout.RouteDirection.LEFT.equals(direction)) {
                                    double start = nextYVal - label.getWidth();
                                    label.setOffset(start, -labelExtent(label, direction) - labelDistance(label));
                                    nextYVal = start - 5.0;
                                }
                            }
                            southIndex++;
                            if (!createPortSegments) {
                                continue;
                            }
                        }
                        isDownSouth = 0;
                        break;
                    }
                    // A centered label starts beyond both cursors and then moves both cursors past
                    // itself, so it overlaps nothing on either side. Going DOWN with nextJVal 34
                    // and nextYVal 20, a 10 high label sits at 34 and both cursors become 49.
                    int dummyIndex = isDownSouth;
                    while (dummyIndex < dummyList.size()) {
                        app.layout.EdgeLabel label = (app.layout.EdgeLabel) dummyList.get(dummyIndex);
                        state = app.layout.RouteDirection.DOWN.equals(direction) ? 1 : 0;
                        if (createPortSegments) {
                            continue laneCheck;
                        }
                        placed:
                        {
                            if (state != 0) {
                                double max = Math.max(nextJVal, nextYVal);
                                label.setOffset(-labelExtent(label, direction) * 0.5, max);
                                nextYVal = max + label.getHeight() + 5.0;
                                nextJVal = nextYVal;
                                if (!createPortSegments) {
                                    break placed;
                                }
                            }
                            if (app.layout.RouteDirection.UP.equals(direction)) {
                                double min = Math.min(nextJVal, nextYVal);
                                label.setOffset(-labelExtent(label, direction) * 0.5, min - label.getHeight());
                                nextYVal = min - label.getHeight() - 5.0;
                                nextJVal = nextYVal;
                                if (!createPortSegments) {
                                    break placed;
                                }
                            }
                            if (app.layout.RouteDirection.RIGHT.equals(direction)) {
                                double max = Math.max(nextJVal, nextYVal);
                                label.setOffset(max, -labelExtent(label, direction) * 0.5);
                                nextYVal = max + label.getWidth() + 5.0;
                                nextJVal = nextYVal;
                                if (!createPortSegments) {
                                    break placed;
                                }
                            }
                            if (app.layout.RouteDirection.LEFT.equals(direction)) {
                                double min = Math.min(nextJVal, nextYVal);
                                label.setOffset(min - label.getWidth(), -labelExtent(label, direction) * 0.5);
                                nextYVal = min - label.getWidth() - 5.0;
                                nextJVal = nextYVal;
                            }
                        }
                        dummyIndex++;
                        if (createPortSegments) {
                            break;
                        }
                    }
                    laneIndex++;
                    if (!createPortSegments) {
                        continue lanes;
                    }
                    break;
                }
                // The length along the line is the larger cursor magnitude, trailing gap included;
                // the extent across is north plus south. maxAbsY and groupHeight assign these to
                // width and height by direction. Going RIGHT with cursors 34 and 20 and sides 16
                // and 10, the block is 34 x 26.
                double maxAbsJ = Math.max(Math.abs(nextJVal), Math.abs(nextYVal));
                double maxAbsY = direction.isHorizontal() ? maxAbsJ : northLaneWidth + southLaneWidth;
                double groupHeight = direction.isHorizontal() ? northLaneWidth + southLaneWidth : maxAbsJ;
                double halfWidth = maxAbsY / 2.0;
                double halfHeight = groupHeight / 2.0;
                // The block's middle on the line lies at offset + shift x (1 + length along the
                // line). A source group 34 long centers at 0.5 x 35 = 17.5 along its piece, and a
                // target group centers the same distance before the end of its piece.
                app.geom.Point rbPort = anchor.pointAt(offset + shift * (1.0 + (direction.isHorizontal() ? maxAbsY : groupHeight)));
                app.geom.Point entry;
                app.geom.Point exit;
                app.geom.Point labelOrigin;
                app.geom.Point location;
                corners:
                {
                    // For each direction, entry and exit are where the line meets the block's
                    // sides, measured from its center, and location is the block's corner. Going
                    // RIGHT, a 34 x 26 block with north side 16 has entry (-17, 3) and exit (17,
                    // 3), and its corner lies 17 back from and 16 above the middle point.
                    if (direction.isHorizontal()) {
                        if (app.layout.RouteDirection.LEFT.equals(direction)) {
                            double crossOffset = southLaneWidth - halfHeight;
                            entry = new app.geom.Point(halfWidth, crossOffset);
                            exit = new app.geom.Point(-halfWidth, crossOffset);
                            labelOrigin = new app.geom.Point(-maxAbsJ, -southLaneWidth);
                            location = rbPort.moveBy(-halfWidth, -southLaneWidth);
                            if (!createPortSegments) {
                                break corners;
                            }
                        }
                        double crossOffset = northLaneWidth - halfHeight;
                        entry = new app.geom.Point(-halfWidth, crossOffset);
                        exit = new app.geom.Point(halfWidth, crossOffset);
                        labelOrigin = new app.geom.Point(0.0, -northLaneWidth);
                        location = rbPort.moveBy(-halfWidth, -northLaneWidth);
                        if (!createPortSegments) {
                            break corners;
                        }
                    }
                    if (app.layout.RouteDirection.UP.equals(direction)) {
                        double crossOffset = northLaneWidth - halfWidth;
                        entry = new app.geom.Point(crossOffset, halfHeight);
                        exit = new app.geom.Point(crossOffset, -halfHeight);
                        labelOrigin = new app.geom.Point(-northLaneWidth, -maxAbsJ);
                        location = rbPort.moveBy(-northLaneWidth, -halfHeight);
                        if (!createPortSegments) {
                            break corners;
                        }
                    }
                    double crossOffset = southLaneWidth - halfWidth;
                    entry = new app.geom.Point(crossOffset, -halfHeight);
                    exit = new app.geom.Point(crossOffset, halfHeight);
                    labelOrigin = new app.geom.Point(-southLaneWidth, 0.0);
                    location = rbPort.moveBy(-southLaneWidth, -halfHeight);
                }
                app.geom.Size size = new app.geom.Size(maxAbsY, groupHeight);
                LabelGroup currentGroupWeight = new LabelGroup(labelOrigin, size, labels, anchor.getDirection(), entry, exit);
                // Without a grid the unsnapped corner is kept. Otherwise the line's coordinate,
                // corner + half the extent across + entry offset, moves to the nearer of the grid
                // lines before and after it, and ties go backward. Going RIGHT that coordinate is
                // corner + north; a line at 23 between 20 and 30 shifts the block by -3.
                if (grid != null) {
                    double x = location.getX();
                    double y = location.getY();
                    snapped:
                    {
                        // move the group so that its lane line lies on the nearest grid line
                        if (direction.isHorizontal()) {
                            double center = location.getY() + groupHeight * 0.5 + entry.getY();
                            double backward = GridSnapping.snapBackward(center, false, grid);
                            double forward = GridSnapping.snapForward(center, false, grid);
                            if (Math.abs(forward - center) < Math.abs(backward - center)) {
                                y += forward - center;
                                if (!createPortSegments) {
                                    break snapped;
                                }
                            }
                            y += backward - center;
                            if (!createPortSegments) {
                                break snapped;
                            }
                        }
                        double center = location.getX() + maxAbsY * 0.5 + entry.getX();
                        double backward = GridSnapping.snapBackward(center, true, grid);
                        double forward = GridSnapping.snapForward(center, true, grid);
                        if (Math.abs(forward - center) < Math.abs(backward - center)) {
                            x += forward - center;
                            if (createPortSegments) {
                                x += backward - center;
                            }
                        } else {
                            x += backward - center;
                        }
                    }
                    currentGroupWeight.setLocation(new app.geom.Point(x, y));
                    if (!createPortSegments) {
                        return currentGroupWeight;
                    }
                }
                currentGroupWeight.setLocation(location);
                return currentGroupWeight;
            }
        }
    }

    // Maps the position code of a label along its edge to the lane order value.
    private static byte laneOf(app.layout.LabelPlacement placement) {
        // Codes 31, 8 and 16 map to 0, 1 and 2. Any other code is returned unchanged, so it
        // matches a lane only when it equals one of the values in laneOrder.
        byte position = placement.getPositionCode();
        if (position == 31) {
            return 0;
        }
        if (position == 8) {
            return 1;
        }
        if (position == 16) {
            return 2;
        }
        return position;
    }

    /**
     * Returns the label's size across a piece running in direction side: its height beside a
     * horizontal piece and its width beside a vertical one.
     */
    private static double labelExtent(app.layout.EdgeLabel label, app.layout.RouteDirection side) {
        if (side.isHorizontal()) {
            return label.getHeight();
        }
        return label.getWidth();
    }

    /**
     * Only labels placed left or right of the edge keep a gap from it, and a negative distance is
     * clamped to 0; other labels get 0.
     */
    private static double labelDistance(app.layout.EdgeLabel label) {
        app.layout.LabelPlacement placement = label.getPlacement();
        return !placement.isLeftOfEdge() && !placement.isRightOfEdge() ? 0.0 : Math.max(0.0, placement.getDistance());
    }

    /**
     * Sums max(width, height) x √2 over the labels: a 30 x 10 label adds 42.43, and an empty array
     * gives 0.
     */
    private static double totalWidthOfArray(app.layout.EdgeLabel[] labels) {
        boolean totalWidthOfList = RouterFlags.debug;
        double totalWidth = 0.0;
        int index = 0;
        double sum;
        while (index < labels.length) {
            app.layout.EdgeLabel label = labels[index];
            sum = totalWidth + Math.max(label.getWidth(), label.getHeight()) * SQRT_2;
            if (totalWidthOfList) {
                return sum;
            }
            totalWidth = sum;
            index++;
            if (totalWidthOfList) {
                break;
            }
        }
        sum = totalWidth;
        return sum;
    }

    /**
     * Same estimate as totalWidthOfArray, for a list; the source and target index searches compare
     * bend distances against it.
     */
    private static double totalWidthOfList(List list) {
        boolean totalWidthOfList = RouterFlags.debug;
        double totalWidth = 0.0;
        double sum;
        for (app.layout.EdgeLabel label : (List<app.layout.EdgeLabel>) list) {
            sum = totalWidth + Math.max(label.getWidth(), label.getHeight()) * SQRT_2;
            if (totalWidthOfList) {
                return sum;
            }
            totalWidth = sum;
            if (totalWidthOfList) {
                break;
            }
        }
        sum = totalWidth;
        return sum;
    }

    // Splits the labels into source, center and target lists; all go to the center if the path is too short.
    private static List[] partitionLabels(app.layout.EdgeLabel[] labels, double totalLength, int segmentCount, boolean reversed) {
        boolean skip = RouterFlags.debug;
        List[] partitionedLists = new List[3];
        int index = 0;
        int crowded;
        while (true) {
            filled:
            {
                if (index < partitionedLists.length) {
                    partitionedLists[index] = new ArrayList<>();
                    index++;
                    if (skip) {
                        break filled;
                    }
                    if (!skip) {
                        continue;
                    }
                }
                // The path is crowded when its length is below the width estimate times max(1.5, 4
                // - segmentCount). One piece makes the factor 3, and three or more make it 1.5. An
                // estimate of 42.43 on a path 100 long with one piece needs 127.3, so every label
                // goes to the center list.
                if (totalLength < totalWidthOfArray(labels) * Math.max(1.5, 4 - segmentCount)) {
                    crowded = 1;
                    break;
                }
            }
            crowded = 0;
            break;
        }
        int offtrack = crowded;
        int offTrackRating = 0;
        while (offTrackRating < labels.length) {
            app.layout.EdgeLabel label = labels[offTrackRating];
            app.layout.LabelPlacement placement = label.getPlacement();
            sorted:
            {
                if (offtrack != 0) {
                    partitionedLists[1].add(label);
                    if (!skip) {
                        break sorted;
                    }
                }
                // A reversed edge swaps which placements fill lists 0 and 2; a label placed
                // neither at nor near either end goes to the center list.
                if ((placement.isAtSource() || placement.isNearSource()) && !reversed || (placement.isAtTarget() || placement.isNearTarget()) && reversed) {
                    partitionedLists[0].add(label);
                    if (!skip) {
                        break sorted;
                    }
                }
                if ((placement.isAtTarget() || placement.isNearTarget()) && !reversed || (placement.isAtSource() || placement.isNearSource()) && reversed) {
                    partitionedLists[2].add(label);
                    if (skip) {
                        partitionedLists[1].add(label);
                    }
                } else {
                    partitionedLists[1].add(label);
                }
            }
            offTrackRating++;
            if (skip) {
                break;
            }
        }
        // Each list is sorted by a LabelComparator that knows whether the edge is reversed; the
        // lane stacking in layoutEdgeGroup keeps this order within each lane.
        LabelComparator comparator = new LabelComparator(reversed);
        int i2 = 0;
        List[] result;
        while (i2 < partitionedLists.length) {
            result = partitionedLists;
            if (skip) {
                return result;
            }
            Collections.sort(result[i2], comparator);
            i2++;
            if (skip) {
                break;
            }
        }
        result = partitionedLists;
        return result;
    }

    /**
     * Takes the bounding box of the segment's two end cells, the group and every label piece, then
     * widens it by the group width on the left and right and by its height above and below. A 100
     * x 50 box with a 20 x 10 group becomes 140 x 70, starting 20 further left and 10 higher.
     */
    private static app.geom.Rect computeArea(PathSegment segment, List labelSegments, app.geom.Rect groupBounds) {
        boolean computeLabelBounds = RouterFlags.debug;
        app.geom.Rect q2 = unionRect(unionRect(segment.getSourceCell().getBounds(), segment.getTargetCell().getBounds()), groupBounds);
        for (LabelSegment labelSegment : (List<LabelSegment>) labelSegments) {
            q2 = unionRect(q2, labelSegment.getBounds());
            if (computeLabelBounds) {
                return q2;
            }
            if (computeLabelBounds) {
                break;
            }
        }
        q2 = new app.geom.Rect(q2.getX() - groupBounds.getWidth(), q2.getY() - groupBounds.getHeight(), q2.getWidth() + 2.0 * groupBounds.getWidth(),
                q2.getHeight() + 2.0 * groupBounds.getHeight());
        return q2;
    }

    /**
     * Returns the smallest rectangle covering both: (0, 0, 10, 10) and (5, -5, 10, 5) give (0, -5,
     * 15, 15).
     */
    private static app.geom.Rect unionRect(app.geom.Rect q1, app.geom.Rect q2) {
        double unionRect2 = Math.min(q1.getX(), q2.getX());
        double unionRect3 = Math.max(q1.getX() + q1.getWidth(), q2.getX() + q2.getWidth());
        double unionRect4 = Math.min(q1.getY(), q2.getY());
        double unionRect5 = Math.max(q1.getY() + q1.getHeight(), q2.getY() + q2.getHeight());
        return new app.geom.Rect(unionRect2, unionRect4, unionRect3 - unionRect2, unionRect5 - unionRect4);
    }

    /**
     * Turns a cell path into LabelSegments, the straight pieces a label group can anchor on; a
     * null path gives an empty list. A backward pass first widens each transition's interval with
     * the following one when both run the same way and touch. A second pass sends each pair of
     * consecutive transitions to addSegmentPair, so n transitions give at most n - 1 pairs.
     */
    private static List collectSegments(CellPath cellPath) {
        boolean collectSegments = RouterFlags.debug;
        app.base.ItemList bw = new app.base.ItemList();
        if (cellPath == null) {
            return bw;
        }
        ArrayList laneTransitions = cellPath.getTransitions();
        app.layout.RouteDirection side = null;
        LaneInterval laneMargin = null;
        int i = laneTransitions.size() - 1;
        Object current = null;
        int pending;
        // merge adjacent intervals of consecutive transitions in the same direction
        while (true) {
            if (i >= 0) {
                CellTransition laneTransition = (CellTransition) laneTransitions.get(i);
                app.layout.RouteDirection transitionSide = laneTransition.getDirection();
                LaneInterval interval = laneTransition.getInterval();
                current = transitionSide;
                if (collectSegments) {
                    pending = 1;
                    break;
                }
                // current holds the direction, so a transition without one never merges. side and
                // laneMargin hold the following transition's direction and interval, and are null
                // for the last transition. Because laneMargin takes the merged interval, a
                // same-direction run widens cumulatively toward its start.
                if (current != null && transitionSide.equals(side) && interval.touches(laneMargin)) {
                    laneTransition.setInterval(LaneInterval.merge(laneMargin, interval));
                }
                side = transitionSide;
                laneMargin = laneTransition.getInterval();
                i--;
                if (!collectSegments) {
                    continue;
                }
            }
            i = 0;
            pending = 0;
            break;
        }
        while (true) {
            if (pending != 0) {
                CellTransition laneTransition = (CellTransition) current;
                // The last transition has no successor, and a transition without an interval adds
                // nothing.
                if (laneTransition.getInterval() != null && i < laneTransitions.size() - 1) {
                    addSegmentPair(laneTransition, (CellTransition) laneTransitions.get(i + 1), bw);
                }
                i++;
                if (!collectSegments) {
                    pending = 0;
                    continue;
                }
            } else if (i < laneTransitions.size()) {
                current = laneTransitions.get(i);
                pending = 1;
                continue;
            }
            return bw;
        }
    }

    /**
     * Adds the pieces a route follows from one transition to the next. The first piece runs in the
     * first transition's direction. A crossing piece follows when the next direction is opposite,
     * or is the same but the intervals do not touch. A last piece runs in the next direction
     * unless the route goes straight on. If the list's last piece already runs in the first
     * direction, it is extended instead of a new one being added.
     */
    private static void addSegmentPair(CellTransition jXInner, CellTransition jXOuter, app.base.ItemList laneLaneMap) {
        LaneInterval outerLane = jXInner.getInterval();
        LaneInterval innerLane = jXOuter.getInterval();
        app.layout.RouteDirection tile = jXInner.getDirection();
        app.layout.RouteDirection direction = jXOuter.getDirection();
        LabelSegment laneTransition = !laneLaneMap.isEmpty() ? (LabelSegment) laneLaneMap.last() : null;
        if (laneTransition != null && laneTransition.getDirection() != tile) {
            laneTransition = null;
        }
        // laneChange is set when the two intervals lie in different lanes, independent of the
        // three direction cases that follow.
        int laneChange = innerLane.getLane() != outerLane.getLane() ? 1 : 0;
        int reversal = tile.opposite() == direction ? 1 : 0;
        int straight = tile == direction && outerLane.touches(innerLane) ? 1 : 0;
        int offset = tile == direction && !outerLane.touches(innerLane) ? 1 : 0;
        CellSide side = CellSide.of(tile.getSideCode());
        Range borderRange = jXInner.getCell().getBorder(side).getRange();
        Range outerRange = outerLane.getRange();
        // With a lane change, the first piece spans the next interval's range extended to this
        // interval's bound, and its length stops half the next interval's width short. Otherwise
        // it spans the cell border: full length when straight, half length otherwise, so a border
        // 40 long gives 40 or 20.
        Range laneTransition3 = laneChange != 0 ? Range.extend(innerLane.getRange(), outerLane.getBound()) : borderRange;
        double diffBendPosX = laneChange != 0 ? laneTransition3.getLength() - innerLane.getWidth() / 2.0 : straight != 0 ? laneTransition3.getLength() : laneTransition3.getLength() / 2.0;
        // Range.toRectangle receives its two ranges in swapped order for a direction that is not
        // increasing.
        app.geom.Rect transitionBendLineRect = tile.isIncreasing() ? Range.toRectangle(outerRange, laneTransition3) : Range.toRectangle(laneTransition3, outerRange);
        merged:
        {
            if (laneTransition != null) {
                laneTransition.extend(transitionBendLineRect, diffBendPosX);
                if (!RouterFlags.debug) {
                    break merged;
                }
            }
            laneLaneMap.add(new LabelSegment(tile, transitionBendLineRect, diffBendPosX));
        }
        // The crossing piece covers both ranges and is as long as the distance between their
        // coordinates. outerRange switches to the border range, so the last piece starts from the
        // cell border.
        if (reversal != 0 || offset != 0) {
            outerRange = borderRange;
            Range bendLaneArrow2 = Range.span(outerLane.getRange(), innerLane.getRange());
            double diffBendPosY = Math.abs(outerLane.getRange().getCoordinate() - innerLane.getRange().getCoordinate());
            app.layout.RouteDirection laneTransitionTileSide = TransitionUtil.bendDirection(outerLane, innerLane, tile);
            app.geom.Rect corner2 = laneTransitionTileSide.isIncreasing() ? Range.toRectangle(outerRange, bendLaneArrow2) : Range.toRectangle(bendLaneArrow2, outerRange);
            laneLaneMap.add(new LabelSegment(laneTransitionTileSide, corner2, diffBendPosY));
        }
        // Unless the route goes straight, a piece in the next direction is added from outerRange
        // extended to the next interval's bound, its length reduced by half of outerRange's
        // length.
        if (straight == 0) {
            Range extended = Range.extend(outerRange, innerLane.getBound());
            double length = extended.getLength() - outerRange.getLength() / 2.0;
            Range innerRange = innerLane.getRange();
            app.geom.Rect corner2 = direction.isIncreasing() ? Range.toRectangle(innerRange, extended) : Range.toRectangle(extended, innerRange);
            laneLaneMap.add(new LabelSegment(direction, corner2, length));
        }
    }

    /**
     * Passes a rectangle's corner and size to createObstacleNode.
     */
    private static app.base.GraphNode createObstacle(app.layout.GraphLayoutModel graph, RoutingData routingData, app.geom.Rect bounds) {
        return createObstacleNode(graph, routingData, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Creates a dummy node through routingData at the origin, then sets its size and moves it to
     * (x, y). placeEdgeLabels adds each such node to its obstacle list and removes it after the
     * placer run.
     */
    private static app.base.GraphNode createObstacleNode(app.layout.GraphLayoutModel graph, RoutingData routingData, double x, double y, double width, double height) {
        app.base.GraphNode node = routingData.createDummyNode(app.geom.Point.ORIGIN);
        graph.setSize(node, width, height);
        graph.setLocation(node, x, y);
        return node;
    }

    /**
     * Gives package access to unionRect.
     */
    static app.geom.Rect unionOf(app.geom.Rect q1, app.geom.Rect q2) {
        return unionRect(q1, q2);
    }
}
