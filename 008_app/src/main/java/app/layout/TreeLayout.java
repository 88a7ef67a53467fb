/*
 * Builds a tree node's subtree shape from its children's shapes, then limits which sides its
 * incoming edge may use. Leaves get positions at once. Otherwise the first child is attached below
 * the root, and the rest are taken in pairs, each placed outside the boundary of what came before,
 * while the span of child positions is tracked. A root alignment then adjusts the shape, and
 * bounds are set from that span and the first connector's height.
 */
package app.layout;

import app.geom.Extent;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Direction;

public class TreeLayout extends AbstractTreeLayout {

	/**
	 * This is the fraction of the node distance used as the gap between siblings. With a distance
	 * of 20, the default gives 6.6.
	 */
	private double spacing = 0.33d;
	private RootAlignment rootAlignment = RootAlignment.DEFAULT;

	public TreeLayout() {
		this(LayoutStyle.DEFAULT);
	}

	public TreeLayout(LayoutStyle strategy) {
		super(strategy);
	}

	protected byte getNodeOffset(Node node) {
		return 0;
	}

	protected SubtreeShape layoutTree(Node root, byte offset) {
		SubtreeShape layout = createShape(root);
		// A leaf has no child shapes to merge, so only its side constraints are applied.
		if (root.outDegree() == 0) {
			assignPositions(root, offset, layout);
			return layout;
		}
		SubtreeShape sibling = null;
		Extent cs = new Extent(0d);
		Extent loc = new Extent(0d);
		Extent current = new Extent(cs.getValue());
		layout.init(cs, 0);
		layout.reset();
		// The extremes are chosen so that the first child position sets both bounds.
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		Edge child = root.firstOutEdge();
		SubtreeShape cl = getShape(child.target());
		cl.update();
		cl.alignTo(cs, distance);
		cl.attachTo(loc, distance / 2);
		EdgeConnector label = createConnector(child, cl);
		label.setStyle(0);
		label.apply();
		minX = Math.min(minX, cl.getPosition());
		maxX = Math.max(maxX, cl.getPosition());
		// Only the first child's connector height is kept, and it later becomes the height of the
		// bounds.
		double height = label.getBounds().getHeight();
		cl.update();
		cl.connect(loc);
		cl.extendTo(current);
		sibling = cl;
		double sp = distance * getSpacing();
		Edge nextChild = root.firstOutEdge();
		// The remaining children are handled in pairs around the first one.
		while (nextChild != null) {
			// Starting from the first edge, child is the second edge and nn the third. nextChild
			// then jumps to nn, so the next round takes the fourth and fifth.
			child = nextChild.nextOutEdge();
			if (child == null) {
				break;
			}
			Edge nn = child.nextOutEdge();
			SubtreeShape n = getShape(child.target());
			SubtreeShape nns = null;
			if (nn != null) {
				nns = getShape(nn.target());
			}
			if (nns != null) {
				nns.alignTo(cs, distance);
			}
			// The pair goes outside the larger boundary of the previous sibling and the paired
			// shape, or outside the previous sibling alone when there is no pair.
			Extent offset2 = new Extent(nns != null ? Math.max(sibling.getBoundary(), nns.getBoundary()) : sibling.getBoundary());
			n.alignTo(offset2, sp);
			n.setOffset(Math.min(loc.distanceTo(n.getExtent(3)),
					loc.distanceTo(new Extent(cs.getValue(), offset2.getValue(), n.getPosition())))
					- distance / 2);
			loc.set(cs.getValue(), offset2.getValue(), n.getPosition());
			if (nns != null) {
				nns.attachTo(loc, distance / 2);
				label = createConnector(nn, nns);
				label.setStyle(0);
				label.apply();
				minX = Math.min(minX, nns.getPosition());
				maxX = Math.max(maxX, nns.getPosition());
				nns.update();
				nns.connect(loc);
				nns.extendTo(current);
				cl.merge(nns);
			}
			label = createConnector(child, n);
			label.setStyle(0);
			label.apply();
			minX = Math.min(minX, n.getPosition());
			maxX = Math.max(maxX, n.getPosition());
			n.update();
			n.extendTo(current);
			n.connect(loc);
			cl.merge(n);
			nextChild = nn;
			// sibling becomes null only when nn is null, which also ends the loop, so that null is
			// never read.
			sibling = nns;
		}
		// Marked roots use the alternative alignment with the full distance, and all others use
		// the configured alignment with half of it.
		if (GenericLayouter.isMarked(root, dataKey)) {
			RootAlignment.ALTERNATIVE.apply(layout, routingStyle, distance);
		} else {
			rootAlignment.apply(layout, routingStyle, distance / 2);
		}

		minX = Math.min(minX, layout.getMin());
		maxX = Math.max(maxX, layout.getMax());
		layout.setBounds(new Extent(minX, maxX, height));
		layout.merge(cl);
		assignPositions(root, offset, layout);
		return layout;
	}

	private void assignPositions(Node root, byte offset, SubtreeShape layout) {
		SideConstraints constraints = createConstraints(root, layout);
		layout.update();
		// A root with no incoming edge gets its shape updated but receives no side constraints.
		if (root.firstInEdge() == null) {
			return;
		}

		// Allowed sides depend on the node offset and the node's direction.
		Direction rt = getDirection(root);
		// Offsets 0 to 3 each set a preferred side at index 1, and any other offset adds nothing.
		// A direction value outside a case's list gets only its default branch, or nothing for
		// offset 0.
		switch (offset) {
		case 0:
			switch (rt.getValue()) {
			case 2:
				constraints.allowNorth(0, true);
				constraints.allowEast(0, true);
				break;
			case 4:
				constraints.allowEast(0, true);
				break;
			case 8:
				constraints.allowWest(0, true);
				break;
			}
			constraints.preferNorth(1);
			break;
		case 1:
			switch (rt.getValue()) {
			case 2:
				constraints.allowNorth(0, true);
				constraints.allowEast(0, true);
				constraints.allowSouth(0, true);
				break;
			case 4:
				constraints.allowEast(0, true);
				constraints.allowSouth(0, true);
				break;
			case 8:
				constraints.allowWest(0, true);
				constraints.allowSouth(0, true);
				break;
			default:
				constraints.allowSouth(0, true);
				break;
			}
			constraints.preferEast(1);
			break;
		case 2:
			switch (rt.getValue()) {
			case 2:
				constraints.allowNorth(0, true);
				constraints.allowEast(0, true);
				constraints.allowSouth(0, true);
				constraints.allowEast(1, true);
				break;
			case 4:
				constraints.allowEast(0, true);
				constraints.allowSouth(0, true);
				constraints.allowEast(1, true);
				break;
			case 8:
				constraints.allowWest(0, true);
				constraints.allowSouth(0, true);
				constraints.allowWest(1, true);
				break;
			default:
				constraints.allowSouth(0, true);
				constraints.allowWest(1, true);
				break;
			}
			constraints.preferWest(1);
			break;
		case 3:
			switch (rt.getValue()) {
			case 1:
				constraints.allowSouth(0, true);
				break;
			case 2:
				constraints.allowNorth(0, true);
				constraints.allowWest(0, true);
				constraints.allowSouth(0, true);
				break;
			case 4:
				constraints.allowEast(0, true);
				constraints.allowSouth(0, true);
				break;
			default:
				constraints.allowWest(0, true);
				constraints.allowSouth(0, true);
				break;
			}
			constraints.preferSouth(1);
			break;
		}
		layout.update();
	}

	public RootAlignment getRootAlignment() {
		return rootAlignment;
	}

	public void setRootAlignment(RootAlignment rootAlignment) {
		// Rejecting null lets layoutTree call apply on the field without a check.
		if (rootAlignment == null) {
			throw new IllegalArgumentException(
					"Root alignment must not be null!");
		}
		this.rootAlignment = rootAlignment;
	}

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

}
