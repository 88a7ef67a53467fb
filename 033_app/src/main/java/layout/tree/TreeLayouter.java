package layout.tree;

import core.geom.Point;
import core.geom.Vector2;
import core.graph.EdgeCursor;
import core.graph.NodeCursor;
import core.graph.NodeIterator;
import core.graph.TreeNode;
import core.layout.SideInfo;

public class TreeLayouter extends AbstractLayouter {
	private RootAlignment rootAlignment;
	private double slopeFactor;
	private double channelSegmentDistance;
	private boolean mirrored;
	
	public TreeLayouter() {
		this(FlowDirection.DEFAULT);
	}
	
	public TreeLayouter(FlowDirection flowDirection) {
		this(flowDirection, RootAlignment.DEFAULT);
	}
	
	public TreeLayouter(FlowDirection flowDirection, RootAlignment rootAlignment) {
		super(flowDirection);
		setRootAlignment(rootAlignment);
		// -1 lies outside the 0..1 range checked by isSlopeInRange, so slope alignment is off
		// until setSlopeFactor is given a value in that range.
		slopeFactor = -1;
	}
	
	public double getChannelSegmentDistance() {
		return channelSegmentDistance;
	}
	
	public void setChannelSegmentDistance(double minChannelSegmentDistance) {
		if(minChannelSegmentDistance < 0) {
			throw new IllegalArgumentException(
					"Minimum channel segment distance must not be negative.");
		}
		this.channelSegmentDistance = minChannelSegmentDistance;
	}
	
	public RootAlignment getRootAlignment() {
		return rootAlignment;
	}
	
	public void setRootAlignment(RootAlignment rootAlignment) {
		if(rootAlignment == null) {
			throw new IllegalArgumentException("Root alignment must not be null!");
		}
		this.rootAlignment = rootAlignment;
	}
	
	public double getSlopeFactor() {
		return slopeFactor;
	}
	
	public void setSlopeFactor(double slopeFactor) {
		this.slopeFactor = slopeFactor;
	}
	
	protected byte getLayerOffset(TreeNode node) {
		return 0;
	}
	
	public boolean isMirrored() {
		return mirrored;
	}
	
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}
	
	protected LayoutNode layoutNode(TreeNode node, byte layerDistance) {
		LayoutNode result = createLayoutNode(node);
		
		// Leaves return before setOffset, so they keep the offset that createLayoutNode gave them.
		if(node.childCount() == 0) {
			/* the node is a leaf node; only assign its ports */
			assignPorts(node, layerDistance, result);
			return result;
		}
		
		/* initialize the reference point */
		if(mirrored) {
			// Mirrored layouts shift the reference point by an extra spacing.
			result.setOffset(-result.getWidth() - spacing);
		} else {
			result.setOffset(-result.getWidth());
		}
		
		/* determine the node's slope, if necessary */
		double maxLeftLimit = 0;
		if(isSlopeInRange()) {
			/* initialize the reference child node here and use the left
			 * limits of all children to determine the maximum */
			for(NodeCursor it = node.children(); it.ok(); it.next()) {
				TreeNode childNode = it.node();
				LayoutNode child = new LayoutNode(context,
						(NodeData) nodeData.get(childNode));
				/* the slope factor determines the node's reference
				 * point and the maximum's distance is the left limit */
				Anchor layerRef =
					child.getAnchor();
				// maxLeftLimit keeps the largest |x + slopeFactor * y - referenceOffset| over all
				// children. For example, x = 10, y = 20, slopeFactor 0.5 and offset 5 give 15.
				maxLeftLimit = Math.max(
					maxLeftLimit, Math.abs(layerRef.getX() +
					slopeFactor * layerRef.getY() - child.getReferenceOffset()));
			}
		}
		
		/* determine the shape, left limit and maximum bounds of the
		 * children to use for positioning the children appropriately */
		Vector2 maxBounds = null;
		Vector2 parentRef = new Vector2(-Double.MAX_VALUE,
			Double.MAX_VALUE, maxLeftLimit + spacing);
		LayoutNode firstChild = null;
		LayoutNode lastChild = null;
		for(EdgeCursor it = node.outEdges(); it.ok(); it.next()) {
			LayoutNode child = getLayoutNode(it.edge()
					.target());
			if(firstChild == null) {
				firstChild = child;
			}
			lastChild = child;
			double slope = 0;
			if(isSlopeInRange()) {
				/* align wrt the layer/child ref. point */
				Anchor layerRef =
					child.getAnchor();
				double schnorchel = slopeFactor *
					layerRef.getY() + (layerRef.getX() - child.getReferenceOffset());
				slope += schnorchel;
			}
			// The signed value is used here, not the absolute value that fed maxLeftLimit.
			child.connectTo(parentRef, -slope);
			double left = child.getLeftLimit();
			child.getBorder(3).append(0.0, left, child.getAnchorX());
			if(maxBounds == null) {
				maxBounds = child.getBorder(1);
			}
			/* the border to the parent node also needs to be considered here */
			Vector2 s = maxBounds.copy(
					false, false);
			s.expand(spacing, spacing, true);
			child.separateFrom(s, spacing);
			maxBounds.merge(0.0, left, child.getAnchorX());
			/* align wrt the parent node's reference point */
			child.alignTo(maxBounds);
			child.update();
		}
		
		/* position the node */
		if(AlignmentRules.requiresAlternative(node, graph)) {
			RootAlignment.ALTERNATIVE.place(
					result, direction, spacing);
		} else {
			rootAlignment.place(result, direction, spacing);
		}
		result.update();
		
		/* determine if channel routing is to be used */
		boolean useChannelRouting = channelSegmentDistance > 0 &&
			mirrored;
		int nEdgesNorth = node.childCount();
		int nEdgesSouth = countOutsideEdges(node);
		int nEdgesOthers = nEdgesNorth - nEdgesSouth;
		
		/* if channel routing is used, move the node to the left
		 * in order to make space for node's ports */
		if(useChannelRouting) {
			// childCount is at least 1 here because leaves return early, so the maximum is at
			// least 1 and the result is never negative. For example, 3 other edges and 1 south
			// edge give 2 nodes in the way and an offset of -2 * channelSegmentDistance.
			int nNodesInTheWay = Math.max(
				nEdgesOthers, nEdgesSouth) - 1;
			double distance = -(nNodesInTheWay * channelSegmentDistance);
			result.setOffset(distance);
			result.update();
			parentRef.set(-Double.MAX_VALUE, Double.MAX_VALUE, distance);
		} else {
			parentRef.set(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
		}
		
		/* compute the right border node edges attach to */
		Segment ceiling = mirrored ?
				new Segment(new Point(0.0, parentRef.getOffset())) :
				new Segment(new Point(0, parentRef.getOffset() -
					result.getBounds().getHeight() / 2));
		/* slightly offset border nodes to the left wrt the
		 * right border node's left border */
		double last = parentRef.getOffset();
		int nChannelOffsetsOthers = 0;
		int nChannelOffsetsSouth = 0;
		for(EdgeCursor it = node.outEdges(); it.ok(); it.next()) {
			NodeIterator entry = it.edge();
			TreeNode childNode = entry.target();
			EdgeConnector mgr = createEdgeConnector(entry, getLayoutNode(childNode));
			
			if(useChannelRouting) {
				if(isOutsideBounds(entry)) {
					// South edges count upward from last (0, 1, 2... channel distances), while the
					// other edges count downward, so the two groups use the same channel offsets
					// in opposite edge order.
					mgr.setSegment(new Segment(new Point(
						0.0, last + nChannelOffsetsSouth *
						channelSegmentDistance)));
					nChannelOffsetsSouth++;
				} else {
					// The pre-increment numbers non-south edges from nEdgesOthers - 1 down to 0,
					// so with 3 such edges the offsets are 2, 1 and 0 channel distances above
					// last.
					mgr.setSegment(new Segment(new Point(0.0,
						last + (nEdgesOthers - ++nChannelOffsetsOthers) *
						channelSegmentDistance)));
				}
			} else {
				mgr.setSegment(ceiling);
			}
			mgr.setEndType(1);
			mgr.setDirection(0);
			mgr.apply();
		}
		
		/* compute the node's bounds and it's last
		 * child's right border */
		result.finish(direction);
		// firstChild is set on the same first iteration, so both are non-null here. The extent
		// grows to cover the first and last child anchors.
		if(lastChild != null) {
			result.setExtent(new Vector2(
				Math.min(result.getMinX(), firstChild.getAnchorX()),
				Math.max(result.getMaxX(), lastChild.getAnchorX()),
				firstChild.getLeftLimit()));
		}
		
		assignPorts(node, layerDistance, result);
		
		return result;
	}
	
	private boolean isOutsideBounds(NodeIterator entry) {
		LayoutNode node = getLayoutNode(entry.target());
		double portX = graph.getTargetPoint(entry).getX();
		return portX > node.getAnchorX();
	}
	
	private int countOutsideEdges(TreeNode node) {
		int result = 0;
		for(EdgeCursor it = node.outEdges(); it.ok(); it.next()) {
			NodeIterator entry = it.edge();
			if(isOutsideBounds(entry)) {
				result++;
			}
		}
		return result;
	}
	
	private boolean isSlopeInRange() {
		// Both ends are inclusive; any other value, including the constructor's default of -1,
		// skips both slope passes in layoutNode.
		return slopeFactor >= 0 && slopeFactor <= 1;
	}
	
	private void assignPorts(TreeNode node, byte layerDistance, LayoutNode result) {
		/* no ports need to be assigned if there is no edge */
		if(node.firstEdge() == null) {
			return;
		}
		
		SideInfo strict =
			getSideInfo(node);
		PortAssignment ports = createPortAssignment(node, result);
		// Only layerDistance values 0 to 3 set constraints and commit a side; any other value goes
		// straight to applyPorts.
		switch(layerDistance) {
		case 0:
			switch(strict.getSide()) {
			case 2:
				ports.setEastConstraint(0, true);
				ports.setSouthConstraint(0, true);
				break;
			case 4:
				ports.setNorthConstraint(0, true);
				break;
			case 8:
				ports.setSouthConstraint(0, true);
				break;
			default:
				break;
			}
			ports.commitNorth(1);
			break;
		case 1:
			switch(strict.getSide()) {
			case 2:
				ports.setEastConstraint(0, true);
				ports.setSouthConstraint(0, true);
				ports.setWestConstraint(1, true);
				break;
			case 4:
				ports.setNorthConstraint(0, true);
				ports.setWestConstraint(1, true);
				break;
			case 8:
				ports.setSouthConstraint(0, true);
				ports.setWestConstraint(1, true);
				break;
			default:
				ports.setWestConstraint(1, true);
				break;
			}
			ports.commitWest(1);
			break;
		case 2:
			switch(strict.getSide()) {
			case 1:
				ports.setWestConstraint(0, true);
				ports.setSouthConstraint(1, true);
				break;
			case 2:
				ports.setEastConstraint(0, true);
				ports.setSouthConstraint(1, true);
				break;
			case 4:
				ports.setNorthConstraint(0, true);
				ports.setWestConstraint(0, true);
				ports.setSouthConstraint(1, true);
				break;
			default:
				ports.setSouthConstraint(1, true);
				break;
			}
			ports.commitEast(1);
			break;
		case 3:
			switch(strict.getSide()) {
			case 1:
				ports.setWestConstraint(0, true);
				break;
			case 2:
				ports.setEastConstraint(0, true);
				break;
			case 4:
				ports.setNorthConstraint(0, true);
				ports.setWestConstraint(1, true);
				break;
			default:
				break;
			}
			ports.commitSouth(1);
			break;
		}
		
		result.applyPorts();
	}
}
