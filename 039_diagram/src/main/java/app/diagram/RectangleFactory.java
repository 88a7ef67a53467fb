package app.diagram;

final class RectangleFactory implements app.layout.ValueFactory, app.layout.BoundsFactory {
    /**
     * Only code inside this class can create instances.
     */
    private RectangleFactory() {}

    /// Returns a pair holding `r` as both of its rectangles.
    public Object newValue(app.geom.Rect r, app.layout.Context ctx, app.layout.Side side, final app.layout.Side otherSide) {
        // Both slots hold the same r, not copies, so a change to r shows in both.
        return new RectanglePair(r, r);
    }
    
    /// Returns a pair holding an empty rectangle.
    public Object newZero() {
        // A single zero rectangle fills both slots.
        app.geom.Rect r = new app.geom.Rect(0.0, 0.0, 0.0, 0.0);
        return new RectanglePair(r, r);
    }
    
    /// Returns a copy of the bounds held by `value`.
    public app.geom.Rect toBounds(app.geom.Shape item, app.layout.Context ctx, app.layout.Side side, final app.layout.Side otherSide, Object value) {
        final RectanglePair r = (RectanglePair) value;
        return new app.geom.Rect(r.bounds);
    }

    /// Returns a new, empty layout.
    public app.graph.Layout createLayout(app.layout.Change change, app.layout.Context ctx, app.layout.Side side, final app.layout.Side otherSide) {
        // The change, context and sides are ignored; every call returns a new Layout.
        return new app.graph.Layout();
    }
    
    /// Returns a pair holding `r` as both of its rectangles.
    public Object newValueFor(app.geom.Rect r, app.layout.Side side) {
        return new RectanglePair(r, r); 
    }
    
    /// Returns a copy of the bounds held by `value`.
    public app.geom.Rect toBoundsFor(app.geom.Shape item, app.layout.Side side, Object value) {
        final RectanglePair r = (RectanglePair) value;
        return new app.geom.Rect(r.bounds);
    }
    
    /// Returns a new, empty layout.
    public app.graph.Layout createLayoutFor(final app.layout.Kind kind, app.layout.Side side) {
        return new app.graph.Layout();
    }
}
