package app.graph;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSlider;

/**
 * A property change listener that keeps the slider value in sync with the
 * "Zoom" property. A flag on the panel prevents the update from being
 * fed back into the zoom.
 */
class ZoomSliderSync implements PropertyChangeListener {

  /** The slider. */
  private final JSlider slider;

  /** The panel. */
  private final PathPanel panel;

  public ZoomSliderSync(final PathPanel panel, final JSlider slider) {
    this.panel = panel;
    this.slider = slider;
  }

  public void propertyChange(final PropertyChangeEvent evt)
  {

    // Other properties are ignored. The new value must be a Double.
    if ("Zoom".equals(evt.getPropertyName()))
    {

      // slider works on a logarithmic scale: 100 * log10(zoom)
      final double zoom = Math.log(((Double)evt.getNewValue()).doubleValue())
      /
      Math.log(10.0) * 100.0;

      // If the panel is already adjusting, the event is dropped. Otherwise the flag is held around
      // setValue.
      if (!PathPanel.isAdjusting(panel)) {
        PathPanel.setAdjusting(panel, true);
        // Values at or beyond either end are clamped, and values inside are truncated. For
        // example, zoom 10 gives 100 and zoom 0.5 gives -30.1, which becomes -30.
        if (zoom < slider.getMaximum()) {
          if (zoom > slider.getMinimum()) {
            slider.setValue((int)zoom);
          } else {
            slider.setValue(slider.getMinimum());
          }
        } else {
          slider.setValue(slider.getMaximum());
        }
        PathPanel.setAdjusting(panel, false);
      }
    }
  }
}
