/*
 * Lays out a node and its direct successors by copying them as a star into a fresh layout graph,
 * running a generic layouter on it, and turning the resulting center back into a grid cell. The
 * strategy field picks the core layouter, and a default one is used when it is null.
 */
package app.layout;

import app.geom.Cell;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.DefaultLayoutGraph;
import app.layout.LayoutGraph;

class GraphLayout extends PlacementStrategy {
	private GridContext context;
	private CoreLayouter strategy;

	public CoreLayouter getStrategy() {
		return strategy;
	}

	public void setStrategy(CoreLayouter strategy) {
		this.strategy = strategy;
	}

	public void layoutNode(Node node, IndexMapping vSlot, IndexMapping hSlot, IndexMapping[] preferredEdgeLengths, GridContext context) {
		this.context = context;
		LayoutGraph g = new DefaultLayoutGraph();
		Node newRoot = g.createNode();
		g.setLocation(newRoot, context.toPoint(context.getCell(node)));
		prepare(context, node, null);
		Node[] children = new NodeList(node.successors()).toNodeArray();
		for (int i = 0; i < children.length; i++) {
			Node n = children[i];
			// Successors that already have an assigned cell keep it, and all others fall back to
			// their current cell.
			Cell nodeLocation = context.getAssignedCell(n);
			if (nodeLocation == null) {
				nodeLocation = context.getCell(n);
			}
			Node copy = g.createNode();
			g.setLocation(copy, context.toPoint(nodeLocation));
			g.createEdge(newRoot, copy);
		}

		GenericLayouter internalLayouter = new GenericLayouter();
		internalLayouter.setCoreLayouter(strategy == null ? new DefaultCoreLayouter() : strategy);
		internalLayouter.doLayout(g);

		// Both coordinates are clamped to one less than the node's grid size. For example, with
		// size 4 and a center column of 7, hSpace becomes 3.
		Cell gridLocation = context.toCell(g.getCenter());
		int base = context.getGridSize(node);
		int hSpace = (int) Math.min(base - 1, gridLocation.horizontal);
		int vSpace = (int) Math
				.min(base - 1, gridLocation.vertical);
		assign(hSpace, vSpace, hSlot, vSlot,
				preferredEdgeLengths);
		context.setCell(node, new Cell(vSpace, hSpace));
	}

	public void placeNode(Node node, Cell gridLocation, GridContext context) {
		context.setPlacement(node, getPriority());
	}

	public int getPriority() {
		return 6;
	}
}
