/*
 * On a property change, detaches the owner's graph listener from an old GraphView if there is one,
 * clears that listener, then refreshes the owner.
 */
package app.graph.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener implements PropertyChangeListener
{
  private final NodeSelection owner;
  
  EditorPropertyListener(NodeSelection owner) {
    this.owner = owner;
  }
  

  public void propertyChange(PropertyChangeEvent e)
  {
    if ((NodeSelection.getGraphListener(owner) != null) && ((e.getOldValue() instanceof GraphView)))
    {

      ((GraphView)e.getOldValue()).removeGraphListener(NodeSelection.getGraphListener(owner));
      
      // Clearing the listener keeps it from being removed a second time on a later change.
      NodeSelection.setGraphListener(owner, null);
    }
    
    // The refresh runs on every event, whether or not a listener was detached.
    owner.refresh();
  }
}
