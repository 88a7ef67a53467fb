/*
 * Snaps a dragged shape or label to alignment lines taken from the nodes and labels around it.
 * attachShape or attachPort must be called first: they reset per-drag state, set the origin and
 * snap distance, install the drag helper and record the dragged box. routeAvoidingObstacles then
 * builds crosshair segments for the owner node, for sibling labels in view and for the label's own
 * anchor. It turns those within reach of the candidate into PointConstraints and passes them to
 * computeRoute. Before attachment, or after reset, routing returns the point unchanged.
 */
package app.graph.edit;

import app.geom.Bounds;
import app.geom.Coordinates;
import app.geom.Vector2;
import app.graph.NodeCollection;
import app.label.LabelModel;
import app.label.OffsetLabelModel;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

public class ObstacleRouter extends EdgeRouter {
	private LabelModel style;
	private Handle shape;
	private Label2 endpoint;
	/**
	 * Set by either attach method and cleared by clearState; while false, routeThrough returns
	 * points unchanged.
	 */
	private boolean routed;
	private Vector2 frame;
	/**
	 * Snap distance used by attachPort, 5 by default.
	 */
	private double gap;
	/**
	 * Snap distance used by attachShape, 30 by default.
	 */
	private double clearance;

	/**
	 * Builds a router with no view; getDiagram stays null until setDiagram is called, so attaching
	 * before then reaches unregister with no diagram.
	 */
	public ObstacleRouter() {
		this(null);
	}

	public ObstacleRouter(EditorView view) {
		super(view);
		setClearance(30);
		setGap(5);
		routed = false;
	}

	public void reset() {
		super.reset();
		clearState();
	}

	private void clearState() {
		endpoint = null;
		shape = null;
		style = null;
		routed = false;
		frame = null;
	}

	/**
	 * Prepares a shape drag. Only the box is recorded and the label fields stay null, so
	 * routeAvoidingObstacles adds no segments and only registered constraints can snap.
	 */
	public void attachShape(Coordinates coordinates, DirtyEdge edge) {
		clearState();
		setOrigin(coordinates);
		setSpacing(getClearance());
		unregister();
		frame = edge.getBox();
		routed = true;
	}

	/**
	 * Prepares a label drag using the label's owner, box and model, with the gap as snap distance.
	 */
	public void attachPort(Coordinates coordinates, Label2 obstacle) {
		clearState();
		setOrigin(coordinates);
		setSpacing(getGap());
		unregister();
		endpoint = obstacle;
		shape = obstacle.getOwner();
		frame = obstacle.getBox();
		style = obstacle.getModel();
		routed = true;
	}

	/**
	 * A DistanceLabelModel widens the node margin by its own distance, and an OffsetLabelModel by
	 * the label's distance; any other model, or none, adds no segments. The first match returns
	 * directly unless Handle.shortCircuit is set.
	 */
	public Coordinates routeAvoidingObstacles(Coordinates point) {
		NodeCollection markers = new NodeCollection();
		if (style instanceof DistanceLabelModel) {
			DistanceLabelModel width = (DistanceLabelModel)style;
			addObstacleSegments(width.getDistance(), point, markers);
			if (!Handle.shortCircuit)
				return routeThrough(markers, point);
		}
		if (style instanceof OffsetLabelModel) {
			addObstacleSegments(endpoint.getDistance(), point, markers);
		}

		return routeThrough(markers, point);
	}

	/**
	 * Clears the previous route first so an old snap is not painted when routing is skipped.
	 */
	public Coordinates routeThrough(List markers, Coordinates point) {
		clearRoute();
		return !routed ? point : computeRoute(markers, point);
	}

	/**
	 * Grows the frame by width on every side and centres it on the candidate. Node segments are
	 * matched against the half-size of this widened box, while sibling and own segments use the
	 * half-size of the plain box. Example: a 40x20 frame with width 5 gives half-size (25,15) for
	 * node segments and (20,10) for the others.
	 */
	private void addObstacleSegments(double width, Coordinates coordinates, List markers) {
		Vector2 area = frame;
		Vector2 bounds = new Vector2(area.getGeometry());
		bounds.setSize(bounds.getWidth() + 2 * width, bounds.getHeight() + 2 * width);
		bounds.setCenter(coordinates);
		List sourceSegments = sourceSegments();
		Coordinates p;
		if (sourceSegments != null && !sourceSegments.isEmpty()) {
			p = new Coordinates(bounds.getWidth() * 0.5, bounds.getHeight() * 0.5);
			addBlockingSegments(coordinates, p, sourceSegments, markers);
		}

		List sinkSegments = neighborSegments();
		if (sinkSegments != null && !sinkSegments.isEmpty()) {
			p = new Coordinates(area.getWidth() * 0.5, area.getHeight() * 0.5);
			addBlockingSegments(coordinates, p, sinkSegments, markers);
		}

		// Adds two axis crosshairs from the frame centre, spanning to the centre of the label's
		// bounds, one along each axis.
		NodeCollection ownSegments = new NodeCollection();
		Bounds controlBounds = endpoint.getBounds();
		double controlCenterX = controlBounds.getX() + controlBounds.getWidth() * 0.5;
		double controlCenterY = controlBounds.getY() + controlBounds.getHeight() * 0.5;
		Coordinates center = area.getCenter();
		double minY = Math.min(center.getY(), controlCenterY);
		double maxY = Math.max(center.getY(), controlCenterY);
		ownSegments.add(new AxisCrosshair((byte)1, center, minY, maxY));
		double minX = Math.min(center.getX(), controlCenterX);
		double maxX = Math.max(center.getX(), controlCenterX);
		ownSegments.add(new AxisCrosshair((byte)0, center, minX, maxX));
		p = new Coordinates(area.getWidth() * 0.5, area.getHeight() * 0.5);
		addBlockingSegments(coordinates, p, ownSegments, markers);
	}

	/**
	 * Keeps only markers within c = spacing / zoom of the candidate, so the snap reach stays the
	 * same on screen; spacing 5 at zoom 2 gives 2.5. Vertical markers (orientation 1) test x: type
	 * 16 against the centre, 4 against the right edge (origin+half) and 8 against the left edge
	 * (origin-half). Horizontal markers test y: type 16 against the centre, 1 against base+half
	 * and 2 against base-half. A hit passes c - |fit|, which grows as the line gets nearer,
	 * together with origin + fit.
	 */
	private void addBlockingSegments(Coordinates a, Coordinates point, List markers, List sink) {
		boolean flag = Handle.shortCircuit;
		double c = getSpacing() / getDiagram().getZoom();
		Iterator values = markers.iterator();
		while (values.hasNext()) {
			Crosshair marker = (Crosshair)values.next();
			double offset;
			if (marker.getOrientation() == 1) {
				offset = marker.getPoint().getX();
				double origin = a.getX();
				if (marker.getType() == 16) {
					double fit = offset - origin;
					if (!(Math.abs(fit) < c)) {
						continue;
					}
					double adjusted = origin + fit;
					sink.add(PointConstraint.create(c - Math.abs(fit), marker, true, adjusted));
					if (!flag) {
						continue;
					}
				}

				double half = point.getX();
				// Example: x 100, half 20 and a type 4 marker at 121 give fit 1 and adjusted 101,
				// which puts the right edge on 121.
				if (marker.getType() == 4) {
					double right = origin + half;
					double fit = offset - right;
					if (!(Math.abs(fit) < c)) {
						continue;
					}
					double adjusted = origin + fit;
					sink.add(PointConstraint.create(c - Math.abs(fit), marker, true, adjusted));
					if (!flag) {
						continue;
					}
				}

				// Vertical markers of any other type are skipped and never reach the y tests.
				if (marker.getType() != 8) {
					continue;
				}
				double right = origin - half;
				double fit = offset - right;
				if (!(Math.abs(fit) < c)) {
					continue;
				}
				double adjusted = origin + fit;
				sink.add(PointConstraint.create(c - Math.abs(fit), marker, true, adjusted));
				if (!flag) {
					continue;
				}
			}

			offset = marker.getPoint().getY();
			double base = a.getY();
			if (marker.getType() == 16) {
				double fit = offset - base;
				if (!(Math.abs(fit) < c)) {
					continue;
				}
				double adjusted = base + fit;
				sink.add(PointConstraint.create(c - Math.abs(fit), marker, false, adjusted));
				if (!flag) {
					continue;
				}
			}

			double half = point.getY();
			if (marker.getType() == 1) {
				double right = base + half;
				double fit = offset - right;
				if (!(Math.abs(fit) < c)) {
					continue;
				}
				double adjusted = base + fit;
				sink.add(PointConstraint.create(c - Math.abs(fit), marker, false, adjusted));
				if (!flag) {
					continue;
				}
			}

			if (marker.getType() != 2) {
				continue;
			}
			double right = base - half;
			double fit = offset - right;
			if (!(Math.abs(fit) < c)) {
				continue;
			}
			double adjusted = base + fit;
			sink.add(PointConstraint.create(c - Math.abs(fit), marker, false, adjusted));
			if (flag) {
				break;
			}
		}
	}

	/**
	 * Adds fourteen segments, and only when the owner node is in view. Vertical lines sit at its
	 * centre x and at both side edges, and horizontal lines at its centre y and at the top and
	 * bottom; each spans from the node centre to the centre of the label box. Each edge line
	 * appears with types 4, 16 and 8 (or 1, 16 and 2), so either edge or the centre of the
	 * candidate can align with it.
	 */
	private List sourceSegments() {
		List markers = new NodeCollection();
		Handle port = shape;
		if (isInView(port)) {
			double left = port.getX();
			double top = port.getY();
			double width = port.getWidth();
			double height = port.getHeight();
			double midX = left + width * 0.5;
			double midY = top + height * 0.5;
			Coordinates p = endpoint.getBox().getCenter();
			double minY = Math.min(midY, p.getY());
			double maxY = Math.max(midY, p.getY());
			markers.add(verticalSegment((byte)16, midX, midY, minY, maxY));
			markers.add(verticalSegment((byte)4, left, midY, minY, maxY));
			markers.add(verticalSegment((byte)16, left, midY, minY, maxY));
			markers.add(verticalSegment((byte)8, left, midY, minY, maxY));
			markers.add(verticalSegment((byte)4, left + width, midY, minY, maxY));
			markers.add(verticalSegment((byte)16, left + width, midY, minY, maxY));
			markers.add(verticalSegment((byte)8, left + width, midY, minY, maxY));
			double minX = Math.min(midX, p.getX());
			double maxX = Math.max(midX, p.getX());
			markers.add(horizontalSegment((byte)16, midX, midY, minX, maxX));
			markers.add(horizontalSegment((byte)1, midX, top, minX, maxX));
			markers.add(horizontalSegment((byte)16, midX, top, minX, maxX));
			markers.add(horizontalSegment((byte)2, midX, top, minX, maxX));
			markers.add(horizontalSegment((byte)1, midX, top + height, minX, maxX));
			markers.add(horizontalSegment((byte)16, midX, top + height, minX, maxX));
			markers.add(horizontalSegment((byte)2, midX, top + height, minX, maxX));
		}

		return markers;
	}

	/**
	 * For each other label of the owner whose box differs from this one and overlaps the view,
	 * adds six segments that align like with like. These are the left edge as type 8, the centre
	 * as 16, the right edge as 4, the top as 2, the centre as 16 and the bottom as 1. Spans run
	 * from that label's centre to the centre of this label's bounds.
	 */
	private List neighborSegments() {
		boolean flag = Handle.shortCircuit;
		List markers = new NodeCollection();
		Handle port = shape;
		Vector2 portArea = endpoint.getBox();
		Bounds controlBounds = endpoint.getBounds();
		double controlCenterX = controlBounds.getX() + controlBounds.getWidth() * 0.5;
		double controlCenterY = controlBounds.getY() + controlBounds.getHeight() * 0.5;
		for (int index = 0; index < port.labelCount(); index++) {
			Label2 search = port.getLabel(index);
			Vector2 searchArea = search.getBox();
			if (!portArea.equals(searchArea) && intersectsBounds(searchArea)) {
				Bounds searchBounds = search.getBounds();
				double searchLeft = searchBounds.getX();
				double searchTop = searchBounds.getY();
				double searchWidth = searchBounds.getWidth();
				double searchHeight = searchBounds.getHeight();
				double centerX = searchLeft + searchWidth * 0.5;
				double centerY = searchTop + searchHeight * 0.5;
				double minY = Math.min(centerY, controlCenterY);
				double maxY = Math.max(centerY, controlCenterY);
				markers.add(verticalSegment((byte)8, searchLeft, centerY, minY, maxY));
				markers.add(verticalSegment((byte)16, centerX, centerY, minY, maxY));
				markers.add(verticalSegment((byte)4, searchLeft + searchWidth, centerY, minY, maxY));
				double minX = Math.min(centerX, controlCenterX);
				double maxX = Math.max(centerX, controlCenterX);
				markers.add(horizontalSegment((byte)2, centerX, searchTop, minX, maxX));
				markers.add(horizontalSegment((byte)16, centerX, centerY, minX, maxX));
				markers.add(horizontalSegment((byte)1, centerX, searchTop + searchHeight, minX, maxX));
			}

			if (flag) {
				break;
			}
		}

		return markers;
	}

	private static Crosshair horizontalSegment(byte type, double x, double y, double min, double max) {
		return segment((byte)0, type, x, y, min, max);
	}

	private static Crosshair verticalSegment(byte type, double x, double y, double min, double max) {
		return segment((byte)1, type, x, y, min, max);
	}

	/**
	 * Orientation 0 builds a horizontal line at a fixed y and 1 a vertical line at a fixed x, as
	 * addBlockingSegments reads them; min and max bound its extent.
	 */
	private static Crosshair segment(byte orientation, byte type, double x, double y, double min, double max) {
		return new Crosshair(orientation, type, new Coordinates(x, y), min, max, null, 1);
	}

	/**
	 * Tests the label box against the diagram's view bounds with zero tolerance.
	 */
	private boolean intersectsBounds(Vector2 framex) {
		Rectangle2D bounds = getDiagram().getViewBounds();
		Bounds area = new Bounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		return Vector2.intersects(framex, area, 0);
	}

	public double getGap() {
		return gap;
	}

	public void setGap(double gap) {
		this.gap = gap;
	}

	public double getClearance() {
		return clearance;
	}

	public void setClearance(double clearance) {
		this.clearance = clearance;
	}
}
