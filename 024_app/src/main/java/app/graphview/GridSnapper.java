/*
 * Maps coordinates into a frame shifted by an origin, with each axis optionally pinned to the
 * origin. It then measures how far the mapped point sits from the nearest grid line. gridOffset
 * measures each axis, and maxGridOffset and minGridOffset reduce that to a single distance.
 * offsetX and offsetY are only stored and returned.
 */
package app.graphview;

import app.geom.PointD;
import app.geom.VectorD;

public class GridSnapper {
	private boolean xAbsolute;
	private boolean yAbsolute;
	private PointD origin;
	private double offsetX;
	private double offsetY;

	public GridSnapper(PointD origin, double offsetX, double offsetY) {
		this(origin, false, false, offsetX, offsetY);
	}

	public GridSnapper(PointD origin, boolean xAbsolute, boolean yAbsolute, double offsetX, double offsetY) {
		this.origin = origin;
		this.xAbsolute = xAbsolute;
		this.yAbsolute = yAbsolute;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public boolean isYAbsolute() {
		return yAbsolute;
	}

	public boolean isXAbsolute() {
		return xAbsolute;
	}

	public double getOffsetX() {
		return this.offsetX;
	}

	public double getOffsetY() {
		return this.offsetY;
	}

	public PointD snapPoint(double x, double y) {
		return new PointD(snappedX(x), snappedY(y));
	}

	private static double gridDelta(double value, double gridSpacing) {
		// Signed distance to the nearest multiple of the spacing, with halves rounding up: value
		// 23 with spacing 10 gives -3, and value 25 gives 5. A spacing of 0 yields NaN.
		return Math.floor(value / gridSpacing + 0.5) * gridSpacing - value;
	}

	public VectorD gridOffset(double value, double x, double y) {
		// The value argument is the grid spacing, measured against the shifted coordinate.
		double offsetX = gridDelta(snappedX(x), value);
		// an absolute coordinate that is off the grid cannot be moved onto it
		if (isXAbsolute() && Math.abs(offsetX) > 0.0D) {
			offsetX = Double.MAX_VALUE;
		}

		double offsetY = gridDelta(snappedY(y), value);
		if (isYAbsolute() && Math.abs(offsetY) > 0.0D) {
			offsetY = Double.MAX_VALUE;
		}

		return new VectorD(offsetX, offsetY);
	}

	/**
	 * An absolute axis off the grid reports Double.MAX_VALUE, so it dominates this maximum, while
	 * minGridOffset falls back to the other axis.
	 */
	public double maxGridOffset(double value, double x, double y) {
		VectorD localWA = gridOffset(value, x, y);
		return Math.max(Math.abs(localWA.getX()), Math.abs(localWA.getY()));
	}

	public double minGridOffset(double downY, double pointX, double pointY) {
		VectorD localWA = gridOffset(downY, pointX, pointY);
		return Math.min(Math.abs(localWA.getX()), Math.abs(localWA.getY()));
	}

	public final double snappedX(double x) {
		// A pinned axis ignores its input and always yields the origin coordinate.
		if (isXAbsolute()) {
			return this.origin.x;
		}
		return this.origin.x + x;
	}

	public final double snappedY(double y) {
		if (isYAbsolute()) {
			return this.origin.y;
		}
		return this.origin.y + y;
	}
}
