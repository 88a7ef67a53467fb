/*
 * Bend handler that always moves a point onto one fixed anchor, reporting both coordinates as
 * changed; an end port counts as anchored only when it matches that anchor exactly.
 */
package graph.view;

import app.geom.Coordinate;

import java.awt.geom.Point2D;

/**
   Bend handler that moves points onto a fixed anchor position.
*/
class EndpointBendHandler extends BendPointHandler
{
    EndpointBendHandler(EndpointOwner ep, Coordinate anchor,
                        BendContext brh)
    {
        super(1.0, brh);
        this.owner = ep;
        this.anchor = anchor;
    }

    public byte snapPoint(Coordinate startPort, Point2D.Double p, byte mode)
    {
        p.x = anchor.getX();
        p.y = anchor.getY();
        // Both change bits, 1 for x and 2 for y, are set whether or not the point moved, and mode
        // is not consulted.
        return 1|2;
    }

    public boolean isAnchored(Coordinate startPort, Coordinate endPort, byte mode)
    {
        return endPort.x == anchor.getX()
            && endPort.y == anchor.getY();
    }

    EndpointOwner getOwner()
    {
        return owner;
    }

    private final EndpointOwner owner;
    private final Coordinate anchor;
}
