/*
 * Port that copies another port's position but paints nothing, while still inheriting hit testing
 * and bounds.
 */
package app.graph.labelmodel;

import java.awt.Graphics2D;

final class InvisiblePort extends Port {
	InvisiblePort(final Port original) {
		super(original);
	}

	@Override
	public void paint(final Graphics2D graphics, final ViewTransform viewTransform) {
	}
}
