/*
 * Receives group state records; GroupStateHandler is one implementation.
 */
package app.graph.view;

import java.util.EventListener;

public interface GroupStateListener extends EventListener{
  public void stateChanged(GraphEventRecord record);
}
