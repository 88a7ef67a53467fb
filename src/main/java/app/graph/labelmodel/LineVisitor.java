/*
 * Callback invoked with Line2D segments, one visit call per line passed in.
 */
package app.graph.labelmodel;

import java.awt.geom.Line2D;

interface LineVisitor {

	void visit(final Line2D line);
}
