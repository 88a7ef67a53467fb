package layout.tree;

import app.geom.Vector2;
import app.graph.NodeIterator;
import app.graph.TreeNode;
import app.layout.Shape;

/**
 * Tree layout that places the children of a node side by side and aligns
 * the root node according to a configurable root alignment.
 */
public class TreeLayout extends AbstractLayouter {
	private double nodeSpacing = 0.33;
	private RootAlignment rootAlignment = RootAlignment.CENTER;

	public TreeLayout() {
		this(LayoutOrientation.DEFAULT);
	}

	public TreeLayout(final LayoutOrientation orientation) {
		super(orientation);
	}


	protected byte defaultSide(final TreeNode node) {
		return 0;
	}


	protected LayoutNode layoutNode(final TreeNode root, final byte rootSide) {
		final LayoutNode res = createLayout(root);

		if (root.getChildCount() == 0) {
			applyBorders(root, rootSide, res);
			return res;
		}

		final Vector2 parentCenter = new Vector2(0);
		final Vector2 heights = new Vector2(0);
		final Vector2 dummyCenter = new Vector2(parentCenter.x());

		// A zero border at the origin lets update run before any child is placed.
		res.setBorder(parentCenter, 0); //Use dummy border.
		res.update();

		NodeIterator chld = root.children();

		// The first child always replaces these sentinels, because leaves return early.
		double minTop = Double.MAX_VALUE;
		double maxTop = -Double.MAX_VALUE;

		LayoutNode rightmostSibling;

		final LayoutNode lln = getLayout(chld.getNode());
		lln.reset();
		lln.separate(parentCenter, distance); //Separate the left-most sibling from the root node
		lln.orient(heights, distance / 2);

		Walker walker = createWalker(chld, lln);
		walker.start(0);
		walker.propagate(); //Propagate the contour of the left-most subtree.
		minTop = Math.min(minTop, lln.getTop());
		maxTop = Math.max(maxTop, lln.getTop());
		// Captured before the reset below, which clears the shift values the walker range was
		// based on.
		final double rightBound = walker.getRange().getEnd();

		lln.reset(); //Reset rotation and shift values
		lln.rotate(heights);
		lln.transformCenter(dummyCenter);

		rightmostSibling = lln;

		// With a distance of 30 and the default spacing of 0.33, siblings are 9.9 apart.
		final double vertDist = distance * getNodeSpacing();
		// Re-walk from the first child: each pass takes the child after the cursor as the current
		// sibling and the one after that as the following sibling, so children 2 and 3 share a
		// pass, then 4 and 5.
		chld = root.children();
		NodeIterator next = null;
		while (chld != null) {
			//Iterate over the remaining children two at a time.
			next = chld.next();
			if (next == null) break;

			final NodeIterator nn = next.next();

			final LayoutNode cln = getLayout(next.getNode()); //Current sibling
			final LayoutNode nln;
			if(nn != null) { //Get the following sibling if present
				nln = getLayout(nn.getNode());
			} else nln = null;

			final Vector2 nlh;
			if(nln != null) {
				nln.separate(parentCenter, distance);
				// The gap is measured against the wider of the previous rightmost sibling and the
				// following sibling.
				nlh = new Vector2(Math.max(rightmostSibling.getExtent(), nln.getExtent()));
			} else {
				nlh = new Vector2(rightmostSibling.getExtent());
			}

			cln.separate(nlh, vertDist);
			//Shift by the smaller of both distances
			cln.shift(Math.min(heights.distanceTo(cln.getPoint(3)), heights.distanceTo(new Vector2(parentCenter.x(),
					nlh.x(), cln.getTop()))) - distance / 2);
			// The next pair is oriented against the top of the sibling just placed, so this must
			// follow the shift.
			heights.set(parentCenter.x(), nlh.x(), cln.getTop());

			if (nln != null) {
				nln.orient(heights, distance / 2);
				walker = createWalker(nn, nln);
				walker.start(0);
				walker.propagate(); //Propagate the contour of the following sibling.
				minTop = Math.min(minTop, nln.getTop());
				maxTop = Math.max(maxTop, nln.getTop());

				nln.reset();
				nln.rotate(heights);
				nln.transformCenter(dummyCenter);

				lln.add(nln); //Register the following sibling with the left-most sibling.
			}

			walker = createWalker(next, cln);
			walker.start(0);
			walker.propagate(); //Propagate the contour of the current sibling.
			minTop = Math.min(minTop, cln.getTop());
			maxTop = Math.max(maxTop, cln.getTop());

			cln.reset();
			cln.transformCenter(dummyCenter);
			cln.rotate(heights);

			lln.add(cln); //Register the current sibling with the left-most sibling.

			// Null when no following sibling was left, but then the cursor becomes null too and
			// the loop ends.
			rightmostSibling = nln;
			chld = nn;
		}

		//Align the root node
		if(NodeFlags.isSet(root, rootFlag)) {
			// Flagged roots are always right-aligned with the full distance; the configured
			// alignment only gets half.
			RootAlignment.RIGHT.apply(res, orientation, distance);
		} else rootAlignment.apply(res, orientation, distance / 2); //Configured alignment

		// The alignment above must run first, because it can change the root's min and max that
		// widen these bounds.
		final double leftBound = Math.min(minTop, res.getMin());
		final double rightBound2 = Math.max(maxTop, res.getMax());
		res.setBounds(new Vector2(leftBound, rightBound2, rightBound));

		// All later siblings were added to the left-most one, so this attaches the whole row of
		// children.
		res.add(lln);

		applyBorders(root, rootSide, res);
		return res;
	}

	private void applyBorders(final TreeNode root, final byte rootSide, final LayoutNode res) {
		//Apply the border settings depending on the side and the shape of the root
		final Borders rootLayout = getBorders(root, res);
		res.reset();

		// Roots without a parent keep only the reset borders.
		if(root.getParent() == null) return;

		final Shape shape = getShape(root);

		// Sides outside 0 to 3 set no borders.
		switch(rootSide) {
			case 0:
				switch(shape.getType()) {
					case 2:
						rootLayout.setTop(0, true);
						rootLayout.setRight(0, true);
						break;
					case 4:
						rootLayout.setRight(0, true);
						break;
					case 8:
						rootLayout.setLeft(0, true);
						break;
				}
				rootLayout.applyTop(1);
				break;
			case 1:
				switch(shape.getType()) {
					case 2:
						rootLayout.setTop(0, true);
						rootLayout.setRight(0, true);
						rootLayout.setBottom(0, true);
						break;
					case 4:
						rootLayout.setRight(0, true);
						rootLayout.setBottom(0, true);
						break;
					case 8:
						rootLayout.setLeft(0, true);
						rootLayout.setBottom(0, true);
						break;
					default:
						rootLayout.setBottom(0, true);
						break;
				}
				rootLayout.applyBottom(1);
				break;
			case 2:
				switch(shape.getType()) {
					case 2:
						rootLayout.setTop(0, true);
						rootLayout.setRight(0, true);
						rootLayout.setBottom(0, true);
						rootLayout.setRight(1, true);
						break;
					case 4:
						rootLayout.setRight(0, true);
						rootLayout.setBottom(0, true);
						rootLayout.setRight(1, true);
						break;
					case 8:
						rootLayout.setLeft(0, true);
						rootLayout.setBottom(0, true);
						rootLayout.setLeft(1, true);
						break;
					default:
						rootLayout.setBottom(0, true);
						rootLayout.setLeft(1, true);
						break;
				}
				rootLayout.applyRight(1);
				break;
			case 3:
				switch(shape.getType()) {
					case 1:
						rootLayout.setBottom(0, true);
						break;
					case 2:
						rootLayout.setTop(0, true);
						rootLayout.setLeft(0, true);
						rootLayout.setBottom(0, true);
						break;
					case 4:
						rootLayout.setRight(0, true);
						rootLayout.setBottom(0, true);
						break;
					default:
						rootLayout.setLeft(0, true);
						rootLayout.setBottom(0, true);
						break;
				}
				rootLayout.applyLeft(1);
				break;
		}

		res.reset(); //Reset rotation and border-shifts
	}

	/**
	 * @return The root alignment mode of the algorithm.
	 *             Default: {@link RootAlignment#CENTER}
	 */
	public RootAlignment getRootAlignment() {
		return rootAlignment;
	}

	/**
	 * @param rootAlignment
	 * 		  The root alignment to be applied by the algorithm.
	 */
	public void setRootAlignment(final RootAlignment rootAlignment) {
		if(rootAlignment == null) throw new IllegalArgumentException("Root alignment must not be null!");
		this.rootAlignment = rootAlignment;
	}

	/**
	 * @return The factor by which the distance between neighbouring siblings is scaled.
	 */
	public double getNodeSpacing() {
		return nodeSpacing;
	}

	/**
	 * @param nodeSpacing
	 *        The factor by which the distance between neighbouring siblings is scaled.
	 */
	public  void setNodeSpacing(final double nodeSpacing) {
		// Not checked; any double is stored as given.
		this.nodeSpacing = nodeSpacing;
	}
}
