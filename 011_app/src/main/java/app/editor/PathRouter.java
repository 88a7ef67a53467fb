/*
 * Handles a drag of an edge handle as a sequence of point events: init records the pressed
 * coordinates, the anchor and a starting route, step recomputes and applies a route on each event,
 * and cleanup or clear drops the held references. On events flagged as from the start, step picks
 * a snap candidate and reroutes through the snap target when the anchor is farther from it than a
 * zoom-dependent tolerance. For a self-loop with one bend the candidate is that bend; otherwise it
 * is the located route point or a nearby alternative. On other events step updates the optional
 * path mover and resets the route.
 */
package app.editor;

class PathRouter implements PointEventHandler {
	private double distance;
	private RouteCalculator context;
	private double scale;
	private PathMover pathMover;
	private u.geom.Anchor sourceNode;
	private Route bestRoute;
	private u.geom.Point sourcePoint;
	private Route lastRoute;

	PathRouter(RouteCalculator context) {
		this.context = context;
	}

	/**
	 * Must run before step: it stores the event's point as scale and distance, takes the anchor
	 * from the EdgeHandle target, and uses the handle's route hint as both best and last route
	 * only when it is a Route, falling back to the context's default route otherwise.
	 */
	public void init(PointEvent event) {
		this.scale = event.getPointX();
		this.distance = event.getPointY();
		EdgeHandle handle = (EdgeHandle) event.getTarget();
		this.sourceNode = handle.getAnchor();
		this.sourcePoint = this.sourceNode.getLocation();
		Object routeHint = handle.getRouteHint();
		this.bestRoute = (Route) (routeHint instanceof Route ? routeHint : this.context.getDefaultRoute());
		this.lastRoute = this.bestRoute;
		EditContext editContext = event.getNode();
		// A path mover is used only when the edit context enables moving; otherwise the field is
		// null, which step checks before calling update.
		if (editContext.isMovingEnabled()) {
			this.pathMover = editContext.getPathMover();
			this.pathMover.configure(editContext.moveSettings);
			this.pathMover.start(new u.geom.Point(this.scale, this.distance), (EdgeHandle) event.getTarget());
		} else {
			this.pathMover = null;
		}

	}

	public void step(PointEvent event) {
		StepContext step = new StepContext(this, event);
		// Snap handling runs only for events marked as from the start; the other branch just
		// resets the route.
		if (event.isFromStart()) {
			// Self-loops with exactly one bend snap directly to that bend; every other edge goes
			// through the detour search.
			SnapCandidate candidate = this.isEndpoint(((EdgeHandle) event.getTarget()).getEdge()) ? this.tryDirect(step) : this.tryDetour(step);
			u.base.ItemList candidates = new u.base.ItemList();
			if (candidate == null) {
				// With no candidate the route is reset, and the empty candidate list is still
				// passed to snapTarget.
				step.resetRoute();
			} else {
				candidates.add(candidate);
				step.route = candidate.getRoute();
			}

			u.geom.Point target = step.snapTarget(candidates);
			u.geom.Anchor anchor = step.getCurrentAnchor();
			double zoom = step.getZoom();
			// the snapping tolerance shrinks as the view is zoomed in
			double tolerance = zoom < 1.0D ? 0.1D : 0.1D / zoom;
			// The anchor is moved and the route recomputed through it only when it lies beyond the
			// tolerance; for example, at zoom 4 the tolerance is 0.025, while at zoom 0.5 it stays
			// 0.1.
			if (u.geom.Point.distance(anchor.getLocation(), target) > tolerance) {
				EdgeShape shape = step.handle.getShape();
				step.anchor.setLocation(target);
				step.route = (Route) step.router.routeThrough(step.anchor, shape, shape.getSourceView(), shape.getTargetView());
			}
			// The route is recorded in lastRoute before it is applied, so getLastRoute reports the
			// route now on the handle.
			this.lastRoute = step.route;
			step.handle.applyRoute(step.route);
			return;
		}

		// For events not from the start, the path mover is updated if one exists, and the route is
		// reset rather than snapped.
		if (this.pathMover != null) {
			this.pathMover.update();
		}

		step.resetRoute();
		this.lastRoute = step.route;
		step.handle.applyRoute(step.route);
	}

	/**
	 * True only for a self-loop whose shape has exactly one bend.
	 */
	private boolean isEndpoint(u.base.Edge edge) {
		EdgeShape shape = ((EdgeGraph) edge.getGraph()).getShape(edge);
		return edge.isSelfLoop() && shape.getBendCount() == 1;
	}

	public void cleanup(PointEvent event) {
		this.clearFields();
	}

	public void clear() {
		this.clearFields();
	}

	/**
	 * Releases the references held for a drag; scale, distance and sourcePoint keep their values.
	 */
	private void clearFields() {
		this.context = null;
		this.pathMover = null;
		this.sourceNode = null;
		this.bestRoute = null;
		this.lastRoute = null;
	}

	/**
	 * Computes a route from the best route, but returns a candidate only when the anchor is within
	 * snap distance of the first bend. The candidate's bounds are that bend point widened by the
	 * step's padding; otherwise the result is null.
	 */
	private SnapCandidate tryDirect(StepContext step) {
		double snapDistance = step.getSnapDistance();
		RouteCalculator router = step.router;
		u.geom.Anchor anchor = step.anchor;
		EdgeShape shape = step.handle.getShape();
		Route route = router.computeRoute(anchor, shape, this.bestRoute, (byte) 0);
		u.geom.Point bendPoint = shape.getFirstBend().getPoint();
		if (u.geom.Point.distance(anchor.getLocation(), bendPoint) < snapDistance) {
			Bounds bounds = new Bounds();
			bounds.addPoint(bendPoint);
			bounds.include(step.padding);
			return new SnapCandidate(route, bendPoint, bounds);
		}
		return null;
	}

	/**
	 * Computes a route from the step's hint route, locates the point it gives for the anchor's
	 * reference, and snaps there if the anchor is within snap distance. Among the alternatives
	 * from findCandidates, it prefers the one closest to that point that has the same node and
	 * index, within half the snap distance.
	 */
	private SnapCandidate tryDetour(StepContext step) {
		double snapDistance = step.getSnapDistance();
		RouteCalculator router = step.router;
		Route hintRoute = step.hintRoute;
		u.geom.Anchor anchor = step.anchor;
		EdgeHandle handle = step.handle;
		EdgeShape shape = handle.getShape();
		NodeShape sourceView = shape.getSourceView();
		NodeShape targetView = shape.getTargetView();
		Route route = router.computeRoute(anchor, shape, hintRoute, (byte) 0);
		u.geom.Point location = router.locate(anchor.getReference(), shape, sourceView, targetView, route).getLocation();
		u.geom.Box box = route.getBounds();
		Bounds bounds = null;
		// Bounds stay null when the route has no box, and that also disables the candidate choice
		// below, because the loop requires non-null bounds.
		if (box != null) {
			u.geom.Point min = box.getMin();
			u.geom.Point max = box.getMax();
			bounds = new Bounds(min.getX(), min.getY(), max.getX(), max.getY());
			bounds.include(step.padding);
		}

		if (u.geom.Point.distance(anchor.getLocation(), location) < snapDistance) {
			u.route.RouteRequest request = new u.route.RouteRequest();
			request.setRoute(route);
			request.setRouter(router);
			request.setAnchor(anchor);
			request.setView(handle.getView());
			u.base.ItemList candidates = router.findCandidates(request, shape, sourceView, targetView);
			u.route.RouteCandidate best = null;
			// Alternatives must beat half the snap distance; for example, a snap distance of 10
			// admits only alternatives closer than 5 to the located point.
			double bestDistance = snapDistance * 0.5D;
			if (candidates != null && !candidates.isEmpty()) {
				// Offset that sameNode adds to negative indices; for example, a max index of 3
				// gives an offset of 4, so index -1 maps to 3.
				int indexOffset = shape.getMaxIndex() + 1;

				for (u.base.Cursor cursor = candidates.cursor(); cursor.ok(); cursor.next()) {
					u.route.RouteCandidate candidate = (u.route.RouteCandidate) cursor.current();
					u.geom.Point candidateLocation = candidate.getAnchor().getLocation();
					// Every matching alternative widens the bounds, even when it is not the
					// closest.
					if (bounds != null && sameNode(route, candidate.getRoute(), indexOffset)) {
						bounds.addPoint(candidateLocation);
						double candidateDistance = u.geom.Point.distance(candidateLocation, location);
						if (candidateDistance < bestDistance) {
							best = candidate;
							bestDistance = candidateDistance;
						}
					}
				}
			}

			if (best != null) {
				return new SnapCandidate((Route) best.getRoute(), best.getAnchor().getLocation(), bounds);
			}
			// With no qualifying alternative, the located point itself is the snap target.
			return new SnapCandidate(route, location, bounds);
		} else {
			return null;
		}
	}

	// negative indices count back from the end of the edge path
	private static boolean sameNode(Object first, Object second, int indexOffset) {
		Route firstRoute = (Route) first;
		int firstIndex = firstRoute.getIndex();
		if (firstIndex < 0) {
			firstIndex += indexOffset;
		}

		Route secondRoute = (Route) second;
		int secondIndex = secondRoute.getIndex();
		if (secondIndex < 0) {
			secondIndex += indexOffset;
		}

		// Routes match only when their adjusted indices are equal and they refer to the same node
		// object.
		return firstIndex == secondIndex && firstRoute.getNode() == secondRoute.getNode();
	}

	/**
	 * These static accessors let other code in the package read the drag state; the references
	 * released by clearFields read as null afterwards.
	 */
	static double getScale(PathRouter router) {
		return router.scale;
	}

	static double getDistance(PathRouter router) {
		return router.distance;
	}

	static u.geom.Point getSourcePoint(PathRouter router) {
		return router.sourcePoint;
	}

	static RouteCalculator getContext(PathRouter router) {
		return router.context;
	}

	static Route getLastRoute(PathRouter router) {
		return router.lastRoute;
	}

	static Route getBestRoute(PathRouter router) {
		return router.bestRoute;
	}

	static PathMover getSink(PathRouter router) {
		return router.pathMover;
	}

	static u.geom.Anchor getSourceNode(PathRouter router) {
		return router.sourceNode;
	}
}
