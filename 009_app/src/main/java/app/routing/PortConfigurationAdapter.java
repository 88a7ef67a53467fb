package app.routing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * Paints and tests ports by delegating to a realizer that is configured
 * from a map of implementations.
 * Instances of this class provide a method for styling groups of ports.
 */
public class PortConfigurationAdapter implements PortPainterConfig, PortStyleHolder, PortLocator {
    
    private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
    private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
    /**
     * A shared template with no delegates and null colors. Every instance's realizer wraps it.
     */
    private static final NodeBox defaultRealizer = createDefaultRealizer();
    
    private final NodeBox realizer;
    private final boolean hasContainsTest;
    private final boolean hasIntersectionTest;
    private final boolean hasPainter;
    private boolean selected;
    
    /**
     * Creates and configures a new instance of <code>PortConfigurationAdapter</code>
     * using the specified map of implementations.
     */
    public PortConfigurationAdapter(Map cod) {
        // createRealizer runs first because it may add a default entry to the map. The three flags
        // are fixed here, so later changes to the map do not change which operations work.
        realizer = createRealizer(cod);
        // The Class objects are loaded by name on first use and cached in static fields. A missing
        // class surfaces as NoClassDefFoundError.
        hasContainsTest = isMapped(containsTestClass==null?(containsTestClass=loadClass("U.n.nG")):containsTestClass, cod);
        hasIntersectionTest = isMapped(intersectionTestClass==null?(intersectionTestClass=loadClass("U.n.Qw")):intersectionTestClass, cod);
        hasPainter = isMapped(painterClass==null?(painterClass=loadClass("U.n.nS")):painterClass, cod);
    }

    /**
     * Specifies whether or not rendering for selected state should be
     * performed by default.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Specifies whether or not rendering for selected state should be
     * performed by default.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns whether or not the specified coordinates lie inside of
     * the specified <code>PortItem</code>.
     */
    public boolean contains(PortItem port, double x, double y) {
        // Without a contains test in the map this throws instead of returning false. The same
        // holds for paint and intersects.
        if (hasContainsTest) {
            return realizerFor(port).contains(x, y);
        } else {
            throw new IllegalStateException("No ContainsTest implementation");
        }
    }

    /**
     * Renders the specified <code>PortItem</code>.
     */
    public void paint(PortItem port, Graphics2D gfx) {
        if (hasPainter) {
            NodeBox re = realizerFor(port);
            // Overrides the selection set in configure. Selected rendering needs both this
            // adapter's flag and PortItem.shouldPaint.
            re.setSelected(isSelected() && PortItem.shouldPaint(port, gfx));
            re.paint(gfx);
        } else {
            throw new IllegalStateException("No Painter implementation.");
        }
    }

    /**
     * Returns whether the specified <code>PortItem</code> intersects with
     * the specified rectangle.
     * Optionally the intersection point is returned in <code>result</code>.
     */
    public boolean intersects(PortItem port, double x, double y, double width, double height, Point2D result) {
        if (hasIntersectionTest) {
            return realizerFor(port).intersects(x, y, width, height, result);
        } else {
            throw new IllegalStateException("No IntersectionTest implementation.");
        }
    }

    /**
     * Returns the fill color for painting.
     * 
     * @see DelegatingRealizer#getFillColor()
     */
    public Color getFillColor() {
        return realizer.getFillColor();
    }

    /**
     * Sets the default fill color for painting.
     */
    public void setFillColor(Color newColor) {
        // configure sets each port's own fill color on its wrapper, so this default can be
        // replaced per port.
        realizer.setFillColor(newColor);
    }

    /**
     * Returns the outline color for painting.
     * 
     * @see DelegatingRealizer#getOutlineColor()
     */
    public Color getOutlineColor() {
        return realizer.getOutlineColor();
    }

    /**
     * Sets the default outline color for painting.
     */
    public void setOutlineColor(Color newColor) {
        realizer.setOutlineColor(newColor);
    }

    /**
     * Returns the highlight color for painting.
     * 
     * @see DelegatingRealizer#getHighlightColor()
     */
    public Color getHighlightColor() {
        return realizer.getHighlightColor();
    }

    /**
     * Sets the default highlight color for painting.
     */
    public void setHighlightColor(Color newColor) {
        realizer.setHighlightColor(newColor);
    }

    /**
     * Returns the style with which this instance paints.
     * 
     * @see DelegatingRealizer#getPortStyle()
     */
    public PortStyle getPortStyle() {
        return realizer.getPortStyle();
    }

    /**
     * Specifies the style with which this instance paints.
     * 
     * @param newStyle one of the possible style constants
     * @see DelegatingRealizer#setPortStyle(U.n.PortStyle)
     */
    public void setPortStyle(PortStyle newStyle) {
        realizer.setPortStyle(newStyle);
    }
    
    /**
     * Creates a realizer for the specified port.
     */
    protected NodeBox configure(NodeBox realizer, PortItem port) {
        // A fresh wrapper is built on every call. The port's user data, fill color and selection
        // go onto the wrapper, never onto the shared realizer.
        DelegatingRealizer ti = new DelegatingRealizer(realizer);
        ti.setUserData(PORT_KEY, port);
        ti.setFillColor(PortItem.getFillColor(port));
        ti.setSelected(isSelected() && port.isSelected());
        return ti;
    }

    private NodeBox realizerFor(PortItem port) {
        return configure(realizer, port);
    }

    private static NodeBox createDefaultRealizer() {
        DelegatingRealizer defaultRealizer = new DelegatingRealizer();
        defaultRealizer.setLocation(0, 0);
        defaultRealizer.setFillColor((Color)null);
        defaultRealizer.setOutlineColor(null);
        defaultRealizer.setHighlightColor(null);
        // Always removes index 0 until no delegates remain.
        while (defaultRealizer.getRealizerCount() > 0) {
            defaultRealizer.removeRealizer(defaultRealizer.getRealizer(0));
        }
        return defaultRealizer;
    }

    private static NodeBox createRealizer(Map cod) {
        // Makes sure the map holds an entry for this type, adding a DefaultValue if it is absent.
        // This changes the caller's map.
        if (!isMapped(defaultedClass==null?(defaultedClass=loadClass("U.n.QX")):defaultedClass, cod)) {
            cod.put(defaultedClass, new DefaultValue());
        }
        DelegatingRealizer realizer = new DelegatingRealizer(defaultRealizer);
        // apply the configuration from the map
        GenericNodeRealizerRegistry.assignConfiguration(realizer, TEMPORARY_KEY, cod);
        return realizer;
    }

    private static boolean isMapped(Class type, Map cod) {
        // True only if the value stored under the type is an instance of it. A missing or
        // mismatched value counts as unmapped.
        return type.isInstance(cod.get(type));
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers such as the constructor need
            // no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class containsTestClass;
    static Class intersectionTestClass;
    static Class painterClass;
    static Class defaultedClass;
}
