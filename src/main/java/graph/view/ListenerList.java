package graph.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Simple class that acts as a listener list for property changed events.
 */
final class ListenerList extends ArrayList implements PropertyChangeListener {
  /**
   * Forwards the event to every listener in list order; size is re-read on each pass, so listeners
   * added during dispatch are also called.
   */
  public void propertyChange(PropertyChangeEvent ev) {
    for (int i = 0; i < this.size(); i++)
      ((PropertyChangeListener)this.get(i)).propertyChange(ev);
  }
}
