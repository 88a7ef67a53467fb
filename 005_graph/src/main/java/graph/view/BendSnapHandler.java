package graph.view;

import app.geom.Coordinate;

import java.awt.geom.Point2D;

/**
   Bend handler that passes points to the snapper of its
   {@link BendRouter} and reports which coordinates were changed.
*/
class BendSnapHandler extends BendPointHandler
{
    BendSnapHandler(BendRouter br, double tolerance)
    {
        super(tolerance);
        this.outer = br;
    }

    public byte snapPoint(Coordinate startPort, Point2D.Double p, byte mode)
    {
        // The original coordinates are kept so changes made by the snapper can be detected.
        double ox = p.x, oy = p.y;
        BendRouter.snapper(outer).snap(p);
        // bit 1: x changed, bit 2: y changed
        byte modified = 0;
        if (ox != p.x) modified |= 1;
        if (oy != p.y) modified |= 2;
        // Change bits are OR-ed into the incoming mode, e.g. mode 4 with only y moved gives 6.
        return (byte)(mode | modified);
    }

    public boolean isAnchored(Coordinate startPort, Coordinate endPort, byte mode)
    {
        return false;
    }

    private final BendRouter outer;
}
