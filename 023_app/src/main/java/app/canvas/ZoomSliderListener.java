/*
 * Turns a slider move into a canvas zoom of 10 to the power value/100: 0 gives 1, 100 gives 10,
 * and -100 gives 0.1.
 */
package app.canvas;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class
ZoomSliderListener implements ChangeListener
{
    private final ZoomSlider zoomSlider;
    
    
    private ZoomSliderListener (ZoomSlider zoomSlider) {
        this.zoomSlider = zoomSlider;
    }
    
    
    public void stateChanged (ChangeEvent e) {
        // The adjusting flag makes change events that arrive during the update return at once.
        if (ZoomSlider.isAdjusting (zoomSlider)) return;
    
        ZoomSlider.setAdjusting (zoomSlider, true);
        double z = Math.pow (10, ((JSlider) e.getSource()).getValue() / 100.0);
        zoomSlider.canvas.setZoom (z);
        zoomSlider.canvas.updateView();
        ZoomSlider.setAdjusting (zoomSlider, false);
    }
    
}
