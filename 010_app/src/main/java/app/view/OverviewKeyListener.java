/*
 * Keys are acted on only when the overview's client property for keyboard navigation is
 * Boolean.TRUE. Arrow keys shift the focus point by half the view size, converted to model units,
 * and pass the target to focusView with 0.5. The zoom keys scale the zoom by 1.25, then refresh
 * the viewport.
 */
package app.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

/**
 * KeyListener that handles arrow keys and zoom +/- for an overview
 */
class OverviewKeyListener implements KeyListener
{
    private final Overview owner;

    OverviewKeyListener( Overview owner )
    {
        this.owner = owner;
    }

    public void keyTyped( KeyEvent e )
    {

    }

    public void keyReleased( KeyEvent e )
    {

    }

    public void keyPressed( KeyEvent e )
    {
        // A missing or non-Boolean property counts as disabled.
        if( !Boolean.TRUE.equals( owner.getClientProperty( "Overview.AllowKeyboardNavigation" ) ) )
            return;
        Point2D p;
        // Any key other than these six passes through the switch with no effect.
        switch( e.getKeyCode() )
        {
        //arrow keys
            case KeyEvent.VK_LEFT:
                p = owner.viewport.getFocusPoint();
                // Half the view width divided by zoom: a view 400 wide at zoom 2 moves the focus
                // 100 units left.
                double vx = p.getX() - owner.viewport.getViewSize().getWidth() * 0.5 / owner.viewport.getZoom();
                final double vy = p.getY();
                owner.focusView( vx, vy, 0.5d );
                break;
            case KeyEvent.VK_UP:
                p = owner.viewport.getFocusPoint();
                vx = p.getX();
                final double vy2 = p.getY() - owner.viewport.getViewSize().getHeight() * 0.5 / owner.viewport.getZoom();
                owner.focusView( vx, vy2, 0.5d );
                break;
            case KeyEvent.VK_RIGHT:
                p = owner.viewport.getFocusPoint();
                vx = p.getX() + owner.viewport.getViewSize().getWidth() * 0.5 / owner.viewport.getZoom();
                final double vy3 = p.getY();
                owner.focusView( vx, vy3, 0.5d );
                break;
            case KeyEvent.VK_DOWN:
                p = owner.viewport.getFocusPoint();
                vx = p.getX();
                final double vy4 = p.getY() + owner.viewport.getViewSize().getHeight() * 0.5 / owner.viewport.getZoom();
                owner.focusView( vx, vy4, 0.5d );
                break;
        //zoom out
            case KeyEvent.VK_SUBTRACT:
                // VK_SUBTRACT and VK_ADD are the numeric keypad keys. Dividing here and
                // multiplying below by the same 1.25 undo each other, e.g. zoom 1 goes to 0.8 and
                // back.
                owner.viewport.setZoom( owner.viewport.getZoom() / 1.25 );
                owner.viewport.updateView();
                break;
        //zoom in
            case KeyEvent.VK_ADD:
                owner.viewport.setZoom( owner.viewport.getZoom() * 1.25 );
                owner.viewport.updateView();
                break;
        }
    }
}
