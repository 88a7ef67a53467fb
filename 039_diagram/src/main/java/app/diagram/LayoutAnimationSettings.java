/*
 * Holds the options for an animated layout change (visibility, duration, layout data, selection,
 * fixed position, interpolation, smoothing) and forwards each setter to a LayoutAnimator once one
 * exists. initialize builds that animator from a ChartPanel and a LayoutProvider and pushes every
 * current value into it, so options set earlier carry over. runAnimation then drives this object
 * through a Selectable that notifies the view and a LayoutAnimationListener. computeBounds is a
 * separate helper that grows a rectangle to cover the nodes, node labels, edge ends, bends and
 * edge labels of a graph. After dispose, setters only store values, and play and runAnimation do
 * nothing until initialize runs again.
 */
package app.diagram;

import Z.animation.Animation;
import Z.animation.Animations;
import Z.animation.Selectable;
import Z.geom.Point;
import Z.geom.Rect;
import Z.graph.EdgeCursor;
import Z.graph.Graph;
import Z.graph.LayoutData;
import Z.graph.NodeCursor;
import Z.layout.EdgeLabelLayout;
import Z.layout.EdgePath;
import Z.layout.LayoutProvider;
import Z.layout.NodeBox;
import Z.layout.NodeLabelLayout;

import java.awt.geom.Rectangle2D;

public class LayoutAnimationSettings implements Animation {
    private static final boolean DEFAULT_ANIMATED = true;
    private static final boolean DEFAULT_SMOOTH = true;
    private static final long DEFAULT_DURATION = 300;
    private LayoutData layoutData;
    private long duration = DEFAULT_DURATION;
    private boolean visible = DEFAULT_ANIMATED;
    private boolean selected;
    /**
     * Null until initialize runs and again after dispose; every method that uses it checks for
     * null first.
     */
    private LayoutAnimator animator;
    private boolean fixedPosition;
    /**
     * Smoothing and interpolating both start true, like visibility.
     */
    private boolean smoothing = DEFAULT_ANIMATED;
    private boolean interpolating = DEFAULT_ANIMATED;

    /**
     * Leaves the animator null; values set afterwards are only stored until initialize or
     * layoutAndAnimate runs.
     */
    public LayoutAnimationSettings() {}

    public LayoutAnimationSettings(ChartPanel view, LayoutProvider presenter) {
        // Field initializers have already run, so the animator is created with the defaults:
        // visible, duration 300, and smoothing and interpolating on.
        initialize(view, presenter);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.animator != null) {
            this.animator.setVisible(visible);
        }
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (this.animator != null) {
            this.animator.setDuration(duration);
        }
    }

    public LayoutData getLayoutData() {
        return this.layoutData;
    }

    public void setLayoutData(LayoutData layoutData) {
        this.layoutData = layoutData;
        if (this.animator != null) {
            this.animator.setLayoutData(layoutData);
        }
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.animator != null) {
            this.animator.setSelected(selected);
        }
    }

    public void play() {
        if (this.animator != null) {
            this.animator.play();
        }
    }

    /**
     * Grows the given rectangle in place and returns it. Pass a rectangle with negative width to
     * start empty, because the first node's box then replaces it instead of being added to it.
     */
    protected Rectangle2D computeBounds(Graph graph, LayoutProvider presenter, Rectangle2D bounds) {
        boolean stop = Layer.stopFlag;
        NodeCursor it = graph.nodes();
        while (it.ok()) {
            NodeBox bbox = presenter.getNodeLayout(it.node());
            if (bounds.getWidth() < 0.0d) {
                bounds.setFrame(bbox.getX(), bbox.getY(), bbox.getWidth(), bbox.getHeight());
            }
            // Both opposite corners are added so the whole node box is covered, not just its
            // origin.
            bounds.add(bbox.getX(), bbox.getY());
            bounds.add(bbox.getX() + bbox.getWidth(), bbox.getY() + bbox.getHeight());
            NodeLabelLayout[] labels = presenter.getNodeLabels(it.node());
            if (labels != null && labels.length > 0) {
                for (int i = 0; i < labels.length; i++) {
                    // The label model places a label of this size against the node box using the
                    // label's parameter; only the corners of the resulting rectangle are used
                    // here.
                    Rect labelBounds = labels[i].getModel().locate(labels[i].getBox().getSize(), bbox, labels[i].getModelParameter()).getBounds();
                    bounds.add(labelBounds.x, labelBounds.y);
                    bounds.add(labelBounds.x + labelBounds.width, labelBounds.y + labelBounds.height);
                    if (stop) {
                        break;
                    }
                }
            }
            it.next();
            if (stop) {
                break;
            }
        }
        EdgeCursor it2 = graph.edges();
        while (it2.ok()) {
            Rect boundsf;
            EdgeLabelLayout[] labels2 = presenter.getEdgeLabels(it2.edge());
            EdgePath path = presenter.getEdgePath(it2.edge());
            NodeBox sourceBox = presenter.getNodeLayout(it2.edge().source());
            NodeBox targetBox = presenter.getNodeLayout(it2.edge().target());
            // Edge end points are offsets from the node's center. For example, a source node at
            // (10, 20) sized 40 by 30 has center (30, 35), so a source offset of (5, -5) adds the
            // point (35, 30).
            bounds.add(path.getSourcePoint().x + (sourceBox.getX() + (sourceBox.getWidth() * 0.5d)), path.getSourcePoint().y + (sourceBox.getY() + (sourceBox.getHeight() * 0.5d)));
            if (stop) {
                return bounds;
            }
            bounds.add(path.getTargetPoint().x + (targetBox.getX() + (targetBox.getWidth() * 0.5d)), path.getTargetPoint().y + (targetBox.getY() + (targetBox.getHeight() * 0.5d)));
            // Bend points are absolute and are added unchanged.
            for (int i2 = 0; i2 < path.pointCount(); i2++) {
                Point bend = path.getPoint(i2);
                bounds.add(bend.x, bend.y);
                if (stop) {
                    break;
                }
            }
            if (labels2 != null && labels2.length > 0) {
                for (int i3 = 0; i3 < labels2.length; i3++) {
                    // Edge labels are placed using the whole path and both end boxes.
                    boundsf = labels2[i3].getModel().locate(labels2[i3].getBox().getSize(), path, sourceBox, targetBox, labels2[i3].getModelParameter()).getBounds();
                    bounds.add(boundsf.x, boundsf.y);
                    bounds.add(boundsf.x + boundsf.width, boundsf.y + boundsf.height);
                    if (stop) {
                        break;
                    }
                }
            }
            it2.next();
            if (stop) {
                break;
            }
        }
        return bounds;
    }

    /**
     * Scale is not stored, so a call made while there is no animator has no effect.
     */
    public void setScale(double scale) {
        if (this.animator != null) {
            this.animator.setScale(scale);
        }
    }

    public void dispose() {
        if (this.animator != null) {
            this.animator.dispose();
            // Dropping the reference makes later setters store values only and turns play and
            // runAnimation into no-ops.
            this.animator = null;
        }
    }

    public void runAnimation() {
        if (this.animator != null) {
            ChartPanel view = this.animator.view;
            InterpolationData interpolationData = this.animator.interpolationData;
            Selectable runner = new Selectable();
            // The view is notified as the animation runs; the second listener receives the
            // animator's interpolation data.
            runner.addListener(view);
            runner.addListener(new LayoutAnimationListener(this, interpolationData));
            // When visible, the run is wrapped in Animations.smooth and, with Layer.stopFlag
            // false, the method returns right after. Otherwise this object is animated as it is.
            if (this.visible) {
                runner.animate(Animations.smooth(this));
                if (!Layer.stopFlag) {
                    return;
                }
            }
            runner.animate(this);
        }
    }

    public void layoutAndAnimate(ChartPanel view, LayoutProvider presenter) {
        // Each call builds a fresh animator from the current settings before running it.
        initialize(view, presenter);
        runAnimation();
    }

    protected void initialize(ChartPanel view, LayoutProvider presenter) {
        this.animator = new LayoutAnimator(view, presenter, this);
        // Every stored option is copied across, so values set before this call take effect.
        this.animator.setFixedPosition(isFixedPosition());
        this.animator.setLayoutData(getLayoutData());
        this.animator.setVisible(isVisible());
        this.animator.setDuration(getDuration());
        this.animator.setSelected(isSelected());
        this.animator.setInterpolating(isInterpolating());
        this.animator.setSmoothing(isSmoothing());
    }

    public boolean isFixedPosition() {
        return this.fixedPosition;
    }

    public void setFixedPosition(boolean fixed) {
        this.fixedPosition = fixed;
        if (this.animator != null) {
            this.animator.setFixedPosition(fixed);
        }
    }

    public boolean isInterpolating() {
        return this.interpolating;
    }

    public void setInterpolating(boolean value) {
        this.interpolating = value;
        if (this.animator != null) {
            this.animator.setInterpolating(value);
        }
    }

    public boolean isSmoothing() {
        return this.smoothing;
    }

    public void setSmoothing(boolean value) {
        this.smoothing = value;
        if (this.animator != null) {
            this.animator.setSmoothing(value);
        }
    }
}
