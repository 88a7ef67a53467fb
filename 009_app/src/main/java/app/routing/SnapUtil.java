/*
 * Snaps the port end of an edge path to a given point by moving the end bend, or by adding two
 * bends when the path has none, and aligns a bend with its neighbours. The wrappers take the port
 * point from the first or last segment at the source or target box and pass it to
 * snapSegmentAtWithMode. Its byte mode either forces one of two choices, lets the larger
 * coordinate distance decide, or, with NO_SIDE, only reports the choice.
 */
package app.routing;

class SnapUtil {

	/**
	 * Mode values for snapSegmentAtWithMode, which also returns FIRST_SIDE or SECOND_SIDE:
	 * FIRST_SIDE is the choice taken when the horizontal distance dominates, SECOND_SIDE when the
	 * vertical one does, BOTH_SIDES lets the distances decide and NO_SIDE changes nothing.
	 */
	static final byte NO_SIDE = 0;
	static final byte FIRST_SIDE = 1;
	static final byte SECOND_SIDE = 2;
	static final byte BOTH_SIDES = 3;
	
	private SnapUtil() {
		super();
	}

	static void snapSegment(final GridSettings snappingGrid, final EdgePath path, final boolean at) {
		snapSegmentWithMode(snappingGrid, path, at, BOTH_SIDES);
	}
	
	static byte snapSegmentWithMode(final GridSettings snappingGrid, final EdgePath path, final boolean at, final byte mode) {
		// A true at selects the source end (first segment, source box); false selects the target
		// end.
		final LineSegment lastPortSegment = at ? path.firstSegment() : path.lastSegment();
		final NodeBox portNodeBox = at ? path.sourceBox() : path.targetBox();
		return snapSegmentAtWithMode(
			snappingGrid, path,
			lastPortSegment.xAt(portNodeBox),
			lastPortSegment.yAt(portNodeBox),
			at, mode
		);
	}

	static void alignBendsAround(final EdgePath path, final int idx, double px, double py) {
		if (0 == idx) {
			final Bend nb = path.firstBend();
			final LineSegment pls = path.firstSegment();
			final NodeBox pnb = path.sourceBox();
			final double x = pls.xAt(pnb), y = pls.yAt(pnb);
			// If the first bend is farther from the port horizontally than vertically, the bend
			// takes the port's y so its leg to the port is horizontal; otherwise it takes the
			// port's x.
			final boolean preferVitical = Math.abs(nb.getX() - x) > Math.abs(nb.getY() - y);
			if (preferVitical) {
				py = y;
				if (NodeBox.SWAP_ORDER)
					px = x;
			} else {
				px = x;
			}
		}

		if (path.bendCount()-1 == idx) {
			final Bend nb = path.lastBend();
			final LineSegment pls = path.lastSegment();
			final NodeBox pnb = path.targetBox();
			final double x = pls.xAt(pnb), y = pls.yAt(pnb);
			final boolean preferVitical = Math.abs(nb.getX() - x) > Math.abs(nb.getY() - y);
			if (preferVitical) {
				py = y;
				if (NodeBox.SWAP_ORDER)
					px = x;
			} else {
				px = x;
			}
		}

		// modify the bend and its neighbors to align
		final Bend bend = path.bendAt(idx), prev, next;
		boolean preferVitical = false;
		if (idx > 0) {
			prev = path.bendAt(idx-1);
			// A mostly vertical leg to the neighbour gets the new x and a mostly horizontal one
			// gets the new y, so that leg lines up with the moved bend.
			preferVitical = Math.abs(prev.getX() - bend.getX()) < Math.abs(prev.getY() - bend.getY());
			prev.setLocation(preferVitical ? px : prev.getX(), preferVitical ? prev.getY() : py);
			if (preferVitical && NodeBox.SWAP_ORDER)
				prev.setLocation(prev.getX(), py);
		}
		if (idx < path.bendCount()-1) {
			next = path.bendAt(idx+1);
			preferVitical = Math.abs(next.getX() - bend.getX()) < Math.abs(next.getY() - bend.getY());
			next.setLocation(preferVitical ? px : next.getX(), preferVitical ? next.getY() : py);
			if (preferVitical && NodeBox.SWAP_ORDER)
				next.setLocation(next.getX(), py);
		}
		// finally set the bend to the new location
		bend.setLocation(px, py);
	}
	
	static void snapSegmentAt(final GridSettings snappingGrid, final EdgePath path, final double px, final double py, final boolean at) {
		snapSegmentAtWithMode(snappingGrid, path, px, py, at, BOTH_SIDES);
	}

	static byte snapSegmentAtWithMode(final GridSettings snappingGrid, final EdgePath path, final double px, final double py, final boolean at, final byte mode) {
		double sx, sy;
		final boolean verticalPreference;
		if (path.bendCount() > 0) {
			final Bend bend = at ? path.firstBend() : path.lastBend();
			double bx, by;
			// reference point: the neighboring bend, or the port at the other end if there is no other bend
			if (path.bendCount() > 1 && !NodeBox.SWAP_ORDER) {
				final Bend nb = path.bendAt(at ? 1 : path.bendCount() - 2);
				bx = nb.getX();
				by = nb.getY();
			} else {
				// With at true, the first bend is paired with the target port, the opposite end of
				// the path.
				final LineSegment pls = at ? path.lastSegment() : path.firstSegment();
				final NodeBox pnb = at ? path.targetBox() : path.sourceBox();
				bx = pls.xAt(pnb);
				by = pls.yAt(pnb);
			}
			
			// align the end bend with the given point on one side and the reference point on the other
			verticalPreference = Math.abs(bend.getX() - bx) > Math.abs(bend.getY() - by);
			// Example: bend (10,50) and reference (100,60) give |dx| 90 > |dy| 10, so in
			// BOTH_SIDES mode the bend moves to (px, 60) and FIRST_SIDE is returned.
			if (FIRST_SIDE == mode || (SECOND_SIDE != mode && verticalPreference)) {
				// In NO_SIDE mode the bend stays put and only the side is reported.
				if (NO_SIDE != mode)
					bend.setLocation(px, by);
				return FIRST_SIDE;
			}
			if (NO_SIDE != mode)
				bend.setLocation(bx, py);
			return SECOND_SIDE;
		}		
		// the edge has no bends
		{
			final LineSegment pls = at ? path.lastSegment() : path.firstSegment();
			final NodeBox pnb = at ? path.targetBox() : path.sourceBox();
			double dx, dy, px2, py2;
			
			px2 = pls.xAt(pnb);
			py2 = pls.yAt(pnb);

			dx = px2 - px;
			dy = py2 - py;
		
			// Example: at true, point (0,0), port (100,40), grid spacing 20: dx 100 > dy 40, the
			// midpoint 50 snaps to 60, and bends (60,0) and (60,40) are added. If the y values are
			// equal, no bends are added, but FIRST_SIDE is still returned.
			if (FIRST_SIDE == mode || (SECOND_SIDE != mode && (Math.abs(dx) > Math.abs(dy)))) {
				sx = px + dx * 0.5;
				sy = at ? py : py2;
				sx = snapToGrid(snappingGrid, sx);
				if (NO_SIDE != mode && py != py2) {
					path.addBend(sx, sy);
					path.addBend(sx, at ? py2 : py);
				}
				return FIRST_SIDE;
			} else {		
				sx = at ? px : px2;
				sy = py + dy * 0.5;
				sy = roundToGrid(snappingGrid, sy);
				if (NO_SIDE != mode && px != px2) {
					path.addBend(sx, sy);			
					path.addBend(at ? px2 : px, sy);
				}
				return SECOND_SIDE;
			}
		}
	}	
	
	/**
	 * Snaps the given coordinate to the grid if the grid is enabled.
	 * @param v The coordinate to snap.
	 */
	protected static double snapToGrid(final GridSettings snappingGrid, double v) {
		if(snappingGrid == null || !snappingGrid.isEnabled()) {
			return v;
		}
		// round to grid
		final double spacing = snappingGrid.getSpacing();
		// Rounds to the nearest multiple, with halves rounding up: 25 with spacing 10 gives
		// floor(3.0)*10 = 30. A null or disabled grid returns v unchanged.
		v = Math.floor(v / spacing + 0.5) * spacing;
		return v;
	}

	protected static double roundToGrid(final GridSettings snappingGrid, double v) {
		if(snappingGrid == null || !snappingGrid.isEnabled()) {
			return v;
		}
		// round to grid
		final double spacing = snappingGrid.getSpacing();
		// Same rounding as snapToGrid; -25 with spacing 10 gives floor(-2.0)*10 = -20.
		v = Math.floor(v / spacing + 0.5) * spacing;
		return v;
	}
}
