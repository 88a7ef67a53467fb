/*
 * Snaps a dragged point to nearby guide constraints and keeps the constraints that matched, for
 * painting. computeRoute merges caller-supplied guides with the registered constraints and applies
 * them in sorted order. It then prunes those that reject the result or repeat a key, and records
 * the result's offset from the origin. Each router creates one DragHandler helper, which is
 * installed on or removed from the EditorView around a drag. Static accessors give package code
 * the color, route, visibility, origin and offsets, and two static helpers draw measurement
 * arrows.
 */
package app.graph.edit;

import app.geom.Coordinates;
import app.graph.GraphNode;
import app.graph.NodeList2;
import app.graph.edit.hierarchy.GroupModel;
import app.graph.edit.hierarchy.GroupState;
import app.util.ListSorter;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EdgeRouter {
	private DragHandler helper;
	private EditorView diagram;
	/**
	 * Constraints kept from the last computeRoute; reset and clearRoute set it back to the shared
	 * immutable empty list.
	 */
	private List route = Collections.EMPTY_LIST;
	private double spacing = 5;
	/**
	 * Offset of the last resolved point from the origin, set by every call to computeRoute.
	 */
	private double deltaX;
	private double deltaY;
	private List constraints = new ArrayList();
	/**
	 * Crosshair markers added by callers; the field is final, so clearMarkers empties this same
	 * list in place.
	 */
	private final List markers =  new ArrayList();
	private boolean visible = true;
	private Color color = Color.LIGHT_GRAY;
	private Coordinates origin = Coordinates.ORIGIN;

	public EdgeRouter(EditorView view) {
		diagram = view;
		helper = new RouterHelper(this);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean flag) {
		visible = flag;
	}

	public void addConstraint(PointConstraint constraint) {
		constraints.add(constraint);
	}

	public void removeConstraint(PointConstraint constraint) {
		constraints.remove(constraint);
	}

	public void clearConstraints() {
		constraints.clear();
	}

	/**
	 * The guides list itself becomes route and gets the registered constraints appended, so the
	 * caller's list is changed. Each constraint, in sorted order, gets the original point, a
	 * shared working copy and the running mask. If the mask ends non-zero the working copy is the
	 * result; otherwise the point is returned unchanged. Walking back from the end, constraints
	 * that reject the result are removed, and so are earlier ones whose non-null key was already
	 * seen, so only the last constraint in sorted order for each key stays.
	 */
	protected Coordinates computeRoute(List guides, Coordinates point) {
		boolean flag = Handle.shortCircuit;
		Coordinates resolved = getOrigin();
		Coordinates resolvedPoint;
		route = guides;
		route.addAll(constraints);
		if (route.size() > 0) {
			ListSorter.sort(route, null);
			byte mask = 0;
			Point2D.Double updated = new Point2D.Double(point.x, point.y);
			int index = 0;
			while (true) {
				if (index < route.size()) {
					PointConstraint constraint = (PointConstraint)route.get(index);
					mask = constraint.apply(point, updated, mask);
					index++;
					if (flag) {
						resolvedPoint = point;
						break;
					}
					if (!flag) {
						continue;
					}
				}

				if (mask != 0) {
					resolvedPoint = new Coordinates(updated.x, updated.y);
					break;
				}

				resolvedPoint = point;
				break;
			}

			HashSet seenConstraints = new HashSet();
			index = route.size() - 1;
			while (index >= 0) {
				PointConstraint constraint = (PointConstraint)route.get(index);
				if (flag) {
					return resolvedPoint;
				}
				if (!constraint.accept(point, resolvedPoint, mask)) {
					route.remove(index);
				} else if (constraint.getKey() != null && !seenConstraints.add(constraint.getKey())) {
					route.remove(index);
				}
				index--;
				if (flag) {
					break;
				}
			}

			// Example: origin (10,10) and result (14,10) give deltaX 4 and deltaY 0.
			deltaX = resolvedPoint.x - resolved.x;
			deltaY = resolvedPoint.y - resolved.y;
			return resolvedPoint;
		}

		// With no guides and no constraints the point passes through unchanged, and the deltas
		// come straight from it.
		deltaX = point.x - resolved.x;
		deltaY = point.y - resolved.y;
		return point;
	}

	public EditorView getDiagram() {
		return diagram;
	}

	public DragHandler getHelper() {
		return helper;
	}

	public void setDiagram(EditorView view) {
		diagram = view;
	}

	/**
	 * Draws a measurement line with a crossbar and two wings at each end, each 5 units long in g's
	 * coordinates. The direction is axis-aligned when the points share x or y and normalized
	 * otherwise; points that coincide fall back to +x. Example: from (0,0) to (0,10) gives along
	 * (0,5) and right (-5,0), so the start gets a bar from (-5,0) to (5,0) and wings to (-5,5) and
	 * (5,5), mirrored at the other end.
	 */
	static void drawArrowHeads(Graphics2D g, double fromX, double fromY, double toX, double toY) {
		boolean flag = Handle.shortCircuit;
		Line2D line = new Line2D.Double(fromX, fromY, toX, toY);
		double unitX;
		double unitY;
		g.draw(line);
		direction: {
			if (fromX == toX) {
				unitY = fromY > toY ? -1 : 1;
				unitX = 0;
				if (!flag) {
					break direction;
				}
			}
			if (fromY == toY) {
				unitX = fromX > toX ? -1 : 1;
				unitY = 0;
				if (!flag) {
					break direction;
				}
			}

			unitX = toX - fromX;
			unitY = toY - fromY;
			double lineLength = Math.sqrt(unitX * unitX + unitY * unitY);
			if (lineLength == 0) {
				unitX = 1;
				unitY = 0;
				if (flag) {
					unitX /= lineLength;
					unitY /= lineLength;
				}
			} else {
				unitX /= lineLength;
				unitY /= lineLength;
			}
		}

		double alongX = unitX * 5;
		double alongY = unitY * 5;
		double rightX = -alongY;
		double rightY = alongX;
		line = new Line2D.Double(fromX + rightX, fromY + rightY, fromX - rightX, fromY - rightY);
		g.draw(line);
		line = new Line2D.Double(fromX, fromY, fromX + rightX + alongX, fromY + rightY + alongY);
		g.draw(line);
		line = new Line2D.Double(fromX, fromY, fromX - rightX + alongX, fromY - rightY + alongY);
		g.draw(line);
		line = new Line2D.Double(toX + rightX, toY + rightY, toX - rightX, toY - rightY);
		g.draw(line);
		line = new Line2D.Double(toX, toY, toX + rightX - alongX, toY + rightY - alongY);
		g.draw(line);
		line = new Line2D.Double(toX, toY, toX - rightX - alongX, toY - rightY - alongY);
		g.draw(line);
	}

	/**
	 * Uses the same direction logic as drawArrowHeads but draws only the line and the two wings at
	 * each end, with no crossbars.
	 */
	static void drawArrowWings(Graphics2D g, double fromX, double fromY, double toX, double toY) {
		boolean flag = Handle.shortCircuit;
		Line2D line = new Line2D.Double(fromX, fromY, toX, toY);
		double unitX;
		double unitY;
		g.draw(line);
		direction: {
			if (fromX == toX) {
				unitY = fromY > toY ? -1 : 1;
				unitX = 0;
				if (!flag) {
					break direction;
				}
			}
			if (fromY == toY) {
				unitX = fromX > toX ? -1 : 1;
				unitY = 0;
				if (!flag) {
					break direction;
				}
			}

			unitX = toX - fromX;
			unitY = toY - fromY;
			double lineLength = Math.sqrt(unitX * unitX + unitY * unitY);
			if (lineLength == 0) {
				unitX = 1;
				unitY = 0;
				if (flag) {
					unitX /= lineLength;
					unitY /= lineLength;
				}
			} else {
				unitX /= lineLength;
				unitY /= lineLength;
			}
		}

		double alongX = unitX * 5;
		double alongY = unitY * 5;
		double rightX = -alongY;
		double rightY = alongX;
		line = new Line2D.Double(fromX, fromY, fromX + rightX + alongX, fromY + rightY + alongY);
		g.draw(line);
		line = new Line2D.Double(fromX, fromY, fromX - rightX + alongX, fromY - rightY + alongY);
		g.draw(line);
		line = new Line2D.Double(toX, toY, toX + rightX - alongX, toY + rightY - alongY);
		g.draw(line);
		line = new Line2D.Double(toX, toY, toX - rightX - alongX, toY - rightY - alongY);
		g.draw(line);
	}

	/**
	 * True when any part of the handle's rectangle overlaps the diagram's visible rectangle.
	 */
	protected boolean isInView(Handle handle) {
		return diagram.getVisibleRect().intersects(handle.getX(), handle.getY(), handle.getWidth(), handle.getHeight());
	}

	/**
	 * True when the segment from a to point crosses the visible rectangle or lies inside it.
	 */
	protected boolean crossesView(Context container, Coordinates a, Coordinates point) {
		return diagram.getVisibleRect().intersectsLine(a.x, a.y, point.x, point.y);
	}

	/**
	 * Adds to sink every graph node that is neither in nodes nor a locked ancestor of a grouped
	 * node in nodes. Ancestors are climbed only while each one is locked and not yet collected.
	 * The walk stops at the first unlocked parent, and a chain shared by siblings is walked only
	 * once.
	 */
	protected void collectOutside(Collection nodes, Collection sink) {
		boolean flag = Handle.shortCircuit;
		GraphView graph = diagram.getGraph();
		GroupModel groups = graph.getGroupModel();
		Set exclude = new HashSet();
		NodeList2 traversal;
		if (groups != null) {
			Iterator values = nodes.iterator();
			while (values.hasNext()) {
				GraphNode node = (GraphNode)values.next();
				if (graph.isInGroup(node)) {
					// walk up the parents while they are locked and not yet collected
					for (GraphNode parent = groups.getParent(node); parent != null; parent = groups.getParent(parent)) {
						if (!isLocked(parent) || !exclude.add(parent)) {
							break;
						}
					}
				}
			}
		}

		exclude.addAll(nodes);
		traversal = graph.nodes();
		while (traversal.hasCurrent()) {
			GraphNode node = traversal.current();
			if (!exclude.contains(node)) {
				sink.add(node);
			}
			traversal.advance();
			if (flag) {
				break;
			}
		}
	}

	/**
	 * A node counts as locked when its realizer's group state says so; without a graph, every node
	 * counts as locked.
	 */
	private boolean isLocked(GraphNode node) {
		GraphView graph = diagram.getGraph();
		if (graph != null) {
			GroupState section = graph.getRealizer(node).getGroupState();
			return section != null && section.isLocked();
		}

		return true;
	}

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double value) {
		spacing = value;
	}

	/**
	 * Clears constraints, removes the helper from the diagram if there is one, and returns route
	 * and origin to their defaults; markers, spacing and color are kept.
	 */
	public void reset() {
		clearConstraints();
		if (diagram != null) {
			diagram.uninstallHandler(getHelper());
		}
		route = Collections.EMPTY_LIST;
		origin = Coordinates.ORIGIN;
	}

	/**
	 * Installs the drag helper on the diagram; a diagram must already be set.
	 */
	protected void unregister() {
		getDiagram().installHandler(getHelper());
	}

	public void clearRoute() {
		route = Collections.EMPTY_LIST;
	}

	public void clearMarkers() {
		markers.clear();
	}

	public void addMarker(Crosshair segment) {
		markers.add(segment);
	}

	protected List getMarkers() {
		return markers;
	}

	public void setOrigin(Coordinates coordinates) {
		origin = coordinates;
	}

	public Coordinates getOrigin() {
		return origin;
	}

	/**
	 * Package-level view of the live route list itself.
	 */
	List getRoute() {
		return route;
	}

	// Static accessors for package-level helpers.
	static Color colorOf(EdgeRouter router) {
		return router.color;
	}

	static List routeOf(EdgeRouter router) {
		return router.route;
	}

	static boolean visibleOf(EdgeRouter router) {
		return router.visible;
	}

	static Coordinates originOf(EdgeRouter router) {
		return router.origin;
	}

	static double deltaXOf(EdgeRouter router) {
		return router.deltaX;
	}

	static double deltaYOf(EdgeRouter router) {
		return router.deltaY;
	}
}
