/*
 * Lets the keyboard zoom and pan the View's canvas, but only while the view's client property
 * Overview.AllowKeyboardNavigation is Boolean.TRUE. keyTyped and keyReleased do nothing.
 */
package app.editor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class OverviewKeyHandler implements KeyListener {

    private final View this$0;

    OverviewKeyHandler(View view) {

        this$0 = view;
    }

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyReleased(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {

        boolean waterloo = Editor.flag;

        // If the property is missing or holds any other value, including the string "true", every
        // key is ignored.
        if( !Boolean.TRUE.equals(this$0.getClientProperty("Overview.AllowKeyboardNavigation") ) )
            return;

        // With Editor.flag false, each case breaks after its action, so one key press makes one
        // change.
        switch (e.getKeyCode()) {

            case KeyEvent.VK_SUBTRACT: {
                // Each zoom step is a factor of 1.25. A zoom of 1.0 becomes 0.8 on minus and 1.25
                // on plus, and one press of each returns to the start.
                this$0.canvas.setZoom(this$0.canvas.getZoom() / 1.25);
                this$0.canvas.repaint();
                if(!waterloo) break;
            }

            case KeyEvent.VK_ADD: {
                this$0.canvas.setZoom(this$0.canvas.getZoom() * 1.25);
                this$0.canvas.repaint();
                if(!waterloo) break;
            }

            case KeyEvent.VK_LEFT: {
                Point2D centre = this$0.canvas.getCenter();
                // Moves the centre by half the visible width, converted to model units by dividing
                // by zoom. An 800-pixel canvas at zoom 2 shifts by 200.
                this$0.scrollTo(centre.getX() - this$0.canvas.getSize().getWidth() * 0.5 / this$0.canvas.getZoom(), centre.getY(), 0.5);
                if(!waterloo) break;
            }

            case KeyEvent.VK_RIGHT: {
                Point2D centre = this$0.canvas.getCenter();
                this$0.scrollTo(centre.getX() + this$0.canvas.getSize().getWidth() * 0.5 / this$0.canvas.getZoom(), centre.getY(), 0.5);
                if(!waterloo) break;
            }

            case KeyEvent.VK_UP: {
                Point2D centre = this$0.canvas.getCenter();
                this$0.scrollTo(centre.getX(), centre.getY() - this$0.canvas.getSize().getHeight() * 0.5 / this$0.canvas.getZoom(), 0.5);
                if(!waterloo) break;
            }

            case KeyEvent.VK_DOWN: {
                Point2D centre = this$0.canvas.getCenter();
                this$0.scrollTo(centre.getX(), centre.getY() + this$0.canvas.getSize().getHeight() * 0.5 / this$0.canvas.getZoom(), 0.5);
            }
                break;
        }
    }


}
