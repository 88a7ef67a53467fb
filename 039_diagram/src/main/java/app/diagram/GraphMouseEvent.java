/*
 * Immutable mouse event that carries world coordinates supplied by the caller, not screen pixels,
 * plus an optional target object. The event-type constants hold the same values as the
 * java.awt.event.MouseEvent IDs, so an event built from an AWT event can be compared against them
 * directly. The two AWT-based constructors copy ID, time, extended modifiers, button, click count
 * and popup flag from the original event and pass them to the full constructor. The constructors
 * without a target argument leave the target null.
 */
package app.diagram;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class GraphMouseEvent extends EventObject {
    public static final int MOUSE_PRESSED = 501;
    public static final int MOUSE_DRAGGED = 506;
    public static final int MOUSE_RELEASED = 502;
    public static final int MOUSE_CLICKED = 500;
    public static final int MOUSE_ENTERED = 504;
    public static final int MOUSE_EXITED = 505;
    public static final int MOUSE_MOVED = 503;
    /**
     * Null when built through a constructor without a target argument.
     */
    private final Object target;
    private final double worldX;
    private final double worldY;
    private final int eventType;
    private final long timestamp;
    /**
     * When built from an AWT event this holds getModifiersEx, so test it with the *_DOWN_MASK
     * constants, not the older modifier masks.
     */
    private final int modifiers;
    private final int button;
    private final int clickCount;
    private final boolean popupTrigger;

    public double getWorldX() {
        return this.worldX;
    }

    public double getWorldY() {
        return this.worldY;
    }

    public int getEventType() {
        return this.eventType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getModifiers() {
        return this.modifiers;
    }

    public int getButton() {
        return this.button;
    }

    public int getClickCount() {
        return this.clickCount;
    }

    public boolean isPopupTrigger() {
        return this.popupTrigger;
    }

    public Object getTarget() {
        return this.target;
    }

    public GraphMouseEvent(Object source, int eventType, long timestamp, int modifiers, double worldX, double worldY, int button, int clickCount, boolean popupTrigger) {
        this(source, null, eventType, timestamp, modifiers, worldX, worldY, button, clickCount, popupTrigger);
    }

    public GraphMouseEvent(Object source, Object target, int eventType, long timestamp, int modifiers, double worldX, double worldY, int button, int clickCount, boolean popupTrigger) {
        super(source);
        this.target = target;
        this.worldY = worldY;
        this.worldX = worldX;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.modifiers = modifiers;
        this.button = button;
        this.clickCount = clickCount;
        this.popupTrigger = popupTrigger;
    }

    public GraphMouseEvent(Object source, double worldX, double worldY, MouseEvent originalEvent) {
        this(source, null, worldX, worldY, originalEvent);
    }

    public GraphMouseEvent(Object source, Object target, double worldX, double worldY, MouseEvent originalEvent) {
        // The AWT event's own x and y are not read; only the worldX and worldY arguments are
        // stored.
        this(source, target, originalEvent.getID(), originalEvent.getWhen(), originalEvent.getModifiersEx(), worldX, worldY, originalEvent.getButton(), originalEvent.getClickCount(), originalEvent.isPopupTrigger());
    }

    public String toString() {
        boolean stop = Layer.stopFlag;
        String typeText;
        // With Layer.stopFlag false, each case ends after setting its name; a value outside the
        // seven constants gives "unknown".
        switch (this.eventType) {
            case MOUSE_CLICKED /*500*/:
                typeText = "MOUSE_CLICKED";
                if (!stop) {
                    break;
                }
            case MOUSE_DRAGGED /*506*/:
                typeText = "MOUSE_DRAGGED";
                if (!stop) {
                    break;
                }
            case MOUSE_EXITED /*505*/:
                typeText = "MOUSE_EXITED";
                if (!stop) {
                    break;
                }
            case MOUSE_ENTERED /*504*/:
                typeText = "MOUSE_ENTERED";
                if (!stop) {
                    break;
                }
            case MOUSE_PRESSED /*501*/:
                typeText = "MOUSE_PRESSED";
                if (!stop) {
                    break;
                }
            case MOUSE_RELEASED /*502*/:
                typeText = "MOUSE_RELEASED";
                if (!stop) {
                    break;
                }
            case MOUSE_MOVED /*503*/:
                typeText = "MOUSE_MOVED";
                if (!stop) {
                    break;
                }
            default:
                typeText = "unknown";
                break;
        }
        // For example, a type-501 event at world point (10.5, 3) yields text beginning
        // Mouse2DEvent[x=10.5, y=3.0, id=MOUSE_PRESSED, with the timestamp and the remaining
        // fields following in this order.
        return new StringBuffer("Mouse2DEvent[x=").append(this.worldX).append(", y=").append(this.worldY).append(", id=").append(typeText).append(", when=").append(this.timestamp).append(", modifiers=").append(this.modifiers).append(", button=").append(this.button).append(", clickCount=").append(this.clickCount).append(", popupTrigger=").append(this.popupTrigger).append("]").toString();
    }
}
