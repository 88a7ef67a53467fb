/*
 * Snapshots a realizer's position when constructed and, on applyLocation, moves it back there and
 * deselects it.
 */
package app.diagram;

final class NodeLocationUpdate extends AbstractUpdate implements Z.support.LocationUpdate
{

    /**
     * Both coordinates are read once in the constructor, so later moves of the realizer do not
     * change what applyLocation restores.
     */
    private final double originX;
    private final double originY;
    private final Layer realizer;
    private final MoveSupport owner;

    NodeLocationUpdate(MoveSupport o, final Layer rlzr)
    {
        super();
        owner = o;
        originX = rlzr.getX();
        originY = rlzr.getY();
        realizer = rlzr;
    }

    public double getX()
    {
        return 0.0D;
    }

    public double getY()
    {
        return 0.0D;
    }

    public void applyLocation()
    {
        realizer.setLocation(originX, originY);
        realizer.setSelected(false);
    }
}
