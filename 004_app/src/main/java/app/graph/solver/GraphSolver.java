package app.graph.solver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GraphSolver {
	
	private boolean firstRun = true;
	private final LayoutContext context;
	private final EdgeRouter graph;
	private app.base.EdgeMap weights;
	private app.base.DataMap vertexMap;
	private app.base.Graph network;
	private app.base.NodeMap membersByVertex;
	private int visitCount;
	private HashMap neighborSets;
	private HashMap labels;
	private VolumeSettings previousState;
	private RoutingSession session;
	
	GraphSolver(LayoutContext context) {
		this.context = context;
		graph = context.getRoutingData().getEdgeRouter();
		neighborSets = new HashMap();
		labels = new HashMap();
	}
	
	void solve(RoutingSession session) {
		boolean cancelled = Flags.cancelled;
		this.session = session;
		SelectionState ss = session.getSelection();
		VolumeSettings requestState = session.getConnection().getSettings().getVolumeSettings();
		// Neighbor sets and labels both depend on the three volumes, so a change in any of them
		// discards both and forces the group graph to be rebuilt. On the first call previousState
		// is null, so nothing is discarded.
		if (hasChanged(requestState)) {
			neighborSets = new HashMap();
			resetLabels();
			firstRun = true;
		}
		// This must be set before findPath, because computeWeights reads the volumes and
		// collectCandidates reads the penalty from previousState.
		previousState = requestState;
		boolean breakdown = findPath(true);
		ss.setResolved(breakdown);
		
		if (!breakdown) {
			if (firstRun) {
				app.base.ItemList list = bfsOrder();
				buildNetwork(list);
				firstRun = false;
			}
			
			// collect the cheapest paths between the two groups
			app.base.Node sink = (app.base.Node) vertexMap.get(getLabel(ss.getOrigin()));
			app.base.Node destination = (app.base.Node) vertexMap.get(getLabel(ss.getTarget()));
			int k = Integer.MAX_VALUE;
			ArrayList paths2 = new ArrayList();
			k: for (app.base.Cursor e2 = app.algo.PathSearch.kShortestPaths(network, weights, sink, destination, 10); e2.hasItem();) {
				app.base.EdgePath path = (app.base.EdgePath) e2.item();
				int k_j = 0;
				if (cancelled)
					return;
				app.base.EdgeCursor e3 = path.edges(); 
				while (e3.hasEdge()) {
					k_j += weights.getInt(e3.edge());
					e3.nextEdge();
					if (cancelled)
						break k;
				}
				// Paths are kept only while their cost does not rise. k starts at
				// Integer.MAX_VALUE, so the first path is always kept. The first path that costs
				// more than the one before it ends the search, so at most 10 paths are kept.
				if (k_j > k)
					break k;
				k = k_j;
				paths2.add(path);
				e2.nextItem();
				if (cancelled)
					break k;
			}

			for (Iterator e = paths2.iterator(); e.hasNext();) {
				app.base.EdgePath path = (app.base.EdgePath) e.next();
				// The level of the origin group is half the number of arcs. For example, 6 arcs
				// along t1..t6, where t6 is the destination, give the origin level 3, t1 and t2
				// level 2, t3 and t4 level 1, t5 level 0, and the destination level 0.
				int k_j = path.size() / 2;
				ss.setLevel(getLabel(ss.getOrigin()), k_j);
				ss.setLevel(getLabel(ss.getTarget()), 0);
				
				// the level drops by one every second vertex along the path
				int h_j = k_j - 1;
				boolean nolink = false;
				for (app.base.EdgeCursor e3 = path.edges(); e3.hasEdge(); e3.nextEdge()) {
					app.base.Node v = e3.edge().target();
					if (v != destination) {
						Iterator r_j = ((app.base.ItemList) membersByVertex.get(v)).iterator();
						while (r_j.hasNext()) {
							Cell r_v = (Cell) r_j.next();
							ss.addForwardCell(r_v);
							recordLinks(ss, r_v, true);
							ss.setLevel(getLabel(r_v), h_j);
						}
						// The level drops only after the second vertex of each pair. The
						// destination still toggles nolink, but no level is set for it here.
						if (nolink)
							h_j--;
					}
					nolink = !nolink;
				}
			}
		}
	}
	/** Get the label used to group the given cell.  */
	Object getLabel(Cell r) {
		return labels.get(r);
	}
	/** Set the label used to group the given cell.  */
	private void setLabel(Cell r, Object label) {
		labels.put(r, label);
	}
	/** Reset all group labels.  */
	private void resetLabels() {
		labels = new HashMap();
	}


	/** Check if the volume settings differ from those of the previous call.  */
	private boolean hasChanged(VolumeSettings requestState) {
		return previousState != null && (
		requestState.getFirstVolume() != previousState.getFirstVolume() ||
		requestState.getSecondVolume() != previousState.getSecondVolume() ||
		requestState.getThirdVolume() != previousState.getThirdVolume());
	}

	/** Build the group graph, setting the arc weights and topology.  */
	private void buildNetwork(app.base.ItemList list) {
		boolean cancelled = Flags.cancelled;
		weights = app.util.MapFactory.createEdgeMap();
		vertexMap = app.util.MapFactory.createDataMap();
		membersByVertex = app.util.MapFactory.createNodeMap();
		network = new app.base.Graph();
		app.base.NodeMap constrainedVertices = app.util.MapFactory.createNodeMap();


		// one vertex per label
		for (Iterator svi = list.iterator(); svi.hasNext();) {
			Cell s_v = (Cell) svi.next();
			Object label = getLabel(s_v);
			if (cancelled)
				break;
			app.base.Node v = (app.base.Node) vertexMap.get(label);
			if (v == null) {
				v = network.createNode();
				vertexMap.set(label, v);
				app.base.ItemList members = new app.base.ItemList();
				membersByVertex.set(v, members);
				members.add(s_v);
				constrainedVertices.setBool(v, isConstrained(s_v));
			} else {
				app.base.ItemList members = (app.base.ItemList) membersByVertex.get(v);
				members.add(s_v);
			}
		}
		
		for (app.base.NodeCursor vi = network.nodes(); vi.hasNode(); vi.nextNode()) {
			// connect vertices whose members are adjacent
			app.base.Node vertex = vi.node();
			if (cancelled)
				break;
			app.base.ItemList r_i = (app.base.ItemList) membersByVertex.get(vertex);
			HashSet neighbors = new HashSet();
			for (Iterator rj = r_i.iterator(); rj.hasNext();) {
				Cell r_j = (Cell) rj.next();
				for (Iterator vj = graph.getNeighbors(r_j).iterator(); vj.hasNext();) {
					Object nj = getLabel((Cell) vj.next());
					// The set removes duplicate labels for this vertex, and same-label neighbors
					// are skipped so no self-loops are made. Both directions are created together,
					// so checking one of them is enough to avoid duplicate arcs.
					if (neighbors.add(nj) && !getLabel(r_j).equals(nj)) {
						app.base.Node neighborVertex = (app.base.Node) vertexMap.get(nj);
						if (neighborVertex.edgeFrom(vertex) == null) {
							network.createEdge(vertex, neighborVertex);
							network.createEdge(neighborVertex, vertex);
						}
					}
				}
			}
		}
		// An arc costs 1 only when it enters a constrained group. The cost of a path therefore
		// counts the constrained groups it passes through, and unconstrained groups are free.
		for (app.base.EdgeCursor e = network.edges(); e.hasEdge();) {
			// arcs into constrained vertices cost 1
			app.base.Edge o_k = e.edge();
			if (constrainedVertices.getBool(o_k.target())) {
				weights.setInt(o_k, 1);
				if (cancelled) 
					weights.setInt(o_k, 0);
			} else {
				weights.setInt(o_k, 0);
			}
			e.nextEdge();
			if (cancelled) break;
		}
	}

	/** Return a breadth-first ordered list of cells, grouped by label.  */
	private app.base.ItemList bfsOrder() {
		boolean cancelled = Flags.cancelled;
		app.base.ItemList finalOrder = new app.base.ItemList();
		Cell s = session.getHead(0);
		// fills the neighbor-set cache for the start cell
		isConstrained(s);
		// Labels are the index of the cell that starts the group, compared with equals.
		setLabel(s, new Integer(s.getIndex()));		
		app.base.ItemList order = new app.base.ItemList();
		order.add(s);

		while (!order.isEmpty()) {
			if (cancelled)
				return order;
			Cell r_v = (Cell) order.popFirst(); 
			// A cell can be queued by several groups. It starts a group of its own only if no
			// group has labeled it by the time it is dequeued.
			if (s.equals(r_v) || getLabel(r_v) == null) {	
				expandLevel(finalOrder, order, r_v);
			}
			if (cancelled) break;
		}
		return finalOrder;
	}

	/** Grow the group of topnode breadth-first.  Unlabeled cells that
	 cannot join the group are queued in order for a group of their own.  */
	private void expandLevel(app.base.ItemList finalOrder, app.base.ItemList order, Cell topnode) {
		app.base.ItemList frontier = new app.base.ItemList();
		HashSet visitedNodes = new HashSet();
		frontier.add(topnode);
		visitedNodes.add(topnode);
		Object softLabel = getLabel(topnode);
		if (softLabel == null) {
			softLabel = new Integer(topnode.getIndex());
			setLabel(topnode, softLabel);
		}
		while (!frontier.isEmpty()) {
			Cell s_k = (Cell) frontier.popFirst();
			finalOrder.add(s_k);
			boolean ancient = isConstrained(s_k);
			Iterator adj = graph.getNeighbors(s_k).iterator();
			while (adj.hasNext()) {
				Cell s_j = (Cell) adj.next();
				boolean firstVisit = visitedNodes.add(s_j);
				if (!firstVisit)
					continue;
				Object valJ = getLabel(s_j);
				if (softLabel.equals(valJ)) {
					frontier.add(s_j);
					continue;
				}
				if (valJ != null)
					continue;
				// a cell joins if both are unconstrained, or both are constrained by the same objects
				boolean sameLevel;
				// A constrained cell joins only if the current cell is constrained with an equal
				// neighbor set. An unconstrained cell joins only if the current cell is
				// unconstrained.
				if (isConstrained(s_j))
					sameLevel = ancient && sharesNeighbors(s_k, s_j);
				else
					sameLevel = !ancient;
				if (sameLevel) {
					setLabel(s_j, softLabel);
					frontier.add(s_j);
				} else {
					order.add(s_j);
				}
			}
		}
	}

	/**
	 Return true if either end of the connection is a terminal or
	 intersects one of the connection's obstacles.
	 */
	private static boolean hasConflict(Connection s) {
		Port q1 = s.getFirstPort();
		Port q2 = s.getSecondPort();
		if (isSentinel(q1.getOwner()) || isSentinel(q2.getOwner())) return true;
		ObstacleSet r = s.getObstacleSet();
		// Obstacles for the first side are tested against the first port only, and those for the
		// second side against the second port only.
		for (app.graph.Obstacle obj : (List<app.graph.Obstacle>) r.getObstacles(true)) {
			if (Intersections.intersects(q1.getLocation(), obj)) 
				return true;
		}
		for (app.graph.Obstacle obj : (List<app.graph.Obstacle>) r.getObstacles(false)) {
			if (Intersections.intersects(q2.getLocation(), obj))
				return true;
		}
		return false;
	}

	/** Return true if the given object is a terminal.  */
	private static boolean isSentinel(Object o) {
		return (o instanceof Terminal); 
	}

	/** Return true if r_j has a recorded blocking object that r_i lacks,
	 unless both have the same set.  */
	private boolean hasUnsharedNeighbors(Cell r_i, Cell r_j) {
		// If r_j has no recorded set, this returns false. If only r_j has one, it returns true.
		if (sharesNeighbors(r_i, r_j)) 
			return false;
		if (neighborSets.containsKey(r_j)) {
			if (!neighborSets.containsKey(r_i))
				return true;
			Set set_i = (Set) neighborSets.get(r_i);
			Iterator members = ((Set) neighborSets.get(r_j)).iterator();
			while (members.hasNext()) {
				if (!set_i.contains(members.next()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Cells without recorded sets never count as sharing, even two cells that both lack one.
	 */
	private boolean sharesNeighbors(Cell r_i, Cell r_j) {
		return neighborSets.containsKey(r_i) &&  
		neighborSets.containsKey(r_j) &&
		setsEqual((Set) neighborSets.get(r_i), (Set) neighborSets.get(r_j));		
	}

	/**
	 * Equal sizes and a contained in b imply equal sets.
	 */
	private static boolean setsEqual(Set a, Set b) {
		if (a.size() != b.size()) return false;
		for (Iterator members = a.iterator(); members.hasNext();) {
			if (!b.contains(members.next()))
				return false;
		}
		return true;
	}

	/** Search from the candidate cells towards the frontier cells.
	 Return true if no search is needed or a connecting cell is found.
	 */
	private boolean findPath(boolean forward) {
		boolean cancelled = Flags.cancelled;
		SelectionState ss = session.getSelection();
		if (session.getConnection().isTrivial()) 
			return true;
		if (hasConflict(session.getConnection())) 
			return true;

		// The one-element array returns whether the candidates were found without the flow graph.
		boolean[] needROList = new boolean[1];
		ArrayList originPath = collectCandidates(forward, needROList);
		if (originPath.isEmpty()) 
			return true;

		Cell source = (Cell) originPath.get(0);
		ss.setOrigin(source);

		if (session.getOptions().isStopRequested()) 
			return true;

		Cell surplus = Cell.merge(originPath);
		app.base.DataMap visited = app.util.MapFactory.createDataMap();
		// Cells are taken in order of their distance from the merged candidate cell.
		app.util.queue.DoubleQueue pq = new app.util.queue.DoubleQueue(100, visited, visited);

		// labels of the candidate cells, when they were found without the flow graph
		HashSet surplusGroups = null;
		if (needROList[0]) {
			surplusGroups = new HashSet();
			Iterator sIt = originPath.iterator();
			while (sIt.hasNext()) {
				Object label = getLabel((Cell) sIt.next());
				if (label != null) {
					surplusGroups.add(label);
					if (cancelled) break;
				}
			}
		}

		ArrayList frontier = new ArrayList();
		HashSet frontierNodes = new HashSet();
		HashSet sourceNodes = new HashSet(originPath);
		collectFrontier(pq, surplus, frontierNodes, frontier, forward);
		if (frontier.isEmpty())
			return true;
		Cell deficit = (Cell) frontier.get(0);
		ss.setTarget(deficit);

		boolean skipConstrained = false;

		while (!pq.isEmpty()) {
			SearchNode v_k = (SearchNode) pq.removeMin();
			// constrained cells are skipped once an unconstrained cell has been taken from the queue
			if (!skipConstrained)
				skipConstrained = !isConstrained(v_k.getCell());
			if (forward && session.getListener().isEnabled(session, true)) {
				v_k.setTransition(Transition.from(v_k.getParent(), v_k.getCell()));
				List reverse = new ArrayList(frontier.size());
				Iterator it = frontier.iterator();
				while (it.hasNext())
					reverse.add(new SearchNode((Cell) it.next()));
				session.getListener().onStep(v_k, null, reverse, null, session, null, new int[] {0}, visitCount, true);
			}
			List neighbors = graph.getNeighbors(v_k.getCell());
			
			// add neighbors
			Iterator it = neighbors.iterator();
			while (it.hasNext()) {
				Cell v_j = (Cell) it.next();
				// Head cells (forward) or tail cells are never entered.
				boolean inShadow = forward ? session.isHeadCell(v_j) : session.isTailCell(v_j);
				if (inShadow)
					continue;
				visitCount++;
				// frontierNodes is the same set that collectFrontier filled, so each cell is
				// queued at most once over the whole search.
				if (!frontierNodes.add(v_j))
					continue;
				frontier.add(v_j);

				// reaching a candidate cell closes the path
				if (sourceNodes.contains(v_j)) {
					if (forward && session.getListener().isEnabled(session, true)) {
						SearchNode v = new SearchNode(v_j);
						v.setParent(v_k);
						v.setTransition(Transition.from(v_k, v.getCell()));
						session.getListener().onStep(v, null, null, null, session, null, new int[] {0}, visitCount, true);
					}
					return true;
				}
				if (surplusGroups != null) {
					Object v_jLabel = getLabel(v_j);
					// With candidate labels present, unlabeled cells are skipped. With none
					// present, labeled cells are skipped. A labeled cell is accepted only if its
					// group holds a candidate, and reaching it ends the search.
					if ((v_jLabel == null && !surplusGroups.isEmpty()) ||
					(v_jLabel != null && surplusGroups.isEmpty())) {
						continue;
					} else if (v_jLabel != null) {
						if (surplusGroups.contains(v_jLabel))
							return true;
						continue;
					}
				}
				
				if (skipConstrained && isConstrained(v_j))
					continue;
				SearchNode v = new SearchNode(v_j);
				v.setParent(v_k);
				double roDist = edgeDistance(surplus, v_j);
				pq.insert(v, roDist);
				if (cancelled) return false;
			}
		}
	
		return false;
	}
		
	
	/** Queue the unvisited neighbors of the head cells (forward) or tail
	 cells, prioritized by their distance from root.  */
	private void collectFrontier(
	app.util.queue.DoubleQueue pq,	
	Cell root, 
	Set context, 
	List frontier,
	boolean forward) {
		boolean cancelled = Flags.cancelled;
		for (int r = 0; r < (forward ? session.getHeadCount() : session.getTailCount()); r++) {
		
			Cell s_r = forward ? session.getHead(r) : session.getTail(r);
			Iterator it = graph.getNeighbors(s_r).iterator();
			while (it.hasNext()) {
				Cell s_j = (Cell) it.next();
				if (cancelled) break;
				boolean inShadow = forward ? session.isHeadCell(s_j) : session.isTailCell(s_j);
				if (context.contains(s_j) || inShadow)
					continue;
				double distance = edgeDistance(root, s_j);
				SearchNode v = new SearchNode(s_j);
				v.setParent(new SearchNode(s_r));
				pq.insert(v, distance);
				context.add(s_j);
				frontier.add(s_j);
			}
			if (cancelled) break;
		}
	}

	/** Return the summed blocking volumes of the cell, caching the
	 per-kind values in nodeCostTab.  */
	private double nodeCost(Cell s_v, Map nodeCostTab) {
		boolean cancelled = Flags.cancelled;
		double[] nodeCost;
		if (nodeCostTab.get(s_v) != null) {
			nodeCost = (double[]) nodeCostTab.get(s_v);
			if (cancelled) {
				nodeCost = computeWeights(s_v);
				nodeCostTab.put(s_v, nodeCost);
			}
		} else {
			nodeCost = computeWeights(s_v);
			nodeCostTab.put(s_v, nodeCost);
		}
		double rVol=0;
		if (nodeCost != null) {
			int i;
			for (i = 0; i < nodeCost.length; i++) {
				rVol += nodeCost[i];
				if (cancelled) break;
			}
		}
		return rVol;
	}

	/** Collect the neighbors of the tail cells (forward) or head cells
	 that have no volume and no outflow.  If there are none, build a flow
	 graph over the remaining neighbors and return the cells on its
	 cheapest paths, adding them to the selection.
	*/
	private ArrayList collectCandidates(boolean forward, boolean[] needROList) {
		ArrayList L = new ArrayList();
		Set L_closure = new HashSet();
		needROList[0] = true;
		app.base.ItemList tc_J = new app.base.ItemList(); 
		Set inQueue = new HashSet();
		HashMap c = new HashMap();
		Set noOutflowNodes = new HashSet();

		for (int r = 0; r < (forward ? session.getTailCount() : session.getHeadCount()); r++) {

			Cell baseNode = forward ? session.getTail(r) : session.getHead(r);
			List topRing = graph.getNeighbors(baseNode);
		
			Iterator it = topRing.iterator();
			while (it.hasNext()) {
				// A neighbor becomes a candidate only if it has zero volume and the obstacles
				// permit the step from the base cell. Any other neighbor goes to tc_J once.
				Cell topNode = (Cell) it.next();
				boolean inAlpha = forward ? session.isTailCell(topNode) : session.isHeadCell(topNode);
				if (L_closure.contains(topNode) || inAlpha)
					continue;

				// zero volume counts as no surplus
				boolean surfeit = nodeCost(topNode, c) > 0.0;
				boolean noOutflow = dominates(baseNode, topNode, !forward);
				if (noOutflow)
					noOutflowNodes.add(topNode);

				if (surfeit || !noOutflow) {
					if (inQueue.contains(topNode))
						continue;
					tc_J.add(topNode);
					inQueue.add(topNode);
					continue;
				}
				L_closure.add(topNode);
				L.add(topNode);
			}
		}

		if (!L.isEmpty())
			return L;
		needROList[0] = false;
		SelectionState ss;
		ss = session.getSelection();
		app.base.DataMap vertexMap = app.util.MapFactory.createDataMap();
		app.base.NodeMap membersByVertex = app.util.MapFactory.createNodeMap();
		app.base.EdgeMap weights = app.util.MapFactory.createEdgeMap();
		app.base.Graph network = new app.base.Graph();
		app.base.Node appN = buildFlowGraph(network, tc_J, vertexMap, membersByVertex, weights, c, forward);
		
		app.base.ItemList minPaths = new app.base.ItemList();
		double bestR = Double.MAX_VALUE;
		app.util.EdgeHider hider = new app.util.EdgeHider(network);
	
		Iterator v_jIt = tc_J.iterator();
		while (v_jIt.hasNext()) {
			Cell tc_vz = (Cell) v_jIt.next();
			app.base.Node v_z = (app.base.Node) vertexMap.get(tc_vz);
			app.base.ItemList path = app.algo.PathSearch.shortestPath(network, appN, v_z, true, (app.base.DataSource) weights);
			// up to 16 alternatives, each found after hiding the first edge of the previous one
			for (int Y = 0; Y < 16 && !path.isEmpty(); Y++) {
				double roDist = pathCost((app.base.EdgePath) path, weights);
				// Targets that the obstacles do not permit reaching from a base cell pay the
				// penalty on top of the path cost.
				if (!noOutflowNodes.contains(tc_vz)) 
					roDist += previousState.getPenalty();
				if (roDist < bestR) {
					bestR = roDist;
					minPaths.clear();
					minPaths.add(path);
				} else if (roDist == bestR) {
					minPaths.add(path);
				} else {
					break;
				}

				hider.hide(((app.base.EdgePath) path).firstEdge());
				path = app.algo.PathSearch.shortestPath(network, appN, v_z, true, (app.base.DataSource) weights);
			}
			// Every target is searched on the full graph.
			hider.restoreAll();
		}
		for (Iterator pIt = minPaths.iterator(); pIt.hasNext();) {
			app.base.EdgeCursor eIt = ((app.base.EdgePath) pIt.next()).edges();
			for (; eIt.hasEdge(); eIt.nextEdge()) {
				// Arcs never end at the entry node, so every target maps to one cell. Here
				// membersByVertex holds a single Cell per node, not a list.
				app.base.Node y = eIt.edge().target();
				Cell s_y = (Cell) membersByVertex.get(y);
				// A cell shared by several paths is added, and its loads counted, only once. Each
				// load keeps the largest volume of its kind seen on any path.
				if (!L_closure.add(s_y))
					continue;
				L.add(s_y);
				double[] sCombinedState = (double[]) c.get(s_y);
				if (sCombinedState != null) {
					ss.setFirstLoad(Math.max(ss.getFirstLoad(),		sCombinedState[0]));
					ss.setSecondLoad(Math.max(ss.getSecondLoad(), 		sCombinedState[1]));
					ss.setThirdLoad(Math.max(ss.getThirdLoad(), 		sCombinedState[2]));
				}
				ss.addBackwardCell(s_y);
				recordLinks(ss, s_y, false);
			}
		}
			
		return L;
	}

	/** Return the summed weights of the path's edges.  */
	private double pathCost(app.base.EdgePath path, app.base.EdgeMap w) {
		boolean cancelled = Flags.cancelled;
		double roDist = 0;
		app.base.EdgeCursor eIt = path.edges();
		while (eIt.hasEdge()) {
			roDist += w.getDouble(eIt.edge());
			if (cancelled) break;
			eIt.nextEdge();
		}
		return roDist;
	}

	/** Fill the network with the given cells and their reachable
	 neighbors, and return the extra entry node of the network.
	  */
	private app.base.Node buildFlowGraph(	
	app.base.Graph network, List L_J,
	app.base.DataMap vertexMap, app.base.NodeMap membersByVertex,
	app.base.EdgeMap weights, HashMap c,	boolean forward) {
		boolean cancelled = Flags.cancelled;
		app.base.Node sinkNode;
		app.base.Node n;

		app.base.ItemList frontier = new app.base.ItemList();
		Iterator L_jIt = L_J.iterator();
		while (L_jIt.hasNext()) {
			Object s_v = L_jIt.next();
			if (vertexMap.get(s_v) != null)
				continue;
			n = network.createNode();
			vertexMap.set(s_v, n);
			membersByVertex.set(n, s_v);
			frontier.add(s_v);
			if (cancelled) break;
		}
		// entry node, linked to every cell that has a neighbor without volume
		sinkNode = network.createNode();
		boolean linked = false;

		while (!frontier.isEmpty()) {
			Cell r = (Cell) frontier.popFirst();
			app.base.Node nj, v = (app.base.Node) vertexMap.get(r);
			linked = false;
			Iterator nLoop = graph.getNeighbors(r).iterator();
			while (nLoop.hasNext()) {
				Cell s_j = (Cell) nLoop.next();
				boolean linkableNode = forward ? !session.isTailCell(s_j) : !session.isHeadCell(s_j);
				if (!linkableNode)
					continue;
				double roDist = nodeCost(s_j, c);
				// At most one entry arc is added per cell, whatever its number of volume-free
				// neighbors. Its weight is the cell's own volume. Volume-free neighbors get no
				// vertex.
				if (roDist == 0) {
					if (linked)
						continue;
					app.base.Edge tellerArc = network.createEdge(sinkNode, v);
					roDist = nodeCost(r, c);
					weights.setDouble(tellerArc, roDist);
					linked = true;
					continue;
				}
				nj = (app.base.Node) vertexMap.get(s_j);
				if (nj == null) {
					nj = network.createNode();
					vertexMap.set(s_j, nj);
					membersByVertex.set(nj, s_j);
					frontier.add(s_j);
				}
				// Both directions are created together, so an existing reverse arc means the pair
				// is already linked.
				if (nj.edgeTo(v) != null)
					continue;
				app.base.Edge o_k = network.createEdge(v, nj);
				// An arc gets the neighbor's volume only where one cell has a recorded blocking
				// object the other lacks. Otherwise no weight is set on it.
				if (hasUnsharedNeighbors(r, s_j))
					weights.setDouble(o_k, roDist);
				app.base.Edge i_k = network.createEdge(nj, v);
				if (hasUnsharedNeighbors(s_j, r)) {
					weights.setDouble(i_k, roDist);
				}
			}
		}
		return sinkNode;
	}
	

	/** Return whether the connection's obstacles permit the step from s_i to s_j.  */
	private boolean dominates(Cell s_i, Cell s_j, boolean forward) {
		return session.getConnection().getObstacleSet().permits(
				Transition.between(s_i, s_j), 
				forward);
	}

	/** Add the objects owning the cell's ports to the selection, on the
	 forward or the backward side.  */
	private void recordLinks(SelectionState ss, Cell s_v, boolean forward) {
		List applications = graph.getPorts(s_v);
		Iterator it = applications.iterator();
		while (it.hasNext()) {
			Object application = ((Port) it.next()).getOwner();
			if (application instanceof app.base.Node) {
				if (forward)
					ss.addForwardItem(application);
				else
					ss.addBackwardItem(application);
			} else if (application instanceof ItemReference) {
				app.graph.Item sv = ((ItemReference) application).getItem();
				if (sv == null) continue;
				if (forward)
					ss.addForwardItem(sv);
				else
					ss.addBackwardItem(sv);
			} else if (application instanceof RegionReference) {
				app.graph.Region n = ((RegionReference) application).getRegion();
				if (n == null) continue;
				if (forward)
					ss.addForwardItem(n);
				else
					ss.addBackwardItem(n);
			}
		}
	}
	
	private static double edgeDistance(Cell r_i, Cell r_j) {
		return r_j.getCenter().distanceTo(r_i.getCenter());
	}
	
    /** Return true if the cell has blocking objects at its ports.
     */
    private boolean isConstrained(Cell r_v) {
    	if (neighborSets.containsKey(r_v))
    		return !((Set) neighborSets.get(r_v)).isEmpty();
    	return computeWeights(r_v) != null;
    }
    
    /** Return the volume of each kind of blocking object at the cell's ports,
     * or null if there are none.  The blocking objects are recorded the first
     * time the cell is seen.
     */
    private double[] computeWeights(Cell r_v) {
    	boolean cancelled = Flags.cancelled;
    	double sRVol = previousState.getFirstVolume();
		double aRVol = previousState.getSecondVolume();
	    double bRVol = previousState.getThirdVolume();
	    // When all three volumes are zero, no neighbor set is recorded. isConstrained then returns
	    // false, and sharesNeighbors returns false for such cells.
	    if (sRVol == 0 && aRVol == 0 && bRVol == 0) {
			return null; // nothing to check for
		}
		Set S = null;
		// The set is filled only on the first call for a cell. Later calls still compute the
		// volumes, but they add nothing to it.
		if (!neighborSets.containsKey(r_v)) {
			S = new HashSet();
			neighborSets.put(r_v, S);
			if (cancelled) S = null;
		}

    	// Each kind contributes its full volume once, however many ports it owns. For example,
    	// volumes 3, 0, 4 with two node owners and one region give {3, 0, 4}.
    	double[] RO = new double[3];
		boolean blocked = false;
		List neighbors = graph.getPorts(r_v);
		Boundary boundary = context.getBoundary();
		Iterator it = neighbors.iterator();
		while (it.hasNext()) {
			Object tc_vn = ((Port) it.next()).getOwner();
			if (cancelled) {
				blocked = sRVol != 0;
				break;
			}
			// Nodes inside the boundary do not count as blocking objects. Excluded nodes are
			// neither counted nor recorded.
			if (sRVol > 0 && tc_vn instanceof app.base.Node && !boundary.containsNode((app.base.Node) tc_vn)) {
				if (context.getExclusions().excludes((app.base.Node) tc_vn))
					continue;
				RO[0] = sRVol;
				blocked = true;
				if (S != null)
					S.add((app.base.Node) tc_vn);
				continue;
			}
			if (aRVol > 0 && tc_vn instanceof ItemReference) {
				RO[1] = aRVol;
				blocked = true;
				if (S != null)
					S.add(tc_vn);
				continue;
			}
			if (bRVol > 0 && tc_vn instanceof RegionReference) {
				RO[2] = bRVol;
				blocked = true;
				if (S != null)
					S.add(tc_vn);
			}
		}
		if (!blocked) 
			RO = null;
		return RO;
    }
}
