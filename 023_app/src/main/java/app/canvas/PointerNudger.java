/*
 * On each action event, shifts the owner's view point by dx and dy, refreshes the view and, if a
 * drag was recorded, dispatches a synthetic MOUSE_DRAGGED event copied from it to the view's
 * component. The legacy-event flag in PointerController is shared state. Once set, it makes every
 * later call build its events with the shorter MouseEvent constructor, which takes no button and
 * uses time 0.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/** Action listener that moves the view by a step and
 * replays the last drag event on the view's component.
 */
final class PointerNudger implements ActionListener {

    /**
     * While this is null, actionPerformed only moves and refreshes the view and dispatches no
     * event.
     */
    MouseEvent lastEvent;

    int dx;
    int dy;

    private final PointerController owner;


    PointerNudger( PointerController owner ) {
        this.owner = owner;
    }


    public void actionPerformed( ActionEvent e ) {
        if( owner.view != null ) {
            Point2D p = owner.view.getPoint();
            double zoom = owner.view.getZoom();
            // The step shrinks as zoom grows. At zoom 2.0 with dx 6, x grows by 6 / 6.0 = 1.0.
            double x = p.getX() + dx / ( 3.0 * zoom );
            double y = p.getY() + dy / ( 3.0 * zoom );
            owner.view.translate( x, y );
            owner.view.refresh();
            if( lastEvent != null ) {
                MouseEvent f = null;
                // If the button-taking constructor raises a LinkageError, the shared flag is set,
                // so the check below builds the event within the same call.
                if( !PointerController.usesLegacyEvents() ) {
                    try {
                        f = new MouseEvent( owner.view.getComponent(),
                                MouseEvent.MOUSE_DRAGGED, e.getWhen(),
                                lastEvent.getModifiers(), lastEvent.getX(),
                                lastEvent.getY(), lastEvent.getClickCount(),
                                lastEvent.isPopupTrigger(), lastEvent.getButton() );
                    } catch( LinkageError lee ) {
                        // fall back to the older constructor from now on
                        PointerController.setLegacyEvents( true );
                    }
                }
                if( PointerController.usesLegacyEvents() ) {
                    f = new MouseEvent( owner.view.getComponent(),
                            MouseEvent.MOUSE_DRAGGED, 0L,
                            lastEvent.getModifiers(), lastEvent.getX(), lastEvent.getY(),
                            lastEvent.getClickCount(), lastEvent.isPopupTrigger() );
                }
                // f is non-null here: either the first constructor succeeded, or the legacy flag
                // is set and the second branch assigned it.
                owner.view.getComponent().dispatchEvent( f );
            }
        }
    }
}
