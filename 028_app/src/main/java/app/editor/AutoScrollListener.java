/*
 * Pans the owner's view by a stored step on each action event, then replays the stored mouse event
 * as a drag on the canvas, so drag handling keeps following the pointer while the content moves
 * under it. The owning AutoScrollMode writes deltaX, deltaY and pressEvent, and nothing happens
 * while its view is null.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class AutoScrollListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        if (owner.view == null) {
            return;
        }

        Point2D panOffset = owner.view.getViewPoint();
        double zoom = owner.view.getZoom();

        // The step shrinks as zoom grows: deltaX 30 at zoom 2.0 moves the view point by 30 / 6.0 =
        // 5 units.
        owner.view.setViewPoint(panOffset.getX() + deltaX / (zoom * 3.0), panOffset.getY() + deltaY / (zoom * 3.0));
        owner.view.updateView();

        // Replays the last mouse event as a drag (506 = MOUSE_DRAGGED) on the scrolled canvas.
        MouseEvent triggerEvent = pressEvent;
        if (triggerEvent != null) {
            MouseEvent replayEvent = null;
            if (!AutoScrollMode.usesLegacyMouseEvents()) {
                try {
                    replayEvent = new MouseEvent(owner.view.getCanvasComponent(), 506, event.getWhen(),
                            triggerEvent.getModifiers(), triggerEvent.getX(), triggerEvent.getY(),
                            triggerEvent.getClickCount(), triggerEvent.isPopupTrigger(),
                            triggerEvent.getButton());
                } catch (LinkageError linkageError) {
                    // Falls back to the constructor without a button argument from now on.
                    AutoScrollMode.setUsesLegacyMouseEvents(true);
                }
            }
            // This runs when legacy mode was already set or when the newer constructor has just
            // failed, and this event carries a zero timestamp instead of the action time.
            if (AutoScrollMode.usesLegacyMouseEvents()) {
                replayEvent = new MouseEvent(owner.view.getCanvasComponent(), 506, 0L, triggerEvent.getModifiers(),
                        triggerEvent.getX(), triggerEvent.getY(), triggerEvent.getClickCount(),
                        triggerEvent.isPopupTrigger());
            }
            owner.view.getCanvasComponent().dispatchEvent(replayEvent);
        }
    }

    private final AutoScrollMode owner;
    /**
     * While this is null a tick only pans and sends no drag.
     */
    MouseEvent pressEvent;
    int deltaX;
    int deltaY;

    AutoScrollListener(AutoScrollMode owner) {
        this.owner = owner;
    }
}
