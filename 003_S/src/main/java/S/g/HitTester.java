/*
 * Tests a point against a c1 item's shape, either as a yes/no containment check or as an int hit
 * result.
 */
package S.g;

import java.awt.geom.GeneralPath;

public interface HitTester {
	public boolean contains(c1 visualitem, wW wakeup, GeneralPath shape, double sx, double sy);
	
	public int hit(c1 visualitem, wW wakeup, GeneralPath shape, double x, double y);

}
