/*
 * Sets the root x to the trees' combined maximum x plus spacing minus the root width; maxX 100,
 * spacing 10 and width 30 give 80.
 */
package app.layout;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RightAlignment extends RootAlignment {
	@Override
	protected void alignRight(BoundingBox rootRectangle, List trees, Rectangle2D rightTreeBounds, double spacing) {
		NodeSize rootDim = rootRectangle.getRootSize();
		Rectangle2D parentsTreeBounds = RootAlignment.calculateBounds(trees);
		rootRectangle.setRootX(-rootDim.getWidth() + (parentsTreeBounds.getMaxX() + spacing));
	}

}
