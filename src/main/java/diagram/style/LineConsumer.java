/*
 * Gets each segment in turn; ArrowPathRenderer reuses one Line2D, so keep copies.
 */
package diagram.style;

import java.awt.geom.Line2D;

interface LineConsumer {
	void accept( Line2D l );
}
