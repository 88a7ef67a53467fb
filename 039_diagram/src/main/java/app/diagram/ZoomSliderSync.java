package app.diagram;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSlider;

/// Keeps a zoom slider in step with the "Zoom" property of a [ZoomControl].
///
/// @see ZoomControl
class ZoomSliderSync implements PropertyChangeListener {
    /// The slider whose value follows the zoom changes.
    private final JSlider zoomSlider;

    /// The zoom control this listener belongs to.
    private final ZoomControl owner;

    public ZoomSliderSync(final ZoomControl parent, final JSlider slider) {
        owner = parent;
        zoomSlider = slider;
    }

    /// Moves the slider to the new zoom value, clamped to the slider's range.
    ///
    /// @see ZoomControl
    /// @see PropertyChangeListener
    public void propertyChange(final PropertyChangeEvent event) {
        if ("Zoom".equals(event.getPropertyName())) {
            // The slider value is 100 times the base-10 logarithm of the zoom.
            final double zoomValue = Math.log((Double) event.getNewValue()) / Math.log(10.0) * 100.0;

            // Skip while a sync is already in progress.
            if (!ZoomControl.isSyncing(owner)) {
                // The flag stays raised while setValue runs, so listeners that check it skip this
                // change.
                ZoomControl.setSyncing(owner, true);
                // Out-of-range values pin to the nearest bound. Zoom 2.0 gives about 30.1 and sets
                // 30, because the cast truncates. Zoom 0 gives negative infinity and sets the
                // minimum. A NaN value fails both tests and sets the maximum.
                if (zoomValue < zoomSlider.getMaximum()) {
                    if (zoomValue > zoomSlider.getMinimum()) {
                        zoomSlider.setValue((int) zoomValue);
                    } else {
                        zoomSlider.setValue(zoomSlider.getMinimum());
                    }
                } else {
                    zoomSlider.setValue(zoomSlider.getMaximum());
                }
                ZoomControl.setSyncing(owner, false);
            }
        }
    }
}
