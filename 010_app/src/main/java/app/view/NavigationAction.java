/*
 * Moves a view's center one scroll step in a fixed direction each time the action fires. The
 * constructor sets the tooltip from the direction code and builds a repeating timer that fires
 * this same action, so a caller that starts the timer gets repeated steps. Each step reads the
 * owner's scroll step, may scale it by zoom, then updates the view.
 */
package app.view;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class NavigationAction extends AbstractAction
{
    private final NavigationComponent owner;
    private final byte direction;
    final Timer timer;

    public NavigationAction(NavigationComponent owner, byte direction, Icon icon)
    {
        this.owner = owner;
        this.direction = direction;

        if(icon != null) putValue(SMALL_ICON, icon);
        // direction codes: 1 up, 4 right, 8 left, anything else down
        switch(direction){
        case 1:
            putValue(SHORT_DESCRIPTION, "Navigate Up");
            break;
        default:
            putValue(SHORT_DESCRIPTION, "Navigate Down");
            break;
        case 4:
            putValue(SHORT_DESCRIPTION, "Navigate Right");
            break;
        case 8:
            putValue(SHORT_DESCRIPTION, "Navigate Left");
            break;
        }

        // Delays are in milliseconds: the first tick comes after 300, then one every 30, and each
        // tick runs actionPerformed.
        timer = new Timer( 30, this );
        timer.setRepeats( true );
        timer.setInitialDelay( 300 );
    }

    public void actionPerformed(ActionEvent evt)
    {
        final Point2D center = owner.view.getCenter();
        final double dim = owner.getScrollStep();
        double x;
        double y;
        // Uses the same codes as the constructor: up gives a smaller y, left a smaller x, and any
        // unmatched code moves down.
        switch( direction )
        {
        case 1:
            x = 0;
            y = -dim;
            break;
        default:
            x = 0;
            y = dim;
            break;
        case 4:
            x = dim;
            y = 0;
            break;
        case 8:
            x = -dim;
            y = 0;
            break;
        }

        // Dividing by zoom scales the step into view units, e.g. a step of 20 at zoom 2 moves the
        // center by 10.
        if( NavigationComponent.isZoomAdjusted( owner ) )
        {
            x /= owner.view.getZoom();
            y /= owner.view.getZoom();
        }

        owner.view.setCenter( center.getX() + x, center.getY() + y );
        owner.view.updateView();
    }

    public byte getDirection()
    {
        return direction;
    }

    public Timer getTimer()
    {
        return timer;
    }
}
