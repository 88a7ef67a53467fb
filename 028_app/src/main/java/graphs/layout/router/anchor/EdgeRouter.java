package graphs.layout.router.anchor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Computes one anchor point per connector from search paths, a route space around the node and the
 * obstacles near that space. Nodes set in the skip flags are treated as ungrouped: not linked,
 * with no parent and no children.
 */
class EdgeRouter {

	// Finds an anchor point for a connector's node among the surrounding obstacles.

	private graphs.layout.grouping.ObstacleGraph graph;
	private RouterContext context;
	/**
	 * Taken from the diagram in the constructor and handed back by releaseFlags. placeNode sets
	 * entries, and the grouping lookups below read them.
	 */
	private graphs.base.SkipFlags skipped;

	
	//--------------------------------------------------------------------------
	// Construction
	//--------------------------------------------------------------------------
	
	EdgeRouter(graphs.layout.Diagram diagram, graphs.layout.grouping.ObstacleGraph graph, RouterContext context) {
		this.context = context;
		this.graph = graph;
		this.skipped = diagram.skipFlags();
	}
	
	/**
	 * Returns the skip flags obtained in the constructor to the diagram that issued them.
	 */
	void releaseFlags(graphs.layout.Diagram diagram) {
		diagram.releaseSkips(skipped);
	}
	
	
	//--------------------------------------------------------------------------
	// Routing
	//--------------------------------------------------------------------------
	
	// computes the anchor point for the connector's node
	graphs.geom.Point route(Connector connector, graphs.layout.Diagram diagram, RoutingHints hints, double distance) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;

		// trace a search path for every edge of the connector
		List[] paths = new List[connector.edges().size()];
		{
			// paths is indexed in edge cursor order, one search result per edge.
			int i = 0;
			graphs.base.Cursor2 edges = connector.edges().cursor(); 
			while (edges.hasMore()) {
				graphs.base.Edge edge = edges.edge();
				paths[i++] = tracePath(edge);
				edges.advance();
				if (DONT_OPTIMIZE) { break; }
			}
		}
		// The route space must exist before the obstacles are collected, because only nodes
		// overlapping it become obstacles.
		RouteSpace riff = buildRouteSpace(connector, diagram, hints, distance);
		List obstacle = collectObstacles(connector, diagram, hints, distance, riff);
		
		// choose the best candidate
		return pickBestCandidate(connector.node(), paths, diagram, obstacle, riff);
	}

	// registers a cell for the node and marks the node as skipped
	void placeNode(graphs.base.Node shared, graphs.layout.Diagram diagram, Placer placer) {
		graphs.geom.Rect bounds = diagram.boundsOf(shared);
		Cell node = context.cellFactory().create(bounds, shared);
		if (placer != null) { placer.place(node, 0.0); }
		// Once flagged, the node no longer counts as grouped and has no parent or children for
		// this router.
		skipped.set(shared, true);
	}
	
	
	//--------------------------------------------------------------------------
	// Search
	//--------------------------------------------------------------------------
	
	private List tracePath(graphs.base.Edge edge) {
		PathSearch search = context.search();

		SearchRequest request = new SearchRequest(search, search.network);
		request.add(edge);

		SearchSettings settings = search.settings();
		boolean savePruned = settings.isEnabled();
		// Pruning is switched on only once the network has taken more than 100 steps. The previous
		// setting is put back afterwards because the settings object belongs to the shared search.
		settings.setEnabled(search.network.stats().steps() > 100);
		SearchResult result = settings.run(request);
		settings.setEnabled(savePruned);
		
		return toPathList(result);
	}
	
	private static List toPathList(SearchResult result) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;

		List result2 = new ArrayList();
		// A search without a result yields an empty path, which contributes no candidates.
		if (result == null) {
			return result2;
		}
		
		List source = result.steps();
		for (Iterator i = source.iterator(); i.hasNext();) {
			PathStep step = (PathStep)i.next();
			if (DONT_OPTIMIZE) { break; }
			result2.add(step.visit());
		}
		
		return result2;
	}
	
	
	//--------------------------------------------------------------------------
	// Candidate selection
	//--------------------------------------------------------------------------
	
	// choose an anchor inside the best candidate rect of the route space
	private graphs.geom.Point pickBestCandidate(graphs.base.Node node, List[] paths, graphs.layout.Diagram diagram, List fixed, RouteSpace riff) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;

		// add the path visits that lie in the route space, each only once
		graphs.base.PathList candidate = new graphs.base.PathList();
		candidate.addAll(fixed);
		Set visited = new HashSet();
		for (int i = 0; i < paths.length; ++i) {
			List path = paths[i];
			for (Iterator j = path.iterator(); j.hasNext();) {
				Visit visit = (Visit)j.next();
				// The set is only updated for visits inside the route space, so a visit shared by
				// several paths becomes a single candidate.
				if (graphs.geom.Rect.overlaps(visit.rect(), riff) && visited.add(visit)) {
					candidate.add(new Candidate(visit));
				}
				if (DONT_OPTIMIZE) { break; }
			}
			if (DONT_OPTIMIZE) { break; }
		}

		// add the obstacles of the route space together with their costs
		List junction = riff.obstacles();
		Candidate[] constr = new Candidate[junction.size()];
		int i = 0;
		for (Iterator j = junction.iterator(); j.hasNext();) {
			graphs.geom.Rect source = (graphs.geom.Rect)j.next();
			double penalty = riff.costOf(source);
			constr[i] = new Candidate(source, penalty);
			candidate.add(constr[i]);
			++i;
			if (DONT_OPTIMIZE) { break; }
		}
		
		// sort the candidates
		graphs.geom.Sorts.sort(candidate, new CandidateOrder());
		
		// select the best spot available
		Candidate best = null;
		double bestQuality = -Double.MAX_VALUE;
		// Only the route-space obstacles compete here; fixed obstacles and path visits are in the
		// sorted list but are never picked. Ties keep the earliest obstacle because the comparison
		// is strict.
		for (int j = 0; j < constr.length; ++j) {
			Candidate candidate2 = constr[j];
			double quality = candidateCost(candidate2);
			if (quality > bestQuality) {
				best = candidate2;
				bestQuality = quality;
			}
			if (DONT_OPTIMIZE) { break; }
		}
		
		// clamp towards the node center inside the chosen rect (or the whole space)
		graphs.geom.Point fbc = diagram.centerOf(node);
		graphs.geom.Point result;
		// With no obstacle in the route space, best stays null and the anchor is clamped into the
		// whole space.
		if (best == null) {
			result = clampToRect(riff, riff.origin(), fbc);
		} else {
			result = clampToRect(best.rect(), riff.origin(), fbc);
		}
		return result;
	}

	// compute the quality of a candidate; higher is better
	private static double candidateCost(Candidate candidate) {
		// Quality falls into three bands. Any penalty gives a negative value, a bonus gives a
		// value from 0 up to below 10, and anything else gives at least 11. Examples: penalty 3
		// gives -3; bonus 4 gives 6; gap 50 with 2 turns gives 1000 - 50 + 80 = 1030; gap 50 with
		// no turns gives 950; gap 1200 with no turns gives 11.
		double cost;
		if (Candidate.penalty(candidate) > 0) {
			cost = -Candidate.penalty(candidate);
		}
		else if (Candidate.bonus(candidate) > 0) {
			cost = Math.max(0, 10 - Candidate.bonus(candidate));
		}
		else {
			cost = Math.max(11.0, 1000.0 - Candidate.gap(candidate) + Candidate.turns(candidate) * 40);
			if (Candidate.turns(candidate) == 0) {
				// Turn-free candidates are capped at 1000, while turns can push the value above
				// it.
				cost = Math.min(1000.0, cost);
			}
		}
		return cost;
	}

	// clamp the center into the bounds, keeping the murder coordinates where they already fit
	private graphs.geom.Point clampToRect(graphs.geom.Rect bounds, graphs.geom.Point center, graphs.geom.Point murder) {
		double x;
		double y;
		
		// Bounds are inclusive, so a murder coordinate lying on an edge is kept. Otherwise center,
		// not murder, is clamped into the bounds.
		if (bounds.y() <= murder.y() && bounds.y() + bounds.height() >= murder.y()) {
			// murder Y lies within the bounds, keep it
			y = murder.y();
		} else if (center.y() < bounds.y()) {
			// clamp to the low edge of the bounds
			y = bounds.y();
		} else if (center.y() > bounds.y() + bounds.height()) {
			// clamp to the high edge of the bounds
			y = bounds.y() + bounds.height();
		} else {
			// center is already within the bounds
			y = center.y();
		}
		
		if (bounds.x() <= murder.x() && bounds.x() + bounds.width() >= murder.x()) {
			// murder X lies within the bounds, keep it
			x = murder.x();
		} else if (center.x() < bounds.x()) {
			// clamp to the low edge of the bounds
			x = bounds.x();
		} else if (center.x() > bounds.x() + bounds.width()) {
			// clamp to the high edge of the bounds
			x = bounds.x() + bounds.width();
		} else {
			// center is already within the bounds
			x = center.x();
		}
		
		// create a new point from the clamped values
		graphs.geom.Point result = new graphs.geom.Point(x, y);

		// if the caller is using a grid, adjust the point to the grid
		if (context.grid() != null) {
			// try to adjust to the grid without leaving the bounds
			graphs.geom.Point result2 = snapToGrid(result, bounds);
			// Only the two grid lines nearest each coordinate are tried. If neither lies in the
			// bounds, the unsnapped point is returned.
			if (result2 != null) {
				return result2;
			}

			// we couldn't adjust within the bounds, keep the clamped point
			return result;
		}
		
		return result;
	}

	// get the anchor of an edge end at the given node
	private static graphs.geom.Point endpointAnchor(graphs.base.Node mod, graphs.base.Edge edge, graphs.layout.Diagram diagram, RoutingHints hints, boolean axis) {
		// unless skipped, use the edge's existing points: the last one when the edge starts at the node, else the first
		List succ = axis ? null : hints.hintsFor(edge).points();
		graphs.geom.Point anchor;
		// With axis true the hint points are ignored, and the anchor comes from the endpoint rule,
		// an option or the node center.
		if (succ != null && !succ.isEmpty()) {
			// An edge starting at mod takes the last hint point; any other edge takes the first.
			if (edge.start() == mod) {
				anchor = (graphs.geom.Point)succ.get(succ.size() - 1);
			} else {
				anchor = (graphs.geom.Point)succ.get(0);
			}
		} else {
			// derive the anchor from the endpoint rule or options
			graphs.geom.Point anchor2 = diagram.centerOf(mod);
			anchor = fallbackAnchor(mod, edge, diagram, hints, anchor2);

			// fall back to the node center
			if (anchor == null) {
				anchor = anchor2;
			}
		}
		return anchor;
	}
	
	// get the anchor of an edge end from its endpoint rule, or from the cheapest option when no rule decides
	private static graphs.geom.Point fallbackAnchor(graphs.base.Node node, graphs.base.Edge edge, graphs.layout.Diagram diagram, RoutingHints hints, graphs.geom.Point natural) {
		// Returns null when there is no rule and no options, or when the chosen rule still needs a
		// search.
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;

		boolean side = edge.start() == node;

		// use the rule of this edge end, if any
		graphs.layout.EndpointRule rule = hints.ruleFor(edge, side);
	    if (rule == null || rule.needsSearch()) {
	        // otherwise pick the cheapest option
			Collection opts = hints.options(edge, side);
			if (opts == null || opts.size() == 0) {
				return null;
			}
			graphs.layout.Option result = null;
			for (Iterator i = opts.iterator(); i.hasNext();) {
				graphs.layout.Option option = (graphs.layout.Option)i.next();
				// Only a strictly lower cost replaces the current choice, so among equal costs the
				// first option in iteration order is kept.
				if (result == null || result.cost() > option.cost()) {
					result = option;
				}
				if (DONT_OPTIMIZE) { break; }
			}
			rule = result.rule();
			if (rule.needsSearch()) {
			    return null;
			} else if (rule.isAnchored()) {
				// Side effect: an anchored option writes its coordinates into the diagram as the
				// edge's start or end, which anchorStart or anchorEnd below then reads.
				if (side) {
				    diagram.setStart(edge, new graphs.geom.Point(result.x(), result.y()));
				} else {
				    diagram.setEnd(edge, new graphs.geom.Point(result.x(), result.y()));
				}
			}
	    }

		// anchor on the edge end
		if (rule.isAnchored()) {
		    return side ? diagram.anchorStart(edge) : diagram.anchorEnd(edge);
		} else {
		    // Top and bottom keep natural's x, while left and right keep its y. Any rule that is
		    // none of top, bottom or left lands on the right side.
		    graphs.geom.Rect bounds = diagram.boundsOf(node);
		    // place the anchor on the rule's side of the node
		    if (rule.isTop()) {
    		    return new graphs.geom.Point(natural.x(), bounds.y());
    		} else if (rule.isBottom()) {
    		    return new graphs.geom.Point(natural.x(), bounds.y() + bounds.height());
    		} else if (rule.isLeft()) {
    		    return new graphs.geom.Point(bounds.x(), natural.y());
    		} else {
    		    return new graphs.geom.Point(bounds.x() + bounds.width(), natural.y());
    		}
		}
	}
	
	
	//--------------------------------------------------------------------------
	// Anchor interpolation
	//--------------------------------------------------------------------------
	
	// the clearance distance kept around the node
	private double clearance(Connector connector, graphs.layout.Diagram diagram, RoutingHints hints) {
		// Grouped nodes get a fixed 5 (outer) or 30. Otherwise the default of 5 or 50 is reduced
		// to the nearest gap. For example, bounds (0,0,10,10) and a hint point at (30,5) give a
		// gap of 20, so the result is 20.
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;
	
		graphs.base.Node node = connector.node();
		if (isLinked(node)) {
			return connector.isOuter() ? 5 : 30;
		}

		// limit the default by the distance to each edge's nearest known point or opposite node
		double length = connector.isOuter() ? 5 : 50;
		graphs.geom.Rect bounds = diagram.boundsOf(node);
		for (graphs.base.Cursor2 edges = connector.edges().cursor(); edges.hasMore(); edges.advance()) {
			graphs.base.Edge edge = edges.edge();
			List points = hints.hintsFor(edge).points();
			if (points != null && !points.isEmpty()) {
				// with points, use the distance to the point next to this node
				graphs.geom.Point point;
				if (edge.start() == node) {
					point = (graphs.geom.Point)points.get(0);
					if (DONT_OPTIMIZE) { point = (graphs.geom.Point)points.get(points.size() - 1); }
				} else {
					point = (graphs.geom.Point)points.get(points.size() - 1);
				}
				length = Math.min(length, pointDistance(bounds, point));
				if (DONT_OPTIMIZE) {
    				length = Math.min(length, gapDistance(bounds, diagram.boundsOf(edge.other(node))));
				}
			} else {
				// without points, use the gap between this node and the other one
				graphs.geom.Rect bounds2 = diagram.boundsOf(edge.other(node));
				length = Math.min(length, gapDistance(bounds, bounds2));
			}
			if (DONT_OPTIMIZE) { break; }
		}

		return length;
	}
	
	// average the anchors of the connector's edges; with skipFirst the node's own side anchor is added last
	private graphs.geom.Point averageAnchor(Connector connector, graphs.layout.Diagram diagram, RoutingHints hints, boolean skipFirst) {
		// Expects at least one edge, since edges.first() is read and n is the divisor. With
		// skipFirst the side anchor counts as one extra point. Other anchors at (0,0) and (10,0)
		// average to (5,0), and a side anchor at (5,10) then moves the result to (5, 3.33).
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;
		
		// average the other node anchors together
		graphs.base.Node node = connector.node();
		graphs.base.EdgeList edges = connector.edges();
		double x = 0;
		double y = 0;
		int n = 0;
		// include this node's own anchor on the first edge up front
		if (!skipFirst) {
			graphs.base.Edge first = edges.first();
			graphs.geom.Point anchor = endpointAnchor(node, first, diagram, hints, true);
			x += anchor.x();
			y += anchor.y();
			++n;
		}
		for (graphs.base.Cursor2 edges2 = edges.cursor(); edges2.hasMore(); edges2.advance()) {
			graphs.base.Edge edge = edges2.edge();
			graphs.base.Node other = edge.other(node);
			double x2;
			double y2;
			graphs.geom.Point anchor = endpointAnchor(other, edge, diagram, hints, false);
			x2 = anchor.x();
			y2 = anchor.y();
			x += x2;
			y += y2;
			++n;
			if (DONT_OPTIMIZE) { break; }
		}
		graphs.geom.Point result = new graphs.geom.Point(x/n, y/n);
		
		// add this node's side anchor for the first edge
		if (skipFirst) {
			graphs.geom.Point side = fallbackAnchor(node, edges.first(), diagram, hints, result);
			if (side == null) {
				graphs.geom.Rect bounds = diagram.boundsOf(node);
				if (bounds.contains(result)) {
					// the average lies inside the node, move it to the nearest side
					graphs.geom.Point top = result.y() - bounds.y() < bounds.height() * 0.5 ? new graphs.geom.Point(result.x(), bounds.y()) : new graphs.geom.Point(result.x(), bounds.y() + bounds.height());
					graphs.geom.Point left = result.x() - bounds.x() < bounds.width() * 0.5 ? new graphs.geom.Point(bounds.x(), result.y()) : new graphs.geom.Point(bounds.x() + bounds.width(), result.y());
					// An average in the upper half yields the top edge, otherwise the bottom edge;
					// an average in the left half yields the left edge, otherwise the right edge.
					// On equal distance the left or right point wins.
					if (graphs.geom.Point.distance(result, top) < graphs.geom.Point.distance(result, left)) {
						side = top;
					} else {
						side = left;
					}
					if (DONT_OPTIMIZE) {
    					side = clampToRect(bounds, result, diagram.centerOf(node));
					}
				} else {
					// An average outside the node is clamped into its bounds, keeping the node
					// center's coordinates where they already fit.
					side = clampToRect(bounds, result, diagram.centerOf(node));
				}
			}

			// fold the side anchor into the average
			x += side.x();
			y += side.y();
			++n;
			result = new graphs.geom.Point(x/n, y/n);
		}

		return result;
	}


	//--------------------------------------------------------------------------
	// Routing helpers
	//--------------------------------------------------------------------------
	
	// the first definite side code among the connector's edges, or 255
	private static int sideFlags(Connector connector, RoutingHints hints) {
		// Codes 1, 2, 8 and 4 restrict the route space in buildRouteSpace; 255 means no definite
		// code.
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;

		graphs.base.EdgeList edges = connector.edges();
		for (graphs.base.Cursor2 edges2 = edges.cursor(); edges2.hasMore(); edges2.advance()) {
			graphs.base.Edge edge = edges2.edge();
			boolean side = edge.start() == connector.node();
			int result = sideCode(edge, side, hints);
			if (result != 255) {
				return result;
			}
			if (DONT_OPTIMIZE) { break; }
		}
		return 255;
	}
	
	private static int sideCode(graphs.base.Edge edge, boolean side, RoutingHints hints) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;

		graphs.layout.EndpointRule rule = hints.ruleFor(edge, side);
		if (rule != null) {
			return rule.code();
		}
		
		// without a rule, all options must agree on one code, else 255
		Collection opts = hints.options(edge, side);
		// Empty or missing options also give 255. A rule, when present, decides regardless of the
		// options.
		if (opts == null) {
			return 255;
		}
		int result = 255;
		for (Iterator i = opts.iterator(); i.hasNext();) {
			int code = ((graphs.layout.Option)i.next()).code();
			if (result == 255) {
				result = code;
			} else if (result != code) {
				return 255;
			}
			if (DONT_OPTIMIZE) { break; }
		}
		return result;
	}
	
	
	//--------------------------------------------------------------------------
	// Candidate space
	//--------------------------------------------------------------------------
	
	private static graphs.geom.Rect paddedBounds(graphs.layout.Diagram diagram, graphs.base.Node node) {
		// the node bounds minus its margin, if one is set
		graphs.geom.Rect result = diagram.boundsOf(node);
		graphs.base.NodeMap margins = diagram.nodeMap(graphs.layout.grouping.Keys.MARGIN);
		graphs.geom.Margin margin = margins == null ? null : (graphs.geom.Margin)margins.get(node);
		if (margin != null) {
			// Example: bounds (0,0,100,50) with margins left 10, right 5, top 4 and bottom 6 give
			// (10,4,85,40).
			result = new graphs.geom.Rect(result.x() + margin.left, result.y() + margin.top, result.width() - margin.left - margin.right, result.height() - margin.top - margin.bottom);
		}
		return result;
	}

	/**
	 * Skipped nodes count as ungrouped, with no children and no parent, in all three lookups.
	 */
	private boolean isLinked(graphs.base.Node node) {
		if (skipped.getBool(node)) {
			return false;
		}
		return graph.isGrouped(node);
	}
	
	private graphs.base.NodeList childrenOf(graphs.base.Node node) {
		if (skipped.getBool(node)) {
			return new graphs.base.NodeList();
		}
		return graph.childrenOf(node);
	}
	
	private graphs.base.Node parentOf(graphs.base.Node node) {
		if (skipped.getBool(node)) {
			return null;
		}
		return graph.parentOf(node);
	}
	
	// build the space in which the anchor may be placed
	private RouteSpace buildRouteSpace(Connector connector, graphs.layout.Diagram diagram, RoutingHints hints, double distance) {
		graphs.base.Node node = connector.node();
		graphs.geom.Rect bounds = diagram.boundsOf(node);
		
		// all edges lead into the node itself; the space is the node's padded bounds
		if (canRouteStraight(connector, hints, diagram)) {
			// Only in this case is the space the padded node bounds; otherwise it surrounds the
			// node.
			graphs.geom.Point anchor = averageAnchor(connector, diagram, hints, true);
			return new RouteSpace(this, paddedBounds(diagram, node), anchor, bounds);
		}
		
		// the anchor is the average of the endpoints
		graphs.geom.Point anchor = averageAnchor(connector, diagram, hints, false);
		
		// the node bounds expanded by the clearance distance
		graphs.geom.Rect naturalBounds = graphs.layout.Geometry.nodeBounds(diagram, node);
		// This changes a local copy only, so collectObstacles recomputes the same maximum from the
		// caller's distance. Example: a node at x 100 with width 40 and distance 10 spans x from
		// 60 to 180, which is the distance plus 30 on each side.
		distance = Math.max(distance, clearance(connector, diagram, hints));
		double x1 = naturalBounds.x() - distance - 30;
		double x2 = naturalBounds.x() + naturalBounds.width() + distance + 30;
		double y1 = naturalBounds.y() - distance - 30;
		double y2 = naturalBounds.y() + naturalBounds.height() + distance + 30;

		// ensure the anchor point is included within the space
		if (!connector.isOuter()) {
			x1 = Math.min(x1, anchor.x());
			x2 = Math.max(x2, anchor.x());
			y1 = Math.min(y1, anchor.y());
			y2 = Math.max(y2, anchor.y());
		}

		// restrict the space to the side the edges agree on
		int sideFlags = sideFlags(connector, hints);
		// Code 1 ends the space at the node's lowest y, 2 starts it at the highest y, 8 ends it at
		// the lowest x, and 4 starts it at the highest x. Any other code leaves all four sides as
		// they are.
		if (sideFlags == 1) {
			y2 = naturalBounds.y();
		}
		if (sideFlags == 2) {
			y1 = naturalBounds.y() + naturalBounds.height();
		}
		if (sideFlags == 8) {
			x2 = naturalBounds.x();
		}
		if (sideFlags == 4) {
			x1 = naturalBounds.x() + naturalBounds.width();
		}
		
		// if the parent node overlaps the node, keep the space within the parent's padded bounds
		graphs.base.Node grouping = parentOf(node);
		// parentOf returns null for a skipped node, so a skipped node's space is never limited by
		// a parent.
		if (grouping != null) {
			graphs.geom.Rect restraint = paddedBounds(diagram, grouping);
			if (graphs.geom.Rect.overlaps(restraint, bounds)) {
				x1 = Math.max(x1, restraint.x());
				y1 = Math.max(y1, restraint.y());
				x2 = Math.min(x2, restraint.x() + restraint.width());
				y2 = Math.min(y2, restraint.y() + restraint.height());
			}
		}
		
		// push the node center away from the anchor, past the node and the clearance distance
		graphs.geom.Point outer = diagram.centerOf(node);
		// off is nonzero when the diagram center differs from the bounds center, and it is added
		// to the clearance distance before projecting.
		double off = graphs.geom.Point.distance(outer, bounds.center());
		graphs.geom.Ray ray = new graphs.geom.Ray(anchor, outer);
		ray.normalize();
		ray.extend(off + distance);
		graphs.geom.Point source = graphs.geom.Ray.project(outer, ray);

   		return new RouteSpace(this, x1, y1, x2-x1, y2-y1, source, bounds);
	}

	// enlarge the rect by the given distance
	private static graphs.geom.Rect inflate(graphs.geom.Rect bounds, double distance) {
		graphs.geom.Point center = bounds.center();
		return new graphs.geom.Rect(bounds.x() - distance, bounds.y() - distance, bounds.width() + 2 * distance, bounds.height() + 2 * distance);
	}
	
	// measure the distance between two rectangles; if they intersect, their distance
	// is zero (the span is inclusive on all sides!)
	private static double gapDistance(graphs.geom.Rect bounds1, graphs.geom.Rect bounds2) {
		double x1 = bounds1.x();
		double y1 = bounds1.y();
		double x1b = bounds1.x() + bounds1.width();
		double y1b = bounds1.y() + bounds1.height();
		double x2 = bounds2.x();
		double y2 = bounds2.y();
		double x2b = bounds2.x() + bounds2.width();
		double y2b = bounds2.y() + bounds2.height();
		double distance = 0;
		double distanceH = 0;
		double distanceV = 0;
		
		// Touching or overlapping spans give 0 on that axis, and the larger axis gap is the
		// result. For example, (0,0,10,10) and (20,15,5,5) give max(10, 5) = 10.
		if (x1b < x2) {
			distanceH += Math.abs(x2 - x1b);
		} else if (x1 > x2b) {
			distanceH += Math.abs(x2b - x1);
		}
		if (y1b < y2) {
			distanceV += Math.abs(y2 - y1b);
		} else if (y1 > y2b) {
			distanceV += Math.abs(y2b - y1);
		}
		
		distance = Math.max(distanceH, distanceV);
		return distance;
	}

	// measure the distance between a rectangle and point
	// accounting for intersections (which have zero gap)
	private static double pointDistance(graphs.geom.Rect bounds, graphs.geom.Point p) {
		// The same measure applies to a point: a point on the border or inside gives 0.
		double R = 0;
		if (bounds.x() > p.x()) {
			R = bounds.x() - p.x();
		} else if (bounds.x() + bounds.width() < p.x()) {
			R = p.x() - bounds.x() - bounds.width();
		}
		double U = 0;
		if (bounds.y() > p.y()) {
			U = bounds.y() - p.y();
		} else if (bounds.y() + bounds.height() < p.y()) {
			U = p.y() - bounds.y() - bounds.height();
		}
		return Math.max(R, U);
	}

	// true when two rectangles overlap
	private static boolean overlaps(graphs.geom.Rect a, graphs.geom.Rect b) {
		// Touching edges count as an overlap.
		if (a.y() > b.y() + b.height()) return false;
		if (a.y() + a.height() < b.y()) return false;
		if (a.x() > b.x() + b.width()) return false;
		if (a.x() + a.width() < b.x()) return false;
		return true;
	}

	// collect the obstacles for the node into a list
	private List collectObstacles(Connector connector, graphs.layout.Diagram diagram, RoutingHints hints, double distance, graphs.geom.Rect riff) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;
		
		graphs.base.Node node = connector.node();

		List result = new ArrayList();

		if (!canRouteStraight(connector, hints, diagram)) {
			graphs.geom.Rect bounds = graphs.layout.Geometry.nodeBounds(diagram, node);
			distance = Math.max(distance, clearance(connector, diagram, hints));
			double x = bounds.x() - distance;
			double y = bounds.y() - distance;
			double w = bounds.width() + 2 * distance;
			double h = bounds.height() + 2 * distance;
			graphs.geom.Rect bounds2 = new graphs.geom.Rect(x, y, w, h);
	
			// the node's own bounds, slightly enlarged
			result.add(new Candidate(inflate(diagram.boundsOf(node), 1), true));
	
			// the node bounds and the bounds expanded by the clearance distance
			result.add(new Candidate(bounds, false));
			result.add(new Candidate(bounds2, false));
		}

		// ancestors of the node are not obstacles
		Set ancestors = ancestorsOf(node);
		
		// other nodes overlapping the route space are obstacles
		for (graphs.base.NodeIterator nodes = diagram.nodes(); nodes.hasMore(); nodes.advance()) {
			graphs.base.Node shared = nodes.node();
			// parentOf stops at skipped nodes, so a skipped ancestor is excluded here but the
			// nodes above it are not.
			if (shared != node && !ancestors.contains(shared)) {
				graphs.geom.Rect bounds = graphs.layout.Geometry.nodeBounds(diagram, shared);
				if (overlaps(bounds, riff)) {
					result.add(new Candidate(inflate(diagram.boundsOf(shared), 1), true));
					result.add(new Candidate(bounds, false));
					result.add(new Candidate(inflate(bounds, 10), false));
				}
			}
		}
		
		// blocking segments of edges that are not ignored are obstacles too
		for (graphs.base.Cursor2 edges = diagram.edges(); edges.hasMore(); edges.advance()) {
			graphs.base.Edge edge = edges.edge();
			if (!hints.isIgnored(edge)) {
				for (graphs.geom.SegmentCursor segments = diagram.routeOf(edge).cursor(); segments.hasMore(); segments.advance()) {
					graphs.geom.Segment segment = segments.segment();
					if (RouterContext.isBlocking(segment)) {
						// add the segment's bounding box, enlarged by one unit on each side
						double x1 = segment.start().x();
						double y1 = segment.start().y();
						double x2 = segment.end().x();
						double y2 = segment.end().y();
						// Ordering the ends keeps width and height non-negative, and a purely
						// horizontal or vertical segment still gets a thickness of 2.
						if (x2 < x1) { double tx = x1; x1 = x2; x2 = tx; }
						if (y2 < y1) { double ty = y1; y1 = y2; y2 = ty; }
						result.add(new Candidate(new graphs.geom.Rect(x1-1, y1-1, x2 - x1 + 2, y2 - y1 + 2), false));
						if (DONT_OPTIMIZE) { break; }
					}
				}
			}

			// the edge's label shapes are obstacles as well
			if (context.isExpanding() || context.isClosed()) {
				if (!hints.isIgnored(edge)) {
					graphs.layout.Shape[] shapes = diagram.shapesOf(edge);
					if (shapes != null) {
						graphs.layout.Transform transform = diagram.transformOf(edge);
						graphs.layout.Frame fromFrame = diagram.frameOf(edge.start());
						graphs.layout.Frame toFrame = diagram.frameOf(edge.end());
						
						for (int i = 0; i < shapes.length; ++i) {
							graphs.geom.Rect bounds = ShapeBounds.bounds(shapes[i], transform, fromFrame, toFrame, 1);
							result.add(new Candidate(bounds, true));
							if (DONT_OPTIMIZE) { break; }
						}
					}
				}
			}
		}
		
		return result;
	}
	
	// true when the node is linked and every edge leads to one of its children (or to a
	// skipped node lying inside it) and has straight hints
	private boolean canRouteStraight(Connector connector, RoutingHints hints, graphs.layout.Diagram diagram) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;
		
		// the diagram must be supported by the obstacle graph
		if (!graphs.layout.grouping.ObstacleGraph.supports(diagram)) {
			return false;
		}

		graphs.base.Node node = connector.node();

		// the node must be linked
		if (!isLinked(node)) {
			return false;
		}
		
		// An edge to a skipped node passes if the node's bounds contain the other node's bounds;
		// any other end must be a child. A connector without edges passes once the node is linked.
		Set children = new HashSet(childrenOf(node));
		for (graphs.base.Cursor2 edges = connector.edges().cursor(); edges.hasMore(); edges.advance()) {
			graphs.base.Edge edge = edges.edge();
			graphs.base.Node other = edge.other(node);
			if (skipped.getBool(other) ?
				!diagram.boundsOf(node).contains(diagram.boundsOf(other)) :
				!children.contains(other)) {
				// the other end must lie inside the node or be one of its children
				return false;
			}
			if (!hints.hintsFor(edge).isStraight()) {
				return false;
			}
			if (DONT_OPTIMIZE) { break; }
		}

		return true;
	}
	
	private Set ancestorsOf(graphs.base.Node node) {
		final boolean DONT_OPTIMIZE = RouterFlags.GUARD;
		
		Set result = new HashSet();
		graphs.base.Node parent = parentOf(node);
		while (parent != null) {
			result.add(parent);
			parent = parentOf(parent);
			if (DONT_OPTIMIZE) { break; }
		}
		return result;
	}
	
	
	//--------------------------------------------------------------------------
	// Helpers
	//--------------------------------------------------------------------------
	
	// snap the point to a point available on the given grid, if any, inside the given rect
	private graphs.geom.Point snapToGrid(graphs.geom.Point natural, graphs.geom.Rect rect) {
		GridSpacing grid = context.grid();
		if (grid == null) {
			return null;
		}
		double size = grid.spacing();
		// Example with spacing 10: x 23 gives candidates 30 and 20, and 20 is nearer, while x 27
		// picks 30. When x lies on the grid both candidates are equal and xb is used. A null rect
		// accepts any grid point.
		double xa = Math.ceil(natural.x() / size) * size;
		double xb = Math.floor(natural.x() / size) * size;
		double x;
		// find the horizontal grid point nearest the final anchor, within the rectangle
		if (Math.abs(xa - natural.x()) < Math.abs(xb - natural.x()) && (rect == null || xa >= rect.x() && xa <= rect.x() + rect.width())) {
			x = xa;
		} else if (rect == null || xb >= rect.x() && xb <= rect.x() + rect.width()) {
			x = xb;
		} else if (xa >= rect.x() && xa <= rect.x() + rect.width()) {
			x = xa;
		} else {
			// can't create a grid point that is inside the rect (no points on the grid are within the range)
			return null;
		}
		double ya = Math.ceil(natural.y() / size) * size;
		double yb = Math.floor(natural.y() / size) * size;
		double y;
		// find the vertical grid point nearest the final anchor, within the rectangle
		if (Math.abs(ya - natural.y()) < Math.abs(yb - natural.y()) && (rect == null || ya >= rect.y() && ya <= rect.y() + rect.height())) {
			y = ya;
		} else if (rect == null || yb >= rect.y() && yb <= rect.y() + rect.height()) {
			y = yb;
		} else if (ya >= rect.y() && ya <= rect.y() + rect.height()) {
			y = ya;
		} else {
			// can't create a grid point that is inside the rect (no points on the grid are within the range)
			return null;
		}
		
		return new graphs.geom.Point(x, y);
	}

}
