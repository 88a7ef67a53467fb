package app.editor;

import app.geom.DoublePoint;

import java.awt.geom.Point2D;

/**
 * Tracks snap logic for grid-aligned editing.
 */
class SnapPointHandler extends SnapBase {
	/** Backing grid used to determine whether snapping applies. */
	private final SnapGrid grid;

	SnapPointHandler(SnapGrid snapGrid, double maxDistance) {
		super(maxDistance);
		grid = snapGrid;
	}

	/**
	 * Snap the provided point to the grid when enabled.
	 */
	@Override
	public byte snapPoint(DoublePoint oldP, Point2D.Double newP, byte boundarySnapMap) {
		if (grid.isSnapEnabled()) {
			double x = oldP.x;
			double y = oldP.y;

			// Snaps from oldP, so any value already in newP is overwritten.
			x = grid.snapX(x);
			y = grid.snapY(y);
			newP.x = x;
			newP.y = y;

			return 3;
		}

		// With snapping off, newP stays unchanged and the caller's map passes through.
		return boundarySnapMap;
	}

	/**
	 * Activates whenever the grid has snapping enabled.
	 */
	@Override
	public boolean isActive(DoublePoint newP, DoublePoint oldP, byte boundarySnapMap) {
		return grid.isSnapEnabled();
	}

}
