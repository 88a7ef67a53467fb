/*
 * Lets the arrow keys pan the overview's canvas by half a screen and the keypad plus and minus
 * keys zoom it by a factor of 1.25. This happens only when the overview's client property
 * Overview.AllowKeyboardNavigation holds Boolean.TRUE; with any other value, including a missing
 * one, keys are ignored.
 */
package app.canvas;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class
OverviewKeyHandler implements KeyListener  {
    
    final private Overview overview;
    
    
    OverviewKeyHandler (Overview overview) {
        this.overview = overview;
    }
    
    
    public void keyTyped (KeyEvent e) { }
    public void keyReleased (KeyEvent e) { }
    
    public void keyPressed (KeyEvent e) {
        if (!Boolean.TRUE.equals (overview.
           getClientProperty ("Overview.AllowKeyboardNavigation")
        )) return;
    
        switch (e.getKeyCode()) {
         case KeyEvent.VK_UP :
            // Half the component height in pixels, divided by the zoom, gives a distance in world
            // units: 400 pixels at zoom 2 move the target 100 units up. Panning goes through
            // scrollTo with 0.5, while the zoom keys below take effect at once.
            overview.scrollTo
               (overview.canvas.getCenter().getX(),
                overview.canvas.getCenter().getY() -
                   overview.canvas.getCanvasComponent().getHeight() * 0.5 /
                   overview.canvas.getZoom(),
                0.5
            );
            break;
         case KeyEvent.VK_DOWN :
            overview.scrollTo
               (overview.canvas.getCenter().getX(),
                overview.canvas.getCenter().getY() +
                   overview.canvas.getCanvasComponent().getHeight() * 0.5 /
                   overview.canvas.getZoom(),
                0.5
            );
            break;
         case KeyEvent.VK_LEFT :
            overview.scrollTo
               (overview.canvas.getCenter().getX() -
                   overview.canvas.getCanvasComponent().getWidth() * 0.5 /
                   overview.canvas.getZoom(),
                overview.canvas.getCenter().getY(),
                0.5
            );
            break;
         case KeyEvent.VK_RIGHT :
            overview.scrollTo
               (overview.canvas.getCenter().getX() +
                   overview.canvas.getCanvasComponent().getWidth() * 0.5 /
                   overview.canvas.getZoom(),
                overview.canvas.getCenter().getY(),
                0.5
            );
            break;
         // VK_ADD and VK_SUBTRACT are the numeric keypad keys. A zoom of 2 becomes 2.5 or 1.6, and
         // no bounds are checked here.
         case KeyEvent.VK_ADD :
            overview.canvas.setZoom (overview.canvas.getZoom() * 1.25);
            overview.canvas.updateView();
            break;
         case KeyEvent.VK_SUBTRACT :
            overview.canvas.setZoom (overview.canvas.getZoom() / 1.25);
            overview.canvas.updateView();
            break;
        }
    }
}
