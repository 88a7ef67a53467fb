/*
 * Snaps the dragged point onto a port found by the finder near the start point. accepts holds only
 * when that port equals the target. constrain copies the port into the target and returns 3, or
 * returns the incoming constraint unchanged when no port is found.
 */
package app.graph.edit;

import java.awt.geom.Point2D;
import w.geom.Coordinates;

/**
 * Snaps to a port found by a {@link PortFinder}.
 */
class PortSnapper extends PointConstraint {

    private final PortFinder finder;

    PortSnapper(PortFinder finder, double snapTolerance) {
        super(snapTolerance);
        this.finder = finder;
    }

    // overriden
    public boolean accepts(Coordinates from, Coordinates to, byte coordinateConstraint) {
        // The port search uses the start point, not the target.
        final Coordinates port = PortFinder.findPort(finder, from.x, from.y, PortFinder.getPortFilter(finder));
        return port != null && port.equals(to);
    }

    // overriden
    public byte constrain(Coordinates from, Point2D.Double to, byte coordinateConstraint) {
        final Coordinates port = PortFinder.findPort(finder, from.x, from.y, PortFinder.getPortFilter(finder));
        if (port == null) {
            return coordinateConstraint;
        }
        to.x = port.x;
        to.y = port.y;

        return 3;
    }
}
