package app.routing;

import app.common.GeometryUtil;
import app.geometry.SnapPosition;
import app.reflect.GraphNode;
import java.util.Collection;

/**
 * Collects the snap lines and snap points that arise from the vertical gap between two nodes.
 */
class SnapLineCollector extends SnapLineListener {
  private final SnapContext context;
  private final Graph2D graph;
  private final Collection fixedNodeSnapLines;
  private final Collection fixedSegmentSnapLines;

  /**
   * Creates a new instance of SnapLineCollector.
   * @param context The snap context.
   * @param graph The underlying graph.
   * @param fixedNodeSnapLines Collection for the collected node snap lines.
   * @param fixedSegmentSnapLines Collection for the collected segment snap lines.
   */
  SnapLineCollector(final SnapContext context, final Graph2D graph, final Collection fixedNodeSnapLines, final Collection fixedSegmentSnapLines) {
    this.context = context;
    this.graph = graph;
    this.fixedNodeSnapLines = fixedNodeSnapLines;
    this.fixedSegmentSnapLines = fixedSegmentSnapLines;
  }

  /**
   * @see app.routing.SnapLineListener#collectSnapLines(app.reflect.GraphNode, app.reflect.GraphNode, boolean, double, double)
   */
  protected void collectSnapLines(final GraphNode node0, final GraphNode node1, final boolean mirroredLayout, final double minY, final double maxY) {
    // Pairs whose vertical range spans less than 10 units produce nothing, and no line or point is
    // added for them.
    if (maxY - minY < 10) {
      return;
    }
    
    final NodeBox b0 = this.graph.getNodeBox(node0);
    final double y0 = b0.getY();
    final double by0 = y0 + b0.getHeight();
    final double cy0 = (y0 + by0) * 0.5; // vertical center of the first node box

    final NodeBox b1 = this.graph.getNodeBox(node1);
    final double y1 = b1.getY();
    final double by1 = y1 + b1.getHeight();

    // The lines span both boxes horizontally, widened by the context margin on each side. For
    // example, boxes at x 0..40 and 30..100 with margin 5 give -5..105.
    final double minX = Math.min(b0.getX(), b1.getX());
    final double maxX = Math.max(b0.getX() + b0.getWidth(), b1.getX() + b1.getWidth());
    final double minLx = minX - SnapContext.getMargin(this.context);
    final double maxLx = maxX + SnapContext.getMargin(this.context);
    // minLy..maxLy is the horizontal overlap of the two boxes (30..40 above), and maxLyW is its
    // center, 35. Without overlap, minLy exceeds maxLy and the center lies between the boxes.
    final double minLy = Math.max(b0.getX(), b1.getX());
    final double maxLy = Math.min(b0.getX() + b0.getWidth(), b1.getX() + b1.getWidth());

    final Object nodeSide0 = GeometryUtil.sideOf(node0, mirroredLayout ? Boolean.TRUE : Boolean.FALSE);
    final Object nodeSide1 = GeometryUtil.sideOf(node1, mirroredLayout ? Boolean.TRUE : Boolean.FALSE);
    Object middleSide;
    // Without NodeBox.SWAP_ORDER, sideBetween receives the lower-ordered node first, whichever of
    // the two is node0.
    if (node0.getOrder() < node1.getOrder()) {
      middleSide = GeometryUtil.sideBetween(node0, node1, mirroredLayout ? Boolean.TRUE : Boolean.FALSE);
      if (NodeBox.SWAP_ORDER)
        middleSide = GeometryUtil.sideBetween(node1, node0, mirroredLayout ? Boolean.TRUE : Boolean.FALSE);
    } else {
      middleSide = GeometryUtil.sideBetween(node1, node0, mirroredLayout ? Boolean.TRUE : Boolean.FALSE);
    }

    SnapLine sn;
    SnapLine2 sl0, sl1;
    SnapPoint sp0, sp1, sp2;

    final double maxLyW = (maxLy + minLy) * 0.5;
    // This branch covers node0 lying entirely above node1. Touching boxes (by0 == y1) have no gap
    // and yield nothing.
    if (by0 < y1) {
      // if there is a gap between node0 and node1 then the middle of the gap is a snap line
      // for nodes and segments
      if (SnapContext.isSegmentSnapping(this.context)) {
        // Example: node0 spans y 0..20 and node1 spans 50..80, so the gap is 30 and this line lies
        // at 35. It is added to both the node and the segment collections.
        sn = new SnapLine((byte) 1, (byte) 16, new SnapPosition((by0 + y1) * 0.5, maxLyW), minLx, maxLx, middleSide, 1, by0, y1);
        this.fixedNodeSnapLines.add(sn);
        this.fixedSegmentSnapLines.add(sn);
        // the same gap repeated beyond either node gives further snap lines
        sl0 = new SnapLine2((byte) 1, (byte) 4, new SnapPosition(by1 + (y1 - by0), maxLyW), minLx, maxLx, nodeSide1, 0.5, y1, by0, by1);
        this.fixedNodeSnapLines.add(sl0);
        // In the example this is 0 - 30 = -30 above node0, and the previous line is 80 + 30 = 110
        // below node1. Both are offered to node snapping only.
        sl0 = new SnapLine2((byte) 1, (byte) 8, new SnapPosition(y0 - (y1 - by0), maxLyW), minLx, maxLx, nodeSide0, 0.5, y1, by0, y0);
        this.fixedNodeSnapLines.add(sl0);
      }
      // Without center snapping the whole method ends here, so the check for the opposite gap
      // below is skipped as well.
      if (!SnapContext.isCenterSnapping(this.context))
        return;
      // the node centers mirrored at each other and the point between them are snap points
      final double cy1 = (y1 + by1) * 0.5; // vertical center of the second node box
      // In the example the centers are 10 and 65. Each is mirrored at the other, giving 120 and
      // -45, and their midpoint 37.5 is added last.
      sp1 = new SnapPoint((byte) 1, (byte) 16, new SnapPosition(cy1 + cy1 - cy0, maxLyW), minLx, maxLx, nodeSide1, 0.1);
      this.fixedNodeSnapLines.add(sp1);
      sp2 = new SnapPoint((byte) 1, (byte) 16, new SnapPosition(cy0 - (cy1 - cy0), maxLyW), minLx, maxLx, nodeSide0, 0.1);
      this.fixedNodeSnapLines.add(sp2);
      sp0 = new SnapPoint((byte) 1, (byte) 16, new SnapPosition((cy1 + cy0) * 0.5, maxLyW), minLx, maxLx, middleSide, 0.25);
      this.fixedNodeSnapLines.add(sp0);
      
      if (!NodeBox.SWAP_ORDER)
        return;
    }

    // Here node1 lies entirely above node0, so node0 and node1 swap roles in every position below.
    if (by1 < y0) {
      if (SnapContext.isSegmentSnapping(this.context)) {
        sn = new SnapLine((byte) 1, (byte) 16, new SnapPosition((by1 + y0) * 0.5, maxLyW), minLx, maxLx, middleSide, 1, by1, y0);
        this.fixedNodeSnapLines.add(sn);
        this.fixedSegmentSnapLines.add(sn);
        sl1 = new SnapLine2((byte) 1, (byte) 4, new SnapPosition(by0 + (y0 - by1), maxLyW), minLx, maxLx, nodeSide0, 0.5, y0, by1, by0);
        this.fixedNodeSnapLines.add(sl1);
        sl1 = new SnapLine2((byte) 1, (byte) 8, new SnapPosition(y1 - (y0 - by1), maxLyW), minLx, maxLx, nodeSide1, 0.5, y0, by1, y1);
        this.fixedNodeSnapLines.add(sl1);
      }
      
      if (SnapContext.isCenterSnapping(this.context)) {
        final double cy1 = (y1 + by1) * 0.5;
        sp1 = new SnapPoint((byte) 1, (byte) 16, new SnapPosition(cy0 + cy0 - cy1, maxLyW), minLx, maxLx, nodeSide0, 0.1);
        this.fixedNodeSnapLines.add(sp1);
        sp2 = new SnapPoint((byte) 1, (byte) 16, new SnapPosition(cy1 - (cy0 - cy1), maxLyW), minLx, maxLx, nodeSide1, 0.1);
        this.fixedNodeSnapLines.add(sp2);
        sp0 = new SnapPoint((byte) 1, (byte) 16, new SnapPosition((cy0 + cy1) * 0.5, maxLyW), minLx, maxLx, middleSide, 0.25);
        this.fixedNodeSnapLines.add(sp0);
      }
    }
  }
}
