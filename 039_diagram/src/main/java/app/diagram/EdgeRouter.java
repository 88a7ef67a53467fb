package app.diagram;

import java.awt.geom.GeneralPath;

/// ## Overview
///
/// An animation along the path of `shape` between two handles. The interior
/// path points are first appended to the end handle and then, as the animation
/// advances, moved one by one to the start handle.
final class EdgeRouter extends AnimationBase {
    /// The length of `handles`.
    private static final int HANDLE_COUNT = 2;

    /// The index of the handle built from `startHandle`.
    private final int startIndex;

    /// The index of the handle built from `endHandle`.
    private final int endIndex;

    /// The shape to be animated.
    private final Marker shape;

    /// A copy of the start handle passed in.
    private final Marker startHandle;

    /// A copy of the end handle passed in.
    private final Marker endHandle;

    /// Notified when the animation begins and ends, or `null`.
    private final DirtyRegionTracker pathListener;

    /// The [ShapeBuilder] that creates the control points and `handles`.
    private final ShapeBuilder builder;

    /// The control points of the two handles; index 2 is shared by both.
    private final Layer[] controlPoints;

    /// The two handles, indexed by `startIndex` and `endIndex`.
    private Marker[] handles;

    /// Whether the animation runs forward; decides which handle index is the
    /// start one.
    private final boolean forward;

    /// Snapshot of `shape` applied to `builder` while the animation runs.
    private ShapeState savedState;

    /// The number of points moved so far from the end handle to the start
    /// handle.
    private int drawnCount;

    /// Whether `shape` was enabled before `relayout`.
    private boolean wasEnabled;

    EdgeRouter(Marker shape, final Marker startHandle, final Marker endHandle, boolean forward, Timing timing, long duration, DirtyRegionTracker pathListener) {
        super(null, !forward, new SegmentList(null), Easing.LINEAR, timing, duration);

        this.shape = shape;
        this.startHandle = startHandle.copy();
        this.endHandle = endHandle.copy();
        this.pathListener = pathListener;
        builder = new ShapeBuilder();
        this.forward = forward;
        // Forward uses index 0 for the start handle and 1 for the end handle; backward swaps them.
        startIndex = this.forward ? 0 : 1;
        endIndex = this.forward ? 1 : 0;
        // One control point per handle end plus the shared one at index 2.
        controlPoints = new Layer[3];
        for (int i = 0; i < controlPoints.length; ++i) {
            controlPoints[i] = builder.newLayer(builder.newPoint());
            controlPoints[i].scale(1.0, 1.0);
        }
        ((SegmentList) segments).add(controlPoints[2]);
        handles = new Marker[HANDLE_COUNT];
        // The start handle runs from its own point to the shared point, and the end handle from
        // the shared point to its own, so the two meet at index 2.
        handles[startIndex] = builder.newMarker(builder.newSegment(controlPoints[startIndex].node(), controlPoints[2].node()));
        handles[endIndex] = builder.newMarker(builder.newSegment(controlPoints[2].node(), controlPoints[endIndex].node()));
    }

    /// Computes `shape`'s path with both anchors set to `Anchor.DEFAULT`,
    /// restoring the anchors afterwards.
    protected GeneralPath buildPath() {
        // The anchors are already default, so no swap or restore is needed.
        if (shape.getStartAnchor() == Anchor.DEFAULT && shape.getEndAnchor() == Anchor.DEFAULT) {
            return path = shape.toGeneralPath();
        }
        final Anchor oldStartAnchor = shape.getStartAnchor();
        final Anchor oldEndAnchor = shape.getEndAnchor();
        shape.setStartAnchor(Anchor.DEFAULT);
        shape.setEndAnchor(Anchor.DEFAULT);
        path = shape.toGeneralPath();
        shape.setStartAnchor(oldStartAnchor);
        shape.setEndAnchor(oldEndAnchor);
        return path;
    }

    /// @see AnimationBase#relayout
    public void relayout() {
        // With an empty path this returns before touching shape, the handles or savedState.
        if (buildPath().getCurrentPoint() == null) {
            return;
        }
        wasEnabled = shape.isEnabled();
        if (wasEnabled) {
            // Disabled while the animation runs; `release` restores it.
            shape.setEnabled(false);
        }
        copyHandle(startHandle, handles[startIndex]);
        copyHandle(endHandle, handles[endIndex]);
        // Running backward swaps each handle's anchors after copying. The copies made in the
        // constructor keep their anchors, as do the caller's markers.
        if (!forward) {
            final Anchor startAnchor = handles[startIndex].getStartAnchor();
            handles[startIndex].setStartAnchor(handles[startIndex].getEndAnchor());
            handles[startIndex].setEndAnchor(startAnchor);
            final Anchor endAnchor = handles[endIndex].getStartAnchor();
            handles[endIndex].setStartAnchor(handles[endIndex].getEndAnchor());
            handles[endIndex].setEndAnchor(endAnchor);
        }
        super.relayout();

        controlPoints[startIndex].setPosition(samples[0].getX(), samples[0].getY());
        controlPoints[endIndex].setPosition(samples[samples.length - 1].getX(), samples[samples.length - 1].getY());
        // The shared point starts on the start point, so the start handle begins with zero length.
        controlPoints[2].setPosition(controlPoints[startIndex].getX(), controlPoints[startIndex].getY());
        // Only the interior samples are appended, because the first and last already position the
        // control points. With 5 samples, points 1 to 3 are appended.
        final int last = samples.length - 1;
        for (int i = 1; i < last; ++i) {
            handles[endIndex].appendPoint(samples[i].getX(), samples[i].getY());
        }
        drawnCount = 0;
        savedState = shape.snapshot();
        savedState.apply(builder);
        if (pathListener != null) {
            pathListener.begin(builder);
        }
    }

    /// @see AnimationBase#advance
    public void advance(double phase) {
        if (samples == null) {
            return;
        }
        super.advance(phase);
        if (phase < 1.0) {
            // Moves points from the front of the end handle to the back of the start handle,
            // keeping their order, until drawnCount reaches the limit set by super.advance.
            while (drawnCount < limit) {
                final Vertex p = handles[endIndex].removePoint(handles[endIndex].pointAt(0));
                handles[startIndex].insertPoint(p, handles[startIndex].pointCount(), 0);
                ++drawnCount;
            }
        } else {
            // At phase 1.0 or beyond, every remaining interior point moves regardless of limit, so
            // the end handle is left empty.
            while (!(handles[endIndex].size() <= 0)) {
                final Vertex p = handles[endIndex].removePoint(handles[endIndex].pointAt(0));
                handles[startIndex].insertPoint(p, handles[startIndex].pointCount(), 0);
            }
        }
    }

    /// @see AnimationBase#release
    public void release() {
        // No samples means relayout set nothing up and savedState is null, so only the base
        // release runs.
        if (samples == null) {
            super.release();
            return;
        }
        // Restores the enabled state recorded in relayout.
        shape.setEnabled(wasEnabled);
        if (pathListener != null) {
            pathListener.end(builder);
        }
        savedState.undo(builder);
        savedState = null;
        // The handles are emptied so the next relayout appends to empty handles.
        for (int i = 0; i < handles.length; ++i) {
            handles[i].clear();
        }
        super.release();
    }

    /// Copies offsets, anchors, enabled state and z-order from `source` to
    /// `target`.
    private static void copyHandle(final Marker source, final Marker target) {
        target.setOffsetX(source.getOffsetX());
        target.setOffsetY(source.getOffsetY());
        target.setStartAnchor(source.getStartAnchor());
        target.setEndAnchor(source.getEndAnchor());
        target.setEnabled(source.isEnabled());
        target.setZOrder(source.getZOrder());
    }
}
