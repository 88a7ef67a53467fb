/*
 * Tracks the labels of each edge in a split graph and turns them into sized placeholder nodes
 * whose boxes are later slid along their edges into free space. placeLabels must run first. It
 * fills nodeEdges from the refs provider, sets a movable flag per label, registers labelOwners
 * under EDGE_LABEL_REF_KEY, starts the LabelHandler and adds this object as a listener on the
 * layout. distributeLabels, spreadLabels, mergeNodeLabels and mergeLabelLists move label lists
 * between edges and create one node per label. arrangeLabels compacts those nodes in two rounds
 * against occupied boxes and writes final label centers; dispose releases the maps and the
 * listener.
 */
package app.label.placement;

import app.layout.LayoutGraph;
import app.layout.EdgeLabelLayout;
import app.layout.LabelHandler;
import app.layout.split.SplitListener;
import app.layout.Halo;
import app.layout.LabelInfo;
import app.layout.Direction;
import app.util.Sorting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All per-run state is created by placeLabels and released by dispose. Apart from hasLabels, which
 * checks nodeEdges for null, the methods assume placeLabels has already set graph, layout and
 * nodeEdges.
 */
public class LabelPlacer implements SplitListener {
  /**
   * Key under which labelOwners is published as a data provider on the graph, so code reading the
   * graph can map a label node to its LabelInfo. dispose removes it.
   */
  public static final Object EDGE_LABEL_REF_KEY = "EDGE_LABEL_REF";
  private static final double LABEL_MARGIN = 5.0;
  
  private static final int CODE_ZERO = 0;
  private static final int CODE_ONE = 1;
  private static final int CODE_TWO = 2;
  private static final int CODE_THREE = 3;
  private static final int CODE_FOUR = 4;
  /**
   * Supplies sides, directions, dummy tests, originals and label counts. It must be set through
   * setLabeling before updateLabelCounts, arrangeLabels, spreadLabels or getPlacement run.
   */
  protected LayoutContext labeling;
  protected app.layout.split.SplitGraph layout;
  protected LayoutGraph graph;
  /**
   * Edge to list of LabelInfo. placeLabels stores each list sorted by LabelOrder. distributeLabels
   * and mergeNodeLabels then reassign lists to the parts of a split edge.
   */
  protected app.reflect.EdgeMap nodeEdges;
  /**
   * Label node to the LabelInfo it stands for. spreadLabels fills it, getLabelOf reads it, and
   * other code can reach it through EDGE_LABEL_REF_KEY.
   */
  protected app.reflect.NodeMap labelOwners;
  /**
   * Reset to null by placeLabels, then set to the label model of the first EdgeLabelLayout of the
   * first labelled edge that has one.
   */
  protected app.layout.LabelModel anchorNode;
  /**
   * Optional edge map of Extent values. spreadLabels reads an edge's extent and writes new extents
   * for its parts; while it is null, that step is skipped.
   */
  protected app.reflect.EdgeMap nodeBounds;
  /**
   * Per-label flag. True means arrangeLabels may move the label. placeLabels sets it true only
   * when neither end of the label's edge has a marked-nodes value. clearSelectionFlags sets it
   * false, and dispose nulls the map.
   */
  protected app.reflect.DataMap selectionFlags;
  /**
   * True only while updateLabelCounts runs. assignSlots uses it to choose spreadLabels over
   * distributeLabels.
   */
  protected boolean updating = false;
  /**
   * Step for the gaps shared out in spreadLabels. That method divides by it, so it must be
   * positive whenever nodeBounds holds an extent for the edge.
   */
  protected int spacing;
  /**
   * Created by createPlacer and started in placeLabels. spreadLabels prepares each label with it,
   * repositionLabels applies it to every label, and finish closes it.
   */
  protected LabelHandler placer;
  /**
   * placeLabels appends every label it finds, in array order before sorting. Neither placeLabels
   * nor dispose clears this list, so repeated runs accumulate entries.
   */
  protected List placedLabels = new ArrayList();
  /**
   * Set by placeLabels; finish calls placer.finish only after it is set.
   */
  private boolean placing;
  /**
   * Edge to label list used by mergeLabelLists and getLabelList; placeLabels replaces it with an
   * empty map on each run.
   */
  private app.reflect.EdgeMap nodeLabelLists;
  /**
   * Optional sink for computed label centers. While it is null, putPosition records nothing.
   */
  private Map labelPositions;
  
  /**
   * Returns true only when refs is given and at least one endpoint of the edge has a non-null
   * value. A null provider therefore leaves every label movable.
   */
  private static boolean hasLabelRef(app.reflect.Edge label, app.reflect.DataProvider refs) {
    if (refs != null && (refs.get(label.source()) != null || refs.get(label.target()) != null)) {
      return true;
    }
    return false;
  }
  
  public Map getLabelPositions() {
    return labelPositions;
  }
  
  public void setLabelPositions(Map positions) {
    labelPositions = positions;
  }
  
  /**
   * refs must be non-null: it is queried for a LabelInfo[] per edge, and edges without an array
   * get no list. LayoutContext.stopped is read once at entry. If it is set and the graph has
   * edges, the method returns at the first edge after the provider is registered and the placer
   * started, but before the listener is added.
   */
  public void placeLabels(app.layout.split.SplitGraph newLayout, app.reflect.DataProvider refs, int space) {
    boolean stopped = LayoutContext.stopped;
    this.layout = newLayout;
    spacing = space;
    graph = (LayoutGraph)newLayout.getGraph();
    nodeEdges = app.util.Maps.createEdgeMap();
    labelOwners = graph.createNodeMap();
    anchorNode = null;
    selectionFlags = app.util.Maps.createDataMap();
    // labelOwners is still empty at this point; its entries appear only once spreadLabels creates
    // label nodes.
    graph.addDataProvider(EDGE_LABEL_REF_KEY, labelOwners);
    nodeLabelLists = app.util.Maps.createEdgeMap();
    placer = createPlacer();
    placer.start(graph);
    placing = true;
    // The marked-nodes provider may be absent, in which case hasLabelRef yields false and every
    // label becomes movable.
    app.reflect.DataProvider edgeRefs = graph.getDataProvider(app.layout.ortho.keys.LayoutKeys.MARKED_NODES);
    app.reflect.EdgeCursor labelEnum = graph.edges();
    while (labelEnum.ok()) {
      app.reflect.Edge nodeLabel = labelEnum.edge();
      boolean includeSelectionFlag = hasLabelRef(nodeLabel, edgeRefs);
      LabelInfo[] connectedEdgeLabels = (LabelInfo[])refs.get(nodeLabel);
      if (stopped) return;
      if (connectedEdgeLabels != null) {
        ArrayList lst = new ArrayList(connectedEdgeLabels.length);
        for (int labelCounter = 0; labelCounter < connectedEdgeLabels.length; ++labelCounter) {
          // A label is movable exactly when neither end of its edge is marked.
          selectionFlags.setBool(connectedEdgeLabels[labelCounter], !includeSelectionFlag);
          lst.add(connectedEdgeLabels[labelCounter]);
        }
        // placedLabels receives the unsorted list; only the copy stored in nodeEdges is sorted.
        placedLabels.addAll(lst);
        Sorting.sort(lst, new LabelOrder());
        nodeEdges.set(nodeLabel, lst);
        // Only the first edge that has labels and at least one EdgeLabelLayout sets anchorNode;
        // later edges leave it unchanged.
        if (anchorNode == null) {
          EdgeLabelLayout[] connectedEdges = graph.getEdgeLabelLayouts(nodeLabel);
          if (connectedEdges != null && connectedEdges.length > 0) {
            anchorNode = connectedEdges[0].getLabelModel();
          }
        }
      }
      labelEnum.next();
    }
    // The listener is registered last, so an early return above leaves this object unregistered.
    layout.addListener(this);
  }
  
  /**
   * Factory hook called once per placeLabels run, before placer.start. A subclass can override it
   * to supply another LabelHandler.
   */
  protected LabelHandler createPlacer() {
    return new DefaultLabelPlacer(null);
  }
  
  public void setNodeBounds(app.reflect.EdgeMap bounds) {
    nodeBounds = bounds;
  }
  
  public void setLabeling(LayoutContext context) {
    labeling = context;
  }
  
  /**
   * Marks every label of the given edges as fixed, so arrangeLabels leaves them in place. It does
   * nothing for a null list or after dispose has nulled selectionFlags.
   */
  void clearSelectionFlags(app.reflect.EdgeList selectedNodes) {
    boolean stopped = LayoutContext.stopped;
    if (selectedNodes == null) return;
    if (selectionFlags == null) {
      return;
    }
    app.reflect.EdgeCursor selectedNode = selectedNodes.edges();
    while (selectedNode.ok()) {
      app.reflect.Edge nodeLabel = selectedNode.edge();
      List edgeList = (List)nodeEdges.get(nodeLabel);
      if (edgeList != null) {
        Iterator edges = edgeList.iterator();
        while (edges.hasNext()) {
          selectionFlags.setBool(edges.next(), false);
          if (stopped) return;
        }
      }
      selectedNode.next();
      if (stopped) break;
    }
  }
  
  /**
   * Must follow placeLabels, because it uses graph and layout. nodeLabelLists, placedLabels and
   * the placing flag are left as they are.
   */
  public void dispose() {
    graph.removeDataProvider(EDGE_LABEL_REF_KEY);
    graph.disposeEdgeMap(nodeEdges);
    graph.disposeNodeMap(labelOwners);
    selectionFlags = null;
    layout.removeListener(this);
  }
  
  /**
   * For each edge that is not hidden in the layout and has a non-empty label list, passes the list
   * size to labeling.setLabelCount. updating stays true for the whole loop, so assignSlots calls
   * made meanwhile go to spreadLabels.
   */
  public void updateLabelCounts() {
    boolean stopped = LayoutContext.stopped;
    updating = true;
    app.reflect.Edge[] sourceNodes = graph.getEdgeArray();
    for (int i = 0; i < sourceNodes.length; ++i) {
      app.reflect.Edge sourceNode = sourceNodes[i];
      if (stopped) break;
      if (!layout.isHidden(sourceNode)) {
        ArrayList edgeLabels = (ArrayList)nodeEdges.get(sourceNode);
        if (edgeLabels != null) {
          int sz = edgeLabels.size();
          if (sz != 0) {
            labeling.setLabelCount(sourceNode, sz);
          }
        }
      }
    }
    updating = false;
  }
  
  /**
   * False before placeLabels, for edges with no list, and for edges whose list was emptied.
   */
  public boolean hasLabels(app.reflect.Edge sourceNode) {
    if (nodeEdges == null) {
      return false;
    }
    ArrayList edgeLabels = (ArrayList)nodeEdges.get(sourceNode);
    return edgeLabels != null && edgeLabels.size() > 0;
  }
  
  /**
   * Returns on the first edge that has labels; an empty edge list yields false.
   */
  public boolean anyLabels(app.reflect.EdgeList selectedNodes) {
    boolean stopped = LayoutContext.stopped;
    app.reflect.EdgeCursor n = selectedNodes.edges();
    while (n.ok()) {
      app.reflect.Edge dl = n.edge();
      boolean found = hasLabels(dl);
      if (stopped) {
        return found;
      }
      if (found) {
        return true;
      }
      n.next();
    }
    return false;
  }
  
  /**
   * Grows the box by 5 on every side, then extends it to cover the point. Example: box
   * (10,10,20,20) and point (0,15) give the grown box (5,5,30,30) and the result (0,5,35,30).
   */
  private static app.geom.Rect expandBox(app.geom.Rect box, app.geom.Point point) {
    app.geom.Rect b2 = new app.geom.Rect(box.getX() - 5.0, box.getY() - 5.0, box.getWidth() + 10.0, box.getHeight() + 10.0);
    return new app.geom.Rect(Math.min(b2.getX(), point.getX()), Math.min(b2.getY(), point.getY()), Math.max(b2.getX() + b2.getWidth(), point.getX()) - Math.min(b2.getX(), point.getX()), Math.max(b2.getY() + b2.getHeight(), point.getY()) - Math.min(b2.getY(), point.getY()));
  }
  
  /**
   * Records the center only when a positions map has been supplied.
   */
  private void putPosition(LabelInfo label, app.geom.Point position) {
    if (labelPositions != null) {
      labelPositions.put(label, position);
    }
  }
  
  /**
   * Collects every node's occupied rectangles from sink into one list and builds a sort key per
   * label node. Halo boxes of real edges are added as occupied space. Movable label boxes are slid
   * toward smaller, then toward larger, coordinates along their edge until they meet another box.
   * Finally each label's box is centered on its computed position and its node refreshed.
   */
  public void arrangeLabels(app.layout.ortho.bounds.BoundsProvider sink) {
    boolean stopped = LayoutContext.stopped;
    app.reflect.NodeList right = new app.reflect.NodeList();
    app.reflect.NodeList left = new app.reflect.NodeList();
    app.reflect.CellList existingLabelBounds = new app.reflect.CellList();
    app.reflect.NodeMap labelBoundsTable = graph.createNodeMap();
    app.reflect.NodeMap labelSizes = graph.createNodeMap();
    app.reflect.NodeList nodes = new app.reflect.NodeList();
    app.reflect.NodeCursor iE = graph.nodes();
    while (true) {
      if (iE.ok()) {
        app.reflect.Node e = iE.node();
        app.reflect.CellList bounds = sink.getNodeBounds(graph, e);
        if (stopped) break;
        app.reflect.ListCursor bE = bounds.cursor();
        while (bE.ok()) {
          // Each append returns a new cell, and the table keeps only the cell of the node's last
          // rectangle. That cell is the box later removed and replaced when the node moves.
          labelBoundsTable.set(e, existingLabelBounds.append((app.geom.Rect)bE.current()));
          bE.next();
        }
        // Only label nodes are sorted and moved; boxes of all other nodes stay in
        // existingLabelBounds as obstacles.
        if (getLabelOf(e) != null) {
          // Labels on a horizontal side go to left with their x as sort key; the rest go to right
          // with their y.
          if (labeling.getSide(e.firstInEdge()).isHorizontal()) {
            left.add(e);
            labelSizes.setDouble(e, graph.getX(e));
            if (stopped) {
              right.add(e);
              labelSizes.setDouble(e, graph.getY(e));
            }
          } else {
            right.add(e);
            labelSizes.setDouble(e, graph.getY(e));
          }
          nodes.add(e);
        }
        iE.next();
        if (!stopped) continue;
      }
      // Without label nodes, both maps are freed and nothing moves.
      if (nodes.isEmpty()) {
        graph.disposeNodeMap(labelSizes);
        graph.disposeNodeMap(labelBoundsTable);
        return;
      }
      break;
    }
    // Halo areas around the edge ends count as occupied space.
    app.reflect.DataProvider cb2 = graph.getDataProvider("y.layout.orthogonal.cluster.NodeSplitter.HALO_KEY");
    // For each real edge with a Halo, the box spans both edge points and a corner offset from the
    // source point by two halo extents chosen by side. Example, north side: source (100,50),
    // target (100,0), left 10, bottom 5 give the corner (90,55) and box (90,0,10,55). Boxes with
    // zero width or height are dropped.
    if (cb2 != null) {
      app.reflect.EdgeCursor nodeIt = graph.edges();
      while (nodeIt.ok()) {
        app.reflect.Edge nodeLabel = nodeIt.edge();
        if (!labeling.isDummy(nodeLabel)) {
          app.geom.Point min = graph.getSourcePoint(nodeLabel);
          app.geom.Point max = graph.getTargetPoint(nodeLabel);
          NodeSide nodeSide = labeling.getSide(nodeLabel);
          Halo dimensions = (Halo)cb2.get(nodeLabel);
          if (dimensions != null) {
            app.geom.Rect bounds = null;
            if (NodeSide.NORTH.matches(nodeSide)) {
              bounds = boundingBox(min, max, min.x - dimensions.left, min.y + dimensions.bottom);
            } else if (NodeSide.EAST.matches(nodeSide)) {
              bounds = boundingBox(min, max, min.x - dimensions.left, min.y - dimensions.top);
            } else if (NodeSide.SOUTH.matches(nodeSide)) {
              bounds = boundingBox(min, max, min.x + dimensions.right, min.y - dimensions.top);
            } else if (NodeSide.WEST.matches(nodeSide)) {
              bounds = boundingBox(min, max, min.x + dimensions.right, min.y + dimensions.bottom);
            }
            if (bounds != null && bounds.getHeight() > 0.0 && bounds.getWidth() > 0.0) {
              existingLabelBounds.add(bounds);
            }
          }
        }
        nodeIt.next();
        if (stopped) break;
      }
    }
    // First round: move labels back toward their edge until they hit occupied space.
    PositionComparator rightComparer = new PositionComparator(labelSizes, false);
    // The first round handles left, sorted by the x keys, then right, sorted by the y keys, with
    // the same comparator.
    left.sort(rightComparer);
    app.reflect.NodeCursor iter = left.nodes();
    app.reflect.Node e = null;
    LabelInfo dLabel = null;
    app.reflect.DataMap selectedLabel = null;
    boolean hasMoreLabels = false;
    // e, dLabel and selectedLabel hold the node being processed. The loop runs until left is
    // exhausted, then switches iter to right for the vertical pass below.
    while (true) {
      if (iter.ok()) {
        e = iter.node();
        dLabel = getLabelOf(e);
        selectedLabel = selectionFlags;
        if (stopped) {
          hasMoreLabels = true;
          break;
        }
        advance: {
          check: {
            if (selectedLabel == null || this.selectionFlags.getBool(dLabel)) {
              byte relativePosition = dLabel.getDescriptor().getEnd();
              // When the first in-edge is a dummy, the in and out edges swap roles, so srcLabel
              // and tgtLabel are picked from the node's own incident edges either way.
              app.reflect.Edge srcLabel = labeling.isDummy(e.firstInEdge()) ? e.firstOutEdge() : e.firstInEdge();
              app.reflect.Edge tgtLabel = labeling.isDummy(e.firstInEdge()) ? e.firstInEdge() : e.firstOutEdge();
              // Position 1 with direction ">" searches from the right edge of tgtLabel's target
              // node; position 2 with "<" does the same from srcLabel's target.
              if (relativePosition == 1) {
                if (!labeling.getDirection(srcLabel).equals(">")) {
                  break check;
                }
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getX(tgtLabel.target()) + graph.getWidth(tgtLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                // The search strip has the height of the grown box and runs from targetLength to
                // the grown box's right edge.
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(targetLength, labelBounds.getY(), labelBounds.getX() + labelBounds.getWidth() - targetLength, labelBounds.getHeight()), existingLabelBounds);
                double start = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  app.geom.Rect b = (app.geom.Rect)bI.current();
                  start = Math.max(start, b.getX() + b.getWidth());
                  bI.next();
                  if (stopped) break advance;
                }
                // The box can only move to smaller x, never past its old x, and stops 5 right of
                // the rightmost obstacle. Example: targetLength 120, old x 200, an obstacle ending
                // at 150 give new x 155. With no obstacle the result is 125.
                double min = Math.min(start + 5.0, bounds.getX());
                app.geom.Rect moved = new app.geom.Rect(min, bounds.getY(), bounds.getWidth(), bounds.getHeight());
                // The label's old box was taken out of the occupied list before the search, so it
                // cannot block its own move. The moved box is appended, so labels handled later
                // treat it as occupied. The table now points at the new cell.
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                // The center is computed from the node's center before setLocation moves it.
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
                if (!stopped) break check;
              }
              if (relativePosition == 2 && labeling.getDirection(srcLabel).equals("<")) {
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getX(srcLabel.target()) + graph.getWidth(srcLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(targetLength, labelBounds.getY(), labelBounds.getX() + labelBounds.getWidth() - targetLength, labelBounds.getHeight()), existingLabelBounds);
                double start = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  app.geom.Rect b = (app.geom.Rect)bI.current();
                  start = Math.max(start, b.getX() + b.getWidth());
                  bI.next();
                  if (stopped) break advance;
                }
                double min = Math.min(start + 5.0, bounds.getX());
                app.geom.Rect moved = new app.geom.Rect(min, bounds.getY(), bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
              }
            }
          }
          iter.next();
        }
        if (!stopped) continue;
      }
      right.sort(rightComparer);
      iter = right.nodes();
      hasMoreLabels = false;
      break;
    }
    // hasMoreLabels alternates between fetching the next right-list node and processing it. Here
    // position 1 pairs with "_" and position 2 with "^", and the strip runs downward from the
    // bottom of the relevant target node.
    while (true) {
      if (hasMoreLabels) {
        advance: {
          check: {
            if (selectedLabel == null || this.selectionFlags.getBool(dLabel)) {
              byte relativePosition = dLabel.getDescriptor().getEnd();
              app.reflect.Edge srcLabel = labeling.isDummy(e.firstInEdge()) ? e.firstOutEdge() : e.firstInEdge();
              app.reflect.Edge tgtLabel = labeling.isDummy(e.firstInEdge()) ? e.firstInEdge() : e.firstOutEdge();
              if (relativePosition == 1) {
                if (!labeling.getDirection(srcLabel).equals("_")) {
                  break check;
                }
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getY(tgtLabel.target()) + graph.getHeight(tgtLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(labelBounds.getX(), targetLength, labelBounds.getWidth(), labelBounds.getY() + labelBounds.getHeight() - targetLength), existingLabelBounds);
                double y = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  app.geom.Rect b = (app.geom.Rect)bI.current();
                  y = Math.max(y, b.getY() + b.getHeight());
                  bI.next();
                  if (stopped) break advance;
                }
                // Mirrors the horizontal case on y: the box rises to 5 below the lowest obstacle
                // but never below its old y. Example: targetLength 40, an obstacle bottom at 70
                // and old y 100 give new y 75.
                double min = Math.min(y + 5.0, bounds.getY());
                app.geom.Rect moved = new app.geom.Rect(bounds.getX(), min, bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
                if (!stopped) break check;
              }
              if (relativePosition == 2 && labeling.getDirection(srcLabel).equals("^")) {
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getY(srcLabel.target()) + graph.getHeight(srcLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(labelBounds.getX(), targetLength, labelBounds.getWidth(), labelBounds.getY() + labelBounds.getHeight() - targetLength), existingLabelBounds);
                double y = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  app.geom.Rect b = (app.geom.Rect)bI.current();
                  y = Math.max(y, b.getY() + b.getHeight());
                  bI.next();
                  if (stopped) break advance;
                }
                double min = Math.min(y + 5.0, bounds.getY());
                app.geom.Rect moved = new app.geom.Rect(bounds.getX(), min, bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
              }
            }
          }
          iter.next();
        }
        if (!stopped) {
          hasMoreLabels = false;
          continue;
        }
      } else if (iter.ok()) {
        e = iter.node();
        dLabel = getLabelOf(e);
        selectedLabel = selectionFlags;
        hasMoreLabels = true;
        continue;
      }
      break;
    }
    // Second round: move labels forward until they hit occupied space.
    rightComparer = new PositionComparator(labelSizes, true);
    left.sort(rightComparer);
    iter = left.nodes();
    e = null;
    dLabel = null;
    selectedLabel = null;
    while (true) {
      if (iter.ok()) {
        e = iter.node();
        dLabel = getLabelOf(e);
        selectedLabel = selectionFlags;
        if (stopped) {
          hasMoreLabels = true;
          break;
        }
        advance: {
          check: {
            if (selectedLabel == null || this.selectionFlags.getBool(dLabel)) {
              byte relativePosition = dLabel.getDescriptor().getEnd();
              app.reflect.Edge srcLabel = labeling.isDummy(e.firstInEdge()) ? e.firstOutEdge() : e.firstInEdge();
              app.reflect.Edge tgtLabel = labeling.isDummy(e.firstInEdge()) ? e.firstInEdge() : e.firstOutEdge();
              // Position 2 with ">" uses srcLabel's target x; position 1 with "<" uses tgtLabel's
              // target x. The strip runs from the grown box's left edge to that x.
              if (relativePosition == 2) {
                if (!labeling.getDirection(srcLabel).equals(">")) {
                  break check;
                }
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getX(srcLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(labelBounds.getX(), labelBounds.getY(), targetLength - labelBounds.getX(), labelBounds.getHeight()), existingLabelBounds);
                double start = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  start = Math.min(start, ((app.geom.Rect)bI.current()).getX());
                  bI.next();
                  if (stopped) break advance;
                }
                // start is the leftmost obstacle edge in the strip; the box ends 5 before it but
                // never left of its old x. Example: targetLength 300, old x 100, width 30, an
                // obstacle at 250 give max(215,100) = 215. With no obstacle it is 265.
                double max = Math.max(start - 5.0 - bounds.getWidth(), bounds.getX());
                app.geom.Rect moved = new app.geom.Rect(max, bounds.getY(), bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
                if (!stopped) break check;
              }
              if (relativePosition == 1 && labeling.getDirection(srcLabel).equals("<")) {
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getX(tgtLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(labelBounds.getX(), labelBounds.getY(), targetLength - labelBounds.getX(), labelBounds.getHeight()), existingLabelBounds);
                double start = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  start = Math.min(start, ((app.geom.Rect)bI.current()).getX());
                  bI.next();
                  if (stopped) break advance;
                }
                double max = Math.max(start - 5.0 - bounds.getWidth(), bounds.getX());
                app.geom.Rect moved = new app.geom.Rect(max, bounds.getY(), bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
              }
            }
          }
          iter.next();
        }
        if (!stopped) continue;
      }
      right.sort(rightComparer);
      iter = right.nodes();
      hasMoreLabels = false;
      break;
    }
    while (true) {
      if (hasMoreLabels) {
        advance: {
          check: {
            if (selectedLabel == null || this.selectionFlags.getBool(dLabel)) {
              byte relativePosition = dLabel.getDescriptor().getEnd();
              app.reflect.Edge srcLabel = labeling.isDummy(e.firstInEdge()) ? e.firstOutEdge() : e.firstInEdge();
              app.reflect.Edge tgtLabel = labeling.isDummy(e.firstInEdge()) ? e.firstInEdge() : e.firstOutEdge();
              // Vertical counterpart: position 1 with "^" and position 2 with "_". The box
              // descends to sit 5 above the topmost obstacle before the target node's y, and never
              // above its old y.
              if (relativePosition == 1) {
                if (!labeling.getDirection(srcLabel).equals("^")) {
                  break check;
                }
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getY(tgtLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth(), targetLength - labelBounds.getY()), existingLabelBounds);
                double y = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  y = Math.min(y, ((app.geom.Rect)bI.current()).getY());
                  bI.next();
                  if (stopped) break advance;
                }
                double max = Math.max(y - 5.0 - bounds.getHeight(), bounds.getY());
                app.geom.Rect moved = new app.geom.Rect(bounds.getX(), max, bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
                if (!stopped) break check;
              }
              if (relativePosition == 2 && labeling.getDirection(srcLabel).equals("_")) {
                app.geom.Rect bounds = (app.geom.Rect)existingLabelBounds.getValue((app.reflect.ListCell)labelBoundsTable.get(e));
                existingLabelBounds.removeCell((app.reflect.ListCell)labelBoundsTable.get(e));
                double targetLength = graph.getY(srcLabel.target());
                app.geom.Rect labelBounds = expandBox(bounds, graph.getSourcePoint(srcLabel));
                app.reflect.CellList overlap = collectOverlapping(new app.geom.Rect(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth(), targetLength - labelBounds.getY()), existingLabelBounds);
                double y = targetLength;
                app.reflect.ListCursor bI = overlap.cursor();
                while (bI.ok()) {
                  y = Math.min(y, ((app.geom.Rect)bI.current()).getY());
                  bI.next();
                  if (stopped) break advance;
                }
                double max = Math.max(y - 5.0 - bounds.getHeight(), bounds.getY());
                app.geom.Rect moved = new app.geom.Rect(bounds.getX(), max, bounds.getWidth(), bounds.getHeight());
                labelBoundsTable.set(e, existingLabelBounds.append(moved));
                putPosition(dLabel, computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e)));
                graph.setLocation(e, moved.getLocation());
              }
            }
          }
          iter.next();
        }
        if (!stopped) {
          hasMoreLabels = false;
          continue;
        }
      } else if (iter.ok()) {
        e = iter.node();
        dLabel = getLabelOf(e);
        if (!stopped) {
          selectedLabel = selectionFlags;
          hasMoreLabels = true;
          continue;
        }
        break;
      }
      // Final pass over every label node, including fixed ones: each label's box is centered on
      // the position computed from the node's current center, and the node is refreshed.
      iter = nodes.nodes();
      while (iter.ok()) {
        e = iter.node();
        dLabel = getLabelOf(e);
        app.geom.Point placeOfLabel = computeLabelPosition(dLabel, graph.getCenter(e), resolveNode(e));
        dLabel.getBox().setCenter(placeOfLabel);
        labeling.refreshNode(e);
        iter.next();
        if (stopped) return;
      }
      graph.disposeNodeMap(labelSizes);
      break;
    }
    graph.disposeNodeMap(labelBoundsTable);
  }
  
  /**
   * Acts only when e is a label node. The merged list starts with e's label, then takes over and
   * clears the lists of src1 and tgt1. The same list object is stored under both source and
   * target, so a change made through one edge shows under the other.
   */
  void mergeLabelLists(app.reflect.Node e, app.reflect.Edge source, app.reflect.Edge target, app.reflect.Edge src1, app.reflect.Edge tgt1) {
    LabelInfo label = getLabelOf(e);
    if (label != null) {
      ArrayList merged = new ArrayList();
      merged.add(label);
      List srcLabels = (List)nodeLabelLists.get(src1);
      if (srcLabels != null) {
        merged.addAll(srcLabels);
        nodeLabelLists.set(src1, null);
      }
      List tgtLabels = (List)nodeLabelLists.get(tgt1);
      if (tgtLabels != null) {
        merged.addAll(tgtLabels);
        nodeLabelLists.set(tgt1, null);
      }
      nodeLabelLists.set(source, merged);
      nodeLabelLists.set(target, merged);
    }
  }
  
  /**
   * Null for edges that never received a merged list, or whose list was taken over by
   * mergeLabelLists.
   */
  List getLabelList(app.reflect.Edge node) {
    return (List)nodeLabelLists.get(node);
  }
  
  /**
   * Smallest rectangle covering both points and (x,y); a result of zero width or height is
   * possible when all three share a coordinate.
   */
  private static app.geom.Rect boundingBox(app.geom.Point first, app.geom.Point second, double x, double y) {
    double minX = Math.min(Math.min(first.x, second.x), x);
    double minY = Math.min(Math.min(first.y, second.y), y);
    double maxX = Math.max(Math.max(first.x, second.x), x);
    double maxY = Math.max(Math.max(first.y, second.y), y);
    return new app.geom.Rect(minX, minY, maxX - minX, maxY - minY);
  }
  
  /**
   * Every element of bounds must implement Bounded. A box counts when it intersects labelBounds,
   * contains it, or lies inside it. The result holds the getBounds rectangles, not the list cells.
   */
  private app.reflect.CellList collectOverlapping(app.geom.Rect labelBounds, app.reflect.CellList bounds) {
    boolean stopped = LayoutContext.stopped;
    app.reflect.CellList result = new app.reflect.CellList();
    app.reflect.ListCursor bI = bounds.cursor();
    while (bI.ok()) {
      app.geom.Rect b = ((app.geom.Bounded)bI.current()).getBounds();
      if (app.geom.Rect.intersects(b, labelBounds) || b.contains(labelBounds) || labelBounds.contains(b)) {
        result.add(b);
      }
      bI.next();
      if (stopped) break;
    }
    return result;
  }
  
  /**
   * During updateLabelCounts the parts are sized with spreadLabels; otherwise the edge's labels
   * are handed out to its parts by distributeLabels.
   */
  public void assignSlots(app.reflect.Edge v, app.reflect.Edge[] inNodes) {
    if (updating) {
      spreadLabels(v, inNodes);
      if (!LayoutContext.stopped) {
        return;
      }
    }
    distributeLabels(v, inNodes);
  }
  
  /**
   * Edges with no labels or fewer than two parts are left unchanged. Labels are sorted by
   * descriptor: center labels into selfLoopLabels, labels neither at source nor center into
   * outgoingLabels, and the rest into ingoingLabels.
   */
  public void distributeLabels(app.reflect.Edge v, app.reflect.Edge[] inNodes) {
    boolean stopped = LayoutContext.stopped;
    ArrayList edgeLabels = (ArrayList)nodeEdges.get(v);
    if (edgeLabels != null && !edgeLabels.isEmpty() && inNodes.length >= 2) {
      ArrayList ingoingLabels = new ArrayList();
      ArrayList selfLoopLabels = new ArrayList();
      ArrayList outgoingLabels = new ArrayList();
      Iterator we = edgeLabels.iterator();
      int count;
      while (true) {
        if (we.hasNext()) {
          LabelInfo label = (LabelInfo)we.next();
          app.layout.LabelDescriptor owner = label.getDescriptor();
          count = owner.isAtCenter() ? 1 : 0;
          if (stopped) break;
          if (count != 0) {
            selfLoopLabels.add(label);
          } else if (!owner.isAtSource() && !owner.isAtCenter()) {
            outgoingLabels.add(label);
          } else {
            ingoingLabels.add(label);
          }
          continue;
        }
        count = inNodes.length;
        break;
      }
      // With two parts, the first gets the source labels and the second gets center labels
      // followed by target labels.
      if (count == 2) {
        nodeEdges.set(inNodes[0], ingoingLabels);
        selfLoopLabels.addAll(outgoingLabels);
        nodeEdges.set(inNodes[1], selfLoopLabels);
        if (!stopped) return;
      }
      // Source labels go to the first part, target labels to the last, center labels to the middle one.
      app.reflect.Edge source = inNodes[0];
      app.reflect.Edge target = inNodes[inNodes.length - 1];
      // Middle index is (n+1)/2 - 1: with 3 parts it is 1, with 4 it is 1, and with 5 it is 2.
      // Parts other than first, last and middle keep whatever list they had.
      app.reflect.Edge ostatni1 = inNodes[((inNodes.length + 1) / 2) - 1];
      nodeEdges.set(source, ingoingLabels);
      nodeEdges.set(target, outgoingLabels);
      nodeEdges.set(ostatni1, selfLoopLabels);
      return;
    }
  }
  
  /**
   * Extent with no left or right reach and the given size.
   */
  private static app.layout.ortho.Extent createBounds(double height) {
    app.layout.ortho.Extent box = new app.layout.ortho.Extent();
    box.setLeft(0.0);
    box.setRight(0.0);
    box.setSize(height);
    return box;
  }
  
  /**
   * v must have a label list, and inNodes must hold at least as many parts as v has labels. Part
   * i's target node becomes the node for label i. When nodeBounds has an extent for v, each label
   * is first prepared by the placer and its size across the side is summed, using height on
   * horizontal sides and width otherwise, each floored.
   */
  public void spreadLabels(app.reflect.Edge v, app.reflect.Edge[] inNodes) {
    boolean stopped = LayoutContext.stopped;
    ArrayList edgeLabels = (ArrayList)nodeEdges.get(v);
    Direction side = sideOf(v);
    if (nodeBounds != null && nodeBounds.get(v) != null) {
      app.layout.ortho.Extent box = (app.layout.ortho.Extent)nodeBounds.get(v);
      int totalLabelWidth = 0;
      boolean interrupted = false;
      for (int labelCounter = 0; labelCounter < edgeLabels.size(); ++labelCounter) {
        LabelInfo label = (LabelInfo)edgeLabels.get(labelCounter);
        if (stopped) {
          interrupted = true;
          break;
        }
        if (placer != null) {
          placer.prepare(graph, label, side);
        }
        totalLabelWidth += (int)Math.floor(side.isHorizontal() ? label.getHeight() : label.getWidth());
      }
      int emptySpace = 0;
      if (!interrupted) {
        // The free space is the larger of size plus right reach and left reach, rounded up.
        emptySpace = (int)Math.ceil(Math.max(box.getSize() + box.getRight(), box.getLeft()));
      }
      if (interrupted || emptySpace > totalLabelWidth) {
        // Free space is shared in multiples of the spacing; the first part also takes the remainder.
        int gapCount = (emptySpace - totalLabelWidth) / ((edgeLabels.size() + 1) * spacing);
        gapCount *= spacing;
        int leftOverSpace = emptySpace - gapCount * (edgeLabels.size() + 1);
        for (int e = 0; e < inNodes.length; ++e) {
          if (stopped) break;
          int newSize = gapCount + (e == 0 ? leftOverSpace : 0);
          nodeBounds.set(inNodes[e], createBounds(newSize));
        }
      }
    }
    for (int labelCounter = 0; labelCounter < edgeLabels.size(); ++labelCounter) {
      // Each label node is registered with the layout, linked to its LabelInfo in labelOwners, and
      // sized to the label plus its distance.
      app.reflect.Node n = inNodes[labelCounter].target();
      layout.registerNode(n);
      LabelInfo edgeLabel = (LabelInfo)edgeLabels.get(labelCounter);
      labelOwners.set(n, edgeLabel);
      app.geom.Size size = computeLabelSize(edgeLabel, v);
      graph.setSize(n, size);
      if (stopped) break;
    }
  }
  
  /**
   * Maps the context's side for the edge to a Direction; returns null when none of the four sides
   * matches.
   */
  private Direction sideOf(app.reflect.Edge label) {
    NodeSide nodeSide = labeling.getSide(label);
    if (NodeSide.NORTH.matches(nodeSide)) {
      return Direction.NORTH;
    }
    if (NodeSide.EAST.matches(nodeSide)) {
      return Direction.EAST;
    }
    if (NodeSide.SOUTH.matches(nodeSide)) {
      return Direction.SOUTH;
    }
    if (NodeSide.WEST.matches(nodeSide)) {
      return Direction.WEST;
    }
    return null;
  }
  
  /**
   * Adds the label's distance, floored at 0, to its width for north and south sides, or to its
   * height for west and east. Example: 40x12 with distance 3 on east gives 40x15. Descriptors that
   * ignore distance keep the raw size.
   */
  private app.geom.Size computeLabelSize(LabelInfo label, app.reflect.Edge source) {
    Direction side = sideOf(source);
    app.layout.LabelDescriptor type = label.getDescriptor();
    double w = label.getWidth();
    double h = label.getHeight();
    if (!type.ignoresDistance()) {
      if (side == Direction.SOUTH || side == Direction.NORTH) {
        w += Math.max(0.0, type.getDistance());
        if (!LayoutContext.stopped) {
          return new app.geom.Size(w, h);
        }
      }
      if (side == Direction.WEST || side == Direction.EAST) {
        h += Math.max(0.0, type.getDistance());
      }
    }
    return new app.geom.Size(w, h);
  }
  
  /**
   * Starts from edgeEndPos as the label's top-left corner. Depending on the placement code, one
   * coordinate is replaced by the source point of node offset by the distance, or by the distance
   * plus the label size. The result is that corner shifted by half the label size, giving the
   * center. Example: code 2, source (50,80), distance 4, size 20x10, end (60,90) give corner
   * (54,90) and center (64,95).
   */
  private app.geom.Point computeLabelPosition(LabelInfo label, app.geom.Point edgeEndPos, app.reflect.Edge node) {
    boolean stopped = LayoutContext.stopped;
    double nodeTopY = graph.getSourcePoint(node).getX();
    double nodeBottomY = graph.getSourcePoint(node).getY();
    app.layout.LabelDescriptor type = label.getDescriptor();
    int placement = getPlacement(node, type);
    double w = label.getWidth();
    double h = label.getHeight();
    double x = edgeEndPos.getX();
    double y = edgeEndPos.getY();
    double preferredDistance = Math.max(0.0, type.getDistance());
    switch (placement) {
      case 2:
        x = nodeTopY + preferredDistance;
        if (!stopped) break;
      case 3:
        x = nodeTopY - preferredDistance - w;
        if (!stopped) break;
      case 1:
        y = nodeBottomY + preferredDistance;
        if (!stopped) break;
      case 0:
        y = nodeBottomY - preferredDistance - h;
        break;
      default:
        break;
    }
    return new app.geom.Point(x + w * 0.5, y + h * 0.5);
  }
  
  /**
   * Uses the label node's first edge; dummy edges are replaced by their original so placement
   * follows the real edge.
   */
  private app.reflect.Edge resolveNode(app.reflect.Node edge) {
    app.reflect.Edge node = edge.firstEdge();
    if (labeling.isDummy(node)) {
      node = labeling.getOriginal(node);
    }
    return node;
  }
  
  /**
   * Applies the placer to every label gathered by placeLabels, in the order they were appended.
   */
  public void repositionLabels() {
    boolean stopped = LayoutContext.stopped;
    if (placer != null) {
      Iterator i = placedLabels.iterator();
      while (i.hasNext()) {
        LabelInfo label = (LabelInfo)i.next();
        placer.apply(graph, label);
        if (stopped) break;
      }
    }
  }
  
  /**
   * Closes the placer only if placeLabels started it.
   */
  public void finish() {
    if (placing && placer != null) {
      placer.finish(graph);
    }
  }
  
  /**
   * Turns the descriptor's position byte and the edge's side into a code for computeLabelPosition.
   * Codes 0 to 3 come from the pairs of side and the byte values 64 or -128 tested below. The
   * value 32 and every unmatched pair give 4, which keeps the edge-end coordinates.
   */
  private int getPlacement(app.reflect.Edge sourceNode, app.layout.LabelDescriptor labelType) {
    byte position = labelType.getPosition();
    Direction side = sideOf(sourceNode);
    if (position == 32) {
      return 4;
    }
    if (side == Direction.NORTH && position == 64 || side == Direction.SOUTH && position == -128) {
      return 3;
    }
    if (side == Direction.NORTH && position == -128 || side == Direction.SOUTH && position == 64) {
      return 2;
    }
    if (side == Direction.WEST && position == -128 || side == Direction.EAST && position == 64) {
      return 0;
    }
    if (side == Direction.WEST && position == 64 || side == Direction.EAST && position == -128) {
      return 1;
    }
    return 4;
  }
  
  /**
   * The first non-null part list is reused, not copied, and later part lists are appended to it.
   * That list is stored under toNode, so it is shared with the first part. If no part has a list,
   * toNode gets null.
   */
  public void mergeNodeLabels(app.reflect.Edge[] inNodes, app.reflect.Edge toNode) {
    boolean stopped = LayoutContext.stopped;
    ArrayList labels = null;
    for (int i = 0; i < inNodes.length; ++i) {
      ArrayList nl = (ArrayList)nodeEdges.get(inNodes[i]);
      if (stopped) return;
      if (nl != null) {
        if (labels == null) {
          labels = nl;
          if (stopped) {
            labels.addAll(nl);
          }
        } else {
          labels.addAll(nl);
        }
      }
    }
    nodeEdges.set(toNode, labels);
  }
  
  /**
   * Empty callback; no work is needed before a split.
   */
  public void beforeNodeChange(app.reflect.Edge v, app.layout.split.Segment[] edgesToRemove, app.layout.split.Segment[] edgesToCreate) {
  }
  
  /**
   * Empty callback; no work is needed after a split.
   */
  public void afterNodeChange(app.reflect.Edge v, app.layout.split.Segment[] edgesToRemove, app.layout.split.Segment[] edgesToCreate) {
  }
  
  /**
   * Null for any node that is not a label node created by spreadLabels.
   */
  LabelInfo getLabelOf(app.reflect.Node e) {
    return (LabelInfo)labelOwners.get(e);
  }
}
