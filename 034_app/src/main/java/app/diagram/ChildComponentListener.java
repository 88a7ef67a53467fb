/*
 * Keeps a ComponentTracker in step with one container's children. Each child the container reports
 * as added is tracked, and each child it reports as removed is untracked.
 */
package app.diagram;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

final class ChildComponentListener
  implements ContainerListener
{
  private final ComponentTracker tracker;

  ChildComponentListener(ComponentTracker tracker)
  {
    this.tracker = tracker;
  }

  public void componentRemoved(ContainerEvent event)
  {
    Component child = event.getChild();
    this.tracker.untrack(child);
  }

  public void componentAdded(ContainerEvent event)
  {
    Component child = event.getChild();
    this.tracker.track(child);
  }
}
