/*
 * Base for a toggle with a separate enabled flag and an active state that notifies
 * ChangeListeners. Only activate and deactivate fire events, and only when the state really
 * changes; setEnabled changes the flag silently.
 */
package app.routing;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ToggleModel implements Toggleable {

  private boolean enabled = true;
  
  private boolean active;

  public boolean isEnabled() { return enabled; }

  /** Setter for property enabled.
   * @param enabled New value of property enabled.
   *
   */
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /**
   * Returns the same value as isEnabled.
   */
  public boolean isEnabledFlag() {
    return enabled;
  }

  public boolean isActive() {
    return active;
  }

  public void activate() {
    if (!active) {
      active = true;
      fireStateChanged();
    }
  }

  public void deactivate() {
    if (active) {
      active = false;
      fireStateChanged();
    }
  }
  
  // -- notifications --

  private ArrayList listeners = new ArrayList();

  /**
   * Copies the listeners to an array first, so a listener may add or remove listeners during
   * dispatch; calls run from the last registered listener to the first.
   */
  protected void fireStateChanged() {
    if (listeners.isEmpty()) return;
    ChangeEvent event = new ChangeEvent(this);
    ChangeListener[] changeListeners = new ChangeListener[listeners.size()];
    listeners.toArray(changeListeners);
    for (int i = changeListeners.length - 1; i >= 0; i--) {
      changeListeners[i].stateChanged(event);
    }
  }

  /**
   * Duplicates are kept and notified once per registration; removeChangeListener drops one
   * occurrence.
   */
  public void addChangeListener(ChangeListener changeListener) {
    listeners.add(changeListener);
  }

  public void removeChangeListener(ChangeListener changeListener) {
    listeners.remove(changeListener);
  }

}
