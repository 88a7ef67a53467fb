/*
 * Runs a mouse-driven input mode that drags a bend or a segment of one edge's path while keeping
 * the path made of horizontal and vertical segments. A left press hit-tests the view, normalizes
 * the hit edge with simplifyPath and builds Link objects through routeEdge, routeSegments or
 * routeSimple, tying moved bends to their neighbours or to end nodes; these links, the drag origin
 * and a Bounds limit form the state shared by press, drag and release. Drags go through
 * moveSelection, which clamps the pointer to the Bounds and either lets the ZOrderCollection snap
 * it or checks node ends itself before translating every link. Release repeats the move, cleans
 * the path with straightenPath and pruneEnds, and calls reactivateParent, so press must come first
 * and activePath is non-null only during a drag that produced links.
 */
package app.graph.edit;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.geom.Coordinates;
import app.geom.Offset;
import app.model.Edge;
import app.model.ItemSelection;
import app.model.NodeList2;
import app.model.Overlay;
import app.util.Marker;

public class EdgeEditor extends InputMode {

	/**
	 * When true, a release also runs pruneEnds, which drops bends lying inside the end nodes.
	 */
	private boolean dirty;
	/**
	 * Last press or drag position; cancelEditing replays a release at this point.
	 */
	private double pressX;
	private double pressY;
	/**
	 * Added to the graph on a press that starts editing and removed again in reactivateParent.
	 */
	private Overlay overlay;
	/**
	 * Registered for the "Graph2D" property while editing; reactivateParent removes it.
	 */
	private PropertyChangeListener modelWatcher;
	/**
	 * Bits tested against MouseEvent.getModifiers(); a match turns snapping off for that drag or
	 * release.
	 */
	private int modifierMask;
	/**
	 * When true, the bends being moved are marked selected.
	 */
	private boolean smoothing;
	private Context activePath;
	/**
	 * Press position in the coordinates passed to mousePressedLeft; every move is measured from
	 * here, not from the previous drag event.
	 */
	private Coordinates dragStart;
	/**
	 * Created on first use by getEditor, so it may still be null even after a setter call with
	 * null.
	 */
	private ZOrderCollection editor;
	/**
	 * The Link objects moved by the current drag, filled by the route methods and emptied on
	 * release or reset.
	 */
	private List selectedItems;
	private static final double MIN_LENGTH = 3.0;
	/**
	 * When true, a segment drag always inserts new bends instead of moving existing ones.
	 */
	private boolean orthogonal;
	private boolean clearEdges;
	private boolean clearNodes;
	/**
	 * Gates every use of the ZOrderCollection; when false, moveSelection checks node ends itself
	 * through an AxisSnapper.
	 */
	private boolean updateEnabled;
	/**
	 * Limits the dragged point; rebuilt empty on each press and grown by extendBounds.
	 */
	private Bounds points;

	public EdgeEditor() {
		smoothing = true;
		orthogonal = true;
		selectedItems = new ArrayList(3);
		clearEdges = true;
		clearNodes = true;
		updateEnabled = true;
		points = new Bounds();
		// The value 2 is only compared bitwise with getModifiers(), so any event carrying that bit
		// disables snapping.
		modifierMask = 2;
		modelWatcher = new GraphChangeListener(this);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean b) {
		dirty = b;
	}

	public boolean isClearEdges() {
		return clearEdges;
	}

	public void setClearEdges(boolean b) {
		clearEdges = b;
	}

	public boolean isClearNodes() {
		return clearNodes;
	}

	public void setClearNodes(boolean b) {
		clearNodes = b;
	}

	public int getModifierMask() {
		return modifierMask;
	}

	public void setModifierMask(int mask) {
		modifierMask = mask;
	}

	protected boolean matchesModifiers(MouseEvent e) {
		// A null event never matches, so snapping stays on when no event is known.
		return e != null && (e.getModifiers() & getModifierMask()) != 0;
	}

	public ZOrderCollection getEditor() {
		if (editor == null) editor = createEditor();
		return editor;
	}

	public void setEditor(ZOrderCollection b) {
		// The old editor is cleared before being dropped so it keeps no drag state.
		if (editor != null) {
			editor.clear();
		}
		editor = b;
	}

	public boolean isUpdateEnabled() {
		return updateEnabled;
	}

	public void setUpdateEnabled(boolean b) {
		updateEnabled = b;
	}

	protected ZOrderCollection createEditor() {
		// Builds the editor with snapping and clipping on and preview, free move, guides and
		// real-time updates off.
		ZOrderCollection result = new ZOrderCollection(model);
		result.setPreview(false);
		result.setSnapping(true);
		result.setFreeMove(false);
		result.setClipping(true);
		result.setShowGuides(false);
		result.setRealtime(false);
		return result;
	}

	public boolean isOrthogonal() {
		return orthogonal;
	}

	public void setOrthogonal(boolean flag) {
		orthogonal = flag;
	}

	public boolean isSmoothing() {
		return smoothing;
	}

	public void setSmoothing(boolean smoothing) {
		this.smoothing = smoothing;
	}

	public void mousePressedLeft(double x, double y) {
		pressX = x;
		pressY = y;
		// Keeps the press point as an object because moveSelection, offsetPoint and the editor all
		// work relative to it.
		dragStart = new Coordinates(x, y);
		HitTestResult hit = hitTest(x, y);
		activePath = null;
		Bend target = hit.getBend();
		// The editor is attached before selections change so later model updates reach it.
		if (isUpdateEnabled() && getEditor() != null) {
			getEditor().attach(model);
		}
		selectedItems.clear();
		// Deselects every item the cursor returns when clearEdges is set.
		if (clearEdges) {
			for (BendCursor bends = getGraph().getSelectedEdgeLabels(); bends.isValid(); bends.next()) {
				bends.current().setSelected(false);
			}
		}
		if (clearNodes) {
			for (NodeList2 nodes = getGraph().getSelectedNodes(); nodes.isValid(); nodes.next()) {
				getGraph().setSelected(nodes.current(), false);
			}
		}
		// A fresh Bounds for each press keeps limits from an earlier drag from applying to this
		// one.
		points = new Bounds();
		Context editingPath = null;
		// A hit bend takes precedence over a hit edge; the bend's edge becomes the only selected
		// item before its path is routed.
		if (target != null) {
			getGraph().apply(new ItemSelection(target.getEdge()).create());
			editingPath = getGraph().getEdgeRealizer(target.getEdge());
			routeEdge(points, editingPath, target, selectedItems);
		} else {
			Edge edgeHit = hit.getEdge();
			if (edgeHit != null) {
				getGraph().apply(new ItemSelection(edgeHit).create());
				editingPath = getGraph().getEdgeRealizer(edgeHit);
				routeSegments(points, editingPath, x, y, selectedItems);
			}
		}
		// No links means nothing can move, so control goes straight back to the parent mode
		// without registering the overlay or listener.
		if (selectedItems.isEmpty()) {
			activePath = null;
			reactivateParent();
		} else {
			activePath = editingPath;
			ZOrderCollection z = getEditor();
			if (z != null && isUpdateEnabled()) {
				z.attach(model);
				// Bend anchors become free handles the editor may move, node anchors become fixed
				// points; a set keeps a bend shared by two links from being counted twice.
				Set fixedNodes = new HashSet();
				Set freeHandles = new HashSet();
				for (Iterator iter = selectedItems.iterator(); iter.hasNext();) {
					Link i = (Link) iter.next();
					if (i.getStart() instanceof BendAnchor) {
						freeHandles.add(i.getStart());
					} else if (i.getStart() instanceof NodeAnchor) {
						fixedNodes.add(i.getStart());
					}
					if (i.getEnd() instanceof BendAnchor) {
						freeHandles.add(i.getEnd());
					} else if (i.getEnd() instanceof NodeAnchor) {
						fixedNodes.add(i.getEnd());
					}
				}
				z.start(dragStart, Collections.EMPTY_SET, freeHandles, fixedNodes, Marker.of(null));
				// Stays true only if no link end is an active SnapReference; in that case a
				// general PointConstrainer is added instead of alignment constraints.
				boolean flag = true;
				for (Iterator iter = selectedItems.iterator(); iter.hasNext();) {
					Link i = (Link) iter.next();
					z.addLink(i);
					byte dir = directionOf(i);
					Anchor anchor = i.getEnd();
					if (anchor instanceof SnapReference) {
						SnapReference sr = (SnapReference) anchor;
						if (sr.isActive()) {
							z.addConstraint(createCorner(sr, dir));
							flag = false;
						}
					}
					anchor = i.getStart();
					if (anchor instanceof SnapReference) {
						SnapReference sr = (SnapReference) anchor;
						if (sr.isActive()) {
							z.addConstraint(createCorner(sr, dir));
							flag = false;
						}
					}
				}
				if (flag) {
					z.addConstraint(new PointConstrainer(this, Double.MAX_VALUE));
				}
			}
			// The overlay is created only once per editing session, so repeated presses do not
			// stack overlays.
			if (overlay == null) {
				overlay = new RemovalWatcher(this);
				getGraph().addOverlay(overlay);
			}
			model.addPropertyChangeListener("Graph2D", modelWatcher);
			setEditing(true);
		}
	}

	public void cancelEditing() {
		if (isEditing()) {
			// Replays a normal release at the last known position so the move, cleanup and mode
			// exit all run as usual.
			mouseReleasedLeft(pressX, pressY);
		}
	}

	private void resetState() {
		// Unlike a release, this drops the edit without straightening or pruning the path.
		if (getEditor() != null && isUpdateEnabled()) {
			getEditor().clear();
		}
		setEditing(false);
		activePath = null;
		selectedItems.clear();
		reactivateParent();
	}

	public void reactivateParent() {
		// Overlay and listener are removed before super.reactivateParent so neither outlives the
		// editing session.
		if (overlay != null) {
			getGraph().removeOverlay(overlay);
			overlay = null;
		}
		model.removePropertyChangeListener("Graph2D", modelWatcher);
		super.reactivateParent();
	}

	private SnapConstraint createCorner(SnapReference reference, byte dir) {
		return new AlignmentSnapper(this, Double.MAX_VALUE, reference, dir);
	}

	protected Context getActivePath() {
		return activePath;
	}

	protected Bend routeEdge(Bounds bounds, Context current, Bend selectedVertex, Collection selectionData) {
		// Works from mousePoint converted to world coordinates rather than from the press
		// arguments.
		double mx = model.toWorldX(mousePoint.getX());
		double my = model.toWorldY(mousePoint.getY());
		// Normalizes the path first; the returned flag gives the axis parity used below to pick
		// each link's direction.
		boolean horizontal = simplifyPath(current);
		Bend nearestVertex = current.firstBend();
		double minDist = Double.MAX_VALUE;
		for (int i = 0; i < current.size(); ++i) {
			Bend v = current.bendAt(i);
			double dist = Coordinates.distance(mx, my, v.getX(), v.getY());
			if (dist < minDist) {
				nearestVertex = v;
				minDist = dist;
			}
		}
		// A bend closer than 10 world units to the pointer is grabbed directly; otherwise new
		// bends are added near the nearest bend index.
		double REACH_DISTANCE = 10.0;
		if (minDist < REACH_DISTANCE) {
			selectedVertex = nearestVertex;
		} else {
			int vi = current.nearestBendIndex(mx, my);
			if (vi > 0) {
				// Past the last bend, vertexAt(current, current.size()) gives the last bend's
				// position (or the source when there are none), and two coincident bends are
				// appended there.
				if (vi > current.size() - 1) {
					Coordinates c = vertexAt(current, current.size());
					selectedVertex = current.addBend(c.getX(), c.getY());
					current.addBend(current.lastBend().getX(), current.lastBend().getY());
				} else {
					Bend v = current.bendAt(vi);
					// Two coincident bends are inserted at the nearest bend's position, so the
					// path's shape does not change until the drag moves one of them.
					selectedVertex = current.insertBend(v.getX(), v.getY(), v, 1);
					current.insertBend(v.getX(), v.getY(), v, 1);
				}
			}
		}
		if (selectedVertex != null && smoothing) {
			selectedVertex.setSelected(true);
		}
		if (selectedVertex != null) {
			int vi = indexOfVertex(current, selectedVertex);
			boolean prev = vi > 0;
			boolean next = vi < current.size() - 1;
			// a ^ b ^ true equals a == b, so dir0 is true when horizontal matches an odd index:
			// for horizontal true and vi 1, the link to the previous point gets direction 1 and
			// the link to the next point direction 2.
			boolean dir0 = horizontal ^ (vi % 2 == 1) ^ true;
			boolean dir2 = !dir0;
			BendAnchor b1 = new BendAnchor(selectedVertex, new Coordinates(selectedVertex.getX(), selectedVertex.getY()),
					(byte) 3);
			if (prev) {
				Bend v = current.bendAt(vi - 1);
				BendAnchor prevAnchor = new BendAnchor(v, new Coordinates(v.getX(), v.getY()),
						dir0 ? (byte) 1 : (byte) 2);
				selectionData.add(new Link(b1, prevAnchor));
			} else {
				// With no previous bend the selected bend's neighbour is the source node, so the
				// link ends at a SnapReference and Bounds are grown around the source handle.
				SnapReference reference = new SnapReference(Canvas.sourceNodeOf(current), current.getSourceLocator(),
						vertexAt(current, 0), dir0 ? (byte) 1 : (byte) 2);
				extendBounds(bounds, mx, my, current.getSourceHandle(), current.getSourceLocator(), !dir0, dir0);
				selectionData.add(new Link(b1, reference));
			}
			if (next) {
				Bend v = current.bendAt(vi + 1);
				BendAnchor nextAnchor = new BendAnchor(v, new Coordinates(v.getX(), v.getY()),
						dir2 ? (byte) 1 : (byte) 2);
				selectionData.add(new Link(b1, nextAnchor));
			} else {
				SnapReference reference = new SnapReference(Canvas.targetNodeOf(current), current.getTargetLocator(),
						vertexAt(current, current.size() + 1), dir2 ? (byte) 1 : (byte) 2);
				extendBounds(bounds, mx, my, current.getTargetHandle(), current.getTargetLocator(), !dir2, dir2);
				selectionData.add(new Link(b1, reference));
			}
		}
		// Repaint request after the path's bends have changed.
		getGraph().updateRootItems();
		return selectedVertex;
	}

	protected void routeSegments(Bounds bounds, Context current, double mx, double my, Collection selectionData) {
		boolean horizontal = simplifyPath(current);
		// A path with no bends has no segment index to work from, so routeSimple builds the first
		// bends.
		if (current.size() == 0) {
			routeSimple(bounds, current, mx, my, selectionData, horizontal);
			return;
		}
		int vi = current.nearestBendIndex(mx, my);
		// Index 0 is raised to 1, so the vi >= 1 test below always passes.
		vi = Math.max(1, vi);
		mx = translateX(mx);
		my = translateY(my);
		// Same parity rule as in routeEdge but against an even index: for horizontal true and vi
		// 2, dir0 is true.
		boolean dir0 = horizontal ^ (vi % 2 == 0) ^ true;
		byte dir1 = (byte) (dir0 ? 1 : 2);
		Bend p = null;
		Bend phv = null;
		Bend pvh = null;
		SnapReference reference;
		if (vi >= 1) {
			if (vi > current.size()) {
				// Dragging the last segment: with orthogonal on or the pointer near, two
				// coincident bends are appended on the line through the target end; p is the one
				// linked to its predecessor pvh and to phv.
				if (orthogonal || isNearMouse(mousePoint)) {
					Coordinates last = vertexAt(current, current.size() + 2);
					if (!dir0) {
						p = current.addBend(mx, last.y);
						phv = current.addBend(mx, last.y);
						// Direction 3 marks the new bend p as free on both axes, unlike the 1 or 2
						// given to its neighbours.
						dir1 = 3;
						pvh = current.bendAt(indexOfVertex(current, p) - 1);
					} else {
						p = current.addBend(last.x, my);
						phv = current.addBend(last.x, my);
						dir1 = 3;
						pvh = current.bendAt(indexOfVertex(current, p) - 1);
					}
				} else {
					// Without inserted bends the last bend is linked to the target node, so
					// dragging moves that bend against the target end.
					BendAnchor b1 = new BendAnchor(current.lastBend(), vertexAt(current, current.size()),
							dir0 ? (byte) 1 : (byte) 2);
					reference = new SnapReference(Canvas.targetNodeOf(current), current.getTargetLocator(),
							vertexAt(current, current.size() + 1), dir0 ? (byte) 1 : (byte) 2);
					extendBounds(bounds, mx, my, current.getTargetHandle(), current.getTargetLocator(), !dir0, dir0);
					selectionData.add(new Link(b1, reference));
				}
			} else {
				Bend prevBend = current.bendAt(vi - 1);
				// A near pointer or the first segment with orthogonal on inserts two coincident
				// bends before prevBend, projected onto the segment's axis through the mouse.
				if (isNearMouse(mousePoint) || vi == 1 && orthogonal) {
					if (vi == 1) {
						Coordinates first = vertexAt(current, vi);
						if (!dir0) {
							phv = current.insertBend(mx, first.y, prevBend, 1);
							p = current.insertBend(mx, first.y, prevBend, 1);
							dir1 = 3;
							pvh = prevBend;
						} else {
							phv = current.insertBend(first.x, my, prevBend, 1);
							p = current.insertBend(first.x, my, prevBend, 1);
							dir1 = 3;
							pvh = prevBend;
						}
					} else {
						Coordinates first = vertexAt(current, vi);
						if (!dir0) {
							p = current.insertBend(mx, first.y, prevBend, 1);
							phv = current.insertBend(mx, first.y, prevBend, 1);
							dir1 = 3;
							pvh = current.bendAt(indexOfVertex(current, p) - 1);
						} else {
							p = current.insertBend(first.x, my, prevBend, 1);
							phv = current.insertBend(first.x, my, prevBend, 1);
							dir1 = 3;
							pvh = current.bendAt(indexOfVertex(current, p) - 1);
						}
					}
				} else if (vi > 1) {
					// For an inner segment without inserted bends, the existing bend before the
					// segment moves, linked only to the bend before it.
					p = prevBend;
					pvh = current.bendAt(vi - 2);
				} else {
					// The first segment without inserted bends links the first bend to the source
					// node through a SnapReference.
					BendAnchor b1 = new BendAnchor(current.firstBend(), vertexAt(current, 1),
							dir0 ? (byte) 1 : (byte) 2);
					extendBounds(bounds, mx, my, current.getSourceHandle(), current.getSourceLocator(), !dir0, dir0);
					reference = new SnapReference(Canvas.sourceNodeOf(current), current.getSourceLocator(),
							vertexAt(current, 0), dir0 ? (byte) 1 : (byte) 2);
					selectionData.add(new Link(b1, reference));
				}
			}
		}
		if (p != null) {
			// p is linked to pvh with direction from dir0 and to phv with the opposite direction,
			// so the two links constrain p on different axes.
			BendAnchor b1 = new BendAnchor(p, new Coordinates(p.getX(), p.getY()), (byte) dir1);
			if (pvh != null) {
				BendAnchor b2 = new BendAnchor(pvh, new Coordinates(pvh.getX(), pvh.getY()),
						dir0 ? (byte) 1 : (byte) 2);
				selectionData.add(new Link(b1, b2));
			}
			if (phv != null) {
				BendAnchor b2 = new BendAnchor(phv, new Coordinates(phv.getX(), phv.getY()),
						dir0 ? (byte) 2 : (byte) 1);
				selectionData.add(new Link(b1, b2));
			}
		}
		if (smoothing) {
			if (!selectionData.isEmpty()) {
				// collectHandles returns each bend once, so no bend is selected twice.
				Collection bends = collectHandles(selectionData);
				for (Iterator iter = bends.iterator(); iter.hasNext();) {
					Bend vertex = (Bend) iter.next();
					vertex.setSelected(true);
				}
			}
		}
		getGraph().updateRootItems();
	}

	private void routeSimple(Bounds bounds, Context current, double mx, double my, Collection selectionData,
			boolean horizontal) {
		// With no bends, index 0 is the source location and index 1 the target location.
		Coordinates first = vertexAt(current, 0);
		Coordinates second = vertexAt(current, 1);
		double dy = first.y - second.y;
		double dx = first.x - second.x;
		if (orthogonal || isNearMouse(mousePoint)) {
			Bend p;
			Bend phv;
			// Builds a four-bend detour through the pointer: source (0,0), target (100,0) and
			// mouse (40,30) give my1 20 and my2 70 and bends (20,0), (20,30), (70,30), (70,0),
			// with the two middle bends linked for dragging.
			if (Math.abs(dx) > Math.abs(dy)) {
				double my1 = (first.x + mx) * 0.5;
				double my2 = (second.x + mx) * 0.5;
				current.addBend(my1, first.y);
				p = current.addBend(my1, my);
				phv = current.addBend(my2, my);
				current.addBend(my2, second.y);
			} else {
				double mx1 = (first.y + my) * 0.5;
				double mx2 = (second.y + my) * 0.5;
				current.addBend(first.x, mx1);
				p = current.addBend(mx, mx1);
				phv = current.addBend(mx, mx2);
				current.addBend(second.x, mx2);
			}
			BendAnchor b1 = new BendAnchor(p, new Coordinates(p.getX(), p.getY()),
					(byte) (horizontal ? 2 : 1));
			BendAnchor b2 = new BendAnchor(phv, new Coordinates(phv.getX(), phv.getY()),
					(byte) (horizontal ? 2 : 1));
			selectionData.add(new Link(b1, b2));
			if (smoothing) {
				p.setSelected(true);
				phv.setSelected(true);
			}
			getGraph().updateRootItems();
		} else {
			// Without inserted bends the two end nodes are linked directly, direction 2 when the
			// ends differ in x, direction 1 when they differ only in y, and nothing is added when
			// both ends coincide.
			if (dx != 0.0e0) {
				extendBounds(bounds, mx, my, current.getSourceHandle(), current.getSourceLocator(), true, false);
				extendBounds(bounds, mx, my, current.getTargetHandle(), current.getTargetLocator(), true, false);
				SnapReference r1 = new SnapReference(Canvas.sourceNodeOf(current), current.getSourceLocator(),
						vertexAt(current, 0), (byte) 2);
				SnapReference r2 = new SnapReference(Canvas.targetNodeOf(current), current.getTargetLocator(),
						vertexAt(current, 1), (byte) 2);
				selectionData.add(new Link(r1, r2));
			} else if (dy != 0.0e0) {
				extendBounds(bounds, mx, my, current.getSourceHandle(), current.getSourceLocator(), false, true);
				extendBounds(bounds, mx, my, current.getTargetHandle(), current.getTargetLocator(), false, true);
				SnapReference r1 = new SnapReference(Canvas.sourceNodeOf(current), current.getSourceLocator(),
						vertexAt(current, 0), (byte) 1);
				SnapReference r2 = new SnapReference(Canvas.targetNodeOf(current), current.getTargetLocator(),
						vertexAt(current, 1), (byte) 1);
				selectionData.add(new Link(r1, r2));
			}
		}
	}

	private void extendBounds(Bounds bounds, double mx, double my, Handle h, PortLocator l, boolean h1, boolean h2) {
		// h1 widens the vertical extent and h2 the horizontal one, each using the handle's edges
		// shifted by the pointer's distance from the port's offset.
		if (h1) {
			double dy = my - l.getYOffset(h);
			bounds.setMaxY(Math.max(bounds.getMaxY(), h.getY() + dy));
			bounds.setMinY(Math.min(bounds.getMinY(), h.getY() + h.getHeight() + dy));
		}
		if (h2) {
			double dx = mx - l.getXOffset(h);
			bounds.setMaxX(Math.max(bounds.getMaxX(), h.getX() + dx));
			bounds.setMinX(Math.min(bounds.getMinX(), h.getX() + h.getWidth() + dx));
		}
	}

	private Collection collectHandles(Collection links) {
		// A set so a bend shared by two links is returned once; only BendAnchor ends are
		// collected, never node references.
		Set result = new HashSet();
		for (Iterator iter = links.iterator(); iter.hasNext();) {
			Link link = (Link) iter.next();
			if (link.getStart() instanceof BendAnchor) {
				result.add(((BendAnchor) link.getStart()).getBend());
			}
			if (link.getEnd() instanceof BendAnchor) {
				result.add(((BendAnchor) link.getEnd()).getBend());
			}
		}
		return result;
	}

	private int indexOfVertex(Context current, Bend handle) {
		for (int i = 0; i < current.size(); ++i) {
			// Compares by identity and returns -1 when the bend is not in the path.
			if (current.bendAt(i) == handle) return i;
		}
		return -1;
	}

	public void mouseDraggedLeft(double x, double y) {
		pressX = x;
		pressY = y;
		// Holding the modifier bits turns snapping off for this drag step.
		boolean modifiers = matchesModifiers(dragEvent);
		moveSelection(x, y, !modifiers);
	}

	private void moveSelection(double x, double y, boolean snap) {
		// With nothing to move, the editor is only refreshed.
		if (selectedItems.isEmpty()) {
			ZOrderCollection z = getEditor();
			if (z != null && isUpdateEnabled()) {
				z.update();
			}
			return;
		}
		x = translateX(x);
		y = translateY(y);
		Point2D.Double p = new Point2D.Double(x, y);
		// The pointer is clamped into the Bounds before snapping and, on the snap path, again
		// after it, since the snapped point may leave them.
		points.clamp(p);
		double hx = p.x;
		double hy = p.y;
		boolean movable = true;
		ZOrderCollection z = getEditor();
		if (z != null && isUpdateEnabled()) {
			if (snap) {
				Coordinates c = z.constrain(new Coordinates(hx, hy));
				double cx = c.x;
				double cy = c.y;
				Point2D.Double q = new Point2D.Double(cx, cy);
				points.clamp(q);
				hx = q.x;
				hy = q.y;
			} else {
				z.update();
			}
		} else {
			// Without a snap context, the anchored ends limit how far the selection may move.
			double mdx = hx - dragStart.x;
			double mdy = hy - dragStart.y;
			AxisSnapper snapper = new AxisSnapper(dragStart, hx, hy);
			links: for (Iterator iter = selectedItems.iterator(); iter.hasNext();) {
				Link link = (Link) iter.next();
				byte dir = directionOf(link);
				Coordinates wc = null;
				Anchor as1 = link.getEnd();
				if (as1 instanceof SnapReference && ((SnapReference) as1).isActive()) {
					SnapReference reference = (SnapReference) as1;
					wc = reference.offsetBy(mdx, mdy);
					Coordinates gc = offsetPoint(wc, as1.getPoint(), dir);
					if (!points.contains(gc.getX(), gc.getY())) {
						snapper.reset();
						break;
					}
				}
				Coordinates fc = null;
				Anchor as2 = link.getStart();
				if (as2 instanceof SnapReference && ((SnapReference) as2).isActive()) {
					SnapReference reference = (SnapReference) as2;
					fc = reference.offsetBy(mdx, mdy);
					Coordinates gc = offsetPoint(fc, as2.getPoint(), dir);
					if (!points.contains(gc.getX(), gc.getY())) {
						snapper.reset();
						break;
					}
				}
				// When both ends of a link are active node references they must agree on the
				// cross-axis coordinate within nearlyEqual; if they do, the axis moves by the
				// average of both shifts, so shifts 4 and 6 give 5.
				if (wc != null && fc != null) {
					switch (dir) {
					case 0: {
						if (!nearlyEqual(wc.getY(), fc.getY())) {
							snapper.reset();
							break links;
						}
						Coordinates v1 = as1.getPoint();
						Coordinates v2 = as2.getPoint();
						double dy = (wc.getY() - v1.getY() + fc.getY() - v2.getY()) * 0.5;
						snapper.vertical.adjust(dy);
						if (!snapper.isValid()) break links;
						break;
					}
					case 1: {
						if (!nearlyEqual(wc.getX(), fc.getX())) {
							snapper.reset();
							break links;
						}
						Coordinates v1 = as1.getPoint();
						Coordinates v2 = as2.getPoint();
						double dx = (wc.getX() - v1.getX() + fc.getX() - v2.getX()) * 0.5;
						snapper.horizontal.adjust(dx);
						if (!snapper.isValid()) break links;
						break;
					}
					default:
						break;
					}
				} else if (wc != null) {
					Coordinates v1 = as1.getPoint();
					snapper.apply(wc.getX() - v1.getX(), wc.getY() - v1.getY(), dir);
					// A single active end applies its shift directly to the snapper, and an
					// invalid result stops checking further links.
					if (!snapper.isValid()) break;
				} else if (fc != null) {
					Coordinates v1 = as2.getPoint();
					snapper.apply(fc.getX() - v1.getX(), fc.getY() - v1.getY(), dir);
					if (!snapper.isValid()) break;
				}
			}
			// An invalid snapper leaves every link where it was for this step.
			movable = snapper.isValid();
			hx = snapper.horizontal.value();
			hy = snapper.vertical.value();
		}
		if (movable) {
			// The offset is taken from the press point, not from the previous drag event.
			moveAll(hx - dragStart.x, hy - dragStart.y, selectedItems);
			getGraph().updateRootItems();
		}
	}

	private Coordinates offsetPoint(Coordinates wc, Coordinates gc, byte dir) {
		switch (dir) {
		case 0:
			// Direction 0 shifts only y by the distance from the anchor's point to the press y;
			// direction 1 does the same in x; any other direction returns the point unchanged.
			return new Coordinates(wc.getX(), wc.getY() + dragStart.y - gc.getY());
		case 1:
			return new Coordinates(wc.getX() + dragStart.x - gc.getX(), wc.getY());
		}
		return wc;
	}

	private boolean nearlyEqual(double v, double w) {
		// The 0.1 tolerance shrinks as zoom grows above 1: at scale 4 points may differ by 0.025
		// world units; at scale 1 or below the tolerance stays 0.1.
		return Math.abs(v - w) * Math.max(1.0, model.getScale()) <= 0.1;
	}

	private static byte directionOf(Link link) {
		Anchor as1 = link.getEnd();
		Anchor as2 = link.getStart();
		double dx = as1.getPoint().x - as2.getPoint().x;
		double dy = as1.getPoint().y - as2.getPoint().y;
		// Returns 1 for a vertical link such as (5,0) to (5,10), 0 for a horizontal one, and -1
		// when the points differ on both axes or coincide with equal side and slot.
		if (dx == 0.0 && (dy != 0.0 || as1.getSide() != as2.getSide())) {
			return 1;
		}
		if (dy == 0.0 && (dx != 0.0 || as1.getSlot() != as2.getSlot())) {
			return 0;
		}
		return -1;
	}

	private void moveAll(double dx, double dy, List allItems) {
		for (int i = 0; i < allItems.size(); ++i) {
			Link link = (Link) allItems.get(i);
			link.translate(dx, dy);
		}
	}

	public void mouseReleasedLeft(double x, double y) {
		super.mouseReleasedLeft(x, y);
		boolean modifiers = matchesModifiers(releaseEvent);
		// Applies the final pointer position before the editor is cleared, using the release
		// event's modifiers.
		moveSelection(x, y, !modifiers);
		ZOrderCollection z = getEditor();
		if (z != null && isUpdateEnabled()) {
			z.clear();
		}
		// onVertexMoved is called once per moved bend with its final position.
		Collection bends = collectHandles(selectedItems);
		for (Iterator iter = bends.iterator(); iter.hasNext();) {
			Bend vertex = (Bend) iter.next();
			onVertexMoved(vertex, vertex.getX(), vertex.getY());
		}
		if (activePath != null) {
			straightenPath(activePath);
			// Bends swallowed by an end node are dropped only when dirty is set.
			if (dirty) {
				pruneEnds(activePath);
			}
			activePath = null;
		}
		selectedItems.clear();
		setEditing(false);
		reactivateParent();
	}

	public void mouseReleasedRight(double x, double y) {
		// A right release finishes the edit exactly like a left one.
		mouseReleasedLeft(x, y);
	}

	private static Coordinates vertexAt(Context r, int n) {
		GraphView o = (GraphView) r.getEdge().getGraph();
		// Index 0 or below is the source location, 1 to size are bends at n - 1, and above size is
		// the target: with two bends, 0 is the source, 1 and 2 the bends, 3 the target.
		if (n < 1) {
			return o.getSourceLocation(r.getEdge());
		} else if (n > r.size()) {
			return o.getTargetLocation(r.getEdge());
		} else {
			Bend last = r.bendAt(n - 1);
			return new Coordinates(last.getX(), last.getY());
		}
	}

	public static boolean simplifyPath(Context path) {
		// Paths with fixed bends, or not attached to an edge in a graph, are left untouched and
		// report false.
		if (path.getFixedCount() > 0 || path.getEdge() == null || path.getEdge().getGraph() == null) {
			return false;
		}
		sanitize(path);
		// count counts bends plus both ends after coincident points are removed.
		int count = trimPath(path, path.size() + 2);
		boolean horizontal = false;
		if (path.getEdge().isRouted()) {
			// A routed edge with no bends is either left straight or, when diagonal, given a
			// corner at (p1.x, p2.y).
			if (count == 2) {
				Coordinates p1 = vertexAt(path, 0);
				Coordinates p2 = vertexAt(path, 1);
				if (samePoint(p1, p2)) {
					horizontal = true;
				} else if (p1.x == p2.x) {
					horizontal = false;
				} else if (p1.y == p2.y) {
					horizontal = true;
				} else {
					path.setCorner(p1.x, p2.y);
					horizontal = false;
				}
				return horizontal;
			} else if (count == 3) {
				// A routed edge with one bend is turned into an L along the longer axis of its
				// first segment and a second bend is added.
				Coordinates p1 = vertexAt(path, 0);
				Coordinates p2 = vertexAt(path, 1);
				Coordinates p3 = vertexAt(path, 2);
				double dx = p2.x - p1.x;
				double dy = p2.y - p1.y;
				if (Math.abs(dx) < Math.abs(dy)) {
					path.bendAt(0).setLocation(p1.x, p2.y);
					path.addBend(p3.x, p2.y);
					horizontal = false;
				} else {
					path.bendAt(0).setLocation(p2.x, p1.y);
					path.addBend(p2.x, p3.y);
					horizontal = true;
				}
				return horizontal;
			}
		}
		// Bends within 3 units of the target are removed from the end, then those within 3 units
		// of the source from the front.
		if (count > 2) {
			Coordinates vlast = vertexAt(path, count - 1);
			double dist = Coordinates.distance(vertexAt(path, count - 2), vlast);
			while (dist < 3.0 && count > 2) {
				path.removeBend(path.lastBend());
				--count;
				dist = Coordinates.distance(vertexAt(path, count - 2), vlast);
			}
		}
		if (count > 2) {
			Coordinates vfirst = vertexAt(path, 0);
			double dist = Coordinates.distance(vertexAt(path, 1), vfirst);
			while (dist < 3.0 && count > 2) {
				path.removeBend(path.firstBend());
				--count;
				dist = Coordinates.distance(vertexAt(path, 1), vfirst);
			}
		}
		Coordinates v0 = vertexAt(path, 0);
		Coordinates v1 = vertexAt(path, 1);
		Offset o1 = new Offset(v1, v0);
		// The first segment's dominant axis decides the starting orientation; the returned value
		// cur is its opposite.
		horizontal = Math.abs(o1.getX()) > Math.abs(o1.getY());
		boolean cur = !horizontal;
		if (count > 2) {
			Bend b = path.firstBend();
			if (horizontal) {
				b.setLocation(v0.x, b.getY());
			} else {
				b.setLocation(b.getX(), v0.y);
			}
			v0 = new Coordinates(b.getX(), b.getY());
			horizontal = !horizontal;
		}
		// Align each bend with its predecessor so that the segments alternate between the two axes.
		for (int i = 1; i < path.size(); ++i) {
			Bend b = path.bendAt(i);
			Coordinates v = new Coordinates(b.getX(), b.getY());
			Offset o = new Offset(v, v0);
			// A bend already lying on the current axis with its predecessor makes that predecessor
			// redundant, so it is removed and the same index is checked again.
			if (o.getX() == 0 && horizontal || o.getY() == 0 && !horizontal) {
				path.removeBend(path.bendAt(i - 1));
				v0 = v;
				--count;
				--i;
				continue;
			}
			// A segment whose dominant axis disagrees with the expected one gets a new elbow bend
			// inserted to restore alternation.
			if ((Math.abs(o.getX()) > Math.abs(o.getY())) != horizontal) {
				Bend nb = path.insertBend(0.0, 0.0, b, 1);
				++i;
				++count;
				if (horizontal) {
					nb.setLocation(v0.x, b.getY());
				} else {
					nb.setLocation(b.getX(), v0.y);
				}
				v0 = new Coordinates(b.getX(), b.getY());
				horizontal = !horizontal;
			}
			if (horizontal) {
				b.setLocation(v0.x, b.getY());
			} else {
				b.setLocation(b.getX(), v0.y);
			}
			v0 = new Coordinates(b.getX(), b.getY());
			horizontal = !horizontal;
		}
		v0 = vertexAt(path, count - 2);
		v1 = vertexAt(path, count - 1);
		o1 = new Offset(v1, v0);
		// The last segment to the target must run on the opposite axis; if it runs on the same
		// one, the last bend is removed.
		if (o1.getX() == 0 && horizontal || o1.getY() == 0 && !horizontal && count > 2) {
			if (count == 3) {
				Coordinates v = vertexAt(path, count - 3);
				Offset o3 = new Offset(v, v0);
				// A positive dot product means the source-side point and the target lie in a
				// similar direction from the single bend; a coincident bend is then added instead
				// of removing one, and the method returns early.
				double product = o3.getY() * o1.getY() + o3.getX() * o1.getX();
				if (product > 0.0e0) {
					path.addBend(v0.getX(), v0.getY());
					++count;
					return cur;
				}
			}
			path.removeBend(path.lastBend());
			--count;
			v0 = vertexAt(path, count - 2);
			o1 = new Offset(v1, v0);
		}
		double len = o1.length();
		// Trailing segments shorter than 3 units are removed one at a time, flipping the expected
		// axis each time.
		while (len < 3.0 && path.size() > 0) {
			path.removeBend(path.lastBend());
			--count;
			v0 = vertexAt(path, count - 2);
			v1 = vertexAt(path, count - 1);
			o1 = new Offset(v1, v0);
			len = o1.length();
			horizontal = !horizontal;
		}
		// If every bend was removed, a diagonal edge gets a two-bend step at the midpoint: (0,0)
		// to (10,40) gives bends (5,0) and (5,40) and returns true.
		if (path.size() == 0) {
			if (v0.x == v1.x || v0.y == v1.y) return cur;
			if (Math.abs(o1.getY()) < Math.abs(o1.getX())) {
				double my = (v0.y + v1.y) * 0.5;
				path.addBend(v0.x, my);
				path.addBend(v1.x, my);
				return false;
			} else {
				double mx = (v0.x + v1.x) * 0.5;
				path.addBend(mx, v0.y);
				path.addBend(mx, v1.y);
				return true;
			}
		} else if (o1.getX() != 0 && o1.getY() != 0) {
			// The last bend is moved so the final segment is axis-parallel.
			if (horizontal) {
				path.lastBend().setLocation(v1.getX(), v0.y);
			} else {
				path.lastBend().setLocation(v0.x, v1.getY());
			}
		}
		return cur;
	}

	private static void sanitize(Context path) {
		Coordinates fp = path.getStart();
		// NaN ends are replaced by Coordinates.ZERO and NaN bends are removed, so the later
		// geometry never sees NaN.
		if (Double.isNaN(fp.getX()) || Double.isNaN(fp.getY())) {
			path.setStart(Coordinates.ZERO);
		}
		if (path.size() > 0) {
			for (BendCursor bc = path.bendCursor(); bc.isValid(); bc.next()) {
				Bend b = bc.current();
				if (Double.isNaN(b.getX()) || Double.isNaN(b.getY())) {
					path.removeBend(b);
				}
			}
		}
		Coordinates tp = path.getEnd();
		if (Double.isNaN(tp.getX()) || Double.isNaN(tp.getY())) {
			path.setEnd(Coordinates.ZERO);
		}
	}

	public static int trimPath(Context path, int count) {
		// count must equal bends plus two; the result is the new count after coincident points are
		// removed.
		if (path.getFixedCount() > 0 || path.getEdge() == null || path.getEdge().getGraph() == null) {
			return count;
		}
		int j = 1;
		// Point j equals bend j - 1, so a point equal to its predecessor is removed and the same
		// index is checked again: source (0,0), bends (0,0) and (5,0), target (5,0) start at 4 and
		// end at 2.
		while (j < count - 1) {
			Coordinates p = vertexAt(path, j);
			Coordinates q = vertexAt(path, j - 1);
			if (samePoint(p, q)) {
				path.removeBend(path.bendAt(j - 1));
				--count;
				--j;
			}
			++j;
		}
		if (count > 2) {
			Coordinates p = vertexAt(path, count - 1);
			Coordinates q = vertexAt(path, count - 2);
			if (samePoint(p, q)) {
				path.removeBend(path.bendAt(count - 3));
				--count;
			}
		}
		return count;
	}

	/**
	 * Called on release for each moved bend with its final position; this class does nothing here.
	 */
	protected void onVertexMoved(Bend vertex, double wx, double wy) {
	}

	protected void straightenPath(Context path) {
		if (path.getFixedCount() > 0 || path.getEdge() == null || path.getEdge().getGraph() == null) {
			return;
		}
		// Bends equal to the source are dropped from the front and bends equal to the target from
		// the back.
		while (path.size() > 0 && samePoint(vertexAt(path, 0), vertexAt(path, 1))) {
			path.removeBend(path.firstBend());
		}
		while (path.size() > 0 && samePoint(vertexAt(path, path.size()), vertexAt(path, path.size() + 1))) {
			path.removeBend(path.lastBend());
		}
		int i = 1;
		while (i < path.size()) {
			Coordinates p = vertexAt(path, i);
			Coordinates q = vertexAt(path, i + 1);
			// Two consecutive bends at the same point are both removed and the scan steps back so
			// new neighbours are compared.
			if (samePoint(p, q)) {
				path.removeBend(path.bendAt(i));
				path.removeBend(path.bendAt(i - 1));
				i = Math.max(0, i - 2);
			}
			++i;
		}
	}

	static void deleteNodes(GraphView graph, Collection nodes) {
		for (Iterator iter = nodes.iterator(); iter.hasNext();) {
			// Each element is treated as an Edge and its path is pruned at both ends.
			Edge edge = (Edge) iter.next();
			Context path = graph.getEdgeRealizer(edge);
			pruneEnds(path);
		}
	}

	static void pruneEnds(Context path) {
		GraphView graph = path.getGraph();
		if (path.size() <= 0 || path.getEdge() == null || path.getEdge().getGraph() == null) {
			return;
		}
		Edge edge = path.getEdge();
		Handle r = path.getSourceHandle();
		// Each bend removed from inside the source handle first has its port passed to
		// prependEdgePort; bends below the fixed count are kept, and a null from removeBend stops
		// the loop.
		while (path.size() > path.getFixedCount() && r.contains(path.firstBend().getX(), path.firstBend().getY())) {
			graph.prependEdgePort(edge, path.firstBend().getPort());
			if (path.removeBend(path.firstBend()) == null) break;
		}
		r = path.getTargetHandle();
		// The same pruning at the target end, passing ports to appendEdgePort.
		while (path.size() > path.getFixedCount() && r.contains(path.lastBend().getX(), path.lastBend().getY())) {
			graph.appendEdgePort(edge, path.lastBend().getPort());
			if (null == path.removeBend(path.lastBend())) return;
		}
	}

	private static boolean samePoint(Coordinates first, Coordinates last) {
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so equality
		// here is exact.
		return first == last
				|| Double.compare(first.getX(), last.getX()) == 0 && Double.compare(first.getY(), last.getY()) == 0;
	}

	/**
	 * Static accessors give other classes in the package access to this mode's private editing
	 * state.
	 */
	static Overlay getOverlay(EdgeEditor mode) {
		return mode.overlay;
	}

	static Overlay setOverlay(EdgeEditor mode, Overlay value) {
		return mode.overlay = value;
	}

	static Bounds getPoints(EdgeEditor mode) {
		return mode.points;
	}

	static Context getActivePath(EdgeEditor mode) {
		return mode.activePath;
	}

	static void resetEditing(EdgeEditor mode) {
		// Drops the current edit without straightening or pruning the path.
		mode.resetState();
	}

	static Coordinates getDragStart(EdgeEditor mode) {
		return mode.dragStart;
	}

}
