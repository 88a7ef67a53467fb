/*
 * Handles keyboard navigation for an Overview. When the component's client property
 * Overview.AllowKeyboardNavigation is Boolean.TRUE, arrow keys pan and the keypad plus and minus
 * keys zoom by a factor of 1.25. Panning goes through focusOn on the outer Overview with 0.5 as
 * its third argument, while zooming sets the view's zoom directly and repaints.
 */
package app.overview;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class OverviewKeyAdapter implements KeyListener {
    private final Overview outer;

    OverviewKeyAdapter(final Overview overview) {
        this.outer = overview;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    // Arrow keys move the view by half its visible size, plus and minus zoom.
    public void keyPressed(KeyEvent e) {
        boolean bl = Node.debugMode;

        // Only an explicit Boolean.TRUE enables navigation; an unset property or any other value
        // makes every key do nothing.
        if (!Boolean.TRUE.equals(this.outer.getClientProperty("Overview.AllowKeyboardNavigation"))) {

            return;
        }

        switch (e.getKeyCode()) {

            case KeyEvent.VK_RIGHT:
                Point2D previous = this.outer.view.getCenter();
                // The view width is divided by the zoom to convert pixels into view units: a
                // 400-pixel-wide view at zoom 2 moves the center by 400 · 0.5 / 2 = 100.
                this.outer.focusOn(
                        previous.getX() + this.outer.view.getViewSize().getWidth() * 0.5D / this.outer.view.getZoom(),
                        previous.getY(),
                        0.5D
                );

                if (bl) break;
                break;

            case KeyEvent.VK_LEFT:
                previous = this.outer.view.getCenter();
                this.outer.focusOn(
                        previous.getX() - this.outer.view.getViewSize().getWidth() * 0.5D / this.outer.view.getZoom(),
                        previous.getY(),
                        0.5D
                );

                if (bl) break;
                break;

            case KeyEvent.VK_UP:
                previous = this.outer.view.getCenter();
                this.outer.focusOn(
                        previous.getX(),
                        previous.getY() - this.outer.view.getViewSize().getHeight() * 0.5D / this.outer.view.getZoom(),
                        0.5D
                );

                if (bl) break;
                break;

            case KeyEvent.VK_DOWN:
                previous = this.outer.view.getCenter();
                this.outer.focusOn(
                        previous.getX(),
                        previous.getY() + this.outer.view.getViewSize().getHeight() * 0.5D / this.outer.view.getZoom(),
                        0.5D
                );

                if (bl) break;
                break;

            // VK_ADD and VK_SUBTRACT are the numeric keypad keys; plus and minus on the main
            // keyboard send other key codes and are ignored.
            case KeyEvent.VK_ADD:
                this.outer.view.setZoom(this.outer.view.getZoom() * 1.25D);
                this.outer.view.updateView();

                if (bl) break;
                break;

            case KeyEvent.VK_SUBTRACT:
                // Dividing by the same factor undoes a zoom in, so 1.0 becomes 1.25 and then
                // returns to 1.0.
                this.outer.view.setZoom(this.outer.view.getZoom() / 1.25D);
                this.outer.view.updateView();
                break;
        }

    }
}
