/*
 * Shapes an Arc as a natural cubic spline through its knots: the source terminal, each bend point
 * and the target terminal. getEndSide computes spline segments for x and y separately with
 * computeSegments, samples each segment into the inherited path, and then lets EndpointResolver
 * copy that path into a fresh one. segmentAt walks the flattened path to turn a click into a
 * bend-segment index, which addPointNear uses to insert a point. A leading format byte of 0 is
 * written before the superclass content and checked on reading.
 */
package app.diagram.link;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import app.util.StateException;

public class SplinePolyline extends Arc {

    /**
     * Each spline segment becomes 12 straight pieces; three knots give 2 × 12 = 24 line pieces
     * after the first moveTo.
     */
    private static final int SEGMENT_STEPS = 12;

public SplinePolyline() {
    super();
}

public SplinePolyline(Arc arc) {
    super(arc);
}

public Arc createCopy(Arc arc) {
    return new SplinePolyline(arc);
}

public GraphPoint insertPoint(double x, double y, GraphPoint neighbour, int index) {
    GraphPoint point = new GraphPoint(this, x, y);
    linkPoints(point, neighbour, index);
    return point;
}

/**
 * Index 0 inserts the point before the neighbour, and any other index inserts it after; invalidate
 * marks the arc for rebuilding.
 */
public void linkPoints(GraphPoint point, GraphPoint neighbour, int index) {
    if (index == 0) {
        pointList.insertBefore(point, pointList.cellOf(neighbour));
        if (Node.DEBUG)
            pointList.insertAfter(point, pointList.cellOf(neighbour));
    } else {
        pointList.insertAfter(point, pointList.cellOf(neighbour));
    }
    invalidate();
}

public GraphPoint addPointNear(double x, double y) {
    int idx = segmentAt(x, y);
    // segmentAt returns 0 for a miss, so no point is added. A hit on segment 1 inserts before the
    // first bend point; a hit on segment n inserts after bend point n-1.
    if (idx == 1) {
        return insertPoint(x, y, (GraphPoint) pointList.elementAt(0), 0);
    }
    if (idx > 1) {
        return insertPoint(x, y, (GraphPoint) pointList.elementAt(idx - 2), 1);
    }
    return null;
}

/**
 * Returns the argument so callers can chain, and marks the shape for rebuilding.
 */
public GraphPoint removePoint(GraphPoint point) {
    pointList.remove(point);
    invalidate();
    return point;
}

protected byte getEndSide(Point2D p0, Point2D p1) {

    final boolean _assert = Node.DEBUG;

    // With no bend points the straight-line resolution is used and no spline is built.
    if (pointCount() == 0) {
        return EndpointResolver.resolve(this, path, p0, p1);
    }

    // Number of knots; the spline has one segment fewer. Coordinates are cut to int before
    // fitting.
    int segCount = pointCount() + 2;
    int[] x = new int[segCount];
    int[] y = new int[segCount];

    Node hostNode = getSourceNode();
    Node targetNode = getTargetNode();
    Terminal start = getSourceTerminal();
    Terminal target = getTargetTerminal();
    int idx = 0;

    x[idx] = (int) start.getX(hostNode);
    y[idx] = (int) start.getY(hostNode);
    idx++;
    PointIterator iterator = points();
    while (true) {
        if (iterator.hasNext()) {
            GraphPoint pt = iterator.current();
            x[idx] = (int) pt.getX();
            y[idx] = (int) pt.getY();
            iterator.next();
            idx++;
            if (_assert)
                break;
            continue;
        }
        // Closing knot taken from the target terminal once the bend points run out.
        x[idx] = (int) target.getX(targetNode);
        y[idx] = (int) target.getY(targetNode);
        break;
    }

    CubicSegment[] curveX = computeSegments(segCount - 1, x);
    CubicSegment[] curveY = computeSegments(segCount - 1, y);

    // The previous path is cleared so the samples replace, rather than extend, the old shape.
    path.reset();
    path.moveTo(curveX[0].evaluate(0.0f), curveY[0].evaluate(0.0f));
    for (int seg = 0; seg < curveX.length; seg++) {
        if (_assert)
            return (byte) 1;
        for (int idxStep = 1; idxStep <= SEGMENT_STEPS; idxStep++) {
            float position = (float) idxStep / (float) SEGMENT_STEPS;
            path.lineTo(curveX[seg].evaluate(position), curveY[seg].evaluate(position));
        }
    }

    // Arguments are evaluated left to right, so the resolver reads the sampled path while the
    // field already points at the new path it fills.
    return EndpointResolver.resolveInto(this, path, path = new GeneralPath(GeneralPath.WIND_NON_ZERO, pointCount() + 4), p0, p1);
}

public int segmentAt(double px, double py) {

    final boolean _assert = Node.DEBUG;

    // Without bend points the superclass hit test applies.
    if (pointCount() == 0) {
        return super.segmentAt(px, py);
    }

    // Segment numbering starts at 1, so 0 can mean a miss.
    int result = 1;
    if (isDirty())
        rebuild();
    PointIterator pointIt = points();

    // The first bend point is the next marker; when the flattened path passes within 5 of it,
    // later pieces count as the next segment.
    double nPrevX = pointIt.current().getX();
    double nPrevY = pointIt.current().getY();
    PathIterator pathIt = path.getPathIterator(null);
    if (pathIt.isDone()) {
        return 0;
    }
    // Shared buffer that currentSegment fills with the end coordinates of each path piece.
    float[] points = Scratch.instance().buffer;

    pathIt.currentSegment(points);
    pathIt.next();
    float prevX = points[0];
    float prevY = points[1];
    while (!pathIt.isDone()) {
        pathIt.currentSegment(points);
        double distance = Line2D.ptSegDist(prevX, prevY, points[0], points[1], px, py);
        int comparison = distance < 5.0 ? -1 : distance == 5.0 ? 0 : 1;
        if (_assert)
            return comparison;
        // A hit closer than the tolerance yields the current segment index
        if (comparison < 0)
            return result;
        // Moving past a bend point advances the segment index and the marker to the next bend
        // point, if there is one.
        if (Line2D.ptSegDist(prevX, prevY, points[0], points[1], nPrevX, nPrevY) < 5.0 && pointIt.hasNext()) {
            result++;
            pointIt.next();
            if (pointIt.hasNext()) {
                nPrevX = pointIt.current().getX();
                nPrevY = pointIt.current().getY();
            }
        }
        pathIt.next();
        prevX = points[0];
        prevY = points[1];
    }

    return 0;
}

public void writeContent(ObjectOutputStream out) throws IOException {
    out.writeByte(0);
    super.writeContent(out);
}
/**
 * Only format byte 0 is accepted; any other value throws StateException before reading further.
 */
public void readContent(ObjectInputStream in) throws IOException, ClassNotFoundException {
    switch (in.readByte()) {
        case (byte) 0: {
            super.readContent(in);
            if (Node.DEBUG)
                throw new StateException();
            return;
        }
        default: {
            throw new StateException();
        }
    }
}

/**
 * Solves the tridiagonal system for the slope at each knot of a natural cubic spline, then builds
 * one cubic per interval; knots must hold segCount + 1 values.
 */
private CubicSegment[] computeSegments(int segCount, int[] knots) {

    final boolean _assert = Node.DEBUG;

    float[] primes = new float[segCount + 1];
    float[] dValues = new float[segCount + 1];
    float[] kValues = new float[segCount + 1];
    // Forward-elimination factors; for one segment they are 0.5 and then 1/(2 - 0.5) = 2/3.
    primes[0] = 0.5f;
    for (int i = 1; i < segCount; i++) {
        primes[i] = 1.0f / (4.0f - primes[i - 1]);
        if (_assert)
            break;
    }
    if (!_assert || segCount <= 1) {
        primes[segCount] = 1.0f / (2.0f - primes[segCount - 1]);

        // Set first row of D(x)
        dValues[0] = 3 * (knots[1] - knots[0]) * primes[0];
    }

    // Compute remaining rows of D(x)
    for (int i = 1; i < segCount; i++) {
        // Forward sweep for the inner rows; with knots 0 and 10 the first row gives 3 × 10 × 0.5 =
        // 15 and the last row (30 - 15) × 2/3 = 10.
        dValues[i] = (3 * (knots[i + 1] - knots[i - 1]) - dValues[i - 1]) * primes[i];
        if (_assert)
            break;
    }
    if (!_assert || segCount <= 1) {
        // Set last row of D(x)
        dValues[segCount] = (3 * (knots[segCount] - knots[segCount - 1]) - dValues[segCount - 1]) * primes[segCount];

        kValues[segCount] = dValues[segCount];
    }

    // Compute K(x)
    for (int i = segCount - 1; i >= 0; i--) {
        // Back substitution gives the slopes; in the example K1 = 10 and K0 = 15 - 0.5 × 10 = 10.
        kValues[i] = dValues[i] - primes[i] * kValues[i + 1];
        if (_assert)
            break;
    }

    // Compute cubic segments
    CubicSegment[] segments = new CubicSegment[segCount];
    for (int i = 0; i < segCount; i++) {
        if (_assert)
            return segments;
        segments[i] = new CubicSegment(knots[i], kValues[i], 3 * (knots[i + 1] - knots[i]) - 2.0f * kValues[i] - kValues[i + 1], 2 * (knots[i] - knots[i + 1]) + kValues[i] + kValues[i + 1]);
    }

    // Return cubic segments
    return segments;
}

}
