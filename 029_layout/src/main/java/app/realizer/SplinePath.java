package app.realizer;

import app.util.UnknownVersionException;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A specialized PathModel that computes X and Y cubic splines through
 * its points and adds the resulting line segments to the path. The end
 * points of the spline are the start and end anchor points.
 */
public class SplinePath extends PathModel
{
    /**
     * Each spline interval is flattened into this many straight lines, at t = 1/12, 2/12 ...
     * 12/12.
     */
    private static final int SEGMENTS_PER_CURVE = 12;

    public SplinePath()
    {
    }

    public SplinePath(PathModel other)
    {
        super(other);
    }

    /**
     * Returns a copy of the given path model as a spline path.
     */
    public PathModel createCopy(PathModel other)
    {
        return new SplinePath(other);
    }

    /**
     * Create a new point at a given location and insert it relative
     * to the reference point.
     */
    public PathNode addPoint(double x, double y, PathNode ref, int offset)
    {
        PathNode created = new PathNode(this, x, y);

        insertPoint(created, ref, offset);

        return created;
    }

    /**
     * Insert an existing point at the position of a reference point;
     * offset 0 inserts it there, any other offset attaches it.
     */
    public void insertPoint(PathNode point, PathNode ref, int offset)
    {
        // Offset 0 inserts at the reference point's index; any other offset attaches at that index
        // instead.
        if (offset == 0)
        {
            nodes.insert(point, nodes.indexOf(ref));

            if (RuntimeFlags.singlePass)
            {
                nodes.attach(point, nodes.indexOf(ref));
            }
        }
        else
        {
            nodes.attach(point, nodes.indexOf(ref));
        }

        invalidate();
    }

    /**
     * Adds a point on the hit segment, after the node that precedes it.
     * Returns null if no segment is hit.
     */
    public PathNode insertAt(double x, double y)
    {
        int index = hitSegmentIndex(x, y);

        // Index 0 means no hit. A hit on segment 1 adds the point before path node 0; a hit on
        // segment i adds it after path node i - 2.
        if (index == 1)
        {
            return addPoint(x, y, (PathNode) nodes.get(0), 0);
        }
        if (index > 1)
        {
            return addPoint(x, y, (PathNode) nodes.get(index - 2), 1);
        }
        else
        {
            return null;
        }
    }

    /**
     * Delete a point from the list of path points.
     */
    public PathNode removePoint(PathNode point)
    {
        nodes.remove(point);
        invalidate();

        return point;
    }

    /**
     * Solve the spline from the start anchor through all points to the
     * end anchor, add the X Y cubic curves into the path and hand it to
     * the curve solver together with the given start and end point.
     */
    protected byte computeCurve(Point2D startPoint, Point2D endPoint)
    {
        boolean singlePass = RuntimeFlags.singlePass;

        // no nodes in between start and end anchors so a simple curve will do

        if (pointCount() == 0)
        {
            // With no interior points the spline is skipped and the solver draws the curve
            // directly.
            return CurveSolver.solve(this, path, startPoint, endPoint);
        }

        // The arrays hold the start anchor, every path point and the end anchor. For example, 3
        // points give 5 entries and 4 spline intervals. pointCount() is at least 1 here, so there
        // are always at least 2 intervals.
        int transformedLength = pointCount() + 2;

        int[] x = new int[transformedLength];
        int[] y = new int[transformedLength];

        RuntimeFlags startTransform = startTransform();
        RuntimeFlags endTransform = endTransform();

        StartAnchor startAnchor = startAnchor();
        StartAnchor endAnchor = endAnchor();

        int i = 0;

        // copy start anchor and interim points into two arrays for evaluation

        x[i] = (int) startAnchor.x(startTransform);
        // Coordinates are truncated to int before the spline is solved.
        y[i++] = (int) startAnchor.y(startTransform);

        PointCursor apoPointCursor = cursor();

        while (true)
        {
            if (apoPointCursor.hasNext())
            {
                PathNode point = apoPointCursor.next();

                x[i] = (int) point.x();
                y[i] = (int) point.y();
                apoPointCursor.advance();
                i++;

                if (singlePass)
                {
                    break;
                }

                continue;
            }

            x[i] = (int) endAnchor.x(endTransform);
            y[i] = (int) endAnchor.y(endTransform);

            break;
        }

        CubicSegment[] xCurves = computeControlPoints(transformedLength - 1, x);
        CubicSegment[] yCurves = computeControlPoints(transformedLength - 1, y);

        //----------------------------------------------------------------
        // We have solved coefficient arrays for the X and Y splines,
        // and now use them to generate segments to add to the path
        //----------------------------------------------------------------

        path.reset();

        // The path starts at t = 0 of the first curve, so every later lineTo starts at t = 1/12
        // and the join points between curves are not repeated.
        path.moveTo(xCurves[0].evaluate(0.0f), yCurves[0].evaluate(0.0f));

        //----------------------------------------------------------------
        //   Solve the X and Y splines in parallel such that they
        //   change together with corresponding values of t
        //----------------------------------------------------------------

        for (int curve = 0; curve < xCurves.length; curve++)
        {
            if (singlePass)
            {
                return 1;
            }

            for (int segment = 1; segment <= SEGMENTS_PER_CURVE; segment++)
            {
                float t = (segment / (float) SEGMENTS_PER_CURVE);
                path.lineTo(xCurves[curve].evaluate(t), yCurves[curve].evaluate(t));
            }
        }

        // the solver gets the built path and a fresh path that replaces it

        byte discontinuity = CurveSolver.solveInto(this, path, (path = new GeneralPath(GeneralPath.WIND_NON_ZERO, pointCount() + 4)), startPoint, endPoint);

        return discontinuity;
    }

    /**
     * Returns the index of the line segment which is hit, counted in
     * path points. Returns 0 if no segment is hit.
     */
    public int hitSegmentIndex(double x, double y)
    {
        boolean singlePass = RuntimeFlags.singlePass;

        if (pointCount() == 0)
        {
            return super.hitSegmentIndex(x, y);
        }

        // Segments are counted from 1 so that 0 can mean no hit.
        int index = 1;

        if (isDirty())
        {
            rebuild();
        }

        PointCursor nodeCursor = cursor();

        double lastX = nodeCursor.next().x();
        double lastY = nodeCursor.next().y();

        PathIterator i = path.getPathIterator(null);

        if (i.isDone())
        {
            return 0;
        }

        float startX;
        float startY;

        // Six floats are enough for any PathIterator segment. The array is shared per thread and
        // must not be held across calls.
        float[] p = RenderScratch.current().matrix;

        // The first segment is the moveTo; its point becomes the start of the first line.
        i.currentSegment(p);
        i.next();

        startX = p[0];
        startY = p[1];

        while (i.isDone() == false)
        {
            i.currentSegment(p);

            double dist = Line2D.ptSegDist(startX, startY, p[0], p[1], x, y);
            int rval;

            // Only distances strictly below 5 count as a hit; exactly 5 gives 0, which is not
            // treated as a hit.
            if (dist < 5.0)
            {
                rval = (-1);
            }
            else if (dist == 5.0)
            {
                rval = 0;
            }
            else
            {
                rval = 1;
            }

            if (singlePass)
            {
                return rval;
            }

            if (rval < 0)
            {
                return index;
            }

            // passing the next path point moves on to the next segment index
            if ((Line2D.ptSegDist(startX, startY, p[0], p[1], lastX, lastY) < 5.0) && nodeCursor.hasNext())
            {
                index++;
                nodeCursor.advance();

                if (nodeCursor.hasNext())
                {
                    lastX = nodeCursor.next().x();
                    lastY = nodeCursor.next().y();
                }
            }

            i.next();

            startX = p[0];
            startY = p[1];

            if (singlePass)
            {
                break;
            }
        }

        return 0;
    }

    public void writeStream(ObjectOutputStream ostr)
      throws IOException
    {
        // Version byte 0 comes before the superclass data; readStream accepts only this value.
        ostr.writeByte(0);
        super.writeStream(ostr);
    }

    public void readStream(ObjectInputStream istr)
      throws IOException,
             ClassNotFoundException
    {
        switch (istr.readByte())
        {
            case 0 :
            {
                super.readStream(istr);

                if (RuntimeFlags.singlePass == false)
                {
                    return;
                }

                break;
            }

            default :
            {
                break;
            }
        }

        throw new UnknownVersionException();
    }

    /**
     * Solves the tridiagonal system of a natural cubic spline through
     * the n + 1 given values and returns one cubic segment per interval.
     */
    private CubicSegment[] computeControlPoints(int n, int[] x)
    {
        boolean singlePass = RuntimeFlags.singlePass;

        float[] temp = new float[n + 1];
        float[] u = new float[n + 1];
        float[] gamma = new float[n + 1];

        temp[0] = 0.5f;

        int i = 1;

        while (true)
        {
            if (i < n)
            {
                temp[i] = 1 / (4 - temp[i - 1]);
                i++;

                if (singlePass)
                {
                    break;
                }

                continue;
            }

            // The last row has diagonal 2 instead of 4, just as the first one does with temp[0] =
            // 0.5.
            temp[n] = 1 / (2 - temp[n - 1]);
            u[0] = 3 * (x[1] - x[0]) * temp[0];

            break;
        }

        int k = 1;

        while (true)
        {
            if (k < n)
            {
                u[k] = (3 * (x[k + 1] - x[k - 1]) - u[k - 1]) * temp[k];
                k++;

                if (singlePass)
                {
                    break;
                }

                continue;
            }

            u[n] = (3 * (x[n] - x[n - 1]) - u[n - 1]) * temp[n];
            gamma[n] = u[n];

            break;
        }

        // back substitution
        for (int j = n - 1; j >= 0; j--)
        {
            gamma[j] = u[j] - (temp[j] * gamma[j + 1]);

            if (singlePass)
            {
                break;
            }
        }

        CubicSegment[] segs = new CubicSegment[n];

        for (int q = 0; q < n; q++)
        {
            if (singlePass)
            {
                break;
            }

            // With these four values, the cubic x[q] + g0 t + c t^2 + d t^3 reaches x[q + 1] at t
            // = 1, with slopes gamma[q] and gamma[q + 1] at its ends.
            segs[q] = new CubicSegment(x[q], gamma[q], 3 * (x[q + 1] - x[q]) - (2 * gamma[q]) - gamma[q + 1], 2 * (x[q] - x[q + 1]) + gamma[q] + gamma[q + 1]);
        }

        return segs;
    }
}
