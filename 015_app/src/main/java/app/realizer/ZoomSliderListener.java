/*
 * Mirrors "Zoom" property changes onto a JSlider using a log scale: the slider value is 100 times
 * the base-10 logarithm of the zoom, clamped to the slider's range. The update is skipped while
 * the owner is flagged as adjusting, and this listener sets that flag around its own setValue
 * call.
 */
package app.realizer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSlider;

/**
 * Updates the zoom slider when the zoom factor changes.
 */
class ZoomSliderListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent pce) {
        if ("Zoom".equals(pce.getPropertyName())) {
            // The new value must be a Double. Zoom 2.0 gives about 30.1 and is set as 30, zoom 1.0
            // gives 0, and zoom 0.5 gives -30.1, which the int cast truncates toward zero to -30.
            double d = Math.log((Double) pce.getNewValue())
                    / Math.log(10) * 100;
            if (!ZoomControl.isAdjusting(owner)) {
                ZoomControl.setAdjusting(owner, true);
                // A zoom of 0 gives negative infinity and falls to the minimum. Values exactly at
                // either bound also take the boundary branches, with the same result.
                if (d < slider.getMaximum()) {
                    if (d > slider.getMinimum()) {
                        slider.setValue((int) d);
                    } else {
                        slider.setValue(slider.getMinimum());
                    }
                } else {
                    slider.setValue(slider.getMaximum());
                }
                ZoomControl.setAdjusting(owner, false);
            }
        }
    }

    public ZoomSliderListener(ZoomControl owner, JSlider slider) {
        this.owner = owner;
        this.slider = slider;
    }

    private final ZoomControl owner;
    private final JSlider slider;

}
