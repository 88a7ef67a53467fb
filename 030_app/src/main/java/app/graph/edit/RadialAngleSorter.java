/*
 * Maps each node's angle around a captured graph-bounds centre to a fraction of a full turn,
 * mirrored when cw is true.
 */
package app.graph.edit;

final class RadialAngleSorter extends RadialBase
{
    private double m_cx = 0;
    private double m_cy = 0;
    private final boolean CW;

    public RadialAngleSorter()
    {
        this(false);
    }

    public RadialAngleSorter(boolean cw)
    {
        super(null);
        this.CW = cw;
    }

    public void captureCenter(GraphView view)
    {
        m_cx = view.getGraphBounds().getCenterX();
        m_cy = view.getGraphBounds().getCenterY();
    }

    public double normalizedAngle(Handle n)
    {
        // Example, default direction: a node right of the centre gives 0.75, one at offset (0, -1)
        // gives 0.5; results are not wrapped into 0 to 1.
        if (!this.CW)
			return (3 * (Math.PI / 2.0) + Math.atan2(n.getY() - m_cy, n.getX() - m_cx))
		/ (2.0 * Math.PI);
        else
			return (3 * (Math.PI / 2.0) - Math.atan2(n.getY() - m_cy, n.getX() - m_cx))
		/ (2.0 * Math.PI);
    }

    public RadialBase copy()
    { return new RadialAngleSorter(this.CW); }
}
