/*
 * Paints a view's edges and nodes in the order a layer's item iterator yields them, skipping each
 * item that misses the clip enlarged by margin. paint uses the primary layer and paintInteractive
 * the secondary one, passing a fast flag that can select quicker painters. When the primary layer
 * reports visible, every item gets a nesting level from the group model, and the beginLayer and
 * endLayer hooks bracket each run of consecutive items on one level; otherwise levels are ignored
 * and -1 is passed. An optional overlay is rebuilt from the edges in the painted area and reaches
 * edge realizers through a rendering hint. A non-null tag serves as one lock around each item's
 * test and paint.
 */
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import app.graph.base.Edge;
import app.graph.base.EdgeCursor;
import app.graph.base.GraphNode;
import app.graph.edit.hierarchy.GroupModel;

/**
 * A customizable {@link app.graph.edit.Renderable} implementation that handles the two-layered
 * rendering approach. In addition, allows for painting items level by level
 * and provides protected templates to customize item and edge painting.
 */
public class LayeredPainter implements Renderable {
    /**
     * Layer painted by paint; its visible flag also switches level-by-level painting on for both
     * paint paths.
     */
    private final FlagSet primaryLayer;
    /**
     * Layer painted by paintInteractive.
     */
    private final FlagSet secondaryLayer;
    /**
     * Pixels added on every side of the clip before culling, default 10.
     */
    private int margin = 10;
    private Overlay overlay;
    /**
     * When non-null, the one object every item synchronizes on while it is tested and painted,
     * instead of the edge or node itself.
     */
    private Object tag;

    public LayeredPainter() {
        primaryLayer = new FlagSet(this);
        secondaryLayer = new FlagSet(this);
    }

    public Layer getPrimaryLayer() {
        return primaryLayer;
    }

    public Layer getSecondaryLayer() {
        return secondaryLayer;
    }

    /**
     * Returns whether items are painted level by level.
     */
    public boolean isPrimaryActive() {
        return primaryLayer.isVisible();
    }

    /**
     * Sets the visibility for the two layers.
     */
    public void setBothVisible(boolean visible) {
        primaryLayer.setVisible(visible);
        secondaryLayer.setVisible(visible);
    }

    /**
     * Changes only the primary layer's shown flag, which is separate from the visible flag that
     * setBothVisible sets and isPrimaryActive reads.
     */
    public void setPrimaryVisible(boolean visible) {
        primaryLayer.setShown(visible);
    }

    public boolean isPrimaryFrozen() {
        return primaryLayer.isActive();
    }

    public Overlay getOverlay() {
        return overlay;
    }

    /**
     * Sets the overlay that is applied while painting.
     *
     * @param overlay - the new overlay, or null for none
     */
    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Sets the new state (active) to the primary and secondary layer
     *
     * @param active - the new state
     */
    public void setBothActive(boolean active) {
        primaryLayer.setActive(active);
        secondaryLayer.setActive(active);
    }

    /**
     * Checks the state of the primary layer
     *
     * @return true if the primary layer is enabled, false otherwise
     */
    public boolean isPrimaryEnabled() {
        return primaryLayer.isEnabled();
    }

    /**
     * @param enabled - the new state of the primary and secondary layer
     */
    public void setBothEnabled(boolean enabled) {
        primaryLayer.setEnabled(enabled);
        secondaryLayer.setEnabled(enabled);
    }

    public boolean isPrimaryLocked() {
        return primaryLayer.isLocked();
    }

    /**
     * Sets the margin of the layer to @param margin
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Returns the margin by which the clip bounds are enlarged
     * before items are checked against them
     * @return the margin of the layer
     */
    public int getMargin() {
        return margin;
    }

    /**
     * Sets the visibility state for the secondary layer
     * @param visible - the new state
     */
    public void setSecondaryVisible(boolean visible) {
        secondaryLayer.setShown(visible);
    }

    public boolean isSecondaryVisible() {
        return secondaryLayer.isShown();
    }

    @Override
    public void paint(Graphics2D g, GraphView view) {
        Object previousHint = null;
        // Without a clip, the graph's bounds are used as the area to paint.
        Rectangle clip = g.getClipBounds();
        if(clip == null) {
            clip = view.getGraphBounds();
        }

        // Grow the area by margin on each side so items just outside still paint: a clip at (0,0)
        // of 100 by 50 with margin 10 becomes (-10,-10) of 120 by 70.
        clip.x -= this.margin;
        clip.y -= this.margin;
        clip.width += this.margin * 2;
        clip.height += this.margin * 2;
        Overlay active = this.overlay;
        if(active != null) {
            // The overlay is rebuilt for this area, then published as a rendering hint so
            // findOverlay can give it to the matching edge; the previous hint is put back after
            // painting, so later use of the same Graphics2D does not see it.
            this.applyOverlay(active, view, clip);
            previousHint = g.getRenderingHint(RenderHints.KEY);
            g.setRenderingHint(RenderHints.KEY, RenderHints.createHint(view, active));
        }

        this.paintLayers(view, g, clip, false);
        if(active != null) {
            g.setRenderingHint(RenderHints.KEY, previousHint);
        }
    }

    /**
     * Walks the chosen layer's items once, tests edges with intersectsEdge and nodes with
     * intersectsItem, and sends those that meet the bounds to a LayerPainter; fast picks the
     * secondary layer.
     */
    private void paintLayers(GraphView view, Graphics2D g, Rectangle bounds, boolean fast) {
        boolean guard = Handle.flowGuard;
        Layer layer = fast ? this.getSecondaryLayer() : this.getPrimaryLayer();
        if(this.isPrimaryActive()) {
            LayerPainter painter = fast && !guard ? new FastPainter(this, null) : new CullingPainter(this, null);
            if(!this.hasTag()) {
                // -1 means no level is open yet; getLayer here never returns below 0, so the first
                // painted item opens one.
                int current = -1;
                Iterator items = layer.items(view, 3);
                while(true) {
                    int last;
                    if(items.hasNext()) {
                        Object item = items.next();
                        last = item instanceof Edge ? 1 : 0;
                        if(!guard) {
                            if(last != 0) {
                                Edge edge = (Edge) item;
                                Context edgeRlz = view.getEdgeRealizer(edge);
                                if(!this.intersectsEdge(edgeRlz, bounds)) {
                                    continue;
                                }

                                int edgeLayer = this.getLayer(view, edge);
                                // Levels are not sorted, so a level can open more than once: items
                                // on levels 0, 0, 1, 0 give begin 0, two items, end 0, begin 1,
                                // item, end 1, begin 0, item, end 0.
                                if(edgeLayer != current) {
                                    if(current > -1) {
                                        this.endLayer(g, current, fast);
                                    }

                                    this.beginLayer(g, edgeLayer, fast);
                                }

                                painter.paintEdge(g, edgeLayer, edgeRlz);
                                current = edgeLayer;
                                continue;
                            }

                            if(!(item instanceof GraphNode)) {
                                continue;
                            }

                            GraphNode node = (GraphNode) item;
                            Handle nodeRlz = view.getNodeRealizer(node);
                            if(!this.intersectsItem(nodeRlz, bounds)) {
                                continue;
                            }

                            int nodeLayer = this.getLayer(view, node);
                            if(nodeLayer != current) {
                                if(current > -1) {
                                    this.endLayer(g, current, fast);
                                }

                                this.beginLayer(g, nodeLayer, fast);
                            }

                            painter.paintItem(g, nodeLayer, nodeRlz);
                            current = nodeLayer;
                            continue;
                        }
                    } else {
                        // After the last item, close the level still open; last is -1 only when
                        // nothing was painted.
                        last = current;
                    }

                    if(last > -1) {
                        this.endLayer(g, current, fast);
                        if(guard) {
                            break;
                        }
                    }

                    return;
                }
            }

            // Same walk as above, but each item's bounds test and paint run while holding the tag,
            // which edgeLock and nodeLock return here.
            int current = -1;
            Iterator items = layer.items(view, 3);
            int last;
            while(true) {
                if(!items.hasNext()) {
                    last = current;
                    break;
                }

                Object item = items.next();
                last = item instanceof Edge ? 1 : 0;
                if(guard) {
                    break;
                }

                if(last != 0) {
                    Edge edge = (Edge) item;
                    Context edgeRlz = view.getEdgeRealizer(edge);
                    synchronized(this.edgeLock(edge)) {
                        if(this.intersectsEdge(edgeRlz, bounds)) {
                            int edgeLayer = this.getLayer(view, edge);
                            if(edgeLayer != current) {
                                if(current > -1) {
                                    this.endLayer(g, current, fast);
                                }

                                this.beginLayer(g, edgeLayer, fast);
                            }

                            painter.paintEdge(g, edgeLayer, edgeRlz);
                            current = edgeLayer;
                        }
                        continue;
                    }
                }

                if(item instanceof GraphNode) {
                    GraphNode node = (GraphNode) item;
                    Handle nodeRlz = view.getNodeRealizer(node);
                    synchronized(this.nodeLock(node)) {
                        if(this.intersectsItem(nodeRlz, bounds)) {
                            int nodeLayer = this.getLayer(view, node);
                            if(nodeLayer != current) {
                                if(current > -1) {
                                    this.endLayer(g, current, fast);
                                }

                                this.beginLayer(g, nodeLayer, fast);
                            }

                            painter.paintItem(g, nodeLayer, nodeRlz);
                            current = nodeLayer;
                        }
                    }
                }
            }

            // Close the final level if any item was painted.
            if(last > -1) {
                this.endLayer(g, current, fast);
            }

            return;
        }

        // Plain mode: -1 is passed instead of a level, and beginLayer and endLayer are never
        // called.
        LayerPainter painter = fast && !guard ? new SloppyPainter(this, null) : new PlainPainter(this, null);
        if(!this.hasTag()) {
            Iterator items = layer.items(view, 3);
            while(true) {
                if(!items.hasNext()) {
                    return;
                }

                Object item = items.next();
                if(item instanceof Edge) {
                    Context edgeRlz = view.getEdgeRealizer((Edge) item);
                    if(!this.intersectsEdge(edgeRlz, bounds)) {
                        continue;
                    }

                    painter.paintEdge(g, -1, edgeRlz);
                    if(!guard) {
                        continue;
                    }
                }

                if(item instanceof GraphNode) {
                    Handle nodeRlz = view.getNodeRealizer((GraphNode) item);
                    if(this.intersectsItem(nodeRlz, bounds)) {
                        painter.paintItem(g, -1, nodeRlz);
                        if(guard) {
                            break;
                        }
                    }
                }
            }
        }

        // With a tag set, each edge and node is tested and painted while holding the tag as a
        // lock.
        Iterator items = layer.items(view, 3);
        while(items.hasNext()) {
            Object item = items.next();
            if(item instanceof Edge) {
                Edge edge = (Edge) item;
                Context edgeRlz = view.getEdgeRealizer(edge);
                synchronized(this.edgeLock(edge)) {
                    if(this.intersectsEdge(edgeRlz, bounds)) {
                        painter.paintEdge(g, -1, edgeRlz);
                    }
                    continue;
                }
            }

            if(item instanceof GraphNode) {
                GraphNode node = (GraphNode) item;
                Handle nodeRlz = view.getNodeRealizer(node);
                synchronized(this.nodeLock(node)) {
                    if(this.intersectsItem(nodeRlz, bounds)) {
                        painter.paintItem(g, -1, nodeRlz);
                    }
                }
            }
        }
    }

    /**
     * Hook run just before the first item of each run of one level, with the fast flag of the
     * current pass; empty by default.
     */
    protected void beginLayer(Graphics2D g, int layer, boolean fast) {
    }

    /**
     * Hook run after the last item of a run, either before the next run opens or when the walk
     * ends.
     */
    protected void endLayer(Graphics2D g, int layer, boolean fast) {
    }

    /**
     * Default ignores the level and paints the item as drawItem does; subclasses can override
     * these four hooks to vary drawing by level.
     */
    protected void drawLayerItem(Graphics2D g, int layer, Handle item) {
        this.drawItem(g, item);
    }

    protected void drawLayerEdge(Graphics2D g, int layer, Context edge) {
        this.drawEdge(g, edge);
    }

    protected void drawLayerItemSloppy(Graphics2D g, int layer, Handle item) {
        this.drawItemSloppy(g, item);
    }

    protected void drawLayerEdgeSloppy(Graphics2D g, int layer, Context edge) {
        this.drawEdgeSloppy(g, edge);
    }

    /**
     * An edge takes the deeper of its two end levels: a source on 1 and a target on 2 give 2.
     */
    protected int getLayer(GraphView view, Edge edge) {
        return Math.max(this.getLayer(view, edge.getSource()), this.getLayer(view, edge.getTarget()));
    }

    /**
     * Climbs parents in the group model, adding one per step, and stops at a parent whose group id
     * differs or after stepping past the top. A node with no parent gets 1, one whose parent has
     * another group id gets 0, and one whose same-group parent has no parent gets 2. Without a
     * group model every node is 0.
     */
    protected int getLayer(GraphView view, GraphNode item) {
        boolean guard = Handle.flowGuard;
        GroupModel groups = view.getSelectionModel();
        int level = 0;
        if(groups != null) {
            while(item != null) {
                GraphNode parent = groups.getParent(item);
                if(parent != null && parent.getGroupId() != item.getGroupId()) {
                    return level;
                }

                item = parent;
                ++level;
                if(guard) {
                    break;
                }
            }

            return level;
        }

        return level;
    }

    /**
     * Clears the overlay and sets its bounds from the area widened by margin once more, since
     * paint has already enlarged it. A clip from 0 to 100 with margin 10 yields corners -20 and
     * 120. If the overlay then reports size 0, no edge is scanned; otherwise each edge realizer
     * meeting the area applies itself to it.
     */
    protected void applyOverlay(Overlay overlay, GraphView view, Rectangle2D grb) {
        boolean guard = Handle.flowGuard;
        overlay.clear();
        overlay.setBounds(grb.getMinX() - this.margin, grb.getMinY() - this.margin, grb.getMaxX() + this.margin, grb.getMaxY() + this.margin);
        if(overlay.size() != 0) {
            EdgeCursor edges = view.getEdgeCursor();
            do {
                if(!edges.valid()) {
                    return;
                }

                Context rlz = view.getEdgeRealizer(edges.current());
                if(this.intersectsEdge(rlz, grb)) {
                    rlz.applyTo(overlay);
                }

                edges.next();
            }
            while(!guard);
        }
    }

    /**
     * Returns the overlay carried by the current rendering hint only when the hint's id equals the
     * id of the realizer's edge. A null realizer, a realizer without an edge, a missing hint or a
     * different id all give null.
     */
    public static Overlay findOverlay(Context rlz, Graphics2D g) {
        Overlay none = null;
        if(rlz != null) {
            if(rlz.getEdge() == null) {
                return none;
            }
            else {
                OverlayHint hint = (OverlayHint) g.getRenderingHint(RenderHints.KEY);
                if(hint != null) {
                    if(hint.getId() == rlz.getEdge().getId()) {
                        return hint.getOverlay();
                    }
                }

                return none;
            }
        }

        return none;
    }

    /**
     * Sets the shown state of the secondary layer
     * @param enabled - the new state
     */
    public void setSecondaryEnabled(boolean enabled) {
        this.secondaryLayer.setShown(enabled);
    }

    public boolean isSecondaryActive() {
        return this.secondaryLayer.isActive();
    }

    /**
     * Reuses a scratch rectangle from Scratch.get() rather than allocating one per item. Width and
     * height are set to -1 first, so if fillBounds leaves them as they are, the rectangle is empty
     * and intersects nothing.
     */
    protected boolean intersectsItem(Handle item, Rectangle2D clip) {
        Rectangle2D.Double itemBounds = Scratch.get().rect;
        itemBounds.height = -1.0;
        itemBounds.width = -1.0;
        item.fillBounds(itemBounds);
        return itemBounds.intersects(clip.getX(), clip.getY(), clip.getWidth(), clip.getHeight());
    }

    /**
     * Edges leave the test to their realizer rather than to a bounding rectangle.
     */
    protected boolean intersectsEdge(Context rlz, Rectangle2D clip) {
        return rlz.intersects(clip);
    }

    /**
     * Paints the secondary layer of the view with the fast painters
     * @param g - the canvas object's graphics context
     * @param view - the graph's view
     */
    public void paintInteractive(Graphics2D g, GraphView view) {
        // Same margin enlargement as paint, but with no overlay hint; the secondary layer is
        // walked with fast set.
        Rectangle clip = g.getClipBounds();
        if(clip == null) {
            clip = view.getGraphBounds();
        }

        clip.x -= this.margin;
        clip.y -= this.margin;
        clip.width += this.margin * 2;
        clip.height += this.margin * 2;
        this.paintLayers(view, g, clip, true);
    }

    /**
     * Paints an item
     * @param g - the canvas object's context
     * @param item - the item in the graph that should be painted
     */
    protected void drawItem(Graphics2D g, Handle item) {
        item.paint(g);
    }

    protected void drawEdge(Graphics2D g, Context rlz) {
        rlz.paint(g);
    }

    /**
     * Paints a sloppy item
     * @param g - the canvas object's context
     * @param item - the item
     */
    protected void drawItemSloppy(Graphics2D g, Handle item) {
        item.paintSloppy(g);
    }

    protected void drawEdgeSloppy(Graphics2D g, Context rlz) {
        rlz.paintSloppy(g);
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    protected boolean hasTag() {
        return this.getTag() != null;
    }

    /**
     * Both lock helpers return the tag when one is set, so every item in a pass locks the same
     * object; otherwise each edge or node is its own lock.
     */
    protected Object edgeLock(Edge edge) {
        Object lock = this.getTag();
        return lock == null ? edge : lock;
    }

    protected Object nodeLock(GraphNode node) {
        Object lock = this.getTag();
        return lock == null ? node : lock;
    }
}
