/*
 * Holds a port position as an offset (x, y) from a ViewTransform and turns it into absolute
 * coordinates by adding the transform's offsets. Painting, bounds and both hit tests go through
 * getAbsoluteX/Y. The owner-based hit test and getLocationPoint pick the source or target
 * transform from the owning GraphEdge, and swap to the target transform for the source port while
 * ViewTransform.reversed is set. Setters call notifyChanged, which invalidates the owner, and
 * write/read store the position as a version byte plus two floats.
 */
package app.graph.labelmodel;

import V.geom.Point;
import V.io.UnsupportedVersionException;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Port {
	protected double x;
	protected double y;
	/**
	 * Null until setOwner runs; notifyChanged tolerates null, but hitTest(double, double) and
	 * getLocationPoint dereference it.
	 */
	protected GraphEdge owner;

	public Port() {
		this(0.0, 0.0);
	}

	public Port(final double x, final double y) {
		this.x = x;
		this.y = y;
	}

	public Port(final Port original) {
		this(original.x, original.y);
	}

	public Port copy() {
		return new Port(this.x, this.y);
	}

	/**
	 * Returns (y, -x) as a new unowned port: (2, 5) becomes (5, -2).
	 */
	public Port mirrored() {
		return new Port(this.getY(), -this.getX());
	}

	void setOwner(final GraphEdge owner) {
		this.owner = owner;
	}

	public GraphEdge getOwner() {
		return this.owner;
	}

	/**
	 * Delegates entirely to viewTransform.contains with the given model position and unscaled
	 * size; the port's own coordinates take no part.
	 */
	public boolean hitTest(final ViewTransform viewTransform, final double modelX,
			final double modelY, final double unscaledWidth, final double unscaledHeight,
			final Point2D p) {
		return viewTransform.contains(modelX, modelY, unscaledWidth,
				unscaledHeight, p);
	}

	public void paint(final Graphics2D g, final ViewTransform viewTransform) {
		if (GraphEdge.isPaintable(this.owner, g)) {
			// Reuses the rectangle held by RealizerDefaults instead of allocating, overwriting it
			// on every call with a 6x6 square centred on the absolute position.
			final Rectangle2D.Double rect = RealizerDefaults.getDefaults().handleBounds;
			rect.height = 6.0;
			rect.width = 6.0;
			rect.x = this.getAbsoluteX(viewTransform) - 3.0;
			rect.y = this.getAbsoluteY(viewTransform) - 3.0;
			g.setColor(Color.black);
			g.fill(rect);
		}
	}

	protected void notifyChanged() {
		if (this.owner != null) {
			this.owner.invalidate();
		}
	}

	/**
	 * Tests a 6x6 box around the absolute position, with inclusive edges: a port at absolute (10,
	 * 20) accepts (13, 17) but not (13.5, 20). It returns false whenever the owner isn't routed.
	 */
	public boolean hitTest(final double px, final double py) {
		if (this.owner.isRouted()) {
			ViewTransform tf;
			// The source port uses the source transform unless ViewTransform.reversed is set; the
			// target port always uses the target transform.
			if (this.owner.getSourcePort() == this) {
				tf = this.owner.getSourceTransform();
				if (ViewTransform.reversed) {
					tf = this.owner.getTargetTransform();
				}
			} else {
				tf = this.owner.getTargetTransform();
			}
			final double tax = this.getAbsoluteX(tf);
			final double tay = this.getAbsoluteY(tf);
			return tax - 3.0 <= px && tax + 3.0 >= px && tay - 3.0 <= py
					&& tay + 3.0 >= py;
		}
		return false;
	}

	/**
	 * Uses the same transform choice as hitTest(double, double) and returns the absolute position
	 * as a Point.
	 */
	Point getLocationPoint() {
		ViewTransform tf;
		if (this.owner.getSourcePort() == this) {
			tf = this.owner.getSourceTransform();
			if (ViewTransform.reversed) {
				tf = this.owner.getTargetTransform();
			}
		} else {
			tf = this.owner.getTargetTransform();
		}
		return new Point(this.getAbsoluteX(tf), this.getAbsoluteY(tf));
	}

	public void addToBounds(final Rectangle2D bounds, final ViewTransform viewTransform) {
		bounds.add(this.getAbsoluteX(viewTransform), this.getAbsoluteY(viewTransform));
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getAbsoluteX(final ViewTransform viewTransform) {
		return viewTransform.getOffsetX() + this.x;
	}

	public double getAbsoluteY(final ViewTransform viewTransform) {
		return viewTransform.getOffsetY() + this.y;
	}

	public void setX(final double x) {
		this.notifyChanged();
		this.x = x;
	}

	public void setY(final double y) {
		this.notifyChanged();
		this.y = y;
	}

	public void setLocation(final double x, final double y) {
		this.notifyChanged();
		this.x = x;
		this.y = y;
	}

	/**
	 * Version byte 1 and then x and y narrowed to float, so precision beyond float is lost on a
	 * round trip.
	 */
	public void write(final ObjectOutputStream oos) throws IOException {
		oos.writeByte(1);
		oos.writeFloat((float) this.x);
		oos.writeFloat((float) this.y);
	}

	public void read(final ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		final boolean isRev = ViewTransform.reversed;
		// Reads the version byte that write stores; version 0 skips one extra byte before its two
		// floats, and any byte other than 0 or 1 throws UnsupportedVersionException.
		switch (ois.readByte()) {
		case 0: {
			ois.readByte();
			this.x = ois.readFloat();
			this.y = ois.readFloat();
			if (!isRev) {
				break;
			}
		}
		case 1: {
			this.x = ois.readFloat();
			this.y = ois.readFloat();
			if (isRev) {
				throw new UnsupportedVersionException();
			}
			break;
		}
		default: {
			throw new UnsupportedVersionException();
		}
		}
	}

	public String toString() {
		return new StringBuffer().append("Port: (").append(this.getX()).append(',')
				.append(this.getY()).append(')').toString();
	}
}
