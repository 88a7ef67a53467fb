/*
 * Routes edges whose two end nodes lie in the same layer. collectSameLayerEdges and collectEdge
 * hide such edges from the graph, report them to the EdgeRouteSink and remember them in edgeList
 * until restoreAll unhides them. assignSpacing and assignEndpointSides walk each row left to right
 * to choose edge directions and replace port constraints. assignPorts then registers each selected
 * edge as a segment in a PortAssigner, and assignPortsOffset turns the positions that assigner
 * computed into bend points. buildSegments and computeBounds build, respectively, a PathSegments
 * outline of existing routes and a bounding box of connectors placed between a left and a right
 * node.
 */
package edge.routing.layered;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import edge.base.DataProvider;
import edge.base.Edge;
import edge.base.EdgeCursor;
import edge.base.EdgeList;
import edge.base.Graph;
import edge.base.ListCell;
import edge.base.Node;
import edge.base.NodeList;
import edge.geom.PathPoint;
import edge.geom.PathSegments;
import edge.geom.SpacingPair;
import edge.routing.BendInfo;
import edge.routing.EdgeLayout;
import edge.routing.LayoutGraph;
import edge.routing.NodeLayout;
import edge.routing.NodeSpacing;
import edge.routing.PortConstraint;
import edge.util.GraphTools;

class SameLayerEdgeRouter {
	/**
	 * Divisor in scaledThickness.
	 */
	private static final double SQRT_2 = Math.sqrt(2.0);

	private final GridHelper gridHelper;

	private final BendCalculator bendCalculator;

	/**
	 * Every edge passed to collectEdge, in call order; restoreAll drains it.
	 */
	private EdgeList edgeList;

	private NodeLayering layering;

	private EdgeRouteSink edgeRouteSink;

	private EdgeFilter edgeFilter;

	/**
	 * Fallback used by extraOffset when an edge has no EdgeSpacing; set by readOptions or
	 * setMinimumEdgeDistance.
	 */
	private double minimumEdgeDistance = 10;

	/**
	 * Thickness returned by thicknessOf when the layering or the edge's info is missing.
	 */
	private double defaultThickness = 0;

	private boolean layerOverlapAllowed = false;

	public SameLayerEdgeRouter(NodeLayering layering,
			EdgeRouteSink edgeRouteSink, GridHelper gridHelper,
			BendCalculator bendCalculator, EdgeFilter edgeFilter) {
		this.gridHelper = gridHelper;
		this.bendCalculator = bendCalculator;
		this.edgeList = new EdgeList();
		this.layering = layering;
		this.edgeRouteSink = edgeRouteSink;
		this.edgeFilter = edgeFilter;
	}

	/**
	 * Each key is applied only when its value has the expected type, so a missing or mistyped
	 * entry keeps the current setting; any Number subtype is converted to double.
	 */
	void readOptions(Map mStack) {
		Object value = mStack.get("SameLayerEdgeSupport.minimumEdgeDistance");
		if (value instanceof Number) {
			this.setMinimumEdgeDistance(((Number) value).doubleValue());
		}
		value = mStack.get("SameLayerEdgeSupport.defaultThickness");
		if (value instanceof Number) {
			this.defaultThickness = ((Number) value).doubleValue();
		}
		value = mStack
				.get("y.layout.hierarchic.incremental.HierarchicLayouter.layerOverlapAllowed");
		if (value instanceof Boolean) {
			this.layerOverlapAllowed = ((Boolean) value).booleanValue();
		}
	}

	/**
	 * Edges are compared by the layer index stored in their end nodes' NodeInfo; a self-loop also
	 * passes this test.
	 */
	public void collectSameLayerEdges(LayoutGraph graph) {
		EdgeCursor cursor = graph.edges();
		while (cursor.ok()) {
			Edge edge = cursor.edge();
			if (layering.getNodeInfo(edge.source()).getLayer() == layering
					.getNodeInfo(edge.target()).getLayer()) {
				collectEdge(graph, edge);
			}
			cursor.next();
		}
	}

	/**
	 * Hiding is guarded so an already hidden edge is not hidden again, but the sink and edgeList
	 * receive the edge on every call, so collecting it twice yields duplicate entries.
	 */
	public void collectEdge(LayoutGraph graph, Edge edge) {
		if (graph.contains(edge)) {
			graph.hide(edge);
		}
		edgeRouteSink.addSameLayerEdge(edge);
		edgeList.add(edge);
	}

	/**
	 * Only a hidden edge is unhidden; restoring an edge already in the graph does nothing.
	 */
	public void restoreEdge(LayoutGraph graph, Edge edge) {
		if (!graph.contains(edge)) {
			graph.unhide(edge);
		}
	}

	/**
	 * Walks edgeList from its first cell, removing each cell and unhiding the edge it holds.
	 */
	public void restoreAll(LayoutGraph graph) {
		ListCell cell = edgeList.firstCell();
		while (cell != null) {
			edgeList.removeCell(cell);
			restoreEdge(graph, (Edge) cell.getInfo());
			cell = cell.next();
		}
	}

	/**
	 * Adds one horizontal segment per unlabeled edge of the node, and only when appendAbove is
	 * set; other edges and the below case add nothing.
	 */
	public void appendSegments(LayoutGraph graph, NodeLayering layering,
			PathSegments segments, Node node, NodeInfo info,
			double yTopLayer, boolean appendAbove) {
		if (info.edgeCount() <= 0) {
			return;
		}
		for (ListCell b = info.firstEdgeCell(); b != null; b = b.next()) {
			Edge edge = (Edge) b.getInfo();
			PathPoint source = graph.getSourcePoint(edge);
			PathPoint target = graph.getTargetPoint(edge);
			if (appendAbove && !hasLabels(layering, edge)) {
				boolean sourceIsLeft = source.x < target.x;
				boolean inEdge = edge.source() == node;
				// The test holds when the node is the left end: source left of target and node is
				// source, or source not left and node is target. Example: source x 10, target x 50
				// adds [10, 50] only while visiting the source, so each edge is added once; at
				// equal x it is added from the target side.
				if (sourceIsLeft == inEdge) {
					segments.addSegment(Math.min(source.x, target.x),
							Math.max(source.x, target.getX()),
							Math.min(source.y, target.y) + yTopLayer);
				}
			}
		}
	}

	/**
	 * For each same-layer edge of the row, builds its route as points ordered by increasing end x,
	 * converts it with toSegments and merges the result into segments.
	 */
	void buildSegments(LayoutGraph graph, PathSegments segments,
			LayerRow row, NodeLayering layering, double yTopLayer,
			Map edge2opposite) {
		int n;
		ArrayList wpList;
		for (Edge edge : (Iterable<Edge>) row.getSameLayerEdges()) {
			EdgeLayoutInfo lai = layering.getEdgeInfo(edge);

			EdgeLayout bp = graph.getEdgeLayout(edge);
			n = bp.pointCount();

			// Type-4 edges get their source and target points around the bends, and all of their
			// points are shifted by yTopLayer.
			if (lai.getType() == 4) {
				double xoffset = 0;
				double yoffset = 0;
				Node origNode = null;
				// The bends follow the displacement of the mapped node: its current layout
				// position minus the origin saved in its PositionedNodeInfo. Example: origin (100,
				// 40), now at (130, 40), gives xoffset 30 and yoffset 0.
				if (edge2opposite.containsKey(edge)) {
					origNode = (Node) edge2opposite.get(edge);
					PositionedNodeInfo origNodeInfo = (PositionedNodeInfo) layering
							.getNodeInfo(origNode);
					NodeLayout origNodeLayout = graph.getNodeLayout(origNode);
					xoffset = origNodeLayout.getX() - origNodeInfo.originX;
					yoffset = origNodeLayout.getY() - origNodeInfo.originY;
				}
				wpList = new ArrayList(n + 2);
				PathPoint source = graph.getSourcePoint(edge);
				PathPoint target = graph.getTargetPoint(edge);
				double sx = source.getX();
				double tx = target.getX();
				double[] offsets = new double[2];
				// Without a bendCalculator both offsets stay 0; only the vertical offset
				// offsets[1] is used.
				if (bendCalculator != null) {
					bendCalculator.calculateOffsets(graph, edge, (byte) 0,
							offsets, true, sx < tx, layering);
				}
				double extraY = offsets[1];
				// When the source lies right of the target the target comes first and bends are
				// read backwards, so consecutive points still follow the route.
				if (sx < tx) {
					wpList.add(new PathPoint(source.getX(), source.getY()
							+ extraY + yTopLayer));
					for (int i = 0; i < n; i++) {
						PathPoint p = bp.getPoint(i);
						wpList.add(new PathPoint(xoffset + p.getX(), yoffset
								+ p.getY() + extraY + yTopLayer));
					}
					wpList.add(new PathPoint(target.getX(), target.getY()
							+ extraY + yTopLayer));
				} else {
					wpList.add(new PathPoint(target.getX(), target.getY()
							+ extraY + yTopLayer));
					for (int i = n - 1; i >= 0; i--) {
						PathPoint p = bp.getPoint(i);
						wpList.add(new PathPoint(xoffset + p.getX(), yoffset
								+ p.getY() + extraY + yTopLayer));
					}
					wpList.add(new PathPoint(source.getX(), source.getY()
							+ extraY + yTopLayer));
				}
				segments.merge(toSegments(wpList));
				continue;
			}

			// Other edges use only their bend points, need at least two to form a piece and
			// receive no yTopLayer shift.
			if (n < 2) {
				continue;
			}
			wpList = new ArrayList(n);

			{
				// Direction here comes from the first and last bend, not from the ports.
				double sx = bp.getPoint(0).getX();
				double tx = bp.getPoint(n - 1).getX();
				double[] offsets = new double[2];
				if (bendCalculator != null) {
					bendCalculator.calculateOffsets(graph, edge, (byte) 0,
							offsets, true, sx < tx, layering);
				}
				double extraY = offsets[1];
				if (sx < tx) {
					for (int i = 0; i < n; i++) {
						PathPoint p = bp.getPoint(i);
						wpList.add(new PathPoint(p.getX(), p.getY() + extraY));
					}
				} else {
					for (int i = n - 1; i >= 0; i--) {
						PathPoint p = bp.getPoint(i);
						wpList.add(new PathPoint(p.getX(), p.getY() + extraY));
					}
				}
			}
			segments.merge(toSegments(wpList));
		}
	}

	/**
	 * Turns each pair of consecutive points into a linear piece: from the smaller to the larger x,
	 * starting at the y of the left point, with slope (y2 - y1) / (x2 - x1). Example: (0, 10) then
	 * (20, 30) gives x 0..20, start y 10, slope 1. Returns null for an empty list.
	 */
	private PathSegments toSegments(List wpList) {
		if (wpList.isEmpty()) {
			return null;
		}
		PathSegments ps = new PathSegments(-1.7976931348623157E308D);
		PathSegments segment = new PathSegments(-1.7976931348623157E308D);

		PathPoint prev = null;
		Iterator iterator = wpList.iterator();
		while (iterator.hasNext()) {
			PathPoint p = (PathPoint) iterator.next();
			if (prev != null) {
				double x1 = Math.min(prev.getX(), p.getX());
				double x2 = Math.max(prev.getX(), p.getX());
				// Pairs with equal x would give an infinite slope and are skipped; prev still
				// advances.
				if (x1 == x2) {
					prev = p;
					continue;
				}
				// y1 and y2 are chosen by x, so the piece is the same whichever way the pair is
				// ordered.
				double y1 = prev.getX() < p.getX() ? prev.getY() : p.getY();
				double y2 = prev.getX() < p.getX() ? p.getY() : prev.getY();
				segment.set(x1, x2, y1, y1 == y2 ? 0.0D : (y2 - y1)
						/ (x2 - x1));
				ps.merge(segment);
				// The single scratch segment is reset before the next pair is written into it.
				segment.reset(-1.7976931348623157E308D,
						1.7976931348623157E308D, -1.7976931348623157E308D);
			}
			prev = p;
		}
		return ps;
	}

	/**
	 * Walks each row whose type is not 1 from left to right, keeping in nodeOrdering the cells
	 * already visited, so the index of a cell equals its visit order. Returns how many edges
	 * passed all checks, including those whose direction stays unchanged.
	 */
	public int assignSpacing(LayoutGraph graph, Layers rows,
			NodeLayering layering, EdgeRouteSink edgeRouteSink) {
		List nodeOrdering = new ArrayList(120);
		int count = 0;
		int nrRows = rows.size();
		for (int layer = 0; layer < nrRows; layer++) {
			LayerRow row = rows.getLayer(layer);
			if (row.getType() != 1) {
				nodeOrdering.clear();
				ListCell rowNodeCrsr = row.getNodes().firstCell();
				for (; rowNodeCrsr != null; rowNodeCrsr = rowNodeCrsr.next()) {
					Node node = (Node) rowNodeCrsr.getInfo();
					// Nodes without edges are still appended so later indices stay aligned.
					NodeInfo info = layering.getNodeInfo(node);
					if (info.edgeCount() <= 0) {
						nodeOrdering.add(rowNodeCrsr);
						continue;
					}
					for (ListCell edgeCrsr = info.firstEdgeCell(); edgeCrsr != null; edgeCrsr = edgeCrsr
							.next()) {
						Edge edge = (Edge) edgeCrsr.getInfo();
						EdgeLayoutInfo edi = layering.getEdgeInfo(edge);
						// Type-4 edges and edges with a node constraint on either end are not
						// considered; bendCalculator is called without a null check here, so it
						// must be set.
						if (edi.getType() == 4) {
							continue;
						}
						if (bendCalculator.findNodeConstraint(edge.source()) != null
								|| bendCalculator.findNodeConstraint(edge.target()) != null) {
							continue;
						}
						Node opposite = edge.opposite(node);
						NodeInfo oppoInfo = layering.getNodeInfo(opposite);
						if (oppoInfo.getType() == 0
								|| oppoInfo.getType() == 12
								|| oppoInfo.getType() == 13
								|| oppoInfo.getType() == 15) {
							int oppositePos = layering.getNodeInfo(opposite)
									.getPosition();
							// getPosition of the opposite node is used directly as an index into
							// nodeOrdering, so only edges back to nodes already visited pass.
							if (oppositePos < nodeOrdering.size()) {
								// Both ends must be unconstrained or constrained to the any, upper
								// or lower side.
								if ((edi.getSourcePortConstraint() == null
										|| edi.getSourcePortConstraint().isAtAnySide()
										|| edi.getSourcePortConstraint().isAtUpperSide()
										|| edi.getSourcePortConstraint().isAtLowerSide())
										&& (edi.getTargetPortConstraint() == null
												|| edi.getTargetPortConstraint().isAtAnySide()
												|| edi.getTargetPortConstraint().isAtUpperSide()
												|| edi.getTargetPortConstraint().isAtLowerSide())) {
									count++;
									ListCell opposBaseCrsr = (ListCell) nodeOrdering
											.get(oppositePos);
									ListCell opposStartCrsr = opposBaseCrsr;
									ListCell opposEndCrsr = rowNodeCrsr;

									// By default the span starts just after the opposite node; a
									// lower-side constraint at the opposite end includes that
									// node, and an upper-side constraint at the current end
									// extends the span past the current node. Example: opposite at
									// index 2, current at 5, no constraints: nodes 3 and 4 are
									// summed.
									if (edge.source() == opposite) {
										if (edi.getSourcePortConstraint() == null
												|| !edi.getSourcePortConstraint()
														.isAtLowerSide()) {
											opposStartCrsr = opposStartCrsr
													.next();
										}
										if (edi.getTargetPortConstraint() != null
												&& edi.getTargetPortConstraint()
														.isAtUpperSide()) {
											opposEndCrsr = opposEndCrsr
													.next();
										}
									} else {
										if (edi.getTargetPortConstraint() == null
												|| !edi.getTargetPortConstraint()
														.isAtLowerSide()) {
											opposStartCrsr = opposStartCrsr
													.next();
										}
										if (edi.getSourcePortConstraint() != null
												&& edi.getSourcePortConstraint()
														.isAtUpperSide()) {
											opposEndCrsr = opposEndCrsr
													.next();
										}
									}
									int leftIntSum = 0;
									int rightIntSum = 0;
									ListCell cursor;
									for (cursor = opposStartCrsr; cursor != opposEndCrsr; cursor = cursor
											.next()) {
										Node n = (Node) cursor.getInfo();
										// In-degrees feed the left sum and out-degrees the right
										// sum.
										leftIntSum += n.inDegree();
										rightIntSum += n.outDegree();
										NodeInfo ni = layering.getNodeInfo(n);
										if (ni.edgeCount() <= 0) {
											continue;
										}
										for (ListCell cursor2 = ni
												.firstEdgeCell(); cursor2 != null; cursor2 = cursor2
												.next()) {
											Edge n2 = (Edge) cursor2.getInfo();
											int oppoOppo = layering
													.getNodeInfo(n2.opposite(n))
													.getPosition();
											// An edge of an inner node counts as leaving the span
											// when its far node lies before the opposite node or
											// after index nodeOrdering.size(); labeled ones add to
											// the left sum, the others to the right.
											if (oppoOppo < oppositePos
													|| oppoOppo > nodeOrdering
															.size()) {
												if (layering.getEdgeInfo(n2)
														.hasLabels()) {
													leftIntSum++;
												} else {
													rightIntSum++;
												}
											}
										}
									}
									// Equal sums leave the direction as it was; otherwise it is
									// set to leftIntSum < rightIntSum unless the edge, or its
									// associated edge when present, is excluded by the filter.
									if (leftIntSum != rightIntSum) {
										Edge representative = edi
												.getAssociatedEdge() != null ? edi
												.getAssociatedEdge()
												: edge;
										if (edgeFilter.isExcluded(representative)) {
											continue;
										}
										edi.setDirection(leftIntSum < rightIntSum);
									}
								}
							}
						}
					}
					// The current node is appended only after its edges are handled, so it never
					// lies inside its own spans.
					nodeOrdering.add(rowNodeCrsr);
				}
			}
		}
		return count;
	}

	/**
	 * Registers in portAssigner one segment per edge that starts at a node of the row and whose
	 * labeled state equals layoutAbove, with a lower limit when laying out above and an upper
	 * limit when below.
	 */
	public void assignPorts(LayoutGraph graph, PortAssigner portAssigner,
			LayerRow row, NodeLayering layering, boolean layoutAbove,
			double yMaxUpper) {
		ListCell rowNodeCrsr = row.getNodes().firstCell();
		for (; rowNodeCrsr != null; rowNodeCrsr = rowNodeCrsr.next()) {
			Node n = (Node) rowNodeCrsr.getInfo();
			// Every path through this loop ends in a break, so its body runs once per node; the
			// first break skips nodes without edges.
			for (;;) {
				NodeInfo ni = layering.getNodeInfo(n);
				if (ni.edgeCount() <= 0) {
					break;
				}
				for (ListCell crsr = ni.firstEdgeCell(); crsr != null; crsr = crsr
						.next()) {
					Edge edge = (Edge) crsr.getInfo();
					if (edge.source() == n
							&& layoutAbove == hasLabels(layering, edge)) {
						// Limits start at plus and minus Double.MAX_VALUE; only the one matching
						// layoutAbove is ever tightened.
						double minMinimum = Double.MAX_VALUE;
						double maxMaximum = -1.7976931348623157E308D;

						EdgeLayoutInfo layoutInfo = layering.getEdgeInfo(edge);
						if (layoutInfo.getType() != 4) {
							PortConstraint constraint = layoutInfo
									.getSourcePortConstraint();
							EdgeLayout pathPoints = null;
							PathPoint sp = null;
							// For an end without a side 4 or 8 constraint, the limit comes from
							// the port point minus (above) or plus (below) the end's gap and the
							// node spacing, and only for nodes of type 0 or 5; other node types
							// leave the limit open. Example above: sp.y 100, yMaxUpper 20, gap 10,
							// spacing top 5 gives 105.
							if (constraint == null
									|| !(constraint.getSide() == 4 || constraint
											.getSide() == 8)) {
								sp = graph.getSourcePoint(edge);
								NodeInfo sni = layering.getNodeInfo(edge.source());
								if (layoutAbove) {
									if (isPlain(sni)) {
										minMinimum = sp.y + yMaxUpper
												- gap(layering, edge, true)
												- nodeSpacing(sni).top;
									}
								} else {
									if (isPlain(sni)) {
										maxMaximum = sp.y
												+ gap(layering, edge, true)
												+ nodeSpacing(sni).bottom;
									}
								}
							} else {
								// For a side-constrained end the limit is the first bend's y plus
								// yMaxUpper, in both directions.
								pathPoints = graph.getEdgeLayout(edge);
								sp = pathPoints.getPoint(0);
								if (layoutAbove) {
									minMinimum = sp.y + yMaxUpper;
								} else {
									maxMaximum = sp.y + yMaxUpper;
								}
							}

							// Same rule for the target end, combined with the source limit by min
							// (above) or max (below).
							constraint = layoutInfo.getTargetPortConstraint();
							PathPoint tp = null;
							if (constraint == null
									|| !(constraint.getSide() == 4 || constraint
											.getSide() == 8)) {
								tp = graph.getTargetPoint(edge);
								NodeInfo tni = layering.getNodeInfo(edge.target());
								if (layoutAbove) {
									if (isPlain(tni)) {
										minMinimum = Math.min(minMinimum,
												tp.y + yMaxUpper
														- gap(layering, edge, false)
														- nodeSpacing(tni).top);
									}
								} else {
									if (isPlain(tni)) {
										maxMaximum = Math.max(maxMaximum,
												tp.y
														+ gap(layering, edge, false)
														+ nodeSpacing(tni).bottom);
									}
								}
							} else {
								pathPoints = graph.getEdgeLayout(edge);
								tp = pathPoints.getPoint(pathPoints.pointCount() - 1);
								if (layoutAbove) {
									minMinimum = Math.min(minMinimum,
											tp.y + yMaxUpper);
								} else {
									maxMaximum = Math.max(maxMaximum,
											tp.y + yMaxUpper);
								}
							}

							// The same extra distance is passed as both margins of the segment.
							double extraDistance = extraOffset(graph,
									layering, edge);
							double[] bendAdjust = new double[2];
							// bendCalculator must be non-null here; its horizontal and vertical
							// offsets both go to the segment.
							bendCalculator.calculateOffsets(graph, edge,
									(byte) 0, bendAdjust, true,
									sp.x < tp.x, layering);

							SegmentInfo sla = portAssigner.addSegment(edge,
									thicknessOf(edge, layering),
									extraDistance, extraDistance,
									bendAdjust[0], bendAdjust[1],
									sp.x, !layoutAbove,
									tp.x, !layoutAbove,
									!isUnconstrained(layering, edge),
									LayoutUtils.getWidth(layering.getEdgeInfo(edge)));

							if (layoutAbove) {
								sla.lowerLimit = minMinimum;
							} else {
								sla.upperLimit = maxMaximum;
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * The NodeInfo must be a SpacedNodeInfo, or the cast throws ClassCastException.
	 */
	private static NodeSpacing nodeSpacing(NodeInfo info) {
		return ((SpacedNodeInfo) info).getSpacing();
	}

	/**
	 * Only node types 0 and 5 receive port-based limits in assignPorts.
	 */
	private static final boolean isPlain(NodeInfo info) {
		return (info.getType() == 0) || (info.getType() == 5);
	}

	/**
	 * Returns the clearance at the requested end; for a reversed edge the source and target gaps
	 * swap. Without EdgeSpacing a normal edge gets 10 at the source and 15 at the target, so a
	 * reversed edge asked for its source gap returns 15.
	 */
	private final double gap(NodeLayering layering, Edge edge,
			boolean isSource) {
		EdgeLayoutInfo edgeInfo = layering.getEdgeInfo(edge);
		EdgeSpacing edgeSpacing = edgeInfo.getEdgeSpacing();
		if (edgeSpacing != null) {
			if (isSource) {
				return edgeInfo.isReversed() ? edgeSpacing.getTargetGap()
						: edgeSpacing.getSourceGap();
			}
			return edgeInfo.isReversed() ? edgeSpacing.getSourceGap()
					: edgeSpacing.getTargetGap();
		}
		if (isSource) {
			return edgeInfo.isReversed() ? DEFAULT_LARGE_GAP
					: DEFAULT_SMALL_GAP;
		}
		return edgeInfo.isReversed() ? DEFAULT_SMALL_GAP : DEFAULT_LARGE_GAP;
	}

	/**
	 * Null when the graph has no data provider under SPACING_KEY.
	 */
	private SpacingPair spacingOf(Graph graph) {
		DataProvider dp = graph.getDataProvider(LayoutUtils.SPACING_KEY);
		return dp == null ? null : (SpacingPair) dp.get(graph);
	}

	/**
	 * Minimum distance from the edge's EdgeSpacing, or minimumEdgeDistance, plus half of the
	 * graph's spacing width when either end node has type 15. Example: width 30 and default
	 * distance 10 give 25.
	 */
	protected double extraOffset(LayoutGraph graph, NodeLayering layering,
			Edge edge) {
		double casesDistance = 0;
		SpacingPair sp = spacingOf((Graph) graph);
		if (sp != null) {
			byte st = layering.getNodeInfo(edge.source()).getType();
			byte tt = layering.getNodeInfo(edge.target()).getType();
			if (st == 15 || tt == 15) {
				casesDistance = sp.width * 0.5;
			}
		}
		EdgeSpacing edgeSpacing = layering.getEdgeInfo(edge).getEdgeSpacing();
		return casesDistance
				+ (edgeSpacing == null ? minimumEdgeDistance
						: edgeSpacing.getMinimumDistance());
	}

	/**
	 * Places the given edges as connectors between leftNode and rightNode in a fresh PortAssigner,
	 * writes bend points into each edge layout and returns the box around them; an empty list
	 * returns null. The first loop registers connectors, assign() runs once, and the second loop
	 * reads the positions back.
	 */
	public Rectangle2D.Double computeBounds(LayoutGraph graph,
			NodeLayering layering, Node leftNode, Node rightNode,
			List edges, double yLeftLayer) {
		if (edges.size() <= 0) {
			return null;
		}

		NodeLayout nLeftLayout = graph.getNodeLayout(leftNode);
		NodeLayout nRightLayout = graph.getNodeLayout(rightNode);

		PortAssigner portAssigner = new PortAssigner(gridHelper,
				GraphTools.analyze(graph));
		double minWidth = 0;
		portAssigner.setRotation(0.0);
		portAssigner.setStrict(true);
		portAssigner.setSpacing(Double.NaN);

		double minY = Double.MAX_VALUE;
		double maxY = -1.7976931348623157E308D;

		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge) edges.get(i);
			EdgeLayout bp = graph.getEdgeLayout(edge);
			// Existing bends are dropped even for edges the second loop later skips, which
			// therefore end with no bends.
			bp.clearPoints();
			double extraDistance = extraOffset(graph, layering, edge);
			double sourceGap;
			// sourceGap always belongs to the end on leftNode and targetGap to the end on
			// rightNode, whichever way the edge points.
			if (edge.source() == leftNode) {
				sourceGap = gap(layering, edge, true);
			} else {
				sourceGap = gap(layering, edge, false);
			}
			double targetGap;
			if (edge.source() == leftNode) {
				targetGap = gap(layering, edge, false);
			} else {
				targetGap = gap(layering, edge, true);
			}

			double leftRange;
			double rightRange;

			double thickness = thicknessOf(edge, layering);

			double[] sourceRange = new double[2];
			SpacingPair sourceSpacing = new SpacingPair(0, 0);
			double[] targetRange = new double[2];
			SpacingPair targetSpacing = new SpacingPair(0, 0);

			if (edge.source() == leftNode) {
				if (bendCalculator != null) {
					sourceSpacing = bendCalculator.calculateSpacing(graph, edge,
							(byte) 0, sourceRange, true, true, (byte) 2,
							layering);
					targetSpacing = bendCalculator.calculateSpacing(graph, edge,
							(byte) 0, targetRange, true, true, (byte) 1,
							layering);
				}
				// End y is the node's vertical centre plus the port offset.
				double sy = nLeftLayout.getY() + nLeftLayout.getHeight() * 0.5D
						+ bp.getSourceOffset().y;
				double ty = nRightLayout.getY() + nRightLayout.getHeight() * 0.5D
						+ bp.getTargetOffset().y;
				// The ranges widen each end so both ends together cover the other end's range too.
				// Example: sy 100, ty 80, sourceRange [5, 12], targetRange [8, 30]: leftRange
				// max(12, 30 - 20) = 12, rightRange -max(8, 5 - 20) = -8, giving y 112 and 72.
				if (sy >= ty) {
					leftRange = Math.max(sourceRange[1],
							targetRange[1] - sy + ty);
					rightRange = -Math.max(targetRange[0],
							sourceRange[0] - sy + ty);
				} else {
					leftRange = -Math.max(sourceRange[0],
							targetRange[0] - ty + sy);
					rightRange = Math.max(targetRange[1],
							sourceRange[1] - ty + sy);
				}

				minY = Math.min(minY, Math.min(sy + leftRange, ty + rightRange));
				maxY = Math.max(maxY, Math.max(sy + leftRange, ty + rightRange));

				EdgeLayoutInfo elInfo = layering.getEdgeInfo(edge);
				EdgeSpacing edgeSpacing = elInfo.getEdgeSpacing();
				double sThickness = scaledThickness(elInfo);

				double thicknessExtra = 0;
				// Constrained edges add the grid-rounded scaled thickness to both margins.
				if (!isUnconstrained(layering, edge)) {
					thicknessExtra = gridHelper.roundUp(sThickness);
				}

				SegmentInfo slaSource = portAssigner.addConnector(edge,
						thickness,
						Math.max(extraDistance, sourceSpacing.height) + thicknessExtra,
						Math.max(extraDistance, targetSpacing.height) + thicknessExtra,
						sy + leftRange, true, ty + rightRange, false, false, 0.0);
				slaSource.upperLimit = sourceGap;
				slaSource.margin = 0;

				// With EdgeSpacing the box must allow the minimum length less the vertical offset,
				// and at least both gaps. Example: minimum length 40 and offset 15 give 25, raised
				// to 25 by gaps 10 and 15 is unchanged.
				if (edgeSpacing != null) {
					double actualGap = edgeSpacing.getMinimumLength()
							- Math.abs(sy - ty);
					actualGap = Math.max(actualGap, sourceGap);
					actualGap = Math.max(actualGap, targetGap);
					minWidth = Math.max(minWidth, actualGap);
				}
			} else {
				// Mirror of the branch above for an edge whose target is the left node; the
				// spacing calls pass false instead of true.
				if (bendCalculator != null) {
					sourceSpacing = bendCalculator.calculateSpacing(graph, edge,
							(byte) 0, sourceRange, true, false, (byte) 2,
							layering);
					targetSpacing = bendCalculator.calculateSpacing(graph, edge,
							(byte) 0, targetRange, true, false, (byte) 1,
							layering);
				}

				// the left node is the target of this edge
				double ty = nLeftLayout.getY() + nLeftLayout.getHeight() * 0.5D
						+ bp.getTargetOffset().y;
				double sy = nRightLayout.getY() + nRightLayout.getHeight() * 0.5D
						+ bp.getSourceOffset().y;

				if (sy < ty) {
					rightRange = -Math.max(sourceRange[0],
							targetRange[0] - ty + sy);
					leftRange = Math.max(targetRange[1],
							sourceRange[1] - ty + sy);
				} else {
					rightRange = Math.max(sourceRange[1],
							targetRange[1] - sy + ty);
					leftRange = -Math.max(targetRange[0],
							sourceRange[0] - sy + ty);
				}
				minY = Math.min(minY, Math.min(sy + rightRange, ty + leftRange));
				maxY = Math.max(maxY, Math.max(sy + rightRange, ty + leftRange));

				EdgeLayoutInfo eli = layering.getEdgeInfo(edge);
				EdgeSpacing edgeSpacing = eli.getEdgeSpacing();
				double sThickness = scaledThickness(eli);
				double thicknessExtra = 0;
				if (!isUnconstrained(layering, edge)) {
					thicknessExtra = gridHelper.roundUp(sThickness);
				}

				// Margins are swapped so the first one still belongs to the end on the left node.
				SegmentInfo slaSource = portAssigner.addConnector(edge,
						thickness,
						Math.max(extraDistance, targetSpacing.height) + thicknessExtra,
						Math.max(extraDistance, sourceSpacing.height) + thicknessExtra,
						ty + leftRange, true, sy + rightRange, false, false, 0.0);
				slaSource.upperLimit = sourceGap;
				slaSource.margin = 0;

				if (edgeSpacing != null) {
					double actualGap = edgeSpacing.getMinimumLength()
							- Math.abs(sy - ty);
					actualGap = Math.max(actualGap, sourceGap);
					actualGap = Math.max(actualGap, targetGap);
					minWidth = Math.max(minWidth, actualGap);
				}
			}
		}
		// Positions exist only after this call, so it must follow every addConnector and precede
		// getSegment.
		portAssigner.assign();

		double minX = Double.MAX_VALUE;
		double maxX = -1.7976931348623157E308D;
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge) edges.get(i);
			EdgeLayout bp = graph.getEdgeLayout(edge);
			SegmentInfo ca = portAssigner.getSegment(edge);
			// Edges without an assigned position get no bends and do not widen the box in x.
			if ((ca == null) || Double.isNaN(ca.position)) {
				continue;
			}

			PathPoint srcCoord = bp.getSourceOffset();
			PathPoint tgtCoord = bp.getTargetOffset();
			double sy;
			double ty;
			if (edge.source() == leftNode) {
				sy = nLeftLayout.getY() + nLeftLayout.getHeight() * 0.5D
						+ srcCoord.y;
				ty = nRightLayout.getY() + nRightLayout.getHeight() * 0.5D
						+ tgtCoord.y;
			} else {
				sy = nRightLayout.getY() + nRightLayout.getHeight() * 0.5D
						+ srcCoord.y;
				ty = nLeftLayout.getY() + nLeftLayout.getHeight() * 0.5D
						+ tgtCoord.y;
			}

			// a straight edge without bends gets no bend points and adds nothing to the box
			if ((sy == ty) && !hasBendPoints(edge, graph)) {
				continue;
			}

			double sourceGap;
			if (edge.source() == leftNode) {
				sourceGap = gap(layering, edge, true);
			} else {
				sourceGap = gap(layering, edge, false);
			}
			double targetGap;
			if (edge.source() == leftNode) {
				targetGap = gap(layering, edge, false);
			} else {
				targetGap = gap(layering, edge, true);
			}

			// The x extent reaches from the position by the largest of the connector's extension,
			// the end gap and yLeftLayer. Example: position 50, leftExtension 4, sourceGap 10,
			// yLeftLayer 0 gives minX 40.
			minX = Math.min(minX, ca.position
					- Math.max(ca.leftExtension, Math.max(sourceGap, yLeftLayer)));
			maxX = Math.max(maxX, ca.position
					+ Math.max(ca.rightExtension, Math.max(targetGap, yLeftLayer)));

			double tx = ca.position;
			// Unconstrained edges get a plain vertical run at tx.
			if (isUnconstrained(layering, edge)) {
				bp.addPoint(tx, sy);
				bp.addPoint(tx, ty);
			} else if (edge.source() == leftNode) {
				EdgeLayoutInfo eli = layering.getEdgeInfo(edge);
				double minGap = gridHelper.roundUp(scaledThickness(eli));
				// If the vertical distance fits in two corner sizes, two bends form one diagonal
				// centred on tx; otherwise four bends make corners of size minGap. Example: sy 0,
				// ty 10, minGap 8 gives (tx-5, 0) and (tx+5, 10); with ty 40 it gives (tx-8, 0),
				// (tx, 8), (tx, 32), (tx+8, 40).
				if (ca.getDirection() == 2) {
					if (ty - sy <= 2 * minGap) {
						bp.addPoint(tx - (ty - sy) * 0.5D, sy);
						bp.addPoint(tx + (ty - sy) * 0.5D, ty);
					} else {
						bp.addPoint(tx - minGap, sy);
						bp.addPoint(tx, sy + minGap);
						bp.addPoint(tx, ty - minGap);
						bp.addPoint(tx + minGap, ty);
					}
				} else {
					if (sy - ty <= 2 * minGap) {
						bp.addPoint(tx - (sy - ty) * 0.5D, sy);
						bp.addPoint(tx + (sy - ty) * 0.5D, ty);
					} else {
						bp.addPoint(tx - minGap, sy);
						bp.addPoint(tx, sy - minGap);
						bp.addPoint(tx, ty + minGap);
						bp.addPoint(tx + minGap, ty);
					}
				}
			} else {
				// When the source is the right node the x offsets are mirrored and the direction
				// test is inverted.
				EdgeLayoutInfo eli = layering.getEdgeInfo(edge);
				double minGap = gridHelper.roundUp(scaledThickness(eli));
				if (2 != ca.getDirection()) {
					if (ty - sy <= 2 * minGap) {
						bp.addPoint(tx + (ty - sy) * 0.5D, sy);
						bp.addPoint(tx - (ty - sy) * 0.5D, ty);
					} else {
						bp.addPoint(tx + minGap, sy);
						bp.addPoint(tx, sy + minGap);
						bp.addPoint(tx, ty - minGap);
						bp.addPoint(tx - minGap, ty);
					}
				} else {
					if (sy - ty <= 2 * minGap) {
						bp.addPoint(tx + (sy - ty) * 0.5D, sy);
						bp.addPoint(tx - (sy - ty) * 0.5D, ty);
					} else {
						bp.addPoint(tx + minGap, sy);
						bp.addPoint(tx, sy - minGap);
						bp.addPoint(tx, ty + minGap);
						bp.addPoint(tx - minGap, ty);
					}
				}
			}
		}
		// After gridHelper rounds minX down and maxX up, a width that is not a multiple of twice
		// the grid spacing is widened by one spacing to the left. Example: grid 10 with bounds 10
		// and 60 gives width 50, so minX becomes 0.
		if (gridHelper.isEnabled()) {
			double grid = gridHelper.getSpacing();
			minX = gridHelper.roundDown(minX);
			maxX = gridHelper.roundUp(maxX);
			if (((maxX - minX) % (2 * grid)) != 0) {
				minX -= grid;
			}
		}
		// minX stays above maxX when no edge reached the x step; the box then starts at x 0 with
		// width minWidth.
		if (minX > maxX) {
			return new Rectangle2D.Double(0, minY, minWidth, maxY - minY);
		}
		return new Rectangle2D.Double(minX, minY, Math.max(minWidth, maxX
				- minX), maxY - minY);
	}

	/**
	 * False without a bendCalculator, or when it returns null or an empty array.
	 */
	private boolean hasBendPoints(Edge edge, LayoutGraph graph) {
		if (bendCalculator == null) {
			return false;
		}
		BendInfo[] bp = bendCalculator.getBends(graph, edge);
		return !(bp == null || bp.length <= 0);
	}

	private double thicknessOf(Edge edge, NodeLayering layering) {
		if (layering == null || layering.getEdgeInfo(edge) == null) {
			return defaultThickness;
		}
		return layering.getEdgeInfo(edge).getThickness();
	}

	/**
	 * True when the layering, the edge info or its EdgeSpacing is missing. Otherwise one style of
	 * the RoutingStyle is chosen in priority order (special when a blocking neighbour exists, then
	 * same-layer when blocked, else default), and the edge is unconstrained when that style is 0.
	 */
	private boolean isUnconstrained(NodeLayering layering, Edge edge) {
		if (layering == null || layering.getEdgeInfo(edge) == null
				|| layering.getEdgeInfo(edge).getEdgeSpacing() == null) {
			return true;
		}
		RoutingStyle constraintManager = layering.getEdgeInfo(edge)
				.getEdgeSpacing().getRoutingStyle();
		if (hasBlockingNeighbour(edge, layering)) {
			return 0 == constraintManager.getSpecialStyle();
		}
		if (isBlocked(edge, layering)) {
			return 0 == constraintManager.getSameLayerStyle();
		}
		return 0 == constraintManager.getDefaultStyle();
	}

	/**
	 * Without an associated edge, blocked means both ends share a layer; with one, none of the
	 * four end nodes may have type 15 and the associated edge's ends must share a layer.
	 */
	private static boolean isBlocked(Edge edge, NodeLayering layering) {
		Edge nextEdge = layering.getEdgeInfo(edge).getAssociatedEdge();
		NodeInfo sourceInfo = layering.getNodeInfo(edge.source());
		NodeInfo targetInfo = layering.getNodeInfo(edge.target());
		if (nextEdge == null) {
			return (sourceInfo.getLayer() == targetInfo.getLayer());
		}
		NodeInfo nextSourceInfo = layering.getNodeInfo(nextEdge.source());
		NodeInfo nextTargetInfo = layering.getNodeInfo(nextEdge.target());
		return !isSpecialType(sourceInfo)
				&& !isSpecialType(targetInfo)
				&& !isSpecialType(nextSourceInfo)
				&& !isSpecialType(nextTargetInfo)
				&& (nextSourceInfo.getLayer() == nextTargetInfo.getLayer());
	}

	/**
	 * Only type 15 counts; a null info counts as not special.
	 */
	private static boolean isSpecialType(NodeInfo ni) {
		if (ni == null) {
			return false;
		}
		switch (ni.getType()) {
		case 15:
			return true;
		default:
			return false;
		}
	}

	/**
	 * True when either end node has type 8 or 9, or any of up to four end nodes (including those
	 * of the associated edge) has type 15.
	 */
	private static boolean hasBlockingNeighbour(Edge edge,
			NodeLayering layering) {
		NodeInfo sourceInfo = layering.getNodeInfo(edge.source());
		NodeInfo targetInfo = layering.getNodeInfo(edge.target());
		Edge nextEdge = layering.getEdgeInfo(edge).getAssociatedEdge();
		NodeInfo nextSourceInfo = nextEdge == null ? null
				: layering.getNodeInfo(nextEdge.source());
		NodeInfo nextTargetInfo = nextEdge == null ? null
				: layering.getNodeInfo(nextEdge.target());
		return sourceInfo.getType() == 8
				|| sourceInfo.getType() == 9
				|| targetInfo.getType() == 8
				|| targetInfo.getType() == 9
				|| isSpecialType(sourceInfo)
				|| isSpecialType(targetInfo)
				|| isSpecialType(nextSourceInfo)
				|| isSpecialType(nextTargetInfo);
	}

	/**
	 * For each row whose type is not 1, walks nodes of types 0, 12, 13, 15 or 17 from left to
	 * right and, for edges back to earlier nodes, replaces both port constraints: side 8 at the
	 * current node's end and side 4 at the earlier node's end.
	 */
	public void assignEndpointSides(LayoutGraph graph, Layers rows,
			NodeLayering layering, EdgeRouteSink edgeRouteSink) {
		for (int layer = 0; layer < rows.size(); layer++) {
			LayerRow row = rows.getLayer(layer);
			if (row.getType() == 1) {
				continue;
			}
			int lastOppositePosition = -1;
			NodeList nodeCycle = row.getNodes();
			ListCell cursor = nodeCycle.firstCell();
			int sCounter = 0;
			// sCounter counts cells from zero and is compared with the getPosition values of
			// opposite nodes.
			for (; cursor != null; cursor = cursor.next(), sCounter++) {
				Node sourceNode = (Node) cursor.getInfo();
				NodeInfo sNI = layering.getNodeInfo(sourceNode);
				byte sNT = sNI.getType();
				if (sNT != 0 && sNT != 12 && sNT != 13
						&& sNT != 15 && sNT != 17) {
					continue;
				}
				boolean searchNodeUses = false;
				for (ListCell cursor2 = sNI.firstEdgeCell(); cursor2 != null; cursor2 = cursor2
						.next()) {
					Edge edge = (Edge) cursor2.getInfo();
					EdgeLayoutInfo edi = layering.getEdgeInfo(edge);
					Edge nextEdge = edi.getAssociatedEdge();
					Edge representative = edge;
					if (nextEdge != null) {
						representative = edi.getAssociatedEdge();
					}
					if (edgeFilter.isExcluded(representative)) {
						continue;
					}
					Node opposite = edge.opposite(sourceNode);
					NodeInfo oppoNI = layering.getNodeInfo(opposite);
					int oppoPos = oppoNI.getPosition();
					// Only edges to strictly earlier nodes not lying before lastOppositePosition
					// are changed.
					if (oppoPos >= sCounter || lastOppositePosition > oppoPos) {
						continue;
					}

					EdgeLayoutInfo info = layering.getEdgeInfo(edge);

					boolean dontReverse = edge.source() == sourceNode;
					PortConstraint p1;
					PortConstraint p2;
					if (dontReverse) {
						p1 = info.getSourcePortConstraint();
						p2 = info.getTargetPortConstraint();
					} else {
						p1 = info.getTargetPortConstraint();
						p2 = info.getSourcePortConstraint();
					}
					// The current node's end must allow the any or lower side and the earlier
					// node's end the any or upper side; other edges keep their constraints.
					if (p1 != null
							&& !(p1.isAtAnySide() || p1.isAtLowerSide())) {
						continue;
					}
					if (p2 != null
							&& !(p2.isAtAnySide() || p2.isAtUpperSide())) {
						continue;
					}
					searchNodeUses = true;
					// Old constraints are cleared first; a new constraint is strong only when the
					// old one existed and was strong.
					edgeRouteSink.clearPortConstraints(edge);
					if (dontReverse) {
						edgeRouteSink.setPortConstraint(edge, true,
								PortConstraint.create((byte) 8,
										p1 != null && p1.isStrong()));
						edgeRouteSink.setPortConstraint(edge, false,
								PortConstraint.create((byte) 4,
										p2 != null && p2.isStrong()));
					} else {
						edgeRouteSink.setPortConstraint(edge, false,
								PortConstraint.create((byte) 8,
										p1 != null && p1.isStrong()));
						edgeRouteSink.setPortConstraint(edge, true,
								PortConstraint.create((byte) 4,
										p2 != null && p2.isStrong()));
					}
				}
				// A type-0 node, or any node that had an edge changed, moves the barrier so later
				// nodes skip edges reaching back before it.
				if (sNT == 0 || searchNodeUses) {
					lastOppositePosition = sCounter;
				}
			}
		}
	}

	/**
	 * Uses the same edge selection as assignPorts and writes final bends from portAssigner; each
	 * edge is unhidden while its layout is edited and hidden again afterwards, and type-4 edges
	 * are left unchanged.
	 */
	public void assignPortsOffset(LayoutGraph graph,
			PortAssigner portAssigner, LayerRow row,
			NodeLayering layering, boolean layoutAbove,
			double yMaxUpper) {
		ListCell rowNodeCrsr = row.getNodes().firstCell();
		for (; rowNodeCrsr != null; rowNodeCrsr = rowNodeCrsr.next()) {
			Node n = (Node) rowNodeCrsr.getInfo();
			for (;;) {
				NodeInfo ni = layering.getNodeInfo(n);
				if (ni.edgeCount() <= 0) {
					break;
				}
				for (ListCell crsr = ni.firstEdgeCell(); crsr != null; crsr = crsr
						.next()) {
					Edge edge = (Edge) crsr.getInfo();
					if (edge.source() == n
							&& layoutAbove == hasLabels(layering, edge)) {
						graph.unhide(edge);
						EdgeLayout pathPoints = graph.getEdgeLayout(edge);
						EdgeLayoutInfo layoutInfo = layering.getEdgeInfo(edge);
						if (layoutInfo.getType() == 4) {
							graph.hide(edge);
							continue;
						}
						PortConstraint constraint = layoutInfo
								.getSourcePortConstraint();
						boolean constraintSource = (constraint != null && (constraint
								.getSide() == 4 || constraint.getSide() == 8));
						PortConstraint targetConstraint = layoutInfo
								.getTargetPortConstraint();
						boolean constraintTarget = (targetConstraint != null && (targetConstraint
								.getSide() == 4 || targetConstraint.getSide() == 8));
						// Unconstrained edges run horizontally at portAssigner.getPosition between
						// the ends; a side-constrained end is joined by moving its existing end
						// bend and adding a vertical leg to the port.
						if (isUnconstrained(layering, edge)) {
							double minEndX;
							if (constraintSource) {
								minEndX = pathPoints.getPoint(0).x;
								pathPoints.setPoint(0, minEndX,
										graph.getSourcePoint(edge).y + yMaxUpper);
							} else {
								minEndX = graph.getSourcePoint(edge).x;
							}
							if (constraintTarget) {
								double maxEndX = pathPoints.getPoint(pathPoints
										.pointCount() - 1).x;
								pathPoints.setPoint(pathPoints.pointCount() - 1,
										minEndX, portAssigner.getPosition(edge));
								pathPoints.addPoint(maxEndX,
										portAssigner.getPosition(edge));
								pathPoints.addPoint(maxEndX,
										graph.getTargetPoint(edge).y + yMaxUpper);
							} else {
								double maxEndX = graph.getTargetPoint(edge).x;
								pathPoints.addPoint(minEndX,
										portAssigner.getPosition(edge));
								pathPoints.addPoint(maxEndX,
										portAssigner.getPosition(edge));
							}
						} else {
							double minEndX = constraintSource ? pathPoints
									.getPoint(0).x
									: graph.getSourcePoint(edge).x;
							double maxEndX = constraintTarget ? pathPoints
									.getPoint(pathPoints.pointCount() - 1).x
									: graph.getTargetPoint(edge).x;
							double thickness = scaledThickness(layering
									.getEdgeInfo(edge));

							// The segment must come from assignPorts with this portAssigner, or ca
							// is null and getDirection throws.
							SegmentInfo ca = portAssigner.getSegment(edge);

							// Direction 0 subtracts the anchor offsets from the position, any
							// other direction adds them. Example: position 100, startX 30,
							// startAnchor 25 gives sy 95 for direction 0 and 105 otherwise.
							boolean sourceTransversePosition = (ca
									.getDirection() == 0);
							double sy;
							if (sourceTransversePosition) {
								sy = ca.position - (ca.startX - ca.startAnchor);
							} else {
								sy = ca.position + (ca.startX - ca.startAnchor);
							}
							double ty;
							if (sourceTransversePosition) {
								ty = ca.position - (ca.endAnchor - ca.endX);
							} else {
								ty = ca.position + (ca.endAnchor - ca.endX);
							}

							pathPoints.clearPoints();
							// y1 is the run's y at the left end and y2 at the right end.
							boolean leftToRight = minEndX < maxEndX;
							double y1 = leftToRight ? sy : ty;
							double y2 = leftToRight ? ty : sy;
							if (constraintSource) {
								double tx = graph.getSourcePoint(edge).y
										+ yMaxUpper;
								boolean upOrLeft = (constraint.getSide() == 4);
								double inXoffset = Math.abs(tx - y1);
								// When the port lies farther than the thickness from y1, three
								// bends form a stub of length thickness toward the constrained
								// side, a corner and a drop to y1; otherwise one bend offset by
								// the distance, plus a bend at y1 only when the side and the
								// direction disagree.
								if (inXoffset > thickness) {
									pathPoints.addPoint(upOrLeft ? minEndX
											- thickness : minEndX + thickness, tx);
									pathPoints.addPoint(minEndX,
											sourceTransversePosition ? tx
													+ thickness : tx - thickness);
									pathPoints.addPoint(minEndX, y1);
								} else {
									pathPoints.addPoint(upOrLeft ? minEndX
											- inXoffset : minEndX + inXoffset, tx);
									if (leftToRight != upOrLeft) {
										pathPoints.addPoint(minEndX, y1);
									}
								}
							} else {
								pathPoints.addPoint(minEndX, y1);
							}

							// The horizontal run at ca.position, emitted left to right.
							pathPoints.addPoint(leftToRight ? ca.startX
									: ca.endX, ca.position);
							pathPoints.addPoint(leftToRight ? ca.endX
									: ca.startX, ca.position);

							if (constraintTarget) {
								double targetY = graph.getTargetPoint(edge).y
										+ yMaxUpper;
								boolean downOrRight = (targetConstraint
										.getSide() == 8);
								double outXoffset = Math.abs(targetY - y2);
								// Mirror of the source case for a side 4 or 8 target constraint.
								if (outXoffset > thickness) {
									pathPoints.addPoint(maxEndX, y2);
									pathPoints.addPoint(maxEndX,
											sourceTransversePosition ? targetY
													+ thickness : targetY
													- thickness);
									pathPoints.addPoint(downOrRight ? maxEndX
											+ thickness : maxEndX - thickness,
											targetY);
								} else {
									if (leftToRight != downOrRight) {
										pathPoints.addPoint(maxEndX, y2);
									}
									pathPoints.addPoint(downOrRight ? maxEndX
											+ outXoffset : maxEndX - outXoffset,
											targetY);
								}
							} else {
								pathPoints.addPoint(maxEndX, y2);
							}
						}
						// Re-hiding keeps the edge in the hidden state it had after collection.
						graph.hide(edge);
					}
				}
				break;
			}
		}
	}

	public boolean hasLabels(NodeLayering layering, Edge edge) {
		return layering.getEdgeInfo(edge).hasLabels();
	}

	/**
	 * Returns the live list, which restoreAll empties.
	 */
	public EdgeList getEdgeList() {
		return edgeList;
	}

	public double getMinimumEdgeDistance() {
		return minimumEdgeDistance;
	}

	public void setMinimumEdgeDistance(double distance) {
		this.minimumEdgeDistance = distance;
	}

	/**
	 * Default gaps used by gap when an edge has no EdgeSpacing.
	 */
	private static final double DEFAULT_LARGE_GAP = 15;

	private static final double DEFAULT_SMALL_GAP = 10;

	/**
	 * Edge width divided by the square root of 2; a width of 14.14 gives about 10, used as corner
	 * size and margin extra.
	 */
	private static double scaledThickness(EdgeLayoutInfo eli) {
		return LayoutUtils.getWidth(eli) / SQRT_2;
	}
}
