/*
 * Collects painters, node-label collections and edge-label collections and repaints only the part
 * of the view they cover. On a type-0 view event, repaintChanged asks computeDirtyBounds for the
 * bounds of every registered item that touches the visible world area, merges them with the bounds
 * kept from the previous call, and repaints that area plus a margin. Keeping the previous bounds
 * lets one repaint cover both where items were and where they are now. When no earlier bounds are
 * kept, or full-redraw mode is on, the whole view is updated instead.
 */
package app.ports;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class DirtyRegionTracker implements T.event.EventListener {
    private PaintableList nodes;
    private List nodeLabels;
    private List edgeLabels;
    /**
     * Unpadded dirty area from the last computeDirtyBounds call, in world coordinates; null means
     * nothing is known, so the next repaintChanged updates the whole view and stores fresh bounds.
     */
    private Rectangle2D.Double cachedBounds;
    /**
     * When true, repaintChanged always updates the whole view and skips bounds tracking.
     */
    private boolean fullRedraw;
    private final GraphView view;

    public DirtyRegionTracker(GraphView view) {
        this.view = view;
        cachedBounds = null;
        fullRedraw = false;
        nodes = new PaintableList();
        nodeLabels = new ArrayList();
        edgeLabels = new ArrayList();
    }

    public GraphView getView() {
        return view;
    }

    /**
     * Null is ignored here and in every other add and remove method.
     */
    public void addNode(Painter m) {
        if (m == null) {
            return;
        }

        nodes.add(m);
    }

    public void removeNode(Painter m) {
        if (m == null) {
            return;
        }
        nodes.remove(m);
    }

    public void addEdgeLabel(EdgeTarget target) {
        if (target == null) {
            return;
        }

        edgeLabels.add(target);
    }

    public void removeEdgeLabel(EdgeTarget target) {
        if (target == null) {
            return;
        }
        edgeLabels.remove(target);
    }

    public void addNodeLabel(Diagnostics labels) {
        if (labels == null) {
            return;
        }
        nodeLabels.add(labels);
    }

    public void removeNodeLabel(Diagnostics labels) {
        if (labels == null) {
            return;
        }
        nodeLabels.remove(labels);
    }

    public void clear() {
        nodeLabels.clear();
        edgeLabels.clear();
        nodes.clear();
    }

    // type 0 repaints the changed region, types 3 and 4 drop the cached bounds
    public void onEvent(T.event.ViewEvent e) {
        switch (e.getType()) {
        case 0:
            final Object eventSource = e.getSource();
            // Batching is forced only for a primary, clicked drag event; for any other source the
            // updater's batching state is left untouched.
            final boolean batchingChangeDetected = eventSource instanceof T.event.DragEvent &&
                    ((T.event.DragEvent) eventSource).isPrimary() && ((T.event.DragEvent) eventSource).isClicked();
            final boolean originalBatchValue = view.getUpdater().isBatching();
            if (batchingChangeDetected) {
                view.getUpdater().setBatching(true);
            }
            repaintChanged();
            if (batchingChangeDetected) {
                // Restores the value read before, so a batch that was already open when the event
                // arrived stays open.
                view.getUpdater().setBatching(originalBatchValue);
            }
            return;
        case 3:
            resetBounds();
            return;
        case 4:
            resetBounds();
            return;
        }
    }

    public void resetBounds() {
        cachedBounds = null;
    }

    public void repaint() {
        view.updateView();
    }

    public void repaintChanged() {
        // Clearing the bounds means that once full-redraw mode is switched off, the first call
        // takes the null path below and stores fresh bounds.
        if (fullRedraw) {
            view.updateView();
            resetBounds();
            return;
        }
        if (cachedBounds == null) {
            // Called only to store the current dirty bounds; its return value is discarded because
            // the whole view is updated anyway.
            computeDirtyBounds();
            view.updateView();
            return;
        }
        Rectangle2D.Double repaintBounds = computeDirtyBounds();
        // Only a region with positive size is repainted; a region that computeDirtyBounds left
        // empty causes no repaint call.
        if (repaintBounds.width > 0 && repaintBounds.height > 0) {
            view.repaint(repaintBounds.x, repaintBounds.y, repaintBounds.width, repaintBounds.height);
        }
    }

    public boolean isFullRedraw() {
        return fullRedraw;
    }

    public void setFullRedraw(boolean fullRedraw) {
        this.fullRedraw = fullRedraw;
        // Dropping the cached bounds makes the next non-full repaint redraw everything before
        // incremental tracking resumes.
        resetBounds();
    }

    private Rectangle2D.Double computeDirtyBounds() {
        // The view's pixel corners (0,0) and (width,height) are converted to world coordinates to
        // get the visible area that every item is tested against.
        final double x0 = view.toWorldX(0);
        final double y0 = view.toWorldY(0);
        final Rectangle2D.Double visibleViewPortW = new Rectangle2D.Double(x0, y0,
                view.toWorldX(view.getWidth()) - x0, view.toWorldY(view.getHeight()) - y0);

        Rectangle2D.Double rect = new Rectangle2D.Double();
        Rectangle2D.Double repaintBounds = new Rectangle2D.Double();
        // A negative width and height mark the rectangle as empty in Rectangle2D terms; each
        // item's rect is reset the same way before its bounds are added.
        repaintBounds.setRect(0, 0, -1, -1);

        {
            for (T.graph.Cursor edges = nodes.cursor(); edges.hasNext(); edges.advance()) {
                rect.setRect(0.0, 0.0, -1.0, -1.0);
                final Painter m = ((Painter) edges.current());
                unionNodeBounds(m, rect);
                // Items entirely outside the visible area are left out, so off-screen changes
                // never widen the repaint.
                if (visibleViewPortW.intersects(rect)) {
                    T.geometry.Geometry.union(repaintBounds, rect, repaintBounds);
                }
            }
        }

        {
            for (int i = 0, n = nodeLabels.size(); i < n; i++) {
                final Diagnostics labels = (Diagnostics) nodeLabels.get(i);

                rect.setRect(0.0, 0.0, -1.0, -1.0);
                unionNodeLabelBounds(labels, rect);
                if (visibleViewPortW.intersects(rect)) {
                    T.geometry.Geometry.union(repaintBounds, rect, repaintBounds);
                }
            }
        }

        {
            for (int i = 0, n = edgeLabels.size(); i < n; i++) {
                EdgeTarget targets = (EdgeTarget) edgeLabels.get(i);
                rect.setRect(0.0, 0.0, -1.0, -1.0);
                unionEdgeLabelBounds(targets, rect);
                if (visibleViewPortW.intersects(rect)) {
                    T.geometry.Geometry.union(repaintBounds, rect, repaintBounds);
                }
            }
        }

        if (cachedBounds == null) {
            // On the first call there are no earlier bounds, so the visible area is used as the
            // earlier bounds and the returned region covers the whole viewport.
            cachedBounds = visibleViewPortW;
        }

        // Merges the earlier and current dirty bounds into rect, which is reused as scratch space,
        // and then clips the result to the visible area.
        T.geometry.Geometry.union(cachedBounds, repaintBounds, rect);

        T.geometry.Geometry.intersect(visibleViewPortW, rect, rect);

        // add a margin of 10 around the dirty region
        if (rect.width >= 0 && rect.height >= 0) {
            // For example, a region at (100, 50) sized 30 by 20 becomes (90, 40) sized 50 by 40,
            // in world units.
            rect.x -= 10.0;
            rect.y -= 10.0;
            rect.width += 20.0;
            rect.height += 20.0;
        }

        // Only the unpadded current bounds are kept, so the next call also repaints where these
        // items are now, even after they have moved away.
        cachedBounds = repaintBounds;
        return rect;
    }

    /**
     * Subclasses can override this hook; d arrives as an empty rectangle and receives the
     * painter's bounds.
     */
    protected void unionNodeBounds(final Painter m,
            final Rectangle2D d) {
        T.geometry.Geometry.union(m.getBounds(), d, d);
    }

    protected void unionEdgeLabelBounds(final EdgeTarget model, final Rectangle2D d) {
        model.unionBounds(d);
    }

    protected void unionNodeLabelBounds(final Diagnostics model, final Rectangle2D d) {
        model.unionBounds(d);
    }
}
