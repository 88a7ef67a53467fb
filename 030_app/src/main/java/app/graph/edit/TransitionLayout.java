/*
 * Animates a graph from its current geometry to a target layout, and can move or zoom the view
 * along with it. layout() must run first. It records node bounds, port offsets and view state in
 * arrays indexed by node and edge cursor position. It matches current bends to target points,
 * inserting bends where the target has more, and swaps label models and port parameters for morph
 * objects. animate(fraction) then interpolates the recorded values; its final frame applies the
 * layout and puts real label models and port parameters back, and reset() restores the saved
 * scroll bar policies.
 */
package app.graph.edit;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.anim.Animation;
import app.geom.GeomUtil;
import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Size;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.GraphLayout;
import app.layout.LayoutUtil;
import app.layout.MutableNodeLayout;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.util.Conversions;
import app.util.Log;

final class TransitionLayout implements Animation {
   EditorView host;
   boolean autoFit;
   boolean centerLocked;
   private final BoundsTransformer transformer;
   private boolean enabled;
   /**
    * View center read at the start of layout(); when a focus node is set, animate() moves the view
    * from here toward anchor.
    */
   Point2D center;
   /**
    * Maps each port whose parameter was swapped for a morph to the parameter it had before, so the
    * final frame can rebuild a parameter from that original's model; insertion order is kept, and
    * reset() clears the field.
    */
   Map pendingEdges;
   long duration;
   /**
    * Fraction seen by the previous animate() call; bends move by the difference from it, not to an
    * absolute position.
    */
   double progress;
   /**
    * View point the transition heads for: the center of the focus node's target bounds, or the
    * center of the transformed layout bounds when auto-fitting.
    */
   Point2D anchor;
   int verticalPolicy;
   int horizontalPolicy;
   Node focus;
   /**
    * Current x, y, width and height of each node, captured by layout() and indexed by node cursor
    * position; the cursors must visit the same nodes in the same order in both calls.
    */
   double[] originX;
   double[] originY;
   double[] widths;
   double[] heights;
   /**
    * Per node, true when the target size differs from the current one; only those nodes get their
    * size interpolated.
    */
   boolean[] moved;
   /**
    * Per edge and bend, the total move from the bend's position at layout() time to its
    * destination; null for an edge that had no target layout.
    */
   double[][] offsetsX;
   double[][] offsetsY;
   /**
    * Working map used only inside layout(): for one edge it pairs each index on the longer point
    * list with the matched index on the shorter list, or -1 when unmatched.
    */
   int[][] edgeOrder;
   /**
    * Port offsets of each edge before the transition, the start values for interpolation.
    */
   Point[] sourcePoints;
   Point[] targetPoints;
   /**
    * animateEdges decides whether node labels morph, and animateNodes decides whether edge labels
    * morph.
    */
   boolean animateNodes;
   boolean animateEdges;
   final GraphView graph;
   /**
    * Target geometry, a CopiedLayout built in the constructor from the view's graph and the given
    * layout.
    */
   final GraphLayout vertexMap;
   /**
    * Zoom animation created only in the auto-fit case; animate() and reset() pass calls on to it.
    */
   private Animation animator;

   /**
    * Defaults are enabled, both animate flags on and duration 300.
    */
   public TransitionLayout(EditorView host, GraphLayout vertexMap, BoundsTransformer transformer) {
      this.transformer = transformer;
      this.graph = host.getGraph();
      this.host = host;
      this.vertexMap = new CopiedLayout(this.graph, vertexMap);
      this.duration = 300L;
      this.enabled = true;
      this.animateNodes = true;
      this.animateEdges = true;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public long getDuration() {
      return this.duration;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public void setFocus(Node focus) {
      this.focus = focus;
   }

   public boolean isAutoFit() {
      return this.autoFit;
   }

   public void setAutoFit(boolean autoFit) {
      this.autoFit = autoFit;
   }

   boolean isAnimateNodes() {
      return this.animateNodes;
   }

   void setAnimateNodes(boolean animateNodes) {
      this.animateNodes = animateNodes;
   }

   boolean isAnimateEdges() {
      return this.animateEdges;
   }

   void setAnimateEdges(boolean animateEdges) {
      this.animateEdges = animateEdges;
   }

   /**
    * Records start values, prepares the morphs and sets up the view; node and edge arrays are
    * reallocated on every call, so each call starts a fresh transition.
    */
   public void layout() {
      this.center = this.host.getCenter();
      this.progress = 0.0D;
      this.verticalPolicy = this.host.getVerticalScrollBarPolicy();
      this.horizontalPolicy = this.host.getHorizontalScrollBarPolicy();
      int nodeCount = this.graph.nodeCount();
      this.originX = new double[nodeCount];
      this.originY = new double[nodeCount];
      this.widths = new double[nodeCount];
      this.heights = new double[nodeCount];
      this.moved = new boolean[nodeCount];
      MutableNodeLayout oldLayout = new MutableNodeLayout();
      LabelMorphModel morphModel = new LabelMorphModel(null);
      boolean jumpNodeLabels = !this.isAnimateEdges();
      int nodeIndex = 0;
      NodeCursor nodes = this.graph.nodes();

      while (nodes.hasCurrent()) {
         Node node = nodes.node();
         NodeLayout nodeLayout = this.vertexMap.getNodeLayout(nodes.node());
         this.originX[nodeIndex] = this.graph.getX(node);
         this.originY[nodeIndex] = this.graph.getY(node);
         this.widths[nodeIndex] = this.graph.getWidth(node);
         this.heights[nodeIndex] = this.graph.getHeight(node);
         // Example: a node now 40 wide whose target width is 60 is marked, while one that only
         // changes position is not.
         this.moved[nodeIndex] = nodeLayout.getWidth() != this.widths[nodeIndex] || nodeLayout.getHeight() != this.heights[nodeIndex];
         NodeLabelLayout[] labelLayouts = this.vertexMap.getNodeLabelLayouts(node);
         if (labelLayouts != null) {
            Handle handle = this.graph.getHandle(node);
            oldLayout.setSize(handle.getWidth(), handle.getHeight());
            oldLayout.setLocation(handle.getX(), handle.getY());
            // Only labels present on both sides are handled; any extra labels on either side are
            // left as they are.
            int count = Math.min(handle.labelCount(), labelLayouts.length);

            for (int i = 0; i < count; i++) {
               NodeLabel label = handle.getLabel(i);
               // Labels whose parameter already matches the target are not touched at all.
               if (!equalsNullSafe(label.getModelParameter(), labelLayouts[i].getModelParameter())) {
                  if (jumpNodeLabels) {
                     label.setModelParameter(labelLayouts[i].getModelParameter());
                  } else {
                     OrientedBox box = label.getBox();
                     Size size = new Size(box.getWidth(), box.getHeight());
                     // only morph labels that currently sit where their model puts them
                     if (label.getLabelModel().getPlacement(size, oldLayout, label.getModelParameter()).equals(box)) {
                        // The label keeps its current size; only the placement comes from the
                        // target model and the node's target layout.
                        OrientedBox target = labelLayouts[i].getLabelModel().getPlacement(size, nodeLayout, labelLayouts[i].getModelParameter());
                        label.setLabelModel(morphModel, new LabelMorph(box, target));
                     } else {
                        // A label that is already off its model's placement switches to the new
                        // parameter at once instead of morphing.
                        label.setModelParameter(labelLayouts[i].getModelParameter());
                     }
                  }
               }
            }
         }

         nodes.next();
         nodeIndex++;
      }

      int edgeCount = this.graph.edgeCount();
      this.offsetsX = new double[edgeCount][];
      this.offsetsY = new double[edgeCount][];
      this.edgeOrder = new int[edgeCount][];
      this.sourcePoints = new Point[edgeCount];
      this.targetPoints = new Point[edgeCount];
      PortMorphModel portModel = new PortMorphModel(null);
      this.pendingEdges = new LinkedHashMap<>();
      // the null key keeps edges without a port object from being registered
      this.pendingEdges.put(null, null);
      boolean jumpEdgeLabels = !this.isAnimateNodes();
      int edgeIndex = 0;
      Rectangle2D.Double edgeBounds = new Rectangle2D.Double();
      EdgeCursor edges = this.graph.edges();

      while (edges.hasCurrent()) {
         Edge edge = edges.edge();
         Context context = this.graph.getContext(edge);
         context.computeBounds(edgeBounds);
         EdgeLayout edgeLayout = this.vertexMap.getEdgeLayout(edge);
         if (edgeLayout == null) {
            Log.error("EdgeLayout is null! " + edge);
         } else {
            int bendCount = context.bendCount();
            int pointCount = edgeLayout.pointCount();
            this.sourcePoints[edgeIndex] = context.getSourcePoint();
            this.targetPoints[edgeIndex] = context.getTargetPoint();
            // Ports are keys in pendingEdges, so a port shared by several edges gets one morph,
            // starting from the point recorded for the first edge that reaches it.
            Canvas sourcePort = Canvas.ofSource(context);
            if (!this.pendingEdges.containsKey(sourcePort)) {
               this.pendingEdges.put(sourcePort, sourcePort.getParameter());
               sourcePort.setParameter(portModel.createMorph(this.sourcePoints[edgeIndex], edgeLayout.getSourcePoint()));
            }

            Canvas targetPort = Canvas.ofTarget(context);
            if (!this.pendingEdges.containsKey(targetPort)) {
               this.pendingEdges.put(targetPort, targetPort.getParameter());
               targetPort.setParameter(portModel.createMorph(this.targetPoints[edgeIndex], edgeLayout.getTargetPoint()));
            }

            if (pointCount > bendCount) {
               // the new layout has more points: insert bends, then move them
               this.offsetsX[edgeIndex] = new double[pointCount];
               this.offsetsY[edgeIndex] = new double[pointCount];
               this.edgeOrder[edgeIndex] = new int[pointCount];
               Arrays.fill(this.edgeOrder[edgeIndex], -1);
               // Matching runs left to right: each search starts just past the previous match, so
               // matched target indices rise strictly with the current point index.
               int nearest = 0;
               int currentCount = context.pointCount();

               // Example: with four target points and one current point, the search with count 0
               // scans indices 0 to 3; if index 2 is nearest, edgeOrder becomes {-1,-1,0,-1}.
               for (int i = 0; i < currentCount; i++) {
                  nearest = this.findNearestIndex(context.getPoint(i), edgeLayout, nearest, currentCount - i - 1);
                  this.edgeOrder[edgeIndex][nearest] = i;
                  nearest++;
               }

               // Each gap before a matched target index is filled with projected bends; previous
               // -1 stands for the source end.
               int previous = -1;
               for (int i = 0; i < this.edgeOrder[edgeIndex].length; i++) {
                  if (this.edgeOrder[edgeIndex][i] > -1) {
                     this.addBendPoints(context, edgeLayout, edgeIndex, previous, i);
                     previous = i;
                  }
               }

               // The trailing gap runs up to pointCount, which addBendPoints treats as the target
               // end.
               this.addBendPoints(context, edgeLayout, edgeIndex, previous, pointCount);
               // After insertion, bend i corresponds to target point i, so offsets are taken index
               // by index.
               int bendIndex = 0;
               BendCursor bends = context.bends();

               while (bends.hasCurrent()) {
                  Point target = edgeLayout.getPoint(bendIndex);
                  this.offsetsX[edgeIndex][bendIndex] = target.x - bends.bend().getX();
                  this.offsetsY[edgeIndex][bendIndex] = target.y - bends.bend().getY();
                  bends.next();
                  bendIndex++;
               }

               // The mapping is not needed once offsets exist.
               this.edgeOrder[edgeIndex] = null;
            } else if (pointCount < bendCount) {
               // the new layout has fewer points: surplus bends move onto the new segments
               this.offsetsX[edgeIndex] = new double[bendCount];
               this.offsetsY[edgeIndex] = new double[bendCount];
               this.edgeOrder[edgeIndex] = new int[bendCount];
               Arrays.fill(this.edgeOrder[edgeIndex], -1);
               int nearest = 0;

               for (int i = 0; i < pointCount; i++) {
                  Point target = edgeLayout.getPoint(i);
                  // The current edge is passed to the same nearest-point search, which treats it
                  // as the list of points.
                  nearest = this.findNearestIndex(target, context, nearest, pointCount - i - 1);
                  this.edgeOrder[edgeIndex][nearest] = i;
                  Bend bend = context.getBend(nearest);
                  this.offsetsX[edgeIndex][nearest] = target.getX() - bend.getX();
                  this.offsetsY[edgeIndex][nearest] = target.getY() - bend.getY();
                  nearest++;
               }

               // Unmatched bends between two matches get offsets that move them onto the new
               // segment between those matches.
               int previous = -1;
               for (int i = 0; i < this.edgeOrder[edgeIndex].length; i++) {
                  if (this.edgeOrder[edgeIndex][i] > -1) {
                     this.addBendPointsReversed(edgeLayout, context, edgeIndex, previous, i);
                     previous = i;
                  }
               }

               this.addBendPointsReversed(edgeLayout, context, edgeIndex, previous, context.pointCount());
            } else {
               // Same count: bend i moves straight to target point i.
               this.offsetsX[edgeIndex] = new double[bendCount];
               this.offsetsY[edgeIndex] = new double[bendCount];
               int bendIndex = 0;
               BendCursor bends = context.bends();

               while (bends.hasCurrent()) {
                  Point target = edgeLayout.getPoint(bendIndex);
                  this.offsetsX[edgeIndex][bendIndex] = target.getX() - bends.bend().getX();
                  this.offsetsY[edgeIndex][bendIndex] = target.getY() - bends.bend().getY();
                  bends.next();
                  bendIndex++;
               }
            }

            // Unlike node labels, edge labels morph without checking whether they sit at their
            // model's placement; the target uses the edge's target layout and both end nodes'
            // target layouts.
            EdgeLabelLayout[] labelLayouts = this.vertexMap.getEdgeLabelLayouts(edge);
            if (labelLayouts != null) {
               int count = Math.min(context.labelCount(), labelLayouts.length);

               for (int i = 0; i < count; i++) {
                  DirtyEdge label = context.getLabel(i);
                  if (!equalsNullSafe(label.getModelParameter(), labelLayouts[i].getModelParameter())) {
                     if (jumpEdgeLabels) {
                        label.setModelParameter(labelLayouts[i].getModelParameter());
                     } else {
                        OrientedBox box = label.getBox();
                        OrientedBox target = labelLayouts[i].getLabelModel()
                              .getPlacement(new Size(box.getWidth(), box.getHeight()), edgeLayout, this.vertexMap.getNodeLayout(edge.source()),
                                    this.vertexMap.getNodeLayout(edge.target()), labelLayouts[i].getModelParameter());
                        label.setLabelModel(morphModel, new LabelMorph(box, target));
                     }
                  }
               }
            }
         }

         edges.next();
         edgeIndex++;
      }

      // The placeholder is removed so that animate() can cast every key to a port.
      this.pendingEdges.remove(null);
      if (this.focus != null) {
         NodeLayout focusLayout = this.vertexMap.getNodeLayout(this.focus);
         this.anchor = new Point2D.Double(focusLayout.getX() + focusLayout.getWidth() * 0.5D, focusLayout.getY() + focusLayout.getHeight() * 0.5D);
      } else if (this.autoFit) {
         // The scroll bar policies change here; reset() puts back the values saved at the start.
         this.host.setScrollBarPolicy(21, 31);
         this.host.updateView();
         Rectangle layoutBounds = this.vertexMap.getBounds();
         this.transformBounds(this.graph, this.vertexMap, layoutBounds);
         this.anchor = new Point2D.Double(layoutBounds.getX() + layoutBounds.getWidth() * 0.5D, layoutBounds.getY() + layoutBounds.getHeight() * 0.5D);
         Rectangle visibleRect = this.host.getVisibleRect();
         double zoom = this.host.getZoom();
         // measure the zoom that fits the new bounds, then restore the current view
         this.host.fitRect(layoutBounds);
         double targetZoom = this.host.getZoom();
         this.host.fitRect(visibleRect);
         this.host.setZoom(zoom);
         // The zoom animation shares this duration and is prepared at once; animate() drives it
         // with the same fraction.
         this.animator = new Host(this.host).createZoomAnimation(targetZoom, Conversions.fromPoint2D(this.anchor), this.duration);
         this.animator.layout();
      } else {
         // With the center locked, the view is neither moved nor zoomed.
         if (this.centerLocked) {
            this.host.setScrollBarPolicy(21, 31);
            this.host.updateView();
            return;
         }

         // Otherwise the view jumps to fit the target bounds at once rather than animating; null
         // bounds leave the view as it is.
         Rectangle layoutBounds = this.vertexMap.getBounds();
         if (layoutBounds != null) {
            this.transformBounds(this.graph, this.vertexMap, layoutBounds);
            this.host.setScrollBarPolicy(21, 31);
            this.host.updateView();
            this.host.fitRect(layoutBounds);
         }
      }
   }

   /**
    * Two nulls are equal, a null first and a non-null second are not, and a non-null first defers
    * to its equals method.
    */
   private static boolean equalsNullSafe(Object first, Object second) {
      return first == null ? first == second : first.equals(second);
   }

   // creates the bends between two matched points on the current edge, projected onto the segment between them
   private void addBendPoints(Context edge, EdgeLayout edgeLayout, int edgeIndex, int firstBend, int lastBend) {
      // Adjacent or equal indices leave no gap to fill.
      if (firstBend >= lastBend - 1) {
         return;
      }

      Point start;
      // -1 stands for the source end: adding the source node's center to the port offset gives an
      // absolute point.
      if (firstBend == -1) {
         Handle handle = edge.getSourceHandle();
         Point sourcePoint = edge.getSourcePoint();
         start = new Point(sourcePoint.getX() + handle.getCenterX(), sourcePoint.getY() + handle.getCenterY());
      } else {
         start = edge.getPoint(this.edgeOrder[edgeIndex][firstBend]);
      }

      Point end;
      // An index equal to pointCount stands for the target end.
      if (edgeLayout.pointCount() == lastBend) {
         Handle handle = edge.getTargetHandle();
         Point targetPoint = edge.getTargetPoint();
         end = new Point(targetPoint.getX() + handle.getCenterX(), targetPoint.getY() + handle.getCenterY());
      } else {
         end = edge.getPoint(this.edgeOrder[edgeIndex][lastBend]);
      }

      // With no bends yet, or in the trailing gap, new bends are appended in order; a null from
      // appendBend stops the gap early, leaving fewer bends than target points.
      if (edge.bendCount() == 0 || edgeLayout.pointCount() == lastBend) {
         for (int i = firstBend + 1; i < lastBend; i++) {
            Point projected = projectPoint(edgeLayout.getPoint(i), start, end);
            if (edge.appendBend(projected.getX(), projected.getY()) == null) {
               return;
            }
         }
         return;
      }

      // Otherwise each new bend is inserted relative to the bend matched at lastBend; a null
      // result ends the gap.
      Bend successor = edge.getBend(this.edgeOrder[edgeIndex][lastBend]);
      int inserted = 0;

      for (int i = firstBend + 1; i < lastBend; i++) {
         Point projected = projectPoint(edgeLayout.getPoint(i), start, end);
         Bend bend = edge.insertBend(projected.getX(), projected.getY(), successor, 1);
         if (bend == null) {
            break;
         }
         inserted++;
      }

      if (inserted > 0) {
         // later point indices moved by the number of inserted bends
         int shifted = this.edgeOrder[edgeIndex][lastBend];
         // Example: edgeOrder {-1,-1,0} with two bends inserted becomes {-1,-1,2}, so entry 2
         // still names the bend matched to target index 2.
         for (int i = 0; i < this.edgeOrder[edgeIndex].length; i++) {
            if (this.edgeOrder[edgeIndex][i] >= shifted) {
               this.edgeOrder[edgeIndex][i] += inserted;
            }
         }
      }
   }

   // moves the unmatched bends onto the new segment between two matched layout points
   private void addBendPointsReversed(EdgeLayout edgeLayout, Context edge, int edgeIndex, int firstBend, int lastBend) {
      if (firstBend >= lastBend - 1) {
         return;
      }

      Point start;
      // Here both ends come from the target geometry: the new port offset plus the center of the
      // node's target bounds.
      if (-1 == firstBend) {
         NodeLayout sourceLayout = this.vertexMap.getNodeLayout(edge.getEdge().source());
         Point sourcePoint = edgeLayout.getSourcePoint();
         start = new Point(sourcePoint.getX() + sourceLayout.getX() + sourceLayout.getWidth() * 0.5D, sourcePoint.getY() + sourceLayout.getY() + sourceLayout.getHeight() * 0.5D);
      } else {
         start = edgeLayout.getPoint(this.edgeOrder[edgeIndex][firstBend]);
      }

      Point end;
      if (edge.pointCount() == lastBend) {
         NodeLayout targetLayout = this.vertexMap.getNodeLayout(edge.getEdge().target());
         Point targetPoint = edgeLayout.getTargetPoint();
         end = new Point(targetPoint.getX() + targetLayout.getX() + targetLayout.getWidth() * 0.5D, targetPoint.getY() + targetLayout.getY() + targetLayout.getHeight() * 0.5D);
      } else {
         end = edgeLayout.getPoint(this.edgeOrder[edgeIndex][lastBend]);
      }

      // Indices are current bend indices; each offset moves the bend to its projection, so it ends
      // on the new segment.
      for (int i = firstBend + 1; i < lastBend; i++) {
         Bend bend = edge.getBend(i);
         Point projected = projectPointXY(bend.getX(), bend.getY(), start, end);
         this.offsetsX[edgeIndex][i] = projected.getX() - bend.getX();
         this.offsetsY[edgeIndex][i] = projected.getY() - bend.getY();
      }
   }

   // index of the point nearest to p, leaving room for count further matches
   private int findNearestIndex(Point p, EdgeLayout edgeLayout, int firstBend, int count) {
      // Example: with pointCount 5, firstBend 1 and count 2, only indices 1 and 2 are checked,
      // leaving 3 and 4 for the two later matches. Ties keep the lower index, because only a
      // strictly smaller squared distance wins.
      double best = Double.MAX_VALUE;
      int nearest = firstBend;
      int index = firstBend;
      int pointCount = edgeLayout.pointCount();

      while (index + count < pointCount) {
         if (index >= pointCount) {
            break;
         }

         Point candidate = edgeLayout.getPoint(index);
         double dx = p.getX() - candidate.getX();
         double dy = p.getY() - candidate.getY();
         double distance = dx * dx + dy * dy;
         if (best > distance) {
            best = distance;
            nearest = index;
         }
         index++;
      }

      // If the window is empty, firstBend is returned unchanged.
      return nearest;
   }

   /**
    * Delegates to the transformer given at construction.
    */
   Rectangle2D transformBounds(Graph graph, GraphLayout vertexMap, Rectangle2D rect) {
      return this.transformer.transform(graph, vertexMap, rect);
   }

   /**
    * Expects layout() to have run; a fraction below 1 interpolates, and 1 or more runs the final
    * frame.
    */
   public void animate(double fraction) {
      // Example: a bend offset of 30 with frames at 0.25 and then 0.5 moves 7.5 each time; since
      // the steps add up to fraction, the bend sits at its start plus fraction times its offset.
      double step = fraction - this.progress;
      double remaining = 1.0D - fraction;
      this.progress = fraction;
      if (fraction < 1.0D) {
         boolean jumpNodeLabels = !this.isAnimateEdges();
         int nodeIndex = 0;
         NodeCursor nodes = this.graph.nodes();

         while (nodes.hasCurrent()) {
            Node node = nodes.node();
            NodeLayout nodeLayout = this.vertexMap.getNodeLayout(node);
            Handle handle = this.graph.getHandle(node);
            // Nodes whose size does not change keep their size and only move.
            if (this.moved[nodeIndex]) {
               handle.setSize(remaining * this.widths[nodeIndex] + fraction * nodeLayout.getWidth(), remaining * this.heights[nodeIndex] + fraction * nodeLayout.getHeight());
            }

            // Position is a linear blend: at fraction 0.25 a node going from x 0 to x 100 sits at
            // x 25.
            handle.setLocation(remaining * this.originX[nodeIndex] + fraction * nodeLayout.getX(), remaining * this.originY[nodeIndex] + fraction * nodeLayout.getY());
            if (!jumpNodeLabels) {
               int labelCount = handle.labelCount();
               for (int i = 0; i < labelCount; i++) {
                  NodeLabel label = handle.getLabel(i);
                  Object parameter = label.getModelParameter();
                  if (parameter instanceof LabelMorph) {
                     ((LabelMorph) parameter).interpolate(remaining, fraction);
                     // The label is invalidated so its box is computed again from the updated
                     // morph.
                     label.invalidate();
                  }
               }
            }

            nodes.next();
            nodeIndex++;
         }

         boolean jumpEdgeLabels = !this.isAnimateNodes();
         int edgeIndex = 0;
         EdgeCursor edges = this.graph.edges();

         while (edges.hasCurrent()) {
            Edge edge = edges.edge();
            EdgeLayout edgeLayout = this.vertexMap.getEdgeLayout(edge);
            if (edgeLayout == null) {
               edges.next();
               edgeIndex++;
               continue;
            }
            Context context = this.graph.getContext(edge);
            Point newSource = edgeLayout.getSourcePoint();
            Point oldSource = this.sourcePoints[edgeIndex];
            // Port offsets are set directly from the recorded start and the target offsets.
            context.getSourcePort().setOffsets(remaining * oldSource.getX() + fraction * newSource.getX(), remaining * oldSource.getY() + fraction * newSource.getY());
            Point newTarget = edgeLayout.getTargetPoint();
            Point oldTarget = this.targetPoints[edgeIndex];
            context.getTargetPort().setOffsets(remaining * oldTarget.getX() + fraction * newTarget.getX(), remaining * oldTarget.getY() + fraction * newTarget.getY());
            int index = 0;
            BendCursor bends = context.bends();

            while (bends.hasCurrent()) {
               bends.bend().moveBy(step * this.offsetsX[edgeIndex][index], step * this.offsetsY[edgeIndex][index]);
               bends.next();
               index++;
            }

            if (!jumpEdgeLabels) {
               index = 0;
               int labelCount = context.labelCount();
               while (index < labelCount) {
                  DirtyEdge label = context.getLabel(index);
                  Object parameter = label.getModelParameter();
                  if (parameter instanceof LabelMorph) {
                     ((LabelMorph) parameter).interpolate(remaining, fraction);
                     label.invalidate();
                  }
                  index++;
               }
            }

            edges.next();
            edgeIndex++;
         }

         // Port morphs registered in layout() advance with the same weights as labels.
         if (!this.pendingEdges.isEmpty()) {
            Iterator iterator = this.pendingEdges.keySet().iterator();
            while (iterator.hasNext()) {
               ((Morph) ((Canvas) iterator.next()).getParameter()).interpolate(remaining, fraction);
            }
         }
      } else {
         // final frame: put the real label models back and apply the target layout
         if (this.isAnimateEdges()) {
            // Node labels get their layout's real model and parameter back only under the same
            // animateEdges test that let layout() morph them.
            NodeCursor nodes = this.graph.nodes();
            while (nodes.hasCurrent()) {
               Node node = nodes.node();
               NodeLabelLayout[] labelLayouts = this.vertexMap.getNodeLabelLayouts(node);
               if (labelLayouts != null) {
                  Handle handle = this.graph.getHandle(node);
                  int count = Math.min(handle.labelCount(), labelLayouts.length);
                  for (int i = 0; i < count; i++) {
                     handle.getLabel(i).setLabelModel(labelLayouts[i].getLabelModel(), labelLayouts[i].getModelParameter());
                  }
               }
               nodes.next();
            }
         }

         // The same holds for edge labels under animateNodes.
         if (this.isAnimateNodes()) {
            EdgeCursor edges = this.graph.edges();
            while (edges.hasCurrent()) {
               Edge edge = edges.edge();
               EdgeLabelLayout[] labelLayouts = this.vertexMap.getEdgeLabelLayouts(edge);
               if (labelLayouts != null) {
                  Context context = this.graph.getContext(edge);
                  int count = Math.min(context.labelCount(), labelLayouts.length);
                  for (int i = 0; i < count; i++) {
                     context.getLabel(i).setLabelModel(labelLayouts[i].getLabelModel(), labelLayouts[i].getModelParameter());
                  }
               }
               edges.next();
            }
         }

         // The target layout is applied in full here instead of by one more interpolation step.
         LayoutUtil.applyLayout(this.graph, this.vertexMap);
         // Each registered port's morph is first driven to its end, then replaced by a parameter
         // that the original parameter's model builds for the port's current context and handle.
         if (!this.pendingEdges.isEmpty()) {
            Iterator iterator = this.pendingEdges.entrySet().iterator();
            while (iterator.hasNext()) {
               Map.Entry entry = (Map.Entry) iterator.next();
               Canvas port = (Canvas) entry.getKey();
               ((Morph) port.getParameter()).interpolate(0.0D, 1.0D);
               port.setParameter(((ValueSource) entry.getValue()).getModel().createParameter(port.getContext(), port.getHandle()));
            }
         }
      }

      // The view center moves linearly from the saved center to the anchor and reaches the anchor
      // at fraction 1.
      if (this.focus != null) {
         this.host.setCenter(remaining * this.center.getX() + fraction * this.anchor.getX(), remaining * this.center.getY() + fraction * this.anchor.getY());
         return;
      }

      // In the auto-fit case the zoom animation follows the same fraction.
      if (this.autoFit && this.animator != null) {
         this.animator.animate(fraction);
      }
   }

   /**
    * Drops the port map, resets the zoom animation if one exists, and brings the view's world
    * rectangle and scroll bars up to date before restoring the saved policies.
    */
   public void reset() {
      this.pendingEdges = null;
      if (this.animator != null) {
         this.animator.reset();
      }

      this.host.updateWorldRect();
      this.host.adjustScrollBars();
      this.host.setScrollBarPolicy(this.verticalPolicy, this.horizontalPolicy);
      this.host.syncScrollBars();
      this.host.updateView();
   }

   /**
    * Delegates to GeomUtil.projectOnLine with the two given end points.
    */
   private static Point projectPoint(Point p, Point p0, Point p1) {
      return GeomUtil.projectOnLine(p.getX(), p.getY(), p0.getX(), p0.getY(), p1.getX(), p1.getY());
   }

   private static Point projectPointXY(double x, double y, Point p0, Point p1) {
      return GeomUtil.projectOnLine(x, y, p0.getX(), p0.getY(), p1.getX(), p1.getY());
   }

   /**
    * When set, layout() leaves the view's center and zoom alone.
    */
   public boolean isCenterLocked() {
      return this.centerLocked;
   }

   public void setCenterLocked(boolean centerLock) {
      this.centerLocked = centerLock;
   }
}
