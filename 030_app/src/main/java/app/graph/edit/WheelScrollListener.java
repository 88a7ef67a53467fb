package app.graph.edit;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Installs handling for wheel scroll events.
 */
public class WheelScrollListener implements MouseWheelListener {
    /**
     * Legacy modifier bits as returned by getModifiers(), not the extended masks. A mask of 0
     * matches every event, so every scroll would zoom.
     */
    private int modifierMask = 1;
    private boolean scrollInverted = false;

    /**
     * Adds this listener to the view's canvas component.
     *
     * @param view the view to listen to.
     */
    public void attach(EditorView view) {
        view.getCanvasComponent().addMouseWheelListener(this);
    }

    /**
     * Removes this listener from the view's canvas component.
     *
     * @param view the view to stop listening to.
     */
    public void detach(EditorView view) {
        view.getCanvasComponent().removeMouseWheelListener(this);
    }

    /** {@inheritDoc} */
    public void mouseWheelMoved(MouseWheelEvent event) {
        // Unit scrolls use getUnitsToScroll, block scrolls use the raw wheel rotation, and any
        // other type yields 0 and is ignored.
        final int rotation = scrollAmount(event);
        if (rotation == 0) return;
        final EditorView view = findView(event);
        if (view == null) return;
        // A negative rotation marks a backward scroll.
        final boolean back = rotation < 0;
        final boolean zooming = hasModifiers(event);
        // The continuous flag is the inverse of the inverted setting.
        final boolean isContinous = !isScrollInverted();
        // Only the two scroll types can reach here, since scrollAmount returns 0 for any other.
        switch (event.getScrollType()) {
            case MouseWheelEvent.WHEEL_UNIT_SCROLL: {
                view.scroll(rotation, false, zooming, isContinous, back);
                break;
            }
            case MouseWheelEvent.WHEEL_BLOCK_SCROLL: {
                view.scroll(rotation, true, zooming, isContinous, back);
                break;
            }
        }
    }

    /**
     * Returns whether scrolling is inverted. Default is {@code false}.
     * @return a boolean.
     */
    public boolean isScrollInverted() {
        return scrollInverted;
    }

    /**
     * Sets whether scrolling is inverted. Default is {@code false}.
     * @param scrollInverted a boolean.
     */
    public void setScrollInverted(boolean scrollInverted) {
        this.scrollInverted = scrollInverted;
    }

    /**
     * Returns the modifier key mask checked by {@link #hasModifiers(MouseWheelEvent)}.
     * Default is {@code 1}.
     * @return a int.
     */
    public int getModifierMask() {
        return modifierMask;
    }

    /**
     * Sets the modifier key mask checked by {@link #hasModifiers(MouseWheelEvent)}.
     * Default is {@code 1}.
     * @param modifierMask a int.
     */
    public void setModifierMask(int modifierMask) {
        this.modifierMask = modifierMask;
    }

    /**
     * Checks whether or not the specified mouse wheel event contains the currently
     * set modifier key mask.
     * @param event a {@link java.awt.event.MouseWheelEvent} object.
     * @return a boolean.
     */
    protected boolean hasModifiers(MouseWheelEvent event) {
        int mask = getModifierMask();
        // All bits of the mask must be set; extra modifiers held down do not prevent a match.
        return (event.getModifiers() & mask) == mask;
    }

    private static int scrollAmount(MouseWheelEvent event) {
        switch (event.getScrollType()) {
            case MouseWheelEvent.WHEEL_UNIT_SCROLL: {
                return event.getUnitsToScroll();
            }
            case MouseWheelEvent.WHEEL_BLOCK_SCROLL: {
                return event.getWheelRotation();
            }
            default: {
                return 0;
            }
        }
    }

    private static EditorView findView(MouseWheelEvent event) {
        return EditorView.find(event.getSource());
    }
}
