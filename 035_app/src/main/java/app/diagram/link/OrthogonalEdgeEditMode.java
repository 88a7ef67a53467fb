/*
 * A mouse mode for reshaping orthogonal edge paths by dragging a segment or a bend. A left press
 * finds the bend or edge under the pointer and clears selection as configured. It normalises the
 * path through isHorizontalStart, inserts bends where the grab needs them, and collects
 * ConnectorPair drag handles plus a DragBounds rectangle that limits where the pointer may go.
 * Each drag moves every handle by the snapped and clamped offset from pressPoint, with the undo
 * engine recording the change when enabled. On release the last offset is applied and moved bends
 * are reported through handleMoved. The path is then straightened, bends inside end nodes are
 * optionally trimmed, and listeners added at press are removed before control returns to the
 * parent mode.
 */
package app.diagram.link;

import app.geom.Geometry;
import app.geom.Vector;
import app.reflect.DragListener;
import app.reflect.Item;
import app.reflect.ItemSelection;
import app.reflect.SelectionSet;
import app.undo.UndoHint;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The mode is entered on a left press and left through reactivateParent, both after a release and
 * when a press yields no handles.
 */
public class OrthogonalEdgeEditMode extends DiagramMouseAdapter {
    /**
     * Registered with the graph editor on the first press that yields handles, and removed and
     * nulled in reactivateParent so the next press can register a fresh one.
     */
    private DragListener dragListener;
    /**
     * Model of the edge being edited; it is set only once handles exist, read on release to
     * straighten and trim that path, then reset to null.
     */
    private GraphModel hitPath;
    /**
     * Unsnapped press position; drag offsets, the undo record and samePointOrientation are all
     * measured from it.
     */
    private Geometry pressPoint;
    /**
     * Pointer limits for the current drag; a new instance is made on every press, and extendBounds
     * only tightens it from there.
     */
    private DragBounds dragBounds;
    /**
     * Each ConnectorPair is one segment whose two ends move together; the list is filled by the
     * routing methods during a press and emptied on release.
     */
    private List dragHandles;
    private static final double SEGMENT_THRESHOLD = 3.0;
    /**
     * When set, the bends that take part in a drag are marked selected.
     */
    private boolean markBends;
    /**
     * When set, a grab inserts new bends so the path keeps its other segments, instead of moving
     * the node ends of the grabbed segment.
     */
    private boolean preserveShape;
    /**
     * When set, release also calls trimBends on the edited path.
     */
    private boolean removeEmpty;
    /**
     * Created lazily by getUndoEngine; it may stay null if createUndoEngine returns null, which is
     * why each use checks for null.
     */
    private UndoEngine undoEngine;
    private boolean undoEnabled;
    /**
     * Listens for "Graph2D" property changes on the layer; it is added at the end of a press with
     * handles and removed in reactivateParent.
     */
    private PropertyChangeListener graphListener;
    /**
     * Deselects all bend points at press when set.
     */
    private boolean clearBends;
    /**
     * Deselects all selected items at press when set.
     */
    private boolean clearEdges;
    /**
     * Bit mask tested against MouseEvent.getModifiers; the default 2 equals InputEvent.CTRL_MASK.
     * While a matching key is held, drags skip grid snapping.
     */
    private int modifierMask;
    /**
     * Last pointer position, overwritten by press and by each drag, so cancelEditing can end the
     * edit where the pointer last was.
     */
    private double pressX;
    private double pressY;

    /**
     * Defaults: bends are marked, shape is kept, undo is on, selection is cleared at press, and
     * the modifier is the Ctrl bit.
     */
    public OrthogonalEdgeEditMode() {
        this.markBends = true;
        this.preserveShape = true;
        this.dragBounds = new DragBounds();
        this.dragHandles = new ArrayList(3);
        this.undoEnabled = true;
        this.modifierMask = 2;
        this.clearBends = true;
        this.clearEdges = true;
        this.graphListener = new GraphListener(this);
    }

    public boolean isRemoveEmpty() {
        return this.removeEmpty;
    }

    public void setRemoveEmpty(boolean flag) {
        this.removeEmpty = flag;
    }

    public boolean isClearBends() {
        return this.clearBends;
    }

    public void setClearBends(boolean flag) {
        this.clearBends = flag;
    }

    public boolean isClearEdges() {
        return this.clearEdges;
    }

    public void setClearEdges(boolean flag) {
        this.clearEdges = flag;
    }

    public int getModifierMask() {
        return this.modifierMask;
    }

    public void setModifierMask(int i) {
        this.modifierMask = i;
    }

    protected boolean isModifierPressed(MouseEvent mouseevent) {
        // A null event counts as not pressed, so callers then take the snapping branch.
        return mouseevent != null && (mouseevent.getModifiers() & getModifierMask()) != 0;
    }

    public UndoEngine getUndoEngine() {
        // Each call retries creation while the field is null, so a subclass that returns null from
        // createUndoEngine keeps undo disabled.
        if (this.undoEngine == null)
            this.undoEngine = createUndoEngine();
        return this.undoEngine;
    }

    public void setUndoEngine(UndoEngine undoengine) {
        // The previous engine is finished before being replaced, so any change it was recording is
        // closed rather than dropped.
        if (this.undoEngine != null)
            this.undoEngine.finish();
        this.undoEngine = undoengine;
    }

    public boolean isUndoEnabled() {
        return this.undoEnabled;
    }

    public void setUndoEnabled(boolean flag) {
        this.undoEnabled = flag;
    }

    protected UndoEngine createUndoEngine() {
        // Bound to this mode's layer, with compound and selection recording on and coalescing,
        // notifying, locking and reverse off.
        UndoEngine undoengine = new UndoEngine(this.layer);
        undoengine.setCoalescing(false);
        undoengine.setCompound(true);
        undoengine.setNotifying(false);
        undoengine.setIncludeSelection(true);
        undoengine.setLocked(false);
        undoengine.setReverse(false);
        return undoengine;
    }

    public boolean isPreserveShape() {
        return this.preserveShape;
    }

    public void setPreserveShape(boolean flag) {
        this.preserveShape = flag;
    }

    public boolean isMarkBends() {
        return this.markBends;
    }

    public void setMarkBends(boolean flag) {
        this.markBends = flag;
    }

    public void mousePressedLeft(double d, double d1) {
        // Stored both raw and as pressPoint; only pressX and pressY are later overwritten by
        // drags.
        this.pressX = d;
        this.pressY = d1;
        this.pressPoint = new Geometry(d, d1);
        // hitPath is reset before any routing, so a stale model from an earlier press can never be
        // straightened on this release.
        HitResult hitresult = findHit(d, d1);
        this.hitPath = null;
        GraphPoint graphpoint = hitresult.getPoint();
        // The layer is registered with the undo engine before selection is cleared, so the
        // selection changes below fall inside this undo record.
        if (isUndoEnabled() && getUndoEngine() != null)
            getUndoEngine().add(this.layer);
        this.dragHandles.clear();
        // Both clearing loops walk an iterator with ok, current or item, and next; deselection
        // only changes flags and never touches geometry.
        if (this.clearBends) {
            PointIterator pointiterator = getGraphEditor().getPoints();
            while (pointiterator.ok()) {
                pointiterator.current().setSelected(false);
                pointiterator.next();
            }
        }
        if (this.clearEdges) {
            SelectionSet selectionset = getGraphEditor().getSelection();
            while (selectionset.ok()) {
                getGraphEditor().setSelected(selectionset.item(), false);
                selectionset.next();
            }
        }
        // A fresh rectangle keeps limits from an earlier drag from narrowing this one.
        this.dragBounds = new DragBounds();
        GraphModel graphmodel1 = null;
        // A hit on a bend selects its edge and routes around that bend. Otherwise a hit on the
        // edge body routes the segment under the pointer. With neither hit, no handles are made.
        if (graphpoint != null) {
            getGraphEditor().add(new ItemSelection(graphpoint.getItem()).createSelectionEdit());
            graphmodel1 = getGraphEditor().getModel(graphpoint.getItem());
            routeSegment(this.dragBounds, graphmodel1, graphpoint, this.dragHandles);
        } else {
            Item item = hitresult.getItem();
            if (item != null) {
                getGraphEditor().add(new ItemSelection(item).createSelectionEdit());
                graphmodel1 = getGraphEditor().getModel(item);
                routeBendsBetween(this.dragBounds, graphmodel1, d, d1, this.dragHandles);
            }
        }
        // No handles means there is nothing to drag, so the mode leaves at once without adding
        // listeners or entering editing state.
        if (this.dragHandles.isEmpty()) {
            this.hitPath = null;
            reactivateParent();
            return;
        }
        this.hitPath = graphmodel1;
        if (getUndoEngine() != null && isUndoEnabled()) {
            getUndoEngine().add(this.layer);
            // Connector ends are sorted into port connectors and point connectors; both sets go to
            // the undo engine with pressPoint and an empty first set.
            HashSet hashset = new HashSet();
            HashSet hashset1 = new HashSet();
            Iterator iterator1 = this.dragHandles.iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                ConnectorPair connectorpair = (ConnectorPair) iterator1.next();
                if (connectorpair.getFirst() instanceof PointConnector)
                    hashset1.add(connectorpair.getFirst());
                else if (connectorpair.getFirst() instanceof PortConnector)
                    hashset.add(connectorpair.getFirst());
                if (connectorpair.getSecond() instanceof PointConnector)
                    hashset1.add(connectorpair.getSecond());
                else if (connectorpair.getSecond() instanceof PortConnector)
                    hashset.add(connectorpair.getSecond());
            } while (true);
            getUndoEngine().add(pressPoint, Collections.EMPTY_SET, hashset1, hashset, UndoHint.of((Object) null));
            // Stays true only when no handle ends on an active node connector; in that case one
            // PathAction handle is added instead of per-node bend handles.
            boolean flag = true;
            Iterator iterator = this.dragHandles.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ConnectorPair connectorpair1 = (ConnectorPair) iterator.next();
                getUndoEngine().add(connectorpair1);
                // The same orientation byte is passed to the bend handles of both ends of a pair.
                byte byte0 = segmentOrientation(connectorpair1);
                Connector connector = connectorpair1.getSecond();
                if (connector instanceof NodeConnector) {
                    NodeConnector nodeconnector = (NodeConnector) connector;
                    if (nodeconnector.isActive()) {
                        getUndoEngine().addHandle(createBendHandle(nodeconnector, byte0));
                        flag = false;
                    }
                }
                Connector connector1 = connectorpair1.getFirst();
                if (connector1 instanceof NodeConnector) {
                    NodeConnector nodeconnector1 = (NodeConnector) connector1;
                    if (nodeconnector1.isActive()) {
                        getUndoEngine().addHandle(createBendHandle(nodeconnector1, byte0));
                        flag = false;
                    }
                }
            } while (true);
            if (flag)
                getUndoEngine().addHandle(new PathAction(this, Double.MAX_VALUE));
        }
        // The null check keeps a second listener from being added if one is still registered.
        if (this.dragListener == null) {
            this.dragListener = new GraphDragListener(this);
            getGraphEditor().addListener(this.dragListener);
        }
        layer.addPropertyChangeListener("Graph2D", graphListener);
        // Editing is switched on last, after handles, undo record and listeners are all in place.
        setEditing(true);
    }

    public void cancelEditing() {
        // Ends the edit through the normal release path at the last pointer position, so the
        // current drag offset is kept and the path is straightened.
        if (isEditing())
            mouseReleasedLeft(pressX, pressY);
    }

    /**
     * Unlike a release, this applies no final drag update and does no straightening or trimming;
     * it closes the undo record and drops all drag state.
     */
    private void finishEditing() {
        if (getUndoEngine() != null && isUndoEnabled())
            getUndoEngine().finish();
        setEditing(false);
        hitPath = null;
        dragHandles.clear();
        reactivateParent();
    }

    public void reactivateParent() {
        // Order matters: listeners are removed here before the parent mode is reactivated, and
        // both finishEditing and mouseReleasedLeft route through this.
        if (this.dragListener != null) {
            getGraphEditor().removeListener(this.dragListener);
            this.dragListener = null;
        }
        layer.removePropertyChangeListener("Graph2D", graphListener);
        super.reactivateParent();
    }

    private BendHandle createBendHandle(NodeConnector nodeconnector, byte byte0) {
        // Double.MAX_VALUE is passed the same way to PathAction at press.
        return new BendHandleImpl(this, Double.MAX_VALUE, nodeconnector, byte0);
    }

    protected GraphModel getHitPath() {
        return this.hitPath;
    }

    /**
     * Sets up handles for a grab at or near a bend; returns the bend that becomes the drag point,
     * which may differ from the passed one.
     */
    protected GraphPoint routeSegment(DragBounds dragbounds, GraphModel graphmodel, GraphPoint graphpoint, Collection collection) {
        // Coordinates come from the press event through layer snapping, not from the raw position
        // stored in pressPoint.
        double d = layer.snapX(pressEvent.getX());
        double d1 = layer.snapY(pressEvent.getY());
        boolean flag = isHorizontalStart(graphmodel);
        GraphPoint graphpoint1 = graphmodel.firstPoint();
        double d2 = Double.MAX_VALUE;
        int i = 0;
        // Linear scan for the bend nearest the press; e.g. bends at distances 4 and 12 pick the
        // first, and since 4 is under 10 that bend is reused.
        do {
            if (i >= graphmodel.size())
                break;
            GraphPoint graphpoint2 = graphmodel.pointAt(i);
            double d3 = Geometry.distance(d, d1, graphpoint2.getX(), graphpoint2.getY());
            if (d3 < d2) {
                graphpoint1 = graphpoint2;
                d2 = d3;
            }
            i++;
        } while (true);
        if (d2 < 10D)
            graphpoint = graphpoint1;
        else {
            // A press 10 or more away from every bend inserts a coincident pair of new bends where
            // the path gets split, giving a zero-length segment that the drag pulls out. When the
            // insertion index is not above 0, the passed point is kept.
            int j = graphmodel.insertionIndex(d, d1);
            if (j > 0) {
                {
                    if (j > (graphmodel.size() - 1)) {
                        Geometry geometry = positionOf(graphmodel, graphmodel.size());
                        graphpoint = graphmodel.addBend(geometry.getX(), geometry.getY());
                        graphmodel.addBend(graphmodel.lastPoint().getX(), graphmodel.lastPoint().getY());
                    } else {
                        GraphPoint graphpoint3 = graphmodel.pointAt(j);
                        graphpoint = graphmodel.insertBend(graphpoint3.getX(), graphpoint3.getY(), graphpoint3, 1);
                        graphmodel.insertBend(graphpoint3.getX(), graphpoint3.getY(), graphpoint3, 1);
                    }
                }
            }
        }
        if (graphpoint != null)
            if (markBends)
                graphpoint.setSelected(true);
        if (graphpoint != null) {
            // k is the bend's 0-based index; whether segment k runs horizontally comes from the
            // parity of k together with the start orientation. E.g. horizontal start and k=1 give
            // flag3 true, so the previous neighbour gets kind 1 and the next gets kind 2.
            int k = indexOfBend(graphmodel, graphpoint);
            boolean flag1 = k > 0;
            boolean flag2 = k < graphmodel.size() - 1;
            boolean flag3 = flag == (k % 2 == 1);
            boolean flag4 = !flag3;
            // The grabbed bend is kind 3 and is paired once with each neighbour, so collectBends
            // later sees it in two pairs.
            PointConnector pointconnector = new PointConnector(graphpoint, new Geometry(graphpoint.getX(), graphpoint.getY()), (byte) 3);
            if (flag1) {
                GraphPoint graphpoint4 = graphmodel.pointAt(k - 1);
                PointConnector pointconnector1 = new PointConnector(graphpoint4, new Geometry(graphpoint4.getX(), graphpoint4.getY()), flag3 ? (byte) 1 : (byte) 2);
                collection.add(new ConnectorPair(pointconnector, pointconnector1));
            } else {
                // With no previous bend, the other end is the source node's port; extendBounds
                // then limits the pointer along one axis so the port stays within the node's
                // extent.
                NodeConnector nodeconnector = new NodeConnector(Edge.sourceNodeOf(graphmodel), graphmodel.sourcePort(), positionOf(graphmodel, 0), flag3 ? (byte) 1 : (byte) 2);
                extendBounds(dragbounds, d, d1, graphmodel.sourceNode(), graphmodel.sourcePort(), !flag3, flag3);
                collection.add(new ConnectorPair(pointconnector, nodeconnector));
            }
            if (flag2) {
                GraphPoint graphpoint5 = graphmodel.pointAt(k + 1);
                PointConnector pointconnector2 = new PointConnector(graphpoint5, new Geometry(graphpoint5.getX(), graphpoint5.getY()), flag4 ? (byte) 1 : (byte) 2);
                collection.add(new ConnectorPair(pointconnector, pointconnector2));
            } else {
                // With no next bend, the other end is the target port; positionOf at size()+1
                // yields the target end position.
                NodeConnector nodeconnector1 = new NodeConnector(Edge.targetNodeOf(graphmodel), graphmodel.targetPort(), positionOf(graphmodel, graphmodel.size() + 1), flag4 ? (byte) 1 : (byte) 2);
                extendBounds(dragbounds, d, d1, graphmodel.targetNode(), graphmodel.targetPort(), !flag4, flag4);
                collection.add(new ConnectorPair(pointconnector, nodeconnector1));
            }
        }
        getGraphEditor().refresh();
        return graphpoint;
    }

    /**
     * Sets up handles for a grab on the segment between bends; with no bends the straight edge is
     * handled by routeDirect.
     */
    protected void routeBendsBetween(DragBounds dragbounds, GraphModel graphmodel, double d, double d1, Collection collection) {
        GraphPoint graphpoint = null;
        GraphPoint graphpoint1 = null;
        GraphPoint graphpoint2 = null;
        boolean flag = isHorizontalStart(graphmodel);
        if (graphmodel.size() == 0) {
            routeDirect(dragbounds, graphmodel, d, d1, collection, flag);
            return;
        }
        // The insertion index is forced to at least 1; i equal to size()+1 or more means the
        // segment ending at the target, i of 1 the one leaving the source.
        int i = Math.max(1, graphmodel.insertionIndex(d, d1));
        double d2 = snapX(d);
        double d3 = snapY(d1);
        // flag1 gives the grabbed segment's orientation from index parity and the start
        // orientation; j is the grabbed point's connector kind and becomes 3 once new bends are
        // inserted.
        boolean flag1 = flag == (i % 2 == 0);
        int j = flag1 ? 1 : 2;
        if (i >= 1)
            if (i > graphmodel.size()) {
                // Last segment: with shape preservation or snapping, two coincident bends are
                // appended level with the target and the press. Without either, the target port
                // itself is moved together with the last bend, bounded by the target node.
                if (preserveShape || isSnapping(pressEvent)) {
                    // positionOf at size()+2 lies past the bends, so this is the target end
                    // position.
                    Geometry geometry = positionOf(graphmodel, graphmodel.size() + 2);
                    if (flag1) {
                        graphpoint = graphmodel.addBend(geometry.x, d3);
                        j = 3;
                        graphpoint1 = graphmodel.addBend(geometry.x, d3);
                        graphpoint2 = graphmodel.pointAt(indexOfBend(graphmodel, graphpoint) - 1);
                    } else {
                        graphpoint = graphmodel.addBend(d2, geometry.y);
                        j = 3;
                        graphpoint1 = graphmodel.addBend(d2, geometry.y);
                        graphpoint2 = graphmodel.pointAt(indexOfBend(graphmodel, graphpoint) - 1);
                    }
                } else {
                    PointConnector pointconnector = new PointConnector(graphmodel.lastPoint(), positionOf(graphmodel, graphmodel.size()), flag1 ? (byte) 1 : (byte) 2);
                    NodeConnector nodeconnector1 = new NodeConnector(Edge.targetNodeOf(graphmodel), graphmodel.targetPort(), positionOf(graphmodel, graphmodel.size() + 1), flag1 ? (byte) 1 : (byte) 2);
                    extendBounds(dragbounds, d2, d3, graphmodel.targetNode(), graphmodel.targetPort(), !flag1, flag1);
                    collection.add(new ConnectorPair(pointconnector, nodeconnector1));
                }
            } else {
                GraphPoint graphpoint3 = graphmodel.pointAt(i - 1);
                // Interior or first segment: with snapping, or for the first segment when shape is
                // kept, two coincident bends are inserted at the press row or column through bend
                // i-1.
                if (isSnapping(pressEvent) || (i == 1 && preserveShape)) {
                    // For the first segment the roles of the two new bends are swapped, and the
                    // old bend i-1 is the far neighbour.
                    if (i == 1) {
                        Geometry geometry1 = positionOf(graphmodel, i);
                        if (flag1) {
                            graphpoint1 = graphmodel.insertBend(geometry1.x, d3, graphpoint3, 1);
                            j = 3;
                            graphpoint = graphmodel.insertBend(geometry1.x, d3, graphpoint3, 1);
                            graphpoint2 = graphpoint3;
                        } else {
                            graphpoint1 = graphmodel.insertBend(d2, geometry1.y, graphpoint3, 1);
                            j = 3;
                            graphpoint = graphmodel.insertBend(d2, geometry1.y, graphpoint3, 1);
                            graphpoint2 = graphpoint3;
                        }
                    } else {
                        Geometry geometry2 = positionOf(graphmodel, i);
                        if (flag1) {
                            graphpoint = graphmodel.insertBend(geometry2.x, d3, graphpoint3, 1);
                            j = 3;
                            graphpoint1 = graphmodel.insertBend(geometry2.x, d3, graphpoint3, 1);
                            graphpoint2 = graphmodel.pointAt(indexOfBend(graphmodel, graphpoint) - 1);
                        } else {
                            graphpoint = graphmodel.insertBend(d2, geometry2.y, graphpoint3, 1);
                            j = 3;
                            graphpoint1 = graphmodel.insertBend(d2, geometry2.y, graphpoint3, 1);
                            graphpoint2 = graphmodel.pointAt(indexOfBend(graphmodel, graphpoint) - 1);
                        }
                    }
                } else if (i > 1) {
                    graphpoint = graphpoint3;
                    graphpoint2 = graphmodel.pointAt(i - 2);
                } else {
                    // First segment without new bends: the source port moves with the first bend
                    // and is bounded by the source node.
                    PointConnector pointconnector1 = new PointConnector(graphmodel.firstPoint(), positionOf(graphmodel, 1), flag1 ? (byte) 1 : (byte) 2);
                    extendBounds(dragbounds, d2, d3, graphmodel.sourceNode(), graphmodel.sourcePort(), !flag1, flag1);
                    NodeConnector nodeconnector = new NodeConnector(Edge.sourceNodeOf(graphmodel), graphmodel.sourcePort(), positionOf(graphmodel, 0), flag1 ? (byte) 1 : (byte) 2);
                    collection.add(new ConnectorPair(pointconnector1, nodeconnector));
                }
            }
        // Pairs the drag point with each neighbour found; if no bend was chosen, handles come only
        // from the port pairs added above.
        if (graphpoint != null) {
            PointConnector pointconnector2 = new PointConnector(graphpoint, new Geometry(graphpoint.getX(), graphpoint.getY()), (byte) j);
            if (graphpoint2 != null) {
                PointConnector pointconnector4 = new PointConnector(graphpoint2, new Geometry(graphpoint2.getX(), graphpoint2.getY()), flag1 ? (byte) 1 : (byte) 2);
                collection.add(new ConnectorPair(pointconnector2, pointconnector4));
            }
            if (graphpoint1 != null) {
                PointConnector pointconnector3 = new PointConnector(graphpoint1, new Geometry(graphpoint1.getX(), graphpoint1.getY()), flag1 ? (byte) 2 : (byte) 1);
                collection.add(new ConnectorPair(pointconnector2, pointconnector3));
            }
        }
        // collectBends removes repeats, so a bend shared by two pairs is selected once.
        if (markBends && !collection.isEmpty()) {
            GraphPoint graphpoint4;
            for (Iterator iterator = collectBends(collection).iterator(); iterator.hasNext(); graphpoint4.setSelected(true))
                graphpoint4 = (GraphPoint) iterator.next();

        }
        getGraphEditor().refresh();
    }

    /**
     * Handles an edge with no bends, whose positions 0 and 1 are the source and target ends.
     */
    private void routeDirect(DragBounds dragbounds, GraphModel graphmodel, double d, double d1, Collection collection, boolean flag) {
        Geometry geometry = positionOf(graphmodel, 0);
        Geometry geometry1 = positionOf(graphmodel, 1);
        double d2 = geometry.x - geometry1.x;
        double d3 = geometry.y - geometry1.y;
        // Adds four bends that form a detour through the press point. E.g. source (0,0), target
        // (100,0) and press (50,20) give midpoints 25 and 75 and bends
        // (25,0),(25,20),(75,20),(75,0); the middle two are the drag pair.
        if (preserveShape || isSnapping(pressEvent)) {
            GraphPoint graphpoint;
            GraphPoint graphpoint1;
            if (Math.abs(d2) > Math.abs(d3)) {
                double d4 = 0.5D * (geometry.x + d);
                double d5 = 0.5D * (geometry1.x + d);
                graphmodel.addBend(d4, geometry.y);
                graphpoint = graphmodel.addBend(d4, d1);
                graphpoint1 = graphmodel.addBend(d5, d1);
                graphmodel.addBend(d5, geometry1.y);
            } else {
                double d6 = 0.5D * (geometry.y + d1);
                double d7 = 0.5D * (geometry1.y + d1);
                graphmodel.addBend(geometry.x, d6);
                graphpoint = graphmodel.addBend(d, d6);
                graphpoint1 = graphmodel.addBend(d, d7);
                graphmodel.addBend(geometry1.x, d7);
            }
            PointConnector pointconnector = new PointConnector(graphpoint, new Geometry(graphpoint.getX(), graphpoint.getY()), flag ? (byte) 2 : (byte) 1);
            PointConnector pointconnector1 = new PointConnector(graphpoint1, new Geometry(graphpoint1.getX(), graphpoint1.getY()), flag ? (byte) 2 : (byte) 1);
            collection.add(new ConnectorPair(pointconnector, pointconnector1));
            if (markBends) {
                graphpoint.setSelected(true);
                graphpoint1.setSelected(true);
            }
            getGraphEditor().refresh();
        } else {
            // Without new bends the whole straight edge moves with both ports. Ends with different
            // x are limited only in y, ends with different y only in x. If both ends coincide, no
            // pair is added and the press exits the mode.
            if (d2 != 0.0D) {
                extendBounds(dragbounds, d, d1, graphmodel.sourceNode(), graphmodel.sourcePort(), true, false);
                extendBounds(dragbounds, d, d1, graphmodel.targetNode(), graphmodel.targetPort(), true, false);
                NodeConnector nodeconnector = new NodeConnector(Edge.sourceNodeOf(graphmodel), graphmodel.sourcePort(), positionOf(graphmodel, 0), (byte) 2);
                NodeConnector nodeconnector1 = new NodeConnector(Edge.targetNodeOf(graphmodel), graphmodel.targetPort(), positionOf(graphmodel, 1), (byte) 2);
                collection.add(new ConnectorPair(nodeconnector, nodeconnector1));
            } else
            if (d3 != 0.0D) {
                extendBounds(dragbounds, d, d1, graphmodel.sourceNode(), graphmodel.sourcePort(), false, true);
                extendBounds(dragbounds, d, d1, graphmodel.targetNode(), graphmodel.targetPort(), false, true);
                NodeConnector nodeconnector2 = new NodeConnector(Edge.sourceNodeOf(graphmodel), graphmodel.sourcePort(), positionOf(graphmodel, 0), (byte) 1);
                NodeConnector nodeconnector3 = new NodeConnector(Edge.targetNodeOf(graphmodel), graphmodel.targetPort(), positionOf(graphmodel, 1), (byte) 1);
                collection.add(new ConnectorPair(nodeconnector2, nodeconnector3));
            }
        }
    }

    /**
     * The first flag narrows top and bottom, the second left and right; max and min mean a call
     * can only shrink the rectangle. E.g. node y=100, height=40, press y=130 and bounder.top
     * giving 120 make the offset 10, so top is at least 110 and bottom at most 150.
     */
    private void extendBounds(DragBounds dragbounds, double d, double d1, Node node, Bounder bounder, boolean flag, boolean flag1) {
        if (flag) {
            double d2 = d1 - bounder.top(node);
            dragbounds.setTop(Math.max(dragbounds.getTop(), node.getY() + d2));
            dragbounds.setBottom(Math.min(dragbounds.getBottom(), (node.getY() + node.getHeight()) + d2));
        }
        if (flag1) {
            double d3 = d - bounder.left(node);
            dragbounds.setLeft(Math.max(dragbounds.getLeft(), node.getX() + d3));
            dragbounds.setRight(Math.min(dragbounds.getRight(), (node.getX() + node.getWidth()) + d3));
        }
    }

    /**
     * Bends taken from both ends of all pairs, put in a HashSet so a bend shared by two pairs
     * appears once; port connectors add nothing.
     */
    private Collection collectBends(Collection collection) {
        HashSet hashset = new HashSet();
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            ConnectorPair connectorpair = (ConnectorPair) iterator.next();
            if (connectorpair.getFirst() instanceof PointConnector)
                hashset.add(((PointConnector) connectorpair.getFirst()).getPoint());
            if (connectorpair.getSecond() instanceof PointConnector)
                hashset.add(((PointConnector) connectorpair.getSecond()).getPoint());
        }

        return hashset;
    }

    /**
     * Compares by identity and returns -1 when the bend is not in the model.
     */
    private int indexOfBend(GraphModel graphmodel, GraphPoint graphpoint) {
        for (int i = 0; i < graphmodel.size(); i++)
            if (graphmodel.pointAt(i) == graphpoint)
                return i;

        return -1;
    }

    public void mouseDraggedLeft(double d, double d1) {
        // Kept so cancelEditing can release at the last dragged position.
        pressX = d;
        pressY = d1;
        updateDrag(d, d1, !isModifierPressed(lastEvent));
    }

    /**
     * Applies the pointer position (d, d1) to all handles; flag selects grid snapping.
     */
    private void updateDrag(double d, double d1, boolean flag) {
        boolean flag1 = true;
        // With no handles the pending undo change is cancelled instead of recorded.
        if (dragHandles.isEmpty()) {
            if (getUndoEngine() != null && isUndoEnabled())
                getUndoEngine().cancelChange();
            return;
        }
        double d2 = snapX(d);
        double d3 = snapY(d1);
        Point2D.Double double1 = new Point2D.Double(d2, d3);
        // Clamped once after layer snapping and again after grid snapping, since the grid can push
        // the point back outside the bounds.
        dragBounds.clamp(double1);
        d2 = double1.x;
        d3 = double1.y;
        if (getUndoEngine() != null && isUndoEnabled()) {
            if (flag) {
                Geometry geometry = getUndoEngine().snapToGrid(new Geometry(d2, d3));
                double d4 = geometry.x;
                double d5 = geometry.y;
                Point2D.Double double2 = new Point2D.Double(d4, d5);
                dragBounds.clamp(double2);
                d2 = double2.x;
                d3 = double2.y;
            } else {
                // Holding the modifier cancels the undo engine's pending change instead of
                // snapping.
                getUndoEngine().cancelChange();
            }
        } else {
            // Without an undo engine, each active node connector is moved by the raw offset and
            // checked against the bounds. A BendDrag collects the allowed movement, and any
            // failure cancels it so nothing moves.
            double d4 = d2 - pressPoint.x;
            double d5 = d3 - pressPoint.y;
            BendDrag benddrag = new BendDrag(pressPoint, d2, d3);
            handles:
            for (Iterator iterator = dragHandles.iterator(); iterator.hasNext();) {
                ConnectorPair connectorpair = (ConnectorPair) iterator.next();
                byte byte0 = segmentOrientation(connectorpair);
                Geometry geometry1 = null;
                Connector connector = connectorpair.getSecond();
                if (connector instanceof NodeConnector && ((NodeConnector) connector).isActive()) {
                    geometry1 = ((NodeConnector) connector).move(d4, d5);
                    Geometry geometry3 = samePointOrientation(geometry1, connector.getPosition(), byte0);
                    if (!dragBounds.contains(geometry3.getX(), geometry3.getY())) {
                        benddrag.cancel();
                        break;
                    }
                }
                Geometry geometry2 = null;
                Connector connector1 = connectorpair.getFirst();
                if (connector1 instanceof NodeConnector && ((NodeConnector) connector1).isActive()) {
                    geometry2 = ((NodeConnector) connector1).move(d4, d5);
                    Geometry geometry4 = samePointOrientation(geometry2, connector1.getPosition(), byte0);
                    if (!dragBounds.contains(geometry4.getX(), geometry4.getY())) {
                        benddrag.cancel();
                        break;
                    }
                }
                if (geometry1 != null) {
                    if (geometry2 != null) {
                        // When both ends of a pair are ports, they must land on the same line
                        // within tolerance; the segment then shifts by the mean of their two
                        // moves.
                        switch (byte0) {
                            case 0:
                                if (!isWithinTolerance(geometry1.getY(), geometry2.getY())) {
                                    benddrag.cancel();
                                    break handles;
                                }
                                Geometry geometry5 = connector.getPosition();
                                Geometry geometry7 = connector1.getPosition();
                                benddrag.horizontal.adjust((geometry1.getY() - geometry5.getY() + geometry2.getY() - geometry7.getY()) * 0.5D);
                                if (!benddrag.isValid())
                                    break handles;
                                break;

                            case 1:
                                if (!isWithinTolerance(geometry1.getX(), geometry2.getX())) {
                                    benddrag.cancel();
                                    break handles;
                                }
                                Geometry geometry6 = connector.getPosition();
                                Geometry geometry8 = connector1.getPosition();
                                benddrag.vertical.adjust((geometry1.getX() - geometry6.getX() + geometry2.getX() - geometry8.getX()) * 0.5D);
                                if (!benddrag.isValid())
                                    break handles;
                                break;

                            default:
                                break;
                        }
                        continue;
                    }
                    Geometry geometry9 = connector.getPosition();
                    benddrag.apply(geometry1.getX() - geometry9.getX(), geometry1.getY() - geometry9.getY(), byte0);
                    if (!benddrag.isValid())
                        break;
                } else
                if (geometry2 != null) {
                    Geometry geometry10 = connector1.getPosition();
                    benddrag.apply(geometry2.getX() - geometry10.getX(), geometry2.getY() - geometry10.getY(), byte0);
                    if (!benddrag.isValid())
                        break;
                }
            }

            // The BendDrag results replace the target coordinates; vertical feeds x and horizontal
            // feeds y.
            flag1 = benddrag.isValid();
            d2 = benddrag.vertical.value();
            d3 = benddrag.horizontal.value();
        }
        if (flag1) {
            // Offsets are the total move since the press, not since the previous event.
            moveHandles(d2 - pressPoint.x, d3 - pressPoint.y, dragHandles);
            getGraphEditor().refresh();
        }
    }

    /**
     * Shifts a moved position by the gap between pressPoint and the connector's start position on
     * the axis across the segment. E.g. (10,50), start (0,40) and press y 45 give (10,55) for a
     * horizontal segment.
     */
    private Geometry samePointOrientation(Geometry geometry, Geometry geometry1, byte byte0) {
        switch (byte0) {
            case 0:
                return new Geometry(geometry.getX(), geometry.getY() + pressPoint.y - geometry1.getY());

            case 1:
                return new Geometry(geometry.getX() + pressPoint.x - geometry1.getX(), geometry.getY());
        }
        return geometry;
    }

    private boolean isWithinTolerance(double d, double d1) {
        // The tolerance shrinks as zoom grows above 1: at scale 4 the allowed difference is 0.025.
        return Math.abs(d - d1) * Math.max(1.0D, layer.getScale()) <= 0.1;
    }

    // 1 for a vertical segment, 0 for a horizontal one, -1 otherwise
    private static byte segmentOrientation(ConnectorPair connectorpair) {
        // Coincident ends count as vertical when their sides differ, horizontal when their indices
        // differ, and -1 otherwise; e.g. (5,0) to (5,10) gives 1.
        Connector connector = connectorpair.getSecond();
        Connector connector1 = connectorpair.getFirst();
        double d = connector.getPosition().x - connector1.getPosition().x;
        double d1 = connector.getPosition().y - connector1.getPosition().y;
        if (d == 0.0D && (d1 != 0.0D || connector.getSide() != connector1.getSide()))
            return 1;
        return d1 == 0.0D ? !(d == 0.0D && connector.getIndex() == connector1.getIndex()) ? (byte) 0 : -1 : -1;
    }

    private void moveHandles(double d, double d1, List list) {
        // Every pair gets the same offset, so a segment keeps its orientation while it moves.
        for (int i = 0; i < list.size(); i++)
            ((ConnectorPair) list.get(i)).move(d, d1);

    }

    public void mouseReleasedLeft(double d, double d1) {
        // A final drag update at the release position makes the released point, not the last drag
        // event, decide where the path ends up.
        super.mouseReleasedLeft(d, d1);
        updateDrag(d, d1, !isModifierPressed(releaseEvent));
        if (getUndoEngine() != null && isUndoEnabled())
            getUndoEngine().finish();
        GraphPoint graphpoint;
        // handleMoved runs once per distinct bend with its final coordinates, after the undo
        // record is finished.
        for (Iterator iterator = collectBends(dragHandles).iterator(); iterator.hasNext(); handleMoved(graphpoint, graphpoint.getX(), graphpoint.getY()))
            graphpoint = (GraphPoint) iterator.next();

        // Straightening runs before trimming, so coincident bends made by the drag are gone before
        // end-node containment is checked.
        if (hitPath != null) {
            straightenPath(hitPath);
            if (removeEmpty)
                trimBends(hitPath);
            hitPath = null;
        }
        dragHandles.clear();
        setEditing(false);
        reactivateParent();
    }

    public void mouseReleasedRight(double d, double d1) {
        mouseReleasedLeft(d, d1);
    }

    // index 0 is the source position, size() + 1 the target position, anything between a bend
    private static Geometry positionOf(GraphModel graphmodel, int i) {
        Item item = graphmodel.getItem();
        GraphEditor grapheditor = (GraphEditor) item.getEditor();
        // E.g. with two bends, index 0 is the start, 1 and 2 the bends, and 3 or more the end.
        if (i < 1)
            return grapheditor.getStartPosition(item);
        if (i > graphmodel.size())
            return grapheditor.getEndPosition(item);
        else {
            GraphPoint graphpoint = graphmodel.pointAt(i - 1);
            return new Geometry(graphpoint.getX(), graphpoint.getY());
        }
    }

    /**
     * Normalises the path in place into alternating horizontal and vertical segments and returns
     * the orientation of the first one. The straight-line branches show the meaning: equal y gives
     * true, equal x gives false. Models with minBends above 0, or with no item or editor, are left
     * as they are and give false.
     */
    public static boolean isHorizontalStart(GraphModel graphmodel) {
        if (graphmodel.minBends() > 0)
            return false;
        if (graphmodel.getItem() == null || graphmodel.getItem().getEditor() == null)
            return false;
        snapBendsToBounds(graphmodel);
        // i counts positions including both ends, so a path with no bends has i equal to 2.
        int i = removeDuplicateBends(graphmodel, graphmodel.size() + 2);
        if (graphmodel.getItem().isOrthogonal()) {
            // A diagonal straight edge gets a corner at (start x, end y); e.g. (0,0) to (10,20)
            // gets (0,20), making the first segment vertical.
            if (i == 2) {
                Geometry geometry = positionOf(graphmodel, 0);
                Geometry geometry1 = positionOf(graphmodel, 1);
                if (samePoint(geometry, geometry1))
                    return true;
                if (geometry.x == geometry1.x)
                    return false;
                if (geometry.y == geometry1.y)
                    return true;
                graphmodel.addCorner(geometry.x, geometry1.y);
                return false;
            }
            // With one bend, the bend is moved onto the start's row or column along the smaller
            // offset, and a second bend is added in line with the end, giving three axis-aligned
            // segments.
            if (i == 3) {
                Geometry geometry2 = positionOf(graphmodel, 0);
                Geometry geometry3 = positionOf(graphmodel, 1);
                Geometry geometry5 = positionOf(graphmodel, 2);
                double d = geometry3.x - geometry2.x;
                double d3 = geometry3.y - geometry2.y;
                if (Math.abs(d) < Math.abs(d3)) {
                    graphmodel.pointAt(0).setPosition(geometry2.x, geometry3.y);
                    graphmodel.addBend(geometry5.x, geometry3.y);
                    return false;
                }
                graphmodel.pointAt(0).setPosition(geometry3.x, geometry2.y);
                graphmodel.addBend(geometry3.x, geometry5.y);
                return true;
            }
        }
        if (i > 2) {
            Geometry geometry6 = positionOf(graphmodel, i - 1);
            // Drops last bends while the last remaining position lies under 3 units from the end;
            // the end position is read once, before the loop.
            for (double d6 = Geometry.distance(positionOf(graphmodel, i - 2), geometry6); d6 < 3D && i > 2;) {
                graphmodel.removeBend(graphmodel.lastPoint());
                i--;
                d6 = Geometry.distance(positionOf(graphmodel, i - 2), geometry6);
            }

        }
        // Drops first bends while the first position lies under 3 units from the start.
        if (i > 2) {
            Geometry geometry7 = positionOf(graphmodel, 0);
            double d5 = Geometry.distance(positionOf(graphmodel, 1), geometry7);
            while (d5 < 3D && i > 2) {
                graphmodel.removeBend(graphmodel.firstPoint());
                i--;
                d5 = Geometry.distance(positionOf(graphmodel, 1), geometry7);
            }
        }
        Geometry geometry9 = positionOf(graphmodel, 0);
        Geometry geometry11 = positionOf(graphmodel, 1);
        Vector vector = new Vector(geometry11, geometry9);
        // The dominant axis from start to first position picks the initial alternation; when bends
        // exist, the first one is aligned to the start and the direction flips.
        boolean flag = Math.abs(vector.getX()) > Math.abs(vector.getY());
        boolean flag1 = !flag;
        if (i > 2) {
            GraphPoint graphpoint = graphmodel.firstPoint();
            if (flag) {
                graphpoint.setPosition(geometry9.x, graphpoint.getY());
            } else {
                graphpoint.setPosition(graphpoint.getX(), geometry9.y);
            }
            geometry9 = new Geometry(graphpoint.getX(), graphpoint.getY());
            flag = !flag;
        }
        // Each bend is checked against the previous position. One that lies in line with it makes
        // the previous bend redundant, and that bend is removed. One that turns the wrong way gets
        // an extra bend first. Then the bend is aligned and the direction flips.
        for (int k = 1; k < graphmodel.size(); k++) {
            GraphPoint graphpoint1 = graphmodel.pointAt(k);
            Geometry geometry13 = new Geometry(graphpoint1.getX(), graphpoint1.getY());
            Vector vector1 = new Vector(geometry13, geometry9);
            if (vector1.getX() == 0.0D && flag || vector1.getY() == 0.0D && !flag) {
                graphmodel.removeBend(graphmodel.pointAt(k - 1));
                i--;
                k--;
                geometry9 = geometry13;
                continue;
            }
            boolean flag2 = Math.abs(vector1.getX()) > Math.abs(vector1.getY());
            if (flag2 != flag) {
                GraphPoint graphpoint2 = graphmodel.insertBend(0.0D, 0.0D, graphpoint1, 1);
                k++;
                i++;
                if (flag) {
                    graphpoint2.setPosition(geometry9.x, graphpoint1.getY());
                } else {
                    graphpoint2.setPosition(graphpoint1.getX(), geometry9.y);
                }
                geometry9 = new Geometry(graphpoint1.getX(), graphpoint1.getY());
                flag = !flag;
            }
            if (flag) {
                graphpoint1.setPosition(geometry9.x, graphpoint1.getY());
            } else {
                graphpoint1.setPosition(graphpoint1.getX(), geometry9.y);
            }
            geometry9 = new Geometry(graphpoint1.getX(), graphpoint1.getY());
            flag = !flag;
        }

        // Fixes the final stretch to the end position: a last segment that does not keep the
        // alternation loses its last bend, unless with exactly three positions both vectors point
        // the same way, where a duplicate bend is added instead.
        Geometry geometry10 = positionOf(graphmodel, i - 2);
        Geometry geometry12 = positionOf(graphmodel, i - 1);
        Vector vector2 = new Vector(geometry12, geometry10);
        if (vector2.getX() == 0.0D && flag || vector2.getY() == 0.0D && !flag && i > 2)
            if (i == 3) {
                Geometry geometry14 = positionOf(graphmodel, i - 3);
                Vector vector3 = new Vector(geometry14, geometry10);
                if (vector3.getY() * vector2.getY() + vector3.getX() * vector2.getX() > 0.0D) {
                    graphmodel.addBend(geometry10.getX(), geometry10.getY());
                    i++;
                    boolean flag3 = !flag;
                    return flag1;
                }
                graphmodel.removeBend(graphmodel.lastPoint());
                i--;
                geometry10 = positionOf(graphmodel, i - 2);
                vector2 = new Vector(geometry12, geometry10);
            } else {
                graphmodel.removeBend(graphmodel.lastPoint());
                i--;
                geometry10 = positionOf(graphmodel, i - 2);
                vector2 = new Vector(geometry12, geometry10);
            }
        // Drops last bends while the final segment is shorter than 3 units, flipping the direction
        // each time.
        for (double d7 = vector2.length(); d7 < 3D && graphmodel.size() > 0; d7 = vector2.length()) {
            graphmodel.removeBend(graphmodel.lastPoint());
            i--;
            geometry10 = positionOf(graphmodel, i - 2);
            geometry12 = positionOf(graphmodel, i - 1);
            vector2 = new Vector(geometry12, geometry10);
            flag = !flag;
        }

        // A diagonal edge with no bends left gets a Z through the midpoint. E.g. (0,0) to (100,40)
        // gets (0,20) and (100,20) and starts vertical, so the result is false.
        if (graphmodel.size() == 0) {
            if (geometry10.x != geometry12.x && geometry10.y != geometry12.y)
                if (Math.abs(vector2.getY()) < Math.abs(vector2.getX())) {
                    double d1 = 0.5D * (geometry10.y + geometry12.y);
                    graphmodel.addBend(geometry10.x, d1);
                    graphmodel.addBend(geometry12.x, d1);
                    flag1 = false;
                    i++;
                } else {
                    double d2 = 0.5D * (geometry10.x + geometry12.x);
                    graphmodel.addBend(d2, geometry10.y);
                    graphmodel.addBend(d2, geometry12.y);
                    flag1 = true;
                    i++;
                }
        } else if (vector2.getX() != 0.0D && vector2.getY() != 0.0D)
            if (!flag)
                graphmodel.lastPoint().setPosition(geometry10.x, geometry12.getY());
            else
                graphmodel.lastPoint().setPosition(geometry12.getX(), geometry10.y);
        return flag1;
    }

    /**
     * Replaces NaN start or end coordinates with Geometry.ZERO and removes bends that have a NaN
     * coordinate.
     */
    private static void snapBendsToBounds(GraphModel graphmodel) {
        Geometry geometry = graphmodel.startPoint();
        if (Double.isNaN(geometry.getX()) || Double.isNaN(geometry.getY()))
            graphmodel.setStartPoint(Geometry.ZERO);
        if (graphmodel.size() > 0) {
            PointIterator pointiterator = graphmodel.pointIterator();
            do {
                if (!pointiterator.ok())
                    break;
                GraphPoint graphpoint = pointiterator.current();
                if (Double.isNaN(graphpoint.getX()) || Double.isNaN(graphpoint.getY()))
                    graphmodel.removeBend(graphpoint);
                pointiterator.next();
            } while (true);
        }
        Geometry geometry1 = graphmodel.endPoint();
        if (Double.isNaN(geometry1.getX()) || Double.isNaN(geometry1.getY()))
            graphmodel.setEndPoint(Geometry.ZERO);
    }

    /**
     * i is the position count and the updated count is returned. A bend equal to the position
     * before it is removed, and afterwards a last bend equal to the end is removed. E.g. start
     * (0,0), bends (0,0),(5,0), end (5,0) drop from 4 to 2.
     */
    public static int removeDuplicateBends(GraphModel graphmodel, int i) {
        if (graphmodel.minBends() > 0)
            return i;
        if (graphmodel.getItem() == null || graphmodel.getItem().getEditor() == null)
            return i;
        for (int k = 1; k < i - 1; k++) {
            boolean flag = samePoint(positionOf(graphmodel, k), positionOf(graphmodel, k - 1));
            if (flag) {
                graphmodel.removeBend(graphmodel.pointAt(k - 1));
                i--;
                // Stepping k back rechecks the same slot against its new neighbour after a
                // removal.
                k--;
            }
        }

        if (i > 2) {
            boolean flag1 = samePoint(positionOf(graphmodel, i - 1), positionOf(graphmodel, i - 2));
            if (flag1) {
                graphmodel.removeBend(graphmodel.pointAt(i - 3));
                i--;
            }
        }
        return i;
    }

    protected void handleMoved(GraphPoint graphpoint, double d, double d1) {
    }

    /**
     * Removes bends that equal the start or end, then removes adjacent pairs of equal bends.
     * Dropping two at a time keeps the horizontal and vertical alternation of the later segments.
     */
    protected void straightenPath(GraphModel graphmodel) {
        if (graphmodel.minBends() > 0)
            return;
        if (graphmodel.getItem() == null || graphmodel.getItem().getEditor() == null)
            return;
        while (graphmodel.size() > 0 && samePoint(positionOf(graphmodel, 0), positionOf(graphmodel, 1)))
            graphmodel.removeBend(graphmodel.firstPoint());
        while (graphmodel.size() > 0 && samePoint(positionOf(graphmodel, graphmodel.size()), positionOf(graphmodel, graphmodel.size() + 1)))
            graphmodel.removeBend(graphmodel.lastPoint());
        int i = 1;
        while (i < graphmodel.size()) {
            boolean flag1 = samePoint(positionOf(graphmodel, i), positionOf(graphmodel, i + 1));
            if (flag1) {
                graphmodel.removeBend(graphmodel.pointAt(i));
                graphmodel.removeBend(graphmodel.pointAt(i - 1));
                // E.g. bends A,B,B,C: at i=2 the equal pair is removed, leaving A,C, and scanning
                // restarts at index 1.
                i = Math.max(0, i - 2);
            }
            i++;
        }
    }

    /**
     * Applies trimBends to each item's model in turn.
     */
    static void trimBendsOf(GraphEditor grapheditor, Collection collection) {
        Item item;
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); trimBends(grapheditor.getModel(item)))
            item = (Item) iterator.next();

    }

    /**
     * Removes bends from each end while they lie inside that end's node, never going below
     * minBends. The editor is told of each removal first.
     */
    static void trimBends(GraphModel graphmodel) {
        GraphEditor grapheditor = graphmodel.getEditor();
        if (graphmodel.size() > 0 && graphmodel.getItem() != null && graphmodel.getItem().getEditor() != null) {
            Item item = graphmodel.getItem();
            Node node = graphmodel.sourceNode();
            do {
                if (graphmodel.size() <= graphmodel.minBends() || !node.contains(graphmodel.firstPoint().getX(), graphmodel.firstPoint().getY()))
                    break;
                grapheditor.removeSourceBend(item, graphmodel.firstPoint().getBend());
                // A null result from removeBend stops the loop, so a bend that cannot be removed
                // does not repeat forever.
                if (null == graphmodel.removeBend(graphmodel.firstPoint()))
                    break;
            } while (true);
            node = graphmodel.targetNode();
            do {
                if (graphmodel.size() <= graphmodel.minBends())
                    break;
                if (!node.contains(graphmodel.lastPoint().getX(), graphmodel.lastPoint().getY()))
                    break;
                grapheditor.removeTargetBend(item, graphmodel.lastPoint().getBend());
                if (null == graphmodel.removeBend(graphmodel.lastPoint()))
                    break;
            } while (true);
        }
    }

    private static boolean samePoint(Geometry geometry, Geometry geometry1) {
        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
        return geometry == geometry1 || Double.compare(geometry.getX(), geometry1.getX()) == 0 && Double.compare(geometry.getY(), geometry1.getY()) == 0;
    }

    /**
     * The static accessors below give code in this package, which receives this mode as a
     * constructor argument, access to its private drag state.
     */
    static DragListener getDragListener(OrthogonalEdgeEditMode orthogonaledgeeditmode) {
        return orthogonaledgeeditmode.dragListener;
    }

    static DragListener setDragListener(OrthogonalEdgeEditMode orthogonaledgeeditmode, DragListener draglistener) {
        return orthogonaledgeeditmode.dragListener = draglistener;
    }

    static DragBounds getDragBounds(OrthogonalEdgeEditMode orthogonaledgeeditmode) {
        return orthogonaledgeeditmode.dragBounds;
    }

    static GraphModel getHitPathOf(OrthogonalEdgeEditMode orthogonaledgeeditmode) {
        return orthogonaledgeeditmode.hitPath;
    }

    static void finishEditingOf(OrthogonalEdgeEditMode orthogonaledgeeditmode) {
        orthogonaledgeeditmode.finishEditing();
    }

    static Geometry getPressPoint(OrthogonalEdgeEditMode orthogonaledgeeditmode) {
        return orthogonaledgeeditmode.pressPoint;
    }
}
