/*
 * Turns mouse wheel motion on a graph view's canvas into calls to the view's applyWheelRotation.
 * mouseWheelMoved turns the event into a unit count and finds the view from the event source. It
 * then passes the count on with flags for block scrolling, direction, whether the modifier mask is
 * held, and the inverted setting. install and uninstall add the listener to the view's canvas and
 * remove it again.
 */
package app.editor;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class ZoomWheelListener implements MouseWheelListener {
        
    private boolean inverted = false;

    /**
     * The default mask of 1 is the Shift bit of InputEvent's older modifier flags, checked against
     * getModifiers.
     */
    private int modifierMask = 1;

    public void install(GraphView graphView) {
        Component canvas = graphView.getCanvas();
        canvas.addMouseWheelListener(this);
    }
    
    public void uninstall(GraphView graphView) {
        Component canvas = graphView.getCanvas();
        canvas.removeMouseWheelListener(this);
    }

    
    public void mouseWheelMoved(MouseWheelEvent e) {
        int units = getScrollUnits(e);
        // A zero count, from a very small rotation or an unknown scroll type, leaves the view as
        // it is.
        if (units == 0) {
            return;
        }

        GraphView graphView = getViewFromEvent(e);
        if(graphView == null)
            return;

        // A negative count means the wheel turned away from the user; retainRepresentation is true
        // unless inverted is set.
        boolean up = units < 0;
        boolean retainAspectRatio = hasModifierMask(e);
        boolean retainRepresentation = !isInverted();
        
        // Scroll types other than unit and block were already filtered out by the zero count, so
        // there is no default branch.
        switch (e.getScrollType()) {
            case MouseWheelEvent.WHEEL_UNIT_SCROLL:
                graphView.applyWheelRotation(units, false, retainAspectRatio, retainRepresentation, up);
                break;
            case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
                graphView.applyWheelRotation(units, true, retainAspectRatio, retainRepresentation, up);
                break;
        }
    }

    public boolean isInverted() { return inverted; }

    public void setInverted(boolean inverted) {this.inverted = inverted;}
    
    public int getModifierMask() {return modifierMask;}
    public void setModifierMask(int mask) {modifierMask = mask;}
    
    protected boolean hasModifierMask(MouseWheelEvent e) {
        int mask = getModifierMask();
        // Every bit of the mask must be held, so a mask of 0 always matches.
        return (e.getModifiers() & mask) == mask;
    }
    
    /**
     * Unit scrolls use getUnitsToScroll, which multiplies the rotation by the platform's scroll
     * amount, for example 1 notch times 3 gives 3; block scrolls use the bare rotation count.
     */
    private static int getScrollUnits(MouseWheelEvent e) {
        switch (e.getScrollType()) {
            case MouseWheelEvent.WHEEL_UNIT_SCROLL:
                return e.getUnitsToScroll();
            case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
                return e.getWheelRotation();
            default:
                return 0;
        }
    }
    
    /**
     * A null result makes mouseWheelMoved ignore the event.
     */
    private static GraphView getViewFromEvent(MouseWheelEvent e) {
        Object source = e.getSource();
        return GraphView.viewOf(source);
    }
}
